/*
 * Drives one full launch under Robolectric with native graphics and reports each stage to standard
 * output. The class-wide server is up before the test and stopped after it. start checks the SDK
 * init state and public IP, builds the splash, and idles until the splash asks for the next
 * activity. It then builds GameActivity from that intent, reports login, the view tree and shown
 * dialogs, and finally requests an interstitial through the game's helper. idle advances the main
 * looper in small steps so posted work and background replies interleave.
 */
package com.zenletia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.login.LoginManager;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.splash.ZenletiaSplashActivity;
import com.zenletia.stubs.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program as a user would, on Robolectric (the Android host here): the API server
 * stand-in at the manifest's address, MainApp from the shipped assets, the launcher splash, then
 * the game's main activity. It prints what appears and leaves screenshots in target/.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Shared by the class-level hooks, so one server serves every test in the class.
     */
    private static ApiServer server;

    @BeforeClass
    public static void startServer() {
        // Up before MainApp boots, at the manifest's com.zenletia.sdk.server_url.
        server = ApiServer.start(18080);
    }

    @AfterClass
    public static void stopServer() {
        // As an AfterClass hook it runs after the tests even when start fails.
        server.stop();
    }

    @Test
    public void start() throws Exception {
        say("SDK init state: " + ZenletiaSdk.getInstance().getInitState());
        // Idled first so work posted during boot can run before its results are read.
        idle(500);
        say("Public IP: " + SdkCore.getInstance().getPublicIp());
        // setup() runs create, start, resume and makes the window visible, so the splash page is
        // laid out and its dismiss is already posted.
        Activity splash = Robolectric.buildActivity(ZenletiaSplashActivity.class).setup().get();
        say("Activity shown: " + splash.getClass().getSimpleName());
        screenshot(splash.getWindow().getDecorView(), "splash.png");

        // Gives the splash's posted dismiss looper time to run; Robolectric records the started
        // intent instead of launching it, so the test builds that activity itself.
        idle(2500);
        // Null if the splash started nothing, and the next line then throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        say("Splash finished: " + splash.isFinishing() + ", opens " + next.getComponent().getClassName());
        // Built from the splash's own intent, so the activity receives exactly what the splash
        // sent.
        Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        say("Activity shown: " + game.getClass().getSimpleName());
        idle(1000);
        // The public getInstance result is cast to the internal LoginManager to read currentUser
        // directly.
        LoginManager login = (LoginManager) com.zenletia.sdk.login.LoginManager.getInstance();
        say("Login: " + (login.currentUser == null ? "none"
                : "user " + login.currentUser.getUsername() + " (pid " + login.currentUser.getPid() + ")"));
        describe((ViewGroup) game.findViewById(android.R.id.content), "  ");
        // ShadowDialog lists every dialog shown so far, dismissed ones included; each one still
        // showing is written to the same dialog.png, so the last of them is kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            say("Dialog: " + dialog.getClass().getSimpleName() + (dialog.isShowing() ? " (showing)" : ""));
            if (dialog.isShowing()) {
                screenshot(dialog.getWindow().getDecorView(), "dialog.png");
            }
        }
        screenshot(game.getWindow().getDecorView(), "game.png");

        ((GameActivity) game).helper.showInterstitialAd("default");
        // Gives the ad load and the dialog a second of looper time.
        idle(1000);
        // Null when no dialog has been shown; otherwise it may be an earlier dialog, so isShowing
        // decides the report.
        Dialog ad = ShadowDialog.getLatestDialog();
        say("Interstitial: " + (ad != null && ad.isShowing() ? "showing" : "none"));
    }

    /** Runs the main looper ms ahead, giving the background HTTP calls real time too. */
    private static void idle(long ms) throws InterruptedException {
        // Each 100 ms step of looper time is followed by 20 ms of real sleep; a ms that is not a
        // multiple of 100 rounds up, e.g. 150 gives two steps.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first: each nesting level adds two spaces of indent, and sizes and tops are the
     * laid-out values, tops relative to the parent.
     */
    private static void describe(ViewGroup group, String indent) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            String text = child instanceof TextView ? " \"" + ((TextView) child).getText() + "\"" : "";
            say(indent + child.getClass().getSimpleName() + text
                    + " " + child.getWidth() + "x" + child.getHeight() + " at y=" + child.getTop());
            if (child instanceof ViewGroup) {
                describe((ViewGroup) child, indent + "  ");
            }
        }
    }

    private static void screenshot(View root, String name) throws Exception {
        // Math.max keeps a view that has no size yet from reaching createBitmap with zero, which
        // it rejects; such a view gives a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        // Creates target when it is missing; an existing file of the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("Screenshot: " + file.getPath());
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
