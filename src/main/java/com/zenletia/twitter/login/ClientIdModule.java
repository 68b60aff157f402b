/*
 * Inherits every SdkModule default, adding only the chosen platform id.
 */
package com.zenletia.twitter.login;

/**
 * A platform known only by the id it is given.
 */
public class ClientIdModule extends SdkModule {

    public ClientIdModule(int platformId) {
        super(platformId);
    }
}
