/*
 * Tests SdkCore, the shared store for preferences, objects, hooks, ids, the advertising id and the
 * public IP. The listed singletons are reset before each test, so gaidRetries and the id counter
 * start fresh. HttpClient is reset again afterwards because one test replaces its instance.
 */
package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenletia.sdk.base.db.DatabaseRegistry;
import com.zenletia.sdk.base.http.HttpClient;
import com.zenletia.sdk.base.http.HttpRequest;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SdkCore core;

    @Before
    public void setUp() {
        Singletons.reset(SdkCore.class, HttpClient.class, DatabaseRegistry.class);
        core = SdkCore.getInstance();
    }

    @After
    public void tearDown() {
        Singletons.reset(HttpClient.class);
    }

    @Test
    public void advertisingIdIsStoredAndToldOnTheMainThread() throws Exception {
        core.init(app);
        final List<String> told = new ArrayList<>();
        // Adding a listener after init leads to an advertising-id answer delivered on the main
        // looper. The loop idles that looper until the listener has been called, for about five
        // seconds at most.
        core.addReadyListener(new SdkCore.GaidListener() {
            @Override
            public void onGaidReady(String gaid) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                told.add(gaid);
            }
        });
        for (int i = 0; i < 500 && told.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, told.size());
        assertEquals(told.get(0), core.getPref("gaid"));
        assertEquals(told.get(0), core.getAdvertisingId());
        // One completed fetch counts as one retry.
        assertEquals(1, core.gaidRetries);
    }

    @Test
    public void afterFiveFetchesListenersGetNullWithoutFetching() {
        final List<String> told = new ArrayList<>();
        // Once five fetches are counted, a new listener is answered at once with null and no
        // executor is created, so no fetch starts.
        core.gaidRetries = 5;
        core.addReadyListener(new SdkCore.GaidListener() {
            @Override
            public void onGaidReady(String gaid) {
                told.add(gaid);
            }
        });
        assertEquals(1, told.size());
        assertNull(told.get(0));
        assertNull(core.executor);
    }

    @Test
    public void prefsObjectsHooksIdsAndServerUrl() {
        core.init(app);
        // The API URL is expected to be the test build's local one.
        assertEquals("http://127.0.0.1:18080/api", SdkConstants.TIT_API_URL);
        core.putString("k", "v");
        assertEquals("v", core.getPref("k"));
        // Storing null removes the value, so a later read gives null.
        core.putString("k", null);
        assertNull(core.getPref("k"));
        // Objects are stored and read back by class, and an int array comes back equal by content.
        core.putObject("o", new int[]{1, 2});
        assertArrayEquals(new int[]{1, 2}, core.getObject("o", int[].class));
        core.putObject("o", null);
        assertNull(core.getObject("o", int[].class));
        // With no hook registered, getHookOrDefault gives a default whose acceptInt returns its
        // argument unchanged. After registration, the registered hook answers instead: 7 becomes
        // 8.
        assertEquals(7, core.getHookOrDefault("h").acceptInt(7));
        core.registerHook("h", new SdkCore.SdkHook() {
            @Override
            public int acceptInt(int zoneId) {
                return zoneId + 1;
            }
        });
        assertEquals(8, core.getHookOrDefault("h").acceptInt(7));
        SdkCore.SdkHook hook = core.getHookOrDefault("h");
        for (int i = 0; i < 3; i++) {
            // Pending tasks accumulate on the hook, so three adds leave three.
            hook.addPendingTask(() -> { });
        }
        assertEquals(3, ((List<?>) hook.pendingTasks).size());
        // Ids start at 2000 after a reset and rise by one per call.
        assertEquals(2000, core.nextId());
        assertEquals(2001, core.nextId());
    }

    @Test
    public void publicIpIsTakenFromTheLookupAnswer() {
        final List<HttpRequest> sent = new ArrayList<>();
        // The client instance is swapped for one that only records requests, so the test can
        // answer the lookup itself.
        HttpClient.instance = new HttpClient() {
            @Override
            public void enqueue(HttpRequest req) {
                sent.add(req);
            }
        };
        core.init(app);
        // The default handler is saved and restored around BaseSdkLib.init, so anything that init
        // installs does not outlive this test.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            new BaseSdkLib().init(app);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        // The first request sent is the public-IP lookup. Its handler parses the raw text, and its
        // listener takes the parsed result.
        HttpRequest req = sent.get(0);
        // The answer is a script assignment, and the ip is taken from the cip field of the object
        // in it. It is kept in memory and saved in prefs under publicIp.
        req.listener.onSuccess(req, req.handler.parse("var returnCitySN = {\"cip\": \"192.0.2.7\", \"cname\": \"X\"};"));
        assertEquals("192.0.2.7", core.getPublicIp());
        assertEquals("192.0.2.7", core.getPref("publicIp"));
        // An empty answer and one without the object both leave the earlier ip in place.
        req.listener.onSuccess(req, req.handler.parse(""));
        req.listener.onSuccess(req, req.handler.parse("Not found"));
        assertEquals("192.0.2.7", core.getPublicIp());
    }
}
