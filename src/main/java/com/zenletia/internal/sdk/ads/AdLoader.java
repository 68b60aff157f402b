/*
 * Sends each ad load to one of five LoadManager instances, picked by the ordinal of the entry's
 * unit type. Each manager calls back into a matching abstract hook that a subclass implements. The
 * managers differ in limit mode, and each keeps its own lock table. releaseEntry must therefore
 * map a type to the same manager that loadAdWithCallback used, or the unlock lands in a table that
 * was never locked. A null or unmapped type is reported through the callback with code 5 instead
 * of being thrown.
 */
package com.zenletia.internal.sdk.ads;

import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;

abstract public class AdLoader{

    /**
     * NO_LIMIT with lockOnLoad false: every request goes straight to onNoLimitLoad, whatever else
     * is loading for the same key.
     */
    protected LoadManager noLimitLoader = new LoadManager(LoadManager.LimitMode.NO_LIMIT, false) {
        @Override
        protected void doLoad(AdEntry adEntry, LoadCallback<AdInstance> callback) {
            onNoLimitLoad(adEntry, callback);
        }
    };

    /**
     * WAIT mode: a request for a key that is already loading is queued, and it starts when the
     * running load reports success or error.
     */
    protected LoadManager waitLoader = new LoadManager(LoadManager.LimitMode.WAIT, true) {
        @Override
        protected void doLoad(AdEntry adEntry, LoadCallback<AdInstance> callback) {
            onWaitLoad(adEntry, callback);
        }
    };

    /**
     * ABORT mode: a request for a busy key fails at once with code 9 and never reaches
     * onAbortLoad.
     */
    protected LoadManager abortLoader = new LoadManager(LoadManager.LimitMode.ABORT, true) {
        @Override
        protected void doLoad(AdEntry adEntry, LoadCallback<AdInstance> callback) {
            onAbortLoad(adEntry, callback);
        }
    };

    /**
     * Uses the same WAIT mode as waitLoader but a separate lock table, so entries routed here
     * never queue behind entries routed to waitLoader.
     */
    protected LoadManager queuedLoader = new LoadManager(LoadManager.LimitMode.WAIT, false) {
        @Override
        protected void doLoad(AdEntry adEntry, LoadCallback<AdInstance> callback) {
            onQueuedLoad(adEntry, callback);
        }
    };

    /**
     * Also WAIT with its own lock table, which keeps exclusive loads apart from both waitLoader
     * and queuedLoader.
     */
    protected LoadManager exclusiveLoader = new LoadManager(LoadManager.LimitMode.WAIT, true) {
        @Override
        protected void doLoad(AdEntry adEntry, LoadCallback<AdInstance> callback) {
            onExclusiveLoad(adEntry, callback);
        }
    };

    private String name;

    public AdLoader(String name) {
        this.name = name;
    }

    protected abstract void onNoLimitLoad(AdEntry adEntry, LoadCallback<AdInstance> callback);

    protected abstract void onWaitLoad(AdEntry adEntry, LoadCallback<AdInstance> callback);

    protected abstract void onAbortLoad(AdEntry adEntry, LoadCallback<AdInstance> callback);

    protected abstract void onQueuedLoad(AdEntry adEntry, LoadCallback<AdInstance> callback);

    protected abstract void onExclusiveLoad(AdEntry adEntry, LoadCallback<AdInstance> callback);

    public String getName() {
        return name;
    }

    /**
     * Unlocks the entry's key in the manager for its type. In WAIT managers this also starts the
     * next queued request. An ordinal outside 0..4 leaves mgr null and does nothing.
     */
    protected void releaseEntry(AdEntry adEntry) {
        LoadManager mgr = null;
        // 按广告单元类型的序号选择加载器
        switch (adEntry.getConfig().getType().ordinal()) {
            case 0:
                mgr = abortLoader;
                break;
            case 1:
                mgr = noLimitLoader;
                break;
            case 2:
                mgr = waitLoader;
                break;
            case 3:
                mgr = queuedLoader;
                break;
            case 4:
                mgr = exclusiveLoader;
                break;
        }
        if (mgr != null) {
            mgr.unlock(adEntry);
        }
    }

    protected void loadAdWithCallback(AdEntry adEntry, LoadCallback<AdInstance> callback) {
        AdConfig config = adEntry.getConfig();
        // Checked before the switch because calling ordinal() on a null type would throw instead
        // of reporting through the callback.
        if (config.getType() == null) {
            String errMsg = "Unit type is null.";
            callback.onError(new AdException(5, errMsg), errMsg);
            return;
        }
        LoadManager mgr = null;
        // 按广告单元类型的序号选择加载器
        switch (config.getType().ordinal()) {
            case 0:
                mgr = abortLoader;
                break;
            case 1:
                mgr = noLimitLoader;
                break;
            case 2:
                mgr = waitLoader;
                break;
            case 3:
                mgr = queuedLoader;
                break;
            case 4:
                mgr = exclusiveLoader;
                break;
        }
        // mgr stays null only for an ordinal the switch doesn't list. For example, ordinal 5 ends
        // here with "Unsupported unit type: ..." and code 5.
        if (mgr != null) {
            mgr.load(adEntry, callback);
        } else {
            String errMsg = "Unsupported unit type: " + config.getType();
            callback.onError(new AdException(5, errMsg),
                    errMsg);
        }
    }
}
