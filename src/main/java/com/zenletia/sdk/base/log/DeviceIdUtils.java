/*
 * Static helpers that keep no state, each standing alone; all but killProcess and reset read from
 * or act through the given Context. scheduleRestart and killProcess form a pair: the alarm is held
 * by the system, so it outlives the ended process and starts the launch activity again.
 */
package com.zenletia.sdk.base.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;

/**
 * Device and app helpers: ids, manifest meta-data, sizes, restart and exit.
 */
public class DeviceIdUtils {

    /**
     * The device's ANDROID_ID, or null when it cannot be read.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The application's meta-data value as text (numbers too), or null when it is absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            // A Bundle without the key, or an app with no meta-data at all, both give null; other
            // values go through String.valueOf, e.g. an integer 5 gives "5".
            Object value = data == null ? null : data.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static float dpToPx(Context context, float dp) {
        // For example 16 dp on a display of density 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Starts the app's launch activity again one second from now (call killProcess next).
     */
    public static void scheduleRestart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // An app without a launcher activity has no launch intent, so nothing is scheduled.
        if (intent == null) {
            return;
        }
        PendingIntent pending = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC is wall-clock time and does not wake a sleeping device, so the restart can wait
        // until the device wakes.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pending);
    }

    public static void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /**
     * Ends the app, e.g. after the removed-account notice is closed.
     */
    public static void reset() {
        killProcess();
    }
}
