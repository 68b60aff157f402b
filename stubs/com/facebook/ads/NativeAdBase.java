/* Stand-in for Facebook Audience Network: NativeAdBase, the rating and view-tag types of native ads. */
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase {

    public interface Rating {
        double getValue();
    }

    /** The part of the ad a view shows; tagView records it as the view's tag. */
    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_MEDIA, AD_CALL_TO_ACTION, AD_COVER_IMAGE;

        public static void tagView(View view, NativeComponentTag tag) {
            view.setTag(tag);
        }
    }
}
