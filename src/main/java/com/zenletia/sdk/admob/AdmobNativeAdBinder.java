/*
 * Builds a native ad view from a layout that a subclass supplies. createView lets the subclass's
 * bindViews fill an AdmobNativeAttrs with its views and requires root and adView. populateViews
 * then registers each supplied asset view on the NativeAdView and fills it from the NativeAd, and
 * only after that is the ad attached with setNativeAd. Asset views left null are skipped, so a
 * layout may leave out any of them.
 */
package com.zenletia.sdk.admob;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.nativead.NativeAd;
import com.zenletia.sdk.page.nativead.ViewAdapter;

public abstract class AdmobNativeAdBinder extends AdmobNativeAdRenderer {

    @Override
    public View createView(AdmobNativeAd nativeAd) {
        AdmobNativeAttrs attrs = new AdmobNativeAttrs();
        bindViews(nativeAd, attrs);

        // A missing root or adView throws IllegalArgumentException before any view is populated.
        if (attrs.root == null) {
            throw new IllegalArgumentException("AdmobNativeAttrs.root is null");
        }
        if (attrs.adView == null) {
            throw new IllegalArgumentException("AdmobNativeAttrs.adView is null");
        }

        populateViews(nativeAd, attrs);
        // This runs after populateViews, so every supplied asset view is already registered on
        // adView when the native ad is attached.
        attrs.adView.setNativeAd(nativeAd.getNativeAd());
        // The root is returned rather than adView, so the subclass can wrap the NativeAdView in
        // other layout.
        return attrs.root;
    }

    public void populateViews(AdmobNativeAd nativeAd, AdmobNativeAttrs attrs) {
        NativeAd ad = nativeAd.getNativeAd();
        //媒体控件
        AdmobMediaView mediaView = attrs.mediaView;
        if (mediaView != null) {
            attrs.adView.setMediaView(mediaView);
            MediaContent mdc = ad.getMediaContent();
            // Missing media content or a missing controller leaves vc null, and the media view
            // then keeps its current ratio.
            VideoController vc = mdc == null ? null : mdc.getVideoController();
            if (vc != null && vc.hasVideoContent()) {
                // Only video content sets a ratio.
                attrs.mediaView.setAspectRatio(vc.getAspectRatio());
            }
        }
        //图标控件
        ViewAdapter<Drawable> icon = attrs.icon;
        if (icon != null) {
            attrs.adView.setIconView(icon.getView());
            NativeAd.Image iconImage = ad.getIcon();
            if (iconImage != null) {
                attrs.icon.setValue(iconImage.getDrawable());
            } else {
                // A missing icon image is passed on as null.
                attrs.icon.setValue(null);
            }
        }
        //广告标题控件
        ViewAdapter<CharSequence> headline = attrs.headline;
        if (headline != null) {
            attrs.adView.setHeadlineView(headline.getView());
            attrs.headline.setValue(ad.getHeadline());
        }
        //应用商店控件
        ViewAdapter<CharSequence> store = attrs.store;
        if (store != null) {
            attrs.adView.setStoreView(store.getView());
            attrs.store.setValue(ad.getStore());
        }
        //引导下载控件
        ViewAdapter<CharSequence> callToAction = attrs.callToAction;
        if (callToAction != null) {
            attrs.adView.setCallToActionView(callToAction.getView());
            attrs.callToAction.setValue(ad.getCallToAction());
        }
        //描述控件
        ViewAdapter<CharSequence> body = attrs.body;
        if (body != null) {
            attrs.adView.setBodyView(body.getView());
            attrs.body.setValue(ad.getBody());
        }
        //星级评分控件
        ViewAdapter<Float> starRating = attrs.starRating;
        if (starRating != null) {
            attrs.adView.setStarRatingView(starRating.getView());
            Double rating = ad.getStarRating();
            if (rating != null) {
                attrs.starRating.setValue(rating.floatValue());
            } else {
                // A missing rating is shown as 0f.
                attrs.starRating.setValue(0f);
            }
        }
    }

    /**
     * Subclasses must set at least root and adView in attrs; every other field is optional.
     */
    public abstract void bindViews(AdmobNativeAd nativeAd, AdmobNativeAttrs attrs);
}
