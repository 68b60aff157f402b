/*
 * Loads a banner AdView for an entry whose controller is a BannerAdProvider and wraps it in a
 * BannerAdBase. The static load first rejects negative widths or heights other than -1. It then
 * maps the provider's width and height to an AdSize, sets the unit id from the config extra and
 * starts loading. The listener creates the wrapper on the first successful load and reports it
 * once; later load events for the same view are only logged, while clicks are forwarded to the
 * wrapper. Release detaches the listener and destroys the view.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.banner.BannerAdBase;
import com.zenletia.sdk.ad.banner.BannerAdProvider;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.base.log.Logger;

public class AdmobBannerAd extends BannerAdBase {
    public static final Logger logger = new Logger("AdmobBannerAd");
    public AdView adView;

    public AdmobBannerAd(AdEntry entry, AdView adView) {
        super(entry);
        this.adView = adView;

        //add view
        {
            FrameLayout container = new FrameLayout(adView.getContext());
            // The AdView fills a FrameLayout with MATCH_PARENT (-1) on both sides, and that
            // container, not the AdView itself, becomes the view exposed by the base class.
            container.addView(adView, new FrameLayout.LayoutParams(-1, -1));
            view = container;
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The null check makes a second release a no-op, since adView is cleared at the end.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        logger.info("loadAd: " + entry.getConfig());
        // The cast requires the entry's controller to be a BannerAdProvider; any other controller
        // throws ClassCastException here.
        BannerAdProvider provider = (BannerAdProvider) entry.getController();

        // Only negative values other than -1 fail. For example, -2 reports error code 7, while -1
        // and 0 fall through as sizing modes and positive values pass.
        if (provider.getWidth() < 0 && provider.getWidth() != -1 && provider.getWidth() != 0) {
            String err = "Invalid width:" + provider.getWidth();
            callback.onError(new AdException(7, err), err);
            return;
        }
        if (provider.getHeight() < 0 && provider.getHeight() != -1 && provider.getHeight() != 0) {
            String err = "Invalid height:" + provider.getHeight();
            callback.onError(new AdException(7, err), err);
            return;
        }

        final Activity activity = entry.getController().getHost().getActivity();
        final AdConfig config = entry.getConfig();

        //新建一个 AdView
        final AdView adView = new AdView(activity);

        //广告尺寸
        AdSize adSize;
        // Width 0 with height 0 or -1 uses AdSize.BANNER. A positive height gives full width and
        // the height passed through DeviceIdUtils.dpToPx.
        if (provider.getWidth() == 0) {
            if (provider.getHeight() == 0 || provider.getHeight() == -1) {
                adSize = AdSize.BANNER;
            } else {
                adSize = new AdSize(AdSize.FULL_WIDTH, (int) DeviceIdUtils.dpToPx(activity, provider.getHeight()));
            }
        } else if (provider.getWidth() == -1) {
            if (provider.getHeight() == 0 || provider.getHeight() == -1) {
                adSize = AdSize.SMART_BANNER;
            } else {
                adSize = new AdSize(AdSize.FULL_WIDTH, (int) DeviceIdUtils.dpToPx(activity, provider.getHeight()));
            }
        } else {
            // Positive width: height 0 gives AdSize.SMART_BANNER, height -1 gives AdSize.BANNER, and
            // otherwise both sides go through dpToPx.
            if (provider.getHeight() == 0) {
                adSize = AdSize.SMART_BANNER;
            } else if (provider.getHeight() == -1) {
                adSize = AdSize.BANNER;
            } else {
                // Both sides are converted with dpToPx for this activity and then truncated to
                // int.
                adSize = new AdSize((int) DeviceIdUtils.dpToPx(activity, provider.getWidth()),
                        (int) DeviceIdUtils.dpToPx(activity, provider.getHeight()));
            }
        }
        adView.setAdSize(adSize);
        adView.setAdUnitId(config.getExtra());
        adView.setBackgroundColor(Color.BLACK);
        adView.setAdListener(new AdListener() {
            // Starts null and is set only by the first successful onAdLoaded. It marks the first
            // load apart from later ones and is the target for click notifications.
            public AdmobBannerAd owner;

            @Override
            public void onAdLoaded() {
                logger.info("onAdLoaded: " + entry.getConfig());
                // A later load of this view (a refresh) keeps the banner already handed out.
                if (owner != null) {
                    return;
                }
                owner = new AdmobBannerAd(entry, adView);
                callback.onSuccess(owner);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                logger.error("onAdFailedToLoad: " + loadAdError);
                // A failed refresh of a loaded banner is only logged.
                if (owner != null) {
                    return;
                }
                // On a first failure no wrapper exists to release the view, so the listener is
                // detached and the view destroyed here before the error goes to the callback.
                adView.setAdListener(null);
                adView.destroy();
                AdException exception = AdmobSdkLib.buildError(loadAdError);
                callback.onError(exception, exception.getMessage());
            }

            @Override
            public void onAdClicked() {
                logger.info("onAdClicked: " + entry.getConfig());
                // Clicks that come before the first successful load have no wrapper to notify and
                // are only logged.
                if (owner != null) {
                    owner.notifyClick();
                }
            }

            @Override
            public void onAdClosed() {
                logger.info("onAdClosed: " + entry.getConfig());
            }

            @Override
            public void onAdOpened() {
                logger.info("onAdOpened: " + entry.getConfig());
            }
        });
        // Size, unit id and listener are all set before loadAd. The listener is dropped if the load
        // fails, and kept for clicks once it succeeds.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
