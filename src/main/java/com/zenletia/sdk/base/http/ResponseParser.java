/*
 * One abstract method, so an anonymous class or a lambda can implement it.
 */
package com.zenletia.sdk.base.http;

/**
 * Turns an answer's text into a response, on the background thread that ran the request.
 */
public interface ResponseParser {

    ParsedResponse parse(String text);
}
