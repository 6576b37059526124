/*
 * Stand-in for the Facebook Android SDK (com.facebook), whose dependencies no registry here serves.
 * Sign-in is a remote service: a login signs a local user in at once, and logout signs it out.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext = null;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
