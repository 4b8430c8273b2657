/*
 * A dialog that shows a message and a percentage, using a fixed layout inflated when the dialog is
 * constructed.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;

public class InstalmentPayProgressDialog extends Dialog {
    private TextView message;
    private TextView progress;
    private View view;

    public InstalmentPayProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    public InstalmentPayProgressDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }



    @SuppressLint("InflateParams")
    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.instalment_pay_progress_dialog_layout, null);
        message = (TextView) view.findViewById(R.id.message);
        progress = (TextView) view.findViewById(R.id.progress);
        setContentView(view);
    }

    public void setMessage(String content) {
        // Setting a message also stops taps outside the dialog from closing it.
        setCanceledOnTouchOutside(false);
        message.setText(content);
    }

    public void setProgress(int progressPercentage) {
        // The progress text is revealed on the first update if the layout hid it; for example, 45
        // becomes "45 %".
        if (progress.getVisibility() == View.GONE) {
            progress.setVisibility(View.VISIBLE);
        }
        progress.setText(progressPercentage + " %");
    }

}
