/*
 * Builds toasts from a custom layout and keeps one static reference, so each new toast cancels the
 * previous one and only the latest stays on screen.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;

public class LiveToast {
    private static Toast toast;

    public static Toast makeText(Context context, int resId, int duration) {
        return getToast(context, context.getString(resId), duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return getToast(context, text, duration);
    }

    private static Toast getToast(Context context, CharSequence text, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // 获取屏幕高度
        int height = LivevideoApplication.SCREEN_H;
        LinearLayout linearLayout = (LinearLayout) LinearLayout.inflate(
                context.getApplicationContext(), R.layout.custom_toast, null);
        TextView tv = (TextView) linearLayout.findViewById(R.id.message);
        tv.setText(text);
        // The application context is used so the static field holds no reference to an activity
        // passed in.
        toast = new Toast(context.getApplicationContext());
        toast.setView(linearLayout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, height / 3);
        return toast;
    }
}
