// Stand-in for the ad SDK's ad request (internals of an ad SDK, not served): a is the dynamic
// template the ad asks for, null when it has none.
package com.qq.e.comm.plugin.d0;

public class s {
    public String a;
}
