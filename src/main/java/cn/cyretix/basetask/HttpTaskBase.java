/*
 * Runs one HTTP request as an AsyncTask and turns its RrtMsg result into callbacks that subclasses
 * implement. onPreExecute checks connectivity on the main thread, then either shows loading or
 * marks the network as bad. doInBackground then either returns a built code -99 result or asks the
 * IHttpTaskListener for the real result. onPostExecute closes the loading dialog and sends the
 * result, by its code, to one abstract handler. setTaskListener must be called before the task
 * runs, because doInBackground and jumpToLoginView use the listener without a null check.
 */
package cn.cyretix.basetask;

import cn.cyretix.util.Logger;

import com.prirator.R;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.IHttpTaskListener;
import cn.cyretix.util.HttpConnUtil;

import com.prirator.yoholib.core.YohoApiThreadPool;
import com.prirator.yoholib.core.YohoPriorityThreadPool;


public abstract class HttpTaskBase extends AsyncTask<Object, Integer, RrtMsg> {
	private final String TAG = "HttpTaskBase";

	/**
	 * Static, so a value written here (HttpTaskRequest writes one from its options) stays for
	 * every later task in the process.
	 */
	public static int TASK_TIMEOUT_RUN_TIME_MAX = 3;
	/* 任务执行次数 */
	public int mCurrentTaskExeTimes;

	/* 默认初次访问就判断网络是否有效 */
	protected boolean isBaseComeIntoErrorNetwork = true;

	/** 网络是否不良，默认否 */
	private boolean isBadNetWork = false;
	/** 任务监听器 */
	private IHttpTaskListener<RrtMsg> mTaskListener;
	public Context mContext;

	public HttpTaskBase(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/** 取消任务 */
	public abstract void doCancleTask();

	/** 重要的操作 */
	public abstract void doSomething();

	/** 再次访问 */
	public abstract void doAgaginObtainData();

	/** 异常的处理 */
	public abstract void doResultException(String msg);

	/** 无效的网络状态 */
	public abstract void doInValidNetWorkStatue();

	/*** 业务成功处理 */
	public abstract void doResultSuccess(RrtMsg result);

	/** 访问结果失败 **/
	public abstract void doResultFail(RrtMsg result);

	/** 服务器返回数据为空 */
	public abstract void doResultNoData(RrtMsg result);

	/** 显示加载 */
	public abstract void doShowLoading();

	/** 取消对话框加载 */
	public abstract void doDismissDialog();

	public abstract void doServiceBusy();

	private void changeNetWorkToBadStatue() {
		Logger.i(TAG, "changeNetWorkToBadStatue come into ");
		isBadNetWork = true;
	}

	/** 初始化后台任务 */
	private RrtMsg doInBackgroundByListener(Object... params) {
		Logger.i(TAG, "doInBackgroundByListener come into ");
		return mTaskListener._onInBackground(params);
	}

	private RrtMsg doInValidNetWork() {
		Logger.i(TAG, "doInValidNetWork come into ");
		RrtMsg result = new RrtMsg();
		// 网络异常
		result.setCode(-99);
		return result;
	}

	@Override
	protected RrtMsg doInBackground(Object... params) {
		Logger.i(TAG, "doInBackground come into ");
		// isBadNetWork is set only by onPreExecute, which runs before this on the main thread.
		if (isBadNetWork && isBaseComeIntoErrorNetwork) {
			return doInValidNetWork();
		}
		return doInBackgroundByListener(params);
	}

	private void handleTaskResult(RrtMsg result) {
		Logger.i(TAG, "handleTaskResult come into and result = " + result);
		// 代码在此次出现了异常
		if (result == null) {
			// A null result, such as one a listener returned, is reported as an exception with the
			// resource text, or with an empty string when there is no context.
			doResultException(mContext == null ? "" : mContext.getString(R.string.result_exception));
			return;
		}

		// -99 is the code doInValidNetWork builds, so the no-network case is caught before any
		// server code is checked.
		if (-99 == result.getCode()) {
			doInValidNetWorkStatue();
			return;
		}

		if (-100 == result.getCode()) {
			doResultException(result.getMessage());
		} else if (200 == result.getCode()) {
			if (result != null) {
				// 只显示成功信息
				doResultSuccess(result);
			}
		} else if (400 == result.getCode()) {
			doResultNoData(result);
		} else if (401 == result.getCode()) {
			jumpToLoginView(result);
		} else if (9999991 == result.getCode()) {
			doServiceBusy();
		} else {
			doResultFail(result);
		}
	}

	/** 判断网络是否可用 */
	private boolean isConnectionNetWork() {
		Logger.i(TAG, "canConnectionNetWork come into");
		return mContext != null && HttpConnUtil.checkNetworkConnectionState(mContext);
	}

	public void jumpToLoginView(RrtMsg result) {
		mTaskListener._onJumpToLoginView(result);
	}

	public void execute(){
		// Runs on the shared API pool with no params, so doInBackground receives an empty array.
		this.executeOnExecutor(YohoApiThreadPool.instance());
	}

	public void executeOnExecutor(){
		this.executeOnExecutor(YohoPriorityThreadPool.instance());
	}

	@Override
	protected void onPostExecute(RrtMsg result) {
		Logger.i(TAG, "onPostExecute come into ");
		/** 任务结束后的执行,销毁加载对话框 */
		doDismissDialog();
		handleTaskResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Logger.i(TAG, "onPreExecute come into");
		if (isConnectionNetWork()) {
			showLoadingView();
		} else {
			changeNetWorkToBadStatue();
		}
		Logger.i(TAG, "onPreExecute end");
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	/** 显示加载 */
	private void showLoadingView() {
		doShowLoading();
	}

	public void setTaskListener(IHttpTaskListener<RrtMsg> listener) {
		this.mTaskListener = listener;
	}

	public void showLongToastMsg(String msg) {
		if (mContext != null) {
			showShortToastMsg(msg);
		}
	}

	public void showShortToastMsg(String msg) {
		if (mContext != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
