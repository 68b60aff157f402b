/*
 * Immutable record of one failed request: message, cause and answer text are set once in the
 * constructor and read as public fields.
 */
package com.zenletia.sdk.base.http;

/**
 * A failed request. exception is the IOException of a transport failure or of a status other than
 * 200 (body then holds the answer's text).
 */
public class HttpError {
    public final String message;
    public final Throwable exception;
    public final String body;

    public HttpError(String message, Throwable exception, String body) {
        this.message = message;
        this.exception = exception;
        this.body = body;
    }
}
