/*
 * Wraps one ApiContext request. The chained setters write straight into it and return this.
 * execute attaches a JSON parser and a listener that turns the server's code envelope into
 * ApiCallback calls, then enqueues the request.
 */
package com.zenletia.sdk.base.http;

import com.zenletia.sdk.base.log.ConfigNode;

/**
 * One API call, built with the chained setters; execute() sends it in the background and tells the
 * callback on the main thread.
 */
public class ApiCall {
    public final ApiContext context = new ApiContext();
    public ApiCallback callback;

    public ApiCall url(String url) {
        context.url(url);
        return this;
    }

    public ApiCall get() {
        context.get();
        return this;
    }

    public ApiCall post() {
        context.post();
        return this;
    }

    public ApiCall param(String name, Object value) {
        context.param(name, value);
        return this;
    }

    public ApiCall callback(ApiCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Code 0 gives the "data" object; any other code, or none, an ApiError with the server's code
     * and msg; a transport failure an ApiError holding its IOException.
     */
    public void execute() {
        context.callback(new HttpCallback() {
            @Override
            public void onSuccess(HttpRequest req, HttpResponse response) {
                // Both casts hold because this request's own parser below always yields a
                // ParsedResponse whose result is a ConfigNode.
                ParsedResponse parsed = (ParsedResponse) response;
                ConfigNode answer = (ConfigNode) parsed.result;
                // -1 stands for a missing code and maps to a null ApiError code; a server code of
                // -1 ends the same way. Example: {"code":3,"msg":"bad"} gives an ApiError with
                // code 3, message "bad" and the raw text as body.
                int code = answer.get("code").asInt(-1);
                if (code == 0) {
                    callback.onSuccess(ApiCall.this, new ApiResponse(answer.get("data")));
                } else {
                    callback.onFailure(ApiCall.this, new ApiError(code == -1 ? null : code,
                            answer.get("msg").asString(), null, parsed.raw));
                }
            }

            @Override
            public void onFailure(HttpRequest req, HttpError err) {
                callback.onFailure(ApiCall.this, new ApiError(null, err.message, err.exception, err.body));
            }
        }).parser(new ResponseParser() {
            @Override
            public ParsedResponse parse(String text) {
                ParsedResponse parsed = new ParsedResponse();
                // raw keeps the text, so a failure built above can carry it as the error body.
                parsed.raw = text;
                parsed.result = ConfigNode.parse(text);
                return parsed;
            }
        }).enqueue();
    }
}
