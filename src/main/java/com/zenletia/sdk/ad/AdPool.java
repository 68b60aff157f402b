/*
 * Keeps one entry per config in priority order and folds their states into a pool state of NONE,
 * LOADING or READY. request hands out a ready ad straight away, or else starts preloading and
 * queues the callback as a pending request with an optional timeout. Each pool state change is
 * reported to the controller. Pending requests are then served from the front of the host
 * Handler's queue: READY completes one request and NONE fails one. Unless the controller is in
 * prefetch mode, the first three entries take precedence over the rest, both for the pool state
 * and for whether an entry may reload.
 */
package com.zenletia.sdk.ad;

import android.os.Handler;

import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.LoadCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 广告池：按优先级管理一组广告入口；请求时优先取已就绪的广告，否则预加载并挂起请求，直到就绪、失败或超时
 */

public class AdPool {

    public enum PoolState {
        NONE,
        LOADING,
        READY,
    }

    /**
     * Wraps one caller's callback so that it is answered at most once. Whichever of complete,
     * fail, cancel or the timeout comes first sets done.
     */
    static class PendingRequest {

        private LoadCallback<AdInstance> callback;
        private long timeoutMs;
        private boolean done;

        PendingRequest(LoadCallback<AdInstance> callback, long timeoutMs) {
            this.callback = callback;
            this.timeoutMs = timeoutMs;
        }

        boolean isFinished() {
            return done || callback.isCancelled();
        }

        void cancel() {
            done = true;
        }

        void complete(AdInstance ad) {
            if (done)
                return;

            done = true;
            if (callback.isCancelled())
                return;

            // If AdManager rejects the ad for this config, the ad is destroyed instead of being
            // delivered, since no one else owns it.
            if (!AdManager.getInstance().rejectIfNoAds(ad.getEntry().getConfig(), callback))
                callback.onSuccess(ad);
            else
                ad.destroy();
        }

        void fail(String msg) {
            if (done)
                return;

            done = true;
            if (callback.isCancelled())
                return;

            callback.onError(null, msg);
        }

