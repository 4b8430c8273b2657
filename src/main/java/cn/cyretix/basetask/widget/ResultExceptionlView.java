/*
 * A vertical, centered error-state view inflated from a layout, with a tip image, a tip text and a
 * retry button. When a request object is attached, pressing the button clears every child of the
 * parent layout and asks the request to fetch the data again. Display options can be given in a
 * constructor or set later.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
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

import cn.cyretix.basetask.HttpTaskRequest;


public class ResultExceptionlView extends LinearLayout {

	private Button vAgainBtn;
	private TextView vTextTips;
	private ImageView vImgTips;
	private HttpTaskRequest mHttpTaskRequest;

	private StateViewDisplayOptions mOptions;

	public ResultExceptionlView(Context context) {
		super(context);
		init();
	}

	public ResultExceptionlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultExceptionlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ResultExceptionlView(Context context, StateViewDisplayOptions options) {
		super(context);
		this.mOptions = options;
		init();
	}

	private boolean isCustomBtnFunction() {
		// True only when options are set and they either flag a custom exception button, give a
		// nonzero button text resource, or give a non-empty button text.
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
		setOrientation(VERTICAL);
		setGravity((Gravity.CENTER));
		inflate(getContext(), R.layout.view_status_normal_exception, this);

		vAgainBtn = (Button) findViewById(R.id.exception_button_againBtn);
		vTextTips = (TextView) findViewById(R.id.exceptionStateView_textView_failTips);
		vImgTips = (ImageView) findViewById(R.id.exceptionStateView_imageView_failImgTips);
		vAgainBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without an attached request, a click does nothing. The parent must be a
				// LinearLayout or the cast throws ClassCastException. Removing all of its children
				// also takes this view out before the retry starts.
				if (mHttpTaskRequest != null) {
					((LinearLayout) getParent()).removeAllViews();
					mHttpTaskRequest.doAgaginObtainData();
				}
			}
		});
	}

	public void setHttpTaskRequest(HttpTaskRequest request) {
		mHttpTaskRequest = request;
	}

	/**
	 * 设置失败图片提示
	 * 
	 */
	public void setImgTips(int failImgTipsResId) {
		vImgTips.setImageResource(failImgTipsResId);
	}

	public void setImgTips(Drawable failImgTips) {
		// A null drawable leaves the current image unchanged, and setTxtTips skips a null string
		// the same way.
		if (failImgTips != null) {
			vImgTips.setImageDrawable(failImgTips);
		}
	}

	public void setOptions(StateViewDisplayOptions options) {
		this.mOptions = options;
	}

	public void setTxtRes(int failTxtTipsResId) {
		vTextTips.setText(failTxtTipsResId);
	}

	/**
	 * 设置失败文字提示
	 * 
	 */
	public void setTxtTips(String failTxtTips) {
		if (failTxtTips != null) {
			vTextTips.setText(failTxtTips);
		}
	}

	/**
	 * @param vAgainBtn
	 *            the vAgainBtn to set
	 */
	public void setvAgainBtn(Button vAgainBtn) {
		// The click listener set in init stays on the old button and is not moved to the one
		// passed in.
		this.vAgainBtn = vAgainBtn;
	}
}
