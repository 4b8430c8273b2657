/*
 * A dialog that shows a message and, once a progress value is set, a percentage text. Both
 * constructors inflate one layout and keep its two text views for the setters to update.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


public class LoadingDialog extends Dialog {

	private View view;
	private TextView message;
	private TextView progress;

	public LoadingDialog(Context context) {
		super(context);
		initView(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout, null);
		message = (TextView) view.findViewById(R.id.message);
		progress = (TextView) view.findViewById(R.id.progress);
		setContentView(view);
	}

	public void setMessage(String message) {
		// Each call also stops a touch outside the dialog from cancelling it, whatever the message
		// is.
		setCanceledOnTouchOutside(false);
		this.message.setText(message);
	}

	public void setProgress(int progress) {
		// The progress text is shown only once it has been GONE. A value of 45 displays as "45 %".
		if (this.progress.getVisibility() == View.GONE) {
			this.progress.setVisibility(View.VISIBLE);
		}
		this.progress.setText(progress + " %");
	}
}
