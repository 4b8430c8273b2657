/*
 * Two-button confirmation dialog that keeps its texts and listeners in fields and applies them
 * only in onCreate, which runs when the dialog is first shown. Listeners must therefore be set
 * before that point. Set afterwards, they are stored but never attached to the buttons.
 */
package com.prirator.im.ui.widget;

import com.prirator.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;


public class ConfirmDialog extends Dialog {
    private Button okButton = null;
    private Button cancelButton = null;
    private TextView messageView = null;
    private String message = null;
    private String okText = null;
    private String cancelText = null;
    private Context context;

    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public ConfirmDialog(Context context, String message, String okText, String cancelText) {
        super(context, R.style.impublicdialog);
        this.context = context;
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_im_dialog);
        messageView = (TextView) findViewById(R.id.content);
        okButton = (Button) findViewById(R.id.btnOK);
        cancelButton = (Button) findViewById(R.id.btncancel);
        messageView.setText(message);
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // A button with no listener gets no click handler from this class, so tapping it does not
        // dismiss the dialog by itself.
        if (positiveListener != null) {
            okButton.setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            cancelButton.setOnClickListener(negativeListener);
        }
    }

    public void setPositiveListener(View.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }

    public void setNegativeListener(View.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }
}
