/*
 * Fixes platformId to 1 and keeps all other SdkModule defaults.
 */
package com.zenletia.twitter.login;

/**
 * Username and password accounts (FastReg / Login), platform 1.
 */
public class EmailLoginModule extends SdkModule {

    public EmailLoginModule() {
        super(1);
    }
}
