/*
 * Configures a request task through its Builder and turns each result code into view updates and
 * listener callbacks. The constructor pushes the error-network flag and the listener into the base
 * class, and links the optional state view back to this task. Every result handler follows the
 * same order: reset pull-to-refresh, possibly disable it, update the dialog and state view, then
 * notify the listener. When retries are configured, failures and exceptions call
 * doAgaginObtainData instead and count attempts in mCurrentTaskExeTimes. The pull-to-refresh mode
 * saved when refresh is disabled is restored on each retry.
 */
package com.cyretix.basetask;

import com.prirator.R;
import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.cyretix.basetask.widget.NormalStateView;
import com.cyretix.basetask.widget.StateDialog;
import com.cyretix.basetask.widget.StateViewDisplayOptions;
import com.cyretix.basetask.widget.StateViewDisplayOptions.LoadingStyle;
import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.IHttpTaskListener;
import com.cyretix.util.Logger;

import unnamed.LayoutIds;

/***
 * 请求类 根据 NormalState和 StateViewDisplayOptions 两个类来自定义 请求是否 需要显示dialog显示loading框 或 在刷新区域处显示错误网络状态
 * 
 */
public class HttpTaskRequest extends HttpTaskBase {
	private final String TAG = "HttpTaskNoraml";

	private final StateViewDisplayOptions options;
	private final NormalStateView vNormalStateView;
	private final PullToRefreshBase<?> mPullToRefreshBase;
	private final IHttpTaskListener<RrtMsg> mTaskListener;// 请求接口
	/**
	 * This is copied into isBaseComeIntoErrorNetwork, which the base doInBackground reads.
	 */
	private final boolean isComeIntoErrorNetwork;// 无网络时是否进入无网络分支 默认为是
	
	private StateDialog vStateDialog;// 弹出框透明框类
	/**
	 * This is filled only by disablePullToRefresh and read by doAgaginObtainData. It stays null
	 * until refresh has been disabled once, and in that case no mode is restored.
	 */
	private Mode mCurrentMode;// 保存刷新模式

	HttpTaskRequest(Builder builder) {
		super(builder.mContext);
		this.options = builder.options;
		this.vNormalStateView = builder.vNormalStateView;
		this.mPullToRefreshBase = builder.mPullToRefreshBase;
		this.mTaskListener = builder.mTaskListener;
		this.isComeIntoErrorNetwork = builder.isComeIntoErrorNetwork;
		// The base class reads its own flag, so this copy must happen before execution for the
		// Builder setting to take effect.
		this.isBaseComeIntoErrorNetwork = isComeIntoErrorNetwork;//将该标志 给父类
		setTaskListener(mTaskListener);
		if (vNormalStateView != null) {
			// The state view gets a back reference to this task and the same options, so the two
			// share one configuration.
			vNormalStateView.setHttpTaskRequest(this);
			vNormalStateView.setOptions(options);
		}
	}

	/**
	 * With a list that already has items, refresh stays enabled so the user can pull again. An
	 * empty list, or a view that is not a list, has refresh disabled.
	 */
	private void changePullToRefreshMode() {
		// 如果是listview形式 且items为0 则设置刷新模式不可用
		if (isListTypeView()) {
			if (getChildCount() == 0) {
				disablePullToRefresh();
			}
		} else {
			disablePullToRefresh();
		}
	}

	private void disablePullToRefresh() {
		if (mPullToRefreshBase != null) {
			// The current mode is saved before disabling so that doAgaginObtainData can put it
			// back.
			mCurrentMode = mPullToRefreshBase.getMode();
			mPullToRefreshBase.setMode(Mode.DISABLED);
		}
	}
	/**
	 * 取消加载框
	 */
	private void dismissLoadingViewDialog() {
		if (vStateDialog != null && vStateDialog.isShowing()) {
			vStateDialog.dismiss();
		}
	}

	/**
	 * 在有效网络情况下 任务执行的次数
	 */
	private void exeMultipleTaskByOption() {
		if (options != null) {
			// A positive per-request count replaces the static limit for every task, not only this
			// one.
			if (options.getTaskExeTimes() > 0)
				TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
			// The check is <= and the count starts at 0, so with a limit of 3 the retry runs 4
			// times (counts 0–3). After that, the failure is shown.
			if (isTaskExeMultiple() && mCurrentTaskExeTimes <= TASK_TIMEOUT_RUN_TIME_MAX) {
				// Retrying delegates to the listener's _onAgainTask, and the counter advances only
				// when a retry is actually issued.
				doAgaginObtainData();
				mCurrentTaskExeTimes++;
			}
		}
	}

