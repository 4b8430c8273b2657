package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Bridge to the ad-attribution service: the screens report page events (sendEvent) and the
 * channel/source they were opened from. The service itself is not part of the app, so the bridge
 * keeps the settings and only logs the events when logging is on.
 */
public enum AdpBridge {
    INSTANCE;

    public static final AdpBridge instance = INSTANCE;
    public static final AdpBridge impl = INSTANCE;

    private boolean logEnabled;
    private String channel;
    private String source;

    public void sendEvent(Activity activity, String event) {
        if (logEnabled) {
            Log.d("AdpBridge", event + " channel=" + channel + " source=" + source);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setDebugEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
