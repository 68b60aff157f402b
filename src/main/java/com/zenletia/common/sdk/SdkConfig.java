/*
 * Holds the SDK settings: policy flags, the crash-report app id, silent login, banner placement,
 * splash timing and style, ad switches, per-ad-part interstitial cooldowns and the activity opened
 * after the splash. Setters return this for chaining. init turns the string fields into bannerType
 * and welStyle, which ActivityAdHelper and SdkInitializer read.
 */
package com.zenletia.common.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.zenletia.sdk.splash.SplashConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings parsed from zenletia/sdk.json by Gson. Call init after parsing to derive bannerType and
 * welStyle from their string fields.
 */
public class SdkConfig {

    /**
     * Values of bannerType; ActivityAdHelper builds a banner only for TOP or BOTTOM.
     */
    public static final int BANNER_TYPE_NONE = 0;
    public static final int BANNER_TYPE_TOP = 1;
    public static final int BANNER_TYPE_BOTTOM = 2;

    private boolean zenletiaPolicy1;
    private boolean zenletiaPolicy2;
    private boolean zenletiaShowPolicy;

    private String buglyAppId;

    private boolean silentLogin;

    private String bannerTypeStr;

    /**
     * Splash duration in seconds; SdkInitializer uses 2 when this is zero or negative.
     */
    private float waitLoadTime;
    private String splashStyle;

    @Expose(serialize = false, deserialize = false)
    private SplashConfig.BackgroundColor welStyle = SplashConfig.BackgroundColor.BLACK;

    /**
     * Both ad kinds are on unless the config turns them off.
     */
    private boolean interstitialAdEnable = true;
    private boolean rewardVideoAdEnable = true;

    /**
     * Interstitial cooldown seconds per ad part; the "" key is the default for parts with no
     * entry.
     */
    private Map<String, Integer> interstitialAdAdPartTimeMap = new HashMap<>();
    private int bannerType = BANNER_TYPE_NONE;

    private String mainActivityClass;

    /**
     * Maps "top", "bottom" and "none" to bannerType; a null or any other string leaves bannerType
     * as it was, so setBannerType or the NONE default stands. splashStyle is upper-cased and
     * matched to an enum constant, e.g. "black" gives BLACK. An unknown name falls back to BLACK,
     * and an empty style keeps welStyle unchanged.
     */
    public void init(Context context) {
        if (bannerTypeStr != null) {
            switch (bannerTypeStr) {
                case "top":
                    bannerType = BANNER_TYPE_TOP;
                    break;
                case "bottom":
                    bannerType = BANNER_TYPE_BOTTOM;
                    break;
                case "none":
                    bannerType = BANNER_TYPE_NONE;
                    break;
            }
        }
        if (!TextUtils.isEmpty(splashStyle)) {
            try {
                welStyle = SplashConfig.BackgroundColor.valueOf(splashStyle.toUpperCase());
            } catch (IllegalArgumentException e) {
                welStyle = SplashConfig.BackgroundColor.BLACK;
            }
        }
    }

    /**
     * Stores delta for adPart, in seconds as showInterstitialAd reads it. A null part is stored
     * under "", which becomes the fallback for all parts. The map is recreated if null so the put
     * cannot fail.
     */
    public SdkConfig addInterstitialAdAdPartTime(String adPart, int delta) {
        if (interstitialAdAdPartTimeMap == null) {
            interstitialAdAdPartTimeMap = new HashMap<>();
        }
        if (adPart == null) {
            adPart = "";
        }
        interstitialAdAdPartTimeMap.put(adPart, delta);
        return this;
    }

    public SdkConfig setBannerType(int bannerType) {
        this.bannerType = bannerType;
        return this;
    }

    public SdkConfig setBuglyAppId(String buglyAppId) {
        this.buglyAppId = buglyAppId;
        return this;
    }

    public SdkConfig setInterstitialAdEnable(boolean interstitialAdEnable) {
        this.interstitialAdEnable = interstitialAdEnable;
        return this;
    }

    public SdkConfig setMainActivityClass(String mainActivityClass) {
        this.mainActivityClass = mainActivityClass;
        return this;
    }

    public SdkConfig setRewardVideoAdEnable(boolean rewardVideoAdEnable) {
        this.rewardVideoAdEnable = rewardVideoAdEnable;
        return this;
    }

    public SdkConfig setSilentLogin(boolean silentLogin) {
        this.silentLogin = silentLogin;
        return this;
    }

    public SdkConfig setZenletiaPolicy1(boolean zenletiaPolicy1) {
        this.zenletiaPolicy1 = zenletiaPolicy1;
        return this;
    }

    public SdkConfig setZenletiaPolicy2(boolean zenletiaPolicy2) {
        this.zenletiaPolicy2 = zenletiaPolicy2;
        return this;
    }

    public SdkConfig setZenletiaShowPolicy(boolean zenletiaShowPolicy) {
        this.zenletiaShowPolicy = zenletiaShowPolicy;
        return this;
    }

    public SdkConfig setWaitLoadTime(float waitLoadTime) {
        this.waitLoadTime = waitLoadTime;
        return this;
    }

    public void setWelStyle(SplashConfig.BackgroundColor welStyle) {
        this.welStyle = welStyle;
    }

    public int getBannerType() {
        return bannerType;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    /**
     * Returns null when the part has no entry, which lets the caller fall back to the "" entry.
     */
    public Integer getInterstitialAdAdPartTime(String adpart) {
        if (interstitialAdAdPartTimeMap == null) {
            interstitialAdAdPartTimeMap = new HashMap<>();
        }
        return interstitialAdAdPartTimeMap.get(adpart);
    }

    public String getMainActivityClass() {
        return mainActivityClass;
    }

    public float getWaitLoadTime() {
        return waitLoadTime;
    }

    public SplashConfig.BackgroundColor getWelStyle() {
        return welStyle;
    }

    public boolean isInterstitialAdEnable() {
        return interstitialAdEnable;
    }

    public boolean isRewardVideoAdEnable() {
        return rewardVideoAdEnable;
    }

    public boolean isSilentLogin() {
        return silentLogin;
    }

    public boolean isZenletiaPolicy1() {
        return zenletiaPolicy1;
    }

    public boolean isZenletiaPolicy2() {
        return zenletiaPolicy2;
    }

    public boolean isZenletiaShowPolicy() {
        return zenletiaShowPolicy;
    }
}
