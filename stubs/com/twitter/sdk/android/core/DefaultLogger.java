/* Stand-in for Twitter Kit: DefaultLogger, Twitter Kit's logger (the stand-in logs nothing). */
package com.twitter.sdk.android.core;

public class DefaultLogger {

    public DefaultLogger(int logLevel) {
    }
}
