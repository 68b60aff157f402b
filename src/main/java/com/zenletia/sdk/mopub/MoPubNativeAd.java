/*
 * Wraps a loaded MoPub native ad and its prebuilt view as a native ad instance, and starts native
 * loads. loadAd looks up the group's slot by the NativeSlot.PUB key, builds a request for six
 * assets, and sends it with a NativeLoader as the listener. That loader later creates the instance
 * and calls the callback.
 */
package com.zenletia.sdk.mopub;

import android.app.Activity;
import android.view.View;

import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.RequestParameters;
import com.zenletia.internal.sdk.ads.LoadCallback;
import com.zenletia.sdk.ad.AdConfig;
import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.page.nativead.NativeAdBase;
import com.zenletia.sdk.page.nativead.NativeGroup;

import java.util.EnumSet;

public class MoPubNativeAd extends NativeAdBase<NativeSlot> {
    public View adView;
    public NativeAd nativeAd;

    public MoPubNativeAd(AdEntry entry, NativeAd nativeAd, View adView) {
        super(entry);
        this.adView = adView;
        this.nativeAd = nativeAd;
    }

    @Override
    public View createView() {
        // The view was built by NativeLoader before this instance existed, so no view is inflated
        // here and bindView has nothing to do.
        return adView;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (nativeAd != null) {
            // Nulling the field makes a second release skip the destroy.
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    public void bindView() {
    }

    public static void loadAd(final AdEntry entry, final LoadCallback<AdInstance> callback) {
        final NativeGroup nativeGroup = (NativeGroup) entry.getController();
        final NativeSlot slot = (NativeSlot) nativeGroup.getAdapter(NativeSlot.PUB);
        final Activity activity = nativeGroup.getHost().getActivity();
        final AdConfig config = entry.getConfig();

        EnumSet<RequestParameters.NativeAdAsset> assetSet = EnumSet.of(RequestParameters.NativeAdAsset.TITLE,
                RequestParameters.NativeAdAsset.TEXT,
                RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE,
                RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT,
                RequestParameters.NativeAdAsset.SPONSORED);

        RequestParameters requestParameters = new RequestParameters.Builder()
                .desiredAssets(assetSet)
                .build();

        NativeLoader nativeLoader = new NativeLoader(config, activity, entry, callback);
        MoPubNative moPubNative = new MoPubNative(activity, config.getExtra(), nativeLoader);
        // The slot receives the MoPubNative before the request is sent.
        slot.load(moPubNative);
        moPubNative.makeRequest(requestParameters);
    }

    public static void destroyNow(MoPubNativeAd ad) {
        ad.destroy();
    }
}
