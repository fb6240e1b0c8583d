/*
 * Static bridge between the game's script side and AdMediator. Request methods forward to the
 * AdMediator singleton, and the on... callbacks report ad events back to script. init must be
 * called first, because it stores the activity in app, which showSplashAd and AdMediator's
 * preference methods read. Each callback posts a Runnable to the Cocos2d-x GL thread, and that
 * Runnable calls AppActivity.InfoToJs with a fixed event name and an empty payload. Events
 * therefore reach script later, not on the thread that reported them.
 */
package org.cocos2dx.javascript.service.admediator;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.lib.Cocos2dxHelper;

public class AdMediatorWrapper {
    private static final String TAG = "AdMediatorWrapper";
    /**
     * Public because AdMediator reads it to open its SharedPreferences; null until init runs.
     */
    public static AppActivity app;


    public static void handleOnDestroy() {
        AdMediator.getInstance().handleOnDestroy();
    }
    public static void init(AppActivity activity) {
        app = activity;
        // configureSdk also runs the splash check with this activity, so saved splash settings are
        // read during init.
        AdMediator.getInstance().configureSdk(activity);
    }

    /**
     * The string is logged here and again in AdMediator, but it does not reach the ad SDK.
     */
    public static void initAllAd(String priorityCNStr) {
        LogUtil.d(TAG, "initAllAd priorityCNStr = " + priorityCNStr);
        AdMediator.getInstance().initAllAd(priorityCNStr);
    }

    public static boolean hasRewardVideoLoaded() {
        return AdMediator.getInstance().hasRewardVideoLoaded();
    }

    public static void runTestAd() {
        AdMediator.getInstance().runTestAd();
    }

    public static void reloadRewardAds() {
        AdMediator.getInstance().reloadRewardAds();
    }

    public static void removeSplashAdLocal() {
        AdMediator.getInstance().removeSplashAdLocal();
    }
    public static void saveSplashAdLocal(String priorityStr) {
        AdMediator.getInstance().saveSplashAdLocal(priorityStr);
    }

    public static void showRewardAd() {
        LogUtil.d(TAG, "showRewardAd");
        AdMediator.getInstance().showRewardAd();
    }


    /**
     * The event is queued with runOnGLThread, so InfoToJs runs on the GL thread instead of the ad
     * SDK's calling thread.
     */
    public static void onReward(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onRewarded", "");
            }
        });
    }
    /**
     * Event names differ from method names: this sends "onRewardedVideoLoaded", and script
     * listeners must match that string, not the Java method name.
     */
    public static void onADLoad(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onRewardedVideoLoaded", "");
            }
        });
    }
    /**
     * Sends "onRewardedVideoClosed".
     */
    public static void onADClosed(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onRewardedVideoClosed", "");
            }
        });
    }

    /**
     * Sends "onRewardedVideoShown".
     */
    public static void onADShow(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onRewardedVideoShown", "");
            }
        });
    }

    /**
     * Sends "onVideoAdError".
     */
    public static void onVideoAdError(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onVideoAdError", "");
            }
        });
    }

    /**
     * Separate from onReward: this sends "onRewardedVideoFinished", while onReward sends
     * "onRewarded".
     */
    public static void onADFinished(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onRewardedVideoFinished", "");
            }
        });

    }

    /**
     * Sends "splashOnHide".
     */
    public static void onSplashOnHide(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("splashOnHide", "");
            }
        });
    }

    /**
     * The interstitial events use their own names, "onInterstitialAdClosed" and
     * "onInterstitialAdError", apart from the rewarded-video ones.
     */
    public static void onInterstitialAdClosed(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onInterstitialAdClosed", "");
            }
        });
    }

    public static void onInterstitialAdError(){
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.InfoToJs("onInterstitialAdError", "");
            }
        });
    }


    /**
     * Uses the activity stored by init; before init, app is null and AdMediator.showSplashAd
     * cannot open its preferences.
     */
    public static void showSplashAd(){ AdMediator.getInstance().showSplashAd(app); }
    public static void showBannerAd(){ AdMediator.getInstance().showBannerAd(); }
    public static void hideBannerAd(){ AdMediator.getInstance().hideBannerAd(); }
    public static void showNativeAd(){ AdMediator.getInstance().showNativeAd(); }
    public static void hideNativeAd(){ AdMediator.getInstance().hideNativeAd(); }
    public static void showInterstitialAd(){ AdMediator.getInstance().showInterstitialAd(); }
    public static void hideInterstitialAd(){ AdMediator.getInstance().hideInterstitialAd(); }
}
