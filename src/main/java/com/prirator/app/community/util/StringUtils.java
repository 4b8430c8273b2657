/*
 * String helpers for blank checks and for showing and stepping counts held as strings.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

public final class StringUtils {
    public static final boolean isBlank(String str) {
        if (str == null || str.length() == 0)
            return true;

        // Only spaces, newlines, carriage returns and tabs count as blank; other whitespace
        // characters do not.
        str = str.replaceAll(" ", "");
        if (str == null || str.length() == 0)
            return true;

        str = str.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");
        if (str == null || str.length() == 0)
            return true;

        return false;
    }

    /**
     * Counts above 9999 become whole ten-thousands plus "W+", e.g. 25000 / 10000 gives "2W+".
     * Empty or non-digit input is returned unchanged.
     */
    public static String formatCount(String count) {
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            long nCount = Long.parseLong(count);
            if (nCount > 9999)
                count = String.valueOf(nCount / 10000 + "W+");
        }
        return count;
    }

    /**
     * Any count of 100 or more shows as "99+".
     */
    public static String formatBadge(String count) {
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            long nCount = Long.parseLong(count);
            if (nCount > 99)
                count = String.valueOf("99+");
        }
        return count;
    }

    /**
     * Parses as int, so a digit string beyond int range throws NumberFormatException. Decrementing
     * "0" leaves it at "0".
     */
    public static String adjustCount(String count, boolean increment) {
        if (!TextUtils.isEmpty(count) && TextUtils.isDigitsOnly(count)) {
            int nCount = Integer.parseInt(count);
            if (increment)
                count = String.valueOf(nCount + 1);
            else if (nCount > 0)
                count = String.valueOf(nCount - 1);
        }
        return count;
    }

    public static String identity(String str) {
        return str;
    }

}
