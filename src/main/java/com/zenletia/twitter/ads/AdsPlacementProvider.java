/*
 * Renderer that inflates one fixed layout and fills the NativeAdViews holder in place, wrapping
 * the text and rating views through ViewAdapters; the Activity comes from the ad's entry,
 * controller and host.
 */
package com.zenletia.twitter.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.zenletia.sdk.facebook.FacebookNativeAd;
import com.zenletia.sdk.facebook.NativeAdRenderer;
import com.zenletia.sdk.facebook.NativeAdViews;
import com.zenletia.sdk.facebook.ResourceIds;
import com.zenletia.sdk.page.nativead.ViewAdapters;

/**
 * The Facebook "p_y_p_2" native style: the zenletia_facebook_nad_pyp2 layout, whose root is the
 * NativeAdLayout.
 */
public class AdsPlacementProvider extends NativeAdRenderer {

    @Override
    public void findViews(FacebookNativeAd ad, NativeAdViews views) {
        // Inflated with a null parent, so the layout parameters on the XML root are not applied.
        View root = LayoutInflater.from(ad.getEntry().getController().getHost().getActivity())
                .inflate(ResourceIds.Layout.zenletia_facebook_nad_pyp2, null);
        views.rootView = root;
        // The cast throws ClassCastException if the layout's root is not a NativeAdLayout.
        views.adLayout = (NativeAdLayout) root;
        views.iconView = root.findViewById(ResourceIds.Id.zenletia_icon);
        views.mediaView = root.findViewById(ResourceIds.Id.zenletia_media);
        views.titleView = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_title));
        views.bodyView = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_body));
        views.callToActionView = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_install));
        views.ratingView = ViewAdapters.of((RatingBar) root.findViewById(ResourceIds.Id.zenletia_stars));
    }
}
