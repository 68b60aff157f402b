/*
 * Channel key for the MoPub native slot: getKey returns PUB, the key MoPubNativeAd uses to fetch
 * this slot, and load receives each request object.
 */
package com.zenletia.sdk.mopub;

import com.mopub.nativeads.MoPubNative;
import com.zenletia.sdk.page.nativead.ChannelKey;

public abstract class NativeSlot implements ChannelKey {

    @Override
    public String getKey() {
        return NativeSlot.PUB;
    }

    static final String PUB = "s_7";

    public abstract void load(MoPubNative moPubNative);
}
