/*
 * For each SplashConfig background style, starts ZenletiaSplashActivity and checks the page
 * colour. It also checks that back is ignored, that the main activity opens only after the 3000 ms
 * duration, and that destroy clears the activity's splash field.
 */
package com.zenletia.sdk.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.zenletia.common.sdk.SdkInitializerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZenletiaSplashActivityTest {

    @After
    public void tearDown() {
        SdkInitializerTest.reset();
    }

    @Test
    public void showsEachColourThenOpensTheMainActivity() {
        // Expected colours in the order of BackgroundColor.values(); adding or reordering styles
        // means changing this array too.
        int[] colours = {0xFF1565C0, 0xFFC62828, 0xFF000000, 0xFF00ACC1};
        SplashConfig.BackgroundColor[] styles = SplashConfig.BackgroundColor.values();
        for (int i = 0; i < styles.length; i++) {
            // SplashConfig is a single shared instance, so each iteration sets it again before the
            // activity reads it during setup.
            SplashConfig.getInstance().setBackground(styles[i]);
            SplashConfig.getInstance().setDuration(3000);
            ActivityController<ZenletiaSplashActivity> controller =
                    Robolectric.buildActivity(ZenletiaSplashActivity.class).setup();
            ZenletiaSplashActivity activity = controller.get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The background is on the first child of the content view, not on the content view
            // itself.
            GradientDrawable page = (GradientDrawable) content.getChildAt(0).getBackground();
            assertEquals(colours[i], page.getColor().getDefaultColor());

            // A back press must not end the splash early: it is followed by a check that nothing
            // has finished.
            activity.onBackPressed();
            // At 2900 ms of a 3000 ms duration nothing has started; another 200 ms passes the
            // deadline, and the activity finishes after starting the next one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.zenletia.example.GameActivity", next.getComponent().getClassName());
            controller.destroy();
            // Destroy releases the activity's splash reference.
            assertNull(activity.splash);
        }
    }
}
