/*
 * Checks TLS host names with OkHttp's hostname verifier. Each instance chooses between the host
 * actually connected to and a fixed host name supplied at construction.
 */
package com.prirator.yoholib.http;

import com.squareup.okhttp.internal.tls.OkHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class HttpDnsHostNameVerifier implements HostnameVerifier {

    private String hostName;
    private boolean ignoreVerify;

    public HttpDnsHostNameVerifier(String hostName, boolean ignoreVerify) {
        this.hostName = hostName;
        this.ignoreVerify = ignoreVerify;
    }

    /**
     * ignoreVerify为true时用连接地址按默认方式校验证书；
     * 否则用构造时传入的主机名（而非连接地址）校验证书，主机名为空时校验失败
     */
    @Override
    public boolean verify(String s, SSLSession sslSession) {
        if (ignoreVerify) {
            return OkHostnameVerifier.INSTANCE.verify(s, sslSession);
        }
        // For example, with ignoreVerify false and hostName null or "", every session is rejected.
        if (hostName != null && hostName.length() > 0) {
            return OkHostnameVerifier.INSTANCE.verify(hostName, sslSession);
        }
        return false;
    }
}
