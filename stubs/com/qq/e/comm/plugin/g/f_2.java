// Stand-in for the ad SDK's ad object (internals of an ad SDK, not served): h is its interaction
// kind (2: shake that reports its peak acceleration).
package com.qq.e.comm.plugin.g;

public class f_2 {
    public int h;
}
