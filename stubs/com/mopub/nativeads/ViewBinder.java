/* Stand-in for MoPub: ViewBinder, a native ad's layout, filled with its texts and icon colour. */
package com.mopub.nativeads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewBinder {
    int layoutId, titleId, textId, callToActionId, iconImageId;

    View render(Context context, ViewGroup parent, NativeAd ad) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        ((TextView) view.findViewById(titleId)).setText(ad.getTitle());
        ((TextView) view.findViewById(textId)).setText(ad.getText());
        ((TextView) view.findViewById(callToActionId)).setText(ad.getCallToAction());
        // A colour from the title's hash stands in for the icon that MoPub loads into this view.
        int colour = 0xFF000000 | ad.getTitle().hashCode();
        ((ImageView) view.findViewById(iconImageId)).setImageDrawable(new ColorDrawable(colour));
        return view;
    }

    public static class Builder {
        private final ViewBinder binder = new ViewBinder();

        public Builder(int layoutId) {
            binder.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            binder.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            binder.textId = id;
            return this;
        }

        /**
         * Dropped here; MoPub loads the main image into that view.
         */
        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            binder.iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            binder.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder sponsoredTextId(int id) {
            return this;
        }

        public ViewBinder build() {
            return binder;
        }
    }
}
