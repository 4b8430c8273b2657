/*
 * Converts dp values to pixels using the display density; dip2px and dpToPx just delegate to
 * dp2px.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;

/**
 * dp to px conversions under the names its callers use.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values: 10dp at
        // density 1.5 gives 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
