/*
 * Supplies AdController with a type key, a load timeout and sessions, each session a fresh
 * InPageInterstitialAd tied to this provider; Creator builds the provider itself.
 */
package com.zenletia.sdk.f.interstitial;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

/**
 * Pool for interstitial sessions; the private constructor leaves Creator as the only way to obtain
 * one.
 */
public class InPageInterstitialProvider extends AdController {

    private InPageInterstitialProvider() {
    }

    public InPageInterstitialAd createAd() {
        return new InPageInterstitialAd(this);
    }

    @Override
    public String getType() {
        // The same fixed type key for every instance.
        return "2";
    }

    @Override
    public AdSession createSession() {
        // Each call builds a new ad, so sessions never share state through this method.
        return createAd();
    }

    /**
     * The setting is read from the data store on each call, so a changed value applies to the next
     * load.
     */
    @Override
    public long getTimeout() {
        // configured load time is in seconds; fall back to the default when not set
        float len = SdkCore.getInstance().getDataStore().get("interstitial_load_time").getFloat(0f);
        // For example, 2.5 gives 2500 ms. Zero, negative or unset values use the inherited
        // timeout, and values below 0.001 truncate to 0 ms.
        if (len > 0) {
            return (long) (len * 1000);
        }
        return super.getTimeout();
    }

    /**
     * Builder for the provider; a subclass can override create() to return a subclass of
     * InPageInterstitialProvider.
     */
    public static class Creator extends AdController.PoolBuilder {

        protected InPageInterstitialProvider create() {
            return new InPageInterstitialProvider();
        }

        @Override
        protected AdController buildType() {
            return create();
        }
    }
}
