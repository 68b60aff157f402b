/*
 * Limits concurrent ad loads per key, where the key is the entry config's extra value, using a map
 * from key to a lock flag and a queue of pending requests. load applies the mode: ABORT rejects a
 * request whose key is locked, WAIT queues it, and NO_LIMIT skips the check. Each request that
 * proceeds locks its key and goes to the subclass's doLoad through a wrapper that unlocks on
 * success or error. unlock then hands the first queued request back to load, which relocks the
 * key, so queued requests run one at a time in arrival order. None of the shared state is
 * synchronised.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.base.log.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 控制广告的加载
 *
 */
public abstract class LoadManager {

    public enum LimitMode {
        /**
         * 不限制
         */
        NO_LIMIT,
        /**
         * 同一时间只能加载一个，并且如果有一个请求还没有完成，其它请求会被直接关闭
         */
        ABORT,
        /**
         * 同一时间只能加载一个，当一个请求加载时，其它请求等待，当正在加载完成后，其它广告会自动加载
         */
        WAIT
    }

    private LimitMode mode;
    private boolean lockOnLoad;
    /**
     * Filled lazily by getLockState; entries are never removed, so every key ever used keeps its
     * state.
     */
    private Map<Object, LockState> lockStates;
    private Logger logger = new Logger("LoadManager");

    LoadManager(LimitMode mode, boolean lockOnLoad) {
        this.mode = mode;
        this.lockOnLoad = lockOnLoad;
        this.lockStates = new HashMap<>();
    }

    private static class LockState {
        boolean locked;
        /**
         * Holds entries and callbacks in alternating slots, [entry, callback, entry, callback,
         * ...], so items are added and removed in pairs.
         */
        LinkedList<Object> pending;
    }

    /**
     * Creates and stores an empty state on first use, so callers can set fields without checking
     * for null.
     */
    private LockState getLockState(AdEntry entry) {
        Object key = getKey(entry);
        LockState lockState = lockStates.get(key);
        if (lockState == null) {
            lockState = new LockState();
            lockStates.put(key, lockState);
        }
        return lockState;
    }

    private void lock(AdEntry entry) {
        LockState locker = getLockState(entry);
        locker.locked = true;
        logger.log("lock: " + entry.getConfig());
    }

    /**
     * The wrapper unlocks before forwarding. In WAIT mode this means the next queued request has
     * already been started when the caller's callback runs.
     */
    private void lockAndLoad(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        lock(entry);
        doLoad(entry, new LoadCallback<AdInstance>() {
            @Override
            public void onSuccess(AdInstance data) {
                unlock(entry);
                callback.onSuccess(data);
            }

            @Override
            public void onError(Throwable error, String message) {
                unlock(entry);
                callback.onError(error, message);
            }

            @Override
            public boolean isCancelled() {
                return callback.isCancelled();
            }
        });
    }

    private boolean isLocked(AdEntry entry) {
        Object key = getKey(entry);
        LockState locker = lockStates.get(key);
        return locker != null && locker.locked;
    }

    /**
     * Entries whose configs return equal extras share one lock. A null extra is a valid HashMap
     * key, so all such entries share a single lock too.
     */
    public Object getKey(AdEntry entry) {
        return entry.getConfig().getExtra();
    }

    abstract protected void doLoad(AdEntry entry, LoadCallback<AdInstance> callback);

    void unlock(AdEntry entry) {
        Object key = getKey(entry);
        LockState locker = lockStates.get(key);

        // Unlocking a key that is unknown or already unlocked does nothing, so a second unlock
        // cannot start an extra pending request.
        if (locker != null && locker.locked) {
            locker.locked = false;

            logger.log("unlock: " + entry.getConfig());
            if (locker.pending != null && locker.pending.size() > 0) {
                // For example, with pending [e2, cb2, e3, cb3], unlock removes e2 and cb2 and
                // calls load. load finds the key free, locks it for e2, and leaves [e3, cb3].
                AdEntry pendingEntry = (AdEntry) locker.pending.removeFirst();
                LoadCallback<AdInstance> callback = (LoadCallback) locker.pending.removeFirst();
                load(pendingEntry, callback);
            }
        }
    }

    void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        logger.log("load: " + entry.getConfig());
        // NO_LIMIT falls through to lockAndLoad. It still sets the lock flag, but nothing reads
        // that flag in this mode.
        switch (mode) {
            case ABORT:
                if (isLocked(entry)) {
                    String errMsg = String.format("Position[%s] is using.", entry.getConfig());
                    callback.onError(
                        new AdException(9,
                                        errMsg),
                        errMsg);
                    return;
                }
                break;
            case WAIT:
                // A queued callback hears nothing until the key is unlocked; isCancelled is not
                // consulted while the request waits.
                if (isLocked(entry)) {
                    LockState lockState = getLockState(entry);
                    if (lockState.pending == null) {
                        lockState.pending = new LinkedList<>();
                    }
                    lockState.pending.add(entry);
                    lockState.pending.add(callback);
                    return;
                }
                break;
        }
        lockAndLoad(entry, callback);
    }
}
