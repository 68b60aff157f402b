/*
 * Registers an AdLoader under the key "s_1" and routes each of its five load hooks to the static
 * load of one ad format: rewarded, native, interstitial, app-open and banner. Each hook passes the
 * entry and callback straight through, so the success or error reaches the callback from that
 * format's class.
 */
package com.zenletia.sdk.admob;

import com.zenletia.internal.sdk.ads.AdLoader;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;

public class AdmobAdProvider extends AdLoader {
    public AdmobAdProvider() {
        // "s_1" is the same key that AdmobNativeAdRenderer.getKey returns.
        super("s_1");
    }

    @Override
    public void onWaitLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdmobRewardedAd.load(entry, callback);
    }

    @Override
    public void onQueuedLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdmobNativeAd.load(entry, callback);
    }

    @Override
    public void onNoLimitLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdmobInterstitialAd.load(entry, callback);
    }

    @Override
    public void onExclusiveLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdmobAppOpenAd.load(entry, callback);
    }

    @Override
    public void onAbortLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        AdmobBannerAd.load(entry, callback);
    }
}
