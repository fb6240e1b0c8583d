/*
 * Robolectric tests that drive i_2 through its f field with c_2 events built from JSON, and record
 * in calls what reaches the b_2.b_3 listener. They check what the template receives for a
 * countdown and an image, which swipes report, what type 1 and type 4 events pass on, and what
 * a(false) does to a playing video.
 */
package com.qq.e.comm.plugin.splash.w;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.d0.s;
import com.qq.e.comm.plugin.d0.w;
import com.qq.e.comm.plugin.k0.g.e_2;
import com.qq.e.comm.plugin.n.r;
import com.qq.e.comm.plugin.splash.v.a;
import com.qq.e.dl.i.j.c_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class i_2Test {
    private static final String ARROW = "slideArrowUp";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final w ad = new w();
    private final List<String> calls = new ArrayList<>();
    /**
     * Each recorded listener call adds one string, so the assertions compare the whole ordered
     * list; b() and g() record nothing.
     */
    private final b_2.b_3 listener = new b_2.b_3() {
        public void a(int ca, int x, int type) {
            calls.add(ca + "," + x + "," + type);
        }

        public void b() {
        }

        public void g() {
        }

        public void b(a shake) {
            calls.add("shake " + Arrays.toString(shake.c));
        }
    };

    private i_2 view(String template) {
        s request = new s();
        request.a = template;
        return new i_2(new com.qq.e.comm.plugin.splash.i_2(ctx, ad), listener, request);
    }

    private void touch(i_2 v, int action, float x, float y, View on, String id, Integer ca) throws Exception {
        // The ca key is added only when ca is non-null, so a test can send an event without it.
        JSONObject c = ca == null ? new JSONObject() : new JSONObject().put("ca", ca);
        c.put("motionEvent", MotionEvent.obtain(0, 0, action, x, y, 0)).put("view", on);
        v.f.a(new c_2(3, c, id));
    }

    private void swipe(i_2 v, float x, float y, View on, String id, Integer ca) throws Exception {
        // Every swipe starts at (100, 400), so the end point alone sets distance and direction:
        // ending at (150, 100) is 50 across and 300 up.
        touch(v, MotionEvent.ACTION_DOWN, 100, 400, on, id, null);
        touch(v, MotionEvent.ACTION_UP, x, y, on, id, ca);
    }

    @Test
    public void countdownAndImageReachTheTemplateOnlyWhenThereIsOne() throws Exception {
        i_2 v = view("splash");
        assertSame(v.d, v.a());
        // The test expects 4500 to show "5" and 4499 to show "4".
        v.a(4500);
        assertEquals("5", v.f.b.getJSONObject("dlInfo").get("timeLeft"));
        v.a(4499);
        assertEquals("4", v.f.b.getJSONObject("dlInfo").get("timeLeft"));
        File img = new File("ad.png");
        v.a(img);
        assertSame(v.f.getRootView(), v.d.getChildAt(0));
        assertSame(img, v.f.b.getJSONObject("dlInfo").get("imgObj"));

        // With a null template, a() is expected to be null, and the same calls leave d with no
        // children.
        i_2 none = view(null);
        assertNull(none.a());
        none.a(4500);
        none.a(img);
        assertEquals(0, none.d.getChildCount());
    }

    @Test
    public void onlyAFarSteepUpwardSwipeAfterKReportsCa() throws Exception {
        i_2 v = view("splash");
        View off = new View(ctx); // 0x0: every release is outside it
        // Before k() is called, even this swipe, which reports later in the test, is expected to
        // report nothing.
        swipe(v, 150, 100, off, ARROW, 1); // before k()
        v = view("splash");
        v.k();
        View on = new View(ctx);
        on.layout(0, 0, 500, 500);
        touch(v, MotionEvent.ACTION_UP, 100, 450, on, "image", 2); // no DOWN
        swipe(v, 100, 350, off, ARROW, 3); // too short
        swipe(v, 100, 700, off, ARROW, 4); // downward
        swipe(v, 400, 250, off, ARROW, 5); // 300 across, 150 up: too flat
        swipe(v, 100, 450, on, ARROW, 6); // on the arrow inside the view: downward
        // None of the cases above may reach the listener.
        assertEquals(List.of(), calls);
        swipe(v, 150, 100, off, ARROW, 7); // 50 across, 300 up
        // This event has no ca, and the second expected entry shows -999 reported in its place.
        swipe(v, 100, 100, off, "image", null); // straight up, released outside the view
        swipe(v, 100, 450, on, "image", 8); // released inside the view, off the arrow
        // Every accepted swipe is expected to report 0 and 4 after its ca value.
        assertEquals(List.of("7,0,4", "-999,0,4", "8,0,4"), calls);
    }

    @Test
    public void clickAndShakeReachListenerWithPeakOnlyWhenHIs2() throws Exception {
        i_2 v = view("splash");
        v.k();
        // Both events carry the same one-element peak; ad.h is set to 2 only before the second.
        JSONObject c = new JSONObject().put("shakeMaxAcceleration", new float[] {1.5f});
        v.f.a(new c_2(1, c, "image"));
        ad.h = 2;
        v.f.a(new c_2(4, c, "shake"));
        // The listener is expected to see a null peak for the first event and [1.5] once ad.h is
        // 2.
        assertEquals(List.of("shake null", "shake [1.5]"), calls);
    }

    @Test
    public void focusLossPausesTheVideoAndDropsItsCallback() {
        i_2 v = view("splash");
        e_2 player = new e_2(ctx);
        ((ViewGroup) v.f.getRootView()).addView(new r.b_2(ctx, player, false));
        e_2.p callback = mp -> {
        };
        player.a(callback);
        v.a("video.mp4", callback);
        player.start();
        assertSame(player, v.c());
        // a(false) is expected to pause the player, remove its completion listener and make c()
        // return null.
        v.a(false);
        ShadowVideoView shadow = shadowOf(player);
        assertEquals(ShadowVideoView.PAUSE, shadow.getCurrentVideoState());
        assertNull(shadow.getOnCompletionListener());
        assertNull(v.c());
    }
}
