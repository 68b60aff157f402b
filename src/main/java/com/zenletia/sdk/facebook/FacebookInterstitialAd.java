/*
 * Loads a Facebook interstitial for an entry and wraps it in a FacebookInterstitialAd that shows
 * it once per show cycle. The load listener holds the shared state. Its first flag decides whether
 * an error goes to the load callback or to the wrapper. After loading, the listener forwards
 * display, dismiss and click events to the wrapper through markShown, markDismissed and
 * notifyClick. Releasing the wrapper destroys the SDK ad.
 */
package com.zenletia.sdk.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.f.interstitial.InterstitialAdBase;

public class FacebookInterstitialAd extends InterstitialAdBase {

    public static final Logger LOG = new Logger("FacebookInAd");

    public InterstitialAd interstitialAd;

    public FacebookInterstitialAd(AdEntry entry, InterstitialAd interstitialAd) {
        super(entry);
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void hide() {

    }
    /**
     * Set by show, so repeated show calls reach the SDK only once. The listener clears it when an
     * error arrives during showing, which lets show run again.
     */
    public boolean shown;

    @Override
    public void show() {
        if (shown) {
            return;
        }
        shown = true;

        interstitialAd.show();
    }

    @Override
    public void onRelease() {
        // After release the field is null, so show must not be called on a released ad.
        super.onRelease();
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        // The controller's host must supply an activity to construct the SDK ad.
        Activity activity = entry.getController().getHost().getActivity();
        AdConfig config = entry.getConfig();
        InterstitialAd ad = new InterstitialAd(activity, config.getExtra());
        InterstitialAd.InterstitialLoadAdConfig loadConfig = ad.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {

            // Stays true until the first load or error callback. Before that, an error fails the
            // load callback; after it, errors go to the wrapper branch instead.
            private boolean first = true;
            private FacebookInterstitialAd owner = null;

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                LOG.info("onInterstitialDisplayed: " + config);
                if (owner != null) {
                    owner.markShown();
                }
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                LOG.info("onInterstitialDismissed: " + config);
                if (owner != null) {
                    owner.markDismissed();
                }
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                String msg = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
                LOG.error(msg);
                if (first) {
                    first = false;
                    // The parameter ad shadows the outer one here; it is destroyed because no
                    // wrapper exists yet to release it.
                    ad.destroy();
                    AdException exception = new AdException(6, msg);
                    exception.setPayload(adError.getErrorCode());
                    callback.onError(exception, msg);
                } else {
                    // an error after a successful load is only reported while the ad is being shown
                    if (owner != null) {
                        if (owner.shown) {
                            // Clearing shown means a later show call reaches the SDK again. The
                            // wrapper's fail receives code 6 with the SDK code as payload.
                            owner.shown = false;
                            AdException exception = new AdException(6, msg);
                            exception.setPayload(adError.getErrorCode());
                            owner.fail(exception, msg);
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad loadedAd) {
                LOG.info("onAdLoaded: " + config);
                // Cleared without checking it first, so every later error takes the wrapper
                // branch.
                first = false;

                // Wraps the outer SDK ad, not the listener parameter, so the wrapper owns the
                // object it will show and destroy.
                owner = new FacebookInterstitialAd(entry, ad);
                callback.onSuccess(owner);

            }

            @Override
            public void onAdClicked(Ad ad) {
                LOG.info("onAdClicked: " + config);
                if (owner != null) {
                    owner.notifyClick();
                }

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                LOG.info("onLoggingImpression: " + config);
            }
        }).build();
        // Starts the asynchronous load; every result comes back through the listener.
        ad.loadAd(loadConfig);
    }
}
