// Stand-in for the ad SDK's dynamic template engine (internals of an ad SDK, not served): hooks
// the splash view calls in its b() and g().
package com.qq.e.dl;

public interface c_2 {
    void b();

    void c();
}
