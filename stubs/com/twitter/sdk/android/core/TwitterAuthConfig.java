/* Stand-in for Twitter Kit: TwitterAuthConfig, the app's consumer key and secret (the stand-in needs neither). */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
