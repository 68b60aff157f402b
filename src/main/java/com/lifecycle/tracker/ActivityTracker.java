/*
 * Mirrors the lifecycle of the application's activities as records and fans each step out first to
 * listeners, then to state callbacks. The platform calls the onActivity methods, which all go
 * through update; only onActivityCreated adds a record, so activities created before init are
 * ignored for their whole life. Records stay in creation order, which getTopRecord and
 * getCurrentActivity rely on, and a destroyed record is dropped only after everyone has been told.
 * Only getInstance and newKey are synchronized; the lists are not.
 */
package com.lifecycle.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The one activity lifecycle tracker of the process. init registers it with the Application; it
 * keeps a record per live activity in creation order, hands out attachment keys, and tells
 * listeners and state callbacks of each step. Used on the main thread.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Created lazily by the first getInstance and kept for the process.
     */
    private static ActivityTracker instance;

    private Application application;
    private final List<ActivityRecord> records = new ArrayList<>();
    private final List<LifecycleListener> listeners = new ArrayList<>();
    private final List<StateCallback> callbacks = new ArrayList<>();
    // Keys start at 1, so an unset (0) key never matches a real one.
    private int lastKey;

    /**
     * One addCallback registration; once marks it for removal at its first match.
     */
    private static class StateCallback {
        ActivityState state;
        ActivityCallback callback;
        boolean once;
    }

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Registers with the context's Application; a call for the Application already registered
     * does nothing.
     */
    public void init(Context context) {
        Application app = (Application) context.getApplicationContext();
        // Switching to another Application unregisters from the old one first, so steps are not
        // reported twice, and clears records that the new registration would never update.
        if (app != application) {
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(this);
            }
            records.clear();
            application = app;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized int newKey() {
        // Pre-increment: the first key is 1 and every call returns a new one.
        return ++lastKey;
    }

    public void addListener(LifecycleListener listener) {
        // Not filtered for duplicates; a listener added twice is told twice.
        listeners.add(listener);
    }

    /**
     * The callback runs each time an activity later reaches state, or only the first time when
     * once is set.
     */
    public void addCallback(ActivityState state, ActivityCallback callback, boolean once) {
        StateCallback c = new StateCallback();
        c.state = state;
        c.callback = callback;
        c.once = once;
        // Callbacks run in registration order; one added during a dispatch takes effect from the
        // next step, because update iterates a copy.
        callbacks.add(c);
    }

    /**
     * The record of a live activity, or null for one the tracker does not know.
     */
    public ActivityRecord getRecord(Activity activity) {
        // Matches by reference, not by equals.
        for (ActivityRecord record : records) {
            if (record.activity == activity) {
                return record;
            }
        }
        return null;
    }

    /**
     * The most recently created live activity, or null.
     */
    public ActivityRecord getTopRecord() {
        return records.isEmpty() ? null : records.get(records.size() - 1);
    }

    /**
     * The most recently created activity that is resumed now, or null.
     */
    public ActivityRecord getCurrentActivity() {
        // Scans from newest to oldest, so the later-created of two resumed activities wins; e.g. A
        // (RESUMED), B (PAUSED) gives A.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).state == ActivityState.RESUMED) {
                return records.get(i);
            }
        }
        return null;
    }

    private void update(Activity activity, ActivityState state) {
        ActivityRecord record = getRecord(activity);
        // Steps of an activity created before registration have no record and are skipped
        // entirely.
        if (record == null) {
            return;
        }
        record.state = state;
        // Copies let a listener or callback add or remove registrations while being told without
        // breaking the loop.
        for (LifecycleListener listener : new ArrayList<>(listeners)) {
            switch (state) {
                case CREATED: listener.onCreated(record); break;
                case STARTED: listener.onStarted(record); break;
                case RESUMED: listener.onResumed(record); break;
                case PAUSED: listener.onPaused(record); break;
                case STOPPED: listener.onStopped(record); break;
                default: listener.onDestroyed(record); break;
            }
        }
        for (StateCallback c : new ArrayList<>(callbacks)) {
            if (c.state == state) {
                // A once callback is removed before it runs, so it stays removed even if it
                // throws, and a registration it adds for itself is kept.
                if (c.once) {
                    callbacks.remove(c);
                }
                c.callback.onActivity(record);
            }
        }
        // Removal comes last, so DESTROYED listeners and callbacks still find the record through
        // getRecord.
        if (state == ActivityState.DESTROYED) {
            records.remove(record);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityRecord record = new ActivityRecord();
        record.activity = activity;
        // Appended before update, so update finds it and the list stays in creation order.
        records.add(record);
        update(activity, ActivityState.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        update(activity, ActivityState.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        update(activity, ActivityState.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        update(activity, ActivityState.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        update(activity, ActivityState.STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        update(activity, ActivityState.DESTROYED);
    }
}
