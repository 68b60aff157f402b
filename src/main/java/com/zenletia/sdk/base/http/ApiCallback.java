/*
 * One of these two runs for each executed ApiCall, chosen by its outcome.
 */
package com.zenletia.sdk.base.http;

/**
 * Told on the main thread.
 */
public interface ApiCallback {

    void onSuccess(ApiCall call, ApiResponse response);

    void onFailure(ApiCall call, ApiError error);
}
