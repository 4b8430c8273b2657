/*
 * Keeps a device id and its suffix in one external-storage file as "id-suffix" text. writeRecord
 * saves the pair, and loadRecord lazily parses it into the static caches. getDeviceId and
 * getDeviceIdHash return the cached part, or fall back to SystemUtil's live values.
 * shouldWriteRecord reports whether the file is absent or unparseable.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DeviceIdStore {
	private static String FOLDER = "Android";

	private static String FILE_NAME = "system_778160b04cebcba4";

	private static String cachedDeviceId;

	private static String cachedDeviceSuffix;

	public static void writeRecord(String deviceId, String deviceSuffix) {
		if (SystemUtil.isSdCardMounted()) {
			File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
			// If the folder is absent and mkdirs fails, nothing is written.
			if (folder.exists() || folder.mkdirs()) {
				File file = new File(folder, FILE_NAME);

				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					// FileOutputStream truncates any earlier record; the bytes use the platform
					// default charset, and any failure is swallowed.
					fos.write((deviceId + "-" + deviceSuffix).getBytes());
				} catch (Exception e) {
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static String getDeviceId(Context context) {
		loadRecord();
		String tmp = cachedDeviceId;
		// The fallback is neither cached nor written back, so it is recomputed on each call while
		// the file lacks a record.
		return (TextUtils.isEmpty(tmp) ? SystemUtil.getDeviceIdentity(context) : tmp);
	}

	public static String getDeviceIdHash(Context context) {
		loadRecord();
		String tmp = cachedDeviceSuffix;
		return (TextUtils.isEmpty(tmp) ? SystemUtil.getDeviceMd5(context) : tmp);
	}

	private static void loadRecord() {
		// Once both parts are cached the file is never read again, even if writeRecord later
		// changes it.
		if (TextUtils.isEmpty(cachedDeviceSuffix) || TextUtils.isEmpty(cachedDeviceId)) {
			if (SystemUtil.isSdCardMounted()) {
				File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
				File file = new File(folder, FILE_NAME);
				if (file.exists()) {
					FileInputStream fis = null;
					try {
						byte[] bData = new byte[512];
						int nLeen = 0;
						fis = new FileInputStream(file);
						// Reads up to 512 bytes in a single call; an empty file returns -1, the
						// String constructor throws, and the catch leaves the caches unchanged.
						nLeen = fis.read(bData);
						String ids = new String(bData, 0, nLeen);
						String[] tmps = ids.split("-");
						// "abc-def" splits into two parts and is cached; an id containing another
						// hyphen splits into three and is ignored.
						if (tmps.length == 2) {
							cachedDeviceId = tmps[0];
							cachedDeviceSuffix = tmps[1];
						}
					} catch (Exception e) {
					} finally {
						if (fis != null) {
							try {
								fis.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public static boolean shouldWriteRecord() {
		boolean isWriteNew = false;
		if (SystemUtil.isSdCardMounted()) {
			isWriteNew = true;
			File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
			File file = new File(folder, FILE_NAME);
			if (file.exists()) {
				InputStream fis = null;
				try {
					byte[] bData = new byte[512];
					fis = new FileInputStream(file);
					int nLeen = fis.read(bData);
					String ids = new String(bData, 0, nLeen);
					String[] tmps = ids.split("-");
					if (fis != null)
						fis.close();
					if (tmps.length == 2) {
						isWriteNew = false;
					}
				} catch (Exception e) {
					isWriteNew = true;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return isWriteNew;
	}

}
