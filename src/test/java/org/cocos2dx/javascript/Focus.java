package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;
import java.util.ArrayList;

import org.cocos2dx.javascript.service.NotificationMonitor;
import org.cocos2dx.javascript.service.TrainTimerService;
import org.cocos2dx.javascript.service.notification.NotificationUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

/** Test side: resets the timer's static state, binds the timer service, moves the clock. */
final class Focus {
    static Application app() {
        return RuntimeEnvironment.getApplication(); // a new one each test
    }

    static AppActivity start() {
        AppActivity.myService = null;
        AppActivity.isBindService = false;
        AppActivity.isScreenLock = false;
        NotificationUtil.notifyObjectMap = null;
        NotificationUtil.headsUpNotifyTime = 0;
        Utils.popupWindowTime = 0;
        PhoneUsageStats.wList = new ArrayList<>();
        NotificationMonitor.mCurrentNotifications.clear();
        return Script.start();
    }

    /** Starts the timer as the script does; Robolectric only records the bind, so the service is made here. */
    static TrainTimerService timer(int type, int cdTime) {
        TrainTimerService service = Robolectric.buildService(TrainTimerService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app(), TrainTimerService.class), null, service.new MyBinder());
        shadowOf(app()).clearStartedServices();
        AppActivity.startTrainTimer("Focus", "", "go", "focus", type, cdTime, "left ", false);
        service.onBind(shadowOf(app()).getNextStartedService());
        idle(0);
        return service;
    }

    /** Installs an app whose activity answers action with category (a launcher, a dialer). */
    static void install(String pkg, String action, String category) throws Exception {
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(category);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(c, filter);
    }

    /** Brings pkg to the front in the usage events, then lets the next poll run. */
    static void open(String pkg) {
        shadowOf((UsageStatsManager) app().getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, now(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(1);
    }

    /** The shadow clock, which app code reads (its package is instrumented: robolectric.properties); test classes don't. */
    static long now() {
        return ShadowSystem.currentTimeMillis();
    }

    static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static ShadowNotificationManager nm() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** A field (Notification.EXTRA_TITLE, EXTRA_TEXT) of the posted notification with this id. */
    static String posted(int id, String field) {
        return nm().getNotification(id).extras.getCharSequence(field).toString();
    }

    static void screen(String action) {
        shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE))
                .setIsInteractive(!Intent.ACTION_SCREEN_OFF.equals(action));
        app().sendBroadcast(new Intent(action));
        idle(0);
    }
}
