/*
 * Ad channel that makes sure the MoPub SDK is initialized before any load and then sends each load
 * hook to a MoPub ad type. loadAdWithCallback rejects entries with no unit type, initializes
 * through the shared MopubInitializer, and on success passes the entry to the inherited loader.
 * Four of the hooks wrap their load in initThenRun, so each one also waits for initialization and
 * reports a failed initialization to its callback with code 6. onExclusiveLoad fails at once with
 * code 11 and does no initialization.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;

import com.zenletia.internal.sdk.ads.AdLoader;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.internal.sdk.mopub.MopubInitializer;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;

public class MopubAdChannel extends AdLoader {

    public MopubAdChannel() {
        super("s_7");
    }

    @Override
    public void loadAdWithCallback(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        // A null type fails with code 5 before any activity lookup or SDK initialization takes
        // place.
        if (entry.getConfig().getType() == null) {
            AdException exception = new AdException(5, "Unit type is null.");
            callback.onError(exception, "Unit type is null.");
            return;
        }
        final Activity activity = entry.getController().getHost().getActivity();
        MopubInitializer.getInstance().initialize(activity, new MopubInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                // Qualified super call: inside the anonymous callback a bare super would refer to
                // InitCallback's parent, not AdLoader.
                MopubAdChannel.super.loadAdWithCallback(entry, callback);
            }

            @Override
            public void onFailure() {
                AdException exception = new AdException(6, "Initial mopub failed.");
                callback.onError(exception, "Initial mopub failed.");
            }
        });
    }

    /**
     * The runnable runs only in onSuccess. On failure the loader never runs, and the callback gets
     * the same code-6 error that loadAdWithCallback uses.
     */
    private void initThenRun(final Runnable runnable, final AdEntry entry, final LoadCallback<AdInstance> callback) {
        Activity activity = entry.getController().getHost().getActivity();
        MopubInitializer.getInstance().initialize(activity, new MopubInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                runnable.run();
            }

            @Override
            public void onFailure() {
                AdException exception = new AdException(6, "Initial mopub failed.");
                callback.onError(exception, "Initial mopub failed.");
            }
        });
    }

    @Override
    public void onAbortLoad(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        initThenRun(new Runnable() {
            @Override
            public void run() {
                // onAbortLoad loads a banner, onWaitLoad a rewarded video, onQueuedLoad a native
                // ad and onNoLimitLoad an interstitial.
                MoPubBannerAd.loadAd(entry, callback);
            }
        }, entry, callback);
    }

    @Override
    public void onWaitLoad(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        initThenRun(new Runnable() {
            @Override
            public void run() {
                MopubRewardedVideoAd.loadAd(entry, callback);
            }
        }, entry, callback);
    }

    @Override
    public void onQueuedLoad(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        initThenRun(new Runnable() {
            @Override
            public void run() {
                MoPubNativeAd.loadAd(entry, callback);
            }
        }, entry, callback);
    }

    @Override
    public void onNoLimitLoad(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        initThenRun(new Runnable() {
            @Override
            public void run() {
                MopubInterstitialAd.loadAd(entry, callback);
            }
        }, entry, callback);
    }

    @Override
    public void onExclusiveLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        String errorMsg = "Mopub channel unsupported app open ad";
        AdException ex = new AdException(11, errorMsg);
        callback.onError(ex, errorMsg);
    }
}
