package com.activity.lifecycle;

/**
 * The tracker's activity record under the name LifecycleManager gives.
 */
public class ActivityRecord extends com.lifecycle.tracker.ActivityRecord {
}
