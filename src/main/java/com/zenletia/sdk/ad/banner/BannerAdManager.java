/*
 * Shows one banner on an activity. setPosition adds a black, full-width strip to the content view;
 * setAdProvider binds a provider from the same activity and takes the first pool's name as adKey.
 * loadAd then either shows the ad at once or preloads its pool. The provider reports back through
 * onGroupChanged, which shows the ad when its pool turns ready, and onAdDismissed, which removes
 * the strip once that ad is dismissed. Each setter may succeed only once.
 */
package com.zenletia.sdk.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdViewHolder;

public class BannerAdManager {
	private Activity activity;
	private BannerAdProvider provider;
	private AdViewHolder<BannerAdBase> adContainer;
	private ViewGroup container;
	private String adKey;
	private BannerAd ad;
	private boolean attached;

	public BannerAdManager(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Needs both a provider and a non-empty adKey. A READY group is shown at once; otherwise it is
	 * preloaded and onGroupChanged shows it later.
	 */
	private void loadAd() {
		if (provider == null || TextUtils.isEmpty(adKey)) {
			return;
		}
		// If findGroup returns null, nothing is loaded or shown.
		AdPool group = provider.findGroup(adKey);
		if (group != null) {
			if (group.getState() == AdPool.PoolState.READY) {
				ad = provider.createAd().setContainer(adContainer).setGroupKey(adKey).setPendingShow(false).show();
			} else {
				group.preload();
			}
		}
	}

	public BannerAdManager setPosition(BannerPosition position) {
		if (container != null) {
			throw new IllegalStateException("Repeat set container");
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// The strip is 50dp converted to pixels for this display, e.g. 150 px at density 3.0.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, dm);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp);
		switch (position) {
		case TOP:
			lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
			break;
		case BOTTOM:
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			break;
		}
		container = new FrameLayout(activity);
		container.setLayoutParams(lp);
		container.setBackgroundColor(Color.BLACK);
		adContainer = new CenteredViewHolder(container);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
		// Tells onAdDismissed that the strip sits in the content view and must be removed from it.
		attached = true;
		return this;
	}

	void onGroupChanged(AdPool group) {
		// Acts only while no ad is held and the changed pool is the one named by adKey; changes to
		// other pools are ignored.
		if (provider != null && ad == null && !TextUtils.isEmpty(adKey) && TextUtils.equals(group.getPoolName(), adKey)) {
			if (group.getState() == AdPool.PoolState.READY) {
				ad = provider.createAd().setContainer(adContainer).setGroupKey(adKey).setPendingShow(false).show();
			}
		}
	}

	void onAdDismissed(BannerAd ad) {
		if (provider != null && this.ad == ad) {
			// Other sessions, and states other than DISMISSED, are ignored. Clearing adKey
			// afterwards makes onGroupChanged and loadAd return early, so no second banner is
			// shown.
			if (ad.getState() == AdSession.SessionState.DISMISSED) {
				this.ad = null;
				if (attached) {
					ViewGroup content = activity.findViewById(android.R.id.content);
					content.removeView(container);
				}
				adKey = null;
			}
		}
	}

	public void setAdProvider(BannerAdProvider provider) {
		// The provider must belong to the activity this manager was built with.
		if (this.activity != provider.getHost().getActivity()) {
			throw new IllegalArgumentException("Other activity ad pool");
		}
		if (this.provider != null) {
			throw new IllegalStateException("Already have ad pool");
		}
		this.provider = provider;
		this.provider.setManager(this);
		// The banner pool's group (its config name) is the one to show.
		adKey = provider.getGroupCount() > 0 ? provider.getGroup(0).getPoolName() : null;
		if (this.ad != null) {
			this.ad.stop();
			this.ad = null;
		}
		loadAd();
	}

	/**
	 * Gives the ad view FrameLayout params with center gravity, so it sits in the middle of the
	 * strip.
	 */
	private static class CenteredViewHolder extends BannerViewHolder {
		CenteredViewHolder(ViewGroup parent) {
			super(parent);
		}

		@Override
		protected ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
			lp.gravity = Gravity.CENTER;
			return lp;
		}
	}
}
