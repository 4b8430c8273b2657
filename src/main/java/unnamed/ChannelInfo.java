package unnamed;

/**
 * The distribution channel a packaged APK carries.
 */
public class ChannelInfo {

    private final String channel;

    public ChannelInfo(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
