/*
 * Binds ad controllers to an Activity that the lifecycle tracker already knows about. It forwards
 * the subclass's resume, pause and destroy calls to every registered controller. It also owns the
 * Handler that entries and pools use for delayed reloads, timeouts and pending-request dispatch.
 * onDestroy empties that Handler's queue and nulls it, and callers take a null Handler as the
 * signal to stop scheduling.
 */
package com.zenletia.sdk.ad;

import android.app.Activity;
import android.os.Handler;

import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityState;
import com.lifecycle.tracker.ActivityTracker;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告宿主：绑定Activity，提供Handler辅助操作
 */

public abstract class AdHost {

    private ActivityRecord record;
    private Activity activity;
    private Handler handler;
    protected List<AdController> controllers;

    public AdHost(Activity activity) {
        record = ActivityTracker.getInstance().getRecord(activity);
        // Construction fails for an activity the tracker has no record of, because isResumed reads
        // the state from that record.
        if (record == null)
            throw new IllegalStateException("Can't found activity ExtInfo.");

        this.activity = activity;
        // The no-argument Handler binds to the calling thread's Looper, so the host must be
        // created on a thread that has one.
        handler = new Handler();
    }

    protected void onResume() {
        if (controllers != null) {
            for (AdController controller : controllers)
                controller.startAll();
        }
    }

    protected void onPause() {
        if (controllers != null) {
            for (AdController controller : controllers)
                controller.stopAll();
        }
    }

    protected void onDestroy() {
        if (controllers != null) {
            for (AdController controller : controllers)
                controller.destroy();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    void addController(AdController controller) {
        if (controllers == null)
            controllers = new LinkedList<>();

        controllers.add(controller);
    }

    public Activity getActivity() {
        return activity;
    }

    Handler getHandler() {
        return handler;
    }

    boolean isResumed() {
        return record.getState() == ActivityState.RESUMED;
    }

}
