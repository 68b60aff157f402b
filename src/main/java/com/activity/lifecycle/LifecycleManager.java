package com.activity.lifecycle;

import android.app.Activity;

import com.lifecycle.tracker.ActivityTracker;

/**
 * The lifecycle tracker (ActivityTracker) under its com.activity.lifecycle name; same instance.
 */
public class LifecycleManager extends ActivityTracker {

    public static LifecycleManager getInstance() {
        return (LifecycleManager) ActivityTracker.getInstance();
    }

    public ActivityRecord getRecord(Activity activity) {
        return (ActivityRecord) find(activity);
    }
}
