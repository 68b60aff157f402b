/*
 * Registers the Facebook Audience Network module with the SDK's module framework and declares that
 * it needs the "ads" and "base" modules. On init it starts Audience Network, registers a Facebook
 * ad channel with AdManager and adds a placement adapter under "p_y_p_2" without waiting for the
 * init result. That result comes back through onInitialized.
 */
package com.zenletia.internal.sdk.facebook;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.facebook.FacebookAdChannel;
import com.zenletia.twitter.ads.AdsPlacementProvider;

public class FacebookSdkLib extends SdkLib implements AudienceNetworkAds.InitListener {

    public Logger logger = new Logger("FBLib");

    public FacebookSdkLib() {
        super("1.2.2.dev6");

        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public void init(Context context) {
        AudienceNetworkAds.buildInitSettings(context)
                .withInitListener(this)
                .initialize();

        AdManager.getInstance().registerChannel(new FacebookAdChannel());
        AdapterRegistry.getInstance().addAdapter("p_y_p_2", new AdsPlacementProvider());
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Success produces no output; only a failed result is logged, with the network's message.
        if (!result.isSuccess()) {
            logger.error("onInitialized: " + result.getMessage());
        }
    }
}
