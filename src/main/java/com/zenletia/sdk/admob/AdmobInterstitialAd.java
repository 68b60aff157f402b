/*
 * Loads an InterstitialAd for an entry and wraps it as an InterstitialAdBase. The static load
 * passes the host activity, the unit id from the config extra and a fresh AdRequest to
 * InterstitialAd.load. Success builds the wrapper and hands it to the callback; failure builds an
 * AdException and reports it with the LoadAdError's text. The constructor's full-screen callback
 * turns show, show failure and dismissal into markShown, fail and markDismissed on the base class.
 * show displays the ad on the entry's current host activity.
 */
package com.zenletia.sdk.admob;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.f.interstitial.InterstitialAdBase;
import com.zenletia.sdk.base.log.Logger;

public class AdmobInterstitialAd extends InterstitialAdBase {

    public static final Logger logger = new Logger("AdmobInAd");
    public InterstitialAd interstitialAd;

    public AdmobInterstitialAd(AdEntry entry, InterstitialAd interstitialAd) {
        super(entry);
        this.interstitialAd = interstitialAd;
        // Setting the callback in the constructor puts the state hooks in place from the moment
        // the wrapper reaches the caller through onSuccess.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                logger.info("onAdShowedFullScreenContent: " + entry.getConfig());
                markShown();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logger.error("onAdFailedToShowFullScreenContent: " + adError);
                AdException exception = AdmobSdkLib.buildError(adError);
                // The message given to fail is the one carried by the built exception.
                fail(exception, exception.getMessage());
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                logger.info("onAdDismissedFullScreenContent: " + entry.getConfig());
                markDismissed();
            }
        });
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // After release show cannot be used, since it dereferences interstitialAd.
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        logger.info("loadAd: " + entry.getConfig());
        InterstitialAd.load(
                entry.getController().getHost().getActivity(),
                entry.getConfig().getExtra(),
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        logger.info("onAdLoaded: " + entry.getConfig());
                        AdmobInterstitialAd ad = new AdmobInterstitialAd(entry, interstitialAd);
                        callback.onSuccess(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        logger.error("onAdFailedToLoad: " + loadAdError + "  " + entry.getConfig());
                        AdException exception = AdmobSdkLib.buildError(loadAdError);
                        // The error message is the full LoadAdError string, not the exception's
                        // message as in the show-failure path.
                        String message = loadAdError.toString();
                        callback.onError(exception, message);
                    }
                });
    }

    @Override
    public void show() {
        // The activity is read at show time from the entry's controller host.
        interstitialAd.show(getEntry().getController().getHost().getActivity());
    }

    @Override
    public void hide() {
    }
}
