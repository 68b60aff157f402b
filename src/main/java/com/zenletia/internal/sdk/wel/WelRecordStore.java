/*
 * Singleton SQLite database "wel" at version 1 that stores LaunchRecord rows keyed by id. Inserts
 * and updates to a single column run as tasks through the base executor, while findRecord queries
 * the readable database directly. The record table is created in onCreate and again when upgrading
 * from a version below 1.
 */
package com.zenletia.internal.sdk.wel;

import android.database.sqlite.SQLiteDatabase;

import com.zenletia.internal.sdk.wel.bean.LaunchRecord;
import com.zenletia.sdk.base.db.BaseDatabase;
import com.zenletia.sdk.base.db.DbExecutor;
import com.zenletia.sdk.base.log.DbTable;

import java.util.List;

public class WelRecordStore extends BaseDatabase
{
    public static volatile WelRecordStore instance;

    /**
     * Maps LaunchRecord objects to the table that every method here reads and writes.
     */
    public DbTable<LaunchRecord> recordTable = new DbTable<>(LaunchRecord.class, null);

    public WelRecordStore()
    {
        super("wel", 1);
    }

    public static WelRecordStore getInstance()
    {
        if (instance == null)
        {
            synchronized (WelRecordStore.class)
            {
                if (instance == null)
                {
                    instance = new WelRecordStore();
                }
            }
        }
        return instance;
    }

    private void createTables(SQLiteDatabase db)
    {
        // Runs on the handle passed in by onCreate or onUpgrade rather than on a newly fetched
        // one.
        getExecutor().execute(db, new DbExecutor.Task<Void>()
        {
            @Override
            public Void run(SQLiteDatabase db)
            {
                recordTable.createTable(db, false);
                return null;
            }
        });
    }

    public LaunchRecord findRecord(String id)
    {
        // Filters on the id column through a column/value pair and returns the first row, or null
        // when the result is null or empty.
        List<LaunchRecord> list = recordTable.query(getReadableDb(), 1, 0, new Object[]{recordTable.columns.id, id});
        if (list != null && list.size() > 0)
        {
            return list.get(0);
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        super.onCreate(db);
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        super.onUpgrade(db, oldVersion, newVersion);
        // Tables are created only when coming from a version below 1.
        if (oldVersion < 1)
        {
            createTables(db);
        }
    }

    public void saveRecord(final LaunchRecord record)
    {
        getExecutor().execute(new DbExecutor.Task<Void>() {
            @Override
            public Void run(SQLiteDatabase db) {
                // Both timestamps take the same instant, set inside the task so they reflect when
                // the insert actually runs.
                record.creTime = record.modTime = System.currentTimeMillis();
                recordTable.insert(db, record);
                return null;
            }
        });
    }

    public void updateMaxShowCount(final String id, final int maxShowCount)
    {
        getExecutor().execute(new DbExecutor.Task<Void>()
        {
            @Override
            public Void run(SQLiteDatabase db)
            {
                // Changes only the maxShowCount column of the row with this id; showCount and the
                // timestamps keep their values.
                recordTable.update(db, id,
                        new Object[]{recordTable.columns.maxShowCount, maxShowCount});
                return null;
            }
        });
    }
    public void updateShowCount(final String id, final int showCount)
    {
        getExecutor().execute(new DbExecutor.Task<Void>()
        {
            @Override
            public Void run(SQLiteDatabase db)
            {
                recordTable.update(db, id,
                        new Object[]{recordTable.columns.showCount, showCount});
                return null;
            }
        });
    }
}
