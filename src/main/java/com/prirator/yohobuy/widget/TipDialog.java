/*
 * A themed dialog whose content is the tip layout, inflated once in the constructor; the title and
 * tip text views from that layout are kept in fields.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;

public class TipDialog extends Dialog {

    private View contentView;

    private TextView titleView;

    private TextView tipView;

    public TipDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context ctx) {
        // The layout is inflated with no parent because the dialog window gives it its parent only
        // through setContentView.
        contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_tip, null);
        titleView = (TextView) contentView.findViewById(R.id.title);
        tipView = (TextView) contentView.findViewById(R.id.text_tip);
        setContentView(contentView);
    }


}
