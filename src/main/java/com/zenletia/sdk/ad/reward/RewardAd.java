/*
 * Records, once the session is dismissed, whether its ad instance granted the reward. In-page
 * pools start the session with a pending show.
 */
package com.zenletia.sdk.ad.reward;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession;

public class RewardAd extends AdSession<RewardAd> {
	private boolean rewarded = false;

	RewardAd(AdController provider) {
		super(provider);
		if (getPool().getPurpose() == AdPurpose.IN_PAGE) {
			setPendingShow(true);
		}
	}

	@Override
	protected void onStateChange(SessionState ss) {
		super.onStateChange(ss);
		if (getState() == SessionState.DISMISSED) {
			AdInstance ins = getAd();
			// An instance that is not a RewardAdBase, or no instance at all, counts as not
			// rewarded; before dismissal, isRewarded stays false.
			this.rewarded = ins instanceof RewardAdBase ? (((RewardAdBase) ins).isRewarded()) : false;
		}
	}

	public boolean isRewarded() {
		return rewarded;
	}
}
