package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A single-thread executor: tasks given to it run one after another in the order given.
 */
public class SerialPools {

    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor get() {
        return EXECUTOR;
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
