/*
 * Base answer holder; result is an untyped Object that the reader must cast.
 */
package com.zenletia.sdk.base.http;

public class HttpResponse {
    public Object result;
}
