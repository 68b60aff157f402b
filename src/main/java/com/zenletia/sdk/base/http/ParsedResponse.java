/*
 * Adds raw to the inherited result, so one object carries both.
 */
package com.zenletia.sdk.base.http;

/**
 * What a parser makes of an answer: the text as received and the parsed result.
 */
public class ParsedResponse extends HttpResponse {
    public String raw;
}
