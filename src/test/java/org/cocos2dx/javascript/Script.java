package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Robolectric launches it and reads what reached the script bridge. */
public final class Script {
    private Script() {}

    public static AppActivity start() {
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Runs what is posted to the main looper ("GL thread") and returns every script evaluated so far. */
    public static List<String> scripts() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            result.add(item.msg);
        }
        return result;
    }

    /** The script that Utils.InfoToJs / AppActivity.InfoToJs send for this event and escaped message. */
    public static String event(String method, String escapedMsg) {
        return "cc.AndroidNativeCallBack && cc.AndroidNativeCallBack.InfoToJs(\"" + method + "\",\"" + escapedMsg + "\")";
    }

    public static boolean sent(String method, String escapedMsg) {
        return scripts().contains(event(method, escapedMsg));
    }
}
