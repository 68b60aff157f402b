/*
 * Checks that a shared BannerContainer adds one bottom strip to the activity content on the first
 * setContainer and reuses it for later sessions. Only one banner shows in it at a time, and the
 * next session shows there once the previous one stops.
 */
package com.zenletia.sdk.ad.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerContainerTest {

    @After
    public void tearDown() {
        AdTests.reset();
    }

    @Test
    public void firstSessionEventAddsTheStripThatShowsTheBanner() {
        Activity activity = AdTests.boot(AdTests.ads("5", "-banner")).get();
        BannerAdProvider provider = (BannerAdProvider) new BannerAdProvider.Builder().setType(BannerPosition.BOTTOM)
                .setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
        AdTests.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        BannerContainer container = new BannerContainer();
        BannerAd ad = provider.createAd().setContainer(container);
        // The strip is added as soon as the session is attached, before any load or show.
        assertEquals(1, content.getChildCount());
        FrameLayout strip = (FrameLayout) content.getChildAt(0);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) strip.getLayoutParams();
        // BannerPosition.BOTTOM gives horizontally centred bottom gravity with a wrap_content
        // height.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, lp.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
        // A second session on the same container adds no second strip.
        provider.createAd().setContainer(container);
        assertEquals(1, content.getChildCount());
        ad.setGroupKey("s_2").show();
        assertEquals(SessionState.SHOWN, ad.getState());
        assertEquals(1, strip.getChildCount());
        // Stopping the first session frees the strip, so the next banner takes its place and the
        // strip still holds one child.
        ad.stop();
        BannerAd next = provider.createAd().setContainer(container).setGroupKey("s_2").show();
        AdTests.idle();
        assertEquals(SessionState.SHOWN, next.getState());
        assertEquals(1, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }
}
