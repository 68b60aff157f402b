/* Stand-in for Twitter Kit: Twitter, whose initialisation has nothing to set up here. */
package com.twitter.sdk.android.core;

public class Twitter {

    public static void initialize(TwitterConfig twitterConfig) {
    }
}
