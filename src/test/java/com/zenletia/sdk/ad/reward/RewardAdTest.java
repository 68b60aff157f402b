package com.zenletia.sdk.ad.reward;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
        RewardAdProvider provider = (RewardAdProvider) new RewardAdProvider.Builder().setContext(activity)
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(true).build();
        for (String network : AdTests.NETWORKS) {
            for (boolean button : new boolean[]{true, false}) {
                RewardAd ad = provider.createAd().setGroupKey(network).show2();
                AdTests.idle();
                assertEquals(network, SessionState.SHOWN, ad.getState());
                AdTests.close(button);
                assertEquals(network, SessionState.DISMISSED, ad.getState());
                assertEquals(network + " closed by button: " + button, button, RewardAdProvider.isRewardedAd(ad));
            }
        }
    }
}
