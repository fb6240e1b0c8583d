/*
 * Checks what happens when the user leaves the app during a focus countdown. The usage-events poll
 * notices the foreground app, and a package that is not allowed gets the return overlay window
 * plus a heads-up notification with id 110. Every test begins from the @Before state: usage access
 * and overlay permission granted, popup and notification texts set, a 600 s timer running, and the
 * activity paused after 3 s. The overlay is found among the window manager's views by its back
 * button.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.norsanix.focus.china.mi.R;

import org.cocos2dx.javascript.service.notification.NotificationUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class LeaveAppTest {

    private AppActivity app;

    private void usageAccess(int mode) {
        // The AppOps usage-stats mode decides whether the poll may read usage events; MODE_IGNORED
        // keeps the overlay from appearing.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    /** Focus starts in the app, which is left after 3 s: the poll must start again then. */
    @Before
    public void focusThenLeaveTheApp() {
        app = Focus.start();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        Utils.setupPopupWindowInfo("Back to focus", "Return");
        Utils.initPopupWindowDescWord("Well done", "Tree died");
        // 110 becomes the heads-up notification's id, as the later lookups by 110 show.
        NotificationUtil.initHeadsUpNotifyParams("Come back", "", "Your tree waits", 110, 0, "popup");
        Focus.timer(2, 600);
        Focus.idle(3);
        app.onPause();
    }

    private static View overlay() {
        // Several views may be attached; the overlay is the one containing R.id.backBtn, and null
        // means none is showing.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(Focus.app().getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (view.findViewById(R.id.backBtn) != null) {
                return view;
            }
        }
        return null;
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherAppGetsTheOverlayThatFailsAfter20sAndItsButtonReturns() {
        Focus.open("com.game.other");
        View overlay = overlay();
        assertEquals("Back to focus", text(overlay, R.id.descText));
        assertEquals("Return", text(overlay, R.id.backBtn));
        // The return countdown starts at 20 s.
        assertEquals("00:00:20", text(overlay, R.id.countDownText));
        assertEquals("Come back", Focus.posted(110, Notification.EXTRA_TITLE));
        // 19 s is not enough to fail; by 21 s the limit has passed, the script receives
        // popupWindowFail and the text switches to the failure line.
        Focus.idle(19);
        assertFalse(Script.sent("popupWindowFail", ""));
        Focus.idle(2);
        assertTrue(Script.sent("popupWindowFail", ""));
        assertEquals("Tree died", text(overlay, R.id.descText));

        // The button removes the overlay, cancels the heads-up notification and starts AppActivity
        // again.
        overlay.findViewById(R.id.backBtn).performClick();
        assertNull(overlay());
        assertNull(Focus.nm().getNotification(110));
        assertEquals(AppActivity.class.getName(),
                shadowOf(Focus.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningThroughTheButtonAndLeavingAgainShowsTheOverlayAgain() {
        Focus.open("com.game.other");
        overlay().findViewById(R.id.backBtn).performClick();
        assertNull(overlay());
        // Resuming and then pausing again re-arms the poll, so a second exit is caught.
        app.onResume();
        Focus.idle(2);
        app.onPause();
        Focus.open("com.game.other");
        assertNotNull(overlay());
    }

    @Test
    public void leavingWithoutUsageAccessOrAfterTheTimerIsClearedShowsNothing() {
        app.onResume();
        Focus.idle(1);
        // Without usage access nothing is shown; with access restored but the timer notification
        // cleared, neither overlay nor heads-up appears.
        usageAccess(AppOpsManager.MODE_IGNORED);
        app.onPause();
        Focus.open("com.game.other");
        assertNull(overlay());

        app.onResume();
        Focus.idle(1);
        usageAccess(AppOpsManager.MODE_ALLOWED);
        NotificationUtil.clearNotifyMsgById(2);
        app.onPause();
        Focus.open("com.game.other");
        assertNull(overlay());
        assertNull(Focus.nm().getNotification(110));
    }

    @Test
    public void whiteListHomeSystemUiAndDialerAreAllowed() throws Exception {
        // The saved list is ";"-separated, and a home app, system UI and a dialer are allowed on
        // top of it, so none of the four packages raises the overlay.
        Utils.saveNativeWhiteList("com.music;com.notes");
        Focus.install("com.launcher", Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        Focus.install("com.dialer", Intent.ACTION_DIAL, Intent.CATEGORY_DEFAULT);
        for (String pkg : new String[] {"com.notes", "com.launcher", "com.android.systemui", "com.dialer"}) {
            Focus.open(pkg);
            assertNull(pkg, overlay());
        }
        assertNull(Focus.nm().getNotification(110));
        Focus.open("com.game.other");
        assertNotNull(overlay());
    }

    @Test
    public void returnLimitsAre20sAndAnOverduePopupFailsAtOnce() {
        long now = Focus.now();
        // The limit is 21000 ms: a start 20999 ms ago still succeeds, and a success resets
        // headsUpNotifyTime to 0; a start 21000 ms ago fails.
        Utils.popupWindowTime = now - 20999;
        NotificationUtil.headsUpNotifyTime = now - 20999;
        assertTrue(Utils.checkPopupWindowAlarmSuccess());
        assertTrue(NotificationUtil.checkHeadsUpAlarmSuccess());
        assertEquals(0, NotificationUtil.headsUpNotifyTime);
        Utils.popupWindowTime = now - 21000;
        NotificationUtil.headsUpNotifyTime = now - 21000;
        assertFalse(Utils.checkPopupWindowAlarmSuccess());
        assertFalse(NotificationUtil.checkHeadsUpAlarmSuccess());

        // popupWindowTime is still 21000 ms old, so the next exit fails at once instead of after
        // another 20 s.
        Focus.open("com.game.other");
        Focus.idle(1);
        assertTrue(Script.sent("popupWindowFail", ""));
    }
}
