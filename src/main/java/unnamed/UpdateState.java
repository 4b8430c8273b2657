package unnamed;

/**
 * 标识当前APP是否正在更新
 */
public class UpdateState {

    /**
     * Process-wide flag that UpdateChecker reads and writes; it starts as false.
     */
    public static boolean updating = false;
}
