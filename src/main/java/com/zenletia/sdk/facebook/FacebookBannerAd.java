/*
 * Loads a Facebook banner sized from the width and height of the BannerAdProvider behind the
 * entry, then wraps the loaded AdView in a FacebookBannerAd, where it also becomes the inherited
 * view. load first checks the dimensions, then picks an AdSize, then starts an asynchronous
 * request. The request's listener delivers one success or error to the callback and afterwards
 * forwards clicks to the wrapper. Releasing the wrapper destroys the AdView.
 */
package com.zenletia.sdk.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.banner.BannerAdBase;
import com.zenletia.sdk.ad.banner.BannerAdProvider;

public class FacebookBannerAd extends BannerAdBase {

    public static final Logger LOG = new Logger("FacebookBannerAd");

    /**
     * Holds the same object as the inherited view; it is nulled on release, so a second release
     * skips destroy.
     */
    public AdView adView;

    public FacebookBannerAd(AdEntry entry, AdView adView) {
        super(entry);
        this.view = adView;
        this.adView = adView;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    /**
     * The entry's controller must be a BannerAdProvider; any other type makes this cast throw
     * ClassCastException before the callback hears anything.
     */
    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        BannerAdProvider provider = (BannerAdProvider) entry.getController();
        // Negative sizes other than -1 fail with code 7 (for example a width of -2); -1 and 0 pass
        // on to the size choice below.
        if (provider.getWidth() < 0 && provider.getWidth() != -1 && provider.getWidth() != 0) {
            String msg = "Invalid width:" + provider.getWidth();
            callback.onError(new AdException(7, msg), msg);
            return;
        }
        if (provider.getHeight() < 0 && provider.getHeight() != -1 && provider.getHeight() != 0) {
            String msg = "Invalid height:" + provider.getHeight();
            callback.onError(new AdException(7, msg), msg);
            return;
        }
        Activity activity = provider.getHost().getActivity();
        AdConfig config = entry.getConfig();
        AdSize adSize = null;
        if (provider.getWidth() > 0 && provider.getHeight() > 0) {
            // pick the banner size whose width/height ratio is closest to the requested one
            float ratio = provider.getWidth() / (float) provider.getHeight();
            // Example: 300 by 250 gives a ratio of 1.2 against 6.4, 3.56 and 1.28, so
            // RECTANGLE_HEIGHT_250 wins. 728 by 90 gives 8.09, nearest to 6.4, so BANNER_HEIGHT_50
            // wins.
            AdSize[] sizes = {AdSize.BANNER_HEIGHT_50, AdSize.BANNER_HEIGHT_90, AdSize.RECTANGLE_HEIGHT_250};
            float[] srcRatios = {320f / 50, 320f / 90, 320f / 250};
            int best = 0;
            // The loop starts at 1 because best already holds index 0; the strict comparison keeps
            // the earlier size on a tie.
            for (int i = 1; i < srcRatios.length; i++) {
                float bestDistance = Math.abs(ratio - srcRatios[best]);
                float distance = Math.abs(ratio - srcRatios[i]);
                if (distance < bestDistance) {
                    best = i;
                }
            }
            adSize = sizes[best];
        } else if (provider.getWidth() == 0) {
            float density = activity.getResources().getDisplayMetrics().density;
            if (density > 320) {
                adSize = AdSize.BANNER_HEIGHT_90;
            } else {
                adSize = AdSize.BANNER_HEIGHT_50;
            }
        } else if (provider.getHeight() == 0) {
            adSize = AdSize.RECTANGLE_HEIGHT_250;
        } else {
            adSize = AdSize.BANNER_HEIGHT_50;
        }
        // The config's extra string is passed as the Audience Network placement id argument.
        AdView adView = new AdView(activity, config.getExtra(), adSize);
        AdView.AdViewLoadConfig loadConfig = adView.buildLoadAdConfig().withAdListener(new AdListener() {
            // Shared by onError and onAdLoaded so the callback hears only the first outcome; a
            // later error is only logged and a later load is ignored.
            private boolean first = true;
            // Set only on a successful load, so any click before that is logged and dropped.
            private FacebookBannerAd owner;

            @Override
            public void onError(Ad ad, AdError adError) {
                String msg = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
                LOG.error(msg);
                if (first) {
                    first = false;
                    // No FacebookBannerAd exists yet to release the view, so it is destroyed here.
                    adView.destroy();
                    AdException exception = new AdException(6, msg);
                    // The exception itself carries code 6, and the SDK's own error code rides
                    // along as its payload.
                    exception.setPayload(adError.getErrorCode());
                    callback.onError(exception, msg);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (first) {
                    LOG.info("onAdLoaded: " + config);
                    first = false;
                    owner = new FacebookBannerAd(entry, adView);
                    callback.onSuccess(owner);
                }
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
                // Impressions are only logged; nothing is forwarded to the wrapper.
                LOG.info("onLoggingImpression: " + config);

            }
        }).build();
        // Returns at once; the outcome arrives later through the listener above.
        adView.loadAd(loadConfig);
    }
}
