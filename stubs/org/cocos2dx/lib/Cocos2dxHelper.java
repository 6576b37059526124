/*
 * Stand-in for the Cocos2d-x engine's helper, which is not served here. The engine's audio is not
 * part of this repository, so stopping it only says so.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void stopAllEffects() {
        System.out.println("Cocos2dxHelper.stopAllEffects");
    }

    public static void stopBackgroundMusic() {
        System.out.println("Cocos2dxHelper.stopBackgroundMusic");
    }
}
