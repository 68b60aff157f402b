/* Stand-in for MoPub: MoPubInterstitial, loaded on the main looper and shown as a plain dialog. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenletia.stubs.AdDialog;

public class MoPubInterstitial {
    private final Activity activity;
    private final String adUnitId;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** No fill for an empty ad unit id. */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            } else {
                listener.onInterstitialLoaded(this);
            }
        });
    }

    /**
     * Shows the dialog whether or not a load succeeded, and never calls onInterstitialClicked;
     * MoPub's show returns false when no ad is ready.
     */
    public void show() {
        AdDialog.show(activity, adUnitId, () -> listener.onInterstitialShown(this),
                byButton -> listener.onInterstitialDismissed(this));
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