	private int getChildCount() {
		// This dereferences mPullToRefreshBase without a check. Every caller in this class first
		// confirms that the view is non-null.
		return mPullToRefreshBase.getRefreshViewChildCount();
	}

	private boolean isBothShowStatusView() {
		if (options != null) {
			return options.isShowBothStatusView();
		} else {
			return false;
		}
	}


	private boolean isDefaultIncludeLoadingStyle() {
		return options != null && LoadingStyle.layoutInclude == options.getLoadingStyle();
	}

	private boolean isListTypeView() {
		return mPullToRefreshBase != null;
	}
	
	private boolean isNotNullOptions() {
		return options != null && vNormalStateView != null;
	}
	
	private boolean isNotNullOptions1() {
		return options != null;
	}
	
	private boolean isNotNullStateView() {
		return vNormalStateView != null;
	}

	private boolean isShowDialogLoadingStyle() {
		return options != null && LoadingStyle.dialog == options.getLoadingStyle();
	}

	private boolean isShowDialogStatus() {
		return options != null && options.isShowDialogInfo();
	}

	private boolean isShowErrorNetwork() {
		return vNormalStateView != null && options != null && options.isShowErrorNetwork();
	}
	
	private boolean isShowNetworkView() {
		return options != null && options.isShowErrorNetwork();
	}
	
	//Toast提示
	private boolean isShowToastTips() {
		return options!=null&&options.isShowToastInfo();
	}

	private boolean isTaskExeMultiple() {
		// Retrying is on when the flag is set or a positive count is given. For example, a count
		// of 2 with the flag off still enables retries.
		return options != null && (options.isTaskExeMultiple() || options.getTaskExeTimes() > 0);
	}

	/**
	 * 当刷新视图存在时重置其状态
	 */
	private void pullToRefreshStatusReset() {
		if (mPullToRefreshBase != null) {
			mPullToRefreshBase.resetState();
		}
	}

	/**
	 * 加载框改变状态为无网络情况
	 */
	private void showDialogErrorNetWorkViewByOptions() {
		// dialog相关显示
		if (isShowDialogStatus()) {
			// The dialog is created lazily and only when dialog info is enabled. A dialog already
			// opened for loading is reused.
			if (vStateDialog == null) {
				vStateDialog = new StateDialog(mContext,LayoutIds.add_dialog,options);
			}
		}
		if (vStateDialog != null) {
			// This step applies to whatever dialog exists, including one opened for loading while
			// isShowDialogInfo is off.
			vStateDialog.showErrorNetWork();
		}
		
		//Toast提示
		if(isShowToastTips()){
			showShortToastMsg(mContext.getString(R.string.tips_invalidNetWork));
		}
	}

	/**
	 * dialog显示
	 * 
	 * @param result
	 */
	private void showDialogFailViewByOptions(String result) {
		// dialog相关显示

		if (vStateDialog != null) {
			// Any dialog currently showing is closed first. When dialog info is off, the failure
			// leaves no dialog on screen.
			vStateDialog.dismiss();
		}

		if (isShowDialogStatus()) {
			if (vStateDialog == null) {
				vStateDialog = new StateDialog(mContext,LayoutIds.add_dialog,options);
			}

			vStateDialog.showResultFailView(result);
		}
	}
	
	/**
	 * dialog显示
	 */
	private void showDialogLoading() {
		if(isNotNullOptions1()){
			if (isNotNullStateView()) {
			}
			if (options.isShowLoading()) {
				if (vStateDialog == null) {
					vStateDialog = new StateDialog(mContext,LayoutIds.add_dialog,options);
				}
				vStateDialog.showLoading();
			}
		}
	}

	/**
	 * 显示 成功框
	 */
	private void showDialogSuccessByOption() {
		// This does nothing when no dialog was ever opened. The success view appears only if
		// isShowDialogSuccess is set.
		if (vStateDialog != null) {
			vStateDialog.dismiss();
			if (options != null && options.isShowDialogSuccess()) {
				vStateDialog.showSuccess();
			}
		}
	}

	private void showErrorNetwork() {
		showDialogErrorNetWorkViewByOptions();
		if (isShowErrorNetwork()) {
			if (isListTypeView()) {
				// With a list, the item count decides between a small top tip and the full-screen
				// no-network view.
				showErrorNetworkViewByItemCount();
			} else {
				showErrorNetworkView();
			}
		}
	}

	private void showErrorNetworkView() {
		if (isNotNullStateView()&&isShowNetworkView()) {
			vNormalStateView.showInvalidNetworkView();
		}
	}

