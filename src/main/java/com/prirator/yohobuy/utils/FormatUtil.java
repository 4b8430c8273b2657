/*
 * Turns price strings into display text: each method parses the string as a double and formats it
 * with DecimalFormat, differing in decimals, the ￥ prefix and the result for empty or unparseable
 * input.
 */
package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;

import cn.cyretix.util.Logger;

public class FormatUtil {
    private static final String TAG = "FormatUtil";

    /**
     * Two decimals, no symbol: "12.5" gives "12.50", empty gives "", and unparseable input comes
     * back unchanged.
     */
    public static String formatGoodsPrice(String price) {
        String result = "";
        if (TextUtils.isEmpty(price)) {
            return result;
        }
        try {
            result = new DecimalFormat("0.00").format(Double.parseDouble(price));
        } catch (Throwable e) {
            result = price;
            Logger.error(TAG, "format price error");
        }
        return result;
    }

    /**
     * Empty or unparseable input gives the fixed "￥0.0" with one decimal, while parsed values get
     * two.
     */
    public static String formatPrice(String price) {
        String result = "￥0.0";
        if (TextUtils.isEmpty(price)) {
            return result;
        }
        try {
            result = new DecimalFormat("0.00").format(Double.parseDouble(price));
        } catch (Throwable e) {
            Logger.error(TAG, "format price error");
            return result;
        }
        return "￥" + result;
    }
    
    public static String formatPriceDisplay(String price){
        String priceDisplay = price + "";
        // Text holding ￥ fails to parse, so formatGoodsPrice hands it back as is.
        if(priceDisplay.contains("￥")){
            return formatGoodsPrice(priceDisplay + "");
        }
        return "￥" + formatGoodsPrice(price);
    }
    
    public static String formatPriceToInt(String price) {
        String result = "";
        if (TextUtils.isEmpty(price)) {
            return result;
        }
        try {
            // Pattern "0" rounds half-even: "12.5" gives "12", "13.5" gives "14".
            result = new DecimalFormat("0").format(Double.parseDouble(price));
        } catch (Throwable e) {
            result = price;
            Logger.error(TAG, "format price error");
        }
        return result;
    }
}
