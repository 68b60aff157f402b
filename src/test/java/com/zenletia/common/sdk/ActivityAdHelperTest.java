/*
 * Robolectric tests of the activity ad helper and of silent login, run against the real
 * SdkInitializer singleton. Each test builds activities, drives the main looper by hand through
 * idle, and detects ads as new dialogs reported by ShadowDialog. Callbacks record into the shared
 * results list, which each test then asserts on. tearDown stops any stub server and resets the SDK
 * so the next test starts clean.
 */
package com.zenletia.common.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.login.LoginListenerAdapter;
import com.zenletia.sdk.login.LoginManager;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.stubs.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdHelperTest {

    private final List<Object> results = new ArrayList<>();
    private ApiServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        SdkInitializerTest.reset();
    }

    private static void setMetaData(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into Robolectric's stored package info for this app, so meta-data read afterwards
        // in the same test sees the value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(key, value);
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ActivityAdHelper helper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return SdkInitializer.getInstance().getActivityHelper(activity);
    }

    private Dialog shownAd(ActivityAdHelper helper, String part) {
        Dialog before = ShadowDialog.getLatestDialog();
        helper.showInterstitialAd(part);
        idle(100);
        Dialog after = ShadowDialog.getLatestDialog();
        // Comparing with the latest dialog from before the call tells a newly shown ad from an
        // older one; the same object means nothing was shown.
        return after == before ? null : after;
    }

    @Test
    public void interstitialHonoursCooldownAndTestGroup() throws Exception {
        ActivityAdHelper helper = helper();
        idle(100);
        SdkInitializer.getInstance().getConfig().addInterstitialAdAdPartTime("default", 1);
        shownAd(helper, "default").findViewById(android.R.id.closeButton).performClick();
        idle(100);
        // Only 100 ms after the close, the cooldown still holds, so no new dialog appears.
        assertNull(shownAd(helper, "default"));
        // The cooldown runs on the wall clock from the dismissal.
        Thread.sleep(1100);
        assertNotNull(shownAd(helper, "default"));

        // "level" has no group of its own; the test group stands in, and the "" default of 30 s
        // from sdk.json applies to a part without its own entry.
        setMetaData("com.zenletia.sdk.ads.test_group", "default");
        ActivityAdHelper tested = helper();
        idle(100);
        shownAd(tested, "level").findViewById(android.R.id.closeButton).performClick();
        idle(100);
        assertNull(shownAd(tested, "level"));
    }

    @Test
    public void rewardCallbackSaysWhetherTheRewardWasEarned() {
        ActivityAdHelper helper = helper();
        idle(100);
        ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                results.add(result);
            }
        };
        helper.showRewardVideoAd("default", callback);
        idle(100);
        // Closing with the close button should report true, and leaving the second ad with back
        // should report false, giving [true, false] in call order.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        idle(100);
        helper.showRewardVideoAd("default", callback);
        idle(100);
        ShadowDialog.getLatestDialog().onBackPressed();
        idle(100);
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void dialogShowsOnceUntilDismissed() {
        ActivityAdHelper helper = helper();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.showDialog(activity);
        Dialog first = ShadowDialog.getLatestDialog();
        helper.showDialog(activity);
        assertSame(first, ShadowDialog.getLatestDialog());
        first.dismiss();
        // Dialog dismiss listeners are delivered through a posted message, so idle(0) runs them
        // before the next showDialog.
        idle(0);
        helper.showDialog(activity);
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    @Config(application = Application.class)
    public void silentLoginSignsInTheGuest() throws Exception {
        // Reset here as well, before the meta-data and init below, so init runs on a fresh SDK
        // with the stub's URL already in place.
        SdkInitializerTest.reset();
        server = ApiServer.start(0);
        setMetaData("com.zenletia.sdk.server_url", server.baseUrl());
        SdkInitializer.getInstance().init(RuntimeEnvironment.getApplication(),
                new SdkConfig().setSilentLogin(true));
        com.zenletia.internal.sdk.login.LoginManager manager =
                (com.zenletia.internal.sdk.login.LoginManager) LoginManager.getInstance();
        // Silent login is expected to have started during init itself, before this test asks to
        // log in.
        assertTrue(manager.isLoggingIn());
        manager.login(new LoginListenerAdapter() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                results.add(userInfo.getUsername());
            }

            @Override
            public void onError(ErrorInfo error) {
                results.add(error.getCode());
            }
        });
        // Polls up to 750 times 20 ms, about 15 s, idling the main looper each round so callbacks
        // posted there run; stops at the first result.
        for (int i = 0; i < 750 && results.isEmpty(); i++) {
            Thread.sleep(20);
            idle(0);
        }
        // An error puts an int code in results and fails this equality; no result at all makes
        // get(0) throw.
        assertEquals(SdkCore.getInstance().getPref("login.lastUsername"), results.get(0));
    }
}
