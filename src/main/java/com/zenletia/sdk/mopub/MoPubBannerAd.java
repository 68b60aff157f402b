/*
 * Wraps a MoPub banner view as a banner ad instance and loads it. loadAd picks an ad size from the
 * provider's requested height, creates and starts a MoPubView for the configured ad unit, and
 * attaches a listener that passes the first load result to the callback. Once the ad loads, the
 * listener wraps the view in a MoPubBannerAd. The shown flag, set by show, lets a later failure
 * reach that banner once, and a click destroys the banner.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;
import android.widget.FrameLayout;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.banner.BannerAdBase;
import com.zenletia.sdk.ad.banner.BannerAdProvider;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.base.log.Logger;

public class MoPubBannerAd extends BannerAdBase {
    public MoPubView moPubView;
    /**
     * Set by show and cleared by the listener when it reports a failure after show, so that
     * failure reaches the banner at most once.
     */
    public boolean shown;

    public MoPubBannerAd(AdEntry entry, MoPubView moPubView) {
        super(entry);
        this.moPubView = moPubView;
        // The MoPubView is placed in a new FrameLayout that it fills, and that frame, not the
        // MoPubView, becomes the view the base class exposes.
        final FrameLayout adFrameLayout = new FrameLayout(moPubView.getContext());
        FrameLayout.LayoutParams adViewLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adFrameLayout.addView(moPubView, adViewLayout);

        view = adFrameLayout;
    }

    @Override
    public void onRelease() {
        // Nulling the field after destroy makes a repeated release skip the MoPubView.
        super.onRelease();
        if (moPubView != null) {
            moPubView.destroy();
            moPubView = null;
        }
    }

    @Override
    public void show() {
        super.show();
        shown = true;
    }

    /**
     * Builds and loads a MoPubView for the entry. The callback gets at most one of onSuccess or
     * onError, because only the first result, while loading, reaches it.
     */
    public static void loadAd(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        final BannerAdProvider provider = (BannerAdProvider) entry.getController();
        final Activity activity = provider.getHost().getActivity();
        final AdConfig config = entry.getConfig();

        // Worked example: if dpToPx turns the provider height into 120, it is at least 90 and
        // under 250, so HEIGHT_90 is used. A result of 300 gives HEIGHT_280, and 320 or more gives
        // MATCH_VIEW, as does a provider height of zero or less.
        MoPubView.MoPubAdSize sizeSpec;
        if (provider.getHeight() > 0) {
            int requestAdHeight = (int) DeviceIdUtils.dpToPx(activity, provider.getHeight());
            if (requestAdHeight < 90) {
                sizeSpec = MoPubView.MoPubAdSize.HEIGHT_50;
            } else if (requestAdHeight < 250) {
                sizeSpec = MoPubView.MoPubAdSize.HEIGHT_90;
            } else if (requestAdHeight < 280) {
                sizeSpec = MoPubView.MoPubAdSize.HEIGHT_250;
            } else if (requestAdHeight < 320) {
                sizeSpec = MoPubView.MoPubAdSize.HEIGHT_280;
            } else {
                sizeSpec = MoPubView.MoPubAdSize.MATCH_VIEW;
            }
        } else {
            sizeSpec = MoPubView.MoPubAdSize.MATCH_VIEW;
        }

        final MoPubView mopubView = new MoPubView(activity);
        // The config's extra value is used as the MoPub ad unit id.
        mopubView.setAdUnitId(config.getExtra());
        mopubView.setAdSize(sizeSpec);
        mopubView.loadAd();

        mopubView.setBannerAdListener(new MoPubView.BannerAdListener() {
            // Per-load state: loading stays true until the first load or failure, and banner holds
            // the instance created on success.
            private boolean loading;
            private MoPubBannerAd banner;
            private Logger logger;

            {
                loading = true;
                banner = null;
                logger = new Logger("MopubBannerAd");
            }
            @Override
            public void onBannerLoaded(final MoPubView moPubView) {
                // A second load result for this view never reaches the callback. The listener
                // stays for failures after show and for clicks.
                if (!loading) {
                    return;
                }

                logger.log("onBannerLoaded: " + config);
                loading = false;
                banner = new MoPubBannerAd(entry, mopubView);
                callback.onSuccess(banner);
            }

            @Override
            public void onBannerFailed(final MoPubView moPubView, MoPubErrorCode errorCode) {
                String error = String.format("onError: [%s] %s,%s", config, errorCode.getIntCode(), errorCode.toString());
                logger.error(error);
                // A failure during loading detaches the listener and destroys the view, because no
                // banner wraps it yet. It then reports an AdException with code 6 and the MoPub
                // int code as payload.
                if (loading) {
                    mopubView.setBannerAdListener(null);
                    mopubView.destroy();
                    loading = false;
                    AdException exception = new AdException(6, error);
                    exception.setPayload(errorCode.getIntCode());
                    callback.onError(exception, error);
                } else {
                    // A failure after the banner was shown is reported once through the banner itself
                    if (banner != null && banner.shown) {
                        // Detaching the listener and clearing shown keep any further failure from
                        // reaching the banner.
                        mopubView.setBannerAdListener(null);
                        banner.shown = false;
                        AdException exception = new AdException(6, error);
                        exception.setPayload(errorCode.getIntCode());
                        banner.fail(exception, error);
                    }
                }
            }

            @Override
            public void onBannerClicked(final MoPubView moPubView) {
                logger.log("onBannerClicked: " + config);
                // A click destroys the banner wrapper created on load; before a load, banner is
                // null and the click is only logged.
                if (banner != null) {
                    banner.destroy();
                }
            }

            @Override
            public void onBannerExpanded(MoPubView moPubView) {
            }

            @Override
            public void onBannerCollapsed(MoPubView moPubView) {
            }
        });
    }
}
