package com.prirator.yoholib.core;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool whose threads are named after the pool ("YOHO_api #1", ...); keepAlive is in
 * seconds, and allowCoreThreadTimeOut lets idle core threads end too.
 */
public class ThreadPool extends ThreadPoolExecutor {

    public ThreadPool(final String name, int corePoolSize, int maximumPoolSize, int keepAlive,
            BlockingQueue<Runnable> workQueue, boolean allowCoreThreadTimeOut) {
        super(corePoolSize, maximumPoolSize, keepAlive, TimeUnit.SECONDS, workQueue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + " #" + count.getAndIncrement());
            }
        });
        allowCoreThreadTimeOut(allowCoreThreadTimeOut);
    }
}
