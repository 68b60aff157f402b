/*
 * Callback run with the splash activity just before it finishes.
 */
package com.zenletia.sdk.splash;

public interface SplashFinisher {
    void onFinish(ZenletiaSplashActivity splashActivity);
}
