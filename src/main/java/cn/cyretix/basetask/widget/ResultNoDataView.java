/*
 * A vertical, centered no-data view with a tip text, a tip image and an action button, filled from
 * a layout in every constructor. setOptions applies display options in a fixed order. When a
 * request is attached, the button calls the request's doSomething action instead of a retry.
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


public class ResultNoDataView extends LinearLayout {

	private Button vAgainBtn;
	private TextView vTextTips;
	private ImageView vImgTips;
	private HttpTaskRequest mHttpTaskRequest;

	public ResultNoDataView(Context context) {
		super(context);
		init();
	}

	public ResultNoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ResultNoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		inflate(getContext(), R.layout.view_status_normal_result_no_data, this);

		vTextTips = (TextView) findViewById(R.id.stateViewNoData_textView_txtTips);
		vImgTips = (ImageView) findViewById(R.id.stateViewNoData_imageView_imgTips);
		vAgainBtn = (Button) findViewById(R.id.stateViewNoData_button_againBtn);
		vAgainBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks are ignored until setHttpTaskRequest supplies a request.
				if (mHttpTaskRequest != null) {
					mHttpTaskRequest.doSomething();
				}
			}
		});
	}

	public void setBtnTxt(int txtBtnResId) {
		vAgainBtn.setText(txtBtnResId);
	}

	public void setBtnTxt(String txtBtn) {
		if (txtBtn != null) {
			vAgainBtn.setText(txtBtn);
		}
	}

	public void setHttpTaskRequest(HttpTaskRequest request) {
		mHttpTaskRequest = request;
	}

	public void setImgTips(int noDataImgTipsResId) {
		vImgTips.setImageResource(noDataImgTipsResId);
	}

	public void setImgTips(Drawable noDataImgTips) {
		if (noDataImgTips != null) {
			vImgTips.setImageDrawable(noDataImgTips);
		}
	}

	public void setOptions(StateViewDisplayOptions options) {
		// Options must not be null, or this throws NullPointerException. Failure tips are applied
		// first, and the no-data tips below overwrite them whenever set. A failure tip therefore
		// stays visible only when no no-data tip is given.
		int failTxtTipsResId = options.getTipsResOnFail();
		String failTxtTips = options.getTipsOnFail();
		int failImgTipsResId = options.getImageResOnFail();
		Drawable failImgTips = options.getImageOnFail();

		// A nonzero resource id takes priority over the string. With resource 0 and the text
		// "Empty", the string is used. With resource 0 and an empty string, the text is left
		// unchanged.
		if (failTxtTipsResId != 0) {
			setTxt(failTxtTipsResId);
		} else if (!TextUtils.isEmpty(failTxtTips)) {
			setTxt(failTxtTips);
		}

		if (failImgTipsResId != 0) {
			setImgTips(failImgTipsResId);
		} else if (failImgTips != null) {
			setImgTips(failImgTips);
		}

		int noDataTxtTipsResId = options.getTipsResOnNoData();
		String noDataTxtTips = options.getTipsOnNoData();
		int noDataImgTipsResId = options.getImageResOnNoData();
		Drawable noDataImgTips = options.getImageOnNoData();

		int txtBtnResId = options.getTipsResOnDoSomethingBtn();
		String txtBtn = options.getTipsOnDoSomethingBtn();
		// The button is visible only when the options flag a custom exception button. Otherwise it
		// is GONE even if button text is given.
		boolean isShowBtn = options.isCustomDoSomethingByExceptionBtn() ? true
				: false;

		if (noDataTxtTipsResId != 0) {
			setTxt(noDataTxtTipsResId);
		} else if (!TextUtils.isEmpty(noDataTxtTips)) {
			setTxt(noDataTxtTips);
		}

		if (noDataImgTipsResId != 0) {
			setImgTips(noDataImgTipsResId);
		} else if (noDataImgTips != null) {
			setImgTips(noDataImgTips);
		}

		vAgainBtn.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
		// Unlike the tips, an empty button string is still applied, because only null is skipped.
		if (txtBtnResId != 0) {
			setBtnTxt(txtBtnResId);
		} else if (txtBtn != null) {
			setBtnTxt(txtBtn);
		}

	}

	public void setTxt(int noDataTxtTipsResId) {
		vTextTips.setText(noDataTxtTipsResId);
	}

	public void setTxt(String noDataTxtTips) {
		if (noDataTxtTips != null) {
			vTextTips.setText(noDataTxtTips);
		}
	}
}
