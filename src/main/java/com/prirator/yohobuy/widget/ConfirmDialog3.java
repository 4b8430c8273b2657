/*
 * A two-button confirm dialog whose views are inflated in the constructor, so the text setters and
 * getters work before show(). No click listeners are attached here; callers wire them through the
 * button getters.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog3 extends Dialog {

	private View contentView;
	
	private TextView titleView;
	private TextView messageView;
	
	private Button leftButton;
	private Button rightButton;
	
	public ConfirmDialog3(Context context, int theme) {
		super(context, theme);
		
		// Runs during construction, so the view fields are set before any caller gets the dialog.
		this.initView(context);
	}
	
	@SuppressLint("InflateParams")
	private void initView(Context context) {
		// Inflated without a parent, so root layout attributes from the XML are not applied; the
		// lint warning for that is suppressed above.
		this.contentView = LayoutInflater.from(context).inflate(2130968864, null);
		
		this.titleView = (TextView) contentView.findViewById(2131755363);
		this.messageView = (TextView) contentView.findViewById(2131755364);
		
		this.leftButton = (Button) contentView.findViewById(2131755365);
		this.rightButton = (Button) contentView.findViewById(2131755366);
		
		this.setContentView(contentView);
	}
	
	public void setTitleText(String strTitle){
		titleView.setText(strTitle);
	}
	
	public void setMessageText(String msg){
		messageView.setText(msg);
	}
	
	public Button getLeftButton(){
		return this.leftButton;
	}
	
	public Button getRightButton(){
		return this.rightButton;
	}
	
	public TextView getMessageView(){
		return messageView;
	}

	public TextView getTitleView(){
		return titleView;
	}
}
