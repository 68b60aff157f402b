/*
 * Maps the string type codes carried by configs to ad formats, and one format may own several
 * codes.
 */
package com.zenletia.sdk.ad;

import android.text.TextUtils;

/**
 * 广告格式
 */

public enum AdType {

    BANNER_AD/*banner*/("1", "5"),
    IN_AD/*插屏*/("2"),
    VIDEO_AD/*视频*/("3"),
    NATIVE_AD/*原生*/("4", "7", "8"),
    OPEN_APP_AD/*开屏(应用)*/("9"),
    ;

    private String[] keys;

    AdType(String... keys) {
        this.keys = keys;
    }

    public int keyCount() {
        return keys.length;
    }

    public String keyAt(int index) {
        return keys[index];
    }

    /**
     * Searches every format's codes in declaration order with TextUtils.equals. A null or unknown
     * code returns null, and a code such as "7" gives NATIVE_AD.
     */
    public static AdType parse(String code) {
        AdType[] values = AdType.values();
        for (AdType type : values) {
            int count = type.keyCount();
            for (int i = 0; i < count; ++i) {
                if (TextUtils.equals(type.keyAt(i), code))
                    return type;
            }
        }

        return null;
    }

}
