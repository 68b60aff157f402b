/*
 * Helpers for custom view measurement. They derive child MeasureSpecs from a parent spec, subtract
 * padding or spacing, add margins to measured sizes and pick a size from a spec and a minimum.
 */
package com.zenletia.sdk.base.log;

import android.view.View;
import android.view.ViewGroup;

public class MeasureUtils {

    /**
     * Keeps the parent mode and lowers the size by space, clamped at 0; for example, AT_MOST 100
     * with space 30 gives AT_MOST 70, and space 150 gives AT_MOST 0.
     */
    public static int shrinkBySpace(int measureSpec, int space) {
        int parentSize = View.MeasureSpec.getSize(measureSpec);
        int parentMode = View.MeasureSpec.getMode(measureSpec);
        int size = Math.max(0, parentSize - space);
        return View.MeasureSpec.makeMeasureSpec(size, parentMode);
    }

    public static int resolveChildMeasureSpec(int measureSpec, int dimension, int padding) {
        int specSize = 0;

        final int specSizeParent = View.MeasureSpec.getSize(measureSpec);
        // Padding is taken off first and clamped at zero, so every branch below works from the
        // space left inside the parent.
        specSize = Math.max(specSizeParent - padding, 0);

        int resultSize = 0;
        int resultMode = 0;

        // Example with a parent of EXACTLY 200 and padding 20: MATCH_PARENT gives EXACTLY 180,
        // WRAP_CONTENT gives AT_MOST 180, and a fixed 300 gives EXACTLY 300.
        if (dimension == ViewGroup.LayoutParams.MATCH_PARENT) {
            resultSize = specSize;
            resultMode = View.MeasureSpec.EXACTLY;
        } else if (dimension == ViewGroup.LayoutParams.WRAP_CONTENT) {
            resultSize = specSize;
            final int specModeParent = View.MeasureSpec.getMode(measureSpec);
            // WRAP_CONTENT is capped by the remaining space unless the parent is UNSPECIFIED, in
            // which case the child stays unconstrained.
            switch (specModeParent) {
                case View.MeasureSpec.EXACTLY:
                case View.MeasureSpec.AT_MOST:
                    resultMode = View.MeasureSpec.AT_MOST;
                    break;

                case View.MeasureSpec.UNSPECIFIED:
                    resultMode = View.MeasureSpec.UNSPECIFIED;
                    break;
            }
        } else {
            // A fixed dimension is used exactly as given, even when it exceeds the parent's
            // remaining space.
            resultSize = dimension;
            resultMode = View.MeasureSpec.EXACTLY;
        }

        return View.MeasureSpec.makeMeasureSpec(resultSize, resultMode);
    }

    public static int getMeasuredWidthWithMargins(View view) {
        int width = view.getMeasuredWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Margins are added only for MarginLayoutParams; otherwise the plain measured width is
        // returned.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            width += ((ViewGroup.MarginLayoutParams) lp).leftMargin
                    + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        return width;
    }

    public static int getMeasuredHeightWithMargins(View view) {
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Same rule as the width helper: only MarginLayoutParams contribute top and bottom
        // margins.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) lp).topMargin
                    + ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
        }
        return height;
    }

    public static int resolveSizeWithMin(int min, int measureSpec) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        final int result;
        // AT_MOST gives the smaller of the limit and min (limit 100, min 150 gives 100); EXACTLY
        // gives the spec size even when it is below min; UNSPECIFIED and unknown modes give min.
        switch (specMode) {
            case View.MeasureSpec.AT_MOST:
                result = Math.min(specSize, min);
                break;
            case View.MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case View.MeasureSpec.UNSPECIFIED:
            default:
                result = min;
        }

        return result;
    }

}
