/*
 * Stand-in for MoPub: MoPub, whose initialisation finishes on the main looper and keeps the
 * activity it was given, where rewarded videos are shown.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class MoPub {
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        // Assumes the context is an Activity; the real initializeSdk accepts any Context.
        activity = new WeakReference<>((Activity) context);
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }

    /** The activity of the latest initializeSdk call, if it is still there. */
    public static Activity getActivity() {
        return activity.get();
    }
}
