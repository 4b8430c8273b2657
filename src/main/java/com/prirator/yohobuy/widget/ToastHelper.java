/*
 * Builds toasts from a custom layout and keeps the latest one in a shared static field, so each
 * new toast cancels the previous one first. Callers get the toast back unshown and must call
 * show() themselves.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;

public class ToastHelper {

    private static Toast lastToast;

    public static Toast makeText(Context context, CharSequence message, int duration) {
        return createToast(context, message, duration);
    }
    
    public static Toast makeCenteredText(Context context, CharSequence message, int duration) {
        lastToast =  createToast(context, message, duration);
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        return lastToast;
    }
    
    public static Toast makeTextRes(Context context, int resId, int duration) {
        return createToast(context, context.getString(resId), duration);
    }
    
    private static Toast createToast(Context context, CharSequence message, int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }

        int height = YohoBuyApplicationLike.SCREEN_H;

        // The layout and the toast both use the application context rather than the caller's
        // context.
        LinearLayout toastLayout = (LinearLayout) LinearLayout.inflate(context.getApplicationContext(), 2130968886, null);
        TextView messageView = (TextView) toastLayout.findViewById(2131756958);
        messageView.setText(message);

        lastToast = new Toast(context.getApplicationContext());
        lastToast.setView(toastLayout);
        lastToast.setDuration(duration);
        // Centered and shifted down by a third of the screen height, for example 640 px on a 1920
        // px screen. makeCenteredText resets this offset to 0.
        lastToast.setGravity(Gravity.CENTER, 0, height / 3);
        
        return lastToast;
    }
}
