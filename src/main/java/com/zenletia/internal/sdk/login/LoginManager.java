/*
 * Runs the SDK account login. It keeps the signed-in user, saved under "login.userInfo", a list of
 * listeners, and one SdkModule per platform id. init must run before any login or logout call: it
 * restores the saved user, creates and starts the modules, and refreshes a still signed-in profile
 * with PlayerInfo. guestLogin and loginWithTwitter mark loggingIn and go through prepareLogin. The
 * guest path runs autoLogin, then FastReg if needed, then Login, whose LoginCallback ends in
 * notifyError plus cancelLogin, or in notifyLoginSuccess. Those notify methods act only while
 * loggingIn is set, so each attempt reports one outcome.
 */
package com.zenletia.internal.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.lifecycle.tracker.ActivityCallback;
import com.lifecycle.tracker.ActivityRecord;
import com.lifecycle.tracker.ActivityState;
import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.internal.sdk.base.ApiUtils;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.dialog.LoginDialog;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.base.http.ApiCall;
import com.zenletia.sdk.base.http.ApiCallback;
import com.zenletia.sdk.base.http.ApiClient;
import com.zenletia.sdk.base.http.ApiContext;
import com.zenletia.sdk.base.http.ApiError;
import com.zenletia.sdk.base.http.ApiResponse;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.LoginListenerAdapter;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.twitter.login.ClientIdModule;
import com.zenletia.twitter.login.EmailLoginModule;
import com.zenletia.twitter.login.SdkModule;
import com.zenletia.twitter.login.TwitterLoginModule;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LoginManager extends com.zenletia.sdk.login.LoginManager {
    /**
     * Copy-on-write, so listeners added during a notification do not disturb the loop over them.
     */
    public List<LoginListener> listeners;
    public boolean initialized;
    public boolean loggingIn;
    /**
     * Keyed by platform id and null until init creates it.
     */
    public SparseArray<SdkModule> modules;

    public UserInfo currentUser;
    /**
     * Platform reported by getPlatform while no user is signed in, which decides the module that
     * gets activity results.
     */
    public int defaultPlatform;

    public LoginManager() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.initialized = false;
        this.defaultPlatform = 1;
    }

    /**
     * Maps the failure to an ErrorInfo code. An IOException gives 1 with "Network error.", any
     * other exception gives 0 with its message, server code 510 gives 3, any other server code
     * gives 2, and neither gives 0. For example, code 404 gives 2 and "Server error code: 404".
     * Code 3 makes showError skip its toast and makes notifyError open RemovedInfoDialog.
     */
    public static ErrorInfo buildErrorInfo(ApiError error) {
        ErrorInfo errorInfo = new ErrorInfo();
        String msg = null;
        if (error.exception != null) {
            if (error.exception instanceof IOException) {
                errorInfo.setCode(1);
                msg = "Network error.";
            } else {
                errorInfo.setCode(0);
                msg = error.message;
            }
        } else {
            if (error.code != null) {
                if (error.code == 510) {
                    errorInfo.setCode(3);
                } else {
                    errorInfo.setCode(2);
                }
                msg = "Server error code: " + error.code;
            } else {
                errorInfo.setCode(0);
                msg = error.message;
            }
        }
        errorInfo.setMsg(msg);
        // An empty or null message, such as a plain error with no message, becomes "Unknown
        // error.".
        if (TextUtils.isEmpty(errorInfo.getMsg())) {
            errorInfo.setMsg("Unknown error.");
        }
        errorInfo.setThrowable(error.exception);
        errorInfo.setRaw(error.body);
        return errorInfo;
    }

    /**
     * Builds the user from the reply body's fields; no password is read, so callers set it
     * themselves.
     */
    public static UserInfo parseUserInfo(ApiResponse response) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(response.body.get("username").asString());
        userInfo.setPid(response.body.get("pid").asString());
        userInfo.setUid(response.body.get("uid").asString());
        userInfo.setNickname(response.body.get("nickname").asString());
        userInfo.setPlat(response.body.get("plat").asInt());
        userInfo.setEmail(response.body.get("email").asString());
        userInfo.setToken(response.body.get("token").asString());

        // A missing "is_ad" reads as 0, so noAds is true only when the server sends 1.
        userInfo.setNoAds(response.body.get("is_ad").asInt(0) == 1);
        return userInfo;
    }

    /**
     * Posts a FastLogin request with the given token and id and reports straight to the given
     * listener. It does not touch loggingIn, the stored user or the manager's listeners, so the
     * caller decides what to do with the result.
     */
    public static void fastLogin(
            final int platform,
            final String nickname,
            String gtoken,
            String gid,
            final String email,
            final String picture,
            final LoginListener listener) {
        ApiClient.getInstance()
                .newRequest()
                .url(SdkConstants.TIT_API_URL)
                .post()
                .param("plat_type", platform)
                .param("func", "FastLogin")
                .param("g_token", gtoken)
                .param("g_id", gid)
                .callback(
                        new ApiCallback() {
                            @Override
                            public void onSuccess(ApiCall call, ApiResponse response) {
                                UserInfo userInfo = parseUserInfo(response);
                                // The reply's platform, email, picture and nickname are replaced
                                // by the caller's values.
                                userInfo.setPlat(platform);
                                userInfo.setEmail(email);
                                userInfo.setPicture(picture);
                                userInfo.setNickname(nickname);
                                listener.onSuccess(userInfo);
                            }

                            @Override
                            public void onFailure(ApiCall call, ApiError error) {
                                ApiContext context = ApiUtils.contextOf(call);
                                // Without an ApiContext the method returns before logging or
                                // calling the listener.
                                if (context == null) {
                                    return;
                                }
                                LogManager.getInstance()
                                        .reportApiException(
                                                502, 500, context, error);
                                ErrorInfo errorInfo = buildErrorInfo(error);
                                listener.onError(errorInfo);
                            }
                        })
                .execute();
    }

    private void addModule(SdkModule module) {
        // A module with an id already present replaces the earlier one.
        this.modules.put(module.platformId, module);
    }

    private void autoLogin(final LoginDialog dialog) {
        // These are the credentials notifyLoginSuccess saves after a platform 1 login.
        final String lastId =
                SdkCore.getInstance().getPref("login.lastUsername");
        final String lastPwd =
                SdkCore.getInstance().getPref("login.lastPassword");

        // Reuse the stored credentials, otherwise register a new account first
        if (!TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(lastPwd)) {

            login(dialog, lastId, lastPwd);
            return;
        }
        // No usable saved credentials, so FastReg creates an account and its returned username and
        // password go into Login.
        ApiClient.getInstance()
                .newRequest()
                .url(SdkConstants.TIT_API_URL)
                .post()
                .param("func", "FastReg")
                .param("plat_type", 1L)
                .callback(
                        new ApiCallback() {
                            @Override
                            public void onFailure(ApiCall call, ApiError error) {
                                ErrorInfo errorInfo = buildErrorInfo(error);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Same order as in LoginCallback: report the error while loggingIn
                                // is still set, then end the attempt. No toast is shown on this
                                // path.
                                notifyError(errorInfo);
                                cancelLogin();
                            }

                            @Override
                            public void onSuccess(ApiCall call, ApiResponse response) {
                                String username = response.body.get("username").asString();
                                String password = response.body.get("password").asString();

                                login(dialog, username, password);
                            }
                        })
                .execute();
    }

    private void login(final LoginDialog dialog, String uId, String pwd) {
        ApiClient.getInstance()
                .newRequest()
                .url(SdkConstants.TIT_API_URL)
                .post()
                .param("func", "Login")
                .param("plat_type", 1L)
                .param("username", uId)
                .param("password", pwd)
                .callback(new LoginCallback(this, dialog, pwd))
                .execute();
    }

    /**
     * Called by prepareLogin and logout, so logins and logouts before init throw.
     */
    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Zenletia sdk not initial.");
        }
    }

    public void cancelLogin() {
        // Returns early when no attempt is running, so listeners get onCancel at most once per
        // attempt.
        if (!this.isLoggingIn()) {
            return;
        }
        this.loggingIn = false;

        for (LoginListener listener : listeners) {
            listener.onCancel();
        }
    }

    public UserInfo getUserInfo() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        // A user whose platform has no module counts as signed in; otherwise that module decides.
        if (currentUser != null) {
            SdkModule module = getModule(currentUser.getPlat());
            return (module == null) || module.isLoggedIn();
        }
        return false;
    }

    public boolean isLoggingIn() {
        return loggingIn;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }

        // Restores the user saved by saveUser; null when none was saved.
        this.currentUser = SdkCore.getInstance().getObject("login.userInfo", UserInfo.class);
        this.modules = new SparseArray<>();

        addModule(new EmailLoginModule());
        addModule(new ClientIdModule(SdkCore.getInstance().nextId()));
        addModule(new TwitterLoginModule());

        for (int i = 0; i < this.modules.size(); i++) {
            this.modules.valueAt(i).init(context);
        }

        // Set before isLoggedIn runs below, since that check needs the modules built and started
        // above.
        this.initialized = true;

        if (isLoggedIn()) {
            ApiClient.getInstance()
                    .newRequest()
                    .url(SdkConstants.TIT_API_URL)
                    .get()
                    .param("func", "PlayerInfo")
                    .param("pid", currentUser.getPid())
                    .param("plat_type", currentUser.getPlat())
                    .callback(
                            new ApiCallback() {
                                @Override
                                public void onSuccess(ApiCall call, ApiResponse response) {
                                    UserInfo userInfo = parseUserInfo(response);
                                    // The profile is saved only if it still matches the signed-in
                                    // pid and platform, so a logout or account switch during the
                                    // request is not overwritten.
                                    if (isSameUser(userInfo.getPid(), userInfo.getPlat())) {
                                        saveUser(userInfo);
                                    }
                                }

                                @Override
                                public void onFailure(ApiCall apiCall, ApiError error) {
                                    ApiContext context = ApiUtils.contextOf(apiCall);
                                    if (context == null) {
                                        return;
                                    }
                                    LogManager.getInstance()
                                            .reportApiException(
                                                    502,
                                                    500,
                                                    context,
                                                    error);
                                }
                            })
                    .execute();
        }
    }

    @Override
    public void login(LoginListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        // Every call adds the listener again, so a listener passed twice is notified twice. When a
        // user is already signed in, it is only registered and no callback follows.
        listeners.add(listener);
        // The game's login starts the guest sign-in unless a user is signed in already.
        if (!isLoggedIn()) {
            guestLogin();
        }
    }

    /**
     * Signs in with the stored account, or registers a new one; a signed-in user is signed out
     * first. The silentLogin setting runs it at init.
     */
    public void guestLogin() {
        // prepareLogin throws before init, drops the call while another attempt runs, and signs
        // out a current user.
        if (!prepareLogin()) {
            return;
        }

        // Set before the requests start, so notifyError and notifyLoginSuccess accept their
        // results.
        loggingIn = true;
        // With no user after prepareLogin, getPlatform falls back to this value.
        setDefaultPlatform(1);

        // The loading dialog shows on the resumed activity, if any; the callbacks close it, toast
        // errors and queue the welcome strip. Without an activity the login runs silently.
        ActivityRecord current = ActivityTracker.getInstance().getCurrentActivity();
        LoginDialog dialog = current == null ? null : new LoginDialog(current.getActivity());
        if (dialog != null) {
            dialog.show();
        }
        autoLogin(dialog);
    }

    /**
     * Signs in with Twitter (platform 4) on the given activity; the game forwards its activity
     * results to onActivityResult.
     */
    public void loginWithTwitter(Activity activity) {
        // Same preconditions as guestLogin; an attempt already running makes this call return
        // early.
        if (!prepareLogin()) {
            return;
        }

        loggingIn = true;
        // With no user, onActivityResult routes results through getPlatform to module 4 while the
        // authorization runs.
        setDefaultPlatform(4);

        TwitterLoginModule module = (TwitterLoginModule) getModule(4);
        module.activity = activity;
        // Passes the module's outcome into the manager. onError ends the attempt after reporting,
        // in the same order as the guest path.
        module.loginCallback = new LoginListenerAdapter() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                notifyLoginSuccess(userInfo);
            }

            @Override
            public void onError(ErrorInfo error) {
                notifyError(error);
                cancelLogin();
            }
        };
        module.authClient.authorize(activity, module.twitterCallback);
    }

    @Override
    public void logout() {
        checkInitialized();
        if (isLoggedIn()) {
            // The module is looked up before currentUser is cleared, because the user's platform
            // is needed to find it.
            SdkModule module = getModule(currentUser.getPlat());

            setDefaultPlatform(1);
            currentUser = null;
            // Clears the saved user so init does not restore it. The saved guest credentials stay,
            // so a later guestLogin can reuse them.
            SdkCore.getInstance().putObject("login.userInfo", null);

            if (module != null) {
                module.logout();
            }

            for (LoginListener listener : listeners) {
                listener.onLogout();
            }
        }
    }

    /**
     * Returns false only when an attempt is already running. Otherwise it signs out any current
     * user, so listeners get onLogout before the new attempt.
     */
    private boolean prepareLogin() {
        checkInitialized();

        if (isLoggingIn()) {
            return false;
        }
        if (isLoggedIn()) {
            logout();
        }
        return true;
    }

    public static void showError(Context context, ErrorInfo error) {
        // Code 3 gets RemovedInfoDialog from notifyError instead of a toast.
        if (error.getCode() != 3) {
            Toast.makeText(context, error.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void notifyError(ErrorInfo errorInfo) {
        // loggingIn is not cleared here; callers follow with cancelLogin to end the attempt.
        if (!loggingIn) {
            return;
        }
        if (errorInfo.getCode() == 3) {
            // The dialog goes on the resumed activity, or is deferred to the next resume when none
            // is current.
            ActivityRecord current = ActivityTracker.getInstance().getCurrentActivity();
            if (current == null) {
                ActivityTracker.getInstance()
                        .addCallback(
                                ActivityState.RESUMED,
                                new ActivityCallback() {
                                    @Override
                                    public void onActivity(ActivityRecord trackedActivity) {
                                        new RemovedInfoDialog(trackedActivity.getActivity()).show();
                                    }
                                },
                                true);
            } else {
                new RemovedInfoDialog(current.getActivity()).show();
            }
        }
        for (LoginListener listener : listeners) {
            listener.onError(errorInfo);
        }
    }

    public void notifyLoginSuccess(UserInfo userInfo) {
        if (!loggingIn) {
            return;
        }
        // Cleared first, so a second success for the same attempt is ignored.
        this.loggingIn = false;

        // Only platform 1 accounts keep credentials. Any other platform clears them, so the next
        // guestLogin registers a fresh account through FastReg.
        if (userInfo.getPlat() == 1) {
            SdkCore.getInstance()
                    .putString(
                            "login.lastUsername", userInfo.getUsername());
            SdkCore.getInstance()
                    .putString(
                            "login.lastPassword", userInfo.getPassword());
        } else {
            SdkCore.getInstance()
                    .putString("login.lastUsername", null);
            SdkCore.getInstance()
                    .putString("login.lastPassword", null);
        }

        // Saved before listeners run, so getUserInfo and isLoggedIn already show the new user
        // inside their onSuccess.
        saveUser(userInfo);

        for (LoginListener listener : listeners) {
            listener.onSuccess(userInfo);
        }
    }

    public boolean isSameUser(String pid, int platform) {
        // False whenever no user is signed in, whatever pid and platform are given.
        return isLoggedIn()
                && TextUtils.equals(currentUser.getPid(), pid)
                && currentUser.getPlat() == platform;
    }

    public int getPlatform() {
        if (currentUser == null) {
            return this.defaultPlatform;
        }
        return currentUser.getPlat();
    }

    public void setDefaultPlatform(int platform) {
        this.defaultPlatform = platform;
    }

    public void saveUser(UserInfo userInfo) {
        SdkCore.getInstance().putObject("login.userInfo", userInfo);
        // currentUser holds a clone of the object that was just saved.
        currentUser = userInfo.clone();
    }

    public SdkModule getModule(int platform) {
        return modules.get(platform);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Routes to the signed-in user's module, or to the default platform's module during a
        // login.
        SdkModule module = getModule(getPlatform());
        if (module != null) {
            module.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
