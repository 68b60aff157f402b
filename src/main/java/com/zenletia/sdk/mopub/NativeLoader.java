/*
 * Listens for the result of one MoPub native request. A failure is logged and passed to the
 * callback as an AdException with code 6 and the MoPub int code as payload. A success builds the
 * ad view and attaches an EventListener that reads this loader's config, logger and nativeAd. It
 * then hands the new MoPubNativeAd to the callback.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;
import android.view.View;

import com.mopub.nativeads.AdapterHelper;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.ViewBinder;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.base.log.Logger;

public final class NativeLoader implements MoPubNative.MoPubNativeNetworkListener {
    public final AdConfig config;
    public final Activity activity;
    public final AdEntry entry;
    public final LoadCallback<AdInstance> callback;
    public Logger logger;
    /**
     * Set on load before the callback runs, and EventListener destroys it on a click; it stays
     * null if the load failed.
     */
    public MoPubNativeAd nativeAd;

    {
        logger = new Logger("MopubNativeAd");
    }

    public NativeLoader(AdConfig config, Activity activity, AdEntry entry, LoadCallback<AdInstance> callback) {
        this.config = config;
        this.activity = activity;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public void onNativeFail(NativeErrorCode errorCode) {
        String error = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
        logger.error(error);
        AdException exception = new AdException(6, error);
        exception.setPayload(errorCode.getIntCode());
        callback.onError(exception, error);
    }

    @Override
    public void onNativeLoad(NativeAd nativeAd) {
        logger.log("onNativeLoad: " + config);
        EventListener eventListener = new EventListener(this);

        AdapterHelper adapterHelper = new AdapterHelper(activity, 0, 2);
        View nativeView = adapterHelper.getAdView(null, null, nativeAd, new ViewBinder.Builder(0).build());

        // The listener is attached before the wrapper exists, so a click can find nativeAd still
        // null until the next line runs.
        nativeAd.setMoPubNativeEventListener(eventListener);
        this.nativeAd = new MoPubNativeAd(entry, nativeAd, nativeView);
        callback.onSuccess(this.nativeAd);
    }
}
