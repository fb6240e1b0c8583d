// Stand-in for the Xiaomi game center SDK's com.xiaomi.gamecenter.sdk.OnLoginProcessListener (not
// served): how miLogin answers.
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo miAccountInfo);
}
