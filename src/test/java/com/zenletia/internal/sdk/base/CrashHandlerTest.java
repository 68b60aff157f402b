/*
 * Tests the crash handler that SDK init installs as the default uncaught-exception handler, with
 * the handler set before it kept as its predecessor. setUp installs a recording handler first, so
 * previous collects every crash passed on, then captures the handler installed by init. Depending
 * on whether a live activity exists and how the main thread answers, a crash is either logged and
 * answered with a restart dialog on the top activity, or passed once to the earlier handler.
 */
package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.zenletia.sdk.base.R;
import com.zenletia.sdk.base.ZenletiaSdk;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.log.LogManager;
import com.zenletia.sdk.base.ui.TipsDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashHandlerTest {

    private final List<Throwable> previous = new ArrayList<>();
    private Thread.UncaughtExceptionHandler saved;
    private Thread.UncaughtExceptionHandler handler;

    @Before
    public void setUp() {
        // The original handler is saved before anything replaces it, so tearDown can put it back
        // and later tests are unaffected.
        saved = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                previous.add(e);
            }
        });
        // init runs after the recorder is in place, so the SDK's handler sees the recorder as the
        // handler to fall back to.
        new ZenletiaSdk().init(RuntimeEnvironment.getApplication(), null);
        handler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(saved);
    }

    @Test
    public void crashIsLoggedAndTheTopActivityShowsTheRestartTips() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RuntimeException crash = new RuntimeException("boom");
        // The crash is raised on a worker thread, because the handler posts the dialog to the main
        // looper and makes the crashing thread wait. Called from the test's own thread, nothing
        // would run that looper.
        Thread worker = new Thread() {
            @Override
            public void run() {
                handler.uncaughtException(this, crash);
            }
        };
        worker.start();
        // The crashing thread waits until the main thread has tried to show the dialog.
        while (worker.getState() != Thread.State.WAITING && worker.isAlive()) {
            Thread.sleep(5);
        }
        // Running the main looper shows the posted dialog, which releases the waiting worker.
        shadowOf(Looper.getMainLooper()).idle();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // An empty list shows this crash was handled here and not handed on to the earlier
        // handler.
        assertTrue(previous.isEmpty());
        TipsDialog dialog = (TipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.zenletia_restart),
                ((TextView) dialog.findViewById(R.id.zenletia_msg)).getText().toString());

        // Waiting on an empty task flushes the log executor, so the urgent row is written before
        // it is queried. The row's content must hold code 401.
        LogManager.getInstance().logExecutor.submit(() -> { }).get();
        List<LogData> rows = LogDatabase.getInstance().queryUrgentLogs(10);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).content, rows.get(0).content.contains("\"code\":401"));
    }

    @Test
    public void backgroundCrashEndsWhenTheMainThreadAnswersBeforeTheWait() throws Exception {
        // MainThread's static handler is replaced by reflection with one that runs the posted task
        // at once and then sleeps. The main thread's answer thus arrives before the crashing
        // thread starts waiting.
        Field field = MainThread.class.getDeclaredField("handler");
        field.setAccessible(true);
        // The crashing thread is slow after posting: the main thread answers before it waits.
        field.set(null, new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                msg.getCallback().run();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return true;
            }
        });
        final RuntimeException crash = new RuntimeException("boom");
        Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(), crash));
        try {
            worker.start();
            // The bounded join and the later isAlive check show that the worker does not hang on
            // an answer it missed. The finally block clears the field so the replaced handler does
            // not reach later tests.
            worker.join(3000);
        } finally {
            field.set(null, null);
        }
        assertFalse(worker.isAlive());
        // No activity exists in this test either, so the crash goes on to the earlier handler
        // exactly once.
        assertEquals(Collections.<Throwable>singletonList(crash), previous);
    }

    @Test
    public void withoutALiveActivityThePreviousHandlerRuns() {
        RuntimeException crash = new RuntimeException("boom");
        // Called with no activity alive, the handler passes the crash straight to the earlier
        // handler.
        handler.uncaughtException(Looper.getMainLooper().getThread(), crash);
        assertEquals(Collections.<Throwable>singletonList(crash), previous);
    }
}
