/*
 * Reads the current default locale on each call; nothing is cached.
 */
package unnamed;

import java.util.Locale;

public class LocaleUtil {

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static String getLanguage() {
		return getLocale().getLanguage();
	}

	public static String getCountry() {
		return getLocale().getCountry();
	}
}
