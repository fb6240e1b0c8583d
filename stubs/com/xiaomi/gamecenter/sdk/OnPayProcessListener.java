// Stand-in for the Xiaomi game center SDK's com.xiaomi.gamecenter.sdk.OnPayProcessListener (not
// served): how miUniPay answers.
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
