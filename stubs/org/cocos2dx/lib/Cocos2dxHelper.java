// Stand-in for the Cocos2d-x engine's helper (org.cocos2dx.lib): the "GL thread" is the main
// looper, and the writable path is the app's files dir.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static final Handler sGLHandler = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(final Runnable runnable) {
        sGLHandler.post(runnable);
    }

    public static String getWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }

    public static String getPackageName() {
        return Cocos2dxActivity.getContext().getPackageName();
    }
}
