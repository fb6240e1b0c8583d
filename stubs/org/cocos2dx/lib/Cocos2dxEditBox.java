// Stand-in for the Cocos2d-x engine's native edit box (org.cocos2dx.lib): no engine view is here,
// so each setting it is given is logged under this class's name.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxEditBox {
    private static final String TAG = "Cocos2dxEditBox";

    public static void setEditText(String text) {
        Log.i(TAG, "setEditText " + text);
    }

    public static void setEditTextMaxHeight(int height) {
        Log.i(TAG, "setEditTextMaxHeight " + height);
    }

    public static void setEditTextMaxLines(int maxLines) {
        Log.i(TAG, "setEditTextMaxLines " + maxLines);
    }
}
