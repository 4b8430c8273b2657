/*
 * Wraps a Dialog around an inflated progress layout that has a message line and a percentage line.
 * setMessage also keeps the dialog open when the user touches outside it, and the first call to
 * setProgress makes the percentage text visible.
 */
package com.cyretix.basetask.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {

	private TextView message;
	private TextView progress;
	private View view;

	public LoadingDialog(final Context context) {
		super(context);
		initView(context);

	}

	public LoadingDialog(final Context context, final int theme) {
		super(context, theme);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(final Context context) {
		// Inflated with no parent because the dialog supplies its own window; setContentView then
		// attaches the view.
		view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout, null);
		message = (TextView) view.findViewById(R.id.message);
		progress = (TextView) view.findViewById(R.id.progress);
		setContentView(view);
	}

	public void setMessage(final String tips) {
		setCanceledOnTouchOutside(false); // 模态窗口
		message.setText(tips);
	}

	public void setProgress(final int progress) {
		if (this.progress.getVisibility() == View.GONE) {
			this.progress.setVisibility(View.VISIBLE);
		}
		// For example, 45 becomes "45 %"; the value is neither clamped nor checked.
		this.progress.setText(progress + " %");
	}

}
