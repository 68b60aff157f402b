/* Stand-in for Facebook Audience Network: the shared part of its full-screen and native ads, loading on the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

abstract class BaseAd implements Ad {
    final Context context;
    final String placementId;
    AdListener listener;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** No fill for an empty placement id. */
    void load(AdListener adListener) {
        // Makes no network request and never reports onAdClicked, which real ads send on a tap.
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    /** The stand-in holds nothing to release. */
    @Override
    public void destroy() {
    }
}
