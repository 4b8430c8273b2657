/*
 * Shows a themed dialog in one of two forms: a looping loading image, or no image with automatic
 * dismissal after 2500 ms. Two main-thread handlers drive it: one steps the loading frames every
 * 60 ms, the other dismisses the dialog. dismiss, onStop and onContentChanged clear pending
 * messages, and most public calls swallow exceptions.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;

import unnamed.LoadingFrames;
import cn.cyretix.util.Logger;

public class StateDialog extends Dialog {
	private StateOptions options;
	private final int dismissDelay = 2500;
	private float animationAngle;
	protected ImageView imageView;

	@SuppressLint("HandlerLeak")
	private Handler dismissHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				StateDialog.this.dismiss();
			} catch (IllegalArgumentException e) {
				Logger.log("StateDialog", "当前Activity已经finish，dismiss dialog 发生错误");
			}
		}
	};

	protected Handler animationHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The progress value rises by 0.1 per tick and returns to 0 once past 2.6, so one
			// cycle is roughly 26 ticks, around 1.6 s at 60 ms each. Each frame schedules the
			// next, so the loop runs until message 0 is removed.
			animationAngle += 0.1f;
			if (animationAngle > 2.6) {
				animationAngle = 0;
			}
			imageView.setImageResource(LoadingFrames
					.frameForProgress(PullToRefreshBase.mGender.ordinal(), animationAngle));
			animationHandler.sendEmptyMessageDelayed(0, 60);
		}
	};

	public StateDialog(Context context, int theme, StateOptions options) {
		super(context, theme);

		this.options = options;
	}

	/** The form HttpTaskRequest builds it in, with its display options. */
	public StateDialog(Context context, int theme, StateViewDisplayOptions options) {
		// Only the theme is applied here; the options field is left as it was.
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.view_dialog_state);
		imageView = (ImageView) findViewById(R.id.dialogState_ImageView_imageYohoBuy);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		dismissHandler.removeMessages(0);
		this.dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			dismissHandler.removeMessages(0);
			this.dismiss();
		} catch (Exception e) {

		}

	}

	@Override
	public void dismiss() {
		try {
			// The frame messages are removed first, so the loop stops even if the dismiss itself
			// throws.
			animationHandler.removeMessages(0);
			super.dismiss();
		} catch (Exception e) {

		}
	}

	public void showLoading() {
		try {
			// show runs first because imageView is found in onCreate, which the first show
			// triggers.
			super.show();
			imageView.setVisibility(View.VISIBLE);
			animationHandler.removeMessages(0);
			// Clearing pending frames first keeps a single loop running after repeated calls.
			animationHandler.sendEmptyMessage(0);
		} catch (Exception e) {

		}
	}

	public void showText() {
		try {
			super.show();
			imageView.setVisibility(View.GONE);
			// Each call queues another delayed dismiss without clearing earlier ones.
			dismissHandler.sendEmptyMessageDelayed(0, dismissDelay);
		} catch (Exception e) {

		}
	}

	public void showMessage(String message) {
		try {
			super.show();
			imageView.setVisibility(View.GONE);
			dismissHandler.sendEmptyMessageDelayed(0, dismissDelay);

		} catch (Exception e) {

		}
	}

	public void showQuickMessage() {
		try {
			super.show();
			imageView.setVisibility(View.GONE);
			dismissHandler.sendEmptyMessageDelayed(0, dismissDelay);
		} catch (Exception e) {

		}
	}

	// The names HttpTaskRequest calls the text states by.

	public void showErrorNetWork() {
		showText();
	}

	public void showResultFailView(String message) {
		showMessage(message);
	}

	public void showSuccess() {
		showText();
	}
}
