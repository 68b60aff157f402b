/* Stand-in for MoPub: MoPubVideoNativeAdRenderer, renders a native ad through its MediaViewBinder like the static renderer (no video plays). */
package com.mopub.nativeads;

public class MoPubVideoNativeAdRenderer extends MoPubStaticNativeAdRenderer {

    public MoPubVideoNativeAdRenderer(MediaViewBinder mediaViewBinder) {
        super(mediaViewBinder);
    }
}
