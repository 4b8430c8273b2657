/*
 * Runs a parameterless background task that yields a Result. The start method depends on the
 * platform version: below Honeycomb it uses plain execute, and otherwise it uses executeOnExecutor
 * with the executor from ExecutorHolder.
 */
package com.prirator.yohobuy.utils;

import android.os.Build;

import unnamed.ExecutorHolder;

public abstract class CompatAsyncTask<Result>  extends BaseAsyncTask<Void, Void, Result> {

    static public int POOL_SIZE = 10;
    static public int FLAG_NONE = 0;
    static public int NO_VALUE_CODE = -2;
    @Deprecated
    static public int KITKAT_API_LEVEL = 19;

    public CompatAsyncTask(){
        // Every instance passes the static POOL_SIZE to the base constructor, so changing that
        // public field affects only tasks created afterwards.
        super(POOL_SIZE);
    }

    /**
     * 异步任务的执行 并根据系统版本选择执行方式
     */
    public BaseAsyncTask<Void, Void, Result> executeCompat() {
        BaseAsyncTask<Void, Void, Result> task = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {//Android 3.0以下的情况下 直接执行
            task = super.execute(new Void[0]);
        } else {//否则 使用自定义的线程池来实现
            task = super.executeOnExecutor(ExecutorHolder.getExecutor(), new Void[0]);
        }

        return task;
    }


}
