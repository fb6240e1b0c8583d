// Stand-in for Xiaomi's ad mediation SDK's com.xiaomi.ad.mediation.mimonew.MiMoNewSdk (not
// served), an ad service, so a plain one: init succeeds.
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        listener.onSuccess();
    }
}
