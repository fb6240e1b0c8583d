// Stand-in for the ad SDK's image loader (internals of an ad SDK, not served): a drawable of the
// app by name, or an image file (no download here).
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class p {
    public static Bitmap a(Context context, String name) {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    public static Bitmap a(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
