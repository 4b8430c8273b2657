/*
 * Switches one screen area between loading, no network, no data, error, a top tip banner and plain
 * content. The five state views are built once in initViews and reused. Each show method first
 * calls clearViews, which stops the loading animation, empties the status container and removes
 * the banner, and then adds the chosen view. setOptions and setHttpTaskRequest pass the same
 * objects on to the child views, so they should be called before those views are shown. The second
 * block of methods only forwards to the short-named ones.
 */
package cn.cyretix.basetask.widget;

import com.prirator.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import unnamed.HttpStateTask;

/**
 * 结果控制类
 */
public class NormalStateView extends LinearLayout {

	private RelativeLayout rootLayout; // 父布局
	private LinearLayout statusContainer; // 状态显示容器控件
	private LoadingView loadingView; // 加载状态控件
	private InvalidNetworkView invalidNetworkView; // 无效网络控件
	private NoDataView noDataView; // 无数据控件
	private ExceptionView exceptionView; // 异常控件
	private TopSmallExceptionView topSmallView; // 顶部状态控件

	private StateOptions options; // 状态配置类
	private final String tag = "NormalStateView";

	public NormalStateView(Context context) {
		super(context);
		initViews();
	}

	public NormalStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public NormalStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * 初始化根布局
	 */
	private void initViews() {
		inflate(getContext(), R.layout.view_state_normal, this);
		rootLayout = (RelativeLayout) findViewById(R.id.stateView_layout_root);
		statusContainer = (LinearLayout) findViewById(R.id.llayout_status_view_container);
		// Each state view is built once and reused for every switch. clearViews must detach a view
		// before it is added again, because Android rejects adding a view that still has a parent.
		loadingView = new LoadingView(getContext());
		invalidNetworkView = new InvalidNetworkView(getContext());
		noDataView = new NoDataView(getContext());
		exceptionView = new ExceptionView(getContext());
		topSmallView = new TopSmallExceptionView(getContext());
	}

	/** 设置任务请求对象 */
	public void setHttpTaskRequest(HttpStateTask request) {
		// The loading view is the one state view that takes no task.
		invalidNetworkView.setHttpTaskRequest(request);
		exceptionView.setHttpTaskRequest(request);
		noDataView.setHttpTaskRequest(request);
	}

	/** 设置参数 */
	public void setOptions(StateOptions options) {
		// A null is ignored and keeps the earlier options. NoDataView applies the values right
		// away.
		if (options != null) {
			this.options = options;
			this.options = options;
			loadingView.setOptions(options);
			invalidNetworkView.setOptions(options);
			noDataView.setOptions(options);
			exceptionView.setOptions(options);
		}
	}

	/** 显示出正在加载的动画 */
	public void showLoading() {
		clearViews();
		// Added directly, the same as addStatusView does when the container exists.
		statusContainer.addView(loadingView);
		loadingView.startAnimation();
	}

	/** 显示出无效网络样式视图 */
	public void showInvalidNetwork() {
		clearViews();
		addStatusView(invalidNetworkView);
	}

	/** 显示暂无数据控件 */
	public void showNoData() {
		clearViews();
		// A task's success hides the state view before its screen finds the reply empty.
		setVisibility(View.VISIBLE);
		addStatusView(noDataView);
		// topMarginPx holds a dp value and is converted here. The Builder default of 30 at density
		// 2.0 gives 30 × 2.0 + 0.5 = 60.5, cast to 60 px. The cast below assumes the container's
		// parent is a RelativeLayout.
		if ((options != null) && options.hasMargin()) {
			int dp = options.getTopMarginPx();
			statusContainer.setGravity(Gravity.CENTER_HORIZONTAL);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) statusContainer
					.getLayoutParams();
			layoutParams.setMargins(0, dpToPx(getContext(), dp), 0, 0);
			statusContainer.setLayoutParams(layoutParams);
		}
	}

	/** 设置重试监听 */
	public void setOnReloadListener(InvalidNetworkView.OnReloadListener listener) {
		if (invalidNetworkView != null) {
			invalidNetworkView.setOnReloadListener(listener);
		}
	}

	/**
	 * 显示json数据解析失败或程序异常的视图数据
	 * 
	 */
	public void showException(String content) {
		clearViews();
		addStatusView(exceptionView);
		exceptionView.setTxtTips(content);
	}

	/** 显示空页面 */
	@Deprecated
	public void showEmptyDeprecated() {
	}

	/** 显示异常页面 */
	@Deprecated
	public void showErrorDeprecated() {
	}

	/** 悬浮框提示异常 */
	public void showTopTips(String tips) {
		clearViews();
		// Removed again by clearViews at the start of the next state change.
		rootLayout.addView(topSmallView);
		topSmallView.setVisibility(View.INVISIBLE);
		topSmallView.show(rootLayout);
		topSmallView.setTxtTips(tips);
	}

	/** 显示有效内容 */
	public void showContent() {
		clearViews();
	}

	/** 清空状态栏内的视图组件 */
	private void clearViews() {
		if (loadingView != null) {
			loadingView.stopAnimation();
		}
		if (statusContainer != null) {
			statusContainer.removeAllViews();
		}

		if (rootLayout != null) {
			rootLayout.removeView(topSmallView);
		}
	}

	/** 添加配置到状态显示容器中 */
	private void addStatusView(View view) {
		if (statusContainer != null) {
			statusContainer.addView(view);
		}
	}

	/** 单位转换 */
	private int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
		// 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dp * density + 0.5f);
	}

	// The names HttpTaskRequest and its screens call these states by.

	public void showLoadingView() {
		showLoading();
	}

	public void showInvalidNetworkView() {
		showInvalidNetwork();
	}

	public void showNoDataView() {
		showNoData();
	}

	public void showResultExceptionView(String content) {
		showException(content);
	}

	public void showTopSmallResultExceptionView(String tips) {
		showTopTips(tips);
	}

	public void showResultSucessView() {
		showContent();
	}

	public ExceptionView getvResultExceptionView() {
		return exceptionView;
	}

	/**
	 * Replaces only the field. The options and task given earlier went to the old view and are not
	 * passed to the new one.
	 */
	public void setvResultExceptionView(ExceptionView exceptionView) {
		this.exceptionView = exceptionView;
	}

}
