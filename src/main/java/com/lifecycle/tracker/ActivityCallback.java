/*
 * One-method hook that ActivityTracker calls with the matching activity's record.
 */
package com.lifecycle.tracker;

/**
 * Called when an activity reaches the state it was registered for with ActivityTracker.addCallback.
 */
public interface ActivityCallback {
    void onActivity(ActivityRecord record);
}
