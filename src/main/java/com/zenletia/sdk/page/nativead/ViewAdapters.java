/*
 * Factories that wrap an ImageView, RatingBar or TextView in a ViewAdapter, so a value of the
 * matching type (Drawable, Float or CharSequence) is written straight to that view. Each call
 * returns a new adapter holding the given view; getView returns it unchanged.
 */
package com.zenletia.sdk.page.nativead;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewAdapters {
  public static ViewAdapter<Drawable> of(final ImageView view) {
    return new ViewAdapter<Drawable>() {
      @Override
      public void setValue(Drawable value) {
        view.setImageDrawable(value);
      }

      @Override
      public View getView() {
        return view;
      }
    };
  }

  public static ViewAdapter<Float> of(final RatingBar view) {
    return new ViewAdapter<Float>() {
      @Override
      public void setValue(Float value) {
        // A null rating shows as zero rather than unboxing a null Float.
        if(value == null) {
          view.setRating(0);
        } else {
          view.setRating(value);
        }
      }

      @Override
      public View getView() {
        return view;
      }
    };
  }

  public static ViewAdapter<CharSequence> of(final TextView view) {
    return new ViewAdapter<CharSequence>() {
      @Override
      public void setValue(CharSequence value) {
        view.setText(value);
      }

      @Override
      public View getView() {
        return view;
      }
    };
  }
}
