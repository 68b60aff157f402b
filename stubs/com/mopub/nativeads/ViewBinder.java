/*
 * Stand-in for MoPub: ViewBinder, a native ad's layout, filled with its texts and icon colour; with
 * no layout (0) the ad is a plain TextView.
 */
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
        View view;
        if (layoutId == 0) {
            view = new TextView(context);
            ((TextView) view).setText(ad.getTitle());
        } else {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            setText(view, titleId, ad.getTitle());
            setText(view, textId, ad.getText());
            setText(view, callToActionId, ad.getCallToAction());
            View icon = view.findViewById(iconImageId);
            if (icon instanceof ImageView) {
                ((ImageView) icon).setImageDrawable(new ColorDrawable(0xFF000000 | ad.getTitle().hashCode()));
            }
        }
        return view;
    }

    private static void setText(View root, int id, String text) {
        View view = root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static class Builder {
        private final ViewBinder b = new ViewBinder();

        public Builder(int layoutId) {
            b.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            b.titleId = id;
            return this;
        }

        public Builder textId(int id) {
            b.textId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            b.iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            b.callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            return this;
        }

        public Builder sponsoredTextId(int id) {
            return this;
        }

        public ViewBinder build() {
            return b;
        }
    }
}
