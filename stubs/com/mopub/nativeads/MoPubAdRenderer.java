/* Stand-in for MoPub: MoPubAdRenderer, what makes a native ad's view. */
package com.mopub.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * MoPub's renderer instead has createAdView, renderAdView and supports; here one render call does
 * all.
 */
public interface MoPubAdRenderer {
    View render(Context context, ViewGroup parent, NativeAd nativeAd);
}
