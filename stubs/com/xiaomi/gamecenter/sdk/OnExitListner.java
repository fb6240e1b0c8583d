// Stand-in for the Xiaomi game center SDK's com.xiaomi.gamecenter.sdk.OnExitListner (sic; not
// served): how miAppExit answers.
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
