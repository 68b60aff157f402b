package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * @see LoginListener
 */
public abstract class LoginListenerAdapter implements LoginListener {

    /**
     * @see LoginListener#onSuccess(UserInfo)
     */
    @Override
    public void onSuccess(UserInfo userInfo) {
    }

    /**
     * @see LoginListener#onLogout()
     */
    @Override
    public void onLogout() {
    }

    /**
     * @see LoginListener#onError(ErrorInfo)
     */
    @Override
    public void onError(ErrorInfo error) {
    }

    /**
     * @see LoginListener#onCancel()
     */
    @Override
    public void onCancel() {
    }
}
