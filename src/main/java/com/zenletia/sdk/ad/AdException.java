/*
 * Exception that carries a numeric error code and an optional payload object in addition to its
 * message.
 */
package com.zenletia.sdk.ad;

/**
 * 广告异常
 */

public class AdException extends Exception {

    private int code;
    private Object payload;

    public AdException(int code, String detailMessage) {
        super(detailMessage);

        this.code = code;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

}
