/*
 * Places the image cache folders under the app cache directory, in an images folder with one
 * subfolder per cache name. It can also empty those folders recursively while keeping the folders
 * themselves.
 */
package com.prirator.yohobuy.Util.ImageLoad;

import android.content.Context;

import java.io.File;

/**
 * 图片的磁盘缓存目录: each cache name has its own folder under the app cache folder.
 */
public class DiskLruCache {

	private static final String ROOT = "images";

	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = new File(new File(context.getCacheDir(), ROOT), uniqueName);
		// mkdirs also creates the missing parents and does nothing when the folder already exists.
		dir.mkdirs();
		return dir;
	}

	/** 清除所有图片磁盘缓存 */
	public static void clearAllCache(Context context) {
		deleteContents(new File(context.getCacheDir(), ROOT));
	}

	/**
	 * Files inside each subfolder are deleted before the subfolder itself, because File.delete
	 * removes only an empty folder. dir itself is kept.
	 */
	static void deleteContents(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
