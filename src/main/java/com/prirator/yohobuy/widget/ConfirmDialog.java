/*
 * Builds a general-purpose prompt dialog from an optional title, message, custom content view and
 * two optional button labels. The constructor only stores these, and onCreate applies them to the
 * inflated layout. Each null text hides its view. A non-null content view switches the title to a
 * left-aligned, padded style. Button listeners set before the dialog is first created replace the
 * default, which only dismisses. setButtonTextColors and setMessageGravity act on views that exist
 * only after onCreate has run.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;

import unnamed.SystemUtils;

/**
 * 
 * 提供信息类的基础对话窗口样式，可做选择，确认，警告等显示
 *
 */
public class ConfirmDialog extends Dialog {

    private Button confirmButton = null;
    private Button cancelButton = null;
    private TextView titleView = null;
    private TextView messageView = null;
    private String titleText = null;
    private RelativeLayout contentLayout = null;
    private View contentView = null;
    private String messageText = null;
    private String confirmText = null;
    private String cancelText = null;
    private Context context;
    private View.OnClickListener confirmClickListener;
    private View.OnClickListener cancelClickListener;
    /**
     * Fallback for both buttons when no listener was supplied. A supplied listener replaces it, so
     * that listener must dismiss the dialog itself if the dialog should close.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View arg0) {
            dismiss();
        }
    };

    /**
     * 构造函数
     */
    public ConfirmDialog(Context context, String title, String message, View element, String confirm, String cancel) {        
        // The second argument is the theme resource for the Dialog. The texts and the content view
        // are only kept in fields here and are applied later in onCreate.
        super(context, 2131427786);
        this.context = context;
        this.titleText = title;
        this.messageText = message;
        this.contentView = element;
        this.confirmText = confirm;
        this.cancelText = cancel;
    }

    /**
     * Message-only form: with no title and no content view, onCreate hides both the title and the
     * content layout.
     */
    public ConfirmDialog(Context context, String message, String confirm, String cancel) {
        this(context, null, message, null, confirm, cancel);
    }

    /**
     * 函数初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2130969476);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp =    getWindow().getAttributes();
        // Width is 78% of the screen width, truncated by the cast. For example, a 1080 px wide
        // screen gives 842 px.
        lp.width =  (int)(metrics.widthPixels*0.78);
        getWindow().setAttributes(lp);
        
        titleView = (TextView) findViewById(R.id.title);
        contentLayout = (RelativeLayout) findViewById(2131756925);
        messageView = (TextView) findViewById(2131755431);
        confirmButton = (Button) findViewById(2131756927);
        cancelButton = (Button) findViewById(2131756557);

        if (titleText != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (messageText != null) {
            messageView.setText(messageText);
            // Adds 20 dp above and below the message and sets its horizontal padding to 0.
            int padding = SystemUtils.dpToPx(context,20);
            messageView.setPadding(0, padding, 0, padding);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // Clears any children the layout already holds, so only the supplied view is shown.
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
            // With custom content, the title moves left and gets 32 dp left padding and 16 dp top
            // and bottom padding. The confirm button also takes a different text color from
            // resources.
            titleView.setGravity(Gravity.LEFT);
            int padding =  SystemUtils.dpToPx(context,32);
            int padding2 = SystemUtils.dpToPx(context,16);
            titleView.setPadding(padding, padding2, 0, padding2);
            confirmButton.setTextColor(context.getResources().getColor(2131689512));
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        

        if (confirmText != null) {
            confirmButton.setText(confirmText);
            confirmButton.setGravity(Gravity.CENTER);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        
        if (cancelText != null) {
            cancelButton.setText(cancelText);
            cancelButton.setGravity(Gravity.CENTER);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        
        // The listener fields are read only here, so setConfirmClickListener or
        // setCancelClickListener called after the dialog was created do not change the buttons.
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        } else {
            confirmButton.setOnClickListener(dismissListener);
        }
        
        if (cancelClickListener != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        } else {
            cancelButton.setOnClickListener(dismissListener);
        }
    }
    
    /**
     * A color of 0 keeps that button's current color. The buttons are looked up in onCreate, so
     * this must be called after the dialog has been shown.
     */
    public void setButtonTextColors(int confirmColor, int cancelColor) {
        if (confirmColor != 0) {
            confirmButton.setTextColor(confirmColor);
        }
        
        if (cancelColor != 0) {
            cancelButton.setTextColor(cancelColor);
        }
    }
    
    /**
     * Needs messageView, which is assigned only in onCreate.
     */
    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }
    
    
    public void setCancelClickListener(View.OnClickListener clickListener) {
        cancelClickListener = clickListener;
    }
    
    public void setConfirmClickListener(View.OnClickListener clickListener) {
        confirmClickListener = clickListener;
    }
    
    @Override
    protected void onStop() {
    }
}
