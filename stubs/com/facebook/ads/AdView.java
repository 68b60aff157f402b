/*
 * Stand-in for Facebook Audience Network: AdView, a banner that shows a plain text made from its
 * placement id once loaded (on the main looper; no fill for an empty id).
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    /**
     * Answers on the next main-looper turn with no network request, and never calls
     * onLoggingImpression or onAdClicked, which the real AdView reports.
     */
    public void loadAd(AdViewLoadConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                config.listener.onError(this, AdError.NO_FILL);
                return;
            }
            TextView text = new TextView(getContext());
            text.setText("Ad " + placementId);
            text.setTextColor(android.graphics.Color.WHITE);
            addView(text, new LayoutParams(-1, (int) (adSize.height * getResources().getDisplayMetrics().density)));
            config.listener.onAdLoaded(this);
        });
    }

    @Override
    public void destroy() {
        removeAllViews();
    }

    public static class AdViewLoadConfig {
        AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
