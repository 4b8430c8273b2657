package unnamed;

/**
 * Base for one way of measuring round-trip time; -1 means no valid RTT.
 */
public abstract class RttMeasurer {
    public abstract boolean isEnabled();

    /**
     * Priority is reported for logging only; the detector tries measurers in list order.
     */
    public abstract int getPriority();

    /**
     * 检测RTT
     * 
     * @param host
     *            域名
     * @param port
     *            端口
     * @return -1,无效的RTT
     */
    public abstract int measureRtt(String host, String port);
}
