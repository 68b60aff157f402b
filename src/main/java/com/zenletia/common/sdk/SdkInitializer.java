/*
 * Process-wide singleton that loads the SDK config, sets up the SDK once per process and hands
 * each activity its ActivityAdHelper. In the main process, init registers an ActivityTracker
 * listener that forwards lifecycle events to the helper attached under lifecycleKey. It also sets
 * policy files, starts the SDK with an optional silent guest login, and configures the splash
 * screen and crash reporting. Other processes only store the config and mark it initialized.
 * getActivityHelper depends on init having completed first.
 */
package com.zenletia.common.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityTracker;
import com.lifecycle.tracker.LifecycleListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenletia.sdk.base.InitCallback;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.splash.SplashConfig;
import com.zenletia.sdk.splash.SplashFinisher;
import com.zenletia.sdk.splash.ZenletiaSplashActivity;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;

public class SdkInitializer {

    /**
     * Set at the end of either init path; a second init returns without change.
     */
    private boolean initialized;

    /**
     * Weak so the stored activity can still be garbage-collected; set when a tracked activity that
     * already has a helper is created.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Slot id in each ActivityRecord's attachments where its helper is stored; obtained once, in
     * the main process only.
     */
    private int lifecycleKey;
    private SdkConfig config;

    private static SdkInitializer instance;

    private SdkInitializer() {
    }

    SdkConfig getConfig() {
        return config;
    }

    private void prepareInit(Context context, SdkConfig config) {
    }

    /**
     * Lazily creates the instance under a class lock so concurrent first calls share one object.
     */
    public static SdkInitializer getInstance() {
        synchronized (SdkInitializer.class) {
            if (instance == null) {
                instance = new SdkInitializer();
            }
            return instance;
        }

    }

    /**
     * 初始化附加进程
     */
    private void initSecondaryProcess(String processName, Context context, SdkConfig config) {
    }

