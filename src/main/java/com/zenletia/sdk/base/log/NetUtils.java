/*
 * Stateless helpers for building request URLs and text: the SDK key is read from SdkCore on every
 * call, the rest work only on their arguments.
 */
package com.zenletia.sdk.base.log;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenletia.internal.sdk.base.SdkCore;

public class NetUtils {

    /**
     * Adds the app's SDK key (manifest meta-data com.zenletia.sdk.key) as query parameter "key",
     * so the server knows which app sends; the url is kept as is when no key is set.
     */
    public static String buildUrl(String url) {
        String key = SdkCore.getInstance().getSdkKey();
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "key=" + Uri.encode(key);
    }

    /**
     * An IPv4 address held low byte first (as WifiInfo gives it), e.g. 0x0100A8C0 -> "192.168.0.1".
     */
    public static String intToIp(int ip) {
        // Each byte is masked with 0xFF, so sign extension from >> on a negative int cannot leak
        // into the parts.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >>> 24) & 0xFF);
    }

    /**
     * The object as JSON text.
     */
    public static String stringify(Object value) {
        return new Gson().toJson(value);
    }
}
