/*
 * Fetches the bytes behind a URL off the UI thread. doInBackground passes the first parameter to
 * loadBytes, which first tries to read a body already stored in the on-disk cache. Otherwise it
 * downloads the body through OkHttp, using a 2 MiB cache in the same directory. Failures caught
 * along the way end as a null result instead of reaching the caller.
 */
package com.prirator.im.ui.widget;

import android.os.AsyncTask;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.DiskLruCache;
import com.squareup.okhttp.internal.Util;
import com.squareup.okhttp.internal.io.FileSystem;

import okio.Okio;
import unnamed.StorageUtils;

public class BytesLoader extends AsyncTask<String, Void, byte[]> {

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected byte[] doInBackground(String... params) {
        return loadData(params);
    }

    protected byte[] loadData(String... params) {
        // Only the first parameter is used, so the caller must pass at least one. A null URL
        // yields null without touching the cache or the network.
        String resid = params[0];
        if (resid == null) {
            return null;
        }
        byte[] data = null;
        try {
            // An OutOfMemoryError while buffering a large body is swallowed silently, so the task
            // returns null. Other exceptions are printed and also give null.
            data = loadBytes(resid);
        } catch (OutOfMemoryError e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    private FilterInputStream openCachedStream(String url) throws Exception {
        // Opens a DiskLruCache over StorageUtils.getCacheDir() with app version 1, two values per
        // entry and a 2097152-byte (2 MiB) limit. These match the directory and size given to
        // OkHttp's Cache in loadBytes.
        final DiskLruCache cache = DiskLruCache.create(FileSystem.SYSTEM, StorageUtils.getCacheDir(), 1, 2, 2097152L);
        cache.initialize();
        // Entries are keyed by the MD5 hex of the url string exactly as passed in.
        String key = Util.md5Hex(url);
        FilterInputStream fis = null;
        final DiskLruCache.Snapshot snapshot;
        try {
            // A failing lookup closes the cache and returns null, which loadBytes treats as a
            // cache miss.
            snapshot = cache.get(key);
        } catch (IOException e) {
            cache.close();
            return fis;
        }
        if (snapshot != null) {
            // Reads value index 1 of the entry. The wrapper keeps the snapshot and cache open
            // until the caller closes it, then releases the snapshot, the stream and the cache in
            // that order.
            fis = new FilterInputStream(Okio.buffer(snapshot.getSource(1)).inputStream()) {
                @Override
                public void close() throws IOException {
                    snapshot.close();
                    super.close();
                    cache.close();
                }
            };
        } else {
            cache.close();
        }
        return fis;
    }


    public byte[] loadBytes(final String url) throws Exception {
        OkHttpClient builder = null;
        if (0 == 0) {
            // A new client is built on every call, with the shared 2 MiB cache and 30-second read
            // and connect timeouts.
            builder = new OkHttpClient();
            builder.setCache(new Cache(StorageUtils.getCacheDir(), 2097152L));
            builder.setReadTimeout(30L, TimeUnit.SECONDS);
            builder.setConnectTimeout(30L, TimeUnit.SECONDS);
        }
        FilterInputStream fis = openCachedStream(url);
        InputStream is = null;
        byte[] data = null;
        // On a cache hit the whole stream is read, and the finally block closes it so the snapshot
        // and cache are released.
        if (fis != null) {
            try {
                data = Okio.buffer(Okio.source(fis)).readByteArray();
            } finally {
                fis.close();
            }
        } else {
            try {
                // The url is URL-decoded as UTF-8 before the request is built, so for example %20
                // becomes a space.
                String urlPath = URLDecoder.decode(url, "UTF-8");
                Request request = new Request.Builder()
                        .url(new URL(urlPath)).build();
                Response response = builder.newCall(request).execute();
                is = response.body().byteStream();
                // A non-2xx response leaves data null, and the body stream is still closed in the
                // finally block below.
                if (response.isSuccessful()) {
                    data = Okio.buffer(Okio.source(is)).readByteArray();
                }
            } catch (MalformedURLException ex) {
                /* ignore */
            } catch (OutOfMemoryError e) {
                /* ignore */
            } catch (UnsupportedEncodingException e) {
                /* ignore */
            } catch (IOException e) {
                /* ignore */
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
				    	/* ignore */
                    }
                }
            }
        }
        // Null here means a cache miss whose download failed or was not successful.
        return data;
    }

}
