/*
 * Singleton facade over MyMiAdSdk. configureSdk creates and configures that SDK for the activity
 * and then runs the splash check. The reward-ad and lifecycle methods forward to it. A splash
 * priority string is kept in private SharedPreferences under "priorityStr"; it is written and
 * removed here and read in showSplashAd, with "no" when nothing is stored.
 */
package org.cocos2dx.javascript.service.admediator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LogUtil;
import org.cocos2dx.javascript.mymisdk.MyMiAdSdk;

public class AdMediator {

    private static final String TAG = "AdMediator";
    private static final String PREFERENCE_FILE_KEY = "com.norsanix.focusplant.shared_preferences";
    private static AdMediator instance;
    /**
     * Static and set only by configureSdk, so every method that forwards to it needs configureSdk
     * to have run first.
     */
    private static MyMiAdSdk miAdSdk;
    private SharedPreferences mSharedPreferences;
    public AdMediator() {}
    public static AdMediator getInstance() {
        if (instance == null) {
            instance = new AdMediator();
        }
        return instance;
    }

    public void configureSdk(AppActivity activity) {
        miAdSdk = new MyMiAdSdk(activity);
        miAdSdk.configureSdk();

        showSplashAd(activity);
    }

    public void handleOnDestroy() {
        miAdSdk.handleOnDestroy();
    }
    /**
     * The code argument is only logged; MyMiAdSdk.initAllAd takes no arguments.
     */
    public void initAllAd(String code) {
        LogUtil.d(TAG, "initAllAd priorityCNStr = " + code);
        miAdSdk.initAllAd();
    }


    public boolean hasRewardVideoLoaded() {
        return miAdSdk.hasRewardVideoLoaded();
    }

    public void reloadRewardAds() {
        miAdSdk.reloadRewardAds();
    }

    public void removeSplashAdLocal() {

        // Reads AdMediatorWrapper.app, so AdMediatorWrapper.init must have run. commit writes
        // synchronously and blocks until the change is stored.
        mSharedPreferences = AdMediatorWrapper.app.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.remove("priorityStr");
        editor.commit();
    }
    public void saveSplashAdLocal(String priorityStr) {

        mSharedPreferences = AdMediatorWrapper.app.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("priorityStr", priorityStr);
        editor.commit();
    }

    public void showRewardAd() {
        LogUtil.d(TAG, "showRewardAd");
        miAdSdk.showRewardAd();

    }


    public void showSplashAd(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        // Yields "no" when nothing has been saved, or after removeSplashAdLocal has cleared the
        // key.
        String priorityStr = mSharedPreferences.getString("priorityStr", "no");
        LogUtil.d(TAG, "showSplashAd priorityStr = " + priorityStr);
         if (priorityStr.equals("no")) {

        } else {

        }

    }
    public void showBannerAd() {}
    public void hideBannerAd() {}
    public void showNativeAd() {}
    public void hideNativeAd() {}
    public void showInterstitialAd() {}
    public void hideInterstitialAd() {}
    public void runTestAd() {}
}
