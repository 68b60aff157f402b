/*
 * Starts the SDK once and tells waiting listeners how that went. getInstance gives the one shared
 * object. init moves initState from 0 through 1 to 2, starting the tracker, core, data store and
 * log manager, then the libraries sorted by inDependencyOrder, phase by phase. Listeners wait in
 * callbacks until init ends; takeCallbacks then empties the queue, and each listener hears of
 * success or failure. addInitCallback and execute answer at once after success, or else join that
 * queue.
 */
package com.zenletia.sdk.base;

import android.app.Activity;
import android.content.Context;

import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.AdsSdkLib;
import com.zenletia.internal.sdk.base.BaseSdkLib;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.internal.sdk.facebook.FacebookSdkLib;
import com.zenletia.internal.sdk.login.LoginSdkLib;
import com.zenletia.internal.sdk.mopub.MopubSdkLib;
import com.zenletia.internal.sdk.wel.WelSdkLib;
import com.zenletia.sdk.base.db.DatabaseRegistry;
import com.zenletia.sdk.base.dialog.PolicyDialog;
import com.zenletia.sdk.base.dialog.SdkDialog;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.base.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/**
 * The SDK's entry point. init state: 0 = not initialised, 1 = initialising, 2 = initialised.
 */
public class ZenletiaSdk {

    public static ZenletiaSdk instance;

    public Logger logger = new Logger("ZenletiaSdk");

    /**
     * Only init and its failure path change this value.
     */
    private int initState;
    /**
     * Listeners waiting for init to end; takeCallbacks empties the list each time init finishes,
     * whichever way it ends.
     */
    private final List<InitCallback> callbacks = new ArrayList<>();
    private String[] policyFiles;

    public static synchronized ZenletiaSdk getInstance() {
        if (instance == null) {
            instance = new ZenletiaSdk();
        }
        return instance;
    }

    public int getInitState() {
        return initState;
    }

    /**
     * Only a call in state 0 runs. It starts the lifecycle tracker, SdkCore, the data store (asset
     * zenletia/data.json) and LogManager, then the libraries in dependency order: every init hook,
     * the databases they registered, every postInit, every start. Then state 2 and callback,
     * followed by the callbacks added meanwhile, get onInitSuccess(true). On a failure the state
     * goes back to 0 and they get onInitFailed.
     */
    public void init(Context context, InitCallback callback) {
        if (initState != 0) {
            return;
        }
        initState = 1;
        if (callback != null) {
            // Put first, so the caller of init is told before listeners added earlier through
            // addInitCallback.
            callbacks.add(0, callback);
        }
        try {
            ActivityTracker.getInstance().init(context);
            SdkCore.getInstance().init(context);
            // The \A delimiter makes next() return the whole asset as one token. An empty asset
            // throws NoSuchElementException and a missing one IOException; both are caught below
            // as a failed init.
            try (Scanner in = new Scanner(context.getAssets().open("zenletia/data.json"), "UTF-8")) {
                SdkCore.getInstance().setDataStore(ConfigNode.parse(in.useDelimiter("\\A").next()));
            }
            LogManager.getInstance().init(context);
            List<SdkLib> libs = inDependencyOrder(new BaseSdkLib(), new WelSdkLib(), new LoginSdkLib(),
                    new AdsSdkLib(), new AdmobSdkLib(), new FacebookSdkLib(), new MopubSdkLib());
            for (SdkLib lib : libs) {
                logger.log("init " + lib.getName() + " " + lib.version);
                lib.init(context);
            }
            // Runs only after every init hook, so databases registered in those hooks are opened
            // here before any postInit.
            DatabaseRegistry.getInstance().init(context);
            for (SdkLib lib : libs) {
                lib.postInit(context);
            }
            for (SdkLib lib : libs) {
                lib.start(context);
            }
        } catch (Exception e) {
            logger.error("init failed", e);
            // Back to 0, so a later init call can try again.
            initState = 0;
            for (InitCallback c : takeCallbacks()) {
                c.onInitFailed(e, null);
            }
            return;
        }
        initState = 2;
        for (InitCallback c : takeCallbacks()) {
            c.onInitSuccess(true);
        }
    }

    private List<InitCallback> takeCallbacks() {
        // Copied and cleared before anyone is told, so a listener that calls addInitCallback while
        // being told cannot change the list being walked. After a failure, such a listener stays
        // queued for the next init.
        List<InitCallback> list = new ArrayList<>(callbacks);
        callbacks.clear();
        return list;
    }

    /**
     * Each library comes after the libraries it names in addDependency.
     */
    static List<SdkLib> inDependencyOrder(SdkLib... all) {
        List<SdkLib> left = new ArrayList<>(Arrays.asList(all));
        List<SdkLib> ordered = new ArrayList<>();
        Set<String> done = new HashSet<>();
        while (!left.isEmpty()) {
            int before = left.size();
            for (SdkLib lib : new ArrayList<>(left)) {
                // Example: passed [A, B] where A names B, the first pass skips A and takes B, and
                // the second takes A, giving [B, A]. A library whose dependency was taken earlier
                // in the same pass is taken in that pass.
                if (done.containsAll(lib.dependencies)) {
                    ordered.add(lib);
                    done.add(lib.getName());
                    left.remove(lib);
                }
            }
            // A pass that takes nothing means some dependency is absent or circular, so the method
            // stops here instead of looping forever.
            if (left.size() == before) {
                throw new IllegalStateException("Missing dependency of " + left.get(0).getName());
            }
        }
        return ordered;
    }

    /**
     * Runs callback at once when init has succeeded, else when it does.
     */
    public void addInitCallback(InitCallback callback) {
        if (initState == 2) {
            callback.onInitSuccess(true);
        } else {
            callbacks.add(callback);
        }
    }

    /**
     * Runs r on the activity's main thread once init has succeeded.
     */
    public void execute(final Activity activity, final Runnable r) {
        addInitCallback(new InitCallback() {
            @Override
            public void onInitSuccess(boolean success) {
                // Runs r only on success. On failure this listener is dropped with the rest, so r
                // never runs, even if a later init succeeds.
                activity.runOnUiThread(r);
            }

            @Override
            public void onInitFailed(Throwable error, String logId) {
            }
        });
    }

    /**
     * The asset pages the policy dialog links to, by position (null = none).
     */
    public void setPolicyFiles(String[] files) {
        policyFiles = files;
    }

    /**
     * Shows the policy dialog, unless no policy page is set.
     */
    public void showPolicy(Activity activity) {
        if (policyFiles != null) {
            new PolicyDialog(activity, policyFiles).show();
        }
    }

    public SdkDialog showDialog(Activity activity) {
        SdkDialog dialog = new SdkDialog(activity);
        dialog.show();
        return dialog;
    }
}
