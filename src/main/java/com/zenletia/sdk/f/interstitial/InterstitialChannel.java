package com.zenletia.sdk.f.interstitial;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

/**
 * Pool for interstitial sessions; the private constructor leaves Creator as the only way to obtain
 * one.
 */
public class InterstitialChannel extends AdController {

    private InterstitialChannel() {
    }

    public InPageInterstitialAd createAd() {
        return new InPageInterstitialAd(this);
    }

    @Override
    public String getType() {
        return "2";
    }

    @Override
    public AdSession createSession() {
        return createAd();
    }

    @Override
    public long getTimeout() {
        // configured load time is in seconds; fall back to the default when not set
        float len = SdkCore.getInstance().getDataStore().getValue("interstitial_load_time").orDefault(0f);
        // For example, 2.5 gives 2500 ms. Zero, negative or unset values use the inherited
        // timeout, and values below 0.001 truncate to 0 ms.
        if (len > 0) {
            return (long) (len * 1000);
        }
        return super.getTimeout();
    }

    /**
     * Builder for the channel; a subclass can override create() to return a subclass of
     * InterstitialChannel.
     */
    public static class Creator extends AdController.PoolBuilder {

        protected InterstitialChannel create() {
            return new InterstitialChannel();
        }

        @Override
        protected AdController buildType() {
            return create();
        }
    }
}
