/*
 * Checks the web resource cache index against a real SQLite database under Robolectric. Entries
 * are written and looked up by address through WebCacheHelper, while the row count is read
 * straight from the table through DBHelper. That direct count is what proves a second write for
 * the same address replaced the first instead of adding a row.
 */
package org.apache.cordova.cache.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.apache.cordova.cache.core.WebResponse;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The web pages' resource cache index (WebCacheHelper, searched by the hybrid pages' plugin by
 * address): an address keeps one entry whose headers a later response replaces, a miss gives an
 * entry with no path, and entries can be dropped one by one or all at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebCacheHelperTest {

    /**
     * Builds a response with every field the cache stores; mime type and content length are fixed
     * so the lookup can check they survive the round trip unchanged.
     */
    private static WebResponse response(String url, String path, String etag, String maxAge) {
        WebResponse r = new WebResponse();
        r.setUrl(url);
        r.setPath(path);
        r.setEtag(etag);
        r.setCache_control_maxage(maxAge);
        r.setMime_type("text/css");
        r.setContent_length("1024");
        return r;
    }

    @Test
    public void entriesAreKeptOnePerAddressAndCanBeRemoved() {
        WebCacheHelper cache = new WebCacheHelper(RuntimeEnvironment.getApplication());
        String page = "http://m.example/css/app.css?v=1";
        String other = "http://m.example/js/app.js";

        cache.addOrUpdateItem(response(page, "/cache/a1", "\"e1\"", "600"));
        cache.addOrUpdateItem(response(other, "/cache/b1", "\"b\"", "60"));
        // Second write for the same address with a new path, ETag and max-age; it must replace the
        // first entry.
        cache.addOrUpdateItem(response(page, "/cache/a2", "\"e2\"", "3600"));

        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Three writes for two addresses leave two rows, counted on the table itself rather than
        // through the helper.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, DBContracter.WebviewCache.TABLE_NAME));
        db.close();
        WebResponse hit = cache.searchItemByUrl(page);
        assertEquals("/cache/a2", hit.getPath());
        assertEquals("\"e2\"", hit.getEtag());
        assertEquals("3600", hit.getCache_control_maxage());
        assertEquals("text/css", hit.getMime_type());
        assertEquals("1024", hit.getContent_length());
        assertEquals("/cache/b1", cache.searchItemByUrl(other).getPath());
        // A miss returns a response whose path is null, not a null response, so callers check
        // getPath().
        assertNull(cache.searchItemByUrl("http://m.example/none.png").getPath());

        // Removing by address drops only that entry; the other address is still found afterwards.
        cache.removeItem(page);
        assertNull(cache.searchItemByUrl(page).getPath());
        assertEquals("/cache/b1", cache.searchItemByUrl(other).getPath());

        // removeAll returns true when it deleted rows and false once the table is already empty.
        assertTrue(cache.removeAll());
        assertNull(cache.searchItemByUrl(other).getPath());
        assertFalse("nothing left to remove", cache.removeAll());
    }
}
