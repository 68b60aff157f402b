/*
 * Static helper that reads the request context kept on an API call.
 */
package com.zenletia.internal.sdk.base;

import com.zenletia.sdk.base.http.ApiCall;
import com.zenletia.sdk.base.http.ApiContext;

public class ApiUtils {

    /**
     * The request a call sent, or null without a call.
     */
    public static ApiContext contextOf(ApiCall call) {
        return call == null ? null : call.context;
    }
}
