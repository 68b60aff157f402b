/*
 * Tests LogManager against a local ApiServer. Events are stored in LogDatabase together with
 * device fields. Level-1 rows are posted as one JSON array and then deleted. Error rows are sent
 * only when "err_log" is on, in batches of "err_log_size". A failing server leaves the rows in
 * place after three requests. It also checks that a failed ApiClient call is reported with its
 * URL, method and parameters, and that NetworkIpHelper picks the first non-loopback IPv4 address.
 */
package com.zenletia.sdk.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.os.Build;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenletia.internal.sdk.base.ApiUtils;
import com.zenletia.internal.sdk.base.CacheDatabase;
import com.zenletia.internal.sdk.base.LogDatabase;
import com.zenletia.internal.sdk.base.SdkConstants;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.sdk.base.bean.LogData;
import com.zenletia.sdk.base.http.ApiCall;
import com.zenletia.sdk.base.http.ApiCallback;
import com.zenletia.sdk.base.http.ApiClient;
import com.zenletia.sdk.base.http.ApiError;
import com.zenletia.sdk.base.http.ApiResponse;
import com.zenletia.stubs.ApiServer;
import com.zenletia.testing.Singletons;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private LogManager logs;

    @Before
    public void setUp() {
        // Clears these singletons so that this test's LogManager and databases bind to the new
        // Application, not to one left over from an earlier test.
        Singletons.reset(SdkCore.class, CacheDatabase.class, LogManager.class);
        SdkCore.getInstance().init(app);
        CacheDatabase.getInstance().init(app);
        server = ApiServer.start(0);
        // Points the SDK at the server just started, so every upload in these tests goes there.
        SdkConstants.setServerUrl(server.baseUrl());
        logs = LogManager.getInstance();
        logs.init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls task.done every 20 ms up to 500 times, about 10 seconds, then fails if the upload
     * thread has still not finished.
     */
    private static void await(LogManager.LogUploadTask task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.done; i++) {
            Thread.sleep(20);
        }
        assertTrue(task.done);
    }

    /**
     * Parses the JSON text a row keeps in content.
     */
    private static JsonObject content(LogData row) {
        return JsonParser.parseString(row.content).getAsJsonObject();
    }

    @Test
    public void eventIsStoredWithDeviceFields() {
        // The first number becomes the row's level and the second becomes the content's "code", as
        // asserted below.
        LogManager.logEvent(logs, 502, 500, "sdk_exception", "info", "desc");
        List<LogData> rows = LogDatabase.getInstance().queryLogs(10);
        assertEquals(1, rows.size());
        assertEquals(502, rows.get(0).level);
        JsonObject c = content(rows.get(0));
        assertEquals(Build.MODEL, c.get("model").getAsString());
        assertEquals(app.getPackageName(), c.get("package_name").getAsString());
        assertEquals("info", c.get("exception_info").getAsString());
        assertEquals(500, c.get("code").getAsInt());
    }

    @Test
    public void urgentLogsArePostedAsJsonArrayAndDeleted() throws Exception {
        // Two rows at level 1 are urgent and one at level 502 is not; only the urgent two should
        // be uploaded.
        LogManager.logException(logs, 1, 401, "system_exception", new IllegalStateException("boom"));
        LogManager.logEvent(logs, 1, 401, "system_exception", "second", "d");
        LogManager.logEvent(logs, 502, 500, "api_exception", "kept", "d");
        logs.uploadUrgentLogs();
        await(logs.urgentUploadTask);
        // One request carries both urgent rows in logging order, with the exception message as
        // "exception_info"; afterwards only the level-502 row is left.
        assertEquals(1, server.urgentLogs.size());
        JsonArray sent = JsonParser.parseString(server.urgentLogs.get(0)).getAsJsonArray();
        assertEquals(2, sent.size());
        assertEquals("boom", sent.get(0).getAsJsonObject().get("exception_info").getAsString());
        assertTrue(LogDatabase.getInstance().queryUrgentLogs(10).isEmpty());
        assertEquals(1, LogDatabase.getInstance().queryLogs(10).size());
    }

    @Test
    public void errorLogsAreSentOnlyWhenSwitchedOnInBatches() throws Exception {
        LogManager.logEvent(logs, 502, 500, "a", "first", "d");
        LogManager.logEvent(logs, 502, 500, "a", "second", "d");
        logs.uploadErrorLogs();
        // With no "err_log" value in the data store, uploadErrorLogs starts no task and the field
        // stays null.
        assertNull(logs.errorUploadTask);
        // err_log 1 turns uploads on and err_log_size 1 allows one row per request, so two rows
        // make two requests.
        SdkCore.getInstance().setDataStore(ConfigNode.parse("{\"err_log\":1,\"err_log_size\":1}"));
        logs.uploadErrorLogs();
        await(logs.errorUploadTask);
        assertEquals(2, server.errorLogs.size());
        Map<String, String> first = server.errorLogs.get(0);
        assertEquals("1.0.2", first.get("version"));
        // "resource" is a form field holding a JSON array of the batch's rows; here the first
        // batch holds only the first row.
        JsonArray resource = JsonParser.parseString(first.get("resource")).getAsJsonArray();
        assertEquals(1, resource.size());
        assertEquals("first", resource.get(0).getAsJsonObject().get("exception_info").getAsString());
        // Both rows are deleted once they have been sent.
        assertTrue(LogDatabase.getInstance().queryLogs(10).isEmpty());
    }

    @Test
    public void failingServerKeepsRowsAfterThreeTries() throws Exception {
        LogManager.logEvent(logs, 1, 401, "system_exception", "crash", "d");
        // Every log request fails, so the task stops after three requests in total and keeps the
        // row for a later upload.
        server.failLogs = true;
        logs.uploadUrgentLogs();
        await(logs.urgentUploadTask);
        assertEquals(3, server.logRequests.get());
        assertEquals(1, LogDatabase.getInstance().queryUrgentLogs(10).size());
    }

    @Test
    public void failedApiCallIsReportedWithItsRequest() throws Exception {
        // Runs the same failing request once as POST and once as GET, because the reported text
        // names the method.
        for (String method : new String[] {"POST", "GET"}) {
            ApiCall call = ApiClient.getInstance().newRequest().url(SdkConstants.TIT_API_URL).param("func", "Nope");
            ("GET".equals(method) ? call.get() : call.post()).callback(new ApiCallback() {
                @Override
                public void onSuccess(ApiCall call, ApiResponse response) {
                }

                @Override
                public void onFailure(ApiCall call, ApiError error) {
                    // contextOf supplies the request details that reportApiException writes into
                    // "exception_description".
                    logs.reportApiException(502, 500, ApiUtils.contextOf(call), error);
                }
            }).execute();
            List<LogData> rows = LogDatabase.getInstance().queryLogs(10);
            // The failure callback arrives asynchronously, so the loop idles the main looper and
            // polls the database for up to 500 rounds of 10 ms.
            for (int i = 0; i < 500 && rows.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                rows = LogDatabase.getInstance().queryLogs(10);
            }
            String logged = content(rows.get(0)).get("exception_description").getAsString();
            assertTrue(logged, logged.contains("Url: " + SdkConstants.TIT_API_URL + "\nRequestMethod: " + method));
            assertTrue(logged, logged.contains("ParamsBody: func=Nope"));
            // Deletes the row so the GET pass finds only its own report at index 0.
            LogDatabase.getInstance().delete(new long[] {rows.get(0).id});
        }
    }

    @Test
    public void ipAddressIsFirstNonLoopbackIpv4OfTheNetwork() {
        NetworkIpHelper helper = new NetworkIpHelper();
        helper.init(app);
        // Before any network callback, the helper reports an empty string.
        assertEquals("", helper.getIpAddress());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(7);
        LinkProperties properties = new LinkProperties();
        properties.addLinkAddress(new LinkAddress("127.0.0.1/8"));
        properties.addLinkAddress(new LinkAddress("fe80::1/64"));
        properties.addLinkAddress(new LinkAddress("10.1.2.3/24"));
        properties.addLinkAddress(new LinkAddress("10.9.9.9/24"));
        shadowOf(cm).setLinkProperties(network, properties);
        // Delivers onAvailable to every callback registered with the ConnectivityManager; the
        // helper's own callback is among them, as the next assertion shows.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(network);
        }
        assertEquals("10.1.2.3", helper.getIpAddress());
    }
}
