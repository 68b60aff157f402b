/* Stand-in for Twitter Kit: Twitter, keeps the configuration it is initialised with. */
package com.twitter.sdk.android.core;

public class Twitter {
    private static TwitterConfig config;

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }

    /** Null before initialize. */
    public static TwitterConfig getConfig() {
        return config;
    }
}
