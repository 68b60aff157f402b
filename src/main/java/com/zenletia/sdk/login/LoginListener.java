package com.zenletia.sdk.login;

import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;

/**
 * 登录回调接口。
 */
public interface LoginListener {

    /**
     * 登录成功回调。
     *
     * @param userInfo 用户信息。
     */
    void onSuccess(UserInfo userInfo);

    /**
     * 登出接口回调。
     */
    void onLogout();

    /**
     * 错误登录回调。
     *
     * @param error 错误信息。
     */
    void onError(ErrorInfo error);

    /**
     * 取消登录回调。
     */
    void onCancel();
}
