package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

/**
 * The platform's host name check, used for https requests that name no Host header (and by
 * HostVerifier for the hosts it does not trust by itself).
 */
public class SslHelper {
    public static final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
}
