/*
 * Builds a custom toast with an icon and a message, centred on screen. The last toast is kept in a
 * static field and cancelled before a new one is built, so a new toast replaces the one on screen
 * rather than queuing behind it. The caller must call show() on the returned toast.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;

public class ToastUtil {

    private static Toast lastToast;


    public static Toast makeToast(Context context, CharSequence msg, int iconId, int duration) {
        return buildToast(context, msg, iconId, duration);
    }

    private static Toast buildToast(Context context, CharSequence msg, int iconId, int duration) {
        if (lastToast != null) {
            lastToast.cancel();
        }
        int scrHeight = YohoBuyApplicationLike.SCREEN_H;
        // The application context is used so that the static lastToast holds no reference to an
        // activity.
        context = context.getApplicationContext();
        LinearLayout layout = (LinearLayout) LinearLayout.inflate(context, 2130969237, null);
        TextView textView = (TextView) layout.findViewById(2131756958);
        ImageView icon = (ImageView) layout.findViewById(R.id.icon);
        icon.setImageResource(iconId);
        textView.setText(msg);
        // The new toast replaces the cancelled one in the static field, so the next call can
        // cancel it in turn.
        lastToast = new Toast(context);

        lastToast.setView(layout);
        lastToast.setDuration(duration);
        lastToast.setGravity(Gravity.CENTER, 0, 0);
        return lastToast;
    }
}
