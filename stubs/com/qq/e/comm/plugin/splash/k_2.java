// Stand-in for the ad SDK's splash helpers (internals of an ad SDK, not served): e() tells whether
// the ad shows its "gxb" text instead of the shake hint.
package com.qq.e.comm.plugin.splash;

import com.qq.e.comm.plugin.d0.w;

public class k_2 {
    public static boolean e(w adItem) {
        return adItem.l().optBoolean("gxb");
    }
}
