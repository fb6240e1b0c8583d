/*
 * Shows a splash ad through a template view f and turns the template's touch events into click
 * reports for listener e. The constructor asks a factory for f and clears it when it or its root
 * view is null; after that, most methods do nothing, and a() returns null instead of the container
 * d. a(File) or a(String, callback) builds a g0 parameter set, and showTemplate pushes it into f
 * and attaches the root view to d. k() then registers a listener whose events go through
 * handleEvent. The static slide thresholds l and m are set once and shared by all instances.
 */
package com.qq.e.comm.plugin.splash.w;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.plugin.c0.d_2;
import com.qq.e.comm.plugin.d0.s;
import com.qq.e.comm.plugin.d0.w;
import com.qq.e.comm.plugin.g.f_2;
import com.qq.e.comm.plugin.k0.g.e_2;
import com.qq.e.comm.plugin.n.g_2;
import com.qq.e.comm.plugin.n.h_2;
import com.qq.e.comm.plugin.n.r;
import com.qq.e.comm.plugin.splash.k_2;
import com.qq.e.comm.plugin.util.g0;
import com.qq.e.comm.plugin.util.p;
import com.qq.e.comm.plugin.util.v;
import com.qq.e.dl.i.j.c_2;

import java.io.File;

import org.json.JSONObject;

public class i_2 implements b_2, com.qq.e.comm.plugin.c0.c_2.b_2 {

    public final g0 h = new g0();
    /**
     * i carries h under "dlInfo"; a(long) writes timeLeft into h and then sends i.a() to the
     * template.
     */
    public final g0 i = new g0().a("dlInfo", h.a());

    public static double l;
    public static float m;

    public final b_2.a d;
    public final com.qq.e.comm.plugin.splash.i_2 c;
    public final b_2.b_3 e;
    public com.qq.e.dl.i.l.b_2 f;
    public e_2 g;
    /**
     * j and k hold the last ACTION_DOWN position, and -1 means no down has been seen.
     */
    public double j = -1;
    public double k = -1;

    public i_2(com.qq.e.comm.plugin.splash.i_2 splashAd, b_2.b_3 listener, s adRequest) {
        g_2.a(false, null, com.qq.e.comm.plugin.b.f_2.SPLASH, adRequest);
        com.qq.e.dl.f.b_2 dlContext = com.qq.e.comm.plugin.n.e_2.a().a(adRequest);
        f = com.qq.e.comm.plugin.n.e_2.a().a(splashAd.a_4, dlContext, null);
        if (f == null || f.getRootView() == null) {
            f = null; //标记进行后续的兜底
            g_2.a(true, dlContext, com.qq.e.comm.plugin.b.f_2.SPLASH, adRequest);
        }
        this.c = splashAd;
        this.e = listener;
        d = new b_2.a(splashAd);
        // l is the minimum slide distance, 0.2 of v.b().second, computed only while it is still 0;
        // for example, 2000 gives 400.
        if (l == 0.0D) {
            l = v.b().second * 0.2f;
        }
        if (m == 0.0F) {
            // m comes from config "skssa" (default 100) divided by 100, so the default of 1.0
            // requires an upward slide at least as tall as it is wide; 0 turns off the direction
            // check.
            m = com.qq.e.comm.plugin.a0.a.d().f().a("skssa", 100) / 100.0F;
        }
    }

    @Override
    public ViewGroup a() {
        return f == null ? null : d;
    }

    @Override
    public void a(long timeLeft) {
        if (f != null) {
            putTimeLeft(h, timeLeft);
            f.a(i.a());
        }
    }

    @Override
    public void a(File img) {
        if (f != null) {
            View dlRoot = f.getRootView();
            w adItem = c.c();
            g0 params = new g0().a("imgObj", img);
            showTemplate(params, dlRoot, adItem);
        }
    }

    @Override
    public void a(String videoRes, e_2.p callback) {
        if (f != null) {
            View dlRoot = f.getRootView();
            // Video is shown only when the template contains a view tagged "GDTDLVideoView".
            r.b_2 videoWrapper = (r.b_2) dlRoot.findViewWithTag("GDTDLVideoView");
            if (videoWrapper != null) {
                g = videoWrapper.d;
                d.d = g;
                w adItem = c.c();
                // The scale mode is left unchanged when videoWrapper.a() is true, set to CROP when
                // Q0() holds, and set to CENTER_CROP when B0() exceeds F0().
                if (videoWrapper.a()) {
                    //do nothing
                } else if (adItem.Q0()) {
                    g.a(e_2.r.CROP);
                } else if ((adItem.B0() > adItem.F0())) {
                    g.a(e_2.r.CENTER_CROP);
                }
                g0 videoParams = new g0().a("callback", callback);
                videoParams.a("adModel", adItem).a("videoRes", videoRes);
                // d stays invisible until k() restores alpha 1 once a player g exists.
                d.setAlpha(0f);
                showTemplate(videoParams, dlRoot, adItem);
            }
        }
    }

    @Override
    public void a(boolean hasFocus) {
        if (g != null) {
            // On focus loss the player is paused, its callback is detached and g.h() is called; in
            // every case the references held here and in d are dropped.
            if (!hasFocus) {
                g.pause();
                g.a((e_2.p) null);
                g.h();
            }
            g = null;
        }
        d.c = null;
        d.d = null;
    }

