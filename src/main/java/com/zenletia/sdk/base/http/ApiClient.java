/*
 * Lazily created shared client whose only job is handing out fresh ApiCall objects.
 */
package com.zenletia.sdk.base.http;

/**
 * Makes calls to the SDK's API server, whose answers are {"code":0,"msg":"ok","data":{...}}.
 */
public class ApiClient {

    public static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * A new, unshared ApiCall each time; nothing is sent until its execute runs.
     */
    public ApiCall newRequest() {
        return new ApiCall();
    }
}
