package com.zenletia.sdk.base.http;

/**
 * The name callers implement; the same thing as RequestHandler.
 */
public interface ResponseParser extends RequestHandler {
}
