/*
 * Starts the MoPub SDK for an activity and keeps the outcome on that activity's tracker record.
 * The outcome is stored as an attachment under a key that allocateInitStateKey must obtain before
 * initialize is used. initialize reads the app key from the SDK data store, reports through the
 * callback, and updates the stored state so later calls for the same record answer at once. A
 * Handler bound to the thread that first builds the instance lets callers post work ahead of
 * everything else already queued on that thread.
 */
package com.zenletia.internal.sdk.mopub;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityTracker;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.Logger;

public class MopubInitializer
{
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile MopubInitializer instance = null;
    public Handler mainHandler = new Handler();
    /**
     * Stays 0 until allocateInitStateKey runs, and every attachment read and write in initialize
     * uses it.
     */
    public int initStateKey;
    public Logger logger = new Logger("MopubActivityManager");

    public interface InitCallback
    {
        void onSuccess();
        void onFailure();
    }

    public static MopubInitializer getInstance()
    {
        if (instance == null)
        {
            synchronized (MopubInitializer.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null)
                {
                    instance = new MopubInitializer();
                }
            }
        }
        return instance;
    }


    /**
     * Starts MoPub at most once per activity record and answers from the cached state after that. A
     * failure stays recorded for that record. A call made while the first is still pending (state
     * 0) also gets onSuccess at once.
     */
    public void initialize(Activity activity, final InitCallback callback)
    {
        final ActivityRecord record = ActivityTracker.getInstance().getRecord(activity);
        // Without a record there is nowhere to keep state, so this fails before touching MoPub.
        if (record == null)
        {
            callback.onFailure();
            return;
        }

        // State per activity: 0 = initializing, 1 = initialized, -1 = failed
        Integer state = (Integer) record.getAttachment(initStateKey);
        if (state == null)
        {
            record.setAttachment(initStateKey, 0);
        } else if (state < 0) {
            callback.onFailure();
            return;
        } else {
            callback.onSuccess();
            return;
        }

        ConfigNode appKeyNode = SdkCore.getInstance().getDataStore().get("as").get("s_7");
        String appKey = appKeyNode.asString();
        if (TextUtils.isEmpty(appKey))
        {
            logger.info("Mopub app key (unit id) not found.",null);
            callback.onFailure();
            // Records -1 so later calls for this record take the early failure branch instead of
            // trying again.
            record.setAttachment(initStateKey, -1);
            return;
        }

        SdkConfiguration config = new SdkConfiguration.Builder(appKey).build();

        try
        {
            // The catch below only sees exceptions thrown by this call itself; the listener offers
            // no failure path, so a record whose start never finishes stays at state 0.
            MoPub.initializeSdk(activity, config, new SdkInitializationListener()
            {
                @Override
                public void onInitializationFinished()
                {
                    logger.info("onInitializationFinished");
                    callback.onSuccess();
                    // The state changes to 1 only after the callback has run.
                    record.setAttachment(initStateKey, 1);
                }
            });
        } catch (Exception ex)
        {
            logger.error("initializeSdk failed.", ex);
            callback.onFailure();
            record.setAttachment(initStateKey, -1);
        }
    }

    public void allocateInitStateKey()
    {
        // Replaces the key used for every lookup, so states stored under an earlier key are no
        // longer read.
        this.initStateKey = ActivityTracker.getInstance().newKey();
    }

    public void postAtFront(Runnable task)
    {
        // Runs the task before any messages already waiting on the handler's looper.
        mainHandler.postAtFrontOfQueue(task);
    }
}
