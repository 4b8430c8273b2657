/*
 * Provides a shared thread pool that is created on first use and hands each task directly to a
 * thread. A task runs on an idle thread or a new one, up to 100 threads. Tasks beyond that limit
 * are dropped without notice, and a plain new thread is used when the pool is absent or shut down.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统一的线程池
 *
 */
public class TaskExecutor {


    /**
     * This field is volatile so the double-checked lock in getInstance publishes a fully built
     * instance, with executor already assigned.
     */
    private static volatile TaskExecutor instance;
    private static ExecutorService executor;
    private static final Object lock = new Object();

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // A core size of 1 keeps one thread alive, and extra threads end after 120
                    // idle seconds. SynchronousQueue holds no tasks, so a submission to a busy
                    // pool already at 100 threads goes to DiscardPolicy.
                    executor = new ThreadPoolExecutor(1, 100, 120L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new PoolThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy());
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable r) {
        if (executor != null && !executor.isShutdown()) {
            executor.execute(r);
        } else {
            new Thread(r).start();
        }
    }

    static class PoolThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;

        PoolThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "pool-" +
                    poolNumber.getAndIncrement() +
                    "-thread-";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            // New threads inherit daemon status and priority from the thread that creates them, so
            // both are reset to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
