/*
 * Routes each load request of the "s_2" channel to one Facebook ad type. onWaitLoad goes to
 * FacebookRewardedVideoAd, onQueuedLoad to FacebookNativeAd, onNoLimitLoad to
 * FacebookInterstitialAd and onAbortLoad to FacebookBannerAd. onExclusiveLoad fails at once. Each
 * loader reports its result through the callback it is handed.
 */
package com.zenletia.sdk.facebook;

import com.zenletia.internal.sdk.ads.AdLoader;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;

public class FacebookAdChannel extends AdLoader {

    public FacebookAdChannel() {
        super("s_2");
    }

    @Override
    public void onWaitLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        FacebookRewardedVideoAd.loadAd(entry, callback);
    }

    @Override
    public void onQueuedLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        FacebookNativeAd.load(entry, callback);
    }

    @Override
    public void onNoLimitLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        FacebookInterstitialAd.load(entry, callback);
    }

    @Override
    public void onExclusiveLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        // No Facebook request is made here; the callback gets error code 11 synchronously, before
        // this method returns.
        String msg = "Facebook channel unsupported app open ad";
        AdException exception = new AdException(11, msg);
        callback.onError(exception, msg);
    }

    @Override
    public void onAbortLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
        FacebookBannerAd.load(entry, callback);
    }
}
