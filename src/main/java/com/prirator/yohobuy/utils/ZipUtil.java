/*
 * Extracts a ZIP archive into a destination directory, in two ways: one reads entries with
 * java.util.zip, the other uses Apache Commons Compress with GBK entry names. Both first clear the
 * destination. For each entry they build an output path and skip the entry unless isInsideDir
 * shows it resolves under the destination. They then create directories or copy bytes in 1024-byte
 * chunks. In finally they close resources through closeZipFile and pass the archive file to
 * FileUtils.deleteFile, whether or not extraction succeeded.
 */
package com.prirator.yohobuy.utils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import cn.cyretix.util.Logger;

public class ZipUtil {
	/**
	 * 用于日志打印的tag
	 */
	private static final String TAG = "ZipUtil";

	/**
	 * 关闭解压缩文件资源
	 *
	 * @param zipFile 要关闭的资源
	 */
	private void closeZipFile(Closeable zipFile) {
		// Null is accepted, so callers can pass streams that were never opened; close errors are
		// logged and swallowed, so cleanup in finally never throws.
		if (null != zipFile) {
			try {
				zipFile.close();
			} catch (Throwable e) {
				Logger.log(TAG, "closeZipFile error");
			}
		}
	}

	/**
	 * 判断解压目标文件是否位于解压目录之内
	 *
	 * @param dstPath 解压目录
	 * @param target  解压目标文件
	 */
	private boolean isInsideDir(String dstPath, File target) throws IOException {
		// Both paths are made canonical so '..' segments are resolved before comparing; e.g.
		// dstPath /data/x with entry ../y/a gives /data/y/a, which fails the prefix test.
		String basePath = new File(dstPath + File.separator).getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The trailing separator keeps a sibling such as /data/xy from matching base /data/x/, and
		// the second test accepts the destination directory itself.
		return targetPath.startsWith(basePath) || (targetPath + File.separator).equals(basePath);
	}

	/**
	 * 解压缩，完成后删除压缩文件
	 *
	 * @param zipFile 压缩文件路径
	 * @param dstPath 解压目录
	 */
	public void deCompress(String zipFile, String dstPath) {
		ZipFile zf = null;
		File file = null;

		//解压缩文件流相关内容
		try {
			file = new File(zipFile);
			zf = new ZipFile(file);

			// The destination is cleared only after the archive has opened, so leftovers from an
			// earlier run are removed.
			FileUtils.deleteRecursively(new File(dstPath));

			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String zipEntryName = entry.getName();
				InputStream in = null;
				OutputStream out = null;
				File outputFile = new File(dstPath + File.separator + zipEntryName);
				if (!isInsideDir(dstPath, outputFile)) {
					Logger.warn(TAG, "deCompress skip entry");
					continue;
				}
				// Entry names ending in the platform separator are treated as directories; delete
				// first removes a plain file at that path, which would otherwise stop mkdirs.
				if (zipEntryName.endsWith(File.separator)) {
					outputFile.delete();
					outputFile.mkdirs();
					continue;
				} else {
					File parentDir = outputFile.getParentFile();
					if (null != parentDir) {
						parentDir.mkdirs();
					}

					in = zf.getInputStream(entry);
					try {
						out = new FileOutputStream(outputFile);
						byte[] buf = new byte[1024];
						int n;
						while ((n = in.read(buf)) >= 0) {
							out.write(buf, 0, n);
						}

						// Closed here on success; the finally below closes them again, which also
						// covers a failure partway through the copy.
						in.close();
						out.close();
					} finally {
						closeZipFile(in);
						closeZipFile(out);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure stops extraction at the current entry; the streams of that entry are
			// closed, and the archive is still closed and deleted in finally.
			Logger.warn(TAG, "deCompress error");
		} finally {
			closeZipFile(zf);
			FileUtils.deleteFile(file);
		}
	}

	/**
	 * 使用GBK编码解压缩，完成后删除压缩文件
	 *
	 * @param zipFile 压缩文件路径
	 * @param dstPath 解压目录
	 */
	public void decompressByApache(String zipFile, String dstPath) {
		ZipArchiveEntry entry = null;
		File dstFile = null;
		File file = null;
		org.apache.commons.compress.archivers.zip.ZipFile zf = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		InputStream is = null;

		//解压缩文件流相关内容
		try {
			file = new File(zipFile);
			dstFile = new File(dstPath);
			// Entry names in this archive are decoded with GBK instead of the java.util.zip
			// default.
			zf = new org.apache.commons.compress.archivers.zip.ZipFile(file, "GBK");

			FileUtils.deleteRecursively(dstFile);

			// Checked again after the recursive delete, so whatever is still at the path is
			// removed before mkdirs recreates an empty destination.
			if (dstFile.exists()) {
				FileUtils.deleteFile(dstFile);
			}

			dstFile.mkdirs();
			for (Enumeration<ZipArchiveEntry> entries = zf.getEntries();
				 entries.hasMoreElements();) {
				entry = entries.nextElement();

				String zipEntryName = entry.getName();

				File outputFile = new File(dstPath + File.separator + zipEntryName);
				if (!isInsideDir(dstPath, outputFile)) {
					Logger.log(TAG, "decompressByApache skip entry");
					continue;
				}
				FileUtils.deleteFile(outputFile);

				if (zipEntryName.endsWith(File.separator)) {
					outputFile.mkdirs();
				} else {
					// Parent directories are created here, so a file entry listed before its
					// directory entry, or without one, still has a folder to go into.
					File parentDir = outputFile.getParentFile();
					if (null != parentDir) {
						parentDir.mkdirs();
					}
					outputFile.createNewFile();
					is = zf.getInputStream(entry);
					bis = new BufferedInputStream(is);
					fos = new FileOutputStream(outputFile);

					int count;
					byte[] data = new byte[1024];
					while((count = bis.read(data)) >= 0) {
						fos.write(data, 0, count);
					}
					// The stream variables hold only the current entry's streams; the finally
					// block closes whichever were open when a failure interrupted the loop.
					bis.close();
					fos.close();
				}
			}
		} catch (Throwable e) {
			Logger.log(TAG, "decompressByApache error");
		} finally {
			closeZipFile(bis);
			closeZipFile(fos);
			closeZipFile(is);
			closeZipFile(zf);
			FileUtils.deleteFile(file);
		}
	}


}
