/* Stand-in for Twitter Kit: TwitterCore, the holder of the session manager. */
package com.twitter.sdk.android.core;

public class TwitterCore {
    private static final TwitterCore instance = new TwitterCore();
    private final SessionManager<TwitterSession> sessionManager = new SessionManager<>();

    /**
     * Needs no Twitter.initialize here; Twitter Kit throws before it.
     */
    public static TwitterCore getInstance() {
        return instance;
    }

    public SessionManager<TwitterSession> getSessionManager() {
        return sessionManager;
    }
}
