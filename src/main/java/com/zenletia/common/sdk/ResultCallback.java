/*
 * Single-method callback that delivers one asynchronous result of type T.
 */
package com.zenletia.common.sdk;

public interface ResultCallback<T> {

    void onResult(T result);
}
