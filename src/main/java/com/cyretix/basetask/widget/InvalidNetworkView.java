/*
 * Shows the no-network state: a vertical layout, inflated from its own resource, with a retry
 * button that re-runs a request. A caller supplies the HttpTaskRequest through setHttpTaskRequest,
 * and until then the button does nothing. A click first empties the parent container, which takes
 * this view off the screen, and then asks the request to fetch its data again.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyretix.basetask.HttpTaskRequest;

import com.prirator.R;

/**
 * @description  无网络状态视图
 */
public class InvalidNetworkView extends LinearLayout {

	private ImageView vImgTips;
	private TextView vTextTips;
	private Button vAgainBtn;
	/**
	 * Package-private and null until setHttpTaskRequest is called; the click handler checks it
	 * before each use.
	 */
	HttpTaskRequest mHttpTaskRequest;
	private StateViewDisplayOptions mOptions;

	public InvalidNetworkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public InvalidNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public InvalidNetworkView(Context context) {
		super(context);
		init();
	}

	public InvalidNetworkView(Context context, StateViewDisplayOptions options) {
		super(context);
		mOptions = options;
		init();
	}

	public void init() {
		setOrientation(LinearLayout.VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_invalidnetwork, this);
		vAgainBtn = (Button) findViewById(R.id.invalidNetwork_textView_againBtn);
		vAgainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The parent is cast to LinearLayout, so this view must sit directly inside one,
				// as it does in NormalStateView's container; the parent is emptied before the new
				// fetch starts.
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

	public void setTxtTips() {
	}

	public void setImgTips() {
	}

	/**
	 * @param mOptions
	 *            the mOptions to set
	 */
	public void setOptions(StateViewDisplayOptions mOptions) {
		this.mOptions = mOptions;
	}

}
