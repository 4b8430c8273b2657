/*
 * Builds a centered toast with an icon and a message from the limit_toast layout; callers call
 * show() themselves. The last toast built is kept in a static field and cancelled before the next
 * is built, so a new one replaces a pending one.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

/**
 * 组装Toast，但是不显示
 */
public class LimitProductsToast {


    private static Toast toast = null;
    private static Toast getToast(Context context,
                                  CharSequence message,
                                  int icon,
                                  int duration) {
        // Cancelling the previous toast keeps several quick messages from queuing one after
        // another.
        if (toast != null){
            toast.cancel();
        }
        int mHeight = YohoBuyApplicationLike.SCREEN_H;
        LinearLayout mLayout = (LinearLayout) LinearLayout.inflate(context, R.layout.limit_toast, null);
        TextView textView = (TextView)mLayout.findViewById(R.id.message);
        ImageView imageView = (ImageView) mLayout.findViewById(R.id.icon);
        imageView.setImageResource(icon);
        textView.setText(message);
        toast = new Toast(context);
        toast.setView(mLayout);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER | Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * Resolves the string resource with the given context, then builds the toast the same way as
     * the text overload.
     */
    public static Toast makeText(Context context, int resid,int icon, int duration){
        return getToast(context, context.getString(resid),icon,duration);
    }

    public static Toast makeText(Context context, CharSequence message,int icon, int duration){
        return getToast(context,message,icon,duration);
    }


}
