package com.zenletia.internal.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The "base" library's key-value storage (SharedPreferences "com_zenletia_base"), opened by
 * StorageManager.
 */
public class BaseStorage {

    public static BaseStorage instance;

    public SharedPreferences prefs;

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

    public void init(Context context) {
        prefs = context.getSharedPreferences("com_zenletia_base", Context.MODE_PRIVATE);
    }
}
