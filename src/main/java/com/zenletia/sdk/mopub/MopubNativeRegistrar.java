/*
 * Registers MoPub native ad renderers on a MoPubNative before it loads, choosing static and video
 * renderers from a bit mask. load reads getRendererFlags and, for each set bit, fills a fresh id
 * holder through an overridable configure hook. It then builds the matching view binder from those
 * ids and registers the renderer. Subclasses supply layout and view ids by overriding the two
 * configure methods, and can narrow the renderers by overriding getRendererFlags.
 */
package com.zenletia.sdk.mopub;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

public abstract class MopubNativeRegistrar extends NativeSlot {

    @Override
    public void load(MoPubNative moPubNative) {
        int effectiveRendererFlags = getRendererFlags(moPubNative);
        // bit 1: static renderer
        if ((effectiveRendererFlags & 1) == 1) {
            // A fresh id holder is created for every load call, so ids set by
            // configureStaticBinder in one call never carry over into the next.
            StaticBinderIds ids = new StaticBinderIds();
            configureStaticBinder(moPubNative, ids);

            // The static binder takes a main image view id, and the video binder below takes a
            // media layout id in its place.
            ViewBinder.Builder builder = new ViewBinder.Builder(ids.layoutId).titleId(ids.titleId).textId(ids.textId)
                    .mainImageId(ids.mainImageId).iconImageId(ids.iconImageId).callToActionId(ids.callToActionId)
                    .privacyInformationIconImageId(ids.privacyInformationIconImageId).sponsoredTextId(ids.sponsoredTextId);


            moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(builder.build()));
        }
        // bit 2: video renderer
        if ((effectiveRendererFlags & 2) == 2) {
            VideoBinderIds ids = new VideoBinderIds();
            configureVideoBinder(moPubNative, ids);

            // Example: if getRendererFlags returns 2, the static branch is skipped and only this
            // video renderer is registered. With the default of 3, both are registered, static
            // first.
            MediaViewBinder.Builder binderBuilder = new MediaViewBinder.Builder(ids.layoutId)
                    .titleId(ids.titleId).textId(ids.textId).mediaLayoutId(ids.mediaLayoutId)
                    .iconImageId(ids.iconImageId).callToActionId(ids.callToActionId)
                    .privacyInformationIconImageId(ids.privacyInformationIconImageId).sponsoredTextId(ids.sponsoredTextId);

            moPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(binderBuilder.build()));
        }
    }

    public int getRendererFlags(MoPubNative moPubNative) {
        // 3 sets both bits, so by default both the static and the video renderer are registered.
        return 3;
    }

    /**
     * Empty by default. Override it to write layout and view ids into ids before the binder is
     * built from them.
     */
    public void configureStaticBinder(MoPubNative moPubNative, StaticBinderIds ids) {
    }

    public void configureVideoBinder(MoPubNative moPubNative, VideoBinderIds ids) {
    }

}
