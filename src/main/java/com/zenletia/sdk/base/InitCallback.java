/*
 * At most one of these runs for each callback registered with ZenletiaSdk.
 */
package com.zenletia.sdk.base;

/**
 * Told once how ZenletiaSdk.init ended.
 */
public interface InitCallback {
    void onInitSuccess(boolean success);

    void onInitFailed(Throwable error, String logId);
}
