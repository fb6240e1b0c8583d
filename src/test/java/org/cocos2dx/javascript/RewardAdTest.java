/*
 * Tests AdMediatorWrapper reward-ad loading, showing, reloading and teardown through the scripts
 * it sends, and the splash ad's stored priority through the AdMediator log.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.service.admediator.AdMediatorWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RewardAdTest {

    private static long count(String event) {
        return Script.scripts().stream().filter(s -> s.equals(Script.event(event, ""))).count();
    }

    @Test
    public void rewardAdLoadsPlaysThroughAndReloads() {
        Script.start();
        AdMediatorWrapper.showRewardAd();
        // Before initAllAd nothing is loaded, so showing gives no reward.
        assertEquals(0, count("onRewarded"));

        AdMediatorWrapper.initAllAd("x");
        assertEquals(1, count("onRewardedVideoLoaded"));
        assertTrue(AdMediatorWrapper.hasRewardVideoLoaded());

        AdMediatorWrapper.showRewardAd();
        assertEquals(1, count("onRewarded"));
        assertEquals(1, count("onRewardedVideoClosed"));
        // Showing uses up the loaded ad, so a second show gives no further reward until a reload.
        assertFalse(AdMediatorWrapper.hasRewardVideoLoaded());
        AdMediatorWrapper.showRewardAd();
        assertEquals(1, count("onRewarded"));

        AdMediatorWrapper.reloadRewardAds();
        assertEquals(2, count("onRewardedVideoLoaded"));
        assertTrue(AdMediatorWrapper.hasRewardVideoLoaded());

        AdMediatorWrapper.handleOnDestroy();
        assertFalse(AdMediatorWrapper.hasRewardVideoLoaded());
        // After handleOnDestroy a reload loads nothing, leaving the loaded count at two.
        AdMediatorWrapper.reloadRewardAds();
        assertEquals(2, count("onRewardedVideoLoaded"));
    }

    @Test
    public void splashReadsTheSavedPriority() {
        Script.start();
        AdMediatorWrapper.saveSplashAdLocal("a");
        AdMediatorWrapper.showSplashAd();
        AdMediatorWrapper.removeSplashAdLocal();
        AdMediatorWrapper.showSplashAd();
        String read = "showSplashAd priorityStr = ";
        // The priority read is "no" before anything is saved, then the saved "a", then "no" again
        // after removal.
        assertEquals(List.of(read + "no", read + "a", read + "no"), ShadowLog.getLogsForTag("AdMediator").stream()
                .map(l -> l.msg).filter(m -> m.startsWith(read)).collect(Collectors.toList()));
    }
}
