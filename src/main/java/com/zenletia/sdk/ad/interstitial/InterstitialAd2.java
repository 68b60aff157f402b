package com.zenletia.sdk.ad.interstitial;

import com.zenletia.sdk.ad.AdPool2;
import com.zenletia.sdk.ad.AdSession;

/**
 * Session type for interstitials, created through InterstitialAdProvider.createAd.
 */
public class InterstitialAd2 extends AdSession<InterstitialAd2> {
	protected InterstitialAd2(AdPool2 provider) {
		super(provider);
	}
}
