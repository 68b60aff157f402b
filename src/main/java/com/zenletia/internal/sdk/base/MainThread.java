/*
 * Lazily creates one Handler on the main looper and shares it, so anything posted through it runs
 * on the UI thread.
 */
package com.zenletia.internal.sdk.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainThread {

    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
