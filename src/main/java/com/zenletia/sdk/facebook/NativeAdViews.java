/*
 * Mutable holder that findViews fills and that render and bindViews read; render requires
 * rootView, adLayout and iconView.
 */
package com.zenletia.sdk.facebook;

import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.zenletia.sdk.page.nativead.ViewAdapter;

public class NativeAdViews {

    public View rootView;
    public NativeAdLayout adLayout;
    public ImageView iconView;

    /**
     * These views are optional; binding skips each one that is null.
     */
    public MediaView mediaView;
    public ImageView coverImageView;
    public ViewAdapter<CharSequence> titleView;
    public ViewAdapter<Float> ratingView;
    public ViewAdapter<CharSequence> bodyView;
    public ViewAdapter<CharSequence> callToActionView;
}
