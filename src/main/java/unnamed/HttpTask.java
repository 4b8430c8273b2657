/*
 * Runs a network request as an AsyncTask and sends its result to abstract callbacks chosen by
 * response code. onPreExecute checks connectivity on the UI thread and then either calls
 * onConnected or sets the networkBad flag. doInBackground then returns a made-up -99 result or
 * hands the work to the listener. onPostExecute calls onRequestEnd and then dispatches the result.
 * A listener must be set before execution whenever the background request or a 401 result can
 * happen, because both call it without a null check.
 */
package unnamed;

import cn.cyretix.listener.IHttpTaskListener;

import cn.cyretix.util.Logger;

import com.prirator.R;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Network HttpTask
 * 
 */
public abstract class HttpTask extends
		AsyncTask<Object, Integer, ApiResult> {
	public Context context;
	public static int MAX_RETRY_COUNT = 3;
	public int retryCount;
	private final String TAG = "HttpTaskBase";
	/**
	 * Set only in onPreExecute and read in doInBackground. AsyncTask runs those two in that order,
	 * so the background step sees the result of the check.
	 */
	private boolean networkBad = false;
	private IHttpTaskListener<ApiResult> listener;
	protected boolean cacheable = true;

	public HttpTask(Context context) {
		this.context = context;
	}

	public void setListener(IHttpTaskListener<ApiResult> listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		// 开始执行前运行该方法
		super.onPreExecute();
		Logger.debug(TAG, "onPreExecute come into");
		if (isNetworkAvailable()) {
			onNetworkConnected();
		} else {
			markNetworkBad();
		}
		Logger.debug(TAG, "onPreExecute end");
	}

	@Override
	protected ApiResult doInBackground(Object... params) {
		Logger.debug(TAG, "doInBackground come into ");
		// The request is skipped only when both flags hold. For example, networkBad true with
		// cacheable false still calls the listener.
		if (networkBad && cacheable) {
			return invalidNetworkResult();
		} else {
			return runListenerInBackground(params);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		// 服务器请求结束返回数据
		Logger.debug(TAG, "onPostExecute come into ");
		// onRequestEnd runs before any result callback, whatever the code.
		onRequestEnd();

		onTaskResult(result);

	}

	/**
	 * The -99 code is the only link to onNetworkInvalid in onTaskResult. Both places must keep
	 * the same value.
	 */
	private ApiResult invalidNetworkResult() {
		Logger.debug(TAG, "doInValidNetWork come into ");
		ApiResult r = new ApiResult();
		r.setCode(-99);
		return r;
	}

	private ApiResult runListenerInBackground(Object[] params) {
		Logger.debug(TAG, "doInBackgroundByListener come into ");
		return this.listener._onInBackground(params);
	}

	protected void onTaskResult(ApiResult result) {
		Logger.debug(TAG,
				"handleTaskResult come into and result = " + result);
		if (result == null) {
			// A null result, such as a null from the listener, becomes a failure with a localized
			// message, or with an empty message if there is no context.
			onFailure(context == null ? "" : context
					.getString(R.string.result_exception));
		} else if (-99 == result.getCode()) {
			onNetworkInvalid();
		} else if (-100 == result.getCode()) {
			onFailure(result.getMessage());
		} else if (200 == result.getCode()) {
			if (result != null) {
				onSuccess(result);
			}
		} else if (400 == result.getCode()) {
			onBadRequest(result);
		} else if (401 == result.getCode()) {
			jumpToLogin(result);
		} else if (9999991 == result.getCode()) {
			onTokenExpired();
		} else {
			// Any code not matched above, such as 500, goes to onOtherCode.
			onOtherCode(result);
		}
	}

	public void executeOnPool() {
		// Runs on the executor from ExecutorHolder instead of AsyncTask's default one.
		// executeOnSerialPool uses SerialPools instead.
		executeOnExecutor(ExecutorHolder.get());
	}

	/** Other name of executeOnPool used by some callers. */
	public void start() {
		executeOnPool();
	}

	public void executeOnSerialPool() {
		executeOnExecutor(SerialPools.get());
	}

	public void jumpToLogin(ApiResult result) {
		listener._onJumpToLoginView(result);
	}

	// 验证网络连接
	private boolean isNetworkAvailable() {
		Logger.debug(TAG, "canConnectionNetWork come into");
		// Without a context the network counts as unavailable. That marks it bad and, while
		// cacheable is set, produces the -99 result.
		return context == null ? false : SystemUtils.isConnected(context);
	}

	private void onNetworkConnected() {
		onConnected();

	}

	// 网络连接异常
	private void markNetworkBad() {
		Logger.debug(TAG, "changeNetWorkToBadStatue come into ");
		networkBad = true;
	}

	public abstract void onRequestEnd();

	public abstract void onFailure(String msg);

	public abstract void onSuccess(ApiResult result);

	public abstract void onBadRequest(ApiResult result);

	public abstract void onOtherCode(ApiResult result);

	public void showMessage(String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public abstract void onNetworkInvalid();

	public abstract void onConnected();

	/**
	 * token过期
	 */
	public abstract void onTokenExpired();

}
