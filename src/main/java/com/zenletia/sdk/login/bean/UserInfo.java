/*
 * Plain mutable holder for a logged-in user's identity, credentials, profile fields and a no-ads
 * flag. Each field is public and also has a getter and setter that read or write it without any
 * checks. toString hands the whole object to NetUtils.stringify. clone returns a field-by-field
 * copy of the object.
 */
package com.zenletia.sdk.login.bean;

import com.zenletia.sdk.base.log.NetUtils;

/**
 * 用户信息对象
 */
public class UserInfo implements Cloneable {
    public String uid;
    public String pid;
    public int plat;
    public String username;
    public String password;
    public String token;
    public String nickname;
    public String picture;
    public String email;
    public String ext;
    /**
     * Starts as false, like plat starts as 0 and every String starts as null, until a setter or
     * direct write changes it.
     */
    public boolean noAds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getPlat() {
        return plat;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String address) {
        this.email = address;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public boolean isNoAds() {
        return noAds;
    }

    public void setNoAds(boolean noAds) {
        this.noAds = noAds;
    }

    @Override
    public String toString() {
        // The text format comes entirely from NetUtils.stringify; nothing here picks which fields
        // appear.
        return NetUtils.stringify(this);
    }

    @Override
    public UserInfo clone() {
        try {
            // Object.clone makes a shallow copy. The class implements Cloneable, so the catch
            // branch can't be reached. The copy has the same String references, and because
            // Strings are immutable, setting a field on the copy leaves the original unchanged.
            return (UserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
