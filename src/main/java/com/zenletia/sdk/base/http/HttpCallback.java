package com.zenletia.sdk.base.http;

/**
 * The name callers implement; the same thing as RequestListener.
 */
public interface HttpCallback extends RequestListener {
}
