package com.zenletia.sdk.login;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏登录处理类，游戏应使用此类进行登录操作。<br>
 * 用法：LoginManager.getInstance().login(listener);
 */
public abstract class LoginManager {

    /**
     * Created lazily by getInstance(). The instance is always the internal LoginManager subclass.
     */
    public static volatile LoginManager instance;

    /**
     * 获取登录管理单例。<br>
     *
     * @return LoginManager单例对象。
     */
    public static LoginManager getInstance() {
        // Double-checked creation on a volatile field. The outer check skips locking once the
        // instance exists. The inner check stops two threads that both saw null from each creating
        // an instance.
        if (null == instance) {
            synchronized (LoginManager.class) {
                if (null == instance) {
                    instance = new com.zenletia.internal.sdk.login.LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录调用接口。
     *
     * @param listener 登录回调。
     */
    public abstract void login(LoginListener listener);

    /**
     * 游戏活动结果通知中转方法，游戏只要重写onActivityResult，
     * 在里面增加此方法调用即可处理第三方登录回调。
     *
     * @param activity    游戏原始的活动对象。
     * @param requestCode see {@link Activity#onActivityResult(int, int, Intent)}
     * @param resultCode  see {@link Activity#onActivityResult(int, int, Intent)}
     * @param data        see {@link Activity#onActivityResult(int, int, Intent)}
     */
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 注销第三方登录用户。
     */
    public abstract void logout();
}
