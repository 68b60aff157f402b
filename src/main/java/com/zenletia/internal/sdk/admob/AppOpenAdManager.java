/*
 * Starts an asynchronous AdMob app-open load with a default request; the outcome reaches only the
 * callback.
 */
package com.zenletia.internal.sdk.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdManager {

    public static void loadAppOpenAd(Activity activity, String unitId, AppOpenAd.AppOpenAdLoadCallback callback) {
        AppOpenAd.load(activity, unitId, new AdRequest.Builder().build(), callback);
    }
}
