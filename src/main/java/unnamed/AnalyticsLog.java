/*
 * Writes error and debug messages through android.util.Log with fixed tag and text prefixes, but
 * only while the private debugEnabled flag is true.
 */
package unnamed;

import android.util.Log;

public class AnalyticsLog {
	private static boolean debugEnabled = false;
	private static String tagPrefix = "ACME_ANALYTICS_";

	private static String messagePrefix = "ACME ANALYTICS: **********";

	public static void logError(String tag, String msg) {
		if (debugEnabled) {
			Log.e(tagPrefix + tag, messagePrefix + msg);
		}
	}

	public static void logDebug(String tag, String msg) {
		if (debugEnabled) {
			Log.d(tagPrefix + tag, messagePrefix + msg);
		}
	}
}
