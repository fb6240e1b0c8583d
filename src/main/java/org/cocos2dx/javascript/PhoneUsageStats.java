package org.cocos2dx.javascript;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.NotificationMonitor;

/**
 * Reads which apps came to the foreground from the usage events and judges whether the user left
 * the app for one that is not allowed during focus.
 */
public class PhoneUsageStats {
    private static final String TAG = "PhoneUsageStats";

    /**
     * The white list set by Utils.saveNativeWhiteList.
     */
    public static List<String> wList = new ArrayList<>();

    private final Context context;

    public PhoneUsageStats(Context context) {
        this.context = context;
    }

    /**
     * False when any app that is not allowed came to the foreground in the last millis ms.
     */
    public boolean handleLoginQueryUsageStats(int millis) {
        long now = System.currentTimeMillis();
        UsageEvents events = queryEvents(now - millis, now);
        if (events == null) {
            return true;
        }
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.getNextEvent(event)) {
            if (isForegroundEvent(event) && !isAllowed(event.getPackageName(), event.getTimeStamp())) {
                LogUtil.d(TAG, "handleLoginQueryUsageStats used " + event.getPackageName());
                return false;
            }
        }
        return true;
    }

    /**
     * False when the latest app that came to the foreground in the last seconds s is not allowed.
     */
    public boolean handleQueryUsageStats(int seconds) {
        long now = System.currentTimeMillis();
        UsageEvents events = queryEvents(now - seconds * 1000L, now);
        if (events == null) {
            return true;
        }
        String lastPackage = null;
        long lastTime = 0;
        UsageEvents.Event event = new UsageEvents.Event();
        // The events come in time order, so the last foreground one is the latest.
        while (events.getNextEvent(event)) {
            if (isForegroundEvent(event)) {
                lastPackage = event.getPackageName();
                lastTime = event.getTimeStamp();
            }
        }
        LogUtil.d(TAG, "handleQueryUsageStats top = " + lastPackage);
        return lastPackage == null || isAllowed(lastPackage, lastTime);
    }

    private UsageEvents queryEvents(long begin, long end) {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            LogUtil.e(TAG, "no UsageStatsManager");
            return null;
        }
        return usm.queryEvents(begin, end);
    }

    private static boolean isForegroundEvent(UsageEvents.Event event) {
        // ACTIVITY_RESUMED (API 29) has the same value as MOVE_TO_FOREGROUND.
        return event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND;
    }

    private boolean isAllowed(String pkg, long time) {
        return pkg.equals(context.getPackageName())
                || (wList != null && wList.contains(pkg))
                || Utils.isHome(pkg)
                || Utils.getPackagesOfDialerApps(context).contains(pkg)
                || NotificationMonitor.checkContainNotification(pkg, time);
    }
}
