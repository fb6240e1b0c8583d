// Stand-in for the ad SDK's manager and its settings (internals of an ad SDK, not served): f()
// gives the settings, here kept in the manager; a(key, default) reads an int setting.
package com.qq.e.comm.plugin.a0;

import org.json.JSONObject;

public class a {
    private static final a INSTANCE = new a();
    public final JSONObject b = new JSONObject();

    public static a d() {
        return INSTANCE;
    }

    public a f() {
        return this;
    }

    public int a(String key, int defaultValue) {
        return b.optInt(key, defaultValue);
    }
}
