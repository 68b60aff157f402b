/*
 * Tests the guest login flow against an ApiServer stub started for each test. Before each test the
 * SDK singletons and the public LoginManager are reset and set up again, and listener "a" records
 * every callback into events. users keeps each UserInfo delivered on success. Answers come back on
 * other threads, so await idles the main looper while polling. signIn clears events first, so each
 * assertion sees only the callbacks of that sign-in.
 */
package com.zenletia.internal.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lifecycle.tracker.ActivityTracker;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.login.LoginListener;
import com.zenletia.sdk.login.R;
import com.zenletia.sdk.login.bean.ErrorInfo;
import com.zenletia.sdk.login.bean.UserInfo;
import com.zenletia.stubs.ApiServer;
import com.zenletia.stubs.LoginApi;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<UserInfo> users = new ArrayList<>();
    private ApiServer server;
    private LoginManager manager;

    @Before
    public void setUp() {
        // The public LoginManager class is reset together with the classes it depends on.
        // getInstance then gives the internal subclass, which the cast below relies on.
        Singletons.reset(ZenletiaSdk.class, SdkCore.class, ActivityTracker.class, LogManager.class,
                com.zenletia.sdk.login.LoginManager.class);
        ZenletiaSdk.getInstance().init(app, null);
        // Port 0 lets the stub take any free port. The server URL is then pointed at it, so every
        // request goes to the stub.
        server = ApiServer.start(0);
        SdkConstants.setServerUrl(server.baseUrl());
        manager = (LoginManager) com.zenletia.sdk.login.LoginManager.getInstance();
        // Listener "a" is added straight to the list, so it hears every outcome without calling
        // login.
        manager.listeners.add(recorder("a"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginListener recorder(final String name) {
        return new LoginListener() {
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
                events.add(name + " success");
            }

            public void onLogout() {
                events.add(name + " logout");
            }

            public void onError(ErrorInfo error) {
                events.add(name + " error " + error.getCode() + " " + error.getMsg());
            }

            public void onCancel() {
                events.add(name + " cancel");
            }
        };
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of about 10 ms each, so a condition that never holds fails after
        // about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** guestLogin() (= sign in again) until the answer is in. */
    private UserInfo signIn() throws InterruptedException {
        events.clear();
        manager.guestLogin();
        await(() -> !manager.isLoggingIn());
        return manager.getUserInfo();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.zenletia_msg)).getText().toString();
    }

    @Test
    public void loginRegistersThenLogsInTheAccountIsReusedAndLogoutSignsOut() throws Exception {
        // login with a new listener starts a sign-in and adds "b", so both a and b hear the
        // success.
        manager.login(recorder("b"));
        assertTrue(manager.isLoggingIn());
        UserInfo user = signIn();
        assertEquals(Arrays.asList("a success", "b success"), events);
        // users gets one entry per listener, and index 1 is b's copy with the same pid.
        assertEquals(user.getPid(), users.get(1).getPid());
        // A new guest gets "Guest " plus its uid as nickname, and plat 1.
        assertEquals("Guest " + user.getUid(), user.getNickname());
        assertEquals(1, user.getPlat());
        // The username is saved in prefs and the whole UserInfo is stored as an object. That is
        // what a later init reads to bring the user back.
        assertEquals(user.getUsername(), SdkCore.getInstance().getPref("login.lastUsername"));
        assertEquals(user.getPid(), SdkCore.getInstance().getObject("login.userInfo", UserInfo.class).getPid());

        // Signing in while already signed in first logs out, telling every listener. It then signs
        // into the same account with the same username and pid instead of registering a new one.
        UserInfo again = signIn();
        assertEquals(Arrays.asList("a logout", "b logout", "a success", "b success"), events);
        assertEquals(user.getUsername(), again.getUsername());
        assertEquals(user.getPid(), again.getPid());

        // login while signed in starts no new sign-in and only adds "c", which then hears the
        // logout.
        manager.login(recorder("c"));
        assertFalse(manager.isLoggingIn());
        events.clear();
        manager.logout();
        assertFalse(manager.isLoggingIn());
        assertNull(manager.getUserInfo());
        assertEquals(Arrays.asList("a logout", "b logout", "c logout"), events);
    }

    @Test
    public void nextInitRefreshesTheKeptUserAndHooksAnswerIt() throws Exception {
        SdkCore core = SdkCore.getInstance();
        // Before anyone signs in, the user hooks return the caller's default.
        assertEquals("none", core.getHook("user.pid").acceptString("none"));
        assertEquals(-1, core.getHook("user.type").acceptInt(-1));
        UserInfo user = signIn();
        assertFalse(core.getHook("user.noAds").acceptBoolean(true));
        // The stub marks the user as no-ads on the server only; the stored copy still says false.
        LoginApi.setNoAds(user.getPid(), true);

        // Resetting only the login manager mimics a restart with the user kept in prefs. init
        // restores that user at once and then refreshes it from the server.
        Singletons.reset(com.zenletia.sdk.login.LoginManager.class);
        manager = (LoginManager) com.zenletia.sdk.login.LoginManager.getInstance();
        manager.init(app);
        assertEquals(user.getPid(), manager.getUserInfo().getPid());
        await(() -> manager.getUserInfo().isNoAds());
        // The refreshed flag is written back to the stored object. The hooks now answer with the
        // user's pid, type 1 and the no-ads flag instead of the defaults.
        assertTrue(core.getObject("login.userInfo", UserInfo.class).isNoAds());
        assertEquals(user.getPid(), core.getHook("user.pid").acceptString("none"));
        assertEquals(1, core.getHook("user.type").acceptInt(-1));
        assertTrue(core.getHook("user.noAds").acceptBoolean(false));
    }

    @Test
    public void errorsGiveCode2Or1AndToastOnTheResumedActivity() throws Exception {
        // A resumed activity is in place so the error toast has somewhere to show.
        Robolectric.buildActivity(Activity.class).setup();
        signIn();
        // A wrong stored password makes the server reject the re-login with 401. Listeners get
        // error code 2 and then cancel, and the same message is toasted.
        SdkCore.getInstance().putString("login.lastPassword", "wrong");
        signIn();
        assertEquals(Arrays.asList("a logout", "a error 2 Server error code: 401", "a cancel"), events);
        assertEquals("Server error code: 401", ShadowToast.getTextOfLatestToast());
        // The dialog shown during the failed login has been closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A server started and then stopped gives a URL that refuses connections. The request
        // fails at the network, giving error code 1 and the network message.
        ApiServer dead = ApiServer.start(0);
        SdkConstants.setServerUrl(dead.baseUrl());
        dead.stop();
        signIn();
        assertEquals(Arrays.asList("a error 1 Network error.", "a cancel"), events);
        assertEquals("Network error.", ShadowToast.getTextOfLatestToast());
        // After a failed sign-in no user is kept.
        assertNull(manager.getUserInfo());
    }

    @Test
    public void removedAccountGivesCode3AndTheRemovedDialogWithoutToast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The stub marks the signed-in account as removed. The next sign-in gets 510, reaching
        // listeners as error code 3, and shows the removed-account dialog instead of a toast.
        LoginApi.setRemoved(signIn().getPid(), true);
        signIn();
        assertEquals(Arrays.asList("a logout", "a error 3 Server error code: 510", "a cancel"), events);
        assertEquals(0, ShadowToast.shownToastCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RemovedInfoDialog && dialog.isShowing());
        assertEquals("This account has been removed.\n\nPlease contact customer support.", text(dialog));

        // With an empty data store, a new RemovedInfoDialog shows the not-supported string instead
        // of the removal text, so its message depends on the data store.
        SdkCore.getInstance().setDataStore(ConfigNode.parse("{}"));
        dialog = new RemovedInfoDialog(activity);
        dialog.show();
        assertEquals(app.getString(R.string.zenletia_login_msg_notSupported), text(dialog));
    }

    @Test
    public void welcomeStripShowsTheNicknameOnTheNextResumedActivityThenLeaves() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        String nickname = signIn().getNickname();
        // The welcome strip appears on the next activity resumed after sign-in. It is the only
        // child of that activity's content frame and shows the nickname.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = next.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertEquals(nickname, ((TextView) content.getChildAt(0)).getText().toString());

        // Three seconds of looper time are enough for the strip to remove itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, content.getChildCount());
    }
}