        void startTimeout(AdHost host) {
            if (done)
                return;

            // A timeout of zero or less arms no timer. The request then waits for a state change
            // or for cancellation.
            if (timeoutMs <= 0)
                return;

            Handler handler = host.getHandler();
            if (handler == null)
                return;

            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The timer is never removed when the request finishes earlier. The done flag
                    // makes a late run harmless.
                    if (done)
                        return;

                    fail("Load timeout");
                }

            }, timeoutMs);
        }

    }

    private AdController controller;
    private String poolName;
    private PoolState state = PoolState.NONE;

    private List<AdEntry> entries;
    private LinkedList<PendingRequest> pending;

    AdPool(String poolName, AdController controller, List<AdConfig> configs) {
        this.poolName = poolName;

        this.controller = controller;

        entries = new ArrayList<>(configs.size());
        for (AdConfig config : configs) {
            entries.add(new AdEntry(controller, this, config));
        }
    }

    public AdController getController() {
        return controller;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public AdEntry getEntry(int index) {
        return entries.get(index);
    }

    public PoolState getState() {
        return state;
    }

    /**
     * 计算[start, end)范围内入口的汇总状态，优先级大的在前面
     *
     * @param start 起始下标
     * @param end   结束下标（不含）
     */
    private PoolState computeState(int start, int end) {
        int loadingCount = 0;

        for (int i = start; i < end; ++i) {
            AdEntry entry = getEntry(i);

            if (entry.getState() == AdEntry.EntryState.READY) {
                return PoolState.READY;
            } else if (entry.getState() == AdEntry.EntryState.LOADING) {
                loadingCount++;
            }
        }

        return loadingCount > 0 ? PoolState.LOADING : PoolState.NONE;
    }

    private void setState(PoolState state) {
        if (this.state == state)
            return;

        PoolState previousState = this.state;
        this.state = state;

        // The controller hears of the change synchronously, and pending requests are served later.
        controller.onGroupChanged(this, previousState);

        // 异步处理挂起的请求
        Handler handler = controller.getHost().getHandler();
        if (handler == null)
            return;

        // The runnable reads the pool state when it runs, not the state that triggered it. Posting
        // at the front lets it run ahead of other queued work.
        handler.postAtFrontOfQueue(new Runnable() {

            @Override
            public void run() {
                switch (AdPool.this.state) {
                    // NONE means no entry is loading or ready, so the oldest pending request is
                    // failed. Only one request fails per run, and the others wait for a later
                    // change or their timeout.
                    case NONE:
                        if (pending != null && pending.size() > 0) {
                            PendingRequest request = pending.removeFirst();
                            request.fail("Load failed.");
                        }
                        break;
                    case LOADING:
                        break;
                    case READY:
                        if (pending != null && pending.size() > 0) {
                            // Finished requests are discarded until a live one is found. That
                            // request receives the ad, or an error if no entry is ready any more,
                            // and the loop stops. One run therefore serves at most one caller.
                            while (pending.size() > 0) {
                                PendingRequest request = pending.removeFirst();
                                if (request.isFinished())
                                    continue;

                                AdInstance ad = takeReadyAd();
                                if (ad != null) {
                                    request.complete(ad);
                                } else {
                                    request.fail("Invalid state.");
                                    break;
                                }
                                break;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

        });
    }

    /**
     * Takes the ad from the highest-priority READY entry. takeAd also moves that entry to NONE and
     * may start a reload.
     */
    private AdInstance takeReadyAd() {
        int count = getEntryCount();
        for (int i = 0; i < count; ++i) {
            AdEntry entry = getEntry(i);
            if (entry.getState() == AdEntry.EntryState.READY)
                return entry.takeAd();
        }

        return null;
    }

    void request(LoadCallback<AdInstance> callback, long timeoutMs) {
        if (callback.isCancelled())
            return;

        // Only a READY pool is searched. In any other state the request waits.
        AdInstance ad = state == PoolState.READY ? takeReadyAd() : null;
        if (ad == null) {
            // Starts loads for the entries ahead of the first ready one. The request then waits
            // for a pool transition or for its timeout.
            preload();

            PendingRequest request = new PendingRequest(callback, timeoutMs);
            if (pending == null)
                pending = new LinkedList<>();

            pending.add(request);
            request.startTimeout(getController().getHost());

            return;
        }

        AdConfig config = ad.getEntry().getConfig();
        // A ready ad is delivered synchronously to the caller unless AdManager rejects it for this
        // config, in which case it is destroyed.
        if (!AdManager.getInstance().rejectIfNoAds(config, callback)) {
            callback.onSuccess(ad);
        } else {
            ad.destroy();
        }
    }

    public String getPoolName() {
        return poolName;
    }

    /**
     * Recomputes the pool state after any entry change. Outside prefetch mode the first three
     * entries are checked first. Any READY entry among them makes the pool READY, otherwise any
     * LOADING entry makes it LOADING. Only when neither applies do the entries from index 3 on
     * decide. For example, with five entries in states FAILED, NONE, LOADING, READY, NONE, the
     * pool becomes LOADING even though entry 3 is ready.
     */
    void onEntryChanged(AdEntry entry, AdEntry.EntryState previousState) {
        PoolState newState = PoolState.NONE;

        if (!controller.isPrefetch()) {
            // 优先处理前三个入口
            int endIndex = getEntryCount();
            // With fewer than three entries, startIndex equals the count, and computeState(3,
            // endIndex) then scans nothing and returns NONE.
            int startIndex = Math.min(3, endIndex);

            // 处理前预加载项
            boolean isLoading = false;
            for (int i = 0; i < startIndex; i++) {
                AdEntry item = getEntry(i);
                if (item.getState() == AdEntry.EntryState.READY) {
                    newState = PoolState.READY;
                    break;
                }

                if (item.getState() == AdEntry.EntryState.LOADING)
                    isLoading = true;
            }
            if (newState != PoolState.NONE) {
                setState(PoolState.READY);
                return;
            }
            if (isLoading) {
                setState(PoolState.LOADING);
                return;
            }

            // 处理剩余入口
            newState = computeState(3, endIndex);
        } else {
            newState = computeState(0, getEntryCount());
        }

        setState(newState);
    }

    /**
     * Decides whether a scheduled reload may load again. In prefetch mode it always may. An entry
     * that is not in this pool never may. An entry at index 3 or beyond may only while no earlier
     * entry is READY. For example, a target at index 4 with entry 1 READY is refused, while a
     * target at index 2 is always allowed.
     */
    boolean isEntryAllowed(AdEntry target) {
        if (controller.isPrefetch())
            return true;

        int targetIndex = -1;
        boolean allowed = true;
        int endIndex = getEntryCount();
        int preReadyCount = 0;
        for (int i = 0; i < endIndex; i++) {
            AdEntry item = getEntry(i);
            if (item == target) {
                targetIndex = i;
                break;
            }
            if (item.getState() == AdEntry.EntryState.READY)
                preReadyCount++;
        }

        if (targetIndex < 0)
            return false;

        // 前三个之外的入口在前面已有就绪广告时不再加载
        if (targetIndex >= 3 && preReadyCount > 0)
            allowed = false;

        return allowed;
    }

    /**
     * Starts loading entries in priority order until the first READY one, skipping entries already
     * loading. FAILED and NONE entries both load again, and paused entries only mark a deferred
     * load.
     */
    public void preload() {
        int count = getEntryCount();
        for (int i = 0; i < count; ++i) {
            AdEntry entry = getEntry(i);
            // 遇到已就绪的入口即停止
            if (entry.getState() == AdEntry.EntryState.READY) {
                break;
            } else if (entry.getState() != AdEntry.EntryState.LOADING) {
                entry.load();
            }
        }
    }

    void disposeAll() {
        for (AdEntry entry : entries)
            entry.dispose();

        // Pending requests are cancelled silently: their callbacks receive neither success nor
        // error.
        if (pending != null) {
            while (pending.size() > 0) {
                PendingRequest request = pending.removeFirst();
                request.cancel();
            }
        }
    }

    void pauseAll() {
        for (AdEntry entry : entries)
            entry.pause();
    }

    void resumeAll() {
        for (AdEntry entry : entries)
            entry.resume();
    }

}
