package com.prirator.yohobuy.utils.zhifubao;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Stand-in for BaseHelper of the old Alipay mobile SDK demo: the message dialog it shows.
 */
public class BaseHelper {

    public static void showDialog(Activity context, String title, String message, int icon) {
        if (context == null || context.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
