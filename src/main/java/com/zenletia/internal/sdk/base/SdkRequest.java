package com.zenletia.internal.sdk.base;

import android.content.Context;

import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.RequestHandler;
import com.zenletia.sdk.base.http.RequestListener;
import com.zenletia.sdk.base.http.RequestParams;

/**
 * Exposes the handler field inherited from HttpRequest through a public getter.
 */
public class SdkRequest extends HttpRequest {

    public SdkRequest(Context context, RequestParams params, RequestListener listener) {
        super(context, params, listener);
    }

    public RequestHandler getHandler() {
        return handler;
    }
}
