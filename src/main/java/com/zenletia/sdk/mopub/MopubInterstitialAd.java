/*
 * Loads one MoPub interstitial for an ad entry and wraps it as an interstitial instance once MoPub
 * reports it loaded. loadAd creates the SDK interstitial from the host activity and the config
 * extra, attaches a listener, and only then calls load. The listener keeps per-load state: a
 * loading flag and the wrapped ad. Through these it turns SDK events into either a load result or
 * calls on the wrapped ad (shown, clicked, dismissed, failed). show passes through to the SDK
 * once, and onRelease destroys the SDK object.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.f.interstitial.InterstitialAdBase;
import com.zenletia.sdk.base.log.Logger;

public class MopubInterstitialAd extends InterstitialAdBase {

    public MoPubInterstitial interstitial;
    public boolean shown = false;

    public MopubInterstitialAd(AdEntry entry, MoPubInterstitial interstitial) {
        super(entry);
        this.interstitial = interstitial;
    }

    public static void loadAd(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        final Activity activity = entry.getController().getHost().getActivity();
        final AdConfig config = entry.getConfig();
        // A new Logger is created for each loadAd call rather than shared across the class.
        final Logger logger = new Logger("MopubInAd");

        // The config extra is used as the MoPub ad unit id for this interstitial.
        MoPubInterstitial interstitial = new MoPubInterstitial(activity, config.getExtra());
        interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            public MopubInterstitialAd ad = null;
            // True until the first loaded or failed event, which decides whether a failure goes to
            // callback.onError or to the wrapped ad.
            public boolean loading = true;

            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                loading = false;
                logger.info("onInterstitialLoaded: " + String.valueOf(config));
                // The instance wraps the interstitial object passed into the event, which is the
                // one created above. onRelease and show therefore act on the loaded SDK object.
                ad = new MopubInterstitialAd(entry, interstitial);
                callback.onSuccess(ad);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                String msg = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
                logger.error(msg);
                // A failure during loading fails the load. A failure after show() is reported
                // through fail. Any other failure is only logged.
                if (loading) {
                    loading = false;
                    // The SDK object is destroyed on load failure because no wrapper exists yet
                    // whose onRelease could destroy it.
                    interstitial.destroy();
                    AdException exception = new AdException(6, msg);
                    exception.setPayload(errorCode.getIntCode());
                    callback.onError(exception, msg);

                } else if (ad != null && ad.shown) {
                    // Clearing shown lets a later show call reach the SDK again after a failure.
                    ad.shown = false;
                    AdException exception = new AdException(6, msg);
                    exception.setPayload(errorCode.getIntCode());
                    ad.fail(exception, msg);
                }
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                logger.info("onInterstitialShown: " + String.valueOf(config));
                if (ad != null) {
                    ad.markShown();
                }
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                logger.info("onInterstitialClicked: " + String.valueOf(config));
                if (ad != null) {
                    ad.notifyClick();
                }
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                logger.info("onInterstitialDismissed: " + String.valueOf(config));
                if (ad != null) {
                    ad.markDismissed();
                }
            }
        });
        // The listener is set before load, so the loaded or failed event always has a listener to
        // land on.
        interstitial.load();
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (interstitial != null) {
            interstitial.destroy();
            // Nulling after destroy makes repeated onRelease calls do nothing.
            interstitial = null;
        }
    }

    @Override
    public void show() {
        // A second show is ignored until a failure after showing clears the flag.
        if (shown) return;
        shown = true;
        interstitial.show();
    }

    @Override
    public void hide() {
        // NO-OP
    }
}
