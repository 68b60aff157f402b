/* Stand-in for Twitter Kit: TwitterAuthToken, a session's access token (s). */
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String s;

    public TwitterAuthToken(String s) {
        this.s = s;
    }
}
