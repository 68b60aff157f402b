/*
 * A LinkedHashMap of names to text values, so each name appears once and encode() writes the pairs
 * in insertion order.
 */
package com.zenletia.sdk.base.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were added.
 */
public class RequestParams extends LinkedHashMap<String, String> {

    /**
     * Form-urlencoded text, e.g. "a=1&b=x%20y"; a null value is sent as "".
     */
    public String encode() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // For example a=1 then b=null gives "a=1&b="; an empty map gives "", and spaces become
            // %20, not +.
            String value = entry.getValue() == null ? "" : entry.getValue();
            text.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(value));
        }
        return text.toString();
    }
}
