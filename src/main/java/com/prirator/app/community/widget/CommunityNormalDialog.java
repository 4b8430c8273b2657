/*
 * Builds a dialog with an optional title, HTML content, custom view, time text, password field and
 * up to two buttons. The constructors only store texts and flags. onCreate inflates the layout,
 * binds the views and hides the parts whose values are null or empty. It also attaches the click
 * listeners at that point, so setOkBtnClicklistener and setCancelBtnClicklistener must be called
 * before the first show. Setters that touch views directly need onCreate to have run first, and
 * show then hides the split line unless both buttons are visible.
 */
package com.prirator.app.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.app.community.util.StringUtils;

import unnamed.SystemUtils;

public class CommunityNormalDialog extends Dialog {
    private View vCustomView;
    /**
     * Password mode shows an EditText in place of the content; read its text with
     * getMatchPwdViewData.
     */
    private boolean isShowMatchPwdDialog = false;
    private String mTitle;
    private String mContent;
    private String mOKButtonText;
    private String mCancelButtonText;

    private Button vOKButton = null;
    private Button vCancelButton = null;
    private TextView vTextTitle = null;
    private RelativeLayout vView = null;
    private TextView vTextContent = null;
    private EditText vMatchPwdView = null;
    private LinearLayout vLinlayout;
    private View splitLine;
    private TextView vBottomTipsView;

    /**
     * Read only in onCreate; when null, the button just dismisses the dialog.
     */
    private android.view.View.OnClickListener mOkBtnClicklistener;
    private android.view.View.OnClickListener mCancelBtnClicklistener;
    private Context mContext;
    private TextView vTimeText;
    private String timeStr;


    public CommunityNormalDialog(Context context, String title, View CustomView, String OKButtonText,
            String CancelButtonText) {
        this(context, title, null, CustomView, OKButtonText, CancelButtonText);
    }

    public CommunityNormalDialog(Context context, String title, String content, View CustomView, String OKButtonText,
            String CancelButtonText) {
        this(context, title, content, CustomView, OKButtonText, CancelButtonText, null);
    }

    /**
     * Every other constructor ends here; a null OK or cancel text makes onCreate hide that button.
     */
    public CommunityNormalDialog(Context context, String title, String content, View CustomView, String OKButtonText,
            String CancelButtonText, String timeStr) {
        super(context, R.style.community_publicdialog);
        mContext = context;
        mTitle = title;
        mContent = content;
        vCustomView = CustomView;
        mOKButtonText = OKButtonText;
        mCancelButtonText = CancelButtonText;
        this.timeStr = timeStr;

    }

    /**
     * Passes its arguments to the five-string constructor one place later. No title is shown,
     * title becomes the content, content becomes the OK text and okButtonText becomes the cancel
     * text.
     */
    public CommunityNormalDialog(Context context, String title, String content, String okButtonText) {
        this(context, null, title, content, okButtonText);
    }

    public CommunityNormalDialog(Context context, String title, String content, String okButtonText,
            String cancelButtonText) {
        this(context, title, content, null, okButtonText, cancelButtonText,null);
    }
    /**
     * Empty button texts become null, so onCreate hides those buttons instead of showing blank
     * ones.
     */
    public CommunityNormalDialog(Context context, String title, String content, String okButtonText,
            String cancelButtonText, String timeStr) {
        this(context, title, content, null, TextUtils.isEmpty(okButtonText)?null:okButtonText, TextUtils.isEmpty(cancelButtonText)?null:cancelButtonText,timeStr);
    }

    /**
     * Uses the same shifted mapping as the four-string constructor, then turns on password mode
     * before onCreate reads it.
     */
    public CommunityNormalDialog(Context context, String title, String content, String okButtonText,
            boolean isShowMatchPwdDialog) {
        this(context, null, title, content, okButtonText);
        this.isShowMatchPwdDialog = isShowMatchPwdDialog;
    }

    /**
     * Works only after onCreate has bound the password field.
     */
    public String getMatchPwdViewData(){
        return vMatchPwdView.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.community_view_doubledialog);
        vTextTitle = (TextView) findViewById(R.id.title);
        vView = (RelativeLayout) findViewById(R.id.view);
        vLinlayout = (LinearLayout) findViewById(R.id.layout_root);
        vTextContent = (TextView) findViewById(R.id.content);
        vTimeText = (TextView) findViewById(R.id.time);
        vMatchPwdView = (EditText) findViewById(R.id.match_password_view);
        vOKButton = (Button) findViewById(R.id.btnOK);
        vCancelButton = (Button) findViewById(R.id.btncancel);
        splitLine = findViewById(R.id.line);
        vBottomTipsView = (TextView)findViewById(R.id.associate_dialog_bottom_tips);


        if (mTitle != null) {
            vTextTitle.setVisibility(View.VISIBLE);
            vTextTitle.setText(mTitle);
        } else {
            vTextTitle.setVisibility(View.GONE);
        }

