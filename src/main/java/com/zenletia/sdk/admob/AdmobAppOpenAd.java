/*
 * Wraps a loaded AppOpenAd as an AppOpenAdBase. The static load asks AppOpenAdManager for an ad,
 * using the unit id taken from the config extra. On success it builds the wrapper and hands it to
 * the callback; on failure it turns the LoadAdError into an AdException for the callback. The
 * constructor hooks the full-screen callback so that showing, failing to show and dismissal drive
 * markShown, fail and markDismissed on the base class.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.admob.AppOpenAdManager;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.appopen.AppOpenAdBase;
import com.zenletia.sdk.base.log.Logger;

public class AdmobAppOpenAd extends AppOpenAdBase {
    public static final Logger logger = new Logger("AdmobAppOpenAd");
    public AppOpenAd appOpenAd;

    public AdmobAppOpenAd(AdEntry entry, AppOpenAd appOpenAd) {
        super(entry);
        this.appOpenAd = appOpenAd;
        // The callback is set in the constructor, so every instance reports its show state before
        // show can be called on it.
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                markShown();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when fullscreen content failed to show.
                logger.error("onAdFailedToShowFullScreenContent: " + adError);
                AdException exception = AdmobSdkLib.buildError(adError);
                // A show failure goes to fail with the exception built by
                // AdmobSdkLib.buildError.
                fail(exception, exception.getMessage());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                markDismissed();
            }
        });
    }

    @Override
    public void onRelease() {
        // Clearing the reference after the base release drops the wrapper's hold on the loaded ad,
        // so show must not be called after release.
        super.onRelease();
        appOpenAd = null;
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        Activity activity = entry.getController().getHost().getActivity();
        String unitId = entry.getConfig().getExtra();
        logger.info("load: " + entry.getConfig());
        AppOpenAdManager.loadAppOpenAd(activity, unitId, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd appOpenAd) {
                logger.info("onAdLoaded: " + entry.getConfig());
                AdmobAppOpenAd ad = new AdmobAppOpenAd(entry, appOpenAd);
                callback.onSuccess(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logger.error(String.format("onAppOpenAdFailedToLoad: %s >> %s", entry.getConfig(), loadAdError));
                AdException exception = AdmobSdkLib.buildError(loadAdError);
                callback.onError(exception, exception.getMessage());
            }
        });
    }

    @Override
    public void show() {
        // The activity is looked up at show time rather than kept from load, so the entry's
        // current host activity is used.
        Activity activity = getEntry().getController().getHost().getActivity();
        appOpenAd.show(activity);
    }

    @Override
    public void hide() {
    }
}
