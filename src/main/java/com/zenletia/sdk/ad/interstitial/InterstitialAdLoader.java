/*
 * Builds an in-page interstitial provider for an activity that logs its pools' state changes, and
 * finds a ready pool to make a session from.
 */
package com.zenletia.sdk.ad.interstitial;

import android.app.Activity;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.base.log.Logger;

public class InterstitialAdLoader {
	private Logger logger = new Logger("InterstitialAdLoader");
	public InterstitialAd findReadyAd(InterstitialAdProvider provider) {
		// Pools are checked in index order and the first READY one wins. The session is created
		// but not shown; null means no pool is ready.
		for (int i = 0, len = provider.getGroupCount(); i < len; i++) {
			AdPool group = provider.getGroup(i);
			if (group.getState() == AdPool.PoolState.READY) {
				return provider.createAd().setAutoDismiss(true).setGroupKey(group.getPoolName()).setPendingShow(false);
			}
		}
		return null;
	}

	public InterstitialAdProvider newProvider(Activity activity) {
		return (InterstitialAdProvider) new InterstitialAdProvider.Builder().setPurpose(AdPurpose.IN_PAGE).setActivity(activity).setListener(new AdController.SimplePoolListener() {
			@Override
			public void onGroupStateChanged(AdPool group, AdPool.PoolState from, AdPool.PoolState to) {
				logger.log("onTokenStateChange: " + group.getState());
			}
		}).build();
	}
}
