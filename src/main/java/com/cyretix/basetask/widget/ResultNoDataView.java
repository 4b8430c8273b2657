/*
 * Shows the no-data state with a tip text, an image and an action button. setOptions copies text,
 * image and button settings from a StateViewDisplayOptions into the widgets at the moment it is
 * called. Later changes to that options object therefore do not appear until setOptions is called
 * again. The button calls doSomething on the registered HttpTaskRequest instead of a new fetch,
 * and it leaves the container as it is.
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
 * @description 无数据状态视图
 */
public class ResultNoDataView extends LinearLayout {

	private ImageView vImgTips;
	private TextView vTextTips;
	private Button vAgainBtn;
	HttpTaskRequest mHttpTaskRequest;

	public ResultNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultNoDataView(Context context) {
		super(context);
		init();
	}

	public ResultNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		 
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_result_no_data, this);
		// 无数据提示文字或图片
		vTextTips = (TextView) findViewById(R.id.stateViewNoData_textView_txtTips);
		vImgTips = (ImageView) findViewById(R.id.stateViewNoData_imageView_imgTips);
		vAgainBtn = (Button) findViewById(R.id.stateViewNoData_button_againBtn);
		vAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mHttpTaskRequest) {
					// Nothing happens until setHttpTaskRequest supplies a request.
					mHttpTaskRequest.doSomething();
				}
			}
		});
	}

	public void setBtnTxt(int resId) {
		vAgainBtn.setText(resId);
	}

	public void setBtnTxt(String txt) {
		// Null keeps the current label.
		if (txt != null)
			vAgainBtn.setText(txt);
	}

	/**
	 * @param mHttpTaskRequest
	 *            the mHttpTaskRequest to set
	 */
	public void setHttpTaskRequest(HttpTaskRequest mHttpTaskRequest) {
		this.mHttpTaskRequest = mHttpTaskRequest;
	}

	public void setImgTips(int drawableResId) {
		vImgTips.setImageResource(drawableResId);
	}

	public void setImgTips(Drawable drawable) {
		if (drawable != null)
			vImgTips.setImageDrawable(drawable);
	}

	/**
	 * @param options
	 *            the options to set
	 */
	public void setOptions(StateViewDisplayOptions options) {
		// options must not be null, because every getter is called on it without a check;
		// NormalStateView drops nulls before forwarding them here.
		int tipsResOnFail = options.getTipsResOnFail();
		String tipsOnFail = options.getTipsOnFail();
		int imgResOnFail = options.getImageResOnFail();
		Drawable imgOnFail = options.getImageOnFail();

		if (tipsResOnFail != 0) {
			setTxt(tipsResOnFail);
		} else if (!TextUtils.isEmpty(tipsOnFail)) {
			setTxt(tipsOnFail);
		}
		if (imgResOnFail != 0) {
			setImgTips(imgResOnFail);
		} else if (imgOnFail != null) {
			setImgTips(imgOnFail);
		}

		// The no-data values are applied after the failure values, so when both are set the
		// no-data text and image win. In each case a nonzero resource id beats the string or
		// drawable.
		int tipsResOnNoData = options.getTipsResOnNoData();
		String tipsOnNoData = options.getTipsOnNoData();
		int imgResOnNoData = options.getImageResOnNoData();
		Drawable imgOnNoData = options.getImageOnNoData();
		int tipsResOnDoBtn = options.getTipsResOnDoSomethingBtn();
		String tipsOnDoBtn = options.getTipsOnDoSomethingBtn();
		boolean customDoBtn = options.isCustomDoSomethingByExceptionBtn();
		if (tipsResOnNoData != 0) {
			setTxt(tipsResOnNoData);
		} else if (!TextUtils.isEmpty(tipsOnNoData)) {
			setTxt(tipsOnNoData);
		}
		if (imgResOnNoData != 0) {
			setImgTips(imgResOnNoData);
		} else if (imgOnNoData != null) {
			setImgTips(imgOnNoData);
		}
		// The button is shown only when the custom-button flag is set, but its text is applied
		// either way.
		vAgainBtn.setVisibility(customDoBtn ? View.VISIBLE : View.GONE);
		if (tipsResOnDoBtn != 0) {
			setBtnTxt(tipsResOnDoBtn);
		} else if (tipsOnDoBtn != null) {
			// Reached for any non-null string, so an empty string blanks the label.
			setBtnTxt(tipsOnDoBtn);
		}
	}

	public void setTxt(int txtResID) {
		vTextTips.setText(txtResID);
	}

	public void setTxt(String tips) {
		if (tips != null)
			vTextTips.setText(tips);
	}
}
