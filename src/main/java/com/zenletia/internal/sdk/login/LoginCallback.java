/*
 * Handles the reply to the username and password Login request that LoginManager sends. On failure
 * it closes the loading dialog, toasts the error, reports it to the manager's listeners and ends
 * the attempt. On success it parses the user, puts back the password the request was sent with and
 * hands the user to the manager. When a dialog was shown, it also queues the welcome banner for
 * the next resumed activity.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;

import com.lifecycle.tracker.ActivityState;
import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.sdk.base.dialog.LoginDialog;
import com.zenletia.sdk.base.http.ApiCall;
import com.zenletia.sdk.base.http.ApiCallback;
import com.zenletia.sdk.base.http.ApiError;
import com.zenletia.sdk.base.http.ApiResponse;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

public class LoginCallback implements ApiCallback {
    public final LoginManager manager;
    public final LoginDialog dialog;
    /**
     * The password sent with the request, kept because parseUserInfo reads none from the reply.
     */
    public final String password;

    public LoginCallback(LoginManager manager, LoginDialog dialog, String password) {
        this.manager = manager;
        this.dialog = dialog;
        this.password = password;
    }

    /**
     * Rounds the quotient up for a positive divisor, e.g. ceilDiv(7, 2) = (7 + 2 - 1) / 2 = 8 / 2
     * = 4.
     */
    public static int ceilDiv(int dividend, int divisor) {
        return ((dividend + divisor) - 1) / divisor;
    }

    public boolean isUnsupported() {
        return false;
    }

    public final void onFlagChanged(boolean b) {
    }

    @Override
    public void onFailure(ApiCall call, ApiError error) {
        ErrorInfo errorInfo = LoginManager.buildErrorInfo(error);
        if (dialog != null) {
            // The context is taken before dismiss so the toast still has one after the dialog
            // closes.
            Context context = dialog.getContext();
            dialog.dismiss();
            LoginManager.showError(context, errorInfo);
        }

        // notifyError must run before cancelLogin: cancelLogin clears loggingIn, and notifyError
        // ignores errors once it is false.
        manager.notifyError(errorInfo);
        manager.cancelLogin();
    }

    @Override
    public void onSuccess(ApiCall call, ApiResponse response) {
        if (dialog != null) {
            dialog.dismiss();
        }

        UserInfo userInfo = LoginManager.parseUserInfo(response);
        // notifyLoginSuccess stores this password as the saved guest credential when the platform
        // is 1.
        userInfo.setPassword(password);

        manager.notifyLoginSuccess(userInfo);
        // Show the welcome banner once an activity is resumed
        if (dialog != null) {
            // Registered after notifyLoginSuccess has saved the user, so the banner's isLoggedIn
            // check can pass.
            ActivityTracker.getInstance().addCallback(ActivityState.RESUMED, new WelcomeLifecycleCallback(this), true);
        }
    }
}
