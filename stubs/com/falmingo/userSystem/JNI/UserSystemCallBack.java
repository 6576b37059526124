/*
 * Stand-in for the game's user-system bridge, whose other side is the game's native code (not in
 * this repository). It prints what the Java side reports to the game.
 */
package com.falmingo.userSystem.JNI;

public class UserSystemCallBack {
    public static void updateUncompObbPercentage(int percentage) {
        System.out.println("UserSystemCallBack.updateUncompObbPercentage " + percentage);
    }

    public static void uncompObbComplete(boolean success) {
        System.out.println("UserSystemCallBack.uncompObbComplete " + success);
    }
}
