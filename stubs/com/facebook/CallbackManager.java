/*
 * Stand-in for the Facebook Android SDK (com.facebook), whose dependencies no registry here serves.
 * Sign-in is a remote service: a login signs a local user in at once, and logout signs it out.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The local login answers at once, so no activity result belongs to it.
                    return false;
                }
            };
        }
    }
}
