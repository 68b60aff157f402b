package com.zenletia.internal.sdk.ads;

import com.zenletia.internal.sdk.base.BaseSdkLib2;

/**
 * The "ads" library the network libraries depend on; the ad framework itself (AdManager) needs no
 * set-up beyond its channels, which those libraries register.
 */
public class AdsSdkLib extends BaseSdkLib2 {

    public AdsSdkLib() {
        super("1.2.2.dev6");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "ads";
    }
}
