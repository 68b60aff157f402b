/*
 * Stand-in for Google Mobile Ads: AdView, a banner that shows a plain text made from its ad unit
 * id at its ad size once loaded (on the main looper; no fill for an empty id).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // An unset or empty ad unit id gives no fill here, while the real loadAd throws if the
            // size or id is unset.
            if (TextUtils.isEmpty(adUnitId)) {
                adListener.onAdFailedToLoad(LoadAdError.noFill());
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad " + adUnitId);
            text.setTextColor(android.graphics.Color.WHITE);
            addView(text, new LayoutParams(adSize.width, adSize.height));
            adListener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
