/* Stand-in for Bugly's CrashReport: initCrashReport only records its arguments. */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static Context context;
    public static String appId;
    public static boolean debug;

    public static void initCrashReport(Context context, String appId, boolean debug) {
        CrashReport.context = context;
        CrashReport.appId = appId;
        CrashReport.debug = debug;
    }
}
