/*
 * Dialog that inflates its layout once in the constructor and shows a line of text supplied
 * through setMessage.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    private View contentView;
    private TextView messageText;
    private TextView subtitleText;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context ct) {
        contentView = LayoutInflater.from(ct).inflate(2130969302, null);
        messageText = (TextView) contentView.findViewById(2131756958);
        subtitleText = (TextView) contentView.findViewById(2131757695);
        setContentView(contentView);
    }

    public void setMessage(String message) {
        // Each setMessage call also stops a touch outside the window from cancelling the dialog.
        this.setCanceledOnTouchOutside(false);
        messageText.setText(message);
    }
}
