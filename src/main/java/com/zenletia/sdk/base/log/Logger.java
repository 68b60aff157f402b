/*
 * Thin wrapper over android.util.Log: log writes at debug level, info and error at their own
 * levels, with the optional Throwable's stack trace appended.
 */
package com.zenletia.sdk.base.log;

import android.util.Log;

/**
 * Writes to logcat under "Zenletia.<tag>".
 */
public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = "Zenletia." + tag;
    }

    public void log(String msg) {
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg));
    }

    public void info(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void info(String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public void error(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public void error(String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
