/* Stand-in for Facebook Audience Network: InterstitialAd, shown as a plain dialog. */
package com.facebook.ads;

import android.content.Context;

import com.zenletia.stubs.AdDialog;

public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        load(config.listener);
    }

    /**
     * Returns nothing and does not check that the ad has loaded; the real show() returns a
     * boolean.
     */
    public void show() {
        InterstitialAdListener adListener = (InterstitialAdListener) listener;
        AdDialog.show(context, placementId, () -> {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }, byButton -> adListener.onInterstitialDismissed(this));
    }

    public static class InterstitialLoadAdConfig {
        InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
