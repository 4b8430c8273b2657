/*
 * AppCache.get builds one shared instance on its first call, in the cache dir of the context it is
 * given. put goes through the synchronized write, while getAsString reads and checks the expiry
 * without taking that lock.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 接口数据的文件缓存 (cache dir "AppCache"): one file per key, the first line its expiry time in
 * ms (0: never), the rest the value. getAsString gives null for a missing or expired entry.
 */
public class AppCache {

    private static AppCache instance;

    private final File dir;

    /**
     * The directory is fixed by the first caller's context; contexts passed on later calls are
     * ignored.
     */
    public static synchronized AppCache get(Context context) {
        if (instance == null) {
            instance = new AppCache(new File(context.getCacheDir(), "AppCache"));
        }
        return instance;
    }

    private AppCache(File dir) {
        this.dir = dir;
        // A failed mkdirs is not reported; later writes then fail inside write's catch and store
        // nothing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public void put(String key, String value) {
        write(key, 0L, value);
    }

    /** @param saveTime seconds the value stays valid */
    public void put(String key, String value, int saveTime) {
        // saveTime 60 stores now + 60000 ms. saveTime 0 stores the current time, so the entry
        // already reads as expired a millisecond later.
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    public String getAsString(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        String content = read(file);
        if (content == null) {
            return null;
        }
        // A file with no newline, or with a first line that is not a number, reads as missing but
        // is not deleted.
        int lineEnd = content.indexOf('\n');
        if (lineEnd < 0) {
            return null;
        }
        long expiry;
        try {
            expiry = Long.parseLong(content.substring(0, lineEnd));
        } catch (NumberFormatException e) {
            return null;
        }
        // An expired entry is deleted when it is read, so the next get finds no file at all.
        if (expiry != 0L && System.currentTimeMillis() > expiry) {
            file.delete();
            return null;
        }
        return content.substring(lineEnd + 1);
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode, so two keys with equal hash codes share one file
        // and the later put replaces the earlier value.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Holds the instance lock so two writes never interleave on one file. A null key or value
     * writes nothing, and an IOException is dropped.
     */
    private synchronized void write(String key, long expiry, String value) {
        if (key == null || value == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write((expiry + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static String read(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Reads at most the length seen when the file was opened, and stops early if the
            // stream ends first.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
