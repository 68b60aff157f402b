/*
 * The success counterpart among execute()'s two return types; data is fixed at construction.
 */
package com.zenletia.sdk.base.http;

/**
 * A request answered with HTTP 200; data is the answer's text.
 */
public class HttpResult {
    public final String data;

    public HttpResult(String data) {
        this.data = data;
    }
}
