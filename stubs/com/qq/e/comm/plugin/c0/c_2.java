// Stand-in for the ad SDK's window-focus watcher (internals of an ad SDK, not served): b_2 is
// told when the ad's window gains or loses focus.
package com.qq.e.comm.plugin.c0;

public class c_2 {
    public interface b_2 {
        void a(boolean hasFocus);
    }
}
