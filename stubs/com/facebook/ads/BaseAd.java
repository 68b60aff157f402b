/*
 * Stand-in for Facebook Audience Network: the shared part of its interstitial, rewarded and native
 * ads - loading on the main looper and the plain full-screen dialog.
 */
package com.facebook.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;

import java.util.function.Consumer;

abstract class BaseAd implements Ad {
    final Context context;
    final String placementId;
    AdListener listener;
    boolean loaded;

    BaseAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** No fill for an empty placement id. */
    void load(AdListener adListener) {
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /**
     * Shows a loaded ad once as a dialog with a "Close" button (id android.R.id.closeButton);
     * closed gets true when that button closed it after it was displayed, false when cancelled.
     */
    boolean show(Runnable displayed, Consumer<Boolean> closed) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        Button close = new Button(context);
        close.setId(android.R.id.closeButton);
        close.setText("Close");
        boolean[] shown = {false};
        close.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                closed.accept(shown[0]);
            }
        });
        dialog.setTitle("Ad " + placementId);
        dialog.setContentView(close);
        dialog.setOnShowListener(d -> {
            shown[0] = true;
            if (listener != null) {
                displayed.run();
            }
        });
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                closed.accept(false);
            }
        });
        dialog.show();
        return true;
    }
}
