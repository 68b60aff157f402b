/*
 * Abstract base for interstitial ads that only passes its entry up to AdInstance.
 */
package com.zenletia.sdk.f.interstitial;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;

public abstract class InterstitialAdBase extends AdInstance {

    public InterstitialAdBase(AdEntry entry) {
        super(entry);
    }
}
