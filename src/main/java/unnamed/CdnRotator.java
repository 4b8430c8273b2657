package unnamed;

/**
 * CDN rotation switches ("cdnsw", "cdnct"): set from the stored prefs at start and from the remote
 * app settings; read by the image views and the WebView. Rotation stays off while the API host is
 * this machine (see DnsSwitcher.isLocalServer), so no backup CDN address is ever called then.
 */
public class CdnRotator {

    private static boolean cdnSwitch = false;
    private static int cdnCount = 6;
    private static boolean enabled = false;

    public static void setCdnEnabled(boolean value) {
        cdnSwitch = value;
    }

    /** The switch; always off while the API host is this machine. */
    public static boolean isCdnEnabled() {
        return cdnSwitch && !DnsSwitcher.isLocalServer();
    }

    public static void setCdnCount(int value) {
        cdnCount = value;
    }

    public static int getCdnCount() {
        return cdnCount;
    }

    /** Takes the switch and the count set before it into force. */
    public static void apply() {
        enabled = cdnSwitch && cdnCount > 0 && !DnsSwitcher.isLocalServer();
    }

    public static boolean isEnabled() {
        return enabled && !DnsSwitcher.isLocalServer();
    }
}
