/*
 * Runs an HTTP request through HttpTask and reflects its stages in the UI. It shows a loading
 * state on connect, then content, no-data, error or no-network states on a NormalStateView, a
 * StateDialog or both, and it resets an optional pull-to-refresh view. StateOptions controls the
 * display: its display mode picks dialog or in-layout loading, and separate flags turn on tips,
 * the dialog, retries and the no-network message. Each callback updates the UI first and then
 * calls the listener's matching underscore method. The exception is a failure with retries still
 * allowed, which calls _onAgainTask instead. Instances are made with Builder, and the constructor
 * links the state view back to the task.
 */
package unnamed;

import cn.cyretix.listener.IHttpTaskListener;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.content.Context;
import android.view.View;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateDialog;
import cn.cyretix.basetask.widget.StateOptions;

/**
 * 普通请求操作
 *
 */
public class HttpStateTask extends HttpTask {

	private final String tag = "HttpTaskNoraml";
	/**
	 * Options may be null. Every helper checks for that, and with null options no dialog, tips or
	 * retries happen.
	 */
	private final StateOptions options;

	// 异常界面
	private final NormalStateView stateView;

	// 下拉控件
	private final PullToRefreshBase<?> refreshView;

	// 状态监听器
	private final IHttpTaskListener<ApiResult> listener2;

	// 异常状态的对话框
	private StateDialog loadingDialog;

	/**
	 * The refresh view's mode from before markNetworkBad disabled pulling. invalidNetworkResult
	 * restores it only when one was saved.
	 */
	private PullToRefreshBase.Mode savedMode;

	/**
	 * The constructor also copies this value into the inherited cacheable flag.
	 */
	private final boolean autoLoad;

	private HttpStateTask(Builder builder) {
		super(builder.context);
		this.options = builder.options;
		this.stateView = builder.stateView;
		this.refreshView = builder.refreshView;
		this.listener2 = builder.listener;
		this.autoLoad = builder.autoLoad;
		this.cacheable = builder.autoLoad;
		// HttpTask receives the same listener. listener2 keeps a reference so this class can call
		// the underscore callbacks itself.
		setListener(listener2);

		// The state view gets this task and the options so it can call back into the task.
		if (null != stateView) {
			stateView.setHttpTaskRequest(this);
			stateView.setOptions(options);
		}
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		ApiResult apiResult = result;
		// The result is passed unchanged to onTaskResult, which only defers to HttpTask.
		onTaskResult(apiResult);
	}

	@Override
	protected void onTaskResult(ApiResult apiResult) {
		super.onTaskResult(apiResult);
	}

	private boolean shouldShowState() {
		// A state view plus options with isShowTips are both required. This gates the no-network
		// screens in handleNoNetwork.
		return stateView != null && options != null && options.isShowTips();
	}

	private void dismissDialog() {
		if (loadingDialog != null) {
			// Closing the dialog does not always end its display: when isShowImage is set, the
			// same dialog then shows a quick message.
			loadingDialog.dismiss();
			if (options != null && options.isShowImage()) {
				loadingDialog.showQuickMessage();
			}
		}
	}

	@Override
	public void onConnected() {
		// Example: a refresh view with 5 children already shows content, so no loading state
		// covers it. Options with isShowTitle false also suppress loading. With null options
		// neither mode matches, so the state view is only made visible.
		if ((refreshView != null && getRefreshViewChildCount() > 0)
				|| (options != null && !options.isShowTitle())) {
			return;
		}
		if (stateView != null) {
			stateView.setVisibility(View.VISIBLE);
		}
		if (isDialogMode()) {
			showDialog();
		} else if (isLayoutMode() && hasStateView()) {
			showLoading();
		} else {
			noop();
		}
	}

	@Override
	public void onNetworkInvalid() { // 没有网络情况下
		Logger.log(tag, "doValidNetWorkStatue come into");
		// Order: stop the pull animation, disable pulling when nothing is listed, show the dialog
		// or state view, then tell the listener.
		stopRefresh();
		onNetworkConnected();
		handleNoNetwork();
		if (listener2 != null) {
			listener2._onInvalidNetWork();
		}
	}

	private void onNetworkConnected() {
		// Pulling is disabled only when a refresh view exists and is empty. Without a refresh
		// view, markNetworkBad has nothing to change.
		if (hasRefreshView()) {
			if (getRefreshViewChildCount() == 0) {
				markNetworkBad();
			}
		} else {
			markNetworkBad();
		}
	}

