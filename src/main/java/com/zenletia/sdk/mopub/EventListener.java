/*
 * Receives impression and click events for one loaded native ad and logs them with the loader's
 * config; a click also destroys the wrapped ad through the loader that created this listener.
 */
package com.zenletia.sdk.mopub;

import android.view.View;

import com.mopub.nativeads.NativeAd;

public class EventListener implements NativeAd.MoPubNativeEventListener {
    public final NativeLoader loader;

    public EventListener(NativeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onImpression(View view) {
        loader.logger.log("onImpression: " + loader.config);
    }

    @Override
    public void onClick(View view) {
        loader.logger.log("onClick: " + loader.config);
        if (loader.nativeAd != null) {
            MoPubNativeAd.destroyNow(loader.nativeAd);
        }
    }
}
