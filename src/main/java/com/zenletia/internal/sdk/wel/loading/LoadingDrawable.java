/*
 * Drawable for a horizontal loading bar built from three images: a track, a fill clipped to the
 * progress fraction of the track width, and a logo that slides across the drawable as progress
 * goes from 0 to 1. onBoundsChange lays out the track as an 8 dp band inset 20 dp on each side and
 * centred vertically. draw derives the fill and logo bounds from the track each time it runs.
 * Alpha and colour filters are passed on to all three images.
 */
package com.zenletia.internal.sdk.wel.loading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.splash.R;

public class LoadingDrawable extends Drawable {
    public static Drawable loadDrawable(Context context, int resId)
    {
        Resources res = context.getResources();
        Drawable drawable;
        // From Lollipop on, the overload with a theme is called with a null theme; older versions
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            drawable = res.getDrawable(resId, null);
        } else {
            drawable = res.getDrawable(resId);
        }
        return drawable;
    }

    public Context context;
    public Drawable logo;
    public Drawable track;
    public Drawable fill;
    public float progress;

    public LoadingDrawable(Context context)
    {
        this.context = context;
        this.logo = loadDrawable(context, R.drawable.zenletia_wel_ic_logo2);
        this.track = loadDrawable(context, R.drawable.zenletia_wel_progress1);
        this.fill = loadDrawable(context, R.drawable.zenletia_wel_progress2);
    }

    public void setProgress(float progress)
    {
        // Accepts 0 to 1 inclusive; any other value throws and leaves the current progress
        // unchanged.
        if (progress < 0 || progress > 1)
        {
            throw new IllegalArgumentException("Invalid progress: " + progress);
        }
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas)
    {
        track.draw(canvas);

        Rect bounds = track.getBounds();
        // Example: track left 40, width 600, progress 0.25 gives fillRight 190.
        int fillRight = bounds.left + (int) (bounds.width() * progress);
        fill.setBounds(bounds.left, bounds.top, fillRight, bounds.bottom);
        fill.draw(canvas);

        // Clamped because an intrinsic size of -1 means the image has none.
        final int logoWidth = Math.max(0, logo.getIntrinsicWidth());
        final int logoHeight = Math.max(0, logo.getIntrinsicHeight());

        // The logo moves over the width minus its own width so its right edge ends at that width
        // at progress 1; width 700 with a 100 px logo gives left 0 to 600.
        int maxRange = Math.max(0, getBounds().width() - logoWidth);
        final int left = (int) (maxRange * progress);
        final int right = left + logoWidth;
        final int top = getBounds().top + (getBounds().height() - logoHeight) / 2;
        final int bottom = top + logoHeight;
        logo.setBounds(left, top, right, bottom);

        logo.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha)
    {
        logo.setAlpha(alpha);
        track.setAlpha(alpha);
        fill.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
        logo.setColorFilter(colorFilter);
        track.setColorFilter(colorFilter);
        fill.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void onBoundsChange(Rect bounds)
    {
        super.onBoundsChange(bounds);

        int margin = (int) DeviceIdUtils.dpToPx(context, 20);
        int height = (int) DeviceIdUtils.dpToPx(context, 8);
        int left = bounds.left + margin;
        int right = bounds.right - margin;
        int top = bounds.top + (bounds.height() - height) / 2;
        int bottom = top + height;

        // Only the track is laid out here; fill and logo bounds depend on progress and are set in
        // draw.
        track.setBounds(left, top, right, bottom);
    }

    @Override
    public int getIntrinsicHeight() {
        // Tall enough for whichever of the track and the logo is higher.
        return Math.max(track.getIntrinsicHeight(), logo.getIntrinsicHeight());
    }
}
