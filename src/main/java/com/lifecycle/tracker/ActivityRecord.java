/*
 * Per-activity data owned by ActivityTracker, which sets activity and state directly through
 * package access; other code reads them and keeps its own values under integer keys.
 */
package com.lifecycle.tracker;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracker's record of one live activity: its last lifecycle state and the objects attached to
 * it by key (keys from ActivityTracker.newKey).
 */
public class ActivityRecord {
    Activity activity;
    ActivityState state;
    /**
     * One value per key: setting a key again replaces the old value, and a key never set reads as
     * null.
     */
    private final Map<Integer, Object> attachments = new HashMap<>();

    public Activity getActivity() {
        return activity;
    }

    public ActivityState getState() {
        return state;
    }

    public Object getAttachment(int key) {
        return attachments.get(key);
    }

    public void setAttachment(int key, Object value) {
        attachments.put(key, value);
    }
}
