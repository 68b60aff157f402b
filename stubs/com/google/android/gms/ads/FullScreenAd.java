/*
 * Stand-in for Google Mobile Ads: the shared part of its interstitial, rewarded and app-open ads -
 * loading on the main looper and showing once as a plain dialog with a "Close" button.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean used;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No fill for an empty ad unit id. */
    protected static <T extends FullScreenAd> void load(T ad, AdLoadCallback<? super T> loadCallback) {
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

    /**
     * Shows the dialog (its button has id android.R.id.closeButton); reward runs before the
     * dismissal when the button closed it after it was displayed, not when it was cancelled.
     */
    protected void show(Activity activity, Runnable reward) {
        if (used) {
            callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad was already shown."));
            return;
        }
        used = true;
        Dialog dialog = new Dialog(activity);
        Button close = new Button(activity);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        boolean[] shown = {false};
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (shown[0] && reward != null) {
                reward.run();
            }
            callback.onAdDismissedFullScreenContent();
        });
        dialog.setTitle("Ad " + adUnitId);
        dialog.setContentView(close);
        dialog.setOnShowListener(d -> {
            shown[0] = true;
            callback.onAdShowedFullScreenContent();
            callback.X();
        });
        dialog.setOnCancelListener(d -> callback.onAdDismissedFullScreenContent());
        dialog.show();
    }
}
