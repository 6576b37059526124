/*
 * Stand-in for the game's user-system bridge, whose other side is the game's native code (not in
 * this repository). It prints the activity it is given.
 */
package com.falmingo.userSystem.JNI;

import android.app.Activity;

public class UserSystemPurchaseUtil {
    public static void init(Activity activity) {
        System.out.println("UserSystemPurchaseUtil.init " + activity);
    }
}
