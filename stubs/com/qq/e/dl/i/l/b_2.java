// Stand-in for the ad SDK's dynamic template (internals of an ad SDK, not served): keeps the data
// it is given (b, key by key), exposes its root view, and hands its events to its listener.
package com.qq.e.dl.i.l;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.n.h_2;
import com.qq.e.dl.i.j.c_2;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 {
    private final com.qq.e.dl.f.b_2 context;
    private final View root;
    public final JSONObject b = new JSONObject();
    private h_2 listener;

    public b_2(Context ctx, com.qq.e.dl.f.b_2 dlContext) {
        context = dlContext;
        root = new FrameLayout(ctx);
    }

    public com.qq.e.dl.f.b_2 a() {
        return context;
    }

    public View getRootView() {
        return root;
    }

    public void a(JSONObject data) {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                b.put(key, data.opt(key));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public void a(h_2 eventListener) {
        listener = eventListener;
    }

    /** The template's gesture or sensor event, handed to the listener if one is set. */
    public void a(c_2 event) {
        if (listener != null) {
            listener.b(event);
        }
    }
}
