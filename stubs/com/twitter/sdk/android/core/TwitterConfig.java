/* Stand-in for Twitter Kit: TwitterConfig, what Twitter is initialised with (the stand-in logs nothing, so logger and debug change nothing). */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {
    public final TwitterAuthConfig twitterAuthConfig;

    TwitterConfig(TwitterAuthConfig twitterAuthConfig) {
        this.twitterAuthConfig = twitterAuthConfig;
    }

    public static class Builder {
        private TwitterAuthConfig twitterAuthConfig;

        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig twitterAuthConfig) {
            this.twitterAuthConfig = twitterAuthConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(twitterAuthConfig);
        }
    }
}
