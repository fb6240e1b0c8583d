// Stand-in for Xiaomi's ad mediation SDK's com.xiaomi.ad.mediation.MMAdConfig (not served): what
// an ad load is for, here the activity a reward video plays in.
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {
    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        rewardVideoActivity = activity;
    }
}
