// Stand-in for the ad SDK's splash ad (internals of an ad SDK, not served): its context, ad item,
// countdown left (ms) and developer logo (t: shown; o: drawable name; p: image file).
package com.qq.e.comm.plugin.splash;

import android.content.Context;

import com.qq.e.comm.plugin.d0.w;

public class i_2 {
    public final Context a_4;
    public final w b;
    public long d;
    public boolean t;
    public String o;
    public String p;

    public i_2(Context context, w adItem) {
        a_4 = context;
        b = adItem;
    }

    public w c() {
        return b;
    }

    public long e() {
        return d;
    }

    public Context g() {
        return a_4;
    }
}
