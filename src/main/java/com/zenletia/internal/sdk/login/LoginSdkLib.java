/*
 * Exposes the current login state to the rest of the SDK through three SdkCore hooks and starts
 * the login manager. Each hook reads the user info from LoginManager at the moment it is asked, so
 * answers follow later logins and logouts without registering again. Hooks queried while
 * getUserInfo returns null fall back to the caller's default.
 */
package com.zenletia.internal.sdk.login;

import android.content.Context;

import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.login.bean.UserInfo;

public class LoginSdkLib extends SdkLib {

    public LoginSdkLib() {
        super("1.2.2.dev6");

        addDependency("base");
    }

    @Override
    public String getName() {
        return "login";
    }

    @Override
    public void init(Context context) {
        // Each hook answers with the logged-in user's value, or the given default when no user is known.
        SdkCore.getInstance().registerHook("user.pid", new SdkCore.SdkHook() {
            @Override
            public String acceptString(String v) {
                // The cast assumes LoginManager.getInstance() is the internal LoginManager; any other
                // implementation throws ClassCastException.
                UserInfo userInfo = ((LoginManager) LoginManager.getInstance()).getUserInfo();
                return userInfo != null ? userInfo.getPid() : v;
            }
        });
        // Answers with the user's plat value; with no user, a caller passing 0 gets 0 back.
        SdkCore.getInstance().registerHook("user.type", new SdkCore.SdkHook() {
            @Override
            public int acceptInt(int v) {
                UserInfo userInfo = ((LoginManager) LoginManager.getInstance()).getUserInfo();
                return userInfo != null ? userInfo.getPlat() : v;
            }
        });
        // With no user, the caller's default passes through unchanged, e.g. false stays false.
        SdkCore.getInstance().registerHook("user.noAds", new SdkCore.SdkHook() {
            @Override
            public boolean acceptBoolean(boolean v) {
                UserInfo userInfo = ((LoginManager) LoginManager.getInstance()).getUserInfo();
                return userInfo != null ? userInfo.isNoAds() : v;
            }
        });
    }

    /**
     * Initializes the same LoginManager instance that the hooks read, using the same cast.
     */
    @Override
    public void start(Context context) {
        ((LoginManager) LoginManager.getInstance()).init(context);
    }
}
