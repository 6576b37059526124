/*
 * Stand-in for the Facebook Android SDK (com.facebook), whose dependencies no registry here serves.
 * Sign-in is a remote service: a login signs a local user in at once, and logout signs it out.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
