/*
 * A dialog built from a fixed layout with a message label and a percentage label; setMessage also
 * blocks dismissal on outside touch, and setProgress reveals the progress label the first time it
 * is called.
 */
package com.prirator.yohobuy.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;

public class MyProgressDialog extends Dialog {

	private View view;
	private TextView message;
	private TextView progress;

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	public MyProgressDialog(Context context) {
		super(context);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {

		view = LayoutInflater.from(context).inflate(
				R.layout.progress_dialog_layout, null);
		message = (TextView) view.findViewById(R.id.message);
		progress = (TextView) view.findViewById(R.id.progress);
		setContentView(view);

	}

	/**
	 * 设置加载进度条上的提示信息
	 */
	public void setMessage(String text) {
		this.setCanceledOnTouchOutside(false);
		message.setText(text);
	}

	/**
	 * 设置加载的进度
	 */
	public void setProgress(int i) {
		if (progress.getVisibility() == View.GONE)
			progress.setVisibility(View.VISIBLE);
		// An input of 45 shows "45 %"; the value is not clamped.
		progress.setText(i + " %");
	}

}
