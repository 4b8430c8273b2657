/*
 * Reports whether at least one installed activity resolves the given intent, using the application
 * context's package manager.
 */
package com.prirator.yohobuy.utils;

import android.content.Intent;

import com.prirator.YohoBuyApplicationLike;

public class IntentUtil {
    public static boolean verifyIntent(Intent intent) {
        return 0 < YohoBuyApplicationLike.getContext().getPackageManager().queryIntentActivities(intent, 0).size();
    }
}
