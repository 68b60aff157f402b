/*
 * Reads and writes LogData rows through CacheDatabase's log table, splitting them by level:
 * queryUrgentLogs returns level 1, queryLogs every other level. Each call fetches the table and
 * writable database from CacheDatabase again.
 */
package com.zenletia.internal.sdk.base;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.log.DbTable;

import java.util.List;

/**
 * The log rows of CacheDatabase's log table. Calls run on the caller's thread (LogManager's
 * executors); level 1 rows are the urgent logs, the others the error logs.
 */
public class LogDatabase {

    public static final int URGENT_LEVEL = 1;

    public static volatile LogDatabase instance;

    public static LogDatabase getInstance() {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    instance = new LogDatabase();
                }
            }
        }
        return instance;
    }

    private DbTable<LogData> table() {
        return CacheDatabase.getInstance().logTable;
    }

    private SQLiteDatabase db() {
        return CacheDatabase.getInstance().getWritableDb();
    }

    public long insert(LogData data) {
        return table().insert(db(), data);
    }

    /**
     * The oldest error logs, at most limit.
     */
    public List<LogData> queryLogs(int limit) {
        // The level is a bound argument, so "level != ?" with "1" keeps levels 0, 2 and above.
        return table().query(db(), "level != ?", new String[]{String.valueOf(URGENT_LEVEL)}, limit, 0);
    }

    public List<LogData> queryUrgentLogs(int limit) {
        return table().query(db(), "level = ?", new String[]{String.valueOf(URGENT_LEVEL)}, limit, 0);
    }

    public void delete(long[] ids) {
        // One delete call per id; an empty array deletes nothing.
        for (long id : ids) {
            table().delete(db(), id);
        }
    }
}
