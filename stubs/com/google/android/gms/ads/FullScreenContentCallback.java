/* Stand-in for Google Mobile Ads: FullScreenContentCallback, a full-screen ad's events; X() follows onAdShowedFullScreenContent. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void X() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
