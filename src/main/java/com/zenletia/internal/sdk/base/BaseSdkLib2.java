package com.zenletia.internal.sdk.base;

/**
 * SdkLib under the name the libraries other than BaseSdkLib extend.
 */
public abstract class BaseSdkLib2 extends SdkLib {

    public BaseSdkLib2(String version) {
        super(version);
    }
}
