/* Stand-in for Twitter Kit: TwitterAuthToken, a session's access token. */
package com.twitter.sdk.android.core;

/**
 * Twitter Kit's token also has a secret; this keeps only the token.
 */
public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
