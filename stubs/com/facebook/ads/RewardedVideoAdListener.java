/* Stand-in for Facebook Audience Network: RewardedVideoAdListener, adds the reward and close events. */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
