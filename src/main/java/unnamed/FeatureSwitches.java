package unnamed;

/**
 * 远程配置下发的功能开关; Application 从 "user_config" 读出, 启动页拿到配置后更新并写回.
 */
public class FeatureSwitches {
    /** kf: 客服 */
    public static boolean kfEnabled = false;
    /** logsw: 日志上传 */
    public static boolean logEnabled = false;
    /** sr */
    public static boolean srEnabled = false;
    /** sc */
    public static boolean scEnabled = true;
    /** ps */
    public static boolean psEnabled = true;
    /** ft */
    public static boolean ftEnabled = true;
}