        if (mContent != null) {
            // The content is rendered from HTML with Html.fromHtml.
            vTextContent.setText(Html.fromHtml(mContent));
        } else {
            vTextContent.setVisibility(View.GONE);
        }
        // With a time string, the content is centred both ways and the time text is shown. A null
        // or empty string hides the time text.
        if(TextUtils.isEmpty(timeStr)){
            vTimeText.setVisibility(View.GONE);
        }else{
        	vTextContent.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            vTimeText.setVisibility(View.VISIBLE);
            vTimeText.setText(timeStr);
        }
        // This branch sets the content's final visibility, so in normal mode the content is shown
        // even when the null check above hid it.
        if(isShowMatchPwdDialog){
            vTextContent.setVisibility(View.GONE);
            vMatchPwdView.setVisibility(View.VISIBLE);
        }else {
            vTextContent.setVisibility(View.VISIBLE);
            vMatchPwdView.setVisibility(View.GONE);
        }
        // A custom view replaces any children of the holder. The title then aligns left, with 32dp
        // left padding and 16dp top and bottom padding.
        if (vCustomView != null) {
            vView.setVisibility(View.VISIBLE);
            vView.removeAllViews();
            vView.addView(vCustomView);
            vTextTitle.setGravity(Gravity.LEFT);
            int left = SystemUtils.dp2px(mContext, 32);
            int tbpadding = SystemUtils.dp2px(mContext, 16);
            vTextTitle.setPadding(left, tbpadding, 0, tbpadding);
            vOKButton.setTextColor(mContext.getResources().getColor(R.color.community_btn_down));
        } else {
            vView.setVisibility(View.GONE);
        }

        if (mOKButtonText != null) {
            vOKButton.setText(mOKButtonText);
            vOKButton.setGravity(Gravity.CENTER);
        } else {
            // Without an OK button, the root is fixed at 270dp wide and the content padding is
            // given in raw pixels, not dp.
            int width = SystemUtils.dp2px(mContext, 270);
            vLinlayout.setLayoutParams(new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT));
            vTextContent.setPadding(12, 20, 12, 20);
            vOKButton.setVisibility(View.GONE);
        }

        if (mCancelButtonText != null) {
            vCancelButton.setText(mCancelButtonText);
            vCancelButton.setGravity(Gravity.CENTER);
        } else {
            vCancelButton.setVisibility(View.GONE);
        }

        // Listeners set after this point are not attached; a button with no listener only
        // dismisses the dialog.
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

    public void setBtnBackground(int resIDOK, int resIDCancel) {
        // A zero resource id leaves that button's background unchanged. Before onCreate both
        // buttons are null, so nothing changes.
        if (vOKButton != null && resIDOK != 0) {
            vOKButton.setBackgroundResource(resIDOK);
        }
        if (vCancelButton != null && resIDCancel != 0) {
            vCancelButton.setBackgroundResource(resIDCancel);
        }
    }

    public void setBtnColor(int color) {
        // Both buttons get the same color; a button not yet bound is skipped.
        if (vOKButton != null) {
            vOKButton.setTextColor(color);
        }
        if (vCancelButton != null) {
            vCancelButton.setTextColor(color);
        }
    }

    public void setBtnColor(int okColor, int cancelColor) {
        // Zero means keep the current color, so fully transparent 0x00000000 cannot be set here.
        // Unlike the one-argument form, this one needs the buttons to be bound.
        if (okColor != 0) {
            vOKButton.setTextColor(okColor);
        }
        if (cancelColor != 0) {
            vCancelButton.setTextColor(cancelColor);
        }
    }

    public void setCancelBtnClicklistener(android.view.View.OnClickListener CancelBtnClicklistener) {
        this.mCancelBtnClicklistener = CancelBtnClicklistener;

    }

    public void setContent(String value) {
        vTextContent.setText(value);
    }

    public void setContentGravity(int grabity) {

        vTextContent.setGravity(grabity);
        // The password field follows the new gravity only in password mode.
        if(isShowMatchPwdDialog){
            vMatchPwdView.setGravity(grabity);
        }
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        vTextContent.setPadding(left, top, right, bottom);
    }

    public void setContentTextsize(int value) {
        // The size is taken in sp, so a value of 14 gives 14sp and scales with the system font
        // setting.
        vTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, value);
    }

    /**
     * 设置左侧按钮的字符文字
     *
     * @param str
     */
    public void setDailogCancelStr(String str) {
        // Null leaves the current text in place.
        if (str != null) {
            vCancelButton.setText(str);
        }
    }

    /**
     * 遮罩内容设置
     */
    public void setDailogContext(String str) {
        if (str != null) {
            // Parsed as HTML, like the content passed to the constructor; null leaves the text
            // unchanged.
            vTextContent.setText(Html.fromHtml(str));
        }
    }

    /**
     * 设置右侧按钮字符文字
     *
     * @param str
     */
    public void setDailogOKStr(String str) {
        if (str != null) {
            // Null leaves the current text in place.
            vOKButton.setText(str);
        }
    }

    /**
     * 遮罩标题设置
     */
    public void setDailogTitle(String str) {
        if (str != null) {
            vTextTitle.setText(str);
        }
    }

    public void setOkBtnClicklistener(android.view.View.OnClickListener OkBtnClicklistener) {
        this.mOkBtnClicklistener = OkBtnClicklistener;

    }

    public void setTipsViewContent(String tipsText){
    	// Sets the text only; call setTipsViewShow to make the tips view visible.
    	vBottomTipsView.setText(tipsText);
    }

    public void setTipsViewShow(){
        vBottomTipsView.setVisibility(View.VISIBLE);
    }
    /**
     * 设置左侧按钮字体颜色
     *
     * @param color
     */
    public void setvOKBtnColor(int color) {
        // Colors the cancel button's text, not the OK button's.
        vCancelButton.setTextColor(color);
    }


    public void setvTextContentGravity(int Gravityexp) {
        vTextContent.setGravity(Gravityexp);
    }

    public void show() {
        // super.show runs onCreate on first use, so the buttons' visibility is final before this
        // check. If either button is hidden, the divider between them is hidden too.
        super.show();
        if (!vOKButton.isShown() || !vCancelButton.isShown()) {
            splitLine.setVisibility(View.GONE);
        }
    }


    /**
     * Empty body, so Dialog's own onStop is not called.
     */
    @Override
    protected void onStop() {
    }

    /**
     * Default for both buttons when no listener was supplied before onCreate.
     */
    private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };



}
