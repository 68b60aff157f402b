package com.lifecycle.tracker;

/**
 * The tracker's activity record (TrackedActivity) under the name AdHost uses.
 */
public class ActivityExtInfo extends TrackedActivity {
}
