/*
 * Stand-in for the game's user-system bridge, whose other side is the game's native code (not in
 * this repository). It keeps the activity it is given.
 */
package com.falmingo.userSystem.JNI;

import android.app.Activity;

public class UserSystemPurchaseUtil {
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
        System.out.println("UserSystemPurchaseUtil.init " + activity);
    }
}
