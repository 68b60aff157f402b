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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TwitterLoginModuleTest {

    private final List<String> events = new ArrayList<>();
    private UserInfo user;
    private ApiServer server;
    private TwitterLoginModule module;
    private Activity activity;

    @Before
    public void setUp() {
        Singletons.reset(ZenletiaSdk.class, SdkCore.class, ActivityTracker.class, LogManager.class,
                com.zenletia.sdk.login.LoginManager.class);
        ZenletiaSdk.getInstance().init(RuntimeEnvironment.getApplication(), null);
        server = ApiServer.start(0);
        SdkConstants.setServerUrl(server.baseUrl());
        module = (TwitterLoginModule) ((LoginManager) com.zenletia.sdk.login.LoginManager.getInstance()).getModule(4);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** One sign-in attempt that Twitter answers with granted (null = refused). */
    private void attempt(TwitterSession granted) throws InterruptedException {
        module.activity = activity;
        module.loginCallback = new LoginListener() {
            public void onSuccess(UserInfo userInfo) {
                user = userInfo;
                events.add("success");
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
        };
        TwitterAuthClient.setGrantedSession(granted);
        module.authClient.authorize(activity, module.twitterCallback);
        module.onActivityResult(new Activity(), TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, null);
        module.onActivityResult(activity, TwitterAuthClient.REQUEST_CODE, Activity.RESULT_OK, null);
        for (int i = 0; i < 500 && module.loginCallback != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void twitterSessionIsExchangedByFastLogin() throws Exception {
        attempt(new TwitterSession(new TwitterAuthToken("token-42"), 42L, "tweeter"));
        assertEquals(Arrays.asList("success"), events);
        assertEquals("tweeter", user.getNickname());
        assertEquals(4, user.getPlat());
        assertTrue(module.isLoggedIn());
        module.logout();
        assertFalse(module.isLoggedIn());
    }

    @Test
    public void twitterFailureGivesCode0ThenLogout() throws Exception {
        attempt(null);
        assertEquals(Arrays.asList("error 0 Authorization failed", "logout"), events);
        assertNull(module.activity);

        SdkCore.getInstance().setDataStore(ConfigNode.parse("{\"twitter_key\":\"k\"}"));
        TwitterLoginModule unset = new TwitterLoginModule();
        unset.init(RuntimeEnvironment.getApplication());
        assertNull(unset.authClient);
    }
}
