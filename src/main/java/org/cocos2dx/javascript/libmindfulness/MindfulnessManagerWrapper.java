/*
 * Static bridge between the Cocos JavaScript layer and MindfulnessManager. Script calls pass times
 * as second strings, which are converted to milliseconds and forwarded with the activity stored by
 * init. Results return as JavaScript call strings evaluated on the GL thread. init must run first,
 * because every other method uses the stored activity.
 */
package org.cocos2dx.javascript.libmindfulness;

import java.text.SimpleDateFormat;

import org.apache.commons.text.StringEscapeUtils;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class MindfulnessManagerWrapper {
    /**
     * Set only by init; each bridge method and InvokeMethod dereferences it.
     */
    private static AppActivity app;
    /**
     * Passed as the request code when the consent flow starts.
     */
    public final static int RequestCode = 2333;
    private static String TAG = "Meditation";

    public static void init(AppActivity activity) {
        app = activity;
    }

    /**
     * JS call methods
     */
    public static boolean checkPermission() {
        return MindfulnessManager.getInstance().checkPermission(app);
    }

    public static void grantPermission() {
        MindfulnessManager.getInstance().grantPermission(app, RequestCode);
    }

    public static void queryData(String startSeconds, String endSeconds) {
        // The seconds string is parsed as a long and multiplied by 1000, so "1700" becomes 1700000
        // ms; non-numeric text throws NumberFormatException to the caller.
        long start = Long.parseLong(startSeconds) * 1000;
        long end = Long.parseLong(endSeconds) * 1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.d(TAG, "query data from: " + dateFormat.format(start));
        LogUtil.d(TAG, "query data to: " + dateFormat.format(end));

        MindfulnessManager.getInstance().queryData(app, start, end);
    }

    public static void writeData(String startSeconds, String endSeconds) {
        long start = Long.parseLong(startSeconds) * 1000;
        long end = Long.parseLong(endSeconds) * 1000;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.d(TAG, "write data start: " + dateFormat.format(start));
        LogUtil.d(TAG, "write data end: " + dateFormat.format(end));

        MindfulnessManager.getInstance().writeData(app, start, end);
    }

    /**
     * Sends only a success payload; this class builds no failure variant.
     */
    public static void onGrantPermissionFinish() {
        InvokeMethod("requestPermissionFinish", "{\"Success\": 1}");
    }

    /**
     * Builds cc.MindfulnessServiceCallback.InvokeMethod("name","json"). The JSON is Java-escaped
     * so its quotes survive inside the string literal: {"Success": 1} becomes "{\"Success\": 1}".
     * The call is posted with runOnGLThread, so it may be made from any thread.
     */
    public static void InvokeMethod(final String name, final String jsonData) {
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("cc.MindfulnessServiceCallback.InvokeMethod");
                builder.append("(\"")
                        .append(name)
                        .append("\",\"");
                builder.append(StringEscapeUtils.escapeJava(jsonData));
                builder.append("\")");
                String js = builder.toString();
                LogUtil.d("MindfulnessService", "InfoToJs js = " + js);

                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }
}
