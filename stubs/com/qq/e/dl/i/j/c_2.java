// Stand-in for the ad SDK's template event (internals of an ad SDK, not served): a is its kind
// (1, 4, 5: click or shake; 3: slide), c its payload, d the id of the view it came from.
package com.qq.e.dl.i.j;

import org.json.JSONObject;

public class c_2 {
    public final int a;
    public final JSONObject c;
    public final String d;

    public c_2(int kind, JSONObject payload, String viewId) {
        a = kind;
        c = payload;
        d = viewId;
    }
}
