/*
 * Exercises ZenletiaSdk start-up: init runs every library, calls the init callback and then the
 * callbacks added earlier, and ends in state 2. A repeated init fires no callback, and execute
 * runs its task once init is done. It also checks that inDependencyOrder puts each library after
 * its dependencies and throws when one is absent.
 */
package com.zenletia.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import com.zenletia.internal.sdk.ads.AdsSdkLib;
import com.zenletia.internal.sdk.base.BaseSdkLib;
import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.base.SdkLib;
import com.zenletia.internal.sdk.wel.WelRecordStore;
import com.zenletia.internal.sdk.wel.WelSdkLib;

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
public class ZenletiaSdkTest {

    /**
     * Records callback events in the order they fire; assertions compare the whole list, so both
     * order and count are checked.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds a callback that records its name with the success flag; the failure path rethrows as
     * AssertionError, so any init failure fails the test.
     */
    private InitCallback recorder(final String name) {
        return new InitCallback() {
            @Override
            public void onInitSuccess(boolean success) {
                events.add(name + " " + success);
            }

            @Override
            public void onInitFailed(Throwable error, String logId) {
                throw new AssertionError(error);
            }
        };
    }

    @Test
    public void initRunsEveryLibraryAndReachesState2() throws Exception {
        ZenletiaSdk sdk = new ZenletiaSdk();
        sdk.addInitCallback(recorder("waiting"));
        sdk.init(RuntimeEnvironment.getApplication(), recorder("init"));
        assertEquals(2, sdk.getInitState());
        // The callback passed to init fires before the one registered earlier through
        // addInitCallback.
        assertEquals(Arrays.asList("init true", "waiting true"), events);
        // data store loaded, "login" init hook run, "wel" postInit run on the opened databases
        assertEquals(1, SdkCore.getInstance().getDataStore().get("err_log").asInt(0));
        assertNotNull(SdkCore.getInstance().getHook("user.noAds"));
        // Blocks on a no-op task on the record store's executor, so the read below follows work
        // queued there ahead of it.
        WelRecordStore.getInstance().getExecutor().execute(db -> null).get();
        assertEquals(1, WelRecordStore.getInstance().findRecord("p_y_p_2").maxShowCount);

        // A second init on an SDK already in state 2 adds no "again" event, as the final list
        // shows.
        sdk.init(RuntimeEnvironment.getApplication(), recorder("again"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // After init has finished, execute runs the Runnable before returning: its event is
        // present at the very next assertion.
        sdk.execute(activity, new Runnable() {
            @Override
            public void run() {
                events.add("executed");
            }
        });
        assertEquals(Arrays.asList("init true", "waiting true", "executed"), events);
    }

    @Test
    public void librariesComeAfterTheirDependencies() {
        List<String> names = new ArrayList<>();
        // Given in the order wel, ads, base, the result is base, ads, wel; dropping ads below
        // leaves wel without a dependency, which must raise IllegalStateException.
        for (SdkLib lib : ZenletiaSdk.inDependencyOrder(new WelSdkLib(), new AdsSdkLib(), new BaseSdkLib())) {
            names.add(lib.getName());
        }
        assertEquals(Arrays.asList("base", "ads", "wel"), names);
        try {
            ZenletiaSdk.inDependencyOrder(new WelSdkLib(), new BaseSdkLib());
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
