/*
 * Tests how NotificationUtil schedules and cancels alarms and renames channels, using the shadow
 * alarm and notification managers. It also tests how a type 4 notification plays sound and
 * vibration according to its remind type. One helper builds the NotifyObjects, which are handed to
 * NotificationUtil with a started AppActivity. Results are read from scheduled alarms, posted
 * notifications, created media players and the shadow vibrator. The tests expect a notification to
 * be posted under an id equal to its type.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.service.notification.NotificationUtil;
import org.cocos2dx.javascript.service.notification.NotifyObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Context context = Focus.app();
    private final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds a notification of the given type whose content repeats its title, on channel "ch",
     * with AppActivity as its activity class.
     */
    private static NotifyObject notify(int type, String title) {
        NotifyObject obj = new NotifyObject();
        obj.type = type;
        obj.title = title;
        obj.content = title;
        obj.channelName = "ch";
        obj.activityClass = AppActivity.class;
        return obj;
    }

    @Test
    public void alarmsPostLaterAndAreCancelledAndChannelsRenamed() {
        AppActivity app = Focus.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        NotifyObject water = notify(1, "Drink water");
        water.firstTime = Focus.now() + 60_000;
        NotifyObject plant = notify(3, "Plant a tree");
        plant.times.add(0L); // skipped
        plant.times.add(Focus.now() + 120_000);
        NotificationUtil.notifyByAlarm(app, water);
        NotificationUtil.notifyByAlarm(app, plant);
        // Two alarms, not three: the zero entry in plant.times schedules nothing.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Scheduling alone posts nothing until an alarm fires.
        assertNull(Focus.nm().getNotification(1));

        // The next scheduled alarm is water's, the earlier of the two at one minute ahead.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Focus.idle(0);
        assertEquals("Drink water", Focus.posted(1, Notification.EXTRA_TITLE));
        // Cancelling by id 3 removes plant's alarm, the only one left.
        NotificationUtil.clearNotifyMsgAndAlarmById(3);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Scheduling water again shows that clearAllNotifyMsg also cancels pending alarms.
        NotificationUtil.notifyByAlarm(app, water);
        NotificationUtil.clearAllNotifyMsg(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Alarms of types 4 and 8 and a timer's own notification are all cancelled by their ids.
        NotifyObject done = notify(4, "Done");
        done.firstTime = Focus.now() + 60_000;
        NotificationUtil.notifyByAlarm(app, done);
        NotifyObject up = notify(8, "Up");
        up.firstTime = Focus.now() + 60_000;
        NotificationUtil.notifyByAlarm(app, up);
        NotificationUtil.initNotify(app, notify(2, "Focus"));
        NotificationUtil.clearAllNotifyMsg(app);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(Focus.nm().getNotification(1));

        // The names are split on semicolons and applied in order to the three fixed channel ids.
        NotificationUtil.updateAllChannelInfo("A;B;C");
        assertEquals("A", manager.getNotificationChannel("my_channel_01").getName());
        assertEquals("B", manager.getNotificationChannel("my_channel_02").getName());
        assertEquals("C", manager.getNotificationChannel("my_channel_03").getName());
    }

    @Test
    public void successNotificationFollowsItsRemindType() {
        AppActivity app = Focus.start();
        Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131427328");
        // Registers a 300 ms clip for the sound resource so the shadow media player can prepare
        // and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each player's shadow as it is created, so the test can count players and read
        // their state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        NotifyObject done = notify(4, "Well done");
        done.remindType = NotificationUtil.RemindType_RAndV;
        NotificationUtil.initNotify(app, done);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // The combined remind type starts a one-second vibration alongside the sound.
        assertEquals(1000, shadowOf(vibrator).getMilliseconds());
        assertEquals("Well done", Focus.posted(4, Notification.EXTRA_TITLE));
        Focus.idle(2); // the sound and the vibration end
        assertFalse(shadowOf(vibrator).isVibrating());

        // Vibrate only; offNotify keeps the notification back but not the effect.
        manager.cancelAll();
        NotifyObject quiet = notify(4, "Quiet");
        quiet.remindType = NotificationUtil.RemindType_Vibrate;
        quiet.offNotify = true;
        NotificationUtil.initNotify(app, quiet);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Still one player: the vibrate-only type starts no sound.
        assertEquals(1, players.size());
        assertNull(Focus.nm().getNotification(4));
    }
}
