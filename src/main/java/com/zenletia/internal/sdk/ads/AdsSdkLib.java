/*
 * Declares the "ads" library, which needs "base" first, and keeps the inherited empty init,
 * postInit and start hooks.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.internal.sdk.base.SdkLib;

/**
 * The "ads" library the network libraries depend on; the ad framework itself (AdManager) needs no
 * set-up beyond its channels, which those libraries register.
 */
public class AdsSdkLib extends SdkLib {

    public AdsSdkLib() {
        super("1.2.2.dev6");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "ads";
    }
}
