/*
 * Builds a NativeGroup from the adapters registered for "p_y_p_2". For every network it checks
 * that the loader renders title, body, install text and icon into the holder's view, and that the
 * loader is SHOWN while that view is attached and DISMISSED once it is removed. Without the AdMob
 * adapter, building fails with a message that names the channel left without one.
 */
package com.zenletia.sdk.page.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenletia.internal.sdk.ads.AdapterRegistry;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession.SessionState;
import com.zenletia.sdk.ad.AdTests;
import com.zenletia.sdk.ad.AdViewHolder;
import com.zenletia.sdk.admob.AdmobNativeAdBinder;
import com.zenletia.sdk.facebook.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeGroupTest {

    @After
    public void tearDown() {
        AdTests.reset();
    }

    /** A native group with the libraries' "p_y_p_2" adapters, AdMob's left out when asked. */
    private NativeGroup group(Activity activity, boolean admob) {
        NativeGroup.NativeGroupBuilder builder = new NativeGroup.NativeGroupBuilder();
        for (ChannelKey adapter : AdapterRegistry.getInstance().getAdapters("p_y_p_2")) {
            // Skipping AdmobNativeAdBinder leaves one channel without an adapter; the second test
            // expects that channel to be s_1.
            if (admob || !(adapter instanceof AdmobNativeAdBinder)) {
                builder.addAdapter(adapter);
            }
        }
        return (NativeGroup) builder.setActivity(activity).setPurpose(AdPurpose.IN_PAGE).build();
    }

    /**
     * Reads the text of the TextView with the given id; if no view has that id, it throws a
     * NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void eachNetworkRendersThroughItsAdapterShownWhileAttached() {
        Activity activity = AdTests.boot(AdTests.ads("4", "-native")).get();
        NativeGroup group = group(activity, true);
        // Idles so the group's loads finish before any loader is created.
        AdTests.idle();
        final FrameLayout holderView = new FrameLayout(activity);
        activity.setContentView(holderView);
        for (String network : AdTests.NETWORKS) {
            String unit = network + "-native";
            NativeLoader loader = group.createLoader().setContainer(new AdViewHolder<NativeAdBase>() {
                // The holder's view goes into holderView at init; the loader's state then follows
                // whether that view stays attached.
                protected void onInit() {
                    holderView.addView(getView());
                }

                protected void onShow() {
                    holderView.removeView(getView());
                }
            }).setGroupKey(network).show();
            assertEquals(network, SessionState.SHOWN, loader.getState());
            View view = holderView.getChildAt(0);
            // Title and body end with a space and the unit name, while the install text equals
            // "Install " plus the unit.
            assertTrue(text(view, ResourceIds.Id.zenletia_title).endsWith(" " + unit));
            assertTrue(text(view, ResourceIds.Id.zenletia_body).endsWith(" " + unit));
            assertEquals("Install " + unit, text(view, ResourceIds.Id.zenletia_install));
            assertNotNull(network, ((ImageView) view.findViewById(ResourceIds.Id.zenletia_icon)).getDrawable());
            RatingBar rating = view.findViewById(ResourceIds.Id.zenletia_stars);
            // Rating and store views are optional: a missing one passes, and a present one must
            // show zero stars or "Store " plus the unit.
            assertTrue(rating == null || rating.getRating() == 0f);
            TextView store = view.findViewById(ResourceIds.Id.zenletia_store);
            assertTrue(store == null || store.getText().toString().equals("Store " + unit));
            // Detaching the ad view is what moves the loader to DISMISSED.
            holderView.removeAllViews();
            assertEquals(network, SessionState.DISMISSED, loader.getState());
        }
    }

    @Test
    public void refusesToBuildWhenAChannelHasNoAdapter() {
        Activity activity = AdTests.boot(AdTests.ads("4", "-native")).get();
        try {
            group(activity, false);
            fail();
        } catch (IllegalArgumentException e) {
            // The message starts with the key of the channel that has no adapter, in brackets.
            assertTrue(e.getMessage().startsWith("Channel[s_1]"));
        }
    }
}
