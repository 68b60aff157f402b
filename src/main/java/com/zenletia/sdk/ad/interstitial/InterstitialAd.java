package com.zenletia.sdk.ad.interstitial;

import com.zenletia.sdk.ad.AdPool2;
import com.zenletia.sdk.ad.AdSession;

/**
 * Session type for interstitials, created through InterstitialAdProvider.createAd.
 */
public class InterstitialAd extends AdSession<InterstitialAd> {
	protected InterstitialAd(AdPool2 provider) {
		super(provider);
	}
}
