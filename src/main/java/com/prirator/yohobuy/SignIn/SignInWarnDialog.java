/*
 * Shows a small warning dialog with an optional title, an optional message and an OK button that
 * closes it. The constructor stores the two texts and applies the publicdialog style. onCreate
 * inflates the layout, hides the title or message view when its text is null, and makes the button
 * dismiss the dialog.
 */
package com.prirator.yohobuy.SignIn;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.R;

public class SignInWarnDialog extends Dialog {
	private Context mContext;
	private Button vOKButton = null;
	private TextView vTextTitle = null;
	private TextView vTextContent = null;
	private String mTitle = null;
	private String mContent = null;

	public SignInWarnDialog(Context context, String title, String content) {
		super(context, R.style.publicdialog);
		mContext = context;
		this.mTitle = title;
		this.mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.signin_warn_dialog);

		vTextTitle = (TextView) findViewById(R.id.title);
		vTextContent = (TextView) findViewById(R.id.content);
		vOKButton = (Button) findViewById(R.id.btnOK);
		// A null title hides the view entirely rather than leaving an empty line; an empty string
		// still shows it.
		if (mTitle != null) {
			vTextTitle.setVisibility(View.VISIBLE);
			vTextTitle.setText(mTitle);
		} else {
			vTextTitle.setVisibility(View.GONE);
		}
		if (mContent != null) {
			vTextContent.setText(mContent);
		} else {
			vTextContent.setVisibility(View.GONE);
		}
		vOKButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SignInWarnDialog.this.dismiss();
			}
		});

	}
}
