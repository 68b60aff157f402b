/*
 * Adds the server's code to HttpError. It is an Integer rather than an int, so null can mark an
 * error that carries no code.
 */
package com.zenletia.sdk.base.http;

/**
 * A failed API call: code and message are the server's for an answer with a code other than 0
 * (exception null); a transport failure has the IOException as exception and no code. body is the
 * answer's text.
 */
public class ApiError extends HttpError {
    public final Integer code;

    public ApiError(Integer code, String message, Throwable exception, String body) {
        super(message, exception, body);
        this.code = code;
    }
}
