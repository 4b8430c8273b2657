/*
 * Lenient string helpers: an emptiness test that also treats "null" as empty, and number parsers
 * that trim and fall back to a default instead of throwing.
 */
package cn.yohoutils;

/**
 * 字符串工具
 */
public class StringUtil {

    /** null, "" and "null" are empty. */
    public static boolean isEmpty(String str) {
        // "null" is compared untrimmed, so " null " is not empty while "   " is.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static int valueOfInt(String str, int defValue) {
        try {
            // A null string throws inside the try and so also yields defValue, as do "12a" or an
            // out-of-range value.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static float valueOfFloat(String str, float defValue) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }

    public static long valueOfLong(String str, long defValue) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return defValue;
        }
    }
}
