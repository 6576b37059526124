/*
 * Stand-in for the Facebook Android SDK (com.facebook), whose dependencies no registry here serves.
 * Sign-in is a remote service: a login signs a local user in at once, and logout signs it out.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
