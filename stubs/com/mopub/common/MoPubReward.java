/* Stand-in for MoPub: MoPubReward, the reward a completed rewarded video hands out. */
package com.mopub.common;

/**
 * MoPub's reward has a label and an amount; this stub carries neither.
 */
public class MoPubReward {
}
