/*
 * String formatters for amounts and Unix-second timestamps that fall back to a value instead of
 * throwing; formatPrice builds on formatDecimal to give a two-decimal price with a leading ￥.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FormatUtils {
    /**
     * Null or empty gives ""; "3.456" gives "3.46"; text that does not parse as a number comes
     * back unchanged.
     */
    public static String formatDecimal(String number) {
        try {
            if (TextUtils.isEmpty(number)) {
                return "";
            } else {
                // 保留两位小数
                DecimalFormat decimal = new DecimalFormat("0.00");
                return decimal.format(Double.parseDouble(number));
            }
        } catch (Throwable e) {
            // 异常时，再返回原始数据
            return number;
        }
    }

    public static String formatPrice(String number) {
        String price = "";
        // Input that already contains ￥ cannot parse, so formatDecimal returns it as is; otherwise
        // "12" becomes "￥12.00" and null becomes "￥".
        if (("" + number).contains("￥")) {
            price = formatDecimal("" + number);
        } else {
            price = "￥" + formatDecimal(number);
        }
        return price;
    }

    /**
     * timestamp is in seconds; null is returned for empty input and for a timestamp or pattern
     * that fails.
     */
    public static String formatTimestamp(String pattern, String timestamp) {
        String str = null;
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                long time = Long.parseLong(timestamp) * 1000L;
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                str = sdf.format(time);
            } catch (Exception e) {

            }
        }
        return str;
    }

}
