package com.prirator.yohobuy.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.util.Locale;

import unnamed.ExposureConstants;

/**
 * Parsing and display formats: numbers with a fallback, prices, distances, text lengths.
 */
public class FormatUtils {

    /** True for null, empty or only-whitespace text. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** "￥" and two decimals; input already holding "￥" keeps it once. Unparsable input as it was. */
    public static String formatPrice(String price) {
        String text = price == null ? "" : price;
        boolean hasSymbol = text.contains("￥");
        String number = hasSymbol ? text.replace("￥", "") : text;
        String result;
        try {
            result = new DecimalFormat("0.00").format(Double.parseDouble(number));
        } catch (Throwable e) {
            result = number;
        }
        return "￥" + result;
    }

    /** The int in str, or def when str is empty or not a number. */
    public static int parseIntOr(String str, int def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parseInt(String str, int def) {
        return parseIntOr(str, def);
    }

    public static int toInt(String str, int def) {
        return parseIntOr(str, def);
    }

    public static long parseLongOr(String str, long def) {
        if (TextUtils.isEmpty(str)) {
            return def;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Length as a Weibo-style count: a character outside ASCII counts 2, an ASCII one 1.
     */
    public static int getDisplayLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += str.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** True when the URL's path (before any "?") ends in .gif. */
    public static boolean isGifUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int index = url.indexOf('?');
        String path = index >= 0 ? url.substring(0, index) : url;
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }

    /** A distance in kilometres with one decimal, e.g. 1.25 gives "1.3km". */
    public static String formatDistance(double km) {
        return new DecimalFormat("0.0").format(km) + "km";
    }

    /**
     * Keeps the digits of the field in groups of four separated by a space, as bank card numbers
     * are written ("6222 0000 1111 2").
     */
    public static void addSpaceGroupingWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replace(" ", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped.toString());
                    formatting = false;
                }
            }
        });
    }

    /**
     * The value of the udid's last character as a hex digit (0 when there is none), which puts a
     * device in a fixed even or odd group.
     */
    public static int getUdidSuffixCode() {
        String udid = ExposureConstants.getUdid();
        if (TextUtils.isEmpty(udid)) {
            return 0;
        }
        int code = Character.digit(udid.charAt(udid.length() - 1), 16);
        return code < 0 ? udid.charAt(udid.length() - 1) : code;
    }
}
