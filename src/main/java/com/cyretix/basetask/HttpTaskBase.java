/*
 * Runs one network request as an AsyncTask and routes its outcome to a subclass through a fixed
 * set of abstract hooks. onPreExecute checks connectivity on the UI thread, and shows loading or
 * marks the network as bad. doInBackground then either returns a code -99 message or asks the
 * listener for the data. onPostExecute dismisses the dialog and dispatches on the message code.
 * setTaskListener must be called before execution, because the online path calls the listener
 * directly.
 */
package com.cyretix.basetask;

import com.prirator.R;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.cyretix.entry.RrtMsg;
import com.cyretix.listener.IHttpTaskListener;
import com.cyretix.util.HttpConnUtil;
import com.cyretix.util.Logger;
import com.prirator.yoholib.core.YohoApiThreadPool;
import com.prirator.yoholib.core.YohoPriorityThreadPool;


/**
 * 网络请求 请求类的父类
 *         请求数据-->显示进度框-->getData from local or remote-->handle data -->do something|do nothing-->change view
 * 
 *         使用注释：mContext在非ActivityContext使用的时候注意防止内存泄漏
 */
public abstract class HttpTaskBase extends AsyncTask<Object, Integer, RrtMsg> {

	private final String TAG = "HttpTaskBase";
	/**
	 * 上下文勿引用Activity
	 */
	public Context mContext;
	private IHttpTaskListener<RrtMsg> mTaskListener;
	/**
	 * This field is static, so it is shared by every task instance. HttpTaskRequest overwrites it
	 * from its options, and a value set by one task is seen by all later tasks.
	 */
	public static int TASK_TIMEOUT_RUN_TIME_MAX = 3; // 定任务执行的最大次数
	public int mCurrentTaskExeTimes;
	/**
	 * When this is true and onPreExecute found no network, doInBackground skips the listener and
	 * returns the -99 message. When it is false, the listener runs even while offline.
	 */
	protected boolean isBaseComeIntoErrorNetwork = true;
	/**
	 * This is written only in onPreExecute on the UI thread and read afterwards in doInBackground,
	 * which AsyncTask always starts after onPreExecute returns.
	 */
	private boolean isBadNetWork = false;// 检查网络的结果
	public HttpTaskBase(Context mContext) {
		super();
		this.mContext = mContext;
	}

	private void changeNetWorkToBadStatue() {
		cn.cyretix.util.Logger.i(TAG, "changeNetWorkToBadStatue come into ");

		isBadNetWork = true;// 差的网络
	}

	private RrtMsg doInBackgroundByListener(Object... objects) {
		cn.cyretix.util.Logger.i(TAG, "doInBackgroundByListener come into ");
		// A null listener here throws. The message it returns is the one that handleTaskResult
		// later dispatches.
		return mTaskListener._onInBackground(objects);
	}

	private RrtMsg doInValidNetWork() {
		cn.cyretix.util.Logger.i(TAG, "doInValidNetWork come into ");
		RrtMsg msg = new RrtMsg();
		// The -99 code is the marker that handleTaskResult maps to doInValidNetWorkStatue.
		msg.setCode(-99);
		return msg;
	}

	/**
	 * A null result goes to doResultException with a localized text, or an empty string when there
	 * is no context. Code -99 means no network, -100 means an exception carrying the message, 200
	 * means success and 400 means no data. Any other code falls through to doResultFail, so for
	 * example 500 or 0 is treated as a business failure.
	 */
	private void handleTaskResult(RrtMsg result) {
		cn.cyretix.util.Logger.i(TAG, "handleTaskResult come into and result = " + result);
		if (result == null) {
			doResultException(null == mContext ? "" : mContext.getString(R.string.result_exception));
		} else if (-99 == result.getCode()) {
			doInValidNetWorkStatue();
		} else if (-100 == result.getCode()) {
			doResultException(result.getMessage());
		} else if (200 == result.getCode()) {
			if (result != null) {
				doResultSuccess(result);
			}

		} else if (400 == result.getCode()) {
			// 处理不带数据包的情况 但可能会弹出提示
			doResultNoData(result);
		} else {
			// 处理不带数据包的情况 但会弹出提示
			doResultFail(result);
		}
	}

	/**
	 * 网络连接判断
	 */
	private boolean isConnectionNetWork() {
		cn.cyretix.util.Logger.i(TAG, "canConnectionNetWork come into");
		// A null context counts as no connection, which sends the task down the offline path.
		return null != mContext && HttpConnUtil.checkNetworkConnectionState(mContext);
	}


	/**
	 * 加载框的显示
	 */
	private void showLoadingView() {
	    doShowLoading();
	}

	/**
	 * 任务取消
	 */
	abstract public void doCancleTask();

	@Override
	protected RrtMsg doInBackground(Object... params) {
		cn.cyretix.util.Logger.i(TAG, "doInBackground come into ");
		return isBadNetWork&&isBaseComeIntoErrorNetwork ?  doInValidNetWork() : doInBackgroundByListener(params);
	}

   @Override
    protected void onPostExecute(RrtMsg result) {
        cn.cyretix.util.Logger.i(TAG, "onPostExecute come into "); 
       // The dialog is dismissed before dispatch, so the result handlers can open their own
       // success or failure views afterwards.
       doDismissDialog();//消失弹出框
       handleTaskResult(result);
    }

	/**
	 * 2 初始化执行任务前 0 准备显示载入视图 1 判断网络状况
	 * 
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		cn.cyretix.util.Logger.i(TAG, "onPreExecute come into");
		// Loading is shown only when the device is online. When it is offline nothing is shown
		// here, and the offline result is produced later in doInBackground.
		if (isConnectionNetWork()) {
			showLoadingView();
		} else {
			changeNetWorkToBadStatue();
		}
		cn.cyretix.util.Logger.i(TAG, "onPreExecute end");
	}

	/**
	 * 4 每次任务执行后回调通知主线程更新UI
	 * 
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}

	public void setTaskListener(IHttpTaskListener<RrtMsg> listener) {
		this.mTaskListener = listener;
	}

	public void showLongToastMsg(String msg) {
		if (null != mContext) {
			Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
		}
	}

	public void showShortToastMsg(String msg) {
		if (null != mContext) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 6 成功拿到了数据
	 */
	public abstract void doResultSuccess(RrtMsg result);

	/**
	 * 处理成功且没有数据的情况
	 */
	public abstract void doResultNoData(RrtMsg result);

	/**
	 * 处理 业务不成功的结果 全局业务提示
	 * 
	 * @param result
	 */
	public abstract void doResultFail(RrtMsg result);
	/**
	 * 7 处理异常状况
	 */
	public abstract void doResultException(String exceptionInfo);

	/**
	 * 8 处理网络异常情况
	 */
	public abstract void doInValidNetWorkStatue();

	/**
	 * 刷新
	 */
	public abstract void doAgaginObtainData();

	/**
	 * 9 加载是显示载入框
	 */
	public abstract void doShowLoading();

	/**
	 * 10 执行 _onDoSomething()方法
	 */
	public abstract void doSomething();

	/**
	 * 11 成功，失败，异常 都会做的事情
	 */
	public abstract void doDismissDialog();

	public void execute() {
		// No params are passed, so doInBackground and the listener receive an empty array.
		executeOnExecutor(YohoApiThreadPool.instance());
	}

	public void executeOnExecutor() {
		// This works like execute() but runs the task on the priority pool instead of the API
		// pool.
		executeOnExecutor(YohoPriorityThreadPool.instance());
	}
}
