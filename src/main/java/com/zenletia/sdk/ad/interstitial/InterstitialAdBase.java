package com.zenletia.sdk.ad.interstitial;

import com.zenletia.sdk.ad.AdEntry;

/**
 * Common base for interstitial ad instances; it is the sdk.f one under this package's name.
 */
public abstract class InterstitialAdBase extends com.zenletia.sdk.f.interstitial.InterstitialAdBase {
	public InterstitialAdBase(AdEntry entry) {
		super(entry);
	}
}
