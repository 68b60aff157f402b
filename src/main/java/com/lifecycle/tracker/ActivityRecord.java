package com.lifecycle.tracker;

/**
 * The tracker's activity record (TrackedActivity) under the name getTopRecord gives.
 */
public class ActivityRecord extends ActivityExtInfo {
}
