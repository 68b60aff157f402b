/*
 * Draws the loading drawable, the point progress bar and the pulse animation under Robolectric at
 * mdpi, so sizes can be checked directly in pixels. The progress bar test records draw calls
 * through an overriding Canvas instead of reading pixels. The pulse test steps the paused
 * choreographer one frame per looper step and samples the scale.
 */
package com.zenletia.internal.sdk.wel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.zenletia.internal.sdk.wel.animation.ScaleAnimations;
import com.zenletia.internal.sdk.wel.loading.LoadingDrawable;
import com.zenletia.internal.sdk.wel.view.PointProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "mdpi")
public class WelViewsTest {

    @Test
    public void loadingDrawableFillsTheTrackAndSlidesTheLogo() {
        LoadingDrawable drawable = new LoadingDrawable(RuntimeEnvironment.getApplication());
        drawable.setBounds(0, 0, 300, 100);
        drawable.setProgress(0.5f);
        drawable.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
        // With bounds of 300 by 100 the track keeps 20 px on each side and is 8 px high around y
        // 50, so it is 260 wide; at progress 0.5 the fill ends at 20 + 0.5 * 260 = 150.
        assertEquals(new Rect(20, 46, 280, 54), drawable.track.getBounds());
        assertEquals(new Rect(20, 46, 150, 54), drawable.fill.getBounds());
        // The logo is a 24 px square centred on the fill's end, at x 150 and y 50.
        assertEquals(new Rect(138, 38, 162, 62), drawable.logo.getBounds());
        try {
            // Progress above 1 must throw IllegalArgumentException; reaching the next line means
            // the value was accepted, and the test fails.
            drawable.setProgress(1.5f);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void pointProgressBarDrawsADotPerTenPercentAndAllLabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PointProgressBar bar = new PointProgressBar(activity, null);
        activity.setContentView(bar);
        // Laid out by hand so the bar has a 400 by 100 size before onDraw is called directly.
        bar.layout(0, 0, 400, 100);
        bar.setProgress(35);
        final List<String> texts = new ArrayList<>();
        final int[] dots = {0};
        // Taken before drawing so the canvas below can tell dot bitmaps from any other bitmap by
        // identity.
        final Bitmap point = bar.pointBitmap;
        bar.onDraw(new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                dots[0] += bitmap == point ? 1 : 0;
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        // At progress 35 the dots for 0, 10, 20 and 30 percent are drawn, so 4, while all eleven
        // labels are drawn whatever the progress.
        assertEquals(4, dots[0]);
        assertEquals(Arrays.asList("0%", "10%", "20%", "30%", "40%", "50%", "60%", "70%", "80%",
                "90%", "100%"), texts);
    }

    @Test
    public void startPulseScalesTheViewRepeatedly() {
        ShadowChoreographer.setPaused(true); // one frame per idle step
        View view = new View(RuntimeEnvironment.getApplication());
        ScaleAnimations.startPulse(view);
        // 150 steps of 15 ms cover 2250 ms; step 50 falls at 750 ms and step 150 at 2250 ms, and
        // the 0.03 tolerance absorbs frame rounding.
        for (int i = 1; i <= 150; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
            // half way through the first and the second 1.5 s cycle (which starts again at 1)
            if (i == 50 || i == 150) {
                assertEquals(1.1f, view.getScaleX(), 0.03f);
                // X and Y must scale together.
                assertEquals(view.getScaleX(), view.getScaleY(), 0.001f);
            }
        }
    }
}
