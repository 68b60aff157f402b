/*
 * Stand-in for Google Mobile Ads: NativeAd, whose texts and icon colour are made from its ad unit
 * id; it has no rating and no video.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Headline " + adUnitId;
    }

    public String getBody() {
        return "Body " + adUnitId;
    }

    public String getCallToAction() {
        return "Install " + adUnitId;
    }

    public String getStore() {
        return "Store " + adUnitId;
    }

    public Double getStarRating() {
        return null;
    }

    /**
     * Never null here; the real getIcon(), like getBody() and getStore(), may return null.
     */
    public Image getIcon() {
        return new Image(new ColorDrawable(0xFF000000 | adUnitId.hashCode()));
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public void destroy() {
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
