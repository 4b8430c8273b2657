package com.prirator.yohobuy.utils;

import android.os.Build;

import com.prirator.yoholib.core.YohoApiThreadPool;

/**
 * 扩展后的YohoAsyncTask
 */
public abstract class YOHOAsyncTask<Result> extends AsyncTask2<Void, Void, Result> {
	/**
	 * Matches Build.VERSION_CODES.HONEYCOMB, below which execute() is left to the superclass.
	 */
	public final static int VERSION_CODES_HONEYCOMB = 11;
	/**
	 * Same value as Process.THREAD_PRIORITY_BACKGROUND; this is the default for tasks built with
	 * no priority.
	 */
	public static int THREAD_PRIORITY_BACKGROUND=10;
    /**
     * Constant for identifying the default priority.
     */
    public static int THREAD_PRIORITY_DEFAULT=0;
    /**
     * Constant for identifying the foreground priority.
     */
    public static int THREAD_PRIORITY_FOREGROUND=-2;
    /**
     * Constant for identifying the lowest priority.
     */
    @Deprecated
    public static int THREAD_PRIORITY_LOWEST=19;

    public YOHOAsyncTask(){
    	
    	super(THREAD_PRIORITY_BACKGROUND);
    }
	public YOHOAsyncTask(int threadPriority) {
		super(threadPriority);
	}

	/**
	 * From Honeycomb on, tasks run on the shared YohoApiThreadPool instead of the superclass's
	 * default executor.
	 */
	public AsyncTask2<Void, Void, Result> execute() {
		if (Build.VERSION.SDK_INT < VERSION_CODES_HONEYCOMB) {
			return super.execute();
		} else {
			// 在应用自己的线程池中执行
			return super.executeOnExecutor(YohoApiThreadPool.instance());
		}

	}

}
