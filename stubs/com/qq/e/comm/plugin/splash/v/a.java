// Stand-in for the ad SDK's splash shake event (internals of an ad SDK, not served): the ad and,
// for some ads, the peak acceleration.
package com.qq.e.comm.plugin.splash.v;

import com.qq.e.comm.plugin.g.f_2;

public class a {
    public final f_2 a;
    public float[] c;

    public a(f_2 adObject) {
        a = adObject;
    }
}
