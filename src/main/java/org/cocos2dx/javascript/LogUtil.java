/*
 * Wraps android.util.Log with an on/off switch, a level filter and an optional file buffer. Every
 * public method, whatever its letter, passes Log.ERROR to printLog, so the LOG_LEVEL check only
 * ever compares the level against ERROR. printLog returns early when logging is off, unless the
 * tag is in a fixed list. When Utils.checkNeedOtherLogMethod says so, it appends to tempLog and
 * saves that through Utils.saveStrToLocalLog instead of calling Log.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 日志打印工具类
 */
public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();
    /**
     * 是否显示LOG日志的标志
     */
    private static boolean isShowLog = true;
    /**
     * 显示LOG日志的等级
     */
    private static int LOG_LEVEL = Log.ERROR;
    /**
     * Lines waiting to be written to the log file; the buffer is cleared only after a save.
     */
    public static String tempLog = "";

    /**
     * Sets the switch and the level but not Utils.logFilePath. The one-argument init sets the path
     * and leaves the level alone.
     */
    public static void init(boolean isShow,int level) {
        isShowLog = isShow;
        LOG_LEVEL = level;
    }
    public static void init(boolean isShow) {
        isShowLog = isShow;

        // The path is the app's files directory plus "/log.txt", so Cocos2dxActivity must already
        // have a context.
        Utils.logFilePath = Cocos2dxActivity.getContext().getFilesDir() + "/log.txt";
    }
    public static int v(Object msg) {
        return v(TAG, msg);
    }
    public static int v(String tag, Object msg) {
        return v(tag, msg, null);
    }
    public static int v(String tag, Object msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }
    public static int d(Object msg) {
        return d(TAG, msg);
    }
    public static int d(String tag, Object msg) {
        return d(tag, msg, null);
    }
    public static int d(String tag, Object msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }
    public static int i(Object msg) {
        return i(TAG, msg);
    }
    public static int i(String tag, Object msg) {
        return i(tag, msg, null);
    }
    public static int i(String tag, Object msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }
    public static int w(Object msg) {
        return w(TAG, msg);
    }
    public static int w(String tag, Object msg) {
        return w(tag, msg, null);
    }
    public static int w(String tag, Object msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }
    public static int e(Object msg) {
        return e(TAG, msg);
    }
    public static int e(String tag, Object msg) {
        return e(tag, msg, null);
    }
    public static int e(String tag, Object msg, Throwable tr) {
        return printLog(Log.ERROR, tag, msg, tr);
    }
    /**
     * @param type 日志打印等级
     */
    private static int printLog(final int type, final String tag, Object msg, Throwable tr) {
        boolean allow = true;
        switch (tag) {
            case "NotificationMonitor":
            case "NotificationUtil":
            case "AppActivity":
            case "TrainTimerService":
            case "Focus":
            case "ScreenBroadcastReceiver":
            case "PhoneUsageStats":
                allow = false;
                break;
        }

        // For example, with isShowLog false, tag "AccountHelper" returns 0 here, while tag "Focus"
        // still goes on to be logged.
        if(!isShowLog && allow){
            return 0;
        }

        String strMsg = "";
        if (msg != null) {
            // A null message is logged as an empty string.
            strMsg = msg.toString();
        }

        boolean flag = Utils.checkNeedOtherLogMethod();
        if (flag) {
            strMsg += '\n';
            tempLog += strMsg;
            int len = tempLog.length();
            // The buffer is saved and emptied once it passes 7000 characters. At 6990 plus a
            // 20-character line it reaches 7010 and is flushed. Shorter totals stay in memory
            // until a later call tips it over.
            if (len > 7000) {
                Utils.saveStrToLocalLog(tempLog);
                tempLog = "";
            }
            return 0;
        }else {
            // Returns what the matching Log method returns; a type below LOG_LEVEL falls through
            // to 0.
            switch (type) {
                case Log.VERBOSE:
                    if (LOG_LEVEL <= Log.VERBOSE) {
                        return Log.v(tag, strMsg);
                    }
                    break;
                case Log.DEBUG:
                    if (LOG_LEVEL <= Log.DEBUG) {
                        return Log.d(tag, strMsg);
                    }
                    break;
                case Log.INFO:
                    if (LOG_LEVEL <= Log.INFO) {
                        return Log.i(tag, strMsg);
                    }
                    break;
                case Log.WARN:
                    if (LOG_LEVEL <= Log.WARN) {
                        return Log.w(tag, strMsg);
                    }
                    break;
                case Log.ERROR:
                    if (LOG_LEVEL <= Log.ERROR) {
                        return Log.e(tag, strMsg);
                    }
                    break;
            }
        }

        return 0;
    }
}
