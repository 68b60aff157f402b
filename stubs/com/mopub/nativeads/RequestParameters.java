/* Stand-in for MoPub: RequestParameters of a native ad request, and the asset kinds an ad can carry. */
package com.mopub.nativeads;

import java.util.EnumSet;

public class RequestParameters {

    public enum NativeAdAsset {
        TITLE, TEXT, ICON_IMAGE, MAIN_IMAGE, CALL_TO_ACTION_TEXT, SPONSORED
    }

    public static class Builder {
        /**
         * Ignored here; MoPub requests only these assets.
         */
        public Builder desiredAssets(EnumSet<NativeAdAsset> desiredAssets) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
