/*
 * Builds its own strip for a banner. When a session is first handed over, onEvent adds a
 * FrameLayout to the activity's content view, placed at the top or bottom by the provider's
 * position and painted with the chosen background. onInit then nests a BannerViewHolder in that
 * strip and binds the ad into it, relaying attach and detach to this holder. onShow passes the
 * call to the nested holder, then removes the strip and drops both.
 */
package com.zenletia.sdk.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdViewHolder;

public class BannerContainer extends AdViewHolder<BannerAdBase> {
	private BannerViewHolder viewHolder;

	public BannerContainer() {
		// Defaults to black. setBackgroundColor affects only strips built after the call, since
		// onEvent reads the background then.
		setBackgroundColor(Color.BLACK);
	}

	@Override
	protected void onInit() {
		// Binding happens once per strip; later calls return early.
		if (viewHolder != null) {
			return;
		}
		viewHolder = new BannerViewHolder(container) {
			@Override
			protected ViewGroup.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(params);
				lp.gravity = Gravity.CENTER;
				return lp;
			}
		};

		viewHolder.bind(getAd(), new AdViewHolder.AttachListener() {
			@Override
			public void onAttached() {
				BannerContainer.this.onAttach();
			}

			@Override
			public void onDetached() {
				BannerContainer.this.onDetach();
			}
		});
	}

	private Rect bounds = new Rect();
	private Drawable background;
	public void setBackgroundColor(int c) {
		this.background = new ColorDrawable(c);
	}

	private FrameLayout container;
	private int width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int gravity = Gravity.CENTER_HORIZONTAL;

	@Override
	public void onEvent(AdSession session) {
		// Only one strip exists at a time; while it is up, later sessions reuse it.
		if (container != null) {
			return;
		}

		BannerAdProvider pool = (BannerAdProvider) session.getPool();
		Activity activity = pool.getHost().getActivity();
		ViewGroup root = activity.findViewById(android.R.id.content);
		container = new FrameLayout(activity);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.gravity = gravity;
		// TOP or BOTTOM is ORed into the horizontal gravity, e.g. CENTER_HORIZONTAL | BOTTOM for a
		// bottom banner.
		switch (pool.getPosition()) {
			case TOP:
				lp.gravity = gravity | Gravity.TOP;
				break;
			case BOTTOM:
				lp.gravity = gravity | Gravity.BOTTOM;
				break;
		}
		container.setBackground(background);

		root.addView(container, lp);
	}

	@Override
	protected void onShow() {
		if (viewHolder != null) {
			viewHolder.show();
		}
		// The strip is detached and cleared here with its holder, so the next event builds a fresh
		// one and the next bind binds into it.
		if (container != null) {
			((ViewGroup) container.getParent()).removeView(container);
			container = null;
			viewHolder = null;
		}
	}
}
