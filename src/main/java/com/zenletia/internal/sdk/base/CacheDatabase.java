/*
 * A singleton database named "base", at schema version 1, with two tables: cached HTTP API
 * responses and log records. Writes are wrapped as tasks for the base class executor.
 * queryApiCache instead reads from a readable handle on the caller's thread. The tables are
 * created in onCreate and again in onUpgrade when the old version is below 1.
 */
package com.zenletia.internal.sdk.base;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.bean.HttpApiCache;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.db.BaseDatabase;
import com.zenletia.sdk.base.db.DbExecutor;
import com.zenletia.sdk.base.log.DbTable;

import java.util.List;

public class CacheDatabase extends BaseDatabase {

    public static volatile CacheDatabase instance;

    /**
     * Double-checked locking. Because instance is volatile, a thread that sees it non-null also
     * sees a fully constructed object.
     */
    public static CacheDatabase getInstance() {
        if (instance == null) {
            synchronized (CacheDatabase.class) {
                if (instance == null) {
                    instance = new CacheDatabase();
                }
            }
        }
        return instance;
    }


    public DbTable<HttpApiCache> apiCacheTable = new DbTable<>(HttpApiCache.class, null);
    public DbTable<LogData> logTable = new DbTable<>(LogData.class, null);

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With schema version 1, this branch covers only a database recorded as version 0.
        if (oldVersion < 1) {
            createTables(db);
        }
    }

    private void createTables(SQLiteDatabase db) {
        getExecutor().execute(db, new DbExecutor.Task<Void>() {
            @Override
            public Void run(SQLiteDatabase database) {
                apiCacheTable.createTable(database, true);
                logTable.createTable(database, true);
                return null;
            }
        });
    }

    public CacheDatabase() {
        super("base", 1);
    }

    /**
     * Changes only the version and data columns of the row with this id. The array alternates
     * column and value.
     */
    public void updateApiCache(final long id, final int version, final String json) {
        getExecutor().execute(new DbExecutor.Task<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                apiCacheTable.update(db,
                        id,
                        new Object[]{apiCacheTable.columns.version, version,
                                apiCacheTable.columns.data, json});
                return null;
            }
        });
    }

    public HttpApiCache queryApiCache(String mainKey, String extKey, String assetName) {
        SQLiteDatabase db = getReadableDb();
        // Matches on all three keys and uses only the first row returned. null means no match, or
        // a null result from the query.
        List<HttpApiCache> result =
                apiCacheTable.query(db,
                        1,
                        0,
                        new Object[]{
                        apiCacheTable.columns.mainKey, mainKey,
                        apiCacheTable.columns.extKey, extKey,
                        apiCacheTable.columns.assetName, assetName});
        if (result != null && result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    /**
     * Always inserts a new row; changing an existing row goes through updateApiCache by its id.
     */
    public void saveApiCache(final HttpApiCache info) {
        getExecutor().execute(new DbExecutor.Task<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                apiCacheTable.insert(db, info);
                return null;
            }
        });
    }
}
