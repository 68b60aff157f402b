/*
 * Holds the views that a binder's bindViews supplies for one native ad.
 * AdmobNativeAdBinder.createView requires root and adView, and an asset field left null is neither
 * registered nor filled.
 */
package com.zenletia.sdk.admob;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.zenletia.sdk.page.nativead.ViewAdapter;

public class AdmobNativeAttrs {
    /**
     * 根视图
     */
    public View root;
    /**
     * NativeAdView
     */
    public NativeAdView adView;
    /**
     * 主视频
     */
    public AdmobMediaView mediaView;
    /**
     * 图标
     */
    public ViewAdapter<Drawable> icon;
    /**
     * 广告标题
     */
    public ViewAdapter<CharSequence> headline;
    /**
     * 广告描述
     */
    public ViewAdapter<CharSequence> body;
    /**
     * 应用商店名称
     */
    public ViewAdapter<CharSequence> store;
    /**
     * 评分
     */
    public ViewAdapter<Float> starRating;
    /**
     * 引导下载
     */
    public ViewAdapter<CharSequence> callToAction;
}
