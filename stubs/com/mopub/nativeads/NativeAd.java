/*
 * Stand-in for MoPub: NativeAd, whose texts are made from its ad unit id and whose view comes
 * from the renderer picked at load (the stand-in reports no impressions or clicks).
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class NativeAd {
    private final String adUnitId;
    private final MoPubAdRenderer renderer;

    NativeAd(String adUnitId, MoPubAdRenderer renderer) {
        this.adUnitId = adUnitId;
        this.renderer = renderer;
    }

    String getTitle() {
        return "Title " + adUnitId;
    }

    String getText() {
        return "Text " + adUnitId;
    }

    String getCallToAction() {
        return "Install " + adUnitId;
    }

    View render(Context context, ViewGroup parent) {
        return renderer.render(context, parent, this);
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
    }

    /**
     * Empty here; MoPub's destroy releases the ad it wraps.
     */
    public void destroy() {
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
