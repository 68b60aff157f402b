/*
 * Declared in the order a normal lifecycle passes through them.
 */
package com.lifecycle.tracker;

/**
 * The lifecycle step an activity passed last.
 */
public enum ActivityState {
    CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTROYED
}
