/*
 * Loads a native ad with Google's AdLoader and wraps it as a NativeAdBase drawn by an
 * AdmobNativeAdRenderer. load builds video options that start unmuted. It registers a listener
 * that creates the wrapper when the native ad arrives, and an AdListener that reports failures,
 * clicks and openings. A one-slot array carries the wrapper from the loaded callback to the
 * AdListener, so clicks and openings reach it once it exists. View creation and binding are handed
 * to the base class's adapter, and release destroys the native ad.
 */
package com.zenletia.sdk.admob;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.zenletia.internal.sdk.admob.AdmobSdkLib;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdException;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.page.nativead.NativeAdBase;
import com.zenletia.sdk.base.log.Logger;

/**
 * 封装 Admob 的原生广告获取逻辑
 */
public class AdmobNativeAd extends NativeAdBase<AdmobNativeAdRenderer> {
    public static final Logger logger = new Logger("AdmobNativeAd");
    public NativeAd nativeAd;

    /**
     * Admob 原生广告
     *
     * @param entry    广告配置
     * @param nativeAd 加载出来的Admob广告
     */
    public AdmobNativeAd(AdEntry entry, NativeAd nativeAd) {
        super(entry);
        this.nativeAd = nativeAd;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // The null check lets release run twice; the second call finds nativeAd already cleared.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Renderers read the loaded ad through this getter; it returns null after release.
     */
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void bindView() {
        // Binding and view creation are handed to the AdmobNativeAdRenderer adapter.
        adapter.onBind(this);
    }

    @Override
    public View createView() {
        return adapter.createView(this);
    }

    public static void load(AdEntry entry, LoadCallback<AdInstance> callback) {
        Activity activity = entry.getController().getHost().getActivity();
        AdConfig config = entry.getConfig();
        // An array is used because the anonymous listeners can capture only effectively final
        // locals, yet they need the wrapper that onNativeAdLoaded creates later.
        AdmobNativeAd[] holder = new AdmobNativeAd[1];

        //构建配置
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        //native option
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        //构建Admob NativeAd
        new AdLoader.Builder(activity, config.getExtra())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        logger.info("onNativeAdLoaded: " + entry.getConfig());
                        // Set before onSuccess so that any later click or open event finds the
                        // wrapper.
                        holder[0] = new AdmobNativeAd(entry, ad);
                        callback.onSuccess(holder[0]);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        logger.error("onAdFailedToLoad: " + loadAdError);
                        AdException exception = AdmobSdkLib.buildError(loadAdError);
                        callback.onError(exception, exception.getMessage());
                    }

                    @Override
                    public void onAdClicked() {
                        logger.info("onAdClicked: " + entry.getConfig());
                        // Events that arrive before a wrapper exists are only logged.
                        if (holder[0] != null) {
                            holder[0].notifyClick();
                        }
                    }

                    @Override
                    public void onAdClosed() {
                        logger.info("onAdClosed: " + entry.getConfig());
                    }

                    @Override
                    public void onAdOpened() {
                        logger.info("onAdOpened: " + entry.getConfig());
                        if(holder[0] != null) {
                            // Opening marks the native ad as shown on the base class.
                            holder[0].markShown();
                        }
                    }
                })
                .withNativeAdOptions(adOptions)
                .build()
                .loadAd(new AdRequest.Builder().build());
    }
}
