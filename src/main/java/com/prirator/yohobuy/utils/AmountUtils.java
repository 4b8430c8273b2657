package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Money amounts as the server sends them ("10.00", "10.50").
 */
public class AmountUtils {

    /**
     * The amount without trailing zeros: "10.00" gives "10", "10.50" gives "10.5". Empty or
     * unparsable input is returned as it was.
     */
    public static String format(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        try {
            BigDecimal value = new BigDecimal(amount.trim());
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }
}
