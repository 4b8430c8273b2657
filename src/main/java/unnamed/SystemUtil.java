/*
 * Gathers app and device facts from the Android platform: version info, external storage state,
 * manifest metadata, and telephony and Android ids, combined or hashed. It also holds static HTTPS
 * flags that setAnalyticsFlags sets and rewriteUrlScheme reads to switch the scheme of URLs for
 * two fixed hosts.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.prirator.common.util.Md5Util;

public class SystemUtil {

	public static int appType = 0;

	public static int channelId = 0;

	public static int platformId = 0;

	public static String deviceIdCache = null;

	public static UpdateInfo appVersionCache = null;

	public static String androidIdCache = null;

	public static boolean httpsEnabled = false;

	public static boolean httpsOverride = false;

	public static boolean httpsOverrideValue = false;

	public static UpdateInfo getAppVersion(Context context) {
		// Returned even when lookup fails, then with an empty name and code -1.
		UpdateInfo appInfo = new UpdateInfo();
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = null;
			try {
				info = manager.getPackageInfo(context.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (info != null) {
				appInfo.mVerName = info.versionName;
				appInfo.mVerCode = info.versionCode;
			}
		} catch (Throwable e) {
		}
		return appInfo;
	}

	public static boolean isSdCardMounted() {
		// Only MEDIA_MOUNTED counts; a read-only mount gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getMetadata(Context context, String name, boolean isint) {
		String value = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != applicationInfo.metaData) {
				if (isint) {
					// Bundle.getInt returns 0 for a missing key, so an absent integer entry reads
					// as "0", while the string branch returns null.
					value = applicationInfo.metaData.getInt(name) + "";
				} else {
					value = applicationInfo.metaData.getString(name);
				}
			}
		} catch (Throwable e) {
			AnalyticsLog.logError("SystemUtil", "getMetadata error");
		}
		return value;
	}

	public static String getDeviceIdentity(Context context) {
		String deviceId = null;
		try {
			// If this throws, for example a SecurityException without phone-state permission, the
			// Android id is never fetched and null is returned.
			deviceId = getDeviceId(context);
			String androidId = getAndroidId(context);
			if (null == deviceId) {
				deviceId = androidId;
			} else {
				if (null != androidId) {
					// With both present, the result is the device id followed by the Android id,
					// with no separator.
					deviceId = deviceId + androidId;
				}
			}
		} catch (Throwable e) {
		}
		return deviceId;
	}

	public static String getDeviceMd5(Context context) {
		String deviceId = null;
		try {
			String deviceIdentity = getDeviceId(context);
			deviceIdentity += getAndroidId(context);
			// Any throwable from the lookups or Md5Util.md5 makes the result null.
			deviceId = Md5Util.md5(deviceIdentity, "32");
		} catch (Throwable e) {
			deviceId = null;
		}
		return deviceId;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public static String getAndroidId(Context context) {
		return Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
	}

	public static void setAnalyticsFlags(String header, boolean override, boolean overrideValue) {
		if ("1".equals(header)) {
			// Only the exact header "1" enables HTTPS; null or any other value disables it.
			httpsEnabled = true;
		} else {
			httpsEnabled = false;
		}

		httpsOverride = override;
		httpsOverrideValue = overrideValue;
	}

	public static String rewriteUrlScheme(String url) {
		// When set, the override flags take precedence over httpsEnabled, which on its own can
		// only switch http to https.
		if (httpsOverride) {
			if (httpsOverrideValue) {
				if (url != null && (url.contains("http://analytics.acme.example/") || url.contains("http://error-report.acme.example/"))) {
					url = url.replace("http://", "https://");
				}
			} else {
				if (url != null && (url.contains("http://analytics.acme.example/") || url.contains("http://error-report.acme.example/"))) {
					url = url.replace("https://", "http://");
				} 
			}
		} else {
			if (httpsEnabled) {
				if (url != null && (url.contains("http://analytics.acme.example/") || url.contains("http://error-report.acme.example/"))) {
					url = url.replace("http://", "https://");
				}
			}
		}
		return url;
	}

}
