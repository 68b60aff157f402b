package com.activity.store;

import android.app.Activity;

import com.activity.lifecycle.LifecycleManager;
import com.lifecycle.tracker.ActivityTracker;

/**
 * The lifecycle tracker (ActivityTracker) under its com.activity.store name; same instance.
 */
public class ActivityStoreManager extends LifecycleManager {

    public static ActivityStoreManager getInstance() {
        return (ActivityStoreManager) ActivityTracker.getInstance();
    }

    public ActivityStore getStore(Activity activity) {
        return (ActivityStore) find(activity);
    }
}
