// Stand-in for Xiaomi's ad mediation SDK's com.xiaomi.ad.mediation.rewardvideoad.MMAdReward (not
// served): the reward handed over when a reward video has played through.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
