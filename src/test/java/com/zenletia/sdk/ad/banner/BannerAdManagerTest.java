/*
 * Boots the app through SdkInitializer with a banner position and one banner unit for a network.
 * It then checks the strip added to the activity content, the error for bad sizes, and how clicks
 * travel from each network's own listener. Listeners are reached with ReflectionHelpers so clicks
 * can be fired without a served ad. tearDown also resets the initializer, login and splash
 * singletons that this path fills.
 */
package com.zenletia.sdk.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;
import com.zenletia.common.sdk.SdkConfig;
import com.zenletia.common.sdk.SdkInitializer;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdSession;
import com.zenletia.sdk.ad.AdTests;
import com.zenletia.sdk.admob.AdmobBannerAd;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.splash.SplashConfig;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAdManagerTest {

    @After
    public void tearDown() {
        AdTests.reset();
        Singletons.reset(SdkInitializer.class, LoginManager.class, SplashConfig.class);
    }

    /** Boots the app with this bannerTypeStr and one banner unit of the network, then gives the activity its helper. */
    private ViewGroup content(String bannerType, String network) {
        // Calls tearDown first so the first test can boot again and again inside its loops.
        tearDown();
        // Interstitial and reward ads are switched off, so only the banner path loads.
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"bannerTypeStr\":\"" + bannerType + "\",\"interstitialAdEnable\":false,\"rewardVideoAdEnable\":false}",
                SdkConfig.class));
        // The same unit goes under u_1 and u_5, with an extra of the network plus -banner, for
        // example s_7-banner.
        String unit = "[{\"name\":\"b\",\"source\":\"" + network + "\",\"extra\":\"" + network + "-banner\"}]";
        SdkCore.getInstance().setDataStore(ConfigNode.parse(
                "{\"as\":{\"s_7\":\"key\"},\"ads\":{\"u_1\":" + unit + ",\"u_5\":" + unit + "}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The strip checked by the callers is expected after this call and one idle.
        SdkInitializer.getInstance().getActivityHelper(activity);
        AdTests.idle();
        return activity.findViewById(android.R.id.content);
    }

    @Test
    public void bannerOfEachNetworkShowsInItsStripUntilDismissed() {
        // Expected strip height is 50 dp converted with the display density.
        int strip = (int) (50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
        for (String network : AdTests.NETWORKS) {
            for (String type : new String[]{"top", "bottom"}) {
                ViewGroup content = content(type, network);
                // The strip is expected as the last child of the content view.
                ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
                assertEquals(strip, lp.height);
                // Only the vertical gravity bits are compared, so any horizontal gravity passes.
                assertEquals(type.equals("top") ? Gravity.TOP : Gravity.BOTTOM, lp.gravity & Gravity.VERTICAL_GRAVITY_MASK);
                assertEquals(network + " " + type, 1, bar.getChildCount());
                // A window token shows the banner view is attached to the activity window.
                assertNotNull(bar.getChildAt(0).getWindowToken());
                // Emptying the strip must also take the strip out of the content view.
                bar.removeAllViews();
                assertEquals(-1, content.indexOfChild(bar));
            }
        }
        // With bannerTypeStr set to none, no strip is added.
        assertEquals(0, content("none", "s_1").getChildCount());
    }

    @Test
    public void invalidWidthOrHeightFailsWithCode7() throws Exception {
        Activity activity = AdTests.boot(AdTests.ads("1", "-banner")).get();
        // Two width and height pairs that the s_1 and s_2 loaders must both reject with code 7.
        int[][] sizes = {{-2, -1}, {0, -3}};
        for (int[] size : sizes) {
            BannerAdProvider provider = (BannerAdProvider) new BannerAdProvider.Builder().setSize(size[0], size[1])
                    .setActivity(activity).setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build();
            for (String network : new String[]{"s_1", "s_2"}) {
                AdTests.Recorder recorder = new AdTests.Recorder();
                // Loads through AdManager directly, bypassing the pool, so the error reaches the
                // recorder.
                AdManager.getInstance().loadAd(provider.findGroup(network).getEntry(0), recorder);
                assertEquals(network, 7, AdTests.code(recorder.error));
            }
        }
    }

    @Test
    public void admobBannerClickReachesItsSession() {
        Activity activity = AdTests.boot(AdTests.ads("1", "-banner")).get();
        BannerAdProvider provider = (BannerAdProvider) new BannerAdProvider.Builder().setActivity(activity)
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build();
        final int[] clicks = {0};
        // Shows into a detached FrameLayout held by BannerViewHolder; the listener only counts
        // clicks.
        BannerAd ad = provider.createAd().setContainer(new BannerViewHolder(new FrameLayout(activity))).setGroupKey("s_1")
                .setListener(new AdSession.SessionListener<BannerAd>() {
                    public void onStateChanged(BannerAd session, AdSession.SessionState state) {
                    }

                    public void onSessionClick(BannerAd session) {
                        clicks[0]++;
                    }
                }).show();
        AdTests.idle();
        ((AdListener) ReflectionHelpers.getField(((AdmobBannerAd) ad.getAd()).adView, "adListener")).onAdClicked();
        assertEquals(1, clicks[0]);
    }

    @Test
    public void mopubBannerClickClosesIt() {
        ViewGroup content = content("bottom", "s_7");
        ViewGroup bar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The MoPubView sits one level down, inside the strip's first child.
        MoPubView view = (MoPubView) ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        ((MoPubView.BannerAdListener) ReflectionHelpers.getField(view, "listener")).onBannerClicked(view);
        // After the click the strip is expected to be gone from the content view.
        assertEquals(-1, content.indexOfChild(bar));
    }
}
