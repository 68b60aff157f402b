/*
 * Stand-in for Twitter Kit: TwitterAuthClient. authorize starts an attempt that
 * onActivityResult(REQUEST_CODE, RESULT_OK) grants with setGrantedSession's session.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {
    public static final int REQUEST_CODE = 140;
    private static TwitterSession grantedSession;
    private Callback<TwitterSession> pending;

    /** Set by tests; null makes sign-ins fail. */
    public static void setGrantedSession(TwitterSession session) {
        grantedSession = session;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // Only stores the callback, replacing any earlier one; Twitter Kit's authorize starts a
        // sign-in through the Twitter app or a web page.
        pending = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        TwitterSession session = grantedSession;
        if (resultCode == Activity.RESULT_OK && session != null) {
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Authorization failed"));
        }
    }
}
