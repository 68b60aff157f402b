/*
 * Adds no behaviour to AdSession; the protected constructor limits creation to this package and to
 * subclasses.
 */
package com.zenletia.sdk.ad.interstitial;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

/**
 * Session type for interstitials, created through InterstitialAdProvider.createAd.
 */
public class InterstitialAd extends AdSession<InterstitialAd> {
	protected InterstitialAd(AdController provider) {
		super(provider);
	}
}
