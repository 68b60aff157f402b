/*
 * Turns a FacebookNativeAd into a view in a fixed order. A subclass's findViews fills a
 * NativeAdViews holder, and render checks the required views. bindViews then tags each present
 * view with its Audience Network component tag and fills in text and rating. Finally, the root is
 * registered with the SDK for interaction. Subclasses supply findViews and may override bindViews.
 */
package com.zenletia.sdk.facebook;

import android.view.View;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import java.util.ArrayList;

public abstract class NativeAdRenderer extends NativeAdTemplate {

    @Override
    public View render(FacebookNativeAd ad) {
        NativeAdViews views = new NativeAdViews();
        findViews(ad, views);
        // rootView, adLayout and iconView are required, and each throws IllegalArgumentException
        // when missing; every other holder field may stay null.
        if (views.rootView == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.root is null");
        }
        if (views.adLayout == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.adLayout is null");
        }
        if (views.iconView == null) {
            throw new IllegalArgumentException("FacebookNativeAttrs.icon is null");
        }
        bindViews(ad, views);
        NativeAd nativeAd = ad.getNativeAd();
        // Only the call-to-action view is passed as clickable; without one, the list stays empty.
        ArrayList<View> clickableViews = new ArrayList<>();
        if (views.callToActionView != null) {
            clickableViews.add(views.callToActionView.getView());
        }
        // mediaView may be null here, since only the three views above are checked.
        nativeAd.registerViewForInteraction(views.rootView, views.mediaView, views.iconView, clickableViews);
        return views.rootView;
    }

    public abstract void findViews(FacebookNativeAd ad, NativeAdViews views);

    /**
     * Every view is optional here; a present view is tagged with its component tag and, for text
     * views, filled from the SDK ad.
     */
    public void bindViews(FacebookNativeAd ad, NativeAdViews views) {
        NativeAd nativeAd = ad.getNativeAd();
        if (views.iconView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.iconView, NativeAdBase.NativeComponentTag.AD_ICON);
        }
        if (views.bodyView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.bodyView.getView(), NativeAdBase.NativeComponentTag.AD_BODY);
            views.bodyView.setValue(nativeAd.getAdBodyText());
        }
        if (views.titleView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.titleView.getView(), NativeAdBase.NativeComponentTag.AD_TITLE);
            views.titleView.setValue(nativeAd.getAdHeadline());
        }
        if (views.mediaView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.mediaView, NativeAdBase.NativeComponentTag.AD_MEDIA);
        }
        if (views.callToActionView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.callToActionView.getView(), NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
            views.callToActionView.setValue(nativeAd.getAdCallToAction());
        }
        if (views.coverImageView != null) {
            NativeAdBase.NativeComponentTag.tagView(views.coverImageView, NativeAdBase.NativeComponentTag.AD_COVER_IMAGE);
        }
        if (views.ratingView != null) {
            NativeAdBase.Rating value = nativeAd.getAdStarRating();
            // A missing star rating is shown as 0, so the rating view never receives null.
            if (value == null) {
                views.ratingView.setValue(0f);
            } else {
                views.ratingView.setValue((float) value.getValue());
            }
        }
    }
}
