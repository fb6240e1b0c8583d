// Stand-in for the ad SDK's template event listener base (internals of an ad SDK, not served):
// the template hands it each event, which it passes on with the ad.
package com.qq.e.comm.plugin.n;

import com.qq.e.comm.plugin.d0.w;
import com.qq.e.comm.plugin.g.f_2;
import com.qq.e.dl.i.j.c_2;

public abstract class h_2 {
    private final w ad;

    public h_2(com.qq.e.dl.i.l.b_2 template, w adItem, Object owner) {
        ad = adItem;
    }

    public void b(c_2 event) {
        a(ad, event);
    }

    public abstract void a(f_2 adObject, c_2 event);

    public abstract void a(c_2 event);
}
