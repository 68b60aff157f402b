/*
 * Checks the MeasureUtils helpers: shrinking a spec by used space, resolving a child spec from the
 * parent spec, a layout size and padding, choosing a size under a spec, and measured sizes plus
 * margins.
 */
package com.zenletia.sdk.base.log;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasureUtilsTest {

    @Test
    public void specsShrinkAndResolveForChildren() {
        // AT_MOST 100 minus 30 gives AT_MOST 70; subtracting 150 would go below zero, so the size
        // is clamped to 0 and the mode is kept.
        assertEquals(makeMeasureSpec(70, AT_MOST), MeasureUtils.shrinkBySpace(makeMeasureSpec(100, AT_MOST), 30));
        assertEquals(makeMeasureSpec(0, AT_MOST), MeasureUtils.shrinkBySpace(makeMeasureSpec(100, AT_MOST), 150));

        int parent = makeMeasureSpec(300, EXACTLY);
        // An EXACTLY 300 parent with 20 of padding leaves 280: MATCH_PARENT keeps EXACTLY,
        // WRAP_CONTENT becomes AT_MOST 280, and an UNSPECIFIED parent passes on UNSPECIFIED 280.
        assertEquals(makeMeasureSpec(280, EXACTLY),
                MeasureUtils.resolveChildMeasureSpec(parent, ViewGroup.LayoutParams.MATCH_PARENT, 20));
        assertEquals(makeMeasureSpec(280, AT_MOST),
                MeasureUtils.resolveChildMeasureSpec(parent, ViewGroup.LayoutParams.WRAP_CONTENT, 20));
        assertEquals(makeMeasureSpec(280, UNSPECIFIED), MeasureUtils.resolveChildMeasureSpec(
                makeMeasureSpec(300, UNSPECIFIED), ViewGroup.LayoutParams.WRAP_CONTENT, 20));
        // A fixed child size of 400 gives EXACTLY 400, even though it is larger than the parent's
        // 300.
        assertEquals(makeMeasureSpec(400, EXACTLY), MeasureUtils.resolveChildMeasureSpec(parent, 400, 20));

        // AT_MOST caps the wanted 120 at 100, EXACTLY forces 100 over the wanted 80, and
        // UNSPECIFIED returns the wanted 120.
        assertEquals(100, MeasureUtils.resolveSizeWithMin(120, makeMeasureSpec(100, AT_MOST)));
        assertEquals(100, MeasureUtils.resolveSizeWithMin(80, makeMeasureSpec(100, EXACTLY)));
        assertEquals(120, MeasureUtils.resolveSizeWithMin(120, makeMeasureSpec(100, UNSPECIFIED)));
    }

    @Test
    public void measuredSizeAddsOnlyMargins() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.measure(makeMeasureSpec(50, EXACTLY), makeMeasureSpec(40, EXACTLY));
        view.setLayoutParams(new ViewGroup.LayoutParams(50, 40));
        // Plain LayoutParams carry no margins, so the measured width of 50 comes back unchanged.
        assertEquals(50, MeasureUtils.getMeasuredWidthWithMargins(view));
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(50, 40);
        lp.setMargins(1, 2, 3, 4);
        view.setLayoutParams(lp);
        // With margins of 1, 2, 3 and 4, the width is 50 + 1 + 3 = 54 and the height is 40 + 2 + 4
        // = 46; the layout params' own sizes are never added.
        assertEquals(54, MeasureUtils.getMeasuredWidthWithMargins(view));
        assertEquals(46, MeasureUtils.getMeasuredHeightWithMargins(view));
    }
}
