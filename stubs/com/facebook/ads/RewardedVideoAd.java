/*
 * Stand-in for Facebook Audience Network: RewardedVideoAd, shown as a plain dialog; closing it
 * with its button after display completes the video (the reward), back does not.
 */
package com.facebook.ads;

import android.content.Context;

import com.zenletia.stubs.AdDialog;

public class RewardedVideoAd extends BaseAd {

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        load(config.listener);
    }

    /**
     * Returns nothing and does not check that the ad has loaded; the real show() returns a
     * boolean.
     */
    public void show() {
        RewardedVideoAdListener adListener = (RewardedVideoAdListener) listener;
        AdDialog.show(context, placementId, () -> adListener.onLoggingImpression(this), byButton -> {
            if (byButton) {
                adListener.onRewardedVideoCompleted();
            }
            adListener.onRewardedVideoClosed();
        });
    }

    public static class RewardedVideoLoadAdConfig {
        RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
