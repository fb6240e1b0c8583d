// Stand-in for the ad SDK's template load report (internals of an ad SDK, not served): logs the
// load and the fallback when no template could be made.
package com.qq.e.comm.plugin.n;

import android.util.Log;

import com.qq.e.comm.plugin.b.f_2;
import com.qq.e.comm.plugin.d0.s;
import com.qq.e.dl.f.b_2;

public class g_2 {
    public static void a(boolean fallback, b_2 dlContext, f_2 adType, s adRequest) {
        Log.i("GDTDL", (fallback ? "fallback " : "load ") + adType);
    }
}
