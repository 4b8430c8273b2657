/*
 * Shows the no-network state with a retry button inflated from its layout. A click may do two
 * things in turn. First, if a task is set, it empties the parent container and calls the task's
 * invalidNetworkResult. Then, if a reload listener is set, it calls onReload. Either, both or
 * neither can run.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import unnamed.HttpStateTask;

/**
 * 网络无效时的状态控件
 */
public class InvalidNetworkView extends LinearLayout {

	private StateOptions options; // 状态控制参数
	private OnReloadListener reloadListener; // 重试监听

	private Button retryButton; // 加载重试按钮
	private HttpStateTask request;

	public InvalidNetworkView(Context context) {
		super(context);
		initView();
	}

	public void initView() {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.view_status_normal_invalidnetwork, this);
		retryButton = (Button) findViewById(R.id.invalidNetwork_textView_againBtn);
		retryButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The parent must be a LinearLayout for this cast, and it is emptied before the
				// task is called.
				if (request != null) {
					((LinearLayout) getParent()).removeAllViews();
					request.invalidNetworkResult();
				}
				if (reloadListener != null) {
					reloadListener.onReload();
				}
			}
		});
	}

	/** 设置选项 */
	public void setOptions(StateOptions options) {
		this.options = options;
	}

	/** 设置重新加载请求接口 */
	public void setHttpTaskRequest(HttpStateTask request) {
		this.request = request;
	}

	/** 设置重试监听 */
	public void setOnReloadListener(OnReloadListener reloadListener) {
		this.reloadListener = reloadListener;
	}

	/**
	 * 说明: 重试监听对象，点击重试按钮时回调
	 */
	public interface OnReloadListener {
		/** 重新请求回调 */
		public void onReload();
	}

}
