// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not here: an Activity
// that records itself as the engine's context and runs "GL thread" work on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public void runOnGLThread(final Runnable runnable) {
        Cocos2dxHelper.runOnGLThread(runnable);
    }
}
