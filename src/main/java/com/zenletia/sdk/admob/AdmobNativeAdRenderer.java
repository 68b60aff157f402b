/*
 * Abstract renderer for native ads under the key "s_1": it creates the view, and binding is an
 * optional no-op hook.
 */
package com.zenletia.sdk.admob;

import android.view.View;

import com.zenletia.sdk.page.nativead.ChannelKey;

public abstract class AdmobNativeAdRenderer implements ChannelKey {
    @Override
    public String getKey() {
        return "s_1";
    }

    public abstract View createView(AdmobNativeAd nativeAd);

    public void onBind(AdmobNativeAd nativeAd) {
    }
}
