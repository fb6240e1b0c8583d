/*
 * Tests the usage-stats login check, the top-app lookup and home detection, together with the
 * notification snapshot that NotificationMonitor keeps. Usage events and stats go into the shadow
 * UsageStatsManager. Notifications go to a NotificationMonitor service built by Robolectric, whose
 * static state the Utils check reads. The tests expect the login check to answer true when no
 * other app came to the foreground in its window of seconds. An app that notified just before is
 * the exception and is let through.
 */
package org.cocos2dx.javascript;

import static android.app.usage.UsageEvents.Event.MOVE_TO_BACKGROUND;
import static android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import org.cocos2dx.javascript.service.NotificationMonitor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class UsageCheckTest {
    private final Context context = Focus.app();
    private final ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));

    @Test
    public void monitorSnapshotLetsAnAppThatJustNotifiedThrough() {
        Focus.start();
        assertFalse(Utils.checkNotificationUsePermission());
        // Listing the monitor's component in the secure setting is what grants notification
        // access.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationMonitor.class).flattenToString());
        assertTrue(Utils.checkNotificationUsePermission());

        NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
        long posted = Focus.now();
        String key = shadowOf(monitor).addActiveNotification("com.chat", 1, new Notification.Builder(context, "c").setWhen(posted).build());
        StatusBarNotification sbn = monitor.getActiveNotifications()[0];
        // The listener callback is called directly with the active notification so the monitor
        // records it.
        monitor.onNotificationPosted(sbn);
        assertEquals(1, NotificationMonitor.mCurrentNotificationsCounts);
        // A package counts as notified for 2000 ms after its post time, inclusive: +2000 matches,
        // +2001 does not.
        assertTrue(NotificationMonitor.checkContainNotification("com.chat", posted + 2000));
        assertFalse(NotificationMonitor.checkContainNotification("com.chat", posted + 2001));
        assertFalse(NotificationMonitor.checkContainNotification("com.mail", posted));

        // com.chat comes to the foreground one second after it notified, within that window.
        usage.addEvent("com.chat", posted + 1000, MOVE_TO_FOREGROUND);
        Focus.idle(2);
        // The foreground switch is let through because com.chat has a notification in the
        // snapshot.
        assertTrue(Utils.handleLoginQueryUsageStats(60));
        monitor.cancelNotification(key);
        monitor.onNotificationRemoved(sbn);
        assertEquals(0, NotificationMonitor.getCurrentNotifications().length);
        // With the notification removed, the same switch fails the check.
        assertFalse(Utils.handleLoginQueryUsageStats(60));
    }

    @Test
    public void loginCheckLooksAtEveryAppInItsWindowPollingAtTheLatest() {
        Focus.start();
        Focus.idle(60);
        long now = Focus.now();
        usage.addEvent("com.game", now - 30_000, MOVE_TO_FOREGROUND);
        usage.addEvent(context.getPackageName(), now - 5_000, MOVE_TO_FOREGROUND);
        usage.addEvent("com.game", now - 4_000, MOVE_TO_BACKGROUND);
        // A 20-second window sees only this app coming forward and com.game leaving, so it passes.
        // A 40-second window also takes in com.game coming to the foreground 30 seconds ago, so it
        // fails.
        assertTrue(Utils.handleLoginQueryUsageStats(20));
        assertFalse(Utils.handleLoginQueryUsageStats(40));
        // AppActivity's check answers true for the same 40-second window where the login check
        // fails.
        assertTrue(AppActivity.handleQueryUsageStats(40));
    }

    private static UsageStats used(String pkg, long time) {
        // One usage entry whose first, last and last-used times are all the given time.
        return UsageStatsBuilder.newBuilder().setPackageName(pkg).setFirstTimeStamp(time).setLastTimeStamp(time).setLastTimeUsed(time).build();
    }

    @Test
    public void topAppAndHomeComeFromUsageAndLauncherData() throws Exception {
        Focus.start();
        long now = Focus.now();
        // With no usage stats, the top app is an empty string.
        assertEquals("", Utils.getTopApp(context));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.new", now - 200));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, used("com.old", now - 600));
        // The entry used most recently is the top app: 200 ms ago beats 600 ms ago.
        assertEquals("com.new", Utils.getTopApp(context));

        Focus.install("com.launcher", Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        assertTrue(Utils.isHome("com.launcher"));
        // The system UI package counts as home even though it is not installed as a launcher.
        assertTrue(Utils.isHome("com.android.systemui"));
        assertFalse(Utils.isHome("com.new"));
    }
}
