/*
 * Controls reward pools. It makes RewardAd sessions, reports a fixed type key, can take its load
 * timeout from the data store, and is built only through Builder.
 */
package com.zenletia.sdk.ad.reward;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdSession;

public class RewardAdProvider extends AdController {
	private RewardAdProvider() {
	}

	public static boolean isRewardedAd(AdSession session) {
		// Any session that is not a RewardAd, including null, reads as not rewarded.
		if (session instanceof RewardAd) {
			return ((RewardAd) session).isRewarded();
		}
		return false;
	}

	public RewardAd createAd() {
		return new RewardAd(this);
	}

	@Override
	public String getType() {
		return "3";
	}

	@Override
	public AdSession createSession() {
		return this.createAd();
	}

	@Override
	public long getTimeout() {
		float secs = SdkCore.getInstance().getDataStore().get("reward_load_time").getFloat(0);
		// A stored value of 1.5 seconds gives 1500 ms; 0 or less keeps the base timeout.
		if (secs > 0) {
			return (long) (secs * 1000);
		}
		return super.getTimeout();
	}

	public static class Builder extends PoolBuilder {
		protected RewardAdProvider createProvider() {
			return new RewardAdProvider();
		}

		@Override
		protected AdController buildType() {
			return createProvider();
		}
	}
}
