/*
 * Shows the empty-result state: a tip text, a tip image and an optional retry button. setOptions
 * copies values from a StateOptions into these views at once, so it must be called again to apply
 * new options. The button calls the task's invalidNetworkResult if a task is set. Unlike the other
 * state views, it leaves its parent container untouched.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.HttpStateTask;

/**
 * 请求接口成功,状态却返回查询不出内容的时候显示
 */
public class NoDataView extends LinearLayout {
	private TextView tipsText; // 提示文字
	private ImageView tipsImage; // 提示图片
	private Button againButton; // 提示按钮
	private HttpStateTask request;

	public NoDataView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_result_no_data, this);
		tipsText = (TextView) findViewById(R.id.stateViewNoData_textView_txtTips);
		tipsImage = (ImageView) findViewById(R.id.stateViewNoData_imageView_imgTips);
		againButton = (Button) findViewById(R.id.stateViewNoData_button_againBtn);
		againButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (request != null) {
					request.invalidNetworkResult();
				}
			}
		});
	}

	/** 设置任务请求对象 */
	public void setHttpTaskRequest(HttpStateTask request) {
		this.request = request;
	}

	/** 设置配置信息 */
	public void setOptions(StateOptions options) {

		// options must not be null. A resource id of 0 means unset, so a string or drawable is
		// used only when the matching resource is 0.
		int tipsResId = options.getTipsTextRes();
		String tipsText = options.getTipsText();
		int tipsImageResId = options.getTipsImageRes();
		Drawable tipsImageDrawable = options.getTipsDrawable();
		if (tipsResId != 0) {
			setTxt(tipsResId);
		} else if (!TextUtils.isEmpty(tipsText)) {
			setTxt(tipsText);
		}
		if (tipsImageResId != 0) {
			setImgTips(tipsImageResId);
		} else if (tipsImageDrawable != null) {
			setImgTips(tipsImageDrawable);
		}

		// This second pass runs after the first and overrides it wherever a value is set. For
		// example, with tipsTextRes set and altTipsText "No orders", the text ends as "No orders".
		// getCornerRes returns the id given to the Builder's setCornerRes.
		int resId = options.getAltTextRes();
		String text = options.getAltTipsText();
		int imageResId = options.getCornerRes();
		Drawable drawable = options.getBgDrawable();
		boolean show = options.isShowButton();
		int btnresId = options.getBtnTextRes();
		String textButton = options.getBtnText();
		if (resId != 0) {
			setTxt(resId);
		} else if (!TextUtils.isEmpty(text)) {
			setTxt(text);
		}
		if (imageResId != 0) {
			setImgTips(imageResId);
		} else if (drawable != null) {
			setImgTips(drawable);
		}
		// showButton defaults to false in the Builder, so the button is GONE unless it was set.
		againButton.setVisibility(show ? View.VISIBLE : View.GONE);
		if (btnresId != 0) {
			setBtnTxt(btnresId);
		} else if (textButton != null) {
			setBtnTxt(textButton);
		}
	}

	/** 说明文字 */
	public void setTxt(String text) {
		if (text != null) {
			tipsText.setText(text);
		}
	}

	/** 说明文字 */
	public void setTxt(int resId) {
		tipsText.setText(resId);
	}

	/** 按钮文字 */
	public void setBtnTxt(String text) {
		if (text != null) {
			againButton.setText(text);
		}
	}

	/** 按钮文字 */
	public void setBtnTxt(int resId) {
		againButton.setText(resId);
	}

	/** 提示图标 */
	public void setImgTips(int resId) {
		tipsImage.setImageResource(resId);
	}

	/** 提示图标 */
	public void setImgTips(Drawable dr) {
		if (dr != null) {
			tipsImage.setImageDrawable(dr);
		}
	}

}
