/*
 * Static helpers that link the Cocos JavaScript layer to Android features, all reached through the
 * static appActivity reference or the Cocos context. Results go back to JS as strings through
 * InfoToJs, which posts an evalString call to the GL thread. Other helpers check or open
 * permission screens and track a popup-window deadline. The rest capture logs into a local file,
 * play a timed looping clip, and build a filtered, sorted list of installed apps on a background
 * thread. Icons for listed apps are written as PNG files to the Cocos writable path.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Utils {

    private static final String TAG = "Utils";
    public static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    /**
     * Must be assigned before most helpers run: hasNotch, getOnDestroyLocal, openAppSetting,
     * launchApp, nativeShare and others dereference it directly. Only saveOnDestroyLocal,
     * openMarketApp and openUrl's fallback check it for null first.
     */
    public static AppActivity appActivity;
    /**
     * In-memory cache for getUUID; null means the stored value has not been read yet in this
     * process.
     */
    public static String uniqueID = null;
    /**
     * The single player used for focus music. While it is non-null, playLoopMusic ignores new
     * calls. stopLoopMusic and playLoopMusic's error path release it and set it back to null.
     */
    private static MediaPlayer focusMediaPlayer;

    // local log file path
    public static String logFilePath = "";

    /**
     * Epoch milliseconds of the pending popup window; zero means nothing is pending, and
     * checkPopupWindowAlarmSuccess then passes at once.
     */
    public static long popupWindowTime = 0;

    /**
     * Elapsed time is cut to whole seconds before the inclusive compare. For example, 20999 ms
     * after popupWindowTime gives 20 s and returns true, while 21000 ms gives 21 s and returns
     * false.
     */
    public static boolean checkPopupWindowAlarmSuccess() {
        LogUtil.d("Focus", "checkPopupWindowAlarmSuccess popupWindowTime = " + popupWindowTime);
        if (popupWindowTime == 0) return true;
        long subTime = System.currentTimeMillis() - popupWindowTime;
        boolean res = subTime / 1000 <= PopupWindowLimitSeconds;
        LogUtil.d("Focus", "checkPopupWindowAlarmSuccess result = " + res);
        return res;
    }

    /**
     * Back to zero, so the next checkPopupWindowAlarmSuccess returns true without looking at the
     * clock.
     */
    public static void resetPopupWindowTime() {
        popupWindowTime = 0;
    }

    /**
     * Inclusive limit in seconds used by checkPopupWindowAlarmSuccess.
     */
    public static final int PopupWindowLimitSeconds = 20;

    /**
     * When true, saveOnDestroyLocal stores "0" in place of whatever string it is given.
     */
    public static boolean popupWindowAlreadyFail = false;

    public static String popupWindowDesc; // JS到Java保存
    public static String popupWindowBtnDesc; // JS到Java保存
    public static String popupWindowFailWord = ""; // JS到Java保存
    public static String popupWindowSuccessWord = ""; // JS到Java保存

    public static void initPopupWindowDescWord(String successWord, String failWord) {
        popupWindowSuccessWord = successWord;
        popupWindowFailWord = failWord;
    }

    public static void setupPopupWindowInfo(String desc, String btnDesc) {
        popupWindowDesc = desc;
        popupWindowBtnDesc = btnDesc;
    }

    public static final int ANDROID_VERSION_POPUP_WINDOW = Build.VERSION_CODES.Q;

    /**
     * Reassigned on every read or write below, so it only holds the most recent handle and carries
     * no state between calls.
     */
    private static SharedPreferences mUtilSharedPreferences;
    /**
     * Name of the private preferences file that holds the destroyTime entry written by
     * saveOnDestroyLocal.
     */
    public static final String UTIL_PREFERENCE_FILE_KEY = "com.norsanix.focusplant.util_shared_preferences";

    /**
     * Returns true only on API 28 or later, and only when the root insets report a display cutout.
     * getRootWindowInsets returns null until the decor view is attached, so calling this too early
     * gives false.
     */
    public static boolean hasNotch() {
        View decorView = appActivity.getWindow().getDecorView();
        boolean ret = false;
        if (null != decorView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (null != windowInsets) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (null != displayCutout) {
                        ret = true;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * apply() writes asynchronously and returns at once. Any exception is logged and swallowed,
     * and nothing is stored while appActivity is null.
     */
    public static void saveOnDestroyLocal(String str) {
        try {
            if (appActivity!=null) {
                if (popupWindowAlreadyFail) str = "0";
                mUtilSharedPreferences = appActivity.getSharedPreferences(UTIL_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mUtilSharedPreferences.edit();
                editor.putString("destroyTime", str);
                editor.apply();
            }
        } catch (Exception e) {
            LogUtil.e("Focus", "saveOnDestroyLocal error e:" + e);

        }
    }

    /**
     * Returns "0" when no destroyTime was ever saved. Unlike the save path, it does not check
     * appActivity for null.
     */
    public static String getOnDestroyLocal() {
        mUtilSharedPreferences = appActivity.getSharedPreferences(UTIL_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        String result = mUtilSharedPreferences.getString("destroyTime","0");
        LogUtil.d("Focus", "getOnDestroyLocal destroyTime:" + result);
        return result;
    }

    /**
     * Below API 23, overlay drawing needs no runtime grant, so the initial true is returned. An
     * exception is logged and also leaves the result true.
     */
    public static boolean checkPopupWindowPermission() {
        boolean mRet = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mRet = Settings.canDrawOverlays(appActivity);
            }

        } catch (Exception e) {
            LogUtil.e("Focus", "checkPopupWindowPermission error: " + e);
        }
        return mRet;
    }

    /**
     * Opens the overlay-permission screen for this package with request code 0, so the outcome
     * reaches the activity's onActivityResult. Below API 23 it does nothing.
     */
    public static void applyPopupWindowPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.parse("package:" + appActivity.getPackageName()));
            appActivity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Returns false below API 23 or when the lookup throws. Otherwise it returns true only if this
     * package is exempt from battery optimizations.
     */
    public static boolean checkBatteryPermissionValid() {
        boolean res = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) (Cocos2dxActivity.getContext().getSystemService(Context.POWER_SERVICE));
                res = pm.isIgnoringBatteryOptimizations(Cocos2dxActivity.getContext().getPackageName());
            }
        } catch (Exception ex) {
            LogUtil.e("Focus", "checkBatteryOptimizePermission ex "+ex.getMessage());
        }
        return res;
    }

    /**
     * Opens the system list of battery-optimization exemptions rather than a per-app request
     * dialog. The user must find the app there; failures are only logged.
     */
    public static void applyBatteryOptimizeSetting() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //直接跳转到电池优化白名单列表
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                Cocos2dxActivity.getContext().startActivity(intent);
            }
        } catch (Exception ex) {
            LogUtil.e("Focus", "applyBatteryOptimizeSetting error: " + ex);
        }
    }

    // some devices need to be allowed in the background, otherwise they can only allow to run in the foreground
    public static void allowInBackground() {
        Intent intent = new Intent();
        try {
            //定位厂商
            //设置Intent
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LogUtil.e("Focus", "******************MANUFACTURER：" + getMobileType());

            //打开自启动设置界面
            ComponentName componentName = null;
            if (getMobileType().equals("Xiaomi")) {
                componentName = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (getMobileType().equals("Letv")) {
                // This branch sets only an action and leaves componentName null, so the system
                // resolves the intent by action alone.
                intent.setAction("com.letv.android.permissionautoboot");
            } else if (getMobileType().equals("samsung")) {
                componentName = ComponentName.unflattenFromString("com.samsung.android.sm_cn/com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (getMobileType().equals("HUAWEI")) {
                componentName = getHuaWeiComponentName();
            } else if (getMobileType().equals("vivo")) {
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (getMobileType().equals("Meizu")) {
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (getMobileType().equals("OPPO")) {
                componentName = ComponentName.unflattenFromString("com.oppo.safe/.permission.startup.StartupAppListActivity");
            } else if (getMobileType().equals("ulong")) {
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            } else {//其他手机
                //跳转到应用详情
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Same fallback target as openAppSetting, but built from package parts instead of
                // a parsed "package:" URI.
                intent.setData(Uri.fromParts("package", appActivity.getPackageName(), null));
            }
            // Passing null clears any explicit component, which lets the action-only branch and
            // the fallback branch resolve by action and data.
            intent.setComponent(componentName);
            appActivity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Chooses a settings screen by API level, newest first, and returns null below API 21. API 28+
     * and API 23–25 map to the same screen, while API 26–27 get a different one.
     */
    public static ComponentName getHuaWeiComponentName() {
        LogUtil.i("Focus", "allowInBackground");
        ComponentName componentName = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.appcontrol.activity.StartupAppControlActivity");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/.startupmgr.ui.StartupNormalAppListActivity");
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            componentName = ComponentName.unflattenFromString("com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
        }
        return componentName;
    }




    /**
     * On API 21+ it returns the package with the latest lastTimeUsed, or "" when the stats list is
     * empty, or null when the usage service is missing. Without usage-access permission the list
     * normally comes back empty. Below API 21 it reads the top task from getRunningTasks(1)
     * instead.
     */
    public static String getTopApp(Context context) {
        String currentApp = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usage != null) {
                long time = System.currentTimeMillis();
                // With INTERVAL_DAILY, the system returns the daily buckets that overlap this
                // one-second range. The list therefore covers apps used earlier in the day, and
                // the loop below picks the most recent of them.
                List<UsageStats> usageStatsList = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, time - 1000 * 1, time);
                LogUtil.d("Focus", "getTopApp app packagename: " + usageStatsList.size());
                if (usageStatsList != null && !usageStatsList.isEmpty()) {
                    int count = 0;
                    int arrayLength = usageStatsList.size();
                    int maxIndex = 0;

                    for (count = 0; count < arrayLength; count++) {
                        // Strictly greater, so ties keep the earlier index. For lastTimeUsed
                        // values 100, 300, 300, maxIndex ends at 1.
                        if(usageStatsList.get(count).getLastTimeUsed() > usageStatsList.get(maxIndex).getLastTimeUsed()){
                            maxIndex = count;
                        }
                    }
                    currentApp = usageStatsList.get(maxIndex).getPackageName();

                }

                LogUtil.d("Focus", "getTopApp app packagename: " + currentApp);
                return currentApp;
            }
            return null;
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            return tasks.get(0).topActivity.getPackageName();
        }
    }

    /**
     * No try block here, so a missing settings screen throws to the caller.
     */
    public static void openAppSetting() {
        Intent intent = new Intent();
        //下面这种方案是直接跳转到当前应用的设置界面。
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + appActivity.getPackageName());
        intent.setData(uri);
        appActivity.startActivity(intent);
    }

    // clear native log
    public static void clearNativeLog() {
        // exec does not wait for logcat to finish, so the buffer may still be clearing when this
        // method returns.
        LogUtil.e("Focus", "clearNativeLog");
        try {
            String[] command = {"logcat", "-c"};
            Runtime.getRuntime().exec(command);

        } catch (IOException e) {
            LogUtil.e("Focus", "clearNativeLog logcat err : " + e);
        }

        File file = new File(logFilePath);
        // clear local log
        if (file.exists()) {
            try {
                // Opening a FileWriter without the append flag truncates the file to zero length,
                // which does the clearing. Writing an empty string adds nothing.
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (Exception e) {
                LogUtil.e("Focus", "clearNativeLog err : " + e);
            }
        }
    }

    /**
     * Evaluates on the calling thread, so it should only be used when already on the GL thread.
     * InfoToJs is the variant that posts to that thread first.
     */
    public static void directInfoToJs(String method, String msg) {
        String msgnew = StringEscapeUtils.escapeJava(msg);
        // method is inserted into a double-quoted JS string as-is, so it must not contain a quote
        // or a backslash; only msg goes through escapeJava first. The leading check makes the call
        // a no-op when cc.AndroidNativeCallBack is not defined yet.
        String js = "cc.AndroidNativeCallBack && cc.AndroidNativeCallBack.InfoToJs(\"" + method + "\",\"" + msgnew + "\")";
        LogUtil.d("Utils", "directInfoToJs js = " + js);
        Cocos2dxJavascriptJavaBridge.evalString(js);
    }

    /**
     * Both the escaping and the evaluation happen inside the runnable on the GL thread, and
     * nothing is returned to the caller. For example, msg a"b reaches JS as "a\"b", while method
     * is inserted unescaped.
     */
    public static void InfoToJs(final String method, final String msg) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String msgnew = StringEscapeUtils.escapeJava(msg);
                String js = "cc.AndroidNativeCallBack && cc.AndroidNativeCallBack.InfoToJs(\"" + method + "\",\"" + msgnew + "\")";
                LogUtil.d("Utils", "InfoToJs js = " + js);
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static boolean checkNotificationUsePermission() {
        // Holds the packages allowed as notification listeners. The result is true only when this
        // app's own package is in that set.
        Set<String> enabledListeners = NotificationManagerCompat.getEnabledListenerPackages(appActivity);
        String pkName = appActivity.getPackageName();
        if (enabledListeners.contains(pkName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both branches open the same screen. The public constant only exists from API 22, so older
     * levels use the same action as a string literal.
     */
    public static void applyNotificationUsePermission() {
        Intent intent;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            } else {
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            }

            appActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // get unique ID
    public static String getUUID(Context context) {
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_UNIQUE_ID, Context.MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.commit();
            }
        }
        return uniqueID;
    }

    //获取手机型号
    public static String getMachineName() {
        return Build.MODEL;
    }

    //保存本地log文件
    public static void saveStrToLocalLog(String str) {
        // get file from path
        File file = new File(logFilePath);
        // create file if not exists 文件不存在就创建一个
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                LogUtil.e("Focus", "getNativeLogFilePath createNewFile err : " + e);
            }
        }
        try {
            // open BufferedWriter to write log
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter writer = new BufferedWriter(fileWriter);
            writer.write(str);
            writer.newLine();

            // close file
            writer.close();
            fileWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //获取本地log PATH
    public static String getNativeLogPath() {
        try {
            InputStream is;
            String nativeLogStr = "";
            // for OPPO sdk 29 logcat system not work, use java local log
            if (checkNeedOtherLogMethod()) {
                nativeLogStr = LogUtil.tempLog;
                // Clearing the buffer after taking it means each call appends only entries logged
                // since the previous call.
                LogUtil.tempLog = "";
            } else {
                ////////// for other phone logcat system work /////////////
                String cmd[] = new String[]{"logcat", "-d"};
                Process process = Runtime.getRuntime().exec(cmd);
                is = process.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String tempStr = br.readLine();
                while (tempStr != null) {
                    nativeLogStr = nativeLogStr + tempStr + "\n";
                    tempStr = br.readLine();
                }
                br.close();
                process.destroy();
            }

            // save native log to local log file
            saveStrToLocalLog(nativeLogStr);
        } catch (IOException e) {
            LogUtil.e("Focus", "getNativeLog err : " + e);
        }
        return logFilePath;
    }

    //获取native log
    public static String getNativeLog() {
        String nativeLogStr = "";
        try {
            InputStream is;

            String cmd[] = new String[]{"logcat", "-d"};
            Process process = Runtime.getRuntime().exec(cmd);
            is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            String tempStr = br.readLine();
            while (tempStr != null) {
                nativeLogStr = nativeLogStr + tempStr + "\n";
                tempStr = br.readLine();
            }
            br.close();
            process.destroy();
        } catch (IOException e) {
            LogUtil.e("Focus", "getNativeLog err : " + e);
        }

        return nativeLogStr;
    }

    // check if this device's system may be need to use other log method
    public static Boolean checkNeedOtherLogMethod() {
        Boolean res = false;
        int version = android.os.Build.VERSION.SDK_INT;
        String machineName = getMobileType();

        // for OPPO sdk 29
        if (version == Build.VERSION_CODES.Q && machineName.toLowerCase().equals("oppo")) {
            res = true;
        }

        return res;
    }

    //获取手机厂商
    public static String getMobileType() {
        return android.os.Build.MANUFACTURER;
    }

    public static int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Plays an asset clip so that total playback lasts needFocusSecond. The first pass starts part
     * way in, and then the clip repeats in full. With a 60 s clip and 150 s needed: 150/60 = 2.5,
     * ceil gives 3, so loop = 2 and the start is 60*3-150 = 30 s. That plays 30 + 60 + 60 = 150 s.
     */
    public static void playLoopMusic(String path, int needFocusSecond) {
        LogUtil.d("Utils", "playLoopMusic needFocusSecond = " + needFocusSecond);
        try {
            // Calls made while a player exists are ignored, so stopLoopMusic must run before the
            // next session.
            if (focusMediaPlayer == null) {
                LogUtil.d("Focus", "playLoopMusic path = " + path);
                focusMediaPlayer = new MediaPlayer();

                //assets目录下的多媒体文件
                AssetFileDescriptor assetFileDescriptor = Cocos2dxActivity.getContext().getAssets().openFd(path);
                focusMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
                        assetFileDescriptor.getStartOffset(),
                        assetFileDescriptor.getLength());
                // setDataSource has already taken the descriptor, so closing it here does not stop
                // playback.
                assetFileDescriptor.close();

                focusMediaPlayer.prepare();
                // Built-in looping stays off because the completion listener counts repeats
                // itself.
                focusMediaPlayer.setLooping(false);

                // Integer division truncates the duration. A 59.9 s clip counts as 59 s in the
                // loop math below.
                int duraSec = focusMediaPlayer.getDuration() / 1000;
                LogUtil.d("Focus", "playLoopMusic dura = " + duraSec);
                float fl = needFocusSecond / (float)duraSec;
                LogUtil.d("Focus", "playLoopMusic loop = " + fl);
                int loop = (int) Math.ceil(fl) - 1;
                LogUtil.d("Focus", "playLoopMusic loopTimes = " + loop);
                // When needFocusSecond is zero, ceil gives 0 and loop becomes -1, so this clamps
                // it to 0. The start position then equals the full duration.
                loop = loop >= 0 ? loop : 0;

                int startPosSec = duraSec * (loop+1) - needFocusSecond;
                LogUtil.d("Focus", "playLoopMusic startPosition = " + startPosSec);


                // loop is reassigned above, so it cannot be captured by the anonymous listener;
                // this final copy can.
                int finalLoop = loop;
                focusMediaPlayer.seekTo(startPosSec * 1000);
                focusMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    // The counter lives in this listener instance, so each new player starts
                    // counting from zero.
                    int count = 0;
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Replays from the start finalLoop times. The completion after that calls
                        // stopLoopMusic, which releases the player and clears the field.
                        if (count < finalLoop) {
                            count++;
                            LogUtil.d("Focus", "playLoopMusic onCompletion count = " + count);
                            try {
                                mp.seekTo(0);
                                mp.start();
                            } catch (Exception e) {
                                LogUtil.e("Focus", "playLoopMusic start error = " + e);
                            }
                        } else {
                            stopLoopMusic();
                        }
                    }
                });
                focusMediaPlayer.start();
            }
        } catch (Exception e) {
            LogUtil.e("Focus", "playLoopMusic setDataSource error = " + e);
            // A player that failed to open or prepare is released, so a later call builds a new one.
            if (focusMediaPlayer != null) {
                focusMediaPlayer.release();
                focusMediaPlayer = null;
            }
        }
    }

    /**
     * stop, reset, then release, then clear the field so playLoopMusic can build a new player.
     * Exceptions are logged only.
     */
    public static void stopLoopMusic() {
        if (focusMediaPlayer != null) {
            try {
                focusMediaPlayer.stop();
                focusMediaPlayer.reset();
                focusMediaPlayer.release();
                focusMediaPlayer = null;
            } catch (Exception e) {
                LogUtil.e("Focus", "stopLoopMusic error = " + e);
            }
        }
    }


    //跳转应用市场
    public static void openMarketApp(String pkgName) {

        LogUtil.d("openGooglePlayApp pkgName: "+pkgName);
        String marketUrl = "https://play.google.com/store/apps/details?id="+pkgName;
        if(!checkAppExist("com.android.vending")){
            LogUtil.e("openGooglePlayApp marketApp not exist");
            openUrl(marketUrl);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(marketUrl));
        intent.setPackage("com.android.vending");
        if (appActivity != null) {
            if (intent.resolveActivity(appActivity.getPackageManager()) != null) {
                try {
                    appActivity.startActivity(intent);
                } catch (Exception e) {
                    LogUtil.e("openGooglePlayApp err: " + e);
                    openUrl(marketUrl);
                }
            } else {
                LogUtil.e("openGooglePlayApp packageManager null");
                openUrl(marketUrl);
            }
        }

    }

    /**
     * Tries a Custom Tabs launch first and, if that throws, a plain VIEW intent. An exception from
     * the second attempt is not caught.
     */
    public static void openUrl(String url) {
        try {
            new CustomTabsIntent.Builder().build().launchUrl(appActivity,Uri.parse(url));
        } catch (Exception ee) {
            LogUtil.e("openUrl err: " + ee);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (appActivity != null) appActivity.startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package, which becomes false. On
     * Android 11 and later, packages hidden by package-visibility rules also read as not
     * installed.
     */
    public static boolean checkAppExist(String packagename) {
        boolean installed = false;
        try {
            appActivity.getPackageManager().getPackageInfo(packagename, 0);
            installed = true; } catch (Exception e) {
            e.printStackTrace();
            installed = false;
        }
        return installed;
    }

    //跳转APP
    public static void launchApp(String pkgName) {
        PackageManager mPackageManager = appActivity.getPackageManager();
        // pkgName must have a launchable activity, or no intent is returned and nothing opens.
        Intent mIntent = mPackageManager.getLaunchIntentForPackage(pkgName);
        if (mIntent != null) {
            appActivity.startActivity(mIntent);
        }
    }

    /**
     * Same lookup as launchApp; the target receives params as a string extra under the key
     * "params".
     */
    public static void launchAppWithParams(String pkgName, String params) {
        PackageManager mPackageManager = appActivity.getPackageManager();
        Intent mIntent = mPackageManager.getLaunchIntentForPackage(pkgName);
        if (mIntent != null) {
            mIntent.putExtra("params", params);
            appActivity.startActivity(mIntent);
        }
    }



    /**
     * Checks each character in turn and returns false at the first one that is not '0'. For
     * example, "000" gives true and "010" gives false at index 1. A null argument throws, and an
     * empty string returns true because the loop never runs.
     */
    public static boolean checkStrIsAllZero(String checkStr) {
        int len = checkStr.length();
        for (int i = 0; i < len; i++) {
            String tmp = ""+checkStr.charAt(i);
            if(!tmp.equals("0")) return false;
        }

        return true;
    }

    /**
     * Collects the package of every activity that handles ACTION_DIAL; one package can appear more
     * than once if it has several such activities.
     */
    public static List<String> getPackagesOfDialerApps(Context context) {
        List<String> res = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            res.add(resolveInfo.activityInfo.applicationInfo.packageName);

        }

        return res;
    }

    /**
     * Sends the joined list to JS under the event name AppListLoadSuccess, through InfoToJs and so
     * on the GL thread.
     */
    private static void sendPkgInfoList(String pkList) {
        LogUtil.d("Focus","getPKList pkList = "+pkList);
        InfoToJs("AppListLoadSuccess",pkList);
    }


    /**
     * Resolves this app's label through its label resource id; it returns null when the package
     * lookup fails.
     */
    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        String name = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            int stringId = pi.applicationInfo.labelRes;
            name  = context.getResources().getString(stringId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    // 保存指定包名的APP ICON到本地
    public static void getAppIconByPackageName(String packageName) {
        try {
            Drawable drawableIcon = Cocos2dxActivity.getContext().getPackageManager().getApplicationIcon(packageName);
            saveInternalStorage(packageName, drawableIcon);
        } catch (Exception e) {
            LogUtil.e("Focus", "getIcon error = " + e);
            e.printStackTrace();
        }
    }

    /**
     * Shares a file from the app's files directory by name and does not check that the file
     * exists. On API 24+, the URI comes from FileProvider with authority packageName +
     * ".fileprovider", which must match the manifest's provider. The read grant lets the receiving
     * app open that URI.
     */
    public static void nativeShare(String name) {
        File shareImageFile = new File(appActivity.getFilesDir() + "/" + name);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        // for pic
        shareIntent.setType("image/*");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = FileProvider.getUriForFile(appActivity,
                    appActivity.getPackageName() + ".fileprovider",
                    shareImageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareImageFile));
        }

        Intent chooserIntent = Intent.createChooser(shareIntent, "");
        // The outcome comes back through onActivityResult with REQUEST_SHARE_CODE.
        appActivity.startActivityForResult(chooserIntent, REQUEST_SHARE_CODE);

    }

    //Native 输入框
    public static void setEditText(String text) {
        Cocos2dxEditBox.setEditText(text);
    }

    /**
     * Thin pass-throughs to the Cocos edit box; the limits are applied there.
     */
    public static void setEditTextMaxHeight(int height) {
        Cocos2dxEditBox.setEditTextMaxHeight(height);
    }
    public static void setEditTextMaxLines(int maxLines) {
        Cocos2dxEditBox.setEditTextMaxLines(maxLines);
    }

    /**
     * Request code that onActivityResult matches for shares; it differs from the 0 used by
     * applyPopupWindowPermission.
     */
    private static final int REQUEST_SHARE_CODE = 100;

    /**
     * Handles the result of an activity started by this class.
     * A successful share is reported to JS.
     *
     * @param requestCode The integer request code originally supplied to
     *                    startActivityForResult().
     * @param resultCode  The integer result code returned by the child activity.
     * @param data        The Intent returned by the child activity.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i(TAG, "onActivityResult : " + requestCode + ";" + resultCode + ";" + data);

        // Only a share that returns RESULT_OK is reported to JS; every other result is just logged
        // above.
        if (requestCode == REQUEST_SHARE_CODE && resultCode == Activity.RESULT_OK) {
            Utils.InfoToJs("nativeShareSuccess", "");
        }
    }

    /**
     * On API 23+, the active network must report both INTERNET and VALIDATED, meaning the system
     * confirmed that it reaches the internet. With no active network the capabilities are null and
     * the result is false. Older levels only check NetworkInfo.isConnected.
     */
    public static boolean isNetworkConnected(){
        ConnectivityManager connectivityManager = (ConnectivityManager) (Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        if(connectivityManager != null)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if(networkCapabilities != null)
                {
                    return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            }
            else
            {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isPad() {
        // The masked size buckets are ordered small < normal < large < xlarge, so both large and
        // xlarge count as a pad.
        boolean result = (Cocos2dxActivity.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        LogUtil.d(TAG,"isPad result = "+result);
        return result;
    }

    /**
     * Exact, case-sensitive codes; any other value, such as "zh-TW" in upper case, falls back to
     * English.
     */
    private static Locale getLocaleByLanguage(String language) {
        switch (language) {
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh-tw":
                return Locale.TRADITIONAL_CHINESE;
            case "en":
                return Locale.ENGLISH;
            case "ja":
                return Locale.JAPAN;
            case "ko":
                return Locale.KOREAN;
            case "de":
                return Locale.GERMAN;
            case "fr":
                return Locale.FRENCH;
            case "it":
                return Locale.ITALIAN;
            default:
                return Locale.ENGLISH;
        }
    }

    // 是否为桌面或最近任务界面
    public static boolean isHome(String pkgName) {
        boolean isHome = getLauncherPackageNames(appActivity).contains(pkgName);
        boolean isRecent = pkgName.contains(getRecentPackageNames(appActivity));
        LogUtil.d("Focus", "isHome: " + isHome);
        LogUtil.d("Focus", "isRecent: " + isRecent);
        return isHome || isRecent;
    }

    /**
     * Returns the same fixed substring whatever context is passed.
     */
    private static String getRecentPackageNames(Context context) {
        return "systemui";
    }

    /**
     * Lists the package of every activity that handles the HOME intent with the default category;
     * a package with several such activities appears more than once.
     */
    private static List<String> getLauncherPackageNames(Context context) {

        List<String> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos)
        {
            list.add(resolveInfo.activityInfo.packageName);
        }
        return list;
    }

    /**
     * Sorts the given list in place and returns that same list. Entries are "name:package", so the
     * Collator orders them mainly by display name.
     */
    private static List<String> sortStrList(List<String> appList, Locale curLocale) {
        // 按当前语言排序（中文按拼音）
        Collections.sort(appList, Collator.getInstance(curLocale));
        return appList;
    }

    /**
     * Builds the app list on a new background thread and returns at once; the result reaches JS
     * later as "appName:packageName" entries joined by ";". Filtering removes dialer apps, then
     * system apps that match no systemBlackList substring, then this app, then any
     * specialBlackList match. Each kept app's icon is saved as a side effect.
     */
    public static void getPKList(final String language) {


        Runnable run = new Runnable() {
            @Override
            public void run() {

                Context context = Cocos2dxActivity.getContext();
                PackageManager pManager = context.getPackageManager();
                // On Android 11 and later, this only returns packages visible to the app under
                // package-visibility rules.
                List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
                List<String> pkLists = new ArrayList<>();
                for (PackageInfo packageInfo : appList) {
                    String packageName = packageInfo.packageName;
                    //去掉所有拨号应用
                    if (getPackagesOfDialerApps(context).contains(packageName)) {
                        continue;
                    }
                    //去掉所有系统应用
                    boolean isSystemApp = AppActivity.isSystemApp(packageName);
                    //如果是系统应用时，如果在名单中则不过滤（适用于youtube、chrome等特殊系统应用）
                    if(isSystemApp){
                        // Here systemBlackList works as a keep-list: a system package survives
                        // only if its name contains at least one of those substrings.
                        boolean inList = false;
                        int len1 = systemBlackList.length;
                        for (int i = 0;i < len1;i++) {
                            String tmpStr = systemBlackList[i];
                            // The loop does not break after a match, so later entries are still
                            // checked and a log line is written for each match.
                            if (packageName.contains(tmpStr)) {
                                inList = true;
                                LogUtil.i("Focus", "in systemBlackList");
                            }
                        }

                        if (!inList) {
                            continue;
                        }
                    }

                    //去掉自身应用
                    boolean myAppFlag = context.getPackageName().equals(packageName);
                    if (myAppFlag) {
                        continue;
                    }
                    //去掉所有硬编码黑名单
                    boolean inSpecialBlacklist = checkInSpecialBlackList(packageName);
                    if (inSpecialBlacklist) {
                        continue;
                    }
                    //应用名称
                    String appName = packageInfo.applicationInfo.loadLabel(pManager).toString();

                    // 保存APP ICON到本地
                    String iconPkName = packageName;
                    try {

                        Drawable drawableIcon = Cocos2dxActivity.getContext().getPackageManager().getApplicationIcon(iconPkName);
                        // A failed icon save is only logged, so the app still goes into the list
                        // without a saved icon.
                        saveInternalStorage(iconPkName, drawableIcon);
                    } catch (Exception e) {
                        LogUtil.d("Focus","getPKList icon error = "+e);
                    }

                    // 应用名称:包名
                    pkLists.add(appName + ":" + packageName);
                }


                List<String> sorted = sortStrList(pkLists, getLocaleByLanguage(language));

                String joinRes = StringUtils.join(sorted.toArray(), ";");
                sendPkgInfoList(joinRes);
            }
        };

        // The thread is neither named nor joined; callers only learn of completion through the
        // AppListLoadSuccess callback.
        Thread thread = new Thread(run);
        thread.start();
    }

    /**
     * Dots become underscores in the file name: "com.example.app" is saved as com_example_app.png
     * under the Cocos writable path. createNewFile returns false for an existing file, and the
     * FileOutputStream then truncates it, so the icon is overwritten. The quality value 100 has no
     * effect for lossless PNG.
     */
    private static void saveInternalStorage(String fName, Drawable myDrawable) {

        fName = fName.replace(".","_");

        try {
            File myImagePath = new File(
                    Cocos2dxHelper.getWritablePath()+"/"+fName+".png");
            myImagePath.createNewFile();
            try (FileOutputStream mFileOutputStream = new FileOutputStream(myImagePath)) {

                //Drawable转换bitmap文件
                Bitmap myBitMap = getBitmapFromDrawable(myDrawable);

                myBitMap.compress(Bitmap.CompressFormat.PNG, 100,
                        mFileOutputStream);
            }
        } catch (Exception e) {
            LogUtil.e("Focus","saveInternalStorage error = "+e);
        }
    }

    //Drawable转换成Bitmap
    @NonNull
    public static Bitmap getBitmapFromDrawable(@NonNull Drawable drawable) {
        // Uses the drawable's intrinsic size. Drawables without one report -1, and createBitmap
        // then throws IllegalArgumentException, which saveInternalStorage logs.
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    //白名单
    public static void saveNativeWhiteList(String whiteList) {
        //接收到JS传来的白名单 String后 字符串切割 存为字符串队列 即可
        PhoneUsageStats.wList = Arrays.asList(whiteList.split(";"));
    }

    /**
     * Returns true when AppActivity.phoneState is null. Otherwise seconds are converted to
     * milliseconds in int arithmetic, which overflows for values above 2147483 seconds.
     */
    public static boolean handleLoginQueryUsageStats(int time) {
        if (AppActivity.phoneState==null) return true;
        boolean checkResult = AppActivity.phoneState.handleLoginQueryUsageStats(time*1000);
        return checkResult;
    }

    //包名是否包含硬编码黑名单中的项
    private static boolean checkInSpecialBlackList(String pkname) {
        int len = specialBlackList.length;
        for (int i = 0;i < len;i++) {
            String tmpStr = specialBlackList[i];
            if (pkname.contains(tmpStr)) {
                LogUtil.i("Focus", "in specialBlackList");
                return true;
            }
        }
        return false;
    }

    //黑名单 系统应用过滤
    public static final String[] systemBlackList = new String[]{
            "chrome",
            "youtube",
            "snapchat",
            "whatsapp",
            "instagram",
            "com.zhiliaoapp.musically",
            "com.qihoo.magic",
            "com.miui.securityadd"
    };

    //硬编码  黑名单 部分 系统应用 且 不展示给用户 可选
    private static String[] specialBlackList = new String[]{
            "com.qihoo.magic",
            "com.miui.securityadd",
            "com.sec.android.gallery3d"
    };

}
