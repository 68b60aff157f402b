/*
 * Lets cleanup code close a stream in one call without its own try; exceptions other than
 * IOException still propagate from close.
 */
package com.zenletia.sdk.base.log;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes a stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
