/*
 * A one-button dialog that shows a text and an OK button. The text, the button label and the click
 * listener are stored first and applied in onCreate, when the layout is inflated. Without a caller
 * listener the button just dismisses the dialog.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;

public class YohoCopyDialog extends Dialog {
	private Button vOKButton = null;
	private TextView vTextContent = null;
	private View.OnClickListener mOkBtnClicklistener;
	private String mContent = null;
	private String mOKButtonText = null;
	private Context mContext;

	public YohoCopyDialog(Context context, String content, String buttontext) {
		super(context, R.style.publicdialog);
		mContent = content;
		mOKButtonText = buttontext;
	}

	/**
	 * vTextContent is assigned only in onCreate, so this and the other view setters work only
	 * after the dialog has been created, for example after show().
	 */
	public void setContent(String content) {
		vTextContent.setText(content);
	}
	
	public void setContentGravity(int gravity) {
		vTextContent.setGravity(gravity);
	}

	public void setOKButtonColor(int color) {
		vOKButton.setTextColor(color);
	}
	
	/**
	 * The listener is read only in onCreate, so it must be set before the dialog is first shown to
	 * take effect.
	 */
	public void setOkBtnClicklistener(
			View.OnClickListener okBtnClicklistener) {
		mOkBtnClicklistener = okBtnClicklistener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yoho_copy_dialog);

		vTextContent = (TextView) findViewById(R.id.content);
		vOKButton = (Button) findViewById(R.id.btnOK);

		if (mContent != null) {
			vTextContent.setText(mContent);
		} else {
			// A null content hides the text view rather than showing it empty.
			vTextContent.setVisibility(View.GONE);
		}
		if (mOKButtonText != null) {
			vOKButton.setText(mOKButtonText);
			vOKButton.setGravity(Gravity.CENTER);
		}
		if (mOkBtnClicklistener != null) {
			vOKButton.setOnClickListener(mOkBtnClicklistener);
		}else{
			vOKButton.setOnClickListener(buttonDefaultClick);
		}

	}
	
	private View.OnClickListener buttonDefaultClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
