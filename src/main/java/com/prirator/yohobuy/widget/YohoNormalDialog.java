/*
 * A general prompt dialog with an optional title, HTML content, a time line, a custom view, a
 * password input and up to two buttons. Every constructor leads into the seven-argument one, which
 * only stores values. onCreate inflates the layout and sets each view's visibility from those
 * values, so constructor values shape the layout while later setters only change views that
 * already exist. A null button text removes that button, and show() then hides the line between
 * the buttons. A button without a caller listener dismisses the dialog.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.utils.StringUtil;

import unnamed.SystemUtils;

public class YohoNormalDialog extends Dialog {
	
	/**
	 * Reads the password input, which is shown only in match-password mode. Views are bound in
	 * onCreate, so this works only after the dialog has been created.
	 */
	public String getMatchPwdViewData() {
		return vMatchPwdView.getText().toString();
	}

	private Button vOKButton = null;
	private Button vCancelButton = null;
	private TextView vTextTitle = null;
	private TextView vTextContent = null;
	private EditText vMatchPwdView = null;
	/**
	 * Set only by the five-argument boolean constructor. When true, the password input replaces
	 * the content text.
	 */
	private boolean isShowMatchPwdDialog = false;
	private View.OnClickListener mOkBtnClicklistener;
	private View.OnClickListener mCancelBtnClicklistener;
	private String mTitle = null;
	private RelativeLayout vView = null;
	private View vCustomView = null;
	private String mContent = null;
	private String mOKButtonText = null;
	private String mCancelButtonText = null;
	private TextView vTimeText = null;
	private String timeStr = null;
	private Context mContext;
	private LinearLayout vLinlayout;
	public TextView getvTextContent() {
		return vTextContent;
	}

	private TextView vBottomTipsView;
	

	public YohoNormalDialog(Context context, String content,
                            String okButtonText, String cancelButtonText) {
		this(context, null, content, okButtonText, cancelButtonText);
	}

	public YohoNormalDialog(Context context, String title,
                            String content, String okButtonText, String cancelButtonText) {
		this(context, title, content, null, okButtonText, cancelButtonText, null);
	}

	public YohoNormalDialog(Context context, String title, View customView, String okButtonText, String cancelButtonText) {
		this(context, title, null, customView, okButtonText, cancelButtonText);
	}

	public YohoNormalDialog(Context context, String title,
                            String content, View customView, String okButtonText, String cancelButtonText) {
		this(context, title, content, customView, okButtonText, cancelButtonText, null);
	}

	/**
	 * Delegates with a null title, then turns on match-password mode before onCreate reads it.
	 */
	public YohoNormalDialog(Context context, String content,
			String okButtonText, String cancelButtonText, boolean isShowMatchPwdDialog) {
		this(context, null, content, okButtonText, cancelButtonText);
		this.isShowMatchPwdDialog = isShowMatchPwdDialog;
	}

	public YohoNormalDialog(Context context, String title,
                            String content, String okButtonText, String cancelButtonText, String timeStr) {
		// Empty button texts become null here, so "" hides a button just as null does in the other
		// constructors.
		this(context, title, content, null, StringUtil.isEmpty(okButtonText)?null:okButtonText, StringUtil.isEmpty(cancelButtonText)?null:cancelButtonText, timeStr);
	}

	public YohoNormalDialog(Context context, String title,
                            String content, View customView, String okButtonText, String cancelButtonText,
                            String timeStr) {
		super(context, R.style.publicdialog);
		this.mContext = context;
		mTitle = title;
		mContent = content;
		vCustomView = customView;
		mOKButtonText = okButtonText;
		mCancelButtonText = cancelButtonText;
		this.timeStr = timeStr;
	}

	/**
	 * Sets plain text, unlike onCreate and setDailogContext, which parse the string as HTML.
	 */
	public void setContent(String string) {
		vTextContent.setText(string);
	}

	public void setCancelBtnClicklistener(
			View.OnClickListener cancelBtnClicklistener) {
		mCancelBtnClicklistener = cancelBtnClicklistener;
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		vTextContent.setPadding(left, top, right, bottom);
	}

	/**
	 * The size is read in scaled pixels (sp).
	 */
	public void setContentTextsize(int size) {
		vTextContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setContentGravity(int gravity) {
		vTextContent.setGravity(gravity);
		// The password input takes the gravity only when it is the visible field.
		if (isShowMatchPwdDialog) {
			vMatchPwdView.setGravity(gravity);
		}
	}

	/**
	 * Listeners are read only in onCreate, so this and setCancelBtnClicklistener must be called
	 * before the first show() to take effect.
	 */
	public void setOkBtnClicklistener(View.OnClickListener okBtnClicklistener) {
		mOkBtnClicklistener = okBtnClicklistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_doubledialog);

		vTextTitle = (TextView) findViewById(R.id.title);
		vView = (RelativeLayout) findViewById(R.id.view);
		vLinlayout = (LinearLayout) findViewById(R.id.layout_root);
		vTextContent = (TextView) findViewById(R.id.content);
		// Lets long content scroll inside the text view.
		vTextContent.setMovementMethod(ScrollingMovementMethod.getInstance());
		vTimeText = (TextView) findViewById(R.id.time);
		vMatchPwdView = (EditText) findViewById(R.id.match_password_view);
		vOKButton = (Button) findViewById(R.id.btnOK);
		vCancelButton = (Button) findViewById(R.id.btncancel);
		splitLine = findViewById(R.id.line);
		vBottomTipsView = (TextView) findViewById(R.id.associate_dialog_bottom_tips);
		
		if (mTitle != null) {
			vTextTitle.setVisibility(View.VISIBLE);
			vTextTitle.setText(mTitle);
		} else {
			vTextTitle.setVisibility(View.GONE);
		}
		if (mContent != null) {
			vTextContent.setText(Html.fromHtml(mContent));
		} else {
			vTextContent.setVisibility(View.GONE);
		}

		if (StringUtil.isEmpty(timeStr)) {
			vTimeText.setVisibility(View.GONE);
		} else {
			// When a time line is shown, the content is centred above it.
			vTextContent.setGravity(Gravity.CENTER);
			vTimeText.setVisibility(View.VISIBLE);
			vTimeText.setText(timeStr);
		}
		
		// Runs after the content check, so it decides the content view's final visibility: hidden
		// in match-password mode and visible otherwise.
		if (isShowMatchPwdDialog) {
			vTextContent.setVisibility(View.GONE);
			vMatchPwdView.setVisibility(View.VISIBLE);
		} else {
			vTextContent.setVisibility(View.VISIBLE);
			vMatchPwdView.setVisibility(View.GONE);
		}

		// Replaces anything already in the container with the custom view. It also left-aligns the
		// title with 32dp side padding and 16dp top and bottom padding, and recolours the OK
		// button.
		if (vCustomView != null) {
			vView.setVisibility(View.VISIBLE);
			vView.removeAllViews();
			vView.addView(vCustomView);
			vTextTitle.setGravity(Gravity.LEFT);
			int lrSpacing = SystemUtils.dp2px(mContext, 32f);
			int tbSpacing = SystemUtils.dp2px(mContext, 16f);
			vTextTitle.setPadding(lrSpacing, tbSpacing, 0, tbSpacing);
			vOKButton.setTextColor(mContext.getResources().getColor(R.color.btn_down));
		} else {
			vView.setVisibility(View.GONE);
		}
		
		if (mOKButtonText != null) {
			vOKButton.setText(mOKButtonText);
			vOKButton.setGravity(Gravity.CENTER);
		} else {
			// Without an OK button, the root is fixed at 270dp wide and the content gets 12 by 20
			// pixel padding.
			int deviceWidth = SystemUtils.dp2px(mContext, 270f);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(deviceWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			vLinlayout.setLayoutParams(params);
			vTextContent.setPadding(12, 20, 12, 20);
			vOKButton.setVisibility(View.GONE);
		}
		
		if (mCancelButtonText != null) {
			vCancelButton.setText(mCancelButtonText);
			vCancelButton.setGravity(Gravity.CENTER);
		} else {
			vCancelButton.setVisibility(View.GONE);
		}
		if (mOkBtnClicklistener != null) {
			vOKButton.setOnClickListener(mOkBtnClicklistener);
		}else {
			vOKButton.setOnClickListener(buttonDefaultClick);
		}
		if (mCancelBtnClicklistener != null) {
			vCancelButton.setOnClickListener(mCancelBtnClicklistener);
		}else {
			vCancelButton.setOnClickListener(buttonDefaultClick);
		}
	}
	
	private View splitLine;

	/**
	 * The split line between the buttons stays only when both buttons are shown. isShown needs the
	 * window attached, which super.show() has done first.
	 */
	@Override
	public void show() {
		super.show();
		if (vOKButton.isShown() && vCancelButton.isShown()) {
			return;
		}
		splitLine.setVisibility(View.GONE);
	}
	
	private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};

	/**
	 * These setters ignore null and need onCreate to have run, since the views are bound there.
	 */
	public void setDailogOKStr(String OKStr) {
		if (OKStr != null) {
			vOKButton.setText(OKStr);
		}
	}

	public void setDailogCancelStr(String cancelStr) {
		if (cancelStr != null) {
			vCancelButton.setText(cancelStr);
		}
	}

	public void setDailogTitle(String title) {
		if (title != null) {
			vTextTitle.setText(title);
		}
	}

	public void setDailogContext(String contextStr) {
		if (contextStr != null) {
			vTextContent.setText(Html.fromHtml(contextStr));
		}
	}
	
	public void setvOKBtnColor(int color){
		vCancelButton.setTextColor(color);
	}
	public void setvTextContentGravity(int gravity){
		vTextContent.setGravity(gravity);
	}
    public void setTipsViewContent(String content){
    	vBottomTipsView.setText(content);
    }
    
    public void setTipsViewShow(){
    	vBottomTipsView.setVisibility(View.VISIBLE);
    }

	/**
	 * A zero resource id leaves that button's background unchanged.
	 */
	public void setBtnBackground(int okBg, int cancelBg){
		if (vOKButton != null && okBg != 0) vOKButton.setBackgroundResource(okBg);
		if (vCancelButton != null && cancelBg != 0) vCancelButton.setBackgroundResource(cancelBg);
	}

	public void setBtnColor(int btnColor){
		if (vOKButton != null) vOKButton.setTextColor(btnColor);
		if (vCancelButton != null) vCancelButton.setTextColor(btnColor);
	}

	/**
	 * Zero means keep that button's current colour, so fully transparent black cannot be set
	 * through this method.
	 */
	public void setBtnColor(int okColor, int cancelColor){
		if (okColor != 0)vOKButton.setTextColor(okColor);
		if (cancelColor != 0) vCancelButton.setTextColor(cancelColor);
	}

	@Override
	protected void onStop() {

	}
}
