/*
 * Loads a RewardedAd for an entry and wraps it as a RewardAdBase. load requests an ad with the
 * host activity, the unit id from the config extra and a fresh AdRequest. Success builds the
 * wrapper and hands it to the callback; failure reports an AdException with the LoadAdError's
 * text. The constructor's full-screen callback feeds show, show failure and dismissal into
 * markShown, fail and markDismissed. show displays the ad and sets the inherited rewarded flag
 * when the user earns the reward.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.reward.RewardAdBase;
import com.zenletia.sdk.base.log.Logger;

public class AdmobRewardedAd extends RewardAdBase {

    public static final Logger logger = new Logger("AdmobVideoAd");
    public RewardedAd rewardedAd;

    public AdmobRewardedAd(AdEntry entry, RewardedAd rewardedAd) {
        super(entry);
        this.rewardedAd = rewardedAd;
        // Registered in the constructor, so every wrapper handed out through onSuccess already
        // reports its show state.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                markShown();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                logger.error("onRewardedAdFailedToShow: " + adError);
                AdException exception = AdmobSdkLib.buildError(adError);
                // The show-failure message is the built exception's own message.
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
        super.onRelease();
        // After release show must not be called, since it dereferences rewardedAd.
        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        RewardedAd.load(
                entry.getController().getHost().getActivity(),
                entry.getConfig().getExtra(),
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        logger.info("onRewardedAdLoaded: " + entry.getConfig());
                        AdmobRewardedAd ad = new AdmobRewardedAd(entry, rewardedAd);
                        callback.onSuccess(ad);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        logger.error("onRewardedAdFailedToLoad: " + loadAdError);
                        // The message passed on is the LoadAdError string, while the exception
                        // comes from buildError.
                        String message = loadAdError.toString();
                        AdException exception = AdmobSdkLib.buildError(loadAdError);
                        callback.onError(exception, message);
                    }
                }
        );
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {
        Activity activity = getEntry().getController().getHost().getActivity();
        // The activity is read at show time from the entry's controller host.
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                logger.info("onUserEarnedReward: " + getEntry().getConfig());
                // The flag only turns true here; nothing in this class resets it.
                rewarded = true;
            }
        });
    }
}
