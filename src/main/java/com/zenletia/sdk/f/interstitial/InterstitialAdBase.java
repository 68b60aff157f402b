package com.zenletia.sdk.f.interstitial;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;

/**
 * Common supertype for interstitial ads in this package; FacebookInterstitialAd extends it.
 */
public abstract class InterstitialAdBase extends AdInstance {

    public InterstitialAdBase(AdEntry entry) {
        super(entry);
    }
}
