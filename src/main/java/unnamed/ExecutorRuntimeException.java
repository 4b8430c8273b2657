/*
 * Wraps any exception as an unchecked one with a fixed message, keeping the original as its cause.
 */
package unnamed;

/**
 * 执行者的异常
 */
@SuppressWarnings("serial")
public class ExecutorRuntimeException extends RuntimeException {

    public ExecutorRuntimeException(Exception e) {
        super("An exception was thrown by an Executor", e);
    }
}
