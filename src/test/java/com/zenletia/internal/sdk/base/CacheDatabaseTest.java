/*
 * Tests CacheDatabase's store of cached API responses and the ApiCacheVersion resolver. Saves and
 * updates go through the database's executor, so the test waits on that executor before each read
 * that must see them.
 */
package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zenletia.sdk.base.bean.HttpApiCache;
import com.zenletia.sdk.base.log.ConfigNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheDatabaseTest {

    private final CacheDatabase db = new CacheDatabase();

    @Before
    public void setUp() {
        db.init(RuntimeEnvironment.getApplication());
    }

    private void flush() throws Exception {
        // Submits an empty task and blocks on its future. Writes queued before it have then run,
        // so the queries that follow see them.
        db.getExecutor().execute(d -> null).get();
    }

    @Test
    public void apiCacheIsSavedFoundByItsKeysAndUpdated() throws Exception {
        HttpApiCache cache = new HttpApiCache();
        cache.mainKey = "ads";
        cache.assetName = "a.json";
        cache.version = 1;
        cache.data = "{}";
        db.saveApiCache(cache);
        flush();
        // A lookup matches main key, middle key and asset name together. A different asset name
        // finds nothing, and so does a non-null middle key when the row was saved with null.
        HttpApiCache found = db.queryApiCache("ads", null, "a.json");
        assertEquals(1, found.version);
        assertNull(db.queryApiCache("ads", null, "b.json"));
        assertNull(db.queryApiCache("ads", "x", "a.json"));
        // Updating by id replaces both the version and the data.
        db.updateApiCache(found.id, 2, "{\"v\":2}");
        flush();
        found = db.queryApiCache("ads", null, "a.json");
        assertEquals(2, found.version);
        assertEquals("{\"v\":2}", found.data);
    }

    @Test
    public void apiCacheVersionReadsDataVersion() {
        ApiCacheVersion resolver = new ApiCacheVersion();
        assertEquals(7L, resolver.resolveVersion(ConfigNode.parse("{\"data\":{\"version\":7}}")));
        // With no data.version in the response, the resolver gives 0.
        assertEquals(0L, resolver.resolveVersion(ConfigNode.parse("{\"code\":0}")));
    }
}
