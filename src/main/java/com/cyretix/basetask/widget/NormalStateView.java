/*
 * Hosts one status screen at a time above a page's content, such as loading, no network, error or
 * no data. Each state view is built once in init and reused. Every show method first calls
 * removeAllStateView, which stops the loading animation, empties the container and detaches the
 * top banner, and only then adds the chosen view. The small top error banner goes into the root
 * layout instead of the container. setHttpTaskRequest and setOptions only forward their values to
 * the child views.
 */
package com.cyretix.basetask.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretix.basetask.HttpTaskRequest;

import com.prirator.R;

/**
 * @description (公用状态视图) 异常视图等状态视图，可以共用同一布局文件，但可以根据传入不同的 StateViewDisplayOptions ，
 *              实现不同的数据展示，按钮样式等百变状态视图
 */
public class NormalStateView extends LinearLayout {

	private LoadingView vLoadingView;
	private InvalidNetworkView vInvalidNetworkView;
	private ResultExceptionlView vResultExceptionView;
	private ResultTopSmallExceptionlView vResultTopSmallExceptionView;
	private ResultNoDataView vResultNoDataView;
	
	/**
	 * Holds the single visible state view; the top banner is added to vRootView instead.
	 */
	private LinearLayout vStateViewContainer;
	private RelativeLayout vRootView;

	private final String TAG = "NormalStateView";

	private StateViewDisplayOptions options;

	public NormalStateView(Context context) {
		super(context);
		init();
	}

	public NormalStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NormalStateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * 将状态视图添加至容器
	 * 
	 * @param vRootView
	 */
	private void addStateViewToContainer(View vRootView) {
		if (null != vStateViewContainer) {
			vStateViewContainer.addView(vRootView);
		}

	}

	private int dip2px(Context ctx, float dipValue) {
		float scale = ctx.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: with density 1.5, 15 dip gives 22.5 + 0.5 = 23 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		inflate(getContext(), R.layout.view_state_normal, this);
		vRootView = (RelativeLayout) findViewById(R.id.stateView_layout_root);

		vStateViewContainer = (LinearLayout) findViewById(R.id.llayout_status_view_container);

		// Each child is created once with this view's context, so any state set on it persists
		// across show calls.
		vLoadingView = new LoadingView(getContext());
		vInvalidNetworkView = new InvalidNetworkView(getContext());
		vResultNoDataView = new ResultNoDataView(getContext());
		vResultExceptionView = new ResultExceptionlView(getContext());
		vResultTopSmallExceptionView = new ResultTopSmallExceptionlView(getContext());
	}

	/**
	 * 移除所有状态视图
	 */
	private void removeAllStateView() {
		if (vLoadingView != null) {
			// Stops the frame loop and clears its resume flag, so re-attaching the loading view
			// later does not restart it; showLoadingView restarts it explicitly.
			vLoadingView.stopImageSwitch();
		}
		if (null != vStateViewContainer) {
			vStateViewContainer.removeAllViews();
		}
		if (null != vRootView) {
			// removeView does nothing when the banner is not a child of the root.
			vRootView.removeView(vResultTopSmallExceptionView);
		}
	}

	public ResultExceptionlView getvResultExceptionView() {
		return vResultExceptionView;
	}

	/**
	 * 仅隐藏存在状态视图
	 */
	public void hideAllStateView() {
		removeAllStateView();
	}

	@Deprecated
	public void hideStateView() {
		 
	}

	/**
	 * @param mHttpTaskRequest
	 *            the mHttpTaskRequest to set
	 */
	public void setHttpTaskRequest(HttpTaskRequest mHttpTaskRequest) {
		vInvalidNetworkView.setHttpTaskRequest(mHttpTaskRequest);
		vResultExceptionView.setHttpTaskRequest(mHttpTaskRequest);
		vResultNoDataView.setHttpTaskRequest(mHttpTaskRequest);
	}

	/**
	 * 设置显示样式
	 * 
	 * @param options
	 */
	public void setOptions(StateViewDisplayOptions options) {
		// A null argument leaves the stored options and the children untouched.
		if (null == options) {
			return;
		}
		this.options = options;
		this.options = options;

		vLoadingView.setOptions(options);
		vInvalidNetworkView.setOptions(options);
		vResultNoDataView.setOptions(options);
		vResultExceptionView.setOptions(options);

	}

	/**
	 * @param vResultExceptionView
	 *            the vResultExceptionView to set
	 */
	public void setvResultExceptionView(ResultExceptionlView vResultExceptionView) {
		// Only the reference is replaced: later show calls add the new view, and a view already in
		// the container stays until the next removeAllStateView.
		this.vResultExceptionView = vResultExceptionView;
	}

	@Deprecated
	public void showExceptionView() {
	}

	/**
	 * 在容器中添加无网络视图
	 */
	public void showInvalidNetworkView() {
		removeAllStateView();
		addStateViewToContainer(vInvalidNetworkView);
	}

	/**
	 * 显示加载中视图
	 */
	public void showLoadingView() {
		removeAllStateView();
		vStateViewContainer.addView(vLoadingView);
		// Started after the view is added; LoadingView advances frames only while it is attached.
		vLoadingView.startImageSwitch();

	}

	/**
	 * 在容器中用于显示无数据视图
	 */
	public void showNoDataView() {
		removeAllStateView();
		addStateViewToContainer(vResultNoDataView);
		// Without options, or with this flag off, the container's gravity and margin are left as
		// they are.
		if (options != null && options.isShowTopExceptionView()) {
			int offset = options.getExceptionViewMarginTopValue();
			vStateViewContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			// The cast holds only while the container's parent is a RelativeLayout, as the
			// inflated layout provides; the offset is converted from dip to pixels.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vStateViewContainer.getLayoutParams();
			params.setMargins(0, dip2px(getContext(), offset), 0, 0);
			vStateViewContainer.setLayoutParams(params);
		}
	}

	public void showResultExceptionView(String tips) {
		removeAllStateView();
		addStateViewToContainer(vResultExceptionView);
		vResultExceptionView.setTxtTips(tips);
	}

	/**
	 * 成功获取数据后移除所有状态视图
	 */
	public void showResultSucessView() {
		removeAllStateView();
	}

	/**
	 * 在顶部显示小的异常提示框
	 * 
	 * @param tips
	 */
	public void showTopSmallResultExceptionView(String tips) {
		removeAllStateView();
		// The earlier removeAllStateView detached any previous banner, so this addView never gets
		// a view that already has a parent.
		vRootView.addView(vResultTopSmallExceptionView);
		vResultTopSmallExceptionView.setVisibility(View.INVISIBLE);
		// The root is passed in because the banner's slide animation runs on the root layout.
		vResultTopSmallExceptionView.showView(vRootView);
		vResultTopSmallExceptionView.setTxtTips(tips);
	}

}
