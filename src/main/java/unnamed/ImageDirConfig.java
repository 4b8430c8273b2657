package unnamed;

/**
 * 图片缓存目录, Application 启动时设为 AppConfig.imgDir.
 */
public class ImageDirConfig {
    public static String path;
}
