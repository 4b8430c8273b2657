/*
 * Provides a lazily created, shared thread pool named YOHO_priority with a fixed 2 core and 5
 * maximum threads, whatever the processor count. It is backed by an unbounded LinkedBlockingQueue.
 */
package com.prirator.yoholib.core;

import java.util.concurrent.LinkedBlockingQueue;

public class YohoPriorityThreadPool extends ThreadPool {

    private static final String YOHO_PRIORITY_THREAD = "YOHO_priority";
    private static YohoPriorityThreadPool executors;

    private static final int PRIORITY_CORE_POOL_SIZE = 2;//核心数
    private static final int PRIORITY_MAXIMUM_POOL_SIZE = 5;//最大线程数
    private static final int PRIORITY_KEEP_ALIVE = 5;

    public YohoPriorityThreadPool() {
        super(YOHO_PRIORITY_THREAD,
                PRIORITY_CORE_POOL_SIZE,
                PRIORITY_MAXIMUM_POOL_SIZE,
                PRIORITY_KEEP_ALIVE,
                new LinkedBlockingQueue<Runnable>(),
                false);
    }

    /**
     * Synchronized, so concurrent first calls still yield a single shared instance.
     */
    public synchronized static YohoPriorityThreadPool instance() {
        if (null == executors) {
            executors = new YohoPriorityThreadPool();
        }
        return executors;
    }
}
