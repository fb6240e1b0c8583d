/*
 * Main activity. On create it starts the account, SDK, payment, ad and mindfulness wrappers in a
 * fixed order and registers a receiver for screen events. Its static fields hand the bound timer
 * service, the usage checker and the foreground flag to other classes and to script calls. One
 * ServiceConnection keeps myService and isBindService in step: startTrainTimer rebinds the service
 * with new extras, and onDestroy unbinds it. The static helpers read permissions, screen state and
 * package flags through the current context.
 */
package org.cocos2dx.javascript;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Process;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.cocos2dx.javascript.libmindfulness.MindfulnessManagerWrapper;
import org.cocos2dx.javascript.myalipaysdk.MyAliPaySdk;
import org.cocos2dx.javascript.mymisdk.MyMiChannelSdk;
import org.cocos2dx.javascript.myqqsdk.MyQQSdkWrapper;
import org.cocos2dx.javascript.service.TrainTimerService;
import org.cocos2dx.javascript.service.admediator.AdMediatorWrapper;
import org.cocos2dx.javascript.service.notification.NotifyObject;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The app's start: sets every wrapper going and holds the state that the services and the script
 * read from it.
 */
public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";

    public static AccountHelper accountHelper;
    /**
     * Only timerConnection sets this. It is null until the service binds and null again after a
     * disconnect or onDestroy, so the readers here check it for null.
     */
    public static TrainTimerService myService;
    public static boolean isBindService = false;
    public static boolean isScreenLock = false;
    public static PhoneUsageStats phoneState;
    /**
     * Only onResume and onPause write this; other classes read it through checkIsInForeGround.
     */
    private static boolean isInForeGround = false;

    private final ScreenBroadcastReceiver screenBroadcastReceiver = new ScreenBroadcastReceiver();

    private final ServiceConnection timerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be TrainTimerService.MyBinder, or this cast throws
            // ClassCastException.
            myService = ((TrainTimerService.MyBinder) service).getService();
            isBindService = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this when the service's process is lost, not on unbind. Clearing both
            // fields stops callers from using the dead service.
            myService = null;
            isBindService = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first because startTrainTimer and the static helpers reach the activity
        // through Utils.appActivity.
        Utils.appActivity = this;
        LogUtil.init(true);
        OrientationUtils.init(this);
        new LocationUtils(this);
        // phoneState must exist before handleQueryUsageStats runs, or that call throws
        // NullPointerException.
        phoneState = new PhoneUsageStats(this);

        accountHelper = new AccountHelper(this, this);
        MyQQSdkWrapper.init(this);
        MyMiChannelSdk.configureSdk(this);
        // The user has agreed in configureSdk, so the held-back providers may start now.
        HookUtil.initProvider(getApplicationContext());
        MyAliPaySdk.getInstance().configureSdk(this);
        AdMediatorWrapper.init(this);
        MindfulnessManagerWrapper.init(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver passes these three actions on to the timer service; onDestroy unregisters
        // it.
        registerReceiver(screenBroadcastReceiver, filter);
        LogUtil.d(TAG, "onCreate done");
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeGround = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeGround = false;
        // Leaving the app resumes usage polling, as the service's USER_PRESENT handler does.
        if (myService != null && cheackUsageStatsPermission()) {
            myService.continueToQueryUsageStatsTimer(1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Each onCreate registers the receiver once, so this call balances it; skipping it would
        // leak the receiver.
        unregisterReceiver(screenBroadcastReceiver);
        if (isBindService) {
            // Unbind only while bound, because unbindService throws IllegalArgumentException for a
            // connection that is not bound.
            unbindService(timerConnection);
            isBindService = false;
            myService = null;
        }
        AdMediatorWrapper.handleOnDestroy();
        MyMiChannelSdk.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by request code. MyQQSdkWrapper and Utils get every result, whatever
        // the code.
        if (requestCode == AccountHelper.RequestCode) {
            accountHelper.dealActivityResultByGooglePlay(data);
        }
        if (requestCode == MindfulnessManagerWrapper.RequestCode && resultCode == RESULT_OK) {
            MindfulnessManagerWrapper.onGrantPermissionFinish();
        }
        MyQQSdkWrapper.onActivityResult(requestCode, resultCode, data);
        Utils.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the script: starts the focus timer service with a notification built from these
     * values, in the manner of NotificationUtil.initHeadsUpNotifyParams.
     */
    public static void startTrainTimer(String title, String subText, String content, String channelName,
                                       int type, int cdTime, String contentDesc, boolean noQueryUsage) {
        // This relies on onCreate having set the activity; before that, app is null and the Intent
        // cannot be built.
        AppActivity app = Utils.appActivity;
        NotifyObject obj = new NotifyObject();
        obj.type = type;
        obj.title = title;
        obj.subText = subText;
        obj.content = content;
        obj.channelName = channelName;
        obj.firstTime = System.currentTimeMillis();
        obj.activityClass = AppActivity.class;
        obj.param = "";

        Intent intent = new Intent(app, TrainTimerService.class);
        intent.putExtra("KEY_TIMER_OBJ", obj);
        intent.putExtra("KEY_TIMER_CD_TIME", cdTime);
        intent.putExtra("KEY_TIMER_CONTENT_DESC", contentDesc);
        intent.putExtra("KEY_TIMER_NO_QUERY_USAGE", noQueryUsage);
        if (isBindService) {
            // A new bind must reach onBind again, which reads these extras.
            app.unbindService(app.timerConnection);
            isBindService = false;
        }
        // BIND_AUTO_CREATE starts the service if it is not running. onServiceConnected then sets
        // myService and isBindService.
        app.bindService(intent, app.timerConnection, Context.BIND_AUTO_CREATE);
    }

    public static void InfoToJs(String method, String msg) {
        Utils.directInfoToJs(method, msg);
    }

    public static boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = Utils.appActivity.getPackageManager().getApplicationInfo(packageName, 0);
            // An unknown package name is caught and counts as not a system app.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean checkIsInForeGround() {
        return isInForeGround;
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) Cocos2dxActivity.getContext().getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    public static boolean cheackUsageStatsPermission() {
        Context context = Cocos2dxActivity.getContext();
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as granted;
        // MODE_DEFAULT, MODE_IGNORED and MODE_ERRORED all return false.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean handleQueryUsageStats(int time) {
        return phoneState.handleQueryUsageStats(time);
    }

    /**
     * Vibrates once for the given number of seconds.
     */
    public static void startVibrate(int seconds) {
        Vibrator vibrator = (Vibrator) Cocos2dxActivity.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26; older devices use the millisecond overload.
        // Multiplying by 1000L is done in long, so 3 seconds gives 3000 ms and large values cannot
        // overflow int.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(seconds * 1000L, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(seconds * 1000L);
        }
    }

    /**
     * No analytics package is here: the event is logged.
     */
    public static void logEvent(String event) {
        LogUtil.d(TAG, "logEvent " + event);
    }
}
