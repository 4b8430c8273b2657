package unnamed;

/**
 * Callback for one socket request, matched to its reply by uuid in CallbackRegistry. The timeout
 * window starts when the task is created.
 */
public abstract class TimedTask {
    private long timeOut = 8 * 1000;
    private long createTime;

    public TimedTask() {
        createTime = System.currentTimeMillis();
    }

    public TimedTask(long timeOut) {
        this.timeOut = timeOut;
        createTime = System.currentTimeMillis();
    }

    public boolean isTimedOut(long now) {
        return now - createTime > timeOut;
    }

    public abstract void handleResult(Object result);

    public abstract void onStart();

    public abstract void onCancel();
}
