/*
 * Builds an HttpTaskBase through a Builder and implements its result handlers using an optional
 * state view, an optional pull-to-refresh list and an optional StateDialog. Display options decide
 * which of these show loading, errors, empty data and success. The list's current row count
 * decides whether an error replaces the content or appears as a small top banner. The failure,
 * empty-data and no-network handlers reset the pull state and disable pulling on an empty list,
 * update the views, then notify the listener. Failures and exceptions can instead retry through
 * doAgaginObtainData, counted in mCurrentTaskExeTimes, until the limit from the options or
 * TASK_TIMEOUT_RUN_TIME_MAX is reached.
 */
package cn.cyretix.basetask;

import cn.cyretix.util.Logger;

import com.prirator.R;
import android.content.Context;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.InvalidNetworkView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateDialog;
import cn.cyretix.basetask.widget.StateViewDisplayOptions;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.IHttpTaskListener;


public class HttpTaskRequest extends HttpTaskBase {
	private final String TAG = "HttpTaskNoraml";
	private final StateViewDisplayOptions options;
	/**
	 * Created lazily by the show methods and reused for the loading, error and result states.
	 */
	private StateDialog vStateDialog;
	private final NormalStateView vNormalStateView;

	private final PullToRefreshBase<?> mPullToRefreshBase;
	/**
	 * The same listener the constructor passes to setTaskListener; it is kept here because the
	 * base class field is private.
	 */
	private final IHttpTaskListener<RrtMsg> mTaskListener;
	/** pull状态前的模式 */
	private PullToRefreshBase.Mode mCurrentMode;
	private final boolean isComeIntoErrorNetwork;

	private HttpTaskRequest(Builder mBuilder) {
		super(mBuilder.mContext);
		this.options = mBuilder.options;
		this.vNormalStateView = mBuilder.vNormalStateView;
		this.mPullToRefreshBase = mBuilder.mPullToRefreshBase;
		this.mTaskListener = mBuilder.mTaskListener;
		this.isComeIntoErrorNetwork = mBuilder.isComeIntoErrorNetwork;
		// The base class reads only its own flag in doInBackground, so the builder value has to be
		// copied into it.
		this.isBaseComeIntoErrorNetwork = isComeIntoErrorNetwork;
		// Without this, doInBackground and jumpToLoginView in the base class would see no
		// listener.
		setTaskListener(mTaskListener);

		// The state view's retry button runs this task again.
		if (vNormalStateView != null) {
			vNormalStateView.setOnReloadListener(new InvalidNetworkView.OnReloadListener() {
				public void onReload() {
					doAgaginObtainData();
				}
			});
		}
	}

	/** 改变pull模式 */
	private void changePullToRefreshMode() {
		// Without a pull view, disablePullToRefresh does nothing, so in effect pulling is turned
		// off only on a list with no rows; a list that has rows can still be pulled to refresh.
		if (isListTypeView()) {
			/** list类型view */
			if (getChildCount() == 0) {
				disablePullToRefresh();
			}
		} else {
			disablePullToRefresh();
		}
	}

