/*
 * Holds one request's settings as public fields: each chained setter writes one field and returns
 * the same object, and execute or enqueue hands the whole object to the shared HttpClient
 * instance. Setters overwrite, so post().get() leaves GET and a later callback replaces an earlier
 * one.
 */
package com.zenletia.sdk.base.http;

import android.content.Context;

/**
 * One HTTP request, built with the chained setters and run by HttpClient: execute() on the
 * caller's thread, enqueue() in the background with the listener told on the main thread. The
 * fields keep what was sent, for logging.
 */
public class HttpRequest {
    public String url;
    public String requestMethod = "GET";
    public String contentType;
    public String paramsBody;
    public String base64Body;
    public String body;
    public RequestParams params = new RequestParams();
    public HttpCallback listener;
    public ResponseParser handler;

    public HttpRequest() {
    }

    /**
     * The context is not kept; params replaces the default empty map.
     */
    public HttpRequest(Context context, RequestParams params, HttpCallback listener) {
        this.params = params;
        this.listener = listener;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest get() {
        requestMethod = "GET";
        return this;
    }

    public HttpRequest post() {
        requestMethod = "POST";
        return this;
    }

    /**
     * Sent in the query of a GET and as form fields of a POST.
     */
    public HttpRequest param(String name, Object value) {
        // Values become text, e.g. 5 gives "5"; null stays null and encodes as an empty value.
        // Reusing a name replaces the value but keeps its first position in the map's order.
        params.put(name, value == null ? null : String.valueOf(value));
        return this;
    }

    /**
     * A raw JSON body for a POST, sent instead of the form fields.
     */
    public HttpRequest body(String body) {
        this.body = body;
        return this;
    }

    public HttpRequest callback(HttpCallback callback) {
        this.listener = callback;
        return this;
    }

    public HttpRequest parser(ResponseParser parser) {
        this.handler = parser;
        return this;
    }

    /**
     * Returns an HttpResult or an HttpError.
     */
    public Object execute() {
        return HttpClient.getInstance().execute(this);
    }

    public void enqueue() {
        HttpClient.getInstance().enqueue(this);
    }
}
