/*
 * getInstance creates the three pools lazily and only once, double-checked on the volatile field.
 * Callers pick a pool by its getter and submit Runnables. Every thread is a daemon named after its
 * pool.
 */
package com.prirator.yohobuy.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools: a general pool for disk and data work, one for network calls and
 * a single background thread for work that must run in order (start-up chores, exposure reports).
 */
public class AppExecutors {

    private static volatile AppExecutors instance;

    private final ExecutorService executor;
    private final ExecutorService networkExecutor;
    private final ExecutorService backgroundExecutor;

    private AppExecutors() {
        int cores = Runtime.getRuntime().availableProcessors();
        // At least two threads: a 1-core device gets 2, an 8-core device gets 8.
        executor = Executors.newFixedThreadPool(Math.max(2, cores), new NamedFactory("app-pool"));
        networkExecutor = Executors.newFixedThreadPool(3, new NamedFactory("app-network"));
        // getBackgroundExecutor, backgroundExecutor and workExecutor all hand out this one thread,
        // so tasks from any of them run one at a time in submission order.
        backgroundExecutor = Executors.newSingleThreadExecutor(new NamedFactory("app-background"));
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Executor getNetworkExecutor() {
        return networkExecutor;
    }

    public Executor getBackgroundExecutor() {
        return backgroundExecutor;
    }

    public Executor backgroundExecutor() {
        return backgroundExecutor;
    }

    public Executor workExecutor() {
        return backgroundExecutor;
    }

    private static class NamedFactory implements ThreadFactory {
        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        NamedFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 1 for each factory, e.g. app-network-1 to app-network-3. Daemon
            // threads do not keep the process alive.
            Thread t = new Thread(r, name + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    }
}
