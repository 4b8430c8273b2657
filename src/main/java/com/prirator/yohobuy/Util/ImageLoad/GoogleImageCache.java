/*
 * Keeps decoded bitmaps in a byte-bounded LruCache and writes each added bitmap as a PNG into its
 * own disk folder. Caches are registered by name in a static map, so findOrCreateCache gives later
 * callers the instance already made. Memory and disk are read separately: a disk hit is decoded
 * again from the file and is not put back into memory here.
 */
package com.prirator.yohobuy.Util.ImageLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存: a memory cache of memCacheSize bytes over a disk cache folder named by uniqueName.
 */
public class GoogleImageCache {

	/**
	 * Access goes through its own lock. A new cache with a name already present replaces the
	 * earlier entry.
	 */
	private static final Map<String, GoogleImageCache> sCaches = new HashMap<String, GoogleImageCache>();

	private final LruCache<String, Bitmap> mMemoryCache;

	private final File mDiskDir;

	public static class ImageCacheParams {
		public String uniqueName;
		public int memCacheSize = 1024 * 1024 * 5;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	public GoogleImageCache(Context context, ImageCacheParams params) {
		mDiskDir = DiskLruCache.getDiskCacheDir(context, params.uniqueName);
		// The limit is in bytes, because sizeOf counts row bytes times height. The default 5 MB is
		// 5242880 bytes, so a 100x100 ARGB_8888 bitmap (400 bytes per row times 100 rows) uses
		// 40000. Math.max keeps the limit at least 1, since LruCache rejects sizes of 0 or less.
		mMemoryCache = new LruCache<String, Bitmap>(Math.max(1, params.memCacheSize)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		synchronized (sCaches) {
			sCaches.put(params.uniqueName, this);
		}
	}

	/** 取已有的同名缓存, 没有就新建 */
	public static GoogleImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		synchronized (sCaches) {
			GoogleImageCache cache = sCaches.get(params.uniqueName);
			if (cache != null) {
				return cache;
			}
		}
		return new GoogleImageCache(context, params);
	}

	private File fileFor(String key) {
		// The file name is the key's hashCode as decimal text, so a negative hash gives a name
		// starting with '-'.
		return new File(mDiskDir, String.valueOf(key.hashCode()));
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	public Bitmap getBitmapFromDiskCache(String key) {
		File file = fileFor(key);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key == null || bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileFor(key));
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 清除内存和磁盘缓存 */
	public void clearCaches() {
		mMemoryCache.evictAll();
		DiskLruCache.deleteContents(mDiskDir);
	}
}
