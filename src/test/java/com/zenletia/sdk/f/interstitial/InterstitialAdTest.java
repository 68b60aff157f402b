/*
 * Runs InPageInterstitialProvider against every network through the AdTests harness. Each show
 * reaches SHOWN and writes one statistics log, and closing makes the session DISMISSED. A
 * dismissed session stays dismissed. An empty placement id fails every network's first pool entry.
 */
package com.zenletia.sdk.f.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdTest {

    @After
    public void tearDown() {
        // Resets the shared ad state so that the next test boots afresh.
        AdTests.reset();
    }

    /**
     * Boots an activity with the ads config built from the given suffix and returns an
     * auto-loading in-page provider; the last test passes "" to get empty placement ids.
     */
    private InPageInterstitialProvider provider(String extra) {
        Activity activity = AdTests.boot(AdTests.ads("2", extra)).get();
        return (InPageInterstitialProvider) new InPageInterstitialProvider.Creator().setActivity(activity)
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(true).build();
    }

    @Test
    public void showsAndDismissesFromEachNetwork() {
        InPageInterstitialProvider provider = provider("-in");
        for (String network : AdTests.NETWORKS) {
            // Counts the statistics log lines before the show, so each show must add exactly one.
            int impressions = ShadowLog.getLogsForTag("Zenletia.AdStatistics").size();
            InPageInterstitialAd ad = provider.createAd().setGroupKey(network).show();
            // Loading and showing complete only while the harness idles the loopers.
            AdTests.idle();
            assertEquals(network, SessionState.SHOWN, ad.getState());
            assertEquals(network, impressions + 1, ShadowLog.getLogsForTag("Zenletia.AdStatistics").size());
            AdTests.close(true);
            assertEquals(network, SessionState.DISMISSED, ad.getState());
        }
    }

    @Test
    public void dismissedSessionIsNotShownAgain() {
        InPageInterstitialAd ad = provider("-in").createAd().setGroupKey("s_1").show();
        AdTests.idle();
        AdTests.close(true);
        // Calling showAd on a dismissed session leaves it DISMISSED.
        assertEquals(SessionState.DISMISSED, ad.showAd().getState());
    }

    @Test
    public void emptyPlacementIdFailsTheLoad() {
        InPageInterstitialProvider provider = provider("");
        // Auto-load runs for every network on idle; each first entry fails, and its pool falls
        // back to NONE.
        AdTests.idle();
        for (String network : AdTests.NETWORKS) {
            AdPool group = provider.findGroup(network);
            assertEquals(network, AdEntry.EntryState.FAILED, group.getEntry(0).getState());
            assertEquals(network, AdPool.PoolState.NONE, group.getState());
        }
    }
}
