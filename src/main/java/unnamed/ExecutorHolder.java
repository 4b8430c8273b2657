package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide holders: the thread pool that http tasks and background jobs run on, and the
 * config of the http clients.
 */
public class ExecutorHolder {

    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final ClientConfig CLIENT_CONFIG = new ClientConfig();

    public static Executor get() {
        return EXECUTOR;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static ClientConfig getClientConfig() {
        return CLIENT_CONFIG;
    }
}
