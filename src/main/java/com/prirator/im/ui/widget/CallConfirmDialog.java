/*
 * Confirmation dialog whose layout is inflated and installed in the constructor, so the message,
 * title and button accessors work before show(). Callers attach their own click handlers through
 * the returned buttons.
 */
package com.prirator.im.ui.widget;

import com.prirator.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


public class CallConfirmDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;
    private TextView messageView;
    private TextView titleView;

    private View contentView;

    public CallConfirmDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        // With a null parent, the root element's own layout attributes are not applied, which the
        // lint suppression above acknowledges.
        contentView = LayoutInflater.from(context).inflate(R.layout.check_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.dialog_msg_tv);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title_tv);
        cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel_btn);
        confirmButton = (Button) contentView.findViewById(R.id.dialog_confirm_btn);

        setContentView(contentView);
    }

    public void setMessage(String msg) {
        messageView.setText(msg);
    }

    /**
     * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
     * to the layout's title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }
}