    @Override
    public void b() {
        // The template engine, when present, is notified before listener e.
        com.qq.e.dl.c_2 engine = f.a().c();
        if (engine != null) {
            engine.b();
        }
        e.b();
    }

    @Override
    public e_2 c() {
        return g;
    }

    @Override
    public void f() {
        d.removeAllViews();
    }

    @Override
    public void g() {
        com.qq.e.dl.c_2 engine = f.a().c();
        if (engine != null) {
            engine.c();
        }
        e.g();
    }

    @Override
    public void i() {
        //do nothing
    }

    @Override
    public void k() {
        final w adItem = c.c();
        if (adItem != null && f != null) {
            if (g != null) {
                d.setAlpha(1.0f);
            }
            //点击事件监听
            f.a(new h_2(f, adItem, this) {

                @Override
                public void a(f_2 adObject, c_2 event) {
                    i_2.this.handleEvent(adObject, event);
                }

                @Override
                public void a(c_2 event) {
                    i_2.this.e.a(0, 2, 0);
                }
            });
        }
    }

    private void handleEvent(f_2 adObject, c_2 event) {
        switch (event.a) {
            case 1:
            case 5:
            case 4:
                com.qq.e.comm.plugin.splash.v.a shakeEvent = new com.qq.e.comm.plugin.splash.v.a(adObject);
                // Only objects with h == 2 attach the peak acceleration array from the event.
                if (adObject.h == 2) {
                    shakeEvent.c = (float[]) event.c.opt("shakeMaxAcceleration");
                }
                e.b(shakeEvent);
                break;
            // An up event is reported when it lands inside the view and is not on "slideArrowUp";
            // otherwise it must travel at least l and, if m is nonzero, move upward with |dy|/|dx|
            // >= m. Example: a down at (100,900) and an up at (130,400) give a distance of about
            // 500.9 and a ratio of 16.7, which passes with l=400 and m=1.
            case 3: //slide
                MotionEvent motionEvent = (MotionEvent) event.c.opt("motionEvent");
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    j = motionEvent.getX();
                    k = motionEvent.getY();
                } else if (action == MotionEvent.ACTION_UP) {
                    if (j < 0 || k < 0) {//down未触发
                        break;
                    }
                    float x = motionEvent.getX();
                    float y = motionEvent.getY();
                    View clickView = (View) event.c.opt("view");
                    boolean inView = x >= 0 && y >= 0 && x <= clickView.getWidth() && y <= clickView.getHeight();
                    boolean isArrowClick = "slideArrowUp".equals(event.d);
                    if (!inView || isArrowClick) {
                        double dx = x - j;
                        double dy = y - k;
                        double dis = Math.hypot(dx, dy);
                        if (dis < l) {
                            break;
                        }
                        if (m != 0) {
                            if (dy >= 0) { //仅统计向上滑动
                                break;
                            }
                            // When dx is 0 the slide is purely vertical, so the ratio test is
                            // skipped.
                            if (dx != 0) {
                                double ratio = Math.abs(dy) / Math.abs(dx);
                                if (ratio < m) {
                                    break;
                                }
                            }
                        }
                    }
                    e.a(caOf(event), 0, 4);
                }
                break;
        }
    }

    private int caOf(c_2 event) {
        // -999 is used when the event has no "ca" value.
        return event.c.optInt("ca", -999);
    }

    private void showTemplate(g0 input, View dlRoot, w adItem) {
        boolean gxbShow = k_2.e(adItem);
        // Only one of gxbVis and shakeVis is set to 2, depending on k_2.e(adItem), and gxbText
        // comes from the matching source.
        input.a(gxbShow ? "gxbVis" : "shakeVis", 2);
        input.a("gxbText", gxbShow ? com.qq.e.comm.plugin.w.d_2.a(c.g(), adItem).second : com.qq.e.comm.plugin.w.d_2.b(adItem));
        String miit = d_2.a(adItem);
        if (!TextUtils.isEmpty(miit)) {
            input.a("miitInfo", miit);
        }
        input.a("safeArea", 1);
        putTimeLeft(input, c.e());
        // The developer logo is tried first from p.a(c.a_4, c.o), then from c.p, and is left out
        // if both return null.
        if (c.t) {
            Bitmap devLogo = p.a(c.a_4, c.o);
            if (devLogo == null) {
                devLogo = p.a(c.p); //下载开发者logo地址
                if (devLogo != null) {
                    input.a("devLogo", devLogo);
                }
            } else {
                input.a("devLogo", devLogo);
            }
        }
        // The template gets the ad's own JSON from adItem.l() with these parameters under
        // "dlInfo"; that key is removed from adItem.l() after f.a and addView have run.
        JSONObject dlInput = new g0(adItem.l()).a("dlInfo", input.a()).a();
        f.a(dlInput);
        d.addView(dlRoot, b_2.b);
        adItem.l().remove("dlInfo");
    }

    private void putTimeLeft(g0 dlParams, long timeLeft) {
        // Milliseconds are rounded to the nearest second, so 4600 becomes "5" and 4400 becomes
        // "4".
        dlParams.a("timeLeft", String.format("%d", Math.round(timeLeft / 1000.f)));
    }

}