	/**
	 * 有多个item的请求情况处理
	 */
	private void showErrorNetworkViewByItemCount() {
		if (isNotNullStateView()) {
			// This keeps the existing items visible and only adds a small banner above them.
			if (getChildCount() > 0) {// 有item时只在顶部显示小提示

				vNormalStateView.showTopSmallResultExceptionView(mContext.getString(R.string.tips_invalidNetWork));
			} else {
				vNormalStateView.showInvalidNetworkView();

			}
		} else {
			cn.cyretix.util.Logger.i(TAG, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
		}
	}

	private void showExceptionView(String result) {

		showDialogFailViewByOptions(result);

		if (isListTypeView()) {
			showStateViewByItemCount(result);
		} else {
			if (vNormalStateView != null) {
				vNormalStateView.showResultExceptionView(result);
			}

		}
	}

	/**
	 * include进来的加载view
	 */
	private void showIncludeLayoutLoading() {
		if (isNotNullStateView()) {
			vNormalStateView.showLoadingView();
		}
	}

	/**
	 * 无数据显示的 loading
	 */
	private void showNullLoadingView() {

	}

	/**
	 * 是有多少item个的影响
	 * 
	 * @param result
	 */
	private void showStateViewByItemCount(String result) {

		if (isNotNullStateView()) {
			if (getChildCount() > 0) {// 有item时只在顶部显示小提示
				vNormalStateView.showTopSmallResultExceptionView(result);
			} else {
				vNormalStateView.showResultExceptionView(result);
			}
		} else {
			cn.cyretix.util.Logger.i(TAG, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
		}
	}

	/**
	 * 任务取消
	 */
	@Override
	public void doCancleTask() {
		cn.cyretix.util.Logger.i(TAG, "doCancleTask come into");

	}

	/**
	 * 任务再执行
	 */
	@Override
	public void doAgaginObtainData() {
		cn.cyretix.util.Logger.i(TAG, "doAgaginObtainData come into");
		if (mTaskListener != null) {
			mTaskListener._onAgainTask();
		}

		// Restoring the mode re-enables pull-to-refresh that was turned off by a previous failure.
		if ((mPullToRefreshBase != null) && (mCurrentMode != null)) {
			mPullToRefreshBase.setMode(mCurrentMode);
		}
	}

	/**
	 * 消失情况下 如果不是内嵌的 loading 消失
	 */
	@Override
	public void doDismissDialog() {
		// With the layoutInclude style the loading is part of the state view, which the result
		// handlers replace, so no dialog is dismissed here.
		if (isDefaultIncludeLoadingStyle()) {
			return;
		}

		dismissLoadingViewDialog();
	}

	/**
	 * 当加载无网络情况view
	 */
	public void doInValidNetWorkStatue() {
		cn.cyretix.util.Logger.i(TAG, "doValidNetWorkStatue come into");
		pullToRefreshStatusReset();
		changePullToRefreshMode();
		showErrorNetwork();
		// The listener is notified last, after all views have reached their offline state.
		if (mTaskListener != null) {
			mTaskListener._onInvalidNetWork();
		}

	}

	/**
	 * 读取数据时候的异常 若配置了多次执行则重新请求 否则显示异常
	 */
	public void doResultException(String exceptionInfo) {
		cn.cyretix.util.Logger.i(TAG, "doResultException come into");
		// When retrying is on, failures only trigger a retry. Views and _onResultException are
		// skipped until the limit is passed.
		if (isTaskExeMultiple() && mCurrentTaskExeTimes <= (options.getTaskExeTimes() > 0 ? options.getTaskExeTimes() : TASK_TIMEOUT_RUN_TIME_MAX)) {
			exeMultipleTaskByOption();
		} else {
			pullToRefreshStatusReset();
			changePullToRefreshMode();
			showExceptionView(exceptionInfo);
			if (mTaskListener != null) {
				mTaskListener._onResultException();
			}
		}
	}

	/**
	 * 全局业务异常失败处理
	 */
	@Override
	public void doResultFail(RrtMsg result) {
		// The result is non-null here, because the base dispatch sends only non-null messages to
		// this handler.
		String exceptionInfo=result.getMessage();
		cn.cyretix.util.Logger.i(TAG, "doResultFail come into-->");
		if (isTaskExeMultiple() && mCurrentTaskExeTimes <= (options.getTaskExeTimes() > 0 ? options.getTaskExeTimes() : TASK_TIMEOUT_RUN_TIME_MAX)) {
			exeMultipleTaskByOption();
		} else {
			
			pullToRefreshStatusReset();
			changePullToRefreshMode();
			showExceptionView(exceptionInfo);
			if (mTaskListener != null) {
				mTaskListener._onResultFail(result);
			}
		}
	}

	/**
	 * 无数据的状况
	 */
	public void doResultNoData(RrtMsg result) {
		cn.cyretix.util.Logger.i(TAG, "doResultNoData come into-->" + result.getMessage());
		showDialogSuccessByOption();// 显示成功框
		pullToRefreshStatusReset();// 重置刷新状态
		changePullToRefreshMode();// 设置不可刷新
		if (isNotNullStateView()) {
			vNormalStateView.showNoDataView();// 显示无数据
		}

		// This call closes the success dialog shown a few steps earlier and, when dialog info is
		// on, shows the result message in its place.
		showDialogFailViewByOptions(result.getMessage());
		if (mTaskListener != null) {
			mTaskListener._onResultNoData(result);
		}
	}

	/**
	 * 从网络获得数据成功
	 */
	public void doResultSuccess(RrtMsg result) {
		cn.cyretix.util.Logger.i(TAG, "doResultSuccess come into-- >" + result.getMessage());
		showDialogSuccessByOption();// 显示成功加载框
		// Unlike the failure paths, refresh is not disabled here, so the user can pull again after
		// a success.
		pullToRefreshStatusReset();// 重置刷新
		if (isNotNullStateView()) {
			vNormalStateView.showResultSucessView();
			// The success view is set first and the whole state view is then hidden, which leaves
			// only the loaded content visible.
			vNormalStateView.setVisibility(View.GONE);
		}

		if (mTaskListener != null) {
			mTaskListener._onResultSuccess(result);
		}
	}

	@Override
	public void doShowLoading() {
		// Loading appears only when there is no list or the list is empty, so a refresh over
		// existing items shows no loading indicator.
		if (mPullToRefreshBase == null || (mPullToRefreshBase != null && getChildCount() <= 0)) {// listview数据是否为0
			// Null options count as "show loading". In that case both style checks are false, so
			// only the state view is made visible.
			if (options == null || options.isShowLoading()) {
				if (vNormalStateView != null) {
					vNormalStateView.setVisibility(View.VISIBLE);
				}

				if (isShowDialogLoadingStyle()) {
					showDialogLoading();
				} else if (isDefaultIncludeLoadingStyle()) {
					if (isNotNullStateView()) {
						showIncludeLayoutLoading();
					}
				} else {
					showNullLoadingView();
				}
			}
		}
	}

	@Override
	public void doSomething() {
		cn.cyretix.util.Logger.i(TAG, "doSomething come into");
		if (mTaskListener != null) {
			mTaskListener._onDoSomething();
		}
	}

	/**
	 * 异常消除加载提示框
	 */
	public void onExceptionDissmissDialog() {
		// This closes the dialog regardless of the loading style, unlike doDismissDialog.
		if (vStateDialog != null) {
			vStateDialog.dismiss();
		}
	}

	@Override
	protected void onPostExecute(RrtMsg result) {
		super.onPostExecute(result);

	}

	/**
	 *         使用注释：mContext在非ActivityContext使用的时候注意防止内存泄漏
	 */
	public static class Builder {
		PullToRefreshBase<?> mPullToRefreshBase;
		IHttpTaskListener<RrtMsg> mTaskListener;
		StateViewDisplayOptions options;
		NormalStateView vNormalStateView;
		
		// 无网络时是否进入无网络分支 默认为是
		boolean isComeIntoErrorNetwork = true; 

	 
		Context mContext;

		public Builder(Context context) {
			super();
			this.mContext = context;
	 
		}

		public HttpTaskRequest build() {
			// Each call creates a new task. An AsyncTask can run only once, so each request needs
			// its own build.
			return new HttpTaskRequest(this);
		}

		/**
		 * 进入异常分支 标签
		 */
		public Builder setComeIntoErrorNetwork(
				boolean isComeIntoErrorNetwork) {
			this.isComeIntoErrorNetwork = isComeIntoErrorNetwork;
			return this;
		}

		public Builder setDisplayOptions(
				StateViewDisplayOptions options) {
			this.options = options;
			return this;
		}

		public Builder setPullToRefreshView(
				PullToRefreshBase<?> view) {
			this.mPullToRefreshBase = view;
			return this;
		}

		public Builder setStateView(NormalStateView vNormalStateView) {
			this.vNormalStateView = vNormalStateView;
			return this;
		}

		public Builder setTaskListener(
				IHttpTaskListener<RrtMsg> taskListener) {
			this.mTaskListener = taskListener;
			return this;
		}

	}

}
