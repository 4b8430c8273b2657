/*
 * Hostname check that accepts everything when trustAll is set. Otherwise it ignores the hostname
 * passed in and verifies the session against the host given at construction through
 * SslHelper.hostnameVerifier. A null or empty host is rejected.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * 可指定是否允许任意主机
 * @see SslHelper
 */
public class HostVerifier implements HostnameVerifier {
    /**
     * 当前正在请求的主机名
     */
	private String host;

    /**
     * 是否允许任意主机
     */
	private boolean trustAll;

    /**
     * @param host 当前正在请求的主机名
     * @param trustAll 是否允许任意主机
     */
	public HostVerifier(String host, boolean trustAll) {
		this.host = host;
		this.trustAll = trustAll;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		if (trustAll) {
			return true;
		} else if (host != null && host.length() > 0) {
			return SslHelper.hostnameVerifier.verify(host, session);
		} else {
			return false;
		}
	}
}
