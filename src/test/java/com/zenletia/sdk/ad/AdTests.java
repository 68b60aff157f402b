/*
 * Shared helpers for the ad tests: boot resets the singletons, initialises the SDK and installs a
 * data store before an activity is built, and ads builds the ads member that boot is given.
 * TestChannel registers under source s_t and parks every load with its callback until answer
 * settles it, recording released ads. Recorder captures the error side of a load. answer and close
 * idle the main looper afterwards, so work posted by the callbacks runs before the test checks
 * state.
 */
package com.zenletia.sdk.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.internal.sdk.ads.AdLoader;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.mopub.MopubInitializer;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.mopub.MopubRewardedVideoAd;
import com.zenletia.testing.Singletons;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the ad tests: the booted SDK, a resumed activity and a test data store. */
public final class AdTests {
    /**
     * Sources for which ads writes units and over which the tests loop; s_7 is also the one given
     * an entry under as by boot.
     */
    public static final String[] NETWORKS = {"s_1", "s_2", "s_7"};

    /** Boots the SDK afresh, replaces the data store by {"as": mopub key, extra} and resumes an activity. */
    public static ActivityController<Activity> boot(String extra) {
        // Resets first, so a test may call boot more than once and still start from fresh
        // singletons.
        reset();
        ZenletiaSdk.getInstance().init(RuntimeEnvironment.getApplication(), null);
        // extra is spliced in after the as member, so it must be one or more JSON members without
        // surrounding braces, as the callers pass.
        SdkCore.getInstance().setDataStore(ConfigNode.parse("{\"as\":{\"s_7\":\"key\"}," + extra + "}"));
        // Built only after the data store is set; setup drives the activity through to resumed.
        return Robolectric.buildActivity(Activity.class).setup();
    }

    /** "ads" with one unit per network for the type; each network is its own group (name = source). */
    public static String ads(String type, String extra) {
        StringBuilder b = new StringBuilder("\"ads\":{\"u_" + type + "\":[");
        for (String n : NETWORKS) {
            // With extra -rv and network s_1 this writes
            // {"name":"s_1","source":"s_1","extra":"s_1-rv"} followed by a comma; an empty extra
            // leaves the extra field empty.
            b.append("{\"name\":\"").append(n).append("\",\"source\":\"").append(n)
                    .append("\",\"extra\":\"").append(extra.isEmpty() ? "" : n + extra).append("\"},");
        }
        // Drops the comma after the last unit before closing the array and the object.
        return b.deleteCharAt(b.length() - 1).append("]}").toString();
    }

    public static void idle() {
        // Runs every task due now on the main looper without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the shown stand-in ad with its Close button, or with back. */
    public static void close(boolean button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (button) {
            // The latest dialog must hold a view with android.R.id.closeButton, or this call
            // throws NullPointerException.
            dialog.findViewById(android.R.id.closeButton).performClick();
        } else {
            dialog.onBackPressed();
        }
        idle();
    }

    public static int code(Throwable error) throws Exception {
        // Reads the private code field of AdException by reflection, so error must be a non-null
        // AdException.
        Field f = AdException.class.getDeclaredField("code");
        f.setAccessible(true);
        return f.getInt(error);
    }

    public static void reset() {
        Singletons.reset(ZenletiaSdk.class, SdkCore.class, ActivityTracker.class, AdManager.class,
                MopubInitializer.class, LogManager.class);
        // This static flag lies outside the singleton reset and is cleared here so it does not
        // carry over between tests.
        MopubRewardedVideoAd.listenerRegistered = false;
    }

    /** A load callback that keeps the last error and its message. */
    public static class Recorder implements LoadCallback<AdInstance> {
        public Throwable error;
        public String message;

        public void onSuccess(AdInstance data) {
        }

        public void onError(Throwable e, String msg) {
            error = e;
            message = msg;
        }

        public boolean isCancelled() {
            return false;
        }
    }

    /** A channel ("s_t") whose loads wait until the test answers them. */
    public static class TestChannel extends AdLoader {
        /**
         * Loads in request order; the index given to answer points into this list and into
         * callbacks at the same position.
         */
        public final List<AdEntry> entries = new ArrayList<>();
        public final List<LoadCallback<AdInstance>> callbacks = new ArrayList<>();
        /**
         * Filled by the ads' onRelease, so tests can check that pools release their ads.
         */
        public final List<AdInstance> released = new ArrayList<>();

        public TestChannel() {
            super("s_t");
            // Registers on the current AdManager instance, so the channel must be built after boot
            // or reset.
            AdManager.getInstance().registerChannel(this);
        }

        /** Answers the index-th load with a ready ad, or with an error. */
        public AdInstance answer(int index, boolean ok) {
            // A fresh ad for the requested entry whose show and hide do nothing.
            AdInstance ad = new AdInstance(entries.get(index)) {
                protected void show() {
                }

                protected void hide() {
                }

                protected void onRelease() {
                    released.add(this);
                }
            };
            if (ok) {
                callbacks.get(index).onSuccess(ad);
            } else {
                // Fails with a null throwable and the message no fill.
                callbacks.get(index).onError(null, "no fill");
            }
            // Lets the pool react to the answer before the test inspects it.
            idle();
            return ad;
        }

        private void take(AdEntry entry, LoadCallback<AdInstance> callback) {
            entries.add(entry);
            callbacks.add(callback);
        }

        /**
         * Every load mode the loader may choose ends in take, so the tests see all loads whatever
         * the mode.
         */
        protected void onNoLimitLoad(AdEntry e, LoadCallback<AdInstance> c) {
            take(e, c);
        }

        protected void onWaitLoad(AdEntry e, LoadCallback<AdInstance> c) {
            take(e, c);
        }

        protected void onAbortLoad(AdEntry e, LoadCallback<AdInstance> c) {
            take(e, c);
        }

        protected void onQueuedLoad(AdEntry e, LoadCallback<AdInstance> c) {
            take(e, c);
        }

        protected void onExclusiveLoad(AdEntry e, LoadCallback<AdInstance> c) {
            take(e, c);
        }
    }
}
