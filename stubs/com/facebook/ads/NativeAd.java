/* Stand-in for Facebook Audience Network: NativeAd, whose texts are made from its placement id (no rating). */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

public class NativeAd extends BaseAd {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public NativeLoadAdConfig buildLoadAdConfig() {
        return new NativeLoadAdConfig();
    }

    /**
     * Never calls onMediaDownloaded, which the real NativeAd sends once its media is ready.
     */
    public void loadAd(NativeLoadAdConfig config) {
        load(config.listener);
    }

    public String getAdHeadline() {
        return "Headline " + placementId;
    }

    public String getAdBodyText() {
        return "Body " + placementId;
    }

    public String getAdCallToAction() {
        return "Install " + placementId;
    }

    public NativeAdBase.Rating getAdStarRating() {
        return null;
    }

    /** Shows the icon, a colour made from the placement id; the stand-in tracks no interaction. */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        iconView.setImageDrawable(new ColorDrawable(0xFF000000 | placementId.hashCode()));
    }

    public static class NativeLoadAdConfig {
        NativeAdListener listener;

        public NativeLoadAdConfig withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return this;
        }
    }
}
