package com.zenletia.sdk.base.http;

/**
 * A failed API call: code and message are the server's for an answer with a code other than 0
 * (throwable null); a transport failure has the IOException as throwable and no code. raw is the
 * answer's text.
 */
public class ApiError extends HttpError {
    public final Integer code;
    public final Throwable throwable;
    public final String raw;

    public ApiError(Integer code, String message, Throwable throwable, String raw) {
        super(message, throwable, raw);
        this.code = code;
        this.throwable = throwable;
        this.raw = raw;
    }
}
