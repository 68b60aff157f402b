/*
 * Fills the MoPub static binder ids for the "p_y_p_2" style: the layout plus the title, body,
 * media, icon and install views inside it. Only the ids object is written.
 */
package com.zenletia.ads.binder;

import com.mopub.nativeads.MoPubNative;
import com.zenletia.sdk.base.R;
import com.zenletia.sdk.facebook.ResourceIds;
import com.zenletia.sdk.mopub.MopubNativeRegistrar;
import com.zenletia.sdk.mopub.StaticBinderIds;

/**
 * The MoPub "p_y_p_2" native style: its static renderer shows the zenletia_mopub_nad_pyp2 layout.
 */
public class NativeViewBinder extends MopubNativeRegistrar {

    @Override
    public void configureStaticBinder(MoPubNative moPubNative, StaticBinderIds ids) {
        ids.layoutId = R.layout.zenletia_mopub_nad_pyp2;
        ids.titleId = ResourceIds.Id.zenletia_title;
        ids.textId = ResourceIds.Id.zenletia_body;
        ids.mainImageId = ResourceIds.Id.zenletia_media;
        ids.iconImageId = ResourceIds.Id.zenletia_icon;
        ids.callToActionId = ResourceIds.Id.zenletia_install;
    }
}
