/*
 * Mutable error holder: code and msg have getters and setters, while throwable and raw have
 * setters only and are otherwise read as public fields.
 */
package com.zenletia.sdk.login.bean;

/**
 * 登录错误信息：code 0 其他错误，1 网络错误，2 服务器错误，3 账号已被移除。
 */
public class ErrorInfo {
    public int code;
    public String msg;
    public Throwable throwable;
    public String raw;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