	/** 关闭下拉刷新功能 */
	private void disablePullToRefresh() {
		if (mPullToRefreshBase != null) {
			// Captured before switching to DISABLED so the earlier mode can be restored.
			mCurrentMode = mPullToRefreshBase.getMode();
			mPullToRefreshBase.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	/** 关闭进度对话框 */
	private void dismissLoadingViewDialog() {
		if (vStateDialog != null && vStateDialog.isShowing()) {
			vStateDialog.dismiss();
		}
	}

	/** 任务可以多次执行 */
	private void exeMultipleTaskByOption() {
		if (options != null) {
			if (options.getTaskExeTimes() > 0) {
				// Writes the shared static limit, so a positive count from these options also caps
				// later tasks that only enable isTaskExeMultiple.
				TASK_TIMEOUT_RUN_TIME_MAX = options.getTaskExeTimes();
			}
			// Example: with a count of 2 and the counter at 0, a failure retries and the counter
			// becomes 1. The next failure retries and the counter becomes 2. A third failure finds
			// hasTaskExeTimesLeft false and shows the failure UI.
			if (isTaskExeMultiple() && mCurrentTaskExeTimes < TASK_TIMEOUT_RUN_TIME_MAX) {
				doAgaginObtainData();
				mCurrentTaskExeTimes++;
			}
		}
	}

	/**
	 * Zero when there is no pull view, which sends callers into their empty-list branches.
	 */
	private int getChildCount() {
		return mPullToRefreshBase == null ? 0 : mPullToRefreshBase.getRefreshViewChildCount();
	}

	/** 是否用两重状态 */
	private boolean isBothShowStatusView() {
		return options != null && options.isShowBothStatusView();
	}

	private boolean isDefaultIncludeLoadingStyle() {
		return options != null ? StateViewDisplayOptions.LoadingStyle.layoutInclude == options.getLoadingStyle() : false;
	}

	/** 是否list类型view */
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
		return options != null ? StateViewDisplayOptions.LoadingStyle.dialog == options.getLoadingStyle() : false;
	}

	private boolean isShowDialogStatus() {
		return options != null && options.isShowDialogInfo();
	}

	/** 判断是否可以显示错误网络 */
	private boolean isShowErrorNetwork() {
		return vNormalStateView != null && options != null && options.isShowErrorNetwork();
	}

	private boolean isShowNetworkView() {
		return options != null && options.isShowErrorNetwork();
	}

	private boolean isShowToastTips() {
		return options != null ? options.isShowToastInfo() : false;
	}

	/** 任务运行多次执行，失败时才起作用 */
	private boolean isTaskExeMultiple() {
		// Retry is on when it is enabled explicitly or when a positive count is set. When it is
		// on and retries remain, doResultException and doResultFail skip their failure UI.
		return options != null && (options.isTaskExeMultiple() || options.getTaskExeTimes() > 0);
	}

	private boolean hasTaskExeTimesLeft() {
		// Callers reach this only after isTaskExeMultiple, so options is non-null here. A positive
		// option count wins; otherwise the static limit applies, which is 3 unless some task
		// changed it.
		int max = options.getTaskExeTimes() > 0 ? options.getTaskExeTimes() : TASK_TIMEOUT_RUN_TIME_MAX;
		return mCurrentTaskExeTimes < max;
	}

	public void onExceptionDissmissDialog() {
		if (vStateDialog != null) {
			vStateDialog.dismiss();
		}
	}

	/** pullToRefresh 状态修改 */
	private void pullToRefreshStatusReset() {
		if (mPullToRefreshBase != null) {
			mPullToRefreshBase.resetState();
		}
	}

	/** 显示网络错误对话框 */
	private void showDialogErrorNetWorkViewByOptions() {
		if (isShowDialogStatus()) {
			if (vStateDialog == null) {
				// A dialog is created only when the options ask for dialog info, but one that
				// already exists, such as the loading dialog, is reused either way.
				vStateDialog = new StateDialog(mContext, R.layout.add_dialog, options);
			}
		}
		if (vStateDialog != null) {
			vStateDialog.showErrorNetWork();
		}

		if (isShowToastTips()) {
			showShortToastMsg(mContext.getString(R.string.tips_invalidNetWork));
		}

	}

	/** 显示任务失败的window */
	private void showDialogFailViewByOptions(String msg) {
		if (vStateDialog != null) {
			// Clears whatever the dialog showed before, so no dialog stays on screen when dialog
			// info is off.
			vStateDialog.dismiss();
		}
		if (isShowDialogStatus()) {
			if (vStateDialog == null) {
				vStateDialog = new StateDialog(mContext, R.layout.add_dialog, options);
			}
			vStateDialog.showResultFailView(msg);
		}
	}

	/** 任务执行，显示对话框 */
	private void showDialogLoading() {
		if (isNotNullOptions1()) {
			if (isNotNullStateView()) {

			}
			if (options.isShowLoading()) {
				if (vStateDialog == null) {
					vStateDialog = new StateDialog(mContext, R.layout.add_dialog, options);
				}
				vStateDialog.showLoading();
			}
		}
	}

	/**
	 * 显示对话框信息
	 *
	 */
	private void showDialogSuccessByOption() {
		if (vStateDialog != null) {
			vStateDialog.dismiss();
			// Acts only if a dialog already exists; the success view appears only when the options
			// ask for it.
			if (options != null && options.isShowDialogSuccess()) {
				vStateDialog.showSuccess();
			}
		}
	}

	/** 无网络，下拉错误信息 */
	private void showErrorNetwork() {
		showDialogErrorNetWorkViewByOptions();
		/** 无网络下拉修改 */
		if (isShowErrorNetwork()) {
			if (isListTypeView()) {
				/** list类型view */
				showErrorNetworkViewByItemCount();
			} else {
				showErrorNetworkView();
			}
		}
	}

	/** statusView显示错误网络 */
	private void showErrorNetworkView() {
		if (isNotNullStateView() && isShowNetworkView()) {
			vNormalStateView.showInvalidNetworkView();
		}
	}

	/** 无网络，自动修改下拉刷新view UI网络错误 */
	private void showErrorNetworkViewByItemCount() {
		try {
			if (isNotNullStateView()) {
				// With rows on screen, a small top banner keeps them visible; an empty list gets
				// the full invalid-network view instead.
				if (getChildCount() > 0) {
					if (mContext != null) {
						vNormalStateView.showTopSmallResultExceptionView(mContext.getString(R.string.tips_invalidNetWork));
					}
				} else {
					vNormalStateView.showInvalidNetworkView();
				}
			} else {
				Logger.i(TAG, "changeStateView come into- " + "你还没有在layout布局中加入 “状态view”");
			}
		} catch (Exception e) {
			Logger.i(TAG, "changeStateView exception==" + e.toString());
		}
	}

	/** 访问失败，显示信息 */
	private void showExceptionView(String msg) {
		/** 显示错误对话框信息 */
		showDialogFailViewByOptions(msg);

		/** 显示错误视图信息 */
		if (isListTypeView()) {
			/** list类型view */
			showStateViewByItemCount(msg);
		} else {
			if (vNormalStateView != null) {
				vNormalStateView.showResultExceptionView(msg);
			}
		}
	}

	/** 显示加载框 */
	private void showIncludeLayoutLoading() {
		if (isNotNullStateView()) {
			vNormalStateView.showLoadingView();
		}
	}

	private void showNullLoadingView() {

	}

	/** 自动修改下拉刷新view UI数据异常 */
	private void showStateViewByItemCount(String msg) {
		if (isNotNullStateView()) {
			if (getChildCount() > 0) {
				// Same rule as for network errors: when rows are present a top banner appears, and
				// an empty list gets the full exception view.
				vNormalStateView.showTopSmallResultExceptionView(msg);
			} else {
				vNormalStateView.showResultExceptionView(msg);
			}
		} else {
			Logger.i(TAG, "changeStateView come into- " + "你还没有在layout布局中加入 “状态view”");
		}
	}

	@Override
	public void doAgaginObtainData() {
		Logger.i(TAG, "doAgaginObtainData come into");
		if (mTaskListener != null) {
			mTaskListener._onAgainTask();
		}
		// Restores the mode saved by disablePullToRefresh; nothing changes if pulling was never
		// disabled.
		if (mPullToRefreshBase != null && mCurrentMode != null) {
			mPullToRefreshBase.setMode(mCurrentMode);
		}
	}

	@Override
	public void doCancleTask() {
		Logger.i(TAG, "doCancleTask come into");
	}

	@Override
	public void doDismissDialog() {
		// Include-style loading is shown in the state view, which the result handlers replace, so
		// there is no dialog to close.
		if (!isDefaultIncludeLoadingStyle()) {
			dismissLoadingViewDialog();
		}
	}

	@Override
	public void doInValidNetWorkStatue() {
		Logger.i(TAG, "doValidNetWorkStatue come into");
		/** 初始化状态 */
		pullToRefreshStatusReset();

		/** 修改下拉刷新状态 */
		changePullToRefreshMode();

		/** 显示错误网络 */
		showErrorNetwork();

		// 网络异常
		if (mTaskListener != null) {
			mTaskListener._onInvalidNetWork();
		}
	}

	@Override
	public void doResultException(String msg) {
		// 任务执行异常
		Logger.i(TAG, "doResultException come into");

		// With retries enabled and some left, the retry replaces the whole failure path, so the
		// views and _onResultException are left untouched.
		if (isTaskExeMultiple() && hasTaskExeTimesLeft()) {
			exeMultipleTaskByOption();
		} else {
			/** 初始化状态 */
			pullToRefreshStatusReset();

			/** 修改下拉刷新状态 */
			changePullToRefreshMode();

			/** statusView显示任务异常 */
			showExceptionView(msg);

			if (mTaskListener != null) {
				mTaskListener._onResultException();
			}
		}
	}

	@Override
	public void doResultFail(RrtMsg result) {
		String msg = result.getMessage();
		// 服务器返回错误的结果
		Logger.i(TAG, "doResultFail come into-->");

		// Same retry rule as doResultException; _onResultFail receives the full result, not only
		// its message.
		if (isTaskExeMultiple() && hasTaskExeTimesLeft()) {
			exeMultipleTaskByOption();
		} else {
			/** 初始化状态 */
			pullToRefreshStatusReset();

			/** 修改下拉刷新状态 */
			changePullToRefreshMode();

			/** statusView显示访问错误 */
			showExceptionView(msg);

			if (mTaskListener != null) {
				mTaskListener._onResultFail(result);
			}
		}
	}

	@Override
	public void doResultNoData(RrtMsg result) {
		// 服务器返回数据为空
		Logger.i(TAG, "doResultNoData come into-->" + result.getMessage());

		// showDialogFailViewByOptions below dismisses again, so the dialog ends on the failure
		// view with the server message when dialog info is on, and is closed otherwise.
		showDialogSuccessByOption();
		pullToRefreshStatusReset();

		/** 修改下拉刷新状态 */
		changePullToRefreshMode();

		/** 显示无数据视图 */
		if (isNotNullStateView()) {
			vNormalStateView.showNoDataView();
		}

		/** 显示对话框错误信息 */
		showDialogFailViewByOptions(result.getMessage());

		if (mTaskListener != null) {
			mTaskListener._onResultNoData(result);
		}
	}

	@Override
	public void doResultSuccess(RrtMsg result) {
		// 处理服务器成功返回的结果
		Logger.i(TAG, "doResultSuccess come into-- >" + result.getMessage());
		showDialogSuccessByOption();
		/** 初始化状态 */
		pullToRefreshStatusReset();

		/** 隐藏statusView */
		if (isNotNullStateView()) {
			vNormalStateView.showResultSucessView();
			// Hidden after the success state so the content under it shows; doShowLoading makes it
			// visible again on the next run.
			vNormalStateView.setVisibility(View.GONE);
		}
		if (mTaskListener != null) {
			mTaskListener._onResultSuccess(result);
		}
	}

	@Override
	public void doServiceBusy() {
		// Unlike the failure handlers, this leaves the pull mode unchanged and attempts no retry.
		if (mTaskListener != null) {
			mTaskListener._onServiceBusy();
		}

		if (vStateDialog != null) {
			vStateDialog.dismiss();
		}

		if (isNotNullStateView()) {
			vNormalStateView.showResultSucessView();
			vNormalStateView.setVisibility(View.GONE);
		}

		pullToRefreshStatusReset();
	}

	@Override
	public void doShowLoading() {
		// Loading appears only when there is no list or the list is empty, and the options are
		// absent or allow loading. Example: with null options and no pull view, the state view is
		// made visible, but neither style check passes, so no loading indicator is shown.
		if ((mPullToRefreshBase == null || getChildCount() <= 0) && (options == null || options.isShowLoading())) {
			if (vNormalStateView != null) {
				vNormalStateView.setVisibility(View.VISIBLE);
			}
			if (isShowDialogLoadingStyle()) {
				showDialogLoading();
			} else if (isDefaultIncludeLoadingStyle() && isNotNullStateView()) {
				showIncludeLayoutLoading();
			} else {
				showNullLoadingView();
			}
		}
	}

	@Override
	public void doSomething() {
		// 访问前的一些动作
		Logger.i(TAG, "doSomething come into");
		if (mTaskListener != null) {
			mTaskListener._onDoSomething();
		}
	}

	@Override
	protected void onPostExecute(RrtMsg result) {
		super.onPostExecute(result);
	}

	public static class Builder {
		private Context mContext;
		private StateViewDisplayOptions options;
		private NormalStateView vNormalStateView;
		private IHttpTaskListener<RrtMsg> mTaskListener;
		private PullToRefreshBase<?> mPullToRefreshBase;
		/* 默认初次访问就判断 */
		private boolean isComeIntoErrorNetwork = true;

		/**
		 * The context may be null; the base class then skips toasts and uses an empty exception
		 * message.
		 */
		public Builder(Context mContext) {
			this.mContext = mContext;
		}

		/**
		 * Each call makes a new task; an AsyncTask instance can run only once, so running the
		 * request again needs another build.
		 */
		public HttpTaskRequest build() {
			return new HttpTaskRequest(this);
		}

		public Builder setComeIntoErrorNetwork(boolean isComeIntoErrorNetwork) {
			this.isComeIntoErrorNetwork = isComeIntoErrorNetwork;
			return this;
		}

		public Builder setDisplayOptions(StateViewDisplayOptions options) {
			this.options = options;
			return this;
		}

		public Builder setPullToRefreshView(PullToRefreshBase<?> vPullToRefreshView) {
			this.mPullToRefreshBase = vPullToRefreshView;
			return this;
		}

		public Builder setStateView(NormalStateView vNormalStateView) {
			this.vNormalStateView = vNormalStateView;
			return this;
		}

		public Builder setTaskListener(IHttpTaskListener<RrtMsg> listener) {
			this.mTaskListener = listener;
			return this;
		}
	}
}
