/*
 * Shared registry of databases. A non-null context marks that init has run; until then register
 * only queues, and init opens everything queued.
 */
package com.zenletia.sdk.base.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK libraries register their databases here; init opens them all, and a database registered
 * after init is opened at once.
 */
public class DatabaseRegistry {

    public static volatile DatabaseRegistry instance;

    public final List<BaseDatabase> databases = new ArrayList<>();
    public Context context;

    /**
     * Double-checked locking on the volatile field, so only one instance is created across
     * threads.
     */
    public static DatabaseRegistry getInstance() {
        if (instance == null) {
            synchronized (DatabaseRegistry.class) {
                if (instance == null) {
                    instance = new DatabaseRegistry();
                }
            }
        }
        return instance;
    }

    public void register(BaseDatabase database) {
        databases.add(database);
        if (context != null) {
            database.init(context);
        }
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so an Activity passed in is
        // not held for the life of the registry.
        this.context = context.getApplicationContext();
        for (BaseDatabase database : databases) {
            database.init(this.context);
        }
    }
}
