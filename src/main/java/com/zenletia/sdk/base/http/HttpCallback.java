/*
 * HttpClient.enqueue posts exactly one of these per request, unless the request has no listener.
 */
package com.zenletia.sdk.base.http;

/**
 * Told of one request's end on the main thread: onSuccess with the parsed answer, or onFailure.
 */
public interface HttpCallback {

    void onSuccess(HttpRequest req, HttpResponse response);

    void onFailure(HttpRequest req, HttpError err);
}
