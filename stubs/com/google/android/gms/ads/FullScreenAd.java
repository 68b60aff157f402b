/*
 * Stand-in for Google Mobile Ads: the shared part of its interstitial, rewarded and app-open ads -
 * loading on the main looper and showing once as a plain dialog with a "Close" button.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenletia.stubs.AdDialog;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean used;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No fill for an empty ad unit id. */
    protected static <T extends FullScreenAd> void load(T ad, AdLoadCallback<? super T> loadCallback) {
        // Makes no network request, so an empty id is the only failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(((FullScreenAd) ad).adUnitId)) {
                loadCallback.onAdFailedToLoad(LoadAdError.noFill());
            } else {
                loadCallback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the dialog once; reward runs before the dismissal when its button closed it after display, not on back. */
    protected void show(Activity activity, Runnable reward) {
        // Needs a callback set first; with the real ads the callback is optional.
        if (used) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown."));
            return;
        }
        used = true;
        AdDialog.show(activity, adUnitId, () -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }, byButton -> {
            if (byButton && reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}
