/*
 * Stand-in for MoPub: MoPubView, a banner that shows a plain text made from its ad unit id once
 * loaded (on the main looper; no fill for an empty id).
 */
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private MoPubAdSize adSize;
    private BannerAdListener listener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(MoPubAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /** The outcome goes to the listener set when it arrives. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad " + adUnitId);
            text.setTextColor(android.graphics.Color.WHITE);
            int height = adSize.height < 0 ? -1 : (int) (adSize.height * getResources().getDisplayMetrics().density);
            // Each load adds one more TextView, and no click, expand or collapse event is ever
            // sent; MoPub's banner replaces its shown ad and reports those.
            addView(text, new LayoutParams(-1, height));
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }

    /** Banner heights in dp; MATCH_VIEW fills the view. */
    public enum MoPubAdSize {
        HEIGHT_50(50), HEIGHT_90(90), HEIGHT_250(250), HEIGHT_280(280), MATCH_VIEW(-1);

        final int height;

        MoPubAdSize(int height) {
            this.height = height;
        }
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
