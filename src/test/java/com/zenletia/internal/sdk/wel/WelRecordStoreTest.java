/*
 * Checks that WelSdkLib.postInit turns the q_sort list from the SDK data store into launch records
 * keyed by page. It also checks that a later postInit replaces each maximum count but keeps a show
 * count already stored. Every test starts from reset singletons and a database registry bound to
 * the Robolectric application.
 */
package com.zenletia.internal.sdk.wel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenletia.internal.sdk.base.SdkCore;
import com.zenletia.internal.sdk.wel.bean.LaunchRecord;
import com.zenletia.sdk.base.db.DatabaseRegistry;
import com.zenletia.sdk.base.log.ConfigNode;
import com.zenletia.testing.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WelRecordStoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Singletons.reset(WelRecordStore.class, DatabaseRegistry.class, SdkCore.class);
        DatabaseRegistry.getInstance().init(app);
    }

    private static LaunchRecord record(String id) throws Exception {
        // Runs an empty task on the store's executor and waits for it, so writes queued there by
        // postInit have run before the record is looked up.
        WelRecordStore.getInstance().getExecutor().execute(db -> null).get();
        return WelRecordStore.getInstance().findRecord(id);
    }

    @Test
    public void qSortEntriesBecomeLaunchRecordsAndCountsAreStored() throws Exception {
        WelSdkLib lib = new WelSdkLib();
        lib.init(app);
        SdkCore.getInstance().setDataStore(ConfigNode.parse(
                "{\"q_sort\":[{\"page\":\"p1\",\"num\":2},{\"page\":\"p2\"},{\"num\":3}]}"));
        lib.postInit(app);
        // p1 takes its num of 2, p2 has no num and ends with 0, and the third entry has no page,
        // so it is never looked up.
        assertEquals(2, record("p1").maxShowCount);
        assertEquals(0, record("p2").maxShowCount);
        // The show count written between the two postInit calls must survive the second one, while
        // num 5 replaces the earlier maximum of 2.
        WelRecordStore.getInstance().updateShowCount("p1", 4);
        SdkCore.getInstance().setDataStore(ConfigNode.parse("{\"q_sort\":[{\"page\":\"p1\",\"num\":5}]}"));
        lib.postInit(app);
        LaunchRecord p1 = record("p1");
        assertEquals(5, p1.maxShowCount);
        assertEquals(4, p1.showCount);
    }
}
