/* Stand-in for Google Mobile Ads: RewardItem, the reward a rewarded ad hands out. */
package com.google.android.gms.ads.rewarded;

/**
 * Has no getAmount or getType, unlike the real RewardItem.
 */
public class RewardItem {
}
