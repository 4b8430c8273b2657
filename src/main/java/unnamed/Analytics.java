package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Start and counting of the Umeng analytics: init(Config) keeps the app's context, key and
 * channel; getInstance().onEvent(id) counts an event through MobclickAgent. (The app's own
 * event reporting is EventTracker.)
 */
public class Analytics {

    public static class Config {
        final Context context;
        final String appKey;
        final String channel;
        final Object scenario;
        final boolean catchCrash;

        public Config(Context context, String appKey, String channel, Object scenario, boolean catchCrash) {
            this.context = context;
            this.appKey = appKey;
            this.channel = channel;
            this.scenario = scenario;
            this.catchCrash = catchCrash;
        }
    }

    private static final Analytics INSTANCE = new Analytics();
    private static Config config;

    public static void init(Config cfg) {
        config = cfg;
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void onEvent(String eventId) {
        if (config != null && config.context != null) {
            MobclickAgent.onEvent(config.context, eventId);
        }
    }
}
