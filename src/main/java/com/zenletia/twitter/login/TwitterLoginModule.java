/*
 * Twitter sign-in module: init sets up the Twitter SDK from a stored key and token, and a
 * completed Twitter session is exchanged for an app account through LoginManager.fastLogin. The
 * activity and loginCallback fields together mark one pending login. twitterCallback and the
 * fastLogin result report to loginCallback once and then clear both fields, so later results are
 * dropped. onActivityResult passes results to the auth client only while that login is pending.
 */
package com.zenletia.twitter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.login.LoginManager;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginListenerAdapter;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class TwitterLoginModule extends SdkModule {

    /**
     * Together with loginCallback, marks a pending login; results are delivered only while both
     * are non-null.
     */
    public Activity activity;
    public TwitterAuthClient authClient;
    public LoginListener loginCallback;

    public TwitterLoginModule() {
        super(4);
    }


    /**
     * Initializes Twitter only when both stored values are non-empty; otherwise authClient stays
     * null.
     */
    @Override
    public void init(Context context) {
        String key = SdkCore.getInstance().getDataStore().get("twitter_key").asString();
        String token = SdkCore.getInstance().getDataStore().get("twitter_token").asString();
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(token)) {
            Twitter.initialize(
                    new TwitterConfig.Builder(context)
                            .logger(new DefaultLogger(Log.DEBUG))
                            .twitterAuthConfig(new TwitterAuthConfig(
                                    key,
                                    token
                            ))
                            .debug(true)
                            .build());
            authClient = new TwitterAuthClient();
        }
    }

    @Override
    public boolean isLoggedIn() {
        return TwitterCore.getInstance().getSessionManager().getActiveSession() != null;
    }

    @Override
    public void logout() {
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
    }

    /**
     * Forwards only for the activity that started the pending login, so results from other
     * activities never reach the auth client.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        if (activity == this.activity && loginCallback != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Sends the session's user name, token and id to fastLogin. On error the caller gets onError
     * followed by onLogout, and either outcome clears the pending state.
     */
    private void loginWithSession(TwitterSession activeSession) {
        String userName = activeSession.getUserName();
        String accessToken = activeSession.getAuthToken().token;
        String userId = String.valueOf(activeSession.getUserId());
        LoginManager.fastLogin(platformId, userName, accessToken, userId, "", "",
                new LoginListenerAdapter() {
                    @Override
                    public void onError(ErrorInfo error) {
                        if (activity != null && loginCallback != null) {
                            loginCallback.onError(error);
                            loginCallback.onLogout();
                            activity = null;
                            loginCallback = null;
                        }
                    }

                    @Override
                    public void onSuccess(UserInfo ui) {
                        if (activity != null && loginCallback != null) {
                            loginCallback.onSuccess(ui);
                            activity = null;
                            loginCallback = null;
                        }
                    }
                });
    }

    /**
     * Receives the Twitter auth result; a success with no pending login is ignored.
     */
    public Callback<TwitterSession> twitterCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            if (activity != null && loginCallback != null) {
                // Capture user id and authentication token
                loginWithSession(result.data);
            }
        }

        @Override
        public void failure(TwitterException exception) {
            // Logged whether or not a login is pending.
            LogManager.getInstance()
                    .logExceptionAsync(501, 406, "sdk_exception", exception);
            if (activity != null && loginCallback != null) {
                ErrorInfo error = new ErrorInfo();
                error.setMsg(exception.getMessage());
                error.setThrowable(exception);
                // Code 0 is used for every Twitter failure; the message and throwable carry the
                // detail.
                error.setCode(0);
                loginCallback.onError(error);
                loginCallback.onLogout();
                activity = null;
                loginCallback = null;
            }
        }
    };
}