	private void markNetworkBad() {
		if (refreshView != null) {
			// The current mode is saved before disabling, so invalidNetworkResult can restore it.
			savedMode = refreshView.getMode();
			refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onRequestEnd() {
		// In layoutInclude mode the dialog is left to the result handlers. In other modes a
		// showing dialog is hidden when the request ends.
		if (isLayoutMode()) {
			return;
		}
		hideDialog();
	}

	@Override
	public void onSuccess(ApiResult apiResult) {
		Logger.log(tag, "doResultSuccess come into-- >" + apiResult.getMessage());
		dismissDialog();
		stopRefresh();
		if (hasStateView()) {
			// The state view switches to content and is then hidden, which leaves the real layout
			// visible.
			stateView.showContent();
			stateView.setVisibility(View.GONE);
		}
		if (listener2 != null) {
			listener2._onResultSuccess(apiResult);
		}

	}

	@Override
	public void onOtherCode(ApiResult apiResult) {
		String message = apiResult.getMessage();
		Logger.log(tag, "doResultFail come into-->");
		// While retries are configured and remain, the listener only hears of a retry, not the
		// failure.
		if (canRetry() && retryCount <= MAX_RETRY_COUNT) {
			retryIfAllowed();
		} else {
			// With no retries left, this takes the same UI path as onFailure, using the server's
			// message.
			stopRefresh();
			onNetworkConnected();
			showErrorState(message);
			if (listener2 != null) {
				listener2._onResultFail(apiResult);
			}
		}
	}

	@Override
	public void onBadRequest(ApiResult apiResult) {
		Logger.log(tag, "doResultNoData come into-->" + apiResult.getMessage());
		// This path never retries. The state view shows no-data, and the dialog shows the message
		// only when isFullscreen is set.
		dismissDialog();
		stopRefresh();
		onNetworkConnected();
		if (hasStateView()) {
			stateView.showNoData();
		}
		showErrorDialog(apiResult.getMessage());
		if (listener2 != null) {
			listener2._onResultNoData(apiResult);
		}

	}

	@Override
	public void onFailure(String obj) {
		Logger.log(tag, "doResultException come into");
		// Uses the same retry test as onOtherCode. obj is the failure text shown once retries end.
		if (canRetry() && retryCount <= MAX_RETRY_COUNT) {
			retryIfAllowed();
		} else {
			stopRefresh();
			onNetworkConnected();
			showErrorState(obj);
			if (listener2 != null) {
				listener2._onResultException();
			}
		}
	}

	public void invalidNetworkResult() { // 重试
		Logger.log(tag, "doAgaginObtainData come into");
		// Tells the listener to run the task again, then re-enables pulling with the saved mode.
		// It is also the action that retryIfAllowed performs.
		if (listener2 != null) {
			listener2._onAgainTask();
		}
		if (refreshView != null && savedMode != null) {
			refreshView.setMode(savedMode);
		}
	}

	@Override
	public void onTokenExpired() {
		if (listener2 != null) {
			// The UI is reset to content as on success, but without the quick message that
			// dismissDialog can show.
			listener2._onServiceBusy();
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (hasStateView()) {
			stateView.showContent();
			stateView.setVisibility(View.GONE);
		}
		stopRefresh();
	}

	/** What the no-data view's button calls: the same as isNetworkAvailable (onDoSomething). */
	public void noDataResult() {
		isNetworkAvailable();
	}

	public void isNetworkAvailable() {
		Logger.log(tag, "doSomething come into");
		if (listener2 != null) {
			listener2._onDoSomething();
		}
	}

	private void retryIfAllowed() {
		if (options != null) {
			// A positive getType() overwrites MAX_RETRY_COUNT before the check. Example: getType()
			// 3 sets the limit to 3, and retries continue while retryCount is at most 3.
			if (options.getType() > 0) {
				MAX_RETRY_COUNT = options.getType();
			}
			if (canRetry() && retryCount <= MAX_RETRY_COUNT) {
				invalidNetworkResult();
				// retryCount grows only here, after the listener has been asked to run again.
				retryCount++;
			}
		}
	}

	private boolean canRetry() {
		// Retries need options that are either cancelable or have a positive type.
		return options != null && (options.isCancelable() || options.getType() > 0);
	}

	private void showErrorState(String msg) {
		// With a refresh view, its child count decides between a top tip and a full exception
		// screen. Without one, the state view shows the exception directly.
		showErrorDialog(msg); // 提示错误信息.
		if (hasRefreshView()) { // 在有refreshview的情况下，判断是否有listView内容.
			showErrorView(msg);
		} else if (stateView != null) {
			stateView.showException(msg);
		}
	}

	private void handleNoNetwork() {
		// The dialog is prepared in every case. The state view changes only when tips are on.
		prepareDialog();
		if (shouldShowState()) {
			if (hasRefreshView()) {
				showInvalidNetState();
			} else {
				showEmptyState();
			}
		}
	}

	private boolean isLayoutMode() {
		return options != null && StateOptions.DisplayMode.layoutInclude == options.getDisplayMode();
	}

	private boolean isDialogMode() {
		return options != null && StateOptions.DisplayMode.dialog == options.getDisplayMode();
	}

	private boolean hasRefreshView() {
		return refreshView != null;
	}

	private void showEmptyState() {
		// Used when there is no refresh view. hasEmptyFlag repeats the isShowTips test that
		// shouldShowState already made.
		if (hasStateView() && hasEmptyFlag()) {
			stateView.showInvalidNetwork();
		}
	}

	private void showErrorView(String message) {
		if (hasStateView()) {
			// Example: a list with items gets only a top tip; an empty list gets the full
			// exception screen.
			if (getRefreshViewChildCount() > 0) {
				stateView.showTopTips(message);
			} else {
				stateView.showException(message);
			}
		} else {
			Logger.log(tag, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
		}
	}

	private void showInvalidNetState() {
		// The same split as showErrorView, for no network. Exceptions from the views are logged,
		// so the rest of onNetworkInvalid still runs.
		try {
			if (hasStateView()) {
				if (getRefreshViewChildCount() > 0) {
					if (context != null) {
						stateView.showTopTips(context.getString(R.string.tips_invalidNetWork));
					}
				} else {
					stateView.showInvalidNetwork();
				}
			} else {
				Logger.log(tag, "changeStateView come into- 你还没有在layout布局中加入 “状态view”");
			}
		} catch (Exception e) {
			Logger.log(tag, "changeStateView exception==" + e.toString());
		}
	}

	private void stopRefresh() {
		if (refreshView != null) {
			refreshView.resetState();
		}
	}

	private int getRefreshViewChildCount() {
		// A missing refresh view counts as zero children, which sends callers into their
		// empty-list branches.
		return refreshView == null ? 0 : refreshView.getRefreshViewChildCount();
	}

	private boolean hasStateView() {
		return stateView != null;
	}

	private boolean hasEmptyFlag() {
		return options != null && options.isShowTips();
	}

	private boolean hasOptions() {
		return options != null;
	}

	private void showLoading() {
		if (hasStateView()) {
			stateView.showLoading();
		}

	}

	private void noop() {
	}

	private void showDialog() {
		if (hasOptions()) {
			if (hasStateView()) {
			}
			if (options.isShowTitle()) {
				// The dialog is created once and then reused. It is shown only when isShowTitle is
				// set.
				if (null == loadingDialog) {
					loadingDialog = new StateDialog(context,
							R.layout.add_dialog, options);
				}
				loadingDialog.showLoading();
			}
		}
	}


	private void hideDialog() {
		// This only hides the dialog; unlike dismissDialog, no quick message follows.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	private void prepareDialog() {
		// Creates the dialog when isFullscreen is set and switches any existing dialog to text.
		// When isShowBtn is set, it also shows the no-network string through showMessage.
		if (isDialogEnabled() && loadingDialog == null) {
			loadingDialog = new StateDialog(context, R.layout.add_dialog, options);
		}
		if (loadingDialog != null) {
			loadingDialog.showText();
		}
		if (isInvalidNetEnabled()) {
			showMessage(context.getString(R.string.tips_invalidNetWork));
		}
	}

	private void showErrorDialog(String obj) {
		// Any open dialog is closed first. The message is shown only when isFullscreen is set, and
		// the dialog is created if needed.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		if (isDialogEnabled()) {
			if (loadingDialog == null) {
				loadingDialog = new StateDialog(context, R.layout.add_dialog, options);
			}
			loadingDialog.showMessage(obj);
		}
	}

	private boolean isDialogEnabled() {
		return options != null && options.isFullscreen();
	}

	private boolean isInvalidNetEnabled() {
		return options != null && options.isShowBtn();
	}


	/**
	 * Only the context is required. Every other setting may stay null, and autoLoad defaults to
	 * true.
	 */
	public static class Builder {
		private boolean autoLoad = true;

		private Context context;

		private StateOptions options;

		private NormalStateView stateView;

		private PullToRefreshBase<?> refreshView;

		private IHttpTaskListener<ApiResult> listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setOptions(StateOptions options) {
			this.options = options;
			return this;
		}

		public Builder setStateView(NormalStateView stateView) {
			this.stateView = stateView;
			return this;
		}

		public Builder setRefreshView(PullToRefreshBase<?> refreshView) {
			this.refreshView = refreshView;
			return this;
		}

		public Builder setListener(IHttpTaskListener<ApiResult> listener) {
			this.listener = listener;
			return this;
		}

		/** Other name of setListener used by some callers. */
		public Builder setCallback(IHttpTaskListener<ApiResult> listener) {
			return setListener(listener);
		}

		public Builder setAutoLoad(boolean autoLoad) {
			this.autoLoad = autoLoad;
			return this;
		}

		public HttpStateTask build() {
			// The constructor copies the builder's fields, so setter calls made after build do not
			// affect the returned task.
			return new HttpStateTask(this);
		}
	}

}
