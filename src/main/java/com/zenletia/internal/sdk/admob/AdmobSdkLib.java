/*
 * Registers the AdMob channel with AdManager and its native binder under the "p_y_p_2" style
 * during init, declaring that the ads and base libraries come first, and converts AdMob errors
 * into the SDK's AdException.
 */
package com.zenletia.internal.sdk.admob;

import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.admob.AdmobAdProvider;
import com.zenletia.sdk.admob.AdmobNativeViewBinder;

public class AdmobSdkLib extends SdkLib {

    public AdmobSdkLib() {
        super("1.2.2.dev6");
        addDependency("ads");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "admob";
    }

    @Override
    public void init(Context context) {
        AdManager.getInstance().registerChannel(new AdmobAdProvider());
        AdapterRegistry.getInstance().addAdapter("p_y_p_2", new AdmobNativeViewBinder());
    }

    /**
     * An AdMob load or show error as code 6 (the network's error, as for the other channels), with
     * AdMob's error code as payload.
     */
    public static AdException buildError(AdError error) {
        // Example: code 3 and message "x" give "[3] x".
        String msg = String.format("[%s] %s", error.getCode(), error.getMessage());
        AdException exception = new AdException(6, msg);
        exception.setPayload(error.getCode());
        return exception;
    }
}
