// Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib): there is no script engine
// here, so the script it is given is logged under this class's name for a reader to see.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
