/* Stand-in for Google Mobile Ads: AppOpenAd, shown once as a plain dialog. */
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class AppOpenAd extends FullScreenAd {

    AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Ignores context and request, unlike Google Mobile Ads, which loads with both.
     */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        load(new AppOpenAd(adUnitId), callback);
    }

    public void show(Activity activity) {
        show(activity, null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
