/*
 * Binds a single worker to one BaseDatabase. Queued tasks get the writable database on that
 * worker, while the two-argument execute skips the queue and uses the caller's thread.
 */
package com.zenletia.sdk.base.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs a database's writes one at a time, in order, on its own thread.
 */
public class DbExecutor {

    public interface Task<T> {
        T run(SQLiteDatabase db);
    }

    public final BaseDatabase database;
    /**
     * One thread and an unbounded queue: tasks run strictly in submission order and never overlap.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public DbExecutor(BaseDatabase database) {
        this.database = database;
    }

    /**
     * Queues the task on the writable database.
     */
    public <T> Future<T> execute(final Task<T> task) {
        // An exception from the task is not thrown here; it comes back from Future.get, wrapped in
        // ExecutionException.
        return executor.submit(new Callable<T>() {
            @Override
            public T call() {
                return task.run(database.getWritableDb());
            }
        });
    }

    /**
     * Runs the task now on the given database (e.g. the one handed to onCreate).
     */
    public <T> T execute(SQLiteDatabase db, Task<T> task) {
        // Inside onCreate or onUpgrade the helper is still opening, and asking it for the database
        // again throws, so those hooks need this overload.
        return task.run(db);
    }
}
