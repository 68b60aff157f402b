package com.zenletia.sdk.base.http;

/**
 * Turns an answer's text into a response, on the background thread that ran the request.
 */
public interface RequestHandler {

    ParsedResponse parse(String text);
}
