/*
 * Shows a toast with a custom inflated view. It spans the full width at the top of the screen and
 * is pushed down by the top bar height so it sits below that bar.
 */
package com.prirator.im.ui.widget;

import com.prirator.R;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;


public class ToastUtil {

    public static void showToast(Context context,CharSequence msg,int duration) {
        // The context must be an Activity, since any other context fails this cast.
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastLayout = inflater.inflate(R.layout.tt_speeker_layout, null);
        TextView tipView = (TextView)toastLayout.findViewById(R.id.top_tip);
        tipView.setText(msg);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                (int) context.getResources().getDimension(R.dimen.top_bar_default_height));
        toast.setDuration(duration);
        toast.setView(toastLayout);
        toast.show();
    }

}
