package unnamed;

import android.text.TextUtils;

/**
 * Host checks for the image views' fallback: a debug url has an IP address as its host and carries
 * the real host name after its "[host]" tag.
 */
public class CryptoUtil {

    /** Whether the host is a dotted IPv4 address (four numbers 0-255). */
    public static boolean isIpAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        String[] parts = host.split("\\.", -1);
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            if (part.length() == 0 || part.length() > 3) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (c < '0' || c > '9') {
                    return false;
                }
            }
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }
}
