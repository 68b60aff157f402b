package com.zenletia.sdk.f.interstitial;

import com.zenletia.sdk.ad.AdController;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession;

/**
 * Session bound to one AdController; the package-private constructor means it is created through
 * InPageInterstitialProvider.
 */
public class InPageInterstitialAd extends AdSession<InPageInterstitialAd> {

    InPageInterstitialAd(AdController pool) {
        super(pool);
        // Auto-dismiss is turned on only when the pool's purpose is IN_PAGE; any other purpose
        // keeps the session default.
        if (getPool().getPurpose() == AdPurpose.IN_PAGE) {
            setAutoDismiss(true);
        }
    }

    @Override
    protected void onBeforeShow(AdInstance ad) {
        super.onBeforeShow(ad);

        InterstitialAdBase interstitial = (InterstitialAdBase) ad;
    }

}
