/*
 * Tests how LoadManager treats two loads whose entries share a key, under each LimitMode. The
 * anonymous subclass's doLoad only records each callback. A load therefore counts as started once
 * its callback is in the list, and it ends when the test calls onError on it.
 */
package com.zenletia.internal.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdTests;
import com.zenletia.sdk.f.interstitial.InPageInterstitialProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoaderTest {
    private AdPool group;

    @After
    public void tearDown() {
        AdTests.reset();
    }

    /** Loads the group's two entries (same key) in this mode and ends the first; gives "started before,after". */
    private String loadTwice(LoadManager.LimitMode mode, LoadCallback<AdInstance> second) {
        final List<LoadCallback<AdInstance>> loads = new ArrayList<>();
        LoadManager manager = new LoadManager(mode, true) {
            protected void doLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
                loads.add(callback);
            }
        };
        // The first load always starts because nothing with this key is busy yet. Its result goes
        // to a throwaway Recorder.
        manager.load(group.getEntry(0), new AdTests.Recorder());
        manager.load(group.getEntry(1), second);
        int started = loads.size();
        // Ending the first load is what lets WAIT start the queued second load. That is why the
        // count after it is 2 for WAIT but stays 1 for ABORT.
        loads.get(0).onError(null, "done");
        return started + "," + loads.size();
    }

    @Test
    public void abortRejectsABusyKeyWithCode9WaitQueuesNoLimitRunsAll() throws Exception {
        // Both units carry the same extra, which gives the two entries of group "g" the same key.
        String unit = "{\"name\":\"g\",\"source\":\"s_t\",\"extra\":\"same\"}";
        group = ((InPageInterstitialProvider) new InPageInterstitialProvider.Creator()
                .setActivity(AdTests.boot("\"ads\":{\"u_2\":[" + unit + "," + unit + "]}").get())
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build()).findGroup("g");
        AdTests.Recorder rejected = new AdTests.Recorder();
        // For ABORT, "1,1" means the second load never starts, even after the first ends, and its
        // callback gets error code 9.
        assertEquals("1,1", loadTwice(LoadManager.LimitMode.ABORT, rejected));
        assertEquals(9, AdTests.code(rejected.error));
        assertEquals("1,2", loadTwice(LoadManager.LimitMode.WAIT, new AdTests.Recorder()));
        // NO_LIMIT starts both loads before either ends, giving "2,2".
        assertEquals("2,2", loadTwice(LoadManager.LimitMode.NO_LIMIT, new AdTests.Recorder()));
    }
}
