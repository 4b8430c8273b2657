/*
 * A dialog with an optional title and a single action button. Constructor arguments are stored and
 * only applied in onCreate, which Dialog runs on first show. The button then runs the listener
 * given to setOnButtonClickListener, or dismisses the dialog when none was set before onCreate.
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

/**
 * 
 * 自定义的只有确定按钮的dialog
 * 
 * @see ConfirmDialog5
 */
public class ConfirmDialog4 extends Dialog {

	private Button actionButton = null;
	private TextView titleView = null;
	private String title = null;
	private String buttonText = null;
	
	/**
	 * 点击之后任务
	 * 如果没有设置则默认为dismiss
	 */
	private View.OnClickListener clickListener;
	
	private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ConfirmDialog4.this.dismiss();
		}
	};
	
	public ConfirmDialog4(Context context, String title, String buttonText) {
		super(context, 2131427786);
		
		this.title = title;
		this.buttonText = buttonText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(2130969647);
		
		titleView = (TextView) this.findViewById(2131755431);
		actionButton = (Button) this.findViewById(2131756927);
		
		// A null title hides the title view entirely.
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// A null button text keeps whatever label the layout gives the button.
		if (buttonText != null) {
			actionButton.setText(buttonText);
			actionButton.setGravity(Gravity.CENTER);
		}
		
		if (this.clickListener != null) {
			actionButton.setOnClickListener(this.clickListener);
		} else {
			actionButton.setOnClickListener(this.dismissListener);
		}
	}
	
	/**
	 * Needs titleView, which is only found in onCreate; called earlier, this fails on a null
	 * field, as setButtonTextColor does.
	 */
	public void setTitleGravity(int gravity) {
		this.titleView.setGravity(gravity);
	}
	
	public void setButtonTextColor(int color){
		this.actionButton.setTextColor(color);
	}
	
	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}
}
