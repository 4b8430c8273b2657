/*
 * Shows the error state: a centred vertical layout with a tip text, an image and a retry button.
 * Callers set the message and image through the setters and register an HttpTaskRequest. A retry
 * click empties the parent container and then asks that request to fetch again. Options are only
 * stored here, and only isCustomBtnFunction reads them.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretix.basetask.HttpTaskRequest;

import com.prirator.R;

/**
 * @description 视图数据异常视图
 */
public class ResultExceptionlView extends LinearLayout {

	private ImageView vImgTips;
	private TextView vTextTips;
	private Button vAgainBtn;
	HttpTaskRequest mHttpTaskRequest;
	private StateViewDisplayOptions mOptions;

	public ResultExceptionlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResultExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultExceptionlView(Context context) {
		super(context);
		init();
	}

	public ResultExceptionlView(Context context, StateViewDisplayOptions options) {
		super(context);
		mOptions = options;
		init();
	}

	/**
	 * @return 
	 * 		是否自定义了处理异常按钮的内容
	 */
	private boolean isCustomBtnFunction() {
		// True only when options are set and at least one of these holds: the custom-button flag
		// is on, the button text resource is nonzero, or the button text is non-empty. With null
		// options it is false.
		return mOptions != null
				&& (mOptions.isCustomDoSomethingByExceptionBtn() || mOptions.getTipsResOnDoSomethingBtn() != 0 || !TextUtils
						.isEmpty(mOptions.getTipsOnDoSomethingBtn()));
	}

	/**
	 * @return the vAgainBtn
	 */
	public Button getvAgainBtn() {
		return vAgainBtn;
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_exception, this);
		vAgainBtn = (Button) findViewById(R.id.exception_button_againBtn);
		vTextTips = (TextView) findViewById(R.id.exceptionStateView_textView_failTips);
		vImgTips = (ImageView) findViewById(R.id.exceptionStateView_imageView_failImgTips);
		vAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Without a request the click is ignored. The parent must be a LinearLayout, as
				// NormalStateView's container is, and it is emptied before the fetch starts.
				if (null != mHttpTaskRequest) {
					((LinearLayout) getParent()).removeAllViews();
					mHttpTaskRequest.doAgaginObtainData();
				}
			}
		});

	}

	/**
	 * @param mHttpTaskRequest
	 *            the mHttpTaskRequest to set
	 */
	public void setHttpTaskRequest(HttpTaskRequest mHttpTaskRequest) {
		this.mHttpTaskRequest = mHttpTaskRequest;
	}

	public void setTxtRes(int txtResID) {
		vTextTips.setText(txtResID);
	}

	public void setTxtTips(String tips) {
		// Null keeps the current text; an empty string clears it.
		if (tips != null)
			vTextTips.setText(tips);
	}

	public void setImgTips(int drawableResId) {
		vImgTips.setImageResource(drawableResId);
	}

	public void setImgTips(Drawable drawable) {
		// Null keeps the current image, whereas the resource-id overload passes any id on.
		if (drawable != null)
			vImgTips.setImageDrawable(drawable);
	}

	/**
	 * @param vAgainBtn
	 *            the vAgainBtn to set
	 */
	public void setvAgainBtn(Button vAgainBtn) {
		// Replaces only the reference; the button in the inflated layout keeps its listener and
		// stays on screen.
		this.vAgainBtn = vAgainBtn;
	}

	/**
	 * @param mOptions
	 *            the mOptions to set
	 */
	public void setOptions(StateViewDisplayOptions mOptions) {
		this.mOptions = mOptions;
	}
 

}
