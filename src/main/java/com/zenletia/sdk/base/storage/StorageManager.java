package com.zenletia.sdk.base.storage;

import android.content.Context;

import com.zenletia.internal.sdk.base.BaseStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK libraries register their key-value storages here; init opens them all, and a storage
 * registered after init is opened at once.
 */
public class StorageManager {

    public static StorageManager instance;

    public final List<BaseStorage> storages = new ArrayList<>();
    public Context context;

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
        if (context != null) {
            storage.init(context);
        }
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        for (BaseStorage storage : storages) {
            storage.init(this.context);
        }
    }
}
