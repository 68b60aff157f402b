/*
 * Receives a load's outcome, either data on success or an error with a message, and answers
 * whether the requester has cancelled.
 */
package com.zenletia.internal.sdk.ads;

public interface LoadCallback<T> {
    void onSuccess(T data);
    void onError(Throwable error, String message);
    boolean isCancelled();
}
