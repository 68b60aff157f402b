/* Stand-in for Facebook's AppEventsLogger: an app-events logger that records nothing. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }
}
