package unnamed;

import android.content.Context;

/**
 * Reads the channel data a channel-packaging step writes into the APK. That step is not part of
 * this project's build, so an APK built here carries none: getChannelInfo answers null and
 * getMetaValue null, and ChannelUtil then reads the manifest meta-data instead.
 */
public class ChannelManager {

    public static ChannelInfo getChannelInfo(Context context) {
        return null;
    }

    public static String getMetaValue(Context context, String key) {
        return null;
    }
}
