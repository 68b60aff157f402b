/*
 * Wraps an SQLiteOpenHelper for one named, versioned database, plus a DbExecutor bound to it. init
 * must run before getReadableDb or getWritableDb, because helper stays null until then. The helper
 * forwards creation and upgrade to the overridable onCreate and onUpgrade.
 */
package com.zenletia.sdk.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One SQLite database of the SDK, opened by init (DatabaseRegistry calls it). Subclasses build
 * their tables in onCreate/onUpgrade.
 */
public class BaseDatabase {
    public final String name;
    public final int version;
    public SQLiteOpenHelper helper;
    public DbExecutor executor = new DbExecutor(this);

    public BaseDatabase(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void init(Context context) {
        // SQLiteOpenHelper opens lazily, so the file is created or upgraded on the first
        // getReadableDb or getWritableDb call, on that caller's thread.
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                BaseDatabase.this.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                BaseDatabase.this.onUpgrade(db, oldVersion, newVersion);
            }
        };
    }

    public void onCreate(SQLiteDatabase db) {
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getReadableDb() {
        return helper.getReadableDatabase();
    }

    public SQLiteDatabase getWritableDb() {
        return helper.getWritableDatabase();
    }

    public DbExecutor getExecutor() {
        return executor;
    }
}
