package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * String and number helpers for prices and counts.
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** "￥" and two decimals, e.g. "12.5" gives "￥12.50"; text that is no number as it was. */
    public static String getMoneyFormatStr(String money) {
        if (TextUtils.isEmpty(money)) {
            return "";
        }
        try {
            return "￥" + new DecimalFormat("0.00").format(Double.parseDouble(money.replace("￥", "")));
        } catch (NumberFormatException e) {
            return money;
        }
    }

    public static int valueOfInt(String str, int def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The double in str, 0 when it is empty or no number. */
    public static double valueOfDouble(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** a - b without binary rounding noise (10.1 - 3.2 gives 6.9). */
    public static double doubleSub(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }
}
