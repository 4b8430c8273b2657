/*
 * Reports uncaught and manually passed throwables as "CRASH" errors through Tracker, building each
 * report on a TaskExecutor thread with the stack trace under the JSON key "st". init installs the
 * single shared instance as the process-wide default handler and keeps the previous one, and
 * uncaughtException then either passes the crash to that previous handler or queues a report,
 * waits and ends the process. The latch overload lets a caller block until its report task has
 * finished.
 */
package cn.prirator.analytics.exceptions;

import android.content.Context;
import android.os.Process;

import cn.prirator.analytics.trackers.Tracker;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.TaskExecutor;

/**
 * 异常处理
 *
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionHandler";
    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefUncaughtExceptionHandler;
    /**
     * Created lazily by getInstance; mContext is set by init and used for reports of uncaught
     * exceptions.
     */
    private static ExceptionHandler mExceptionHandler;
    private static Context mContext;

    /**
     * When false, uncaught exceptions go straight to the previous default handler and no report is
     * sent.
     */
    public static boolean mNeedSelfHandleCrash = true;

    /**
     * Milliseconds the crashing thread waits for the queued report before the process is killed.
     */
    private static final int MAX_SLEEP_TIME = 1000;


    public static ExceptionHandler getInstance() {
        if (mExceptionHandler == null) {
            mExceptionHandler = new ExceptionHandler();
        }
        return mExceptionHandler;
    }

	/**
	 * 手动捕获异常
	 *
	 * @param ex
	 *            throwable
	 * @return true:处理了该异常信息;否则返回false
	 */
    public static boolean handleException(final Context context, final Throwable ex) {
		// A null throwable queues nothing; the method returns true either way, because the report
		// runs later on another thread and its outcome is not known here.
		if (ex != null) {
			TaskExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					try {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("st", StringUtil.getStackTraceString(ex));
						Tracker.onError(context, "http://error-report.example/android_report.do", "CRASH", jsonObject);
					} catch (Throwable e) {
						Logger.error(TAG, "handle exception error");
					}
				}
			});
		}
		return true;
    }

	/**
	 * 手动捕获异常，并且做完处理后释放锁
	 *
	 * @param context
	 *            上下文
	 * @param e
	 *            异常
	 * @param cd
	 *            强制等待，并且countdown
	 * @return 是否成功执行
	 */
	public static boolean handleException(final Context context, final Throwable e, CountDownLatch cd) {
		if (e != null) {
			// The latch may be null; OnErrorRunnable then just sends the report.
			TaskExecutor.getInstance().execute(new OnErrorRunnable(context, e, cd));
		}
		return true;
	}

	public void init(Context context) {
		mContext = context;
        // Read before installing this handler, otherwise the previous handler could not be reached
        // afterwards.
        mDefUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置自定义的uncaughtException处理类
        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    @Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if (!mNeedSelfHandleCrash) {
			Logger.info(TAG, "default exception handler handles this excetion");
			mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
		} else if (!handleException(mContext, ex) && mDefUncaughtExceptionHandler != null) {
			// 系统默认处理方式
			Logger.info(TAG, "default exception handler handles this excetion");
			mDefUncaughtExceptionHandler.uncaughtException(thread, ex);
        } else {
            Logger.info(TAG, "custom exception handler handles this excetion");
			try {
				// Gives the queued report task a fixed second to run; nothing checks whether it
				// has finished.
				Thread.sleep(MAX_SLEEP_TIME);
			} catch (InterruptedException e) {
				Logger.error(TAG, "uncaughtException interruptedExection");
			}
			//杀死该进程
			Process.killProcess(Process.myPid());
			// Exit status 10 applies only if killProcess has not already ended the process.
			System.exit(10);
		}
	}


	public static class OnErrorRunnable implements Runnable {

		private Context mContext;
		private CountDownLatch mLatch;
		private Throwable mThrowable;

		public OnErrorRunnable(Context context, Throwable throwable, CountDownLatch cd) {
			mContext = context;
			mThrowable = throwable;
			mLatch = cd;
		}

		@Override
		public void run() {
			try {
				JSONObject jsonObj = new JSONObject();
				jsonObj.put("st", StringUtil.getStackTraceString(mThrowable));
				Tracker.onError(mContext, "http://error-report.example/android_report.do", "CRASH", jsonObj);
			} catch (Throwable e) {
				Logger.error(TAG, "handle exception error");
			} finally {
				// In finally so a caller waiting on the latch is released even when building or
				// sending the report throws.
				if (mLatch != null) {
					mLatch.countDown();
				}
			}
		}

	}
}
