// Stand-in for the ad SDK's ad types (internals of an ad SDK, not served).
package com.qq.e.comm.plugin.b;

public enum f_2 {
    SPLASH
}
