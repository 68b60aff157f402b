/*
 * Covers rewarded sessions on the three networks: a reward is granted only when the ad is closed
 * with its button, and an s_2 display error does not reach the load callback. It also checks how
 * the s_7 loader queues loads, holds one ad per slot and handles a playback error. Network
 * listeners are fetched with ReflectionHelpers and called as the network would. provider boots
 * afresh with u_3 units built from the given extra.
 */
package com.zenletia.sdk.ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;
import com.zenletia.sdk.facebook.FacebookRewardedVideoAd;
import com.zenletia.sdk.mopub.MopubRewardedVideoAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardAdTest {

    @After
    public void tearDown() {
        AdTests.reset();
    }

    @Test
    public void rewardedOnlyWhenClosedAfterShowing() {
        Activity activity = AdTests.boot(AdTests.ads("3", "-rv")).get();
        RewardAdProvider provider = (RewardAdProvider) new RewardAdProvider.Builder().setActivity(activity)
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(true).build();
        for (String network : AdTests.NETWORKS) {
            for (boolean button : new boolean[]{true, false}) {
                // Auto-load is on, so show can be called at once and the ad appears after idle.
                RewardAd ad = provider.createAd().setGroupKey(network).show();
                AdTests.idle();
                assertEquals(network, SessionState.SHOWN, ad.getState());
                AdTests.close(button);
                assertEquals(network, SessionState.DISMISSED, ad.getState());
                // Closing with back dismisses the session but must leave it unrewarded.
                assertEquals(network + " closed by button: " + button, button, RewardAdProvider.isRewardedAd(ad));
            }
        }
    }

    @Test
    public void facebookDisplayErrorLeavesTheLoadResultAlone() {
        Activity activity = AdTests.boot(AdTests.ads("3", "-rv")).get();
        RewardAdProvider provider = (RewardAdProvider) new RewardAdProvider.Builder().setActivity(activity)
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build();
        // The array lets the anonymous recorder hand the loaded ad back to the test.
        final FacebookRewardedVideoAd[] ad = new FacebookRewardedVideoAd[1];
        AdTests.Recorder load = new AdTests.Recorder() {
            public void onSuccess(AdInstance data) {
                ad[0] = (FacebookRewardedVideoAd) data;
            }
        };
        FacebookRewardedVideoAd.loadAd(provider.findGroup("s_2").getEntry(0), load);
        AdTests.idle();
        ad[0].show();
        ((AdListener) ReflectionHelpers.getField(ad[0].rewardedVideoAd, "listener")).onError(ad[0].rewardedVideoAd, AdError.NO_FILL);
        assertNull(load.error);
    }

    private RewardAdProvider provider(String extra) {
        return (RewardAdProvider) new RewardAdProvider.Builder().setActivity(AdTests.boot(AdTests.ads("3", extra)).get())
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build();
    }

    @Test
    public void mopubLoadFailureFailsEveryQueuedLoad() {
        AdEntry entry = provider("").findGroup("s_7").getEntry(0);
        AdTests.Recorder first = new AdTests.Recorder(), second = new AdTests.Recorder();
        // Both loads are queued on the same entry, and each must receive an error once the load
        // fails.
        MopubRewardedVideoAd.loadAd(entry, first);
        MopubRewardedVideoAd.loadAd(entry, second);
        AdTests.idle();
        assertNotNull(first.error);
        assertNotNull(second.error);
    }

    @Test
    public void mopubSlotHoldsOneAdUntilItIsReleased() {
        AdEntry entry = provider("-rv").findGroup("s_7").getEntry(0);
        final List<AdInstance> ads = new ArrayList<>();
        AdTests.Recorder load = new AdTests.Recorder() {
            public void onSuccess(AdInstance data) {
                ads.add(data);
            }
        };
        // Two loads for one entry: only the first completes while the slot holds its ad.
        MopubRewardedVideoAd.loadAd(entry, load);
        MopubRewardedVideoAd.loadAd(entry, load);
        AdTests.idle();
        assertEquals(1, ads.size());
        ((MopubRewardedVideoAd) ads.get(0)).onRelease();
        AdTests.idle();
        assertEquals(2, ads.size());
    }

    @Test
    public void mopubPlaybackErrorEndsTheShow() {
        RewardAd ad = provider("-rv").createAd().setGroupKey("s_7").load();
        AdTests.idle();
        ad.show();
        ((MoPubRewardedVideoListener) ReflectionHelpers.getStaticField(MoPubRewardedVideos.class, "listener"))
                .onRewardedVideoPlaybackError("s_7-rv", MoPubErrorCode.NO_FILL);
        assertEquals(SessionState.DISMISSED, ad.getState());
    }
}
