package com.zenletia.internal.sdk.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenletia.sdk.ad.AdEntry;
import com.zenletia.sdk.ad.AdInstance;
import com.zenletia.sdk.ad.AdPool;
import com.zenletia.sdk.ad.AdPurpose;
import com.zenletia.sdk.ad.AdTests;
import com.zenletia.sdk.f.interstitial.InterstitialChannel;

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
    private final List<LoadCallback<AdInstance>> loads = new ArrayList<>();
    private final List<Throwable> errors = new ArrayList<>();

    @After
    public void tearDown() {
        AdTests.reset();
    }

    private LoadManager manager(LoadManager.LimitMode mode) {
        return new LoadManager(mode, true) {
            protected void doLoad(AdEntry entry, LoadCallback<AdInstance> callback) {
                loads.add(callback);
            }
        };
    }

    private LoadCallback<AdInstance> callback() {
        return new LoadCallback<AdInstance>() {
            public void onSuccess(AdInstance data) {
            }

            public void onError(Throwable error, String message) {
                errors.add(error);
            }

            public boolean isCancelled() {
                return false;
            }
        };
    }

    /** Loads two entries with the same key; returns how many loads started before the first ended. */
    private int loadTwice(LoadManager.LimitMode mode) {
        String unit = "{\"name\":\"g\",\"source\":\"s_t\",\"extra\":\"same\"}";
        AdPool group = ((InterstitialChannel) new InterstitialChannel.Creator()
                .setContext(AdTests.boot("\"ads\":{\"u_2\":[" + unit + "," + unit + "]}").get())
                .setPurpose(AdPurpose.IN_PAGE).setAutoLoad(false).build()).findGroup("g");
        LoadManager manager = manager(mode);
        manager.load(group.getEntry(0), callback());
        manager.load(group.getEntry(1), callback());
        int started = loads.size();
        loads.get(0).onError(null, "done");
        return started;
    }

    @Test
    public void abortRejectsABusyKeyWithCode9() throws Exception {
        assertEquals(1, loadTwice(LoadManager.LimitMode.ABORT));
        assertEquals(1, loads.size());
        assertEquals(9, AdTests.code(errors.get(0)));
    }

    @Test
    public void waitQueuesUntilTheKeyIsFree() {
        assertEquals(1, loadTwice(LoadManager.LimitMode.WAIT));
        assertEquals(2, loads.size());
    }

    @Test
    public void noLimitDoesNotWait() {
        assertEquals(2, loadTwice(LoadManager.LimitMode.NO_LIMIT));
    }
}
