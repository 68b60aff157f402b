/*
 * One method per ActivityState; ActivityTracker picks the method from the new state and calls
 * listeners before state callbacks.
 */
package com.lifecycle.tracker;

/**
 * Told of every lifecycle step of every tracked activity (ActivityTracker.addListener).
 */
public interface LifecycleListener {
    void onCreated(ActivityRecord act);

    void onStarted(ActivityRecord act);

    void onResumed(ActivityRecord act);

    void onPaused(ActivityRecord act);

    void onStopped(ActivityRecord act);

    void onDestroyed(ActivityRecord act);
}
