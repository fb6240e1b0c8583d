// Stand-in for the ad SDK's interaction texts (internals of an ad SDK, not served): the "gxb"
// title and text, and the shake hint, from the ad's data.
package com.qq.e.comm.plugin.w;

import android.content.Context;
import android.util.Pair;

import com.qq.e.comm.plugin.d0.w;

public class d_2 {
    public static Pair<String, String> a(Context context, w adItem) {
        return new Pair<>(adItem.l().optString("gxbTitle"), adItem.l().optString("gxbText"));
    }

    public static String b(w adItem) {
        return adItem.l().optString("shakeText");
    }
}
