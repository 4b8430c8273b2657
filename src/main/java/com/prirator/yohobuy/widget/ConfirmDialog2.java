/*
 * Confirmation dialog whose content view is inflated and looked up in the constructor, so the
 * message, subtitle and both buttons exist as soon as the dialog does. Callers fill the text
 * through the setters and attach their own click handlers to the buttons from the getters, because
 * the dialog sets none itself.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.R;

public class ConfirmDialog2 extends Dialog {
    private View contentView;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView messageText;
    private TextView subtitleText;

    public ConfirmDialog2(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context ct) {
        // The layout is inflated with no parent, which is why the lint check is suppressed; the
        // dialog window supplies the layout parameters when setContentView is called.
        contentView = LayoutInflater.from(ct).inflate(2130969340, null);
        titleText = (TextView) contentView.findViewById(R.id.title);
        messageText = (TextView) contentView.findViewById(2131755431);
        subtitleText = (TextView) contentView.findViewById(2131758690);
        confirmButton = (Button) contentView.findViewById(2131758691);
        cancelButton = (Button) contentView.findViewById(2131758692);
        setContentView(contentView);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setSubtitle(String subtitle) {
        subtitleText.setText(subtitle);
    }

    /**
     * The button comes straight from the layout, and nothing in this class gives it a click
     * listener.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
