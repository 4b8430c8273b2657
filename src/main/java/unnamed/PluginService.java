package unnamed;

import android.content.Context;

/**
 * 插件服务: the Application starts it after the IM service. This build carries no plugins, so
 * start has nothing to load.
 */
public class PluginService {

    public static void start(Context context) {
    }
}
