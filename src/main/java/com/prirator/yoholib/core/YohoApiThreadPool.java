/*
 * Provides a lazily created, process-wide thread pool named YOHO_api that is sized from the
 * processor count. Its settings go to ThreadPool along with an unbounded LinkedBlockingQueue.
 */
package com.prirator.yoholib.core;

import java.util.concurrent.LinkedBlockingQueue;

public class YohoApiThreadPool extends ThreadPool {

    private static final String YOHO_API_THREAD = "YOHO_api";
    private static YohoApiThreadPool executors;

    private static final int KEEP_ALIVE = 60;//闲置超时时间
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 processors this gives 9 core threads and a maximum of 17.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;//核心数
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;//最大线程数

    public YohoApiThreadPool() {
        super(YOHO_API_THREAD,
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE,
                new LinkedBlockingQueue<Runnable>(),
                false);
    }

    /**
     * Synchronized, so concurrent first calls still share one instance.
     */
    public synchronized static YohoApiThreadPool instance() {
        if (null == executors) {
            executors = new YohoApiThreadPool();
        }
        return executors;
    }
}
