package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Soft keyboard, input and label-text helpers.
 */
public class KeyboardUtil {

    /** Width of the design the label sizes are given in (pixels of a 750 wide screen). */
    private static final int DESIGN_WIDTH = 750;

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    /** Dips to pixels of this screen. */
    public static int toPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Text size given in pixels of the 750 wide design, scaled to this screen's width. */
    public static void setTextSize(TextView view, int designPx) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) designPx * width / DESIGN_WIDTH);
    }

    public static void setTextSizeSp(TextView view, int designPx) {
        setTextSize(view, designPx);
    }

    /** 6 to 20 characters, no spaces. */
    public static boolean isValidPassword(CharSequence password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        String s = password.toString();
        return s.length() >= 6 && s.length() <= 20 && !s.contains(" ");
    }

    /** Length counting a CJK (non-ASCII) character as 2 and any other as 1. */
    public static int getCharLength(String s) {
        if (s == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0x7f ? 2 : 1;
        }
        return len;
    }

    /** The longest start of s whose getCharLength is at most max. */
    public static String cutString(String s, int max) {
        if (s == null) {
            return "";
        }
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += s.charAt(i) > 0x7f ? 2 : 1;
            if (len > max) {
                return s.substring(0, i);
            }
        }
        return s;
    }
}
