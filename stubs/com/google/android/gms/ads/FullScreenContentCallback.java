/* Stand-in for Google Mobile Ads: FullScreenContentCallback, a full-screen ad's events; onAdImpression() follows onAdShowedFullScreenContent. */
package com.google.android.gms.ads;

/**
 * The real class also has onAdClicked.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
