package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.prirator.ApiConfig;

import java.util.HashMap;

/**
 * HTTP-DNS switches. The remote app settings (StartActivity) and the stored "user_config" prefs
 * (YohoBuyApplicationLike.initLocalConfig) set them; the WebView DNS util and the IP selector read
 * them. While the API host is this machine (loopback) no host is swapped for an IP.
 */
public class DnsSwitcher {

    /** Cookie hosts switch ("dcs"). */
    public static boolean dcsEnabled = true;
    /** Lets TrackingIpSelector move from the main to the backup IP list. */
    public static boolean switchEnabled = true;
    /** Least rise of the average RTT, and least fall of its variance, before the lists switch. */
    public static float minRttDiff = 0f;
    public static float minVarDiff = 0f;

    private static boolean enabled = true;
    private static boolean dlEnabled = true;
    private static boolean hpEnabled = false;
    private static boolean dlwEnabled = false;
    private static boolean dlpEnabled = false;
    private static boolean dlasEnabled = false;
    private static boolean h52sEnabled = false;
    private static boolean dlamEnabled = false;
    /** Cookie hosts, comma separated ("dcv"). */
    private static String dcv = "";

    private static Context appContext;
    private static DnsSwitcher instance;

    public static synchronized DnsSwitcher getInstance() {
        if (instance == null) {
            instance = new DnsSwitcher();
        }
        return instance;
    }

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        getInstance();
    }

    /** True when the API host is this machine: then HTTP-DNS and CDN rotation stay off. */
    public static boolean isLocalServer() {
        String host = null;
        try {
            host = Uri.parse(ApiConfig.Endpoints.apiBase).getHost();
        } catch (Exception e) {
            // an unparsable base is not local
        }
        if (host == null) {
            return false;
        }
        return "localhost".equalsIgnoreCase(host) || host.startsWith("127.") || "10.0.2.2".equals(host)
                || "::1".equals(host) || "[::1]".equals(host);
    }

    /** Developer setting: turns HTTP-DNS on or off as a whole. */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isDnsEnabled() {
        return enabled && dlEnabled && !isLocalServer();
    }

    public static boolean isDnsHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(ApiConfig.Endpoints.apiBase).getHost())
                || host.equalsIgnoreCase(Uri.parse(ApiConfig.Endpoints.serviceBase).getHost());
    }

    public static boolean isCookieEnabled() {
        return dcsEnabled && !isLocalServer();
    }

    public static boolean isCookieHost(String host) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(dcv)) {
            return false;
        }
        for (String h : dcv.split(",")) {
            if (host.equalsIgnoreCase(h.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHttpsEnabled() {
        return hpEnabled;
    }

    /**
     * No HTTP-DNS provider is joined to the program, so the URL comes back as given; it is never
     * swapped while HTTP-DNS is off.
     */
    public String resolve(String url, HashMap<String, String> params) {
        return url;
    }

    public String resolve(String url, boolean forH5) {
        return url;
    }

    public static void setDcv(String value) {
        dcv = value == null ? "" : value;
    }

    public static void setDlEnabled(boolean value) {
        dlEnabled = value;
    }

    public static boolean isDlEnabled() {
        return dlEnabled;
    }

    public static void setHpEnabled(boolean value) {
        hpEnabled = value;
    }

    public static boolean isHpEnabled() {
        return hpEnabled;
    }

    public static void setDlwEnabled(boolean value) {
        dlwEnabled = value;
    }

    public static boolean isDlwEnabled() {
        return dlwEnabled;
    }

    public static void setDlpEnabled(boolean value) {
        dlpEnabled = value;
    }

    public static boolean isDlpEnabled() {
        return dlpEnabled;
    }

    public static void setDlasEnabled(boolean value) {
        dlasEnabled = value;
    }

    public static boolean isDlasEnabled() {
        return dlasEnabled;
    }

    public static void setH52sEnabled(boolean value) {
        h52sEnabled = value;
    }

    public static boolean isH52sEnabled() {
        return h52sEnabled;
    }

    public static void setDlamEnabled(boolean value) {
        dlamEnabled = value;
    }

    public static boolean isDlamEnabled() {
        return dlamEnabled;
    }
}
