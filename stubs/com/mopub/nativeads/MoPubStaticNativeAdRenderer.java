/* Stand-in for MoPub: MoPubStaticNativeAdRenderer, renders a native ad through its ViewBinder. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View render(Context context, ViewGroup parent, NativeAd nativeAd) {
        return viewBinder.render(context, parent, nativeAd);
    }
}