    /**
     * Finds this process's name by matching its pid among running app processes; returns null if
     * the service or list is unavailable or no entry matches.
     */
    private String getProcessName(Context cxt) {
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proInfo : runningProcesses) {
            if (proInfo.pid == android.os.Process.myPid() && proInfo.processName != null) {
                return proInfo.processName;
            }
        }
        return null;
    }

    /**
     * Requires a prior init and an activity that ActivityTracker is tracking in the CREATED,
     * STARTED or RESUMED state.
     */
    public ActivityAdHelper getActivityHelper(Activity activity) {
        if (!initialized) {
            throw new IllegalStateException("Not initialed");
        }
        ActivityRecord act = ActivityTracker.getInstance()
                .getRecord(activity);
        if (act == null) {
            throw new IllegalStateException("Call initActivity in a invalid state activity");
        }
        // The first call for an activity creates the helper and replays the lifecycle calls it
        // missed, so e.g. a RESUMED activity gets onCreate, onStart and onResume in order; later
        // calls return the same helper.
        ActivityAdHelper ad = (ActivityAdHelper) act.getAttachment(lifecycleKey);
        if (ad == null) {
            ad = new ActivityAdHelper(activity);
            act.setAttachment(lifecycleKey, ad);
            switch (act.getState()) {
                case CREATED:
                    ad.onCreate();
                    break;
                case STARTED:
                    ad.onCreate();
                    ad.onStart();
                    break;
                case RESUMED:
                    ad.onCreate();
                    ad.onStart();
                    ad.onResume();
                    break;
                default:
                    throw new IllegalStateException("Call initActivity in a invalid state activity");
            }
        }
        return ad;
    }

    private void setupHooks(Context context, SdkConfig config) {
    }

    /**
     * Parses zenletia/sdk.json with Gson and passes the result to init; a read failure is wrapped
     * in a RuntimeException.
     */
    public void loadConfigFromAssets(Context context) {
        try (InputStreamReader reader =
                     new InputStreamReader(context.getAssets()
                             .open("zenletia/sdk.json"))) {
            init(context, new Gson()
                    .fromJson(reader, SdkConfig.class));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs only once; config is stored before the process check so getConfig works in every
     * process.
     */
    public void init(Context context, SdkConfig theConfig) {
        if (initialized) {
            return;
        }
        theConfig.init(context);
        this.config = theConfig;

        //判断是否是主进程
        String processName = getProcessName(context);
        // A null process name fails this check, so that process is treated as secondary.
        if (!TextUtils.equals(context.getPackageName(), processName)) {
            initSecondaryProcess(processName, context, theConfig);
            initialized = true;
            return;
        }

        lifecycleKey = ActivityTracker.getInstance().newKey();

        boolean debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE;
        //开启Activity生命周期监控
        ActivityTracker.getInstance()
                .init(context);
        // Each callback acts only for activities that already have a helper attached; others are
        // ignored.
        ActivityTracker.getInstance()
                .addListener(new LifecycleListener() {
                    @Override
                    public void onStopped(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            ad.onStop();
                        }
                    }

                    @Override
                    public void onResumed(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            ad.onResume();
                        }
                    }

                    @Override
                    public void onCreated(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            activityRef = new WeakReference<>(act.getActivity());
                            ad.onCreate();
                        }
                    }

                    @Override
                    public void onPaused(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            ad.onPause();
                        }
                    }

                    @Override
                    public void onDestroyed(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            ad.onDestroy();
                        }
                    }

                    @Override
                    public void onStarted(ActivityRecord act) {
                        ActivityAdHelper ad =
                                (ActivityAdHelper) act.getAttachment(lifecycleKey);
                        if (ad != null) {
                            ad.onStart();
                        }
                    }
                });

        setupHooks(context, theConfig);
        // Both slots are always present, with null for a disabled policy, e.g. only policy2 set
        // gives {null, "zenletia/policy2.html"}.
        if (theConfig.isZenletiaPolicy1() || theConfig.isZenletiaPolicy2()) {
            ZenletiaSdk.getInstance()
                    .setPolicyFiles(new String[]{
                            theConfig.isZenletiaPolicy1() ? "zenletia/policy.html" : null,
                            theConfig.isZenletiaPolicy2() ? "zenletia/policy2.html" : null
                    });
        }
        ZenletiaSdk.getInstance()
                .init(context, new InitCallback() {
                    @Override
                    public void onInitSuccess(boolean success) {
                        Log.d("SdkApi", "ZenletiaSdk.onInitSuccess: " + success);
                        // With silentLogin set, the guest signs in again as soon as the SDK
                        // reports init.
                        if (theConfig.isSilentLogin()) {
                            ((com.zenletia.internal.sdk.login.LoginManager) LoginManager.getInstance())
                                    .guestLogin();
                        }
                    }

                    @Override
                    public void onInitFailed(Throwable error, String logId) {

                    }
                });

        // Example: waitLoadTime 1.5 gives a 1500 ms splash; 0 or a negative value gives 2000 ms.
        float waitSeconds = theConfig.getWaitLoadTime() <= 0 ? 2 : theConfig.getWaitLoadTime();

        SplashConfig.getInstance()
                .setDuration((long) (waitSeconds * 1000));
        SplashConfig.getInstance()
                .setBackground(theConfig.getWelStyle());

        SplashConfig.getInstance()
                .setFinishCallback(new SplashFinisher() {
                    @Override
                    public void onFinish(ZenletiaSplashActivity theActivity) {
                        // Opens the configured main activity by class name; a null or unknown name
                        // is printed and nothing is launched.
                        try {
                            Class<?> mainActivityClass = Class.forName(theConfig.getMainActivityClass());
                            theActivity.startActivity(new Intent(theActivity, mainActivityClass));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        Context applicationContext = context.getApplicationContext();
        // Debuggable builds turn on the crash reporter's debug mode.
        CrashReport.initCrashReport(applicationContext, config.getBuglyAppId(), debugMode);
        initialized = true;
        prepareInit(context, theConfig);
    }

}
