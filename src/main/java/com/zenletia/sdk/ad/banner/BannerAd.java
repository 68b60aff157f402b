/*
 * Carries the holder an ad should be shown in, and hands it to the ad instance just before showing
 * so the instance can bind its view there.
 */
package com.zenletia.sdk.ad.banner;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdViewHolder;

public class BannerAd extends AdSession<BannerAd> {
	private AdViewHolder<BannerAdBase> container;

	BannerAd(AdController provider) {
		super(provider);
	}

	public BannerAd setContainer(AdViewHolder<BannerAdBase> container) {
		this.container = container;
		// The holder hears about this session at once; BannerContainer builds its strip on that
		// call.
		container.onEvent(this);
		return this;
	}

	@Override
	protected void onBeforeShow(AdInstance instance) {
		super.onBeforeShow(instance);
		((BannerAdBase) instance).container = this.container;
	}
}
