/*
 * Loads a Facebook native ad and wraps it in a FacebookNativeAd. The wrapper's createView and
 * bindView hand it to the NativeAdTemplate in the inherited adapter field for rendering. The load
 * listener reports the first outcome to the callback and then forwards clicks to the wrapper.
 * Impressions and media downloads are only logged. Releasing the wrapper destroys the SDK ad and
 * nulls it, so getNativeAd returns null afterwards.
 */
package com.zenletia.sdk.facebook;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.page.nativead.NativeAdBase;

/**
 * Native ad whose view is built and bound by the NativeAdTemplate held in the inherited adapter
 * field.
 */
public class FacebookNativeAd extends NativeAdBase<NativeAdTemplate> {

    public static final Logger LOG = new Logger("FacebookNativeAd");

    public NativeAd nativeAd;

    public FacebookNativeAd(AdEntry entry, NativeAd nativeAd) {
        super(entry);
        this.nativeAd = nativeAd;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * NativeAdRenderer reads text and rating through this and registers views with it; it returns
     * null after release.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * NativeAdTemplate.bind does nothing unless a subclass overrides it.
     */
    @Override
    public void bindView() {
        adapter.bind(this);
    }

    /**
     * Returns whatever the adapter's render builds; with NativeAdRenderer, that is the root view
     * after its required views have been checked.
     */
    @Override
    public View createView() {
        return adapter.render(this);
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        Activity activity = entry.getController().getHost().getActivity();
        AdConfig config = entry.getConfig();
        NativeAd nativeAd = new NativeAd(activity, config.getExtra());
        NativeAd.NativeLoadAdConfig loadConfig = nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            // Only onError checks this flag; onAdLoaded clears it unconditionally, so an error
            // arriving after load is just logged.
            private boolean first = true;
            private FacebookNativeAd owner;

            @Override
            public void onAdLoaded(Ad ad) {
                LOG.info("onAdLoaded: " + config);
                first = false;
                owner = new FacebookNativeAd(entry, nativeAd);
                callback.onSuccess(owner);
            }

            @Override
            public void onAdClicked(Ad ad) {
                LOG.info("onAdClicked: " + config);
                // Before a load owner is null and the click is dropped.
                if (owner != null) {
                    owner.notifyClick();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.info("onLoggingImpression: " + config);
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                LOG.info("onMediaDownloaded: " + config);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                LOG.info("onError: " + config);
                String msg = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
                LOG.error(msg);
                if (first) {
                    first = false;
                    // Uses code 6 with the SDK error code as payload, the same scheme as the
                    // banner and interstitial loaders.
                    AdException exception = new AdException(6, msg);
                    exception.setPayload(adError.getErrorCode());
                    callback.onError(exception, msg);
                }
            }
        }).build();
        // Returns immediately; the result arrives through the listener.
        nativeAd.loadAd(loadConfig);
    }
}
