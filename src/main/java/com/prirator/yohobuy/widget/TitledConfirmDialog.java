package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.View;

import com.prirator.R;

/**
 * Confirm dialog with a title, a message, a cancel button on the left and a confirm button (with
 * the given text) on the right. Without a listener either button just dismisses the dialog.
 */
public class TitledConfirmDialog extends ConfirmDialog5 {

    public TitledConfirmDialog(Context context, String title, String message, String confirmText) {
        super(context, title, message, context.getString(R.string.btn_cancel), confirmText);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        setLeftClickListener(listener);
    }
}
