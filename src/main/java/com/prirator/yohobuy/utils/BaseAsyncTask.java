/*
 * Runs tasks on fixed thread pools that are shared by size and posts each result or cancellation
 * to the main looper. Pools live in a static map keyed by size, so all tasks built with the same
 * size share one pool's threads, and nothing here shuts them down. Cancellation is only a volatile
 * flag. It is read once before the background step and once more on the main thread.
 */
package com.prirator.yohobuy.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * AsyncTask with its own pool: onPreExecute runs on the calling thread, doInBackground on the
 * executor, onPostExecute (or onCancelled after cancel) back on the main thread. execute uses a
 * pool of the size given to the constructor; executeOnExecutor the executor given.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final int poolSize;
    private static ExecutorService defaultPool;
    /**
     * One pool per size, shared by every task of that size; it is guarded by the static
     * synchronized pool method.
     */
    private static final Map<Integer, ExecutorService> POOLS = new HashMap<Integer, ExecutorService>();
    /**
     * Volatile because cancel may run on any thread, while the flag is read on a pool thread and
     * on the main thread.
     */
    private volatile boolean cancelled = false;

    public BaseAsyncTask(int poolSize) {
        this.poolSize = poolSize;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /**
     * Only sets the flag. A doInBackground that is already running is not interrupted, and the
     * call always reports true.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return true;
    }

    public final BaseAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(pool(poolSize), params);
    }

    public final BaseAsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        // Runs synchronously before the work is submitted, so it finishes before doInBackground
        // can start.
        onPreExecute();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // When cancel comes before a pool thread picks this up, the background step is
                // skipped and the result is null.
                final Result result = cancelled ? null : doInBackground(params);
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // This check is repeated on the main thread so that a cancel during
                        // doInBackground still discards the result.
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    private static synchronized ExecutorService pool(int size) {
        // A size of 0 or less becomes 1, so new BaseAsyncTask(0) and new BaseAsyncTask(1) share
        // the same single-thread pool.
        int n = size > 0 ? size : 1;
        ExecutorService p = POOLS.get(n);
        if (p == null) {
            p = Executors.newFixedThreadPool(n);
            POOLS.put(n, p);
        }
        if (defaultPool == null) {
            defaultPool = p;
        }
        return p;
    }
}
