/*
 * X509TrustManager that forwards each client check, server check and issuer query to the manager
 * returned by AllX509TrustManager.platformTrustManager(), adding no logic of its own.
 */
package unnamed;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import com.prirator.yoholib.http.AllX509TrustManager;

/**
 * Every check goes to the platform's default trust manager, so only a chain the device trusts is
 * accepted.
 */
public final class TrustAllManager implements X509TrustManager {

    /**
     * Fetched once per instance at construction; every method depends on it.
     */
    private final X509TrustManager platformTrustManager = AllX509TrustManager.platformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
