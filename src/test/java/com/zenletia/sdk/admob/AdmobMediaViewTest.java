/*
 * Checks that AdmobMediaView derives its free side from the fixed side and an aspect ratio of
 * width over height.
 */
package com.zenletia.sdk.admob;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdmobMediaViewTest {

    @Test
    public void fixedSideGivesTheOtherByAspectRatio() {
        AdmobMediaView view = new AdmobMediaView(RuntimeEnvironment.getApplication());
        view.setAspectRatio(1.5f);
        // Width is EXACTLY 301 and height is unspecified, so the height comes from 301 / 1.5 =
        // 200.67; the expected 200 shows the result is rounded down, not to nearest.
        view.measure(MeasureSpec.makeMeasureSpec(301, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(301, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
        // Height is EXACTLY 100 and width is AT_MOST 500, so the width is 100 * 1.5 = 150; that is
        // under the cap, so the cap of 500 is not used.
        view.measure(MeasureSpec.makeMeasureSpec(500, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
        assertEquals(150, view.getMeasuredWidth());
        assertEquals(100, view.getMeasuredHeight());
    }
}
