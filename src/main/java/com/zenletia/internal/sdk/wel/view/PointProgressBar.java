/*
 * Custom view that draws progress from 0 to 100. It shows a rounded dark track, a cyan fill, a dot
 * bitmap and a label bitmap at each reached tenth, and text labels from 0% to 100% along the
 * bottom. Both bitmaps are decoded on attach and released on detach, so drawing relies on the view
 * being attached. Every onDraw recomputes positions from the current size and padding through
 * updateLayout, and setProgress ignores values outside 0 to 100.
 */
package com.zenletia.internal.sdk.wel.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenletia.sdk.base.log.DeviceIdUtils;
import com.zenletia.sdk.splash.R;

public class PointProgressBar extends View {
    /**
     * Scales the fill position and bounds the values setProgress accepts.
     */
    public final int maxProgress = 100;
    public Bitmap textBitmap;
    public Bitmap pointBitmap;

    public  final Paint progressPaint;
    public  final Paint textPaint;
    public  final Paint labelPaint;
    public RectF progressRect;
    public Paint trackPaint;
    public Paint highlightPaint;
    public Rect pointRect;
    public Rect textRect;

    public float pointX;
    public float textY;
    public float centerY;
    public int progress;
    public float progressX;
    public Context context;

    /**
     * Two-argument constructor used for layout inflation; it only sets paints and empty rects, and
     * the bitmaps arrive in onAttachedToWindow.
     */
    public PointProgressBar(Context context, AttributeSet attrs )
    {
        super(context, attrs );
        this.progress = 0;
        this.progressRect = new RectF();
        this.pointRect=new Rect(0, 0, 0, 0);
        this.textRect=new Rect(0, 0, 0, 0);
        this.context=context;

        progressPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        labelPaint = new Paint( Paint.ANTI_ALIAS_FLAG);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint = new Paint();

        textPaint.setColor(Color.rgb(0, 0, 0));
        textPaint.setTextSize(DeviceIdUtils.dpToPx(context, 10));

        labelPaint.setColor(Color.rgb(61, 61, 61));
        labelPaint.setTextSize(DeviceIdUtils.dpToPx(context, 10));

        progressPaint.setColor(Color.rgb(0, 255, 252));
        highlightPaint.setColor(Color.rgb(0, 255, 252));
        // Alpha 55 of 255 makes this paint mostly transparent.
        highlightPaint.setAlpha(55);
        trackPaint.setColor(Color.rgb(32, 54, 70));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int w = measureSize(widthMeasureSpec, true);
        int h = measureSize(heightMeasureSpec, false);

        setMeasuredDimension(w, h);
    }


    /**
     * EXACTLY returns the spec size as is. Otherwise the result starts from the suggested minimum
     * plus the padding on that axis. Under AT_MOST, width takes the larger and height the smaller
     * of that value and the spec size, and UNSPECIFIED returns the minimum. Example: AT_MOST 300,
     * minimum 0, padding 20 gives width 300 and height 20.
     */
    private int measureSize(int measureSpec, boolean inHorizontal)
    {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        int framePadding = 0;
        if (inHorizontal)
        {
            framePadding += getPaddingLeft() + getPaddingRight();
        }
        else
        {
            framePadding += getPaddingTop() + getPaddingBottom();
        }

        if (specMode == MeasureSpec.EXACTLY)
        {
            return specSize;
        }

        int minSize;
        if (inHorizontal)
        {
            minSize = getSuggestedMinimumWidth();
        }
        else
        {
            minSize = getSuggestedMinimumHeight();
        }
        minSize += framePadding;

        if (specMode == MeasureSpec.AT_MOST)
        {
            if (inHorizontal)
            {
                return Math.max( minSize, specSize );
            }
            else
            {
                return Math.min( minSize, specSize );
            }
        }

        return minSize;
    }

    private void updateLayout() {
        float height = getHeight();
        centerY = height / 2f;
        // textY sits 1 dp above centre; the fill bar spans textY to centerY, so it is 1 dp tall.
        textY = getHeight() / 2f - DeviceIdUtils.dpToPx(context, 1);
        pointX = getPaddingLeft() + pointBitmap.getWidth() / 2f;
        // Example: width 500, no padding, dot 20 px wide, progress 50 gives (500 - 20 - 10) / 100
        // * 50 = 235 px, plus 3 dp. pointBitmap must already be decoded here.
        progressX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - pointBitmap.getWidth() - 10) / (float) maxProgress * getProgress() + DeviceIdUtils.dpToPx(context, 3);

    }

    public int getProgress()
    {
        return progress;
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        pointBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zenletia_wel_ic_point);
        textBitmap =BitmapFactory.decodeResource(getResources(), R.drawable.zenletia_wel_ic_text);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Both fields are set to null, so the next attach decodes them again.
        pointBitmap.recycle();
        pointBitmap = null;
        textBitmap=null;
    }

    public void setProgress(int progress) {
        if (progress > maxProgress || progress < 0) {
            return;
        }

        this.progress = progress;
        invalidate();
    }

    @Override
    public  void onDraw( Canvas         canvas )
    {
        updateLayout();

        //progress
        progressRect.set(0,textY-22, getWidth() - getPaddingRight(),centerY+22);
        // The track spans 22 px above textY to 22 px below centerY, from x 0 to the right padding
        // edge.
        canvas.drawRoundRect(progressRect, 50, 50, trackPaint);
        progressRect.set(pointX, textY, progressX, centerY);
        canvas.drawRoundRect(progressRect, 50, 50, progressPaint);

        //point
        int bitmapLength=(getWidth()-getPaddingLeft()-getPaddingRight()-50);
        // Integer division: progress 37 gives 3, so the loop draws 4 dots at the 0, 10, 20 and 30
        // marks.
        int reachedSteps =progress/10;
        // Splits the padded width minus 50 px into ten steps; width 550 with no padding gives 50
        // px spacing.
        int dotSpacing=(getWidth()-getPaddingLeft()-getPaddingRight()-50)/10;

        for(int i=0;i<=reachedSteps;i++){
            pointRect.left=getPaddingLeft()+dotSpacing*i;
            pointRect.right=getPaddingLeft()+pointBitmap.getWidth()+dotSpacing*i;
            pointRect.bottom=getHeight()/2+pointBitmap.getHeight()/2;
            pointRect.top=getHeight()/2-pointBitmap.getHeight()/2;

            canvas.drawBitmap(pointBitmap, null, pointRect, progressPaint);

            // Uses integer division of bitmapLength; the first label is pinned to x 0 so it does
            // not start left of the view.
            textRect. left=bitmapLength/10*i-20;
            textRect.right=bitmapLength/10*i+textBitmap.getWidth()+5;
            textRect.bottom=getHeight()+5;
            textRect.top=(int) centerY + 20;
            if(i==0){
                textRect.left=0;
            }
            canvas.drawBitmap(textBitmap, null, textRect, progressPaint);
        }

        // Concatenating the digit with "0%" gives "30%" for j 3 and "100%" for j 10; "0%" is drawn
        // separately at x 20.
        for(int j=0;j<11;j++){
            if(j==0){
                canvas.drawText("0%", 20, getHeight() - 10, textPaint);
            }else{
                canvas.drawText(j + "0%", bitmapLength/10f*j,getHeight()-10,textPaint);
            }
        }
    }
}
