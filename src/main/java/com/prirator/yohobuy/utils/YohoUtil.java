/*
 * Static helpers for input and text: showing and hiding the soft keyboard, capping a TextView's
 * length, measuring and cutting text with weighted characters, formatting a number string without
 * decimals, offsetting a label's top, and joining a map into a sorted key=value string. No method
 * keeps state between calls.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 工具类
 */
public class YohoUtil {

    /**
     * 隐藏输入法
     * 
     * @param view view
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Only the view's window token is used, with no flags, so any view in the window will do.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 显示输入法
     * 
     * @param editText editText
     */
    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // editText only supplies the Context; the call is toggleSoftInput, which is not tied to
        // that field.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS); // 强制显示键盘
    }

    /**
     * 设置最大长度
     * 
     * @param textView textView
     * @param num 最大长度值
     */
    public static void setMaxLength(TextView textView, int num) {
        // Replaces all existing filters on the view with a single length filter.
        textView.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(num)
        });
    }

    /**
     * 计算字符串长度
     * 
     * @param s 字符串
     * @return 长度
     */
    public static int length(String s) {
        int valueLength = 0;
        // Characters from U+0391 to U+FFE5, such as Greek, CJK and full-width forms, count 2, and
        // all others count 1, so "ab中" measures 4.
        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < s.length(); i++) {
            // 获取一个字符
            String temp = s.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 截取字符串
     * 
     * @param s 字符串
     * @param len 长度
     * @return 返回截取的字符
     */
    public static String subString(String s, int len) {
        String valueStr;
        int valueLength = 0;
        StringBuffer sb = new StringBuffer();

        String chinese = "[\u0391-\uFFE5]";
        for (int i = 0; i < s.length(); i++) {
            // 获取一个字符
            String temp = s.substring(i, i + 1);
            sb = sb.append(temp);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }

            // The cut happens after the character that reaches len, so the result can exceed len
            // by one unit: "a中" with len 2 gives 1, then 3, and returns "a中".
            if (valueLength >= len) {
                valueStr = sb.toString();
                return valueStr;
            }
        }

        valueStr = sb.toString();
        return valueStr;
    }

    /**
     * 将数字转换为整数去除小数点0
     */
    public static String removeNumberPoint(String num) {
        // Non-numeric input throws NumberFormatException; DecimalFormat rounds half-even, so "2.5"
        // gives "2" and "3.5" gives "4".
        BigDecimal bd = new BigDecimal(num);
        DecimalFormat df = new DecimalFormat("0");
        return df.format(bd);
    }

    public static int getLabelActualTop(int top) {
        int height = YohoBuyApplicationLike.getContext().getResources()
                .getDimensionPixelSize(R.dimen.label_item_height);
        // Clamped at 0, so any top within one label height maps to 0.
        if (top <= height) {
            return 0;
        } else {
            return top - height;
        }
    }

    public static String transMapToString(Map<String, String> map) {
        java.util.Map.Entry entry;
        StringBuffer sb = new StringBuffer();
        // Keys are sorted in natural String order, so the output does not depend on the map's
        // iteration order.
        TreeMap sortedMapByKey = new TreeMap(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        sortedMapByKey.putAll(map);
        for (Iterator it = sortedMapByKey.entrySet().iterator(); it.hasNext();) {
            entry = (Map.Entry) it.next();
            // Keys and values are trimmed, a null value becomes empty, and "&" goes only between
            // entries: {b=" 2", a="1"} gives "a=1&b=2".
            sb.append(entry.getKey().toString().trim())
                    .append("=")
                    .append((null == entry.getValue()) ? "" : entry.getValue()
                            .toString().trim())
                    .append(it.hasNext() ? "&" : "");
        }
        // Strips newlines, carriage returns and tabs anywhere in the result, including inside
        // values.
        return sb.toString().replaceAll("\n", "").replaceAll("\r", "")
                .replaceAll("\t", "");
    }
}
