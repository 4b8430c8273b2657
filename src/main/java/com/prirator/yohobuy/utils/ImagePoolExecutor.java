/*
 * Keeps one shared thread pool, created on the first getInstance call, that callers hand
 * background tasks to; the queue helpers report how many tasks wait.
 */
package com.prirator.yohobuy.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImagePoolExecutor {
    private ThreadPoolExecutor executor;

    private static ImagePoolExecutor instance;

    private ImagePoolExecutor() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // Core threads are the CPU count capped at 3: 8 CPUs give 3, 2 give 2. The queue has no
        // bound, so extra tasks wait in it.
        int cpuCount = cpu > 3 ? 3 : cpu;

        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(cpuCount, 3, 40 * 1000, TimeUnit.MILLISECONDS
                , queue, new ThreadPoolExecutor.DiscardOldestPolicy());

    }

    public static ImagePoolExecutor getInstance() {
        if (instance == null) {
            instance = new ImagePoolExecutor();
        }

        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public int getQueueSize() {
        return executor.getQueue().size();
    }

    public boolean isQueueEmpty() {
        return executor.getQueue().isEmpty();
    }
}
