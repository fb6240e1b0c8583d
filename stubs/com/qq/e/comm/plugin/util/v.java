// Stand-in for the ad SDK's device helper (internals of an ad SDK, not served): screen size in
// pixels (width, height).
package com.qq.e.comm.plugin.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Pair;

public class v {
    public static Pair<Integer, Integer> b() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }
}
