/*
 * Stand-in for the Java side of the Cocos2d-x game engine, which is not served here.
 * It only gives the game's activity a FrameLayout content view to lay views on and remembers the
 * running activity for getContext(); it renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }

    public static Context getContext() {
        return sContext;
    }
}
