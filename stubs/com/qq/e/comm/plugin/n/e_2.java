// Stand-in for the ad SDK's dynamic template factory (internals of an ad SDK, not served): makes
// the template context for a request, and a template when the request names one.
package com.qq.e.comm.plugin.n;

import android.content.Context;

import com.qq.e.comm.plugin.d0.s;
import com.qq.e.dl.f.b_2;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    public static e_2 a() {
        return INSTANCE;
    }

    public b_2 a(s adRequest) {
        return new b_2(adRequest);
    }

    public com.qq.e.dl.i.l.b_2 a(Context context, b_2 dlContext, Object extra) {
        return dlContext.a.a == null ? null : new com.qq.e.dl.i.l.b_2(context, dlContext);
    }
}
