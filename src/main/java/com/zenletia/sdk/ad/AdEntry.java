/*
 * Tracks the load lifecycle of one ad config. load asks AdManager for an ad and moves the entry
 * through NONE, LOADING and then READY or FAILED, and each change is reported to the owning pool
 * and controller. A load requested while paused is remembered and run on resume. With auto-load
 * on, leaving LOADING schedules a reload on the host's Handler, and taking the ready ad starts a
 * new load at once. The entry owns the stored ad instance until takeAd hands it out or release or
 * dispose destroys it.
 */
package com.zenletia.sdk.ad;

import android.os.Handler;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.LoadCallback;

/**
 * 广告入口：一个广告配置一个广告入口
 */

public class AdEntry {

    public enum EntryState {
        NONE,
        LOADING,
        READY,
        FAILED,
    }

    private AdConfig config;
    private AdPool pool;
    private AdController controller;
    /**
     * Taken from the controller's cache time only when that is positive. While it stays 0,
     * setState falls back to five minutes after a successful load.
     */
    private long retryDelay;

    private boolean active;
    /**
     * Set when load is called while inactive, so that resume runs the deferred load once.
     */
    private boolean pendingLoad;
    private boolean autoLoad;

    private AdInstance ad;
    /**
     * Only the most recently scheduled reload runnable acts. Replacing or clearing this field
     * makes any earlier posted runnable return without doing anything.
     */
    private Runnable reloadTask;
    private EntryState state = EntryState.NONE;
    private Throwable error;
    private String errorMessage;

    AdEntry(AdController controller, AdPool pool, AdConfig config) {
        this.controller = controller;
        this.pool = pool;
        this.config = config;

        long cacheTime = controller.getCacheTime();
        // Auto-load starts from the controller's purpose and can be changed later through
        // setAutoLoad.
        autoLoad = controller.getPurpose().isAutoLoad();
        if (cacheTime > 0)
            retryDelay = cacheTime;
    }

    public AdController getController() {
        return controller;
    }

    public AdConfig getConfig() {
        return config;
    }

    public EntryState getState() {
        return state;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    void resume() {
        if (active)
            return;

        active = true;
        if (pendingLoad) {
            pendingLoad = false;
            load();
        }

    }

    void pause() {
        if (!active)
            return;

        active = false;
    }

    void dispose() {
        if (active)
            pause();

        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    private void setState(EntryState state) {
        if (this.state == state)
            return;

        EntryState previousState = this.state;

        // 更新状态
        this.state = state;

        // 自动加载
        if (autoLoad && previousState == EntryState.LOADING) {
            // Only a transition out of LOADING schedules a reload. READY waits for the cache
            // delay, or 300000 ms (five minutes) when none is set. FAILED always waits five
            // minutes.
            switch (this.state) {
                case READY:
                    scheduleReload(retryDelay > 0 ? retryDelay : 5 * 60 * 1000);
                    break;
                case FAILED:
                    scheduleReload(5 * 60 * 1000);
                    break;
            }
        }

        // 通知变化
        pool.onEntryChanged(this, previousState);
        controller.onEntryChanged(this, previousState);
    }

    void load() {
        // A second load while one is in flight is ignored, and the first load's callback settles
        // the state.
        if (state == EntryState.LOADING)
            return;

        if (!active) {
            pendingLoad = true;
            return;
        }

        // Any held ad is destroyed and any pending reload is dropped first. Because of this, the
        // entry may pass through NONE, notifying the pool and controller, before LOADING is set.
        release();
        setState(EntryState.LOADING);

        AdManager.getInstance().loadAd(this, new LoadCallback<AdInstance>() {

            @Override
            public boolean isCancelled() {
                // This side never cancels loads. A controller destroyed mid-load is handled in
                // onSuccess instead.
                return false;
            }

            @Override
            public void onSuccess(AdInstance ad) {
                // If the controller was destroyed during the load, the fresh ad is destroyed and
                // released in AdManager. The entry then ends FAILED with code 8 instead of holding
                // an ad.
                if (getController().isDestroyed()) {
                    ad.destroy();
                    AdManager.getInstance().releaseEntry(ad.getEntry());

                    AdEntry.this.ad = null;
                    errorMessage = "Pool destroyed";
                    error = new AdException(8, errorMessage);
                    setState(EntryState.FAILED);
                } else {
                    AdEntry.this.ad = ad;
                    setState(EntryState.READY);
                }
            }

            @Override
            public void onError(Throwable t, String msg) {
                ad = null;
                error = t;
                errorMessage = msg;
                setState(EntryState.FAILED);
            }

        });

    }

    /**
     * Clears reloadTask so that any posted reload becomes stale, and destroys any held ad. The
     * NONE transition fires only when an ad was actually held.
     */
    private void release() {
        // 取消计划
        reloadTask = null;

        // 释放广告
        if (ad != null) {
            ad.destroy();
            ad = null;

            setState(EntryState.NONE);
        }
    }

    private void scheduleReload(long delayMillis) {
        // Without a Handler no reload is posted, which ends the auto-load cycle.
        Handler handler = controller.getHost().getHandler();
        if (handler == null)
            return;

        handler.postDelayed(reloadTask = new Runnable() {

            @Override
            public void run() {
                // This runnable is stale: a newer schedule or a release replaced reloadTask after
                // it was posted.
                if (reloadTask != this)
                    return;

                // The pool refuses entries at index 3 or beyond while an earlier entry is READY. A
                // refused entry drops its ad and, if auto-load is on, checks again in five
                // minutes.
                if (pool.isEntryAllowed(AdEntry.this)) {
                    load();
                } else {
                    release();
                    if (autoLoad)
                        scheduleReload(5 * 60 * 1000);
                }
            }

        }, delayMillis);
    }

    /**
     * Hands ownership of the ready ad to the caller, or returns null when nothing is held. The
     * entry goes to NONE, which the pool sees. With auto-load on, a replacement load starts
     * immediately, or is deferred while the entry is paused.
     */
    AdInstance takeAd() {
        if (ad == null)
            return null;

        AdInstance temp = ad;
        ad = null;
        setState(EntryState.NONE);

        if (autoLoad)
            load();

        return temp;
    }

}
