package com.zenletia.sdk.mopub;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.MoPubVideoNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

/**
 * Registers a static renderer, a video renderer, or both on a MoPubNative. Subclasses choose which
 * through getRendererFlags and supply view ids through the two configure hooks.
 */
public abstract class MopubNativeRegistrar extends NativeSlot {

    @Override
    public void load(MoPubNative moPubNative) {
        // Bit 1 selects the static renderer and bit 2 the video renderer. For example, 3 registers
        // both, 2 registers only video, and 0 registers none.
        int effectiveRendererFlags = getRendererFlags(moPubNative);
        // bit 1: static renderer
        if ((effectiveRendererFlags & 1) == 1) {
            SizeInts ids = new SizeInts();
            // The hook fills ids before the builder reads them.
            configureStaticBinder(moPubNative, ids);

            // In the static binder, second maps to text and first to the main image. The video
            // binder below swaps them: first maps to text and second to the media layout.
            ViewBinder.Builder builder = new ViewBinder.Builder(ids.third).titleId(ids.eighth).textId(ids.second)
                    .mainImageId(ids.first).iconImageId(ids.fourth).callToActionId(ids.seventh).privacyInformationIconImageId(ids.fifth)
                    .sponsoredTextId(ids.sixth);


            moPubNative.registerAdRenderer(new MoPubStaticNativeAdRenderer(builder.build()));
        }
        // bit 2: video renderer
        if ((effectiveRendererFlags & 2) == 2) {
            SizeIntsAlt ids = new SizeIntsAlt();
            configureVideoBinder(moPubNative, ids);

            MediaViewBinder.Builder binderBuilder = new MediaViewBinder.Builder(ids.third)
                    .titleId(ids.eighth).textId(ids.first).mediaLayoutId(ids.second)
                    .iconImageId(ids.fourth).callToActionId(ids.seventh).privacyInformationIconImageId(ids.fifth)
                    .sponsoredTextId(ids.sixth);

            moPubNative.registerAdRenderer(new MoPubVideoNativeAdRenderer(binderBuilder.build()));
        }
    }

    public int getRendererFlags(MoPubNative mn) {
        // The default of 3 registers both renderers.
        return 3;
    }

    public void configureStaticBinder(MoPubNative mn, SizeInts sizes) {
    }

    public void configureVideoBinder(MoPubNative mn, SizeIntsAlt sizes) {
    }

}
