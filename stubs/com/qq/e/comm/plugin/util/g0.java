// Stand-in for the ad SDK's JSON builder (internals of an ad SDK, not served), over org.json.
package com.qq.e.comm.plugin.util;

import org.json.JSONException;
import org.json.JSONObject;

public class g0 {
    private final JSONObject a;

    public g0() {
        this(new JSONObject());
    }

    public g0(JSONObject json) {
        a = json;
    }

    public g0 a(String key, Object value) {
        try {
            a.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public JSONObject a() {
        return a;
    }
}
