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

import unnamed.AppGlobals;
import unnamed.CacheKeyUtil;
import unnamed.DiskCache;
import unnamed.HttpCache;
import unnamed.HttpClientBuilder;
import unnamed.HttpRequest;
import unnamed.StorageUtils;
import unnamed.StreamUtils;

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
        String resid = params[0];
        if (resid == null) {
            return null;
        }
        byte[] data = null;
        try {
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
        DiskCache cache = DiskCache.open(AppGlobals.context, StorageUtils.getCacheDir(), 1, 2, 2097152L);
        cache.prepare();
        String key = CacheKeyUtil.toKey(url);
        FilterInputStream fis = null;
        final DiskCache.Snapshot snapshot;
        try {
            snapshot = cache.get(key);
        } catch (IOException e) {
            return fis;
        }
        if (snapshot != null) {
            fis = new FilterInputStream((InputStream) snapshot.getInputStream(1)) {
                @Override
                public void close() throws IOException {
                    snapshot.close();
                    super.close();
                }
            };
        }
        return fis;
    }


    public byte[] loadBytes(final String url) throws Exception {
        HttpClientBuilder builder = null;
        if (0 == 0) {
            builder = new HttpClientBuilder();
            builder.setCache(new HttpCache(StorageUtils.getCacheDir(), 2097152L));
            builder.setReadTimeout(30L, TimeUnit.SECONDS);
            builder.setConnectTimeout(30L, TimeUnit.SECONDS);
        }
        FilterInputStream fis = openCachedStream(url);
        InputStream is = null;
        byte[] data = null;
        if (fis != null) {
            data = StreamUtils.toByteArray(fis);
        } else {
            try {
                String urlPath = URLDecoder.decode(url, "UTF-8");
                HttpRequest request = new HttpRequest.Builder()
                        .url(new URL(urlPath)).build();
                is = builder.newCall(request).execute().body().byteStream();
                data = StreamUtils.toByteArray(is);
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
        return data;
    }

}
