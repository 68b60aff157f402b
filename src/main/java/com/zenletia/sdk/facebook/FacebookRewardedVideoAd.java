/*
 * Loads one Facebook rewarded video for an ad entry and wraps it as a reward ad instance once the
 * SDK reports it loaded. loadAd builds the SDK ad from the host activity and the config extra,
 * then attaches a listener that keeps its own loading flag and instance reference for that one
 * load. The listener sends SDK events on to that instance: clicks, impressions, completion (which
 * sets rewarded) and close. An error becomes either a load failure or a show failure, depending on
 * when it arrives. show plays the video at most once until an error after showing resets the flag.
 */
package com.zenletia.sdk.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.reward.RewardAdBase;
import com.zenletia.sdk.base.log.Logger;

public class FacebookRewardedVideoAd extends RewardAdBase {
    public static final Logger logger = new Logger("FacebookVideoAd");

    public RewardedVideoAd rewardedVideoAd;
    /**
     * Set by show before the SDK show call, and cleared only by an error that arrives after
     * showing.
     */
    public boolean shown;

    public FacebookRewardedVideoAd(AdEntry entry, RewardedVideoAd rewardedVideoAd) {
        super(entry);
        this.rewardedVideoAd = rewardedVideoAd;
    }

    public static void loadAd(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        Activity activity = entry.getController().getHost().getActivity();
        final AdConfig config = entry.getConfig();
        // The config extra is passed as the placement id, so each entry's extra picks the Facebook
        // placement to load.
        final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(activity, config.getExtra());
        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(new RewardedVideoAdListener() {
                            // Stays true until the first onAdLoaded or onError, so only one of
                            // callback.onSuccess or callback.onError fires for an error that
                            // arrives during loading.
                            public boolean loading = true;
                            // Stays null until onAdLoaded, so clicks, impressions, completion and
                            // close that arrive before a successful load are logged and then
                            // dropped.
                            public FacebookRewardedVideoAd adInstance = null;

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                String msg = String.format("onError: [%s] %s,%s", config, adError.getErrorCode(), adError.getErrorMessage());
                                logger.info(msg);
                                // An error after loading reaches the instance only while shown is
                                // true. An error on an ad that was loaded but never shown is only
                                // logged.
                                if (loading) {
                                    loading = false;
                                    AdException exception = new AdException(6, msg);
                                    exception.setPayload(adError.getErrorCode());
                                    callback.onError(exception, msg);
                                } else if (adInstance != null && adInstance.shown) {
                                    // Clearing shown before fail lets a later show call reach the
                                    // SDK again.
                                    adInstance.shown = false;
                                    AdException exception = new AdException(6, msg);
                                    exception.setPayload(adError.getErrorCode());
                                    adInstance.fail(exception, msg);
                                }
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                logger.info("onAdLoaded: " + config);
                                loading = false;
                                // The instance holds the same SDK object that loaded, so show and
                                // onRelease act on the loaded ad.
                                adInstance = new FacebookRewardedVideoAd(entry, rewardedVideoAd);
                                callback.onSuccess(adInstance);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                                logger.info("onAdClicked: " + config);
                                if (adInstance != null) {
                                    adInstance.notifyClick();
                                }
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                                logger.info("onLoggingImpression: " + config);
                                if (adInstance != null) {
                                    adInstance.markShown();
                                }
                            }

                            @Override
                            public void onRewardedVideoCompleted() {
                                // The video has been played to the end, the reward is granted
                                logger.info("onRewardedVideoCompleted: " + config);
                                if (adInstance != null) {
                                    adInstance.rewarded = true;
                                }
                            }

                            @Override
                            public void onRewardedVideoClosed() {
                                // The rewarded video ad was closed
                                logger.info("onRewardedVideoClosed: " + config);
                                if (adInstance != null) {
                                    adInstance.markDismissed();
                                }
                            }
                        })
                        .build());
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (rewardedVideoAd != null) {
            // After destroy the field is nulled, so a second onRelease does nothing.
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void show() {
        if (shown) {
            return;
        }
        shown = true;
        rewardedVideoAd.show();
    }

    @Override
    public void hide() {
        // NO-OP
    }
}
