/*
 * Drives the Twitter login path against ApiServer. A guest login first succeeds with platform 1.
 * Then loginWithTwitter and the activity result either exchange the granted session for a
 * platform-4 user, or report error 0 and then cancel. The tests also check that logout clears the
 * login, and that a new module initialised with a data store holding only "twitter_key" gets no
 * auth client.
 */
package com.zenletia.twitter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.lifecycle.tracker.ActivityTracker;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.login.LoginManager;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.stubs.ApiServer;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterLoginModuleTest {

    /**
     * Listener events in the order they arrive; attempt clears it after the guest login.
     */
    private final List<String> events = new ArrayList<>();
    private LoginManager manager;
    private ApiServer server;
    private TwitterLoginModule module;
    private Activity activity;

    @Before
    public void setUp() {
        // Clears these singletons so that init builds a new SDK and login manager for this test's
        // Application; the public LoginManager instance is cast to the internal type below.
        Singletons.reset(ZenletiaSdk.class, SdkCore.class, ActivityTracker.class, LogManager.class,
                com.zenletia.sdk.login.LoginManager.class);
        ZenletiaSdk.getInstance().init(RuntimeEnvironment.getApplication(), null);
        server = ApiServer.start(0);
        SdkConstants.setServerUrl(server.baseUrl());
        manager = (LoginManager) com.zenletia.sdk.login.LoginManager.getInstance();
        // Module 4 is the Twitter module; the user's plat is also 4 after a Twitter login.
        module = (TwitterLoginModule) manager.getModule(4);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round, up to 500 rounds; on timeout it returns
     * without failing and leaves the assertions to catch it.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** With a guest signed in, the game's Twitter sign-in that Twitter answers with granted (null = refused). */
    private void attempt(TwitterSession granted) throws InterruptedException {
        // A plain login first gives a guest user with plat 1; the Twitter sign-in below is made on
        // top of it.
        manager.login(new LoginListener() {
            public void onSuccess(UserInfo userInfo) {
                events.add("success " + userInfo.getPlat());
            }

            public void onLogout() {
                events.add("logout");
            }

            public void onError(ErrorInfo error) {
                events.add("error " + error.getCode() + " " + error.getMsg());
            }

            public void onCancel() {
                events.add("cancel");
            }
        });
        await(() -> !manager.isLoggingIn());
        assertEquals(Arrays.asList("success 1"), events);
        events.clear();

        manager.loginWithTwitter(activity);
        // Sets the session the auth client grants before the results arrive; null makes
        // authorization fail.
        TwitterAuthClient.setGrantedSession(granted);
        // The result for an unrelated Activity comes first; the expected events show only one
        // outcome, from the call for the activity that started the sign-in.
        manager.onActivityResult(new Activity(), TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, null);
        manager.onActivityResult(activity, TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, null);
        await(() -> !manager.isLoggingIn());
    }

    @Test
    public void twitterSessionIsExchangedByFastLogin() throws Exception {
        attempt(new TwitterSession(new TwitterAuthToken("token-42"), 42L, "tweeter"));
        // Moving from the guest to Twitter logs the guest out first, then succeeds with plat 4 and
        // the Twitter user name as nickname.
        assertEquals(Arrays.asList("logout", "success 4"), events);
        assertEquals("tweeter", manager.getUserInfo().getNickname());
        assertEquals(4, manager.getUserInfo().getPlat());
        assertTrue(manager.isLoggedIn());
        // Logging out through the module clears the manager's logged-in state.
        module.logout();
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void twitterFailureGivesCode0ThenCancel() throws Exception {
        attempt(null);
        // A refused authorization gives error code 0 "Authorization failed" and then cancel; the
        // module drops its activity, and the guest is gone, so no user remains.
        assertEquals(Arrays.asList("logout", "error 0 Authorization failed", "cancel"), events);
        assertNull(module.activity);
        assertNull(manager.getUserInfo());

        // The data store is replaced with one holding only "twitter_key" before a new module is
        // initialised.
        SdkCore.getInstance().setDataStore(ConfigNode.parse("{\"twitter_key\":\"k\"}"));
        TwitterLoginModule unset = new TwitterLoginModule();
        unset.init(RuntimeEnvironment.getApplication());
        assertNull(unset.authClient);
    }
}
