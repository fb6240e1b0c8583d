// Stand-in for Xiaomi's ad mediation SDK's
// com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener (not served): how
// MiMoNewSdk.init answers.
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
