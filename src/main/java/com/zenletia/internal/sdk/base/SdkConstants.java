/*
 * Holds the server base and builds endpoint addresses from it; setServerUrl must run before the
 * getters, which concatenate whatever serverUrl holds at call time.
 */
package com.zenletia.internal.sdk.base;

/**
 * Addresses of the SDK's API server and of the public-IP lookup. They come from the manifest
 * meta-data com.zenletia.sdk.server_url and com.zenletia.sdk.ip_url, set when SdkCore inits.
 */
public class SdkConstants {

    public static String serverUrl;

    public static String TIT_API_URL;

    public static String ipUrl = "http://pv.sohu.com/cityjson?ie=utf-8";

    public static void setServerUrl(String url) {
        serverUrl = url;
        // The base gets "/api" appended with no separator check, so a base ending in "/" gives a
        // double slash.
        TIT_API_URL = url + "/api";
    }

    public static String getUploadLogUrl() {
        return serverUrl + "/log/error";
    }

    public static String getUploadUrgentUrl() {
        return serverUrl + "/log/urgent";
    }
}
