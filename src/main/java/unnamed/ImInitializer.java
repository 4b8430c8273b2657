package unnamed;

import android.content.Context;

/**
 * 初始化IMSDK: IMService calls it on each start command after the managers. It opens no connection.
 */
public class ImInitializer {
    private static Logger logger = Logger.getLogger(ImInitializer.class);

    public static void init(Context context) {
        logger.info("imsdk#init");
    }
}
