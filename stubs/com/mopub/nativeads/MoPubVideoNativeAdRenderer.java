/* Stand-in for MoPub: MoPubVideoNativeAdRenderer, renders a native ad through its MediaViewBinder (no video plays). */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MoPubVideoNativeAdRenderer implements MoPubAdRenderer {
    private final MediaViewBinder mediaViewBinder;

    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
        this.mediaViewBinder = mediaViewBinder;
    }

    @Override
    public View render(Context context, ViewGroup parent, NativeAd nativeAd) {
        return mediaViewBinder.render(context, parent, nativeAd);
    }
}
