/*
 * Boots with u_9 units for each network and checks that only s_1 loads and shows an app open ad
 * through InterstitialAdLoader, dismissed by its close button. s_2 and s_7 stay in NONE, and a
 * direct load on them must fail with code 11.
 */
package com.zenletia.sdk.ad.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppOpenAdTest {

    @After
    public void tearDown() {
        AdTests.reset();
    }

    @Test
    public void admobShowsAppOpenAdOthersAnswerCode11() throws Exception {
        Activity activity = AdTests.boot(AdTests.ads("9", "-open")).get();
        InterstitialAdLoader loader = new InterstitialAdLoader();
        InterstitialAdProvider provider = loader.newProvider(activity);
        // No load is asked for, yet after idle the s_1 group is expected to be READY.
        AdTests.idle();
        assertEquals(AdPool.PoolState.READY, provider.findGroup("s_1").getState());

        InterstitialAd ad = loader.findReadyAd(provider).show();
        AdTests.idle();
        assertEquals(SessionState.SHOWN, ad.getState());
        AdTests.close(true);
        assertEquals(SessionState.DISMISSED, ad.getState());

        for (String network : new String[]{"s_2", "s_7"}) {
            assertEquals(network, AdPool.PoolState.NONE, provider.findGroup(network).getState());
            AdTests.Recorder load = new AdTests.Recorder();
            // Loading directly through AdManager exposes the error code those networks report for
            // this format.
            AdManager.getInstance().loadAd(provider.findGroup(network).getEntry(0), load);
            assertEquals(network, 11, AdTests.code(load.error));
        }
    }
}
