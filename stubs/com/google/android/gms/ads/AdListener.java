/* Stand-in for Google Mobile Ads: AdListener, the events of a banner or native ad (all optional). */
package com.google.android.gms.ads;

/**
 * The real class also has onAdImpression.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
