/*
 * Shows a load-failure message with an icon and a retry button, all inflated from a layout in the
 * constructor. A click on the button does nothing until setHttpTaskRequest has given it a task.
 * Once a task is set, a click empties the parent container and then calls the task's
 * invalidNetworkResult. The text and the icon can be changed after construction through the
 * setters.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.HttpStateTask;

/**
 * 加载异常的页面控件
 */
public class ExceptionView extends LinearLayout {

	private Button againButton;
	private ImageView tipsImage;
	private TextView tipsText;

	private StateOptions options;

	private HttpStateTask request;

	public ExceptionView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_exception, this);
		againButton = (Button) findViewById(R.id.exception_button_againBtn);
		tipsText = (TextView) findViewById(R.id.exceptionStateView_textView_failTips);
		tipsImage = (ImageView) findViewById(R.id.exceptionStateView_imageView_failImgTips);
		againButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a task the click is ignored. The parent is emptied before the call, so
				// this view leaves the screen first. The cast needs the parent to be a
				// LinearLayout.
				if (request != null) {
					((LinearLayout) getParent()).removeAllViews();
					request.invalidNetworkResult();
				}
			}
		});
	}

	/** 设置状态回调控件 */
	public void setOptions(StateOptions options) {
		this.options = options;
	}

	/** 设置重试任务请求 */
	public void setHttpTaskRequest(HttpStateTask request) {
		this.request = request;
	}

	/** 说明文字 */
	public void setTxtTips(String tips) {
		// A null leaves the current text in place.
		if (tips != null) {
			tipsText.setText(tips);
		}
	}

	/** 说明文字 */
	public void setTxtRes(int resId) {
		tipsText.setText(resId);
	}

	/** 图标提示 */
	public void setImgTips(int resId) {
		tipsImage.setImageResource(resId);
	}

	/** 图标提示 */
	public void setImgTips(Drawable dr) {
		if (dr != null) {
			tipsImage.setImageDrawable(dr);
		}
	}

	/**
	 * The click listener stays on the button found in initView; a button passed to setvAgainBtn
	 * gets no listener.
	 */
	public Button getvAgainBtn() {
		return againButton;
	}

	public void setvAgainBtn(Button vAgainBtn) {
		this.againButton = vAgainBtn;
	}
}
