/*
 * An HttpRequest built from a context, params and a callback. It adds only a public getter that
 * returns the inherited handler field as a ResponseParser.
 */
package com.zenletia.internal.sdk.base;

import android.content.Context;

import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.RequestParams;
import com.zenletia.sdk.base.http.ResponseParser;

public class SdkRequest extends HttpRequest {

    public SdkRequest(Context context, RequestParams params, HttpCallback listener) {
        super(context, params, listener);
    }

    public ResponseParser getHandler() {
        return handler;
    }
}
