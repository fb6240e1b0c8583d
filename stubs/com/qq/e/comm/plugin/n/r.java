// Stand-in for the ad SDK's template video views (internals of an ad SDK, not served): b_2 wraps
// the player under the tag "GDTDLVideoView"; a() tells whether it keeps its own scale mode.
package com.qq.e.comm.plugin.n;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.plugin.k0.g.e_2;

public class r {
    public static class b_2 extends FrameLayout {
        public final e_2 d;
        private final boolean ownScale;

        public b_2(Context context, e_2 player, boolean ownScale) {
            super(context);
            d = player;
            this.ownScale = ownScale;
            setTag("GDTDLVideoView");
            addView(player);
        }

        public boolean a() {
            return ownScale;
        }
    }
}
