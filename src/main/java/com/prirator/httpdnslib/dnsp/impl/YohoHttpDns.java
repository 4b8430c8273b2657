/*
 * Fetches DNS data for one domain over HTTP. It builds a query URL from the server API base plus
 * the AES-encrypted parameters and domain, then fetches the reply. The reply is decrypted with the
 * same key string, parsed through JavaJSON_HTTPDNS, and stamped with the domain.
 */
package com.prirator.httpdnslib.dnsp.impl;

import android.text.TextUtils;

import com.prirator.httpdnslib.DNSCache;
import com.prirator.httpdnslib.Tools;
import com.prirator.httpdnslib.dnsp.IDnsProvider;
import com.prirator.httpdnslib.dnsp.IJsonParser;
import com.prirator.httpdnslib.model.HttpDnsPack;
import com.prirator.httpdnslib.net.NetWorkRequestImpl;

import java.util.HashMap;

public class YohoHttpDns implements IDnsProvider {

    //network
    private NetWorkRequestImpl netWorkRequestImple;

    //http dns
    private IJsonParser.JavaJSON_HTTPDNS jsonObj;

    public YohoHttpDns() {
        netWorkRequestImple = new NetWorkRequestImpl();
        jsonObj = new IJsonParser.JavaJSON_HTTPDNS();
    }

    /**
     * Any exception while encrypting, fetching, decrypting or parsing is printed and swallowed, so
     * callers see only null on failure, and DnsManager then moves on to its next provider.
     */
    public HttpDnsPack requestDns(String domain, HashMap<String, String> params) {
        HttpDnsPack r = null;
        try {
            String key = "YOUR_AES_KEY";
            // The query text is the params map as rendered by Tools.transMapToString, followed by
            // "&domain=" and the domain, and it is encrypted as a whole before being appended to
            // the base.
            String url = DNSCache.HTTPDNS_SERVER_API
                    + Tools.encryptAES(key, Tools.transMapToString(params) + "&domain=" + domain);

            //http dns 服务返回的 json 格式数据，根据：md5 结构，判断是否正确
            String json = netWorkRequestImple.getHttpDns(url);
            //http 请求可能是：404 500 错误
            if (!TextUtils.isEmpty(json)) {
                String decryJson = Tools.decryptAES("YOUR_AES_KEY", json);
                r = jsonObj.JsonStrToObj(decryJson);
                if (r != null) {
                    // The parser never sees the domain, so it is set here on a successful result.
                    r.domain = domain;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return r;
    }

}
