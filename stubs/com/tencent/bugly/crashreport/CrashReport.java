/* Stand-in for Bugly's CrashReport: initCrashReport only records the app id. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.appId = appId;
    }
}
