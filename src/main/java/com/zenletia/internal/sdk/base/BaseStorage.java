/*
 * Lazily created singleton with double-checked locking; the volatile field makes the constructed
 * instance visible to other threads.
 */
package com.zenletia.internal.sdk.base;

/**
 * The "base" library's key-value storage, registered with StorageManager.
 */
public class BaseStorage {

    public static volatile BaseStorage instance;

    public static BaseStorage getInstance() {
        if (instance == null) {
            synchronized (BaseStorage.class) {
                if (instance == null) {
                    instance = new BaseStorage();
                }
            }
        }
        return instance;
    }
}
