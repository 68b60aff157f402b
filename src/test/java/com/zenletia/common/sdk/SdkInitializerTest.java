/*
 * Exercises SdkInitializer, which loads a JSON config from assets, boots the SDK singletons and
 * hands out per-activity ad helpers. Those singletons outlive a single test, so every test ends
 * with reset(). Tests that need a clean start also call it first, because the manifest's
 * Application has already booted everything. Order matters for helpers: an activity created before
 * init is not tracked, so a helper can only be had for an activity created afterwards.
 */
package com.zenletia.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.lifecycle.tracker.ActivityTracker;
import com.tencent.bugly.crashreport.CrashReport;
import com.zenletia.internal.sdk.ads.AdManager;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.mopub.MopubInitializer;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.dialog.LoginDialog;
import com.zenletia.sdk.base.dialog.PolicyDialog;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.splash.SplashConfig;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {

    @After
    public void tearDown() {
        reset();
    }

    /**
     * Public and static so other tests can clear the same set. A class missing from this list
     * would carry its state into the next test.
     */
    public static void reset() {
        Singletons.reset(SdkInitializer.class, ZenletiaSdk.class, SdkCore.class, ActivityTracker.class,
                AdManager.class, MopubInitializer.class, LogManager.class, LoginManager.class,
                SplashConfig.class);
    }

    @Test
    public void mainAppBootsTheSdkFromTheShippedConfig() {
        // MainApp, the manifest's Application, has run before the test.
        assertEquals(2, ZenletiaSdk.getInstance().getInitState());
        // These values come from the config shipped in the app's assets, loaded by the Application
        // before the test runs. They are three ad channels, a 2000 ms blue splash with a finish
        // callback, the crash reporter's app id, and an interstitial gap of 30 for an empty key.
        assertEquals(3, AdManager.getInstance().getChannelCount());
        assertEquals(2000, SplashConfig.getInstance().durationMs);
        assertEquals(SplashConfig.BackgroundColor.BLUE, SplashConfig.getInstance().background);
        assertNotNull(SplashConfig.getInstance().finishCallback);
        assertEquals("zenletia-demo", CrashReport.appId);
        assertEquals(Integer.valueOf(30), SdkInitializer.getInstance().getConfig().getInterstitialAdAdPartTime(""));

        // A second init with another config is ignored once the SDK is up. The banner type stays
        // the shipped bottom value and the splash duration is unchanged.
        SdkConfig other = new SdkConfig().setBannerType(SdkConfig.BANNER_TYPE_TOP).setWaitLoadTime(5);
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication(), other);
        assertEquals(SdkConfig.BANNER_TYPE_BOTTOM, SdkInitializer.getInstance().getConfig().getBannerType());
        assertEquals(2000, SplashConfig.getInstance().durationMs);
    }

    @Test
    public void splashTimeFallsBackOrKeepsThePreviousValue() {
        Application app = RuntimeEnvironment.getApplication();
        reset();
        // After reset, a wait time of 0 leaves the splash at its 2000 ms default.
        SdkInitializer.getInstance().init(app, new SdkConfig().setWaitLoadTime(0));
        assertEquals(2000, SplashConfig.getInstance().durationMs);
        reset();
        // A duration set beforehand survives an init whose wait time is 0.5, so that value does
        // not replace the 4000 ms.
        SplashConfig.getInstance().setDuration(4000);
        SdkInitializer.getInstance().init(app, new SdkConfig().setWaitLoadTime(0.5f));
        assertEquals(4000, SplashConfig.getInstance().durationMs);
    }

    @Test
    public void missingConfigFileThrows() {
        // The missing asset's IOException reaches the caller wrapped in a RuntimeException, which
        // the catch checks through getCause.
        try {
            // The framework's own assets hold no zenletia/sdk.json.
            SdkInitializer.getInstance().loadConfigFromAssets(
                    new ContextWrapper(RuntimeEnvironment.getApplication()) {
                        @Override
                        public AssetManager getAssets() {
                            return Resources.getSystem().getAssets();
                        }
                    });
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getCause() instanceof java.io.IOException);
        }
    }

    @Test
    public void helperReplaysLifecycleStepsOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // This activity is created while the SDK booted by the Application is still tracking,
        // before reset clears the tracker.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        reset();
        // After reset, any helper request fails until init has run again.
        try {
            SdkInitializer.getInstance().getActivityHelper(controller.get());
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("Not initialed", expected.getMessage());
        }
        // Both policy flags are on, so the first successful helper request shows the policy
        // dialog.
        SdkInitializer.getInstance().init(app, new SdkConfig().setZenletiaShowPolicy(true)
                .setZenletiaPolicy1(true));
        try {
            // Tracking started after this activity was created.
            SdkInitializer.getInstance().getActivityHelper(controller.get());
            fail();
        } catch (IllegalStateException expected) {
        }

        // This activity is created after init, so the tracker has seen its lifecycle and a helper
        // can be made for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAdHelper helper = SdkInitializer.getInstance().getActivityHelper(activity);
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof PolicyDialog);
        ShadowDialog.getShownDialogs().get(0).dismiss();
        // A second request for the same activity returns the same helper instance and does not
        // show the policy again.
        assertSame(helper, SdkInitializer.getInstance().getActivityHelper(activity));
        // The policy once, then the login's dialog: no user is signed in.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
    }
}
