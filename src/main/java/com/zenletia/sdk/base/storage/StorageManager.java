/*
 * Lazily created singleton: getInstance checks instance twice around a lock, and volatile makes
 * the published object visible to other threads. register appends to the list without checks, so
 * registering one storage twice lists it twice.
 */
package com.zenletia.sdk.base.storage;

import com.zenletia.internal.sdk.base.BaseStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK libraries register their key-value storages here.
 */
public class StorageManager {

    public static volatile StorageManager instance;

    public final List<BaseStorage> storages = new ArrayList<>();

    public static StorageManager getInstance() {
        if (instance == null) {
            synchronized (StorageManager.class) {
                if (instance == null) {
                    instance = new StorageManager();
                }
            }
        }
        return instance;
    }

    public void register(BaseStorage storage) {
        storages.add(storage);
    }
}
