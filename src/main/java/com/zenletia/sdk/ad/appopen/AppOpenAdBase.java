/*
 * Adds nothing to InterstitialAdBase: an app-open ad instance is built on the interstitial base
 * and hands its AdEntry straight through.
 */
package com.zenletia.sdk.ad.appopen;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.f.interstitial.InterstitialAdBase;

/**
 * Base of app-open ad instances: the interstitial base of the type "9" pool (InterstitialAdProvider).
 */
public abstract class AppOpenAdBase extends InterstitialAdBase {
	public AppOpenAdBase(AdEntry entry) {
		super(entry);
	}
}
