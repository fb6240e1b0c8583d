// Stand-in for the ad SDK's video player view (internals of an ad SDK, not served): a VideoView
// with a completion callback and a scale mode.
package com.qq.e.comm.plugin.k0.g;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

public class e_2 extends VideoView {
    public r b;

    public e_2(Context context) {
        super(context);
    }

    public void a(p callback) {
        setOnCompletionListener(callback);
    }

    public void a(r scale) {
        b = scale;
    }

    /** Called after pause on focus loss; this stand-in holds nothing more to let go of. */
    public void h() {
    }

    public interface p extends MediaPlayer.OnCompletionListener {
    }

    public enum r {
        CROP, CENTER_CROP
    }
}
