/*
 * Resolves and creates app folders, on external storage when it is mounted and otherwise under the
 * app's internal cache directory, and names new timestamped image files inside the cache folder.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	/**
	 * @param fileName
	 *            目录名
	 * @return 目录
	 */
	public static File getDirectory(String fileName) {
		StringBuilder sb = new StringBuilder();
		// The external path is the storage root, then a fixed app folder, then fileName. The
		// internal path is cacheDir/fileName, one level shallower, so the same name maps to
		// different depths.
		if (isExternalStorageMounted()) {
			sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
			sb.append(File.separator);
			sb.append("Yoho");
			sb.append(File.separator);
			sb.append(fileName);
		} else {
			sb.append(ActivityProvider.getAppContext().getCacheDir().getAbsolutePath());
			sb.append(File.separator);
			sb.append(fileName);
		}
		String path = sb.toString();

		File file = new File(path);
		// The result of mkdirs is not checked. If creation fails, the File is still returned, and
		// callers only learn of it when they write.
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 判断SDCard是否已挂载
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Cache存取的文件夹
	 */
	public static File getCacheDir() {
		return getDirectory("cache");
	}
	

	public static File newImageFile() {
		// Names use the current millisecond time, e.g. img_1000.jpg, so two calls in the same
		// millisecond return the same name.
		return new File(getCacheDir(), "img_" + System.currentTimeMillis() + ".jpg");
	}
}
