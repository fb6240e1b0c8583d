/*
 * Loads and shows one rewarded video at a time through the Xiaomi mediation SDK and forwards load,
 * reward, close and error events to AdMediatorWrapper. configureSdk creates the loader and
 * initAllAd initializes the SDK once, loading the first ad when that init succeeds. configureSdk
 * has to run before that success callback, or loadRewardAd would use a null loader. Showing an ad
 * clears the loaded flag, so reloadRewardAds must run before another ad can be shown.
 */
package org.cocos2dx.javascript.mymisdk;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.service.admediator.AdMediatorWrapper;

public class MyMiAdSdk {

    private static final String TAG = "MyMiAdSdk";

    public static final String mAppId = "YOUR_MI_APP_ID";

    public static final String mRewardAdUnitId = "YOUR_REWARD_AD_UNIT_ID"; // 激励视频广告位id

    private Activity mActivity;
    private MMAdRewardVideo mRewardVideoAd;
    private MMRewardVideoAd mAd;
    /**
     * Static, so it is shared across instances, while the loader and the ad object belong to each
     * instance.
     */
    private static boolean isAdLoaded = false;

    /**
     * Ensures initAllAd initializes the SDK at most once per instance.
     */
    private boolean isInit = false;

    public MyMiAdSdk(AppActivity activity) {
        mActivity = activity;
    }

    private void loadRewardAd() {
        MMAdConfig mmAdConfig = new MMAdConfig();
        mmAdConfig.setRewardVideoActivity(mActivity);
        // The result arrives asynchronously. On success the ad is stored and the mediator is told;
        // on failure only the flag is cleared and the mediator gets no event.
        mRewardVideoAd.load(mmAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                LogUtil.e(TAG, "onAdLoadFailed err: " + mmAdError);
                isAdLoaded = false;

            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onRewardVideoAdLoaded: " + mmRewardVideoAd);
                // A null ad is ignored, leaving both the stored ad and the flag as they were.
                if (mmRewardVideoAd != null) {
                    mAd = mmRewardVideoAd;
                    isAdLoaded = true;
                    AdMediatorWrapper.onADLoad();

                }
            }
        });
    }

    public void configureSdk() {
        mRewardVideoAd = new MMAdRewardVideo(mActivity, mRewardAdUnitId);
        mRewardVideoAd.onCreate();
    }

    public void handleOnDestroy() {
        LogUtil.e(TAG, "handleOnDestroy");
        // Nothing is released unless an ad has loaded; with no ad, the loader is kept.
        if (mRewardVideoAd != null && mAd != null) {
            mAd.destroy();
            mAd = null;
            mRewardVideoAd = null;
        }
    }

    public boolean hasRewardVideoLoaded() {
        // All three must hold. showRewardAd clears the flag but keeps mAd, so a shown ad does not
        // count as loaded until a new load succeeds.
        return mRewardVideoAd != null && mAd != null && isAdLoaded;
    }

    /**
     * 初始化所有广告
     */
    public void initAllAd() {
        if (isInit) {
            return;
        }
        // Set before the SDK call, so a failed init is not retried by later calls.
        isInit = true;
        LogUtil.d(TAG, "initAllAd");
        MiMoNewSdk.init(mActivity, mAppId, "focus plant", new MIMOAdSdkConfig.Builder()
                // 设置 debug 开关
                .setDebug(false)
                // 设置测试环境开关
                .setStaging(false)
                // 创建配置
                .build(), new IMediationConfigInitListener() {
            @Override
            public void onFailed(int code) {
                LogUtil.d(TAG, "mediation config init failed");
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "mediation config init success");
                // The first load waits for the mediation config; on failure only a log line is
                // written and no ad loads.
                loadRewardAd();
            }
        });
    }

    /**
     * 重载激励视频广告
     */
    public void reloadRewardAds() {
        LogUtil.e(TAG, "reloadRewardAds");
        // Does nothing before configureSdk or after handleOnDestroy has cleared the loader.
        if (mRewardVideoAd == null) {
            return;
        }
        loadRewardAd();
    }

    /**
     * 播放激励视频广告
     */
    public void showRewardAd() {

        // Returns silently, so the caller gets no mediator callback when no ad is ready.
        if (!hasRewardVideoLoaded()) {
            return;
        }

        // Attached before showAd. Reward, close and error are forwarded to the mediator; the other
        // events are only logged.
        mAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onAdShown");
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                LogUtil.d(TAG, "onAdReward");
                AdMediatorWrapper.onReward();
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onAdClosed");
                AdMediatorWrapper.onADClosed();
            }

            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                LogUtil.e(TAG, "onAdError err: " + mmAdError);
                AdMediatorWrapper.onVideoAdError();
            }

            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onAdVideoSkipped");
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                LogUtil.d(TAG, "onAdVideoComplete");
            }
        });

        mAd.showAd(mActivity);
        // Cleared right after showing starts, so the same ad cannot be shown twice.
        isAdLoaded = false;
    }

}
