// Stand-in for the ad SDK's splash ad view contract (internals of an ad SDK, not served): the
// container the view is laid in, its layout, and the listener it reports events to.
package com.qq.e.comm.plugin.splash.w;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.k0.g.e_2;

import java.io.File;

public interface b_2 {

    ViewGroup.LayoutParams b = new FrameLayout.LayoutParams(-1, -1);

    ViewGroup a();

    void a(long timeLeft);

    void a(File img);

    void a(String videoRes, e_2.p callback);

    void b();

    e_2 c();

    void f();

    void g();

    void i();

    void k();

    /** The container over the splash ad's screen; d is the video player it shows, if any. */
    class a extends FrameLayout {
        public Object c;
        public e_2 d;

        public a(com.qq.e.comm.plugin.splash.i_2 splashAd) {
            super(splashAd.a_4);
        }
    }

    /** The splash ad's listener: clicks, shakes, swipes and the view's lifecycle. */
    interface b_3 {
        void a(int ca, int x, int type);

        void b();

        void g();

        void b(com.qq.e.comm.plugin.splash.v.a shakeEvent);
    }
}
