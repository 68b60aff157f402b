/*
 * Drives AdPool groups through a test channel whose loads stay pending until the test answers
 * them, so loading, caching, timeouts and lifecycle handling can be checked one step at a time.
 * Every test boots the SDK with interstitial units in group g, listed under both u_2 and u_3, and
 * builds an auto-loading in-page interstitial provider. Time moves only when the main looper is
 * idled by hand.
 */
package com.zenletia.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.reward.RewardAdProvider;
import com.zenletia.sdk.f.interstitial.InPageInterstitialAd;
import com.zenletia.sdk.f.interstitial.InPageInterstitialProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdPoolTest {
    /**
     * Set by pool; tests pause, resume and destroy it to reach the providers' lifecycle handling.
     */
    private ActivityController<Activity> controller;
    /**
     * Created after boot so it registers with the fresh AdManager; its entries list records every
     * load in request order.
     */
    private AdTests.TestChannel channel;

    @After
    public void tearDown() {
        AdTests.reset();
    }

    /** Interstitial units of the test channel in group "g" with these priorities. */
    private InPageInterstitialProvider pool(String extra, int... priorities) {
        // For priorities 1, 5 this builds
        // {"name":"g","source":"s_t","extra":"k1","priority":1},{... "extra":"k5","priority":5},
        // with the comma skipped before the first unit.
        StringBuilder units = new StringBuilder();
        for (int p : priorities) {
            units.append(units.length() == 0 ? "" : ",").append("{\"name\":\"g\",\"source\":\"s_t\",\"extra\":\"k")
                    .append(p).append("\",\"priority\":").append(p).append("}");
        }
        // The same units go under u_2 and u_3, so a reward provider built later in a test finds
        // group g too.
        controller = AdTests.boot("\"ads\":{\"u_2\":[" + units + "],\"u_3\":[" + units + "]}" + extra);
        channel = new AdTests.TestChannel();
        return (InPageInterstitialProvider) new InPageInterstitialProvider.Creator().setActivity(controller.get())
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(true).build();
    }

    @Test
    public void entriesByPriorityAndFirstThreeDecide() {
        // Priorities given as 1, 5, 3, 4, 2 must come back sorted highest first, and all five are
        // requested at once.
        AdPool group = pool("", 1, 5, 3, 4, 2).findGroup("g");
        for (int i = 0; i < 5; i++) {
            assertEquals(5 - i, group.getEntry(i).getConfig().getPriority());
        }
        assertEquals(5, channel.entries.size());
        // A success on the last request alone leaves the group LOADING; only after the first three
        // requests fail does it become READY.
        channel.answer(4, true);
        assertEquals(AdPool.PoolState.LOADING, group.getState());
        for (int i = 0; i < 3; i++) {
            channel.answer(i, false);
        }
        assertEquals(AdPool.PoolState.READY, group.getState());
    }

    @Test
    public void readyEntriesReloadAfterCacheTimeOrFiveMinutes() {
        // cache_time 2 for u_2 acts in seconds: the ready ad is reloaded at 2000 ms, not at 1999.
        pool(",\"cache_time\":{\"u_2\":2}", 1);
        channel.answer(0, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(1, channel.entries.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, channel.entries.size());

        // The reward provider reaches group g through u_3, which has no cache_time, so its ready
        // entry, request 2, is reloaded only after five minutes.
        AdPool group = new RewardAdProvider.Builder().setActivity(controller.get())
                .setPurpose(AdPurpose.IN_PAGE).build().findGroup("g");
        channel.answer(2, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(group.getEntry(0), channel.entries.get(3));
    }

    @Test
    public void requestTimesOutAfterTheFormatsLoadTime() {
        // interstitial_load_time 1 gives the interstitial request a 1 s timeout, while the reward
        // session started at the same moment fails only at 999 + 1 + 1999 + 1 = 3000 ms.
        InPageInterstitialProvider pool = pool(",\"interstitial_load_time\":1", 1);
        AdController rewards = new RewardAdProvider.Builder().setActivity(controller.get()).setPurpose(AdPurpose.IN_PAGE).build();
        AdTests.Recorder request = new AdTests.Recorder();
        // The request uses the provider's own timeout and reports its failure message to the
        // Recorder.
        pool.findGroup("g").request(request, pool.getTimeout());
        AdSession<?> reward = rewards.createSession().setGroupKey("g").load();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(null, request.message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("Load timeout", request.message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(SessionState.LOADING, reward.getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(SessionState.FAILED, reward.getState());
    }

    @Test
    public void missingGroupAndNoAdsUserFail() {
        InPageInterstitialProvider pool = pool("", 1);
        // A group key with no configured group fails at once instead of waiting.
        assertEquals(SessionState.FAILED, pool.createAd().setGroupKey("none").load().getState());

        AdInstance ad = channel.answer(0, true);
        // With the user.noAds hook answering true, a load on a group that already holds a ready ad
        // fails and that ad is released.
        SdkCore.getInstance().registerHook("user.noAds", new SdkCore.SdkHook() {
            public boolean acceptBoolean(boolean value) {
                return true;
            }
        });
        InPageInterstitialAd session = pool.createAd().setGroupKey("g").load();
        assertEquals(SessionState.FAILED, session.getState());
        assertTrue(channel.released.contains(ad));

        // A request queued while the group loads is refused the same way once an ad is ready.
        session = pool.createAd().setGroupKey("g").load();
        assertEquals(SessionState.LOADING, session.getState());
        // Answers the most recent pending load, the one the queued session is waiting on.
        ad = channel.answer(channel.entries.size() - 1, true);
        assertEquals(SessionState.FAILED, session.getState());
        assertTrue(channel.released.contains(ad));
    }

    @Test
    public void activityPauseResumeDestroyDrivePools() {
        InPageInterstitialProvider pool = pool("", 1);
        AdPool group = pool.findGroup("g");
        channel.answer(0, false);
        // While paused, preload sends no request after the failed first load; resume then issues
        // the second one.
        controller.pause();
        group.preload();
        assertEquals(1, channel.entries.size());
        controller.resume();
        assertEquals(2, channel.entries.size());
        AdInstance ad = channel.answer(1, true);
        // Destroying the activity must destroy the provider and release its ready ad.
        controller.pause().stop().destroy();
        assertTrue(pool.isDestroyed());
        assertTrue(channel.released.contains(ad));
    }
}
