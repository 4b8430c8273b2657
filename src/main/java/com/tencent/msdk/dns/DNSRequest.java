/*
 * Holds the data for one DNS lookup as public fields: the queried domain, the addresses returned
 * by the HTTP DNS and local DNS paths, the address finally used, the TTL, the client IP and
 * timings. The getters and setters only read or assign these fields.
 */
package com.tencent.msdk.dns;

public class DNSRequest {
    public long mHttpDnsStart = 0; // httpdns请求开始的时间
    public long mLocalDnsStart = 0; // localdns请求开始的时间
    public String appID = null;
    public String openID = null;
    public String domain; // 要请求的域
    public String mType; // 请求到域名的类型
    public String mHttpDns; // httpdns返回的IP
    public String mLocalDns; // localdns返回的IP
    public String mDns; // 最终使用的IP
    public String version;
    public String imei;
    public String mClientIP; // 客户端IP
    public long ttl; // 结果的ttl
    public String lastDomain;
    public long mHttpDnsTime; // httpdns的耗时
    public long mLocalDnsTime; // localdns的耗时

    public void setDomain(String d) {
        domain = d;
    }

    public String getDomain() {
        return domain;
    }

    public void setType(String t) {
        mType = t;
    }

    public String getType() {
        return mType;
    }

    public void setDNS(String d) {
        mDns = d;
    }

    public String getDNS() {
        return mDns;
    }

    public void setTTL(long t) {
        ttl = t;
    }

    public long getTTL() {
        return ttl;
    }

    /**
     * Only stores the duration it is given. Nothing here derives it from mHttpDnsStart or
     * mLocalDnsStart, so callers must compute and set it themselves.
     */
    public void setHttpDnsTime(long time) {
        mHttpDnsTime = time;
    }

    public long getHttpDnsTime() {
        return mHttpDnsTime;
    }

    public void setLocalDnsTime(long time) {
        mLocalDnsTime = time;
    }

    public long getLocalDnsTime() {
        return mLocalDnsTime;
    }
}
