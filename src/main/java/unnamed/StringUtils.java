/*
 * Null-tolerant checks for empty or blank strings, plus an int-to-string helper with a fallback.
 */
package unnamed;

public final class StringUtils {
	public static boolean isEmptyOrBlank(String s, boolean ignoreSpace) {
		// With ignoreSpace, "  " counts as blank through trim(); without it, only null and "" do.
		if (s == null || (ignoreSpace ? s.trim().length() == 0 : s.length() == 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isEmpty(String s) {
		if (s == null || s.length() == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isBlankIgnoringWhitespace(String str) {
		if (str == null || str.length() == 0) {
			return true;
		}
		// Strips only spaces, tabs, CR and LF, so a string made solely of those is blank while
		// other whitespace counts as content.
		str = str.replaceAll(" ", "");
		if (str == null || str.length() == 0) {
			return true;
		}
		str = str.replaceAll("\n", "");
		str = str.replaceAll("\r", "");
		str = str.replaceAll("\t", "");
		if (str == null || str.length() == 0) {
			return true;
		}
		return false;
	}
	
	public static String toStringOrDefault(int j, String defaultValue) {
		// Non-negative values become their digits, e.g. 0 gives "0"; negative values return
		// defaultValue.
		if (j >= 0) {
			try {
				defaultValue = String.valueOf(j);
			} catch (Exception inner) {
				inner.printStackTrace();
			}
		}
		return defaultValue;
	}
}
