/*
 * Keeps the Application object in a static field for getApplication() and starts Adjust tracking
 * as the process starts. getApplication() returns null until onCreate has run.
 */
package com.chaos.ldt;

import android.app.Application;

public class GlobalApplication extends Application {
    private static GlobalApplication instance = null;

    public static GlobalApplication getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdjustUtil.getInstance().onCreate(this);
    }
}
