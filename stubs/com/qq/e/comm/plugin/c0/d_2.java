// Stand-in for the ad SDK's compliance info (internals of an ad SDK, not served): the ad's
// MIIT app info text, empty when it has none.
package com.qq.e.comm.plugin.c0;

import com.qq.e.comm.plugin.d0.w;

public class d_2 {
    public static String a(w adItem) {
        return adItem.l().optString("miitInfo");
    }
}
