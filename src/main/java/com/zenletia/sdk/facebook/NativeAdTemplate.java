/*
 * Adapter base for FacebookNativeAd: render builds the view, bind is an empty hook, and getKey
 * matches FacebookAdChannel's "s_2".
 */
package com.zenletia.sdk.facebook;

import android.view.View;

import com.zenletia.sdk.page.nativead.ChannelKey;

public abstract class NativeAdTemplate implements ChannelKey {

    public abstract View render(FacebookNativeAd ad);

    public void bind(FacebookNativeAd ad) {
    }

    @Override
    public String getKey() {
        return "s_2";
    }
}
