/*
 * Places a banner's view in a given parent. On init it sizes the view from the provider's layout
 * params and adds it; on show it removes it again.
 */
package com.zenletia.sdk.ad.banner;

import android.view.ViewGroup;

import com.zenletia.sdk.ad.AdViewHolder;

public class BannerViewHolder extends AdViewHolder<BannerAdBase> {
	private ViewGroup parent;

	public BannerViewHolder(ViewGroup parent) {
		if (parent == null) {
			throw new IllegalArgumentException("parent is null.");
		}
		this.parent = parent;
	}

	/**
	 * Subclasses override this to convert to the parent's own params type, as the centered
	 * FrameLayout holders do.
	 */
	protected ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
		return new ViewGroup.LayoutParams(params);
	}

	@Override
	protected void onInit() {
		ViewGroup.LayoutParams lp = createLayoutParams(((BannerAdProvider) getAd().getEntry().getController()).createLayoutParams());
		getView().setLayoutParams(lp);
		parent.addView(getView());
	}

	@Override
	protected void onShow() {
		parent.removeView(getView());
	}
}
