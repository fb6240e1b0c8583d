/*
 * Runs the train timer service under the shadow clock and checks its ongoing notification and the
 * time it reports. Focus.start clears the static timer state, and Focus.timer binds a fresh
 * TrainTimerService. The tests then advance the main looper second by second and send screen
 * broadcasts through Focus.screen. Type 2 counts down from cdTime and type 8 counts up, and each
 * notification id equals its type.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Focus.nm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import org.cocos2dx.javascript.service.TrainTimerService;
import org.cocos2dx.javascript.service.notification.NotificationUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusTimerTest {

    @Test
    public void countdownShowsItsTicksAndEndsByClearing() {
        Focus.start();
        TrainTimerService service = Focus.timer(2, 3);
        // The countdown notification is ongoing and doubles as the service's foreground
        // notification, both under id 2.
        assertTrue((nm().getNotification(2).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        Focus.idle(1);
        // One second into a 3 s countdown, the text is the "left " prefix followed by 00:00:02.
        assertEquals("left 00:00:02", Focus.posted(2, Notification.EXTRA_TEXT));
        Focus.idle(3);
        // Three more seconds run past zero: the notification is cancelled and the service leaves
        // the foreground.
        assertNull(nm().getNotification(2));
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void countUpAddsLockedTimeAndStopsWhenCleared() {
        Focus.start();
        TrainTimerService service = Focus.timer(8, 0);
        Focus.idle(3);
        assertEquals("left 00:00:03", Focus.posted(8, Notification.EXTRA_TEXT));
        Focus.screen(Intent.ACTION_SCREEN_OFF);
        // While the screen is off ticks pause, but the locked 60 s are added back at screen-on: 3
        // + 1 + 60 = 64.
        Focus.idle(60); // one more tick, then ticks wait for the screen
        Focus.screen(Intent.ACTION_SCREEN_ON);
        assertEquals(64, service.getLastTrainTime());

        // Clearing id 2 stops the foreground even for this count-up under id 8, and two seconds
        // later the service reports -1.
        NotificationUtil.clearNotifyMsgById(2);
        assertTrue(shadowOf(service).isForegroundStopped());
        Focus.idle(2);
        assertEquals(-1, service.getLastTrainTime());
        // A stopped count-up removes its notification at the next screen event.
        Focus.screen(Intent.ACTION_SCREEN_ON);
        assertNull(nm().getNotification(8));
        assertFalse(NotificationUtil.notifyObjectMap.containsKey(8));
    }

    @Test
    public void screenOffThenOnTakesTheLockedTimeOff() {
        Focus.start();
        TrainTimerService service = Focus.timer(2, 600);
        Focus.screen(Intent.ACTION_SCREEN_OFF);
        Focus.idle(100);
        Focus.screen(Intent.ACTION_SCREEN_ON);
        Focus.idle(5); // five ticks on the lock screen, counted once
        Focus.screen(Intent.ACTION_USER_PRESENT);
        // The 100 locked seconds come off the 600 once, and the lock-screen ticks are not counted
        // twice, leaving 494.
        assertEquals(494, service.getLastTrainTime());
        assertTrue(Script.sent("actionScreenOff", ""));
        assertTrue(Script.sent("actionScreenPresent", ""));
        assertFalse(AppActivity.isScreenLock);

        // A lock longer than the time left stops at 0, and the next tick ends the timer.
        Focus.screen(Intent.ACTION_SCREEN_OFF);
        Focus.idle(600);
        Focus.screen(Intent.ACTION_SCREEN_ON);
        // A 600 s lock against less than 600 s left clamps the time at 0 instead of going
        // negative.
        assertEquals(0, service.getLastTrainTime());
        Focus.idle(1);
        assertNull(nm().getNotification(2));
    }
}
