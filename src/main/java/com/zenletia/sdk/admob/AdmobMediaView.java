/*
 * A MediaView that can keep a fixed width-to-height ratio while it is measured. Setting the ratio
 * requests a new layout, and a ratio of zero or below leaves measuring to MediaView.
 */
package com.zenletia.sdk.admob;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.gms.ads.nativead.MediaView;

public class AdmobMediaView extends MediaView {

    /**
     * Width divided by height; the default of 0 turns ratio sizing off.
     */
    public float aspectRatio;

    public AdmobMediaView(Context context) {
        super(context);
    }

    public AdmobMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdmobMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * 按宽高比测量
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // An exact width wins over an exact height. For example, width 1080 with ratio 1.5
            // gives height 720.
            if (widthMode == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                int height = (int) (width / aspectRatio);
                setMeasuredDimension(width, height);
                return;
            } else if (heightMode == MeasureSpec.EXACTLY) {
                // With only the height exact, ratio 2.0 and height 500 give width 1000; the int
                // cast drops any fraction.
                int height = MeasureSpec.getSize(heightMeasureSpec);
                int width = (int) (height * aspectRatio);
                setMeasuredDimension(width, height);
                return;
            }
        }
        // Reached when the ratio is unset or neither dimension is exact.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }
}
