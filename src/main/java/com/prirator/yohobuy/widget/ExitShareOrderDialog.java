/*
 * A confirmation dialog with an optional title, message, custom view and up to two buttons. The
 * constructors only store the values; onCreate builds the layout from them, hiding each part whose
 * value is null. It also wires the buttons to caller-supplied listeners or to a default that
 * dismisses. The view fields are assigned in onCreate, so the setters that change text, color or
 * gravity need the dialog to have been created first. The listener setters work only if called
 * before it is created.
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

import com.prirator.R;

import unnamed.SystemUtils;

public class ExitShareOrderDialog extends Dialog {

    private Button vOKButton = null;
    private Button vCancelButton = null;
    private TextView vTextTitle = null;
    private TextView vTextContent = null;
    private String mTitle = null;
    private RelativeLayout vView = null;
    private View vCustomView = null;
    private View.OnClickListener mOkBtnClicklistener;
    private View.OnClickListener mCancelBtnClicklistener;
    private String mContent = null;
    private Context mContext;
    private String mOKButtonText = null;
    private String mCancelButtonText = null;

    public ExitShareOrderDialog(Context context, String title, String content, String okButtonText, String cancelButtonText) {
        this(context, title, content, null, okButtonText, cancelButtonText);
    }

    public ExitShareOrderDialog(Context context, String title, View view, String okButtonText, String cancelButtonText) {
        this(context, title, null, view, okButtonText, cancelButtonText);
    }

    public ExitShareOrderDialog(Context context, String content, String okButtonText, String cancelButtonText) {
        this(context, null, content, null, okButtonText, cancelButtonText);
    }

    /**
     * title, content, view and either button text may each be null; a null hides that part when
     * the layout is built.
     */
    public ExitShareOrderDialog(Context context, String title, String content, View view, String okButtonText, String cancelButtonText) {
        super(context, R.style.publicdialog);
        mContext = context;
        mTitle = title;
        mContent = content;
        vCustomView = view;
        mOKButtonText = okButtonText;
        mCancelButtonText = cancelButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_doubledialog);
        DisplayMetrics mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The window is 78% of screen width; a 1080px-wide display gives (int) 842.4 = 842px.
        layoutParams.width = (int) (mDisplayMetrics.widthPixels * 0.78);
        getWindow().setAttributes(layoutParams);
        vTextTitle = (TextView) findViewById(R.id.title);
        vView = (RelativeLayout) findViewById(R.id.view);
        vTextContent = (TextView) findViewById(R.id.content);
        vOKButton = (Button) findViewById(R.id.btnOK);
        vCancelButton = (Button) findViewById(R.id.btncancel);
        if (mTitle != null) {
            vTextTitle.setVisibility(View.VISIBLE);
            vTextTitle.setText(mTitle);
        } else {
            vTextTitle.setVisibility(View.GONE);
        }
        if (mContent != null) {
            vTextContent.setText(mContent);
            // Message text gets 20dp of space above and below.
            int margin_top = SystemUtils.dpToPx(mContext, 20.0f);
            vTextContent.setPadding(0, margin_top, 0, margin_top);
        } else {
            vTextContent.setVisibility(View.GONE);
        }

        // A custom view replaces whatever the container held. The title then aligns left, with
        // 32dp of left padding and 16dp above and below.
        if (vCustomView != null) {
            vView.setVisibility(View.VISIBLE);
            vView.removeAllViews();
            vView.addView(vCustomView);
            vTextTitle.setGravity(Gravity.LEFT);
            int margin_top_10 = SystemUtils.dpToPx(mContext, 32.0f);
            int margin_top_20 = SystemUtils.dpToPx(mContext, 16.0f);
            vTextTitle.setPadding(margin_top_10, margin_top_20, 0, margin_top_20);
            vOKButton.setTextColor(mContext.getResources().getColor(R.color.btn_down));
        } else {
            vView.setVisibility(View.GONE);
        }


        // A button whose text is null is hidden, so passing one null text gives a single-button
        // dialog.
        if (mOKButtonText != null) {
            vOKButton.setText(mOKButtonText);
            vOKButton.setGravity(Gravity.CENTER);
        } else {
            vOKButton.setVisibility(View.GONE);
        }
        if (mCancelButtonText != null) {
            vCancelButton.setText(mCancelButtonText);
            vCancelButton.setGravity(Gravity.CENTER);
        } else {
            vCancelButton.setVisibility(View.GONE);
        }


        // Listeners are read only here, so setting them after the dialog is created has no effect;
        // a button without one just dismisses the dialog.
        if (mOkBtnClicklistener != null) {
            vOKButton.setOnClickListener(mOkBtnClicklistener);
        } else {
            vOKButton.setOnClickListener(buttonDefaultClick);
        }

        if (mCancelBtnClicklistener != null) {
            vCancelButton.setOnClickListener(mCancelBtnClicklistener);
        } else {
            vCancelButton.setOnClickListener(buttonDefaultClick);
        }

    }

    private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    @Override
    protected void onStop() {

    }

    public void setCancelBtnClicklistener(
            View.OnClickListener cancelBtnClicklistener) {
        this.mCancelBtnClicklistener = cancelBtnClicklistener;
    }

    public void setOkBtnClicklistener(View.OnClickListener okBtnClicklistener) {
        this.mOkBtnClicklistener = okBtnClicklistener;
    }

    //set dailog title string
    public void setDailogTitle(String str) {
        // A null leaves the current title in place.
        if (str == null) {
            return;
        }
        vTextTitle.setText(str);
    }

    /**
     * Zero leaves that button's color unchanged, so a color value of 0 cannot be applied through
     * this method.
     */
    public void setBtnColor(int okColor, int cancelColor) {
        if (okColor != 0) {
            vOKButton.setTextColor(okColor);
        }
        if (cancelColor != 0) {
            vCancelButton.setTextColor(cancelColor);
        }
    }

    //set dailog ok button text
    public void setDailogOKStr(String str) {
        if (str == null) {
            return;
        }
        vOKButton.setText(str);
    }

    //set dailog Cancel button text
    public void setDailogCancelStr(String str) {
        if (str == null) {
            return;
        }
        vCancelButton.setText(str);
    }

    /**
     * 设置content的对齐方式
     */
    public void setContentGravity(int gravity) {
        vTextContent.setGravity(gravity);
    }

    /**
     * set dailog content
     */
    public void setDailogContext(String content) {
        if (content == null) {
            return;
        }
        vTextContent.setText(content);
    }

    public void setvOKBtnColor(int color) {
        vCancelButton.setTextColor(color);
    }


}
