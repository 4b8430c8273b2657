// Stand-in for the app's Cordova cache fork org.apache.cordova.cache.core.CacheManager (the fork is
// not served; cordova-android has no such package): the H5 page cache. Bodies are files in the
// app's cache folder, named by the MD5 of their URL; their headers are rows of the tree's
// org.apache.cordova.cache.db.WebCacheHelper. isCacheble is the switch the app sets.
package org.apache.cordova.cache.core;

import android.content.Context;

import org.apache.cordova.cache.db.WebCacheHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheManager {

    public static boolean isCacheble = false;

    private static Context sContext;
    private static long sMemorySize;
    private static long sDiskSize;
    private static CacheManager sInstance;

    private final File mCacheDir;
    private final WebCacheHelper mDb;

    private CacheManager(Context context) {
        mCacheDir = new File(context.getCacheDir(), "webcache");
        mDb = new WebCacheHelper(context);
    }

    public static void init(Context context, long memorySize, long diskSize) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sMemorySize = memorySize;
        sDiskSize = diskSize;
    }

    public static void setCacheble(boolean cacheble) {
        isCacheble = cacheble;
    }

    public static boolean isCacheble() {
        return isCacheble;
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheManager(sContext != null ? sContext : context.getApplicationContext());
        }
        return sInstance;
    }

    /** Empties the cache: every stored body and header row. */
    public static void clear() {
        if (sContext == null && sInstance == null) {
            return;
        }
        CacheManager manager = getInstance(sContext);
        File[] files = manager.mCacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        manager.mDb.removeAll();
    }

    /** Where the body of the URL is stored. */
    public String getCachePath(String url) {
        return new File(mCacheDir, Util.encryptStringToMd5(url)).getAbsolutePath();
    }

    /** The stored body of the URL, or null when there is none. */
    public File get(String url) {
        File file = new File(getCachePath(url));
        return file.exists() ? file : null;
    }

    public void put(String url, String path, InputStream body) {
        mCacheDir.mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            new File(path).delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public WebResponse searchItemByUrl(String url) {
        return mDb.searchItemByUrl(url);
    }

    public void updateDb(WebResponse webResponse) {
        mDb.addOrUpdateItem(webResponse);
    }

    public void removeItem(String url) {
        new File(getCachePath(url)).delete();
        mDb.removeItem(url);
    }
}
