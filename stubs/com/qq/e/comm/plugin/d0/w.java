// Stand-in for the ad SDK's ad item (internals of an ad SDK, not served): the ad's JSON data and
// the video facts the splash view reads.
package com.qq.e.comm.plugin.d0;

import com.qq.e.comm.plugin.g.f_2;

import org.json.JSONObject;

public class w extends f_2 {
    public final JSONObject a = new JSONObject();
    public boolean b;
    public int c;
    public int d;

    public JSONObject l() {
        return a;
    }

    /** Whether the video is cropped to fill. */
    public boolean Q0() {
        return b;
    }

    /** Video height. */
    public int B0() {
        return c;
    }

    /** Video width. */
    public int F0() {
        return d;
    }
}
