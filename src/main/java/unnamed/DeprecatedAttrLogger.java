/*
 * Logs a warning, tagged PullToRefresh, that names a deprecated attribute and its replacement.
 */
package unnamed;

import android.util.Log;

public class DeprecatedAttrLogger {

	public static void warn(String oldAttr, String newAttr) {
		Log.w("PullToRefresh", "You're using the deprecated "+oldAttr+" attr, please switch over to "+newAttr);
	}
}
