/*
 * Controls interstitial pools. It creates InterstitialAd sessions, reports a fixed type key, and
 * can only be built through its Builder.
 */
package com.zenletia.sdk.ad.interstitial;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

public class InterstitialAdProvider extends AdController {
	private InterstitialAdProvider() {
	}

	public InterstitialAd createAd() {
		return new InterstitialAd(this);
	}

	@Override
	public String getType() {
		return "9";
	}

	@Override
	public AdSession createSession() {
		return this.createAd();
	}

	public static class Builder extends PoolBuilder {
		protected InterstitialAdProvider createProvider() {
			return new InterstitialAdProvider();
		}

		@Override
		protected AdController buildType() {
			return createProvider();
		}
	}
}
