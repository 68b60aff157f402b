/*
 * Provides the base for concrete banner instances. It reads its position from the provider that
 * owns its entry and supplies its view through getAdView. On show it binds into the container that
 * BannerAd set, turning the holder's attach and detach callbacks into shown and dismissed states.
 */
package com.zenletia.sdk.ad.banner;

import android.view.View;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdViewHolder;
import com.zenletia.sdk.ad.AdViewSource;

public abstract class BannerAdBase extends AdInstance implements AdViewSource {
	private BannerPosition position;

	public BannerAdBase(AdEntry entry) {
		super(entry);
		// The cast assumes the entry's controller is a BannerAdProvider; any other controller
		// throws ClassCastException here.
		this.position = ((BannerAdProvider) entry.getController()).getPosition();
	}

	@Override
	protected void hide() {
		if (container != null) {
			container.show();
		}
	}

	protected View view;
	@Override
	public View getAdView() {
		return view;
	}

	AdViewHolder<BannerAdBase> container;
	@Override
	protected void show() {
		// The container is set by BannerAd.onBeforeShow. Without it, showing reports an AdException with
		// code 1 instead of throwing.
		if (container == null) {
			fail(new AdException(1, "Ad container not set."), "Ad container not set.");
			return;
		}
		container.bind(this, new AdViewHolder.AttachListener() {
			@Override
			public void onAttached() {
				BannerAdBase.this.markShown();
			}

			@Override
			public void onDetached() {
				BannerAdBase.this.markDismissed();
			}
		});
	}
}
