/*
 * Carries the data node of an answer whose code was 0, built by ApiCall.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.sdk.base.log.ConfigNode;

/**
 * A successful API answer; body is its "data" object.
 */
public class ApiResponse {
    public final ConfigNode body;

    public ApiResponse(ConfigNode body) {
        this.body = body;
    }
}
