/*
 * Controls banner pools. It creates BannerAd sessions, keeps the configured size and position, and
 * turns the size into layout params for the ad view. It passes pool and session changes on to the
 * BannerAdManager set through setManager, and turns off auto-loading on every cached entry. Its
 * load timeout can come from the data store. Instances come only from Builder, which defaults to
 * full width, wrapped height and TOP.
 */
package com.zenletia.sdk.ad.banner;

import android.view.ViewGroup;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdSession;

public class BannerAdProvider extends AdController {
	private int width, height;
	private BannerPosition type;

	private BannerAdProvider() {
	}

	public BannerAd createAd() {
		return new BannerAd(this);
	}

	public int getWidth() {
		return width;
	}

	@Override
	public String getType() {
		// The type is the configured position's key, so TOP and BOTTOM providers report different
		// types.
		return type.getKey();
	}

	// -1 means wrap content, 0 means match parent, anything else is a size in pixels
	public ViewGroup.LayoutParams createLayoutParams() {
		// With the Builder defaults (0, -1), w is MATCH_PARENT and h is WRAP_CONTENT; setSize(320,
		// 50) gives 320 by 50 pixels.
		int w = getWidth() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (getWidth() == 0 ? ViewGroup
				.LayoutParams.MATCH_PARENT : getWidth());
		int h = getHeight() == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (getHeight() == 0 ? ViewGroup
				.LayoutParams.MATCH_PARENT : getHeight());
		return new ViewGroup.LayoutParams(w, h);
	}

	@Override
	public AdSession createSession() {
		return this.createAd();
	}

	@Override
	protected String buildCacheKey() {
		// Joins the purpose key and TOP's key with an underscore, whatever position this provider
		// was built with.
		return getPurpose().getKey() + "_" + BannerPosition.TOP.getKey();
	}

	private BannerAdManager manager;

	@Override
	protected void onGroupChanged(AdPool group, AdPool.PoolState oldState) {
		super.onGroupChanged(group, oldState);
		// The manager is set through setManager from BannerAdManager.setAdProvider; without one,
		// events stop here.
		if (manager != null) {
			manager.onGroupChanged(group);
		}
	}

	void setManager(BannerAdManager manager) {
		this.manager = manager;
	}

	@Override
	protected void onSessionChanged(AdSession ad, AdSession.SessionState oldState) {
		super.onSessionChanged(ad, oldState);
		if (manager != null) {
			// Every session change is passed on, and the manager drops all but a dismissed ad of
			// its own. The cast assumes the session is a BannerAd.
			manager.onAdDismissed((BannerAd) ad);
		}
	}

	@Override
	protected void loadCache() {
		super.loadCache();
		// Runs after the base cache load, so every entry of each loaded pool is set not to
		// auto-load.
		for (int i = 0; i < getGroupCount(); i++) {
			AdPool group = getGroup(i);
			for (int j = 0; j < group.getEntryCount(); j++) {
				group.getEntry(j).setAutoLoad(false);
			}
		}
	}

	@Override
	public long getTimeout() {
		float secs = SdkCore.getInstance().getDataStore().get("banner_load_time").getFloat(0);
		if (secs > 0) {
			// A stored value of 2.5 gives 2500 ms; a value of 0 or below keeps the base timeout.
			return (long) (secs * 1000);
		}
		return super.getTimeout();
	}

	public static class Builder extends PoolBuilder {
		/**
		 * In createLayoutParams, width 0 maps to match parent and height -1 to wrap content.
		 */
		private int width = 0, height = -1;
		private BannerPosition type = BannerPosition.TOP;

		protected BannerAdProvider createProvider() {
			BannerAdProvider provider = new BannerAdProvider();
			provider.width = width;
			provider.height = height;
			provider.type = type;
			return provider;
		}

		public Builder setType(BannerPosition type) {
			// Rejecting null keeps getType and getPosition from returning or dereferencing null.
			if (type == null) {
				throw new IllegalArgumentException("type is null.");
			}
			this.type = type;
			return this;
		}

		public Builder setSize(int width, int height) {
			this.width = width;
			this.height = height;
			return this;
		}

		@Override
		protected AdController buildType() {
			return this.createProvider();
		}
	}

	public BannerPosition getPosition() {
		return type;
	}

	public int getHeight() {
		return height;
	}
}
