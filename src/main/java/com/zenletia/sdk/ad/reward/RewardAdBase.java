/*
 * Provides the base for reward instances. Subclasses set the protected rewarded flag, which
 * RewardAd reads once its session is dismissed.
 */
package com.zenletia.sdk.ad.reward;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;

public abstract class RewardAdBase extends AdInstance {
	protected boolean rewarded = false;

	public RewardAdBase(AdEntry entry) {
		super(entry);
		RewardAdProvider provider = (RewardAdProvider) entry.getController();
	}

	public boolean isRewarded() {
		return rewarded;
	}
}
