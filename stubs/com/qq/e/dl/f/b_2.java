// Stand-in for the ad SDK's dynamic template context (internals of an ad SDK, not served): the
// request it was made for and its engine (none in this stand-in unless one is set).
package com.qq.e.dl.f;

import com.qq.e.comm.plugin.d0.s;
import com.qq.e.dl.c_2;

public class b_2 {
    public final s a;
    public c_2 b;

    public b_2(s adRequest) {
        a = adRequest;
    }

    public c_2 c() {
        return b;
    }
}
