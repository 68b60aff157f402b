/*
 * Builds the view tree for one AdMob native ad. bindViews inflates a fixed layout with the ad's
 * activity, then stores the root, the ad view, the media view and each text, image and rating view
 * into attrs, wrapping the last of these with ViewAdapters.of.
 */
package com.zenletia.sdk.admob;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenletia.sdk.base.R;
import com.zenletia.sdk.facebook.ResourceIds;
import com.zenletia.sdk.page.nativead.ViewAdapters;

/**
 * The AdMob "p_y_p_2" native style: the zenletia_admob_nad_pyp2 layout, whose root is the
 * NativeAdView.
 */
public class AdmobNativeViewBinder extends AdmobNativeAdBinder {

    @Override
    public void bindViews(AdmobNativeAd ad, AdmobNativeAttrs attrs) {
        // Inflated with no parent, so the layout root's own layout parameters are dropped and the
        // tree stays unattached.
        View root = LayoutInflater.from(ad.getEntry().getController().getHost().getActivity())
                .inflate(R.layout.zenletia_admob_nad_pyp2, null);
        attrs.root = root;
        attrs.adView = root.findViewById(ResourceIds.Id.zenletia_admob_app);
        attrs.mediaView = root.findViewById(ResourceIds.Id.zenletia_media);
        // Each cast assumes the layout declares that view type; a mismatch throws
        // ClassCastException here.
        attrs.icon = ViewAdapters.of((ImageView) root.findViewById(ResourceIds.Id.zenletia_icon));
        attrs.headline = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_title));
        attrs.body = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_body));
        attrs.store = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_store));
        attrs.callToAction = ViewAdapters.of((TextView) root.findViewById(ResourceIds.Id.zenletia_install));
        attrs.starRating = ViewAdapters.of((RatingBar) root.findViewById(ResourceIds.Id.zenletia_stars));
    }
}
