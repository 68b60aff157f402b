package com.zenletia.ads.binder;

import com.mopub.nativeads.MoPubNative;
import com.zenletia.sdk.base.R;
import com.zenletia.sdk.facebook.ResourceIds;
import com.zenletia.sdk.mopub.MopubNativeRegistrar;
import com.zenletia.sdk.mopub.SizeInts;

/**
 * The MoPub "p_y_p_2" native style: its static renderer shows the zenletia_mopub_nad_pyp2 layout.
 */
public class NativeViewBinder extends MopubNativeRegistrar {

    @Override
    public void configureStaticBinder(MoPubNative mn, SizeInts ids) {
        ids.third = R.layout.zenletia_mopub_nad_pyp2;
        ids.eighth = ResourceIds.Id.zenletia_title;
        ids.second = ResourceIds.Id.zenletia_body;
        ids.first = ResourceIds.Id.zenletia_media;
        ids.fourth = ResourceIds.Id.zenletia_icon;
        ids.seventh = ResourceIds.Id.zenletia_install;
    }
}
