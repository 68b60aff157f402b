/*
 * Sets up the base module. It registers its database and storage, installs a process-wide uncaught
 * exception handler, and starts an asynchronous lookup of the device's public IP. On a crash, the
 * handler logs and records the exception, then tries to show a restart dialog over the top tracked
 * activity. If no dialog can be shown, the crash goes on to the handler that was installed before.
 * start uploads urgent logs at once and error logs two minutes later.
 */
package com.zenletia.internal.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.sdk.base.R;
import com.zenletia.sdk.base.http.HttpCallback;
import com.zenletia.sdk.base.http.HttpClient;
import com.zenletia.sdk.base.http.HttpError;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.sdk.base.http.HttpResponse;
import com.zenletia.sdk.base.http.ParsedResponse;
import com.zenletia.sdk.base.http.ResponseParser;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.base.log.Logger;
import com.zenletia.sdk.base.db.DatabaseRegistry;
import com.zenletia.sdk.base.storage.StorageManager;
import com.zenletia.sdk.base.ui.TipsDialog;

public class BaseSdkLib extends SdkLib {

    public Logger logger = new Logger("BaseSdkLib");

    @Override
    public void init(Context context) {
        DatabaseRegistry.getInstance().register(CacheDatabase.getInstance());
        StorageManager.getInstance().register(BaseStorage.getInstance());

        // Captured before being replaced so that crashes the dialog can't handle still reach it.
        // It may be null, which is why both hand-offs check it.
        final Thread.UncaughtExceptionHandler originalHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            // Confirm schedules a restart and then kills the process; cancel only kills it. Either
            // choice ends the process.
            public void showRestartTips(final Activity activity) {
                String tips =
                        activity.getString(R.string.zenletia_restart);
                TipsDialog dialog = new TipsDialog(activity, "Tips", tips);
                dialog.setOnConfirm(new Runnable() {
                    @Override
                    public void run() {
                        DeviceIdUtils.scheduleRestart(activity.getApplicationContext());
                        DeviceIdUtils.killProcess();
                    }
                });
                dialog.setOnCancel(new Runnable() {
                    @Override
                    public void run() {
                        DeviceIdUtils.killProcess();
                    }
                });
                dialog.show();
            }

            // Returns false when there is no tracked activity, or the top one is gone or
            // finishing, so the caller falls back to the previous handler. With usingThread true,
            // the dialog is built on a new thread that has its own Looper.
            public boolean tryShowRestartTips(boolean usingThread) {
                ActivityRecord record = ActivityTracker.getInstance().getTopRecord();
                if (record == null) {
                    return false;
                }
                final Activity activity = record.getActivity();
                if (activity == null || activity.isFinishing()) {
                    return false;
                }
                if (usingThread) {
                    new Thread() {
                        @Override
                        public void run() {
                            // A plain thread needs prepare() before it can build a dialog. loop()
                            // then keeps that thread handling the dialog's messages until the
                            // process is killed.
                            Looper.prepare();
                            showRestartTips(activity);
                            Looper.loop();
                        }
                    }.start();
                } else {
                    showRestartTips(activity);
                }
                return true;
            }

            @Override
            public void uncaughtException(Thread thread, final Throwable ex) {
                logger.error("uncaughtException: thread=" + thread.getName(), ex);
                LogManager.getInstance().logExceptionAsync(1, 401, "system_exception", ex);

                // When the crashed thread is the main one, the dialog goes on a fresh looper
                // thread, and this method returns without waiting for the user.
                if (thread.getId() == Looper.getMainLooper().getThread().getId()) {
                    if (!tryShowRestartTips(true) && originalHandler != null) {
                        originalHandler.uncaughtException(thread, ex);
                    }
                    return;
                }
                // This array lets the posted runnable report back (shown, then done), and it also
                // serves as the monitor for the wait below.
                final boolean[] shown = {false, false};
                // When a background thread crashed, the dialog is posted to the main thread, and
                // this thread blocks until it learns whether the dialog appeared.
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        shown[0] = tryShowRestartTips(false);
                        new Thread() {
                            @Override
                            public void run() {
                                // shown[0] is written before this thread is started, and shown[1]
                                // is set under the same lock the waiter holds. The waiter
                                // therefore reads the final value of shown[0] once it wakes.
                                synchronized (shown) {
                                    shown[1] = true;
                                    shown.notifyAll();
                                }
                            }
                        }.start();
                    }
                });
                synchronized (shown) {
                    try {
                        // The loop re-waits on spurious wakeups. If the thread is interrupted, the
                        // wait ends early and shown[0] may still be false, so the previous handler
                        // gets the crash.
                        while (!shown[1]) {
                            shown.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!shown[0] && originalHandler != null) {
                        originalHandler.uncaughtException(thread, ex);
                    }
                }
            }
        });

        // Failure is ignored, so the IP that SdkCore.init loaded from preferences stays in place.
        HttpClient.getInstance().newRequest().url(SdkConstants.ipUrl)
            .get()
            .callback(new HttpCallback() {
                @Override
                public void onFailure(HttpRequest req, HttpError err) {

                }

                @Override
                public void onSuccess(HttpRequest req, HttpResponse response) {
                    String ip = (String) response.result;
                    if(ip !=null){
                        SdkCore.getInstance().setPublicIp(ip);
                    }
                }
            })
            .parser(new ResponseParser() {
                // Keeps the text from the first '{' to the last '}' before parsing, so wrapping
                // such as "cb({...})" becomes "{...}". It then reads the "cip" field as the
                // result.
                @Override
                public ParsedResponse parse(String s) {
                    ParsedResponse result = new ParsedResponse();
                    result.raw = s;
                    if (!TextUtils.isEmpty(s)) {
                        int index1 = s.indexOf('{');
                        int index2 = s.lastIndexOf('}');
                        // The check passes only when the last '}' comes after the first '{'. For
                        // example, "}{" gives 0 - 1 + 1 = 0 and is skipped, leaving result null,
                        // so onSuccess stores nothing.
                        if (index1 >= 0 && index2 - index1 + 1 > 0) {
                            ConfigNode node =
                                    ConfigNode.parse(s.substring(index1, index2 + 1));
                            result.result = node.get("cip").asString();
                        }
                    }
                    return result;
                }
            })
            .enqueue();
    }

    @Override
    public void start(Context context) {
        super.start(context);

        // 120 * 1000 ms delays the error log upload by two minutes after start.
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogManager.getInstance().uploadErrorLogs();
            }
        }, 120 * 1000);
        LogManager.getInstance().uploadUrgentLogs();

    }

    @Override
    public String getName() {
        return "base";
    }

    public BaseSdkLib() {
        super("1.2.2.dev6");
    }
}
