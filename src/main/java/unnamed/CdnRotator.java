package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * CDN rotation switches ("cdnsw", "cdnct"): set from the stored prefs at start and from the remote
 * app settings; read by the image views and the WebView. Rotation stays off while the API host is
 * this machine (see DnsSwitcher.isLocalServer), so no backup CDN address is ever called then.
 */
public class CdnRotator {

    private static boolean cdnSwitch = false;
    private static int cdnCount = 6;
    private static boolean enabled = false;

    /**
     * Failed loads moved to a rotated CDN node so far, shared by the image views and the WebView.
     * Up to getMaxRetryCount() each failure rotates; at the maximum a "cdnct" change is reported;
     * past it new loads start on the rotated node.
     */
    public static int retryCount = 0;

    /** CDN host -> the node it rotates to. The project names no nodes, so none is rotatable. */
    private static final Map<String, String> ROTATED_HOSTS = new HashMap<String, String>();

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

    /** The rotation limit: the "cdnct" count. */
    public static int getMaxRetryCount() {
        return cdnCount;
    }

    /** Whether the host is a CDN host with a node to rotate to; never while rotation is off. */
    public static boolean isRotatable(String host) {
        return isEnabled() && host != null && ROTATED_HOSTS.containsKey(host);
    }

    /** The node the host rotates to; the host itself while rotation is off or it has none. */
    public static String getRotatedHost(String host) {
        if (!isRotatable(host)) {
            return host;
        }
        return ROTATED_HOSTS.get(host);
    }
}
