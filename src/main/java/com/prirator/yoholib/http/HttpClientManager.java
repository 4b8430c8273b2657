package com.prirator.yoholib.http;

import android.content.Context;

import com.prirator.yoholib.core.YohoApiThreadPool;

public class HttpClientManager {

    private static String defaultUserAgent;

    private HttpClientManager() {
    }

    public synchronized static void create(String userAgent) {
        defaultUserAgent = userAgent;
    }

    public static HttpClient getInstance() {
        if (null == defaultUserAgent) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp();
    }
    
    public static HttpClient getInstance(Context context) {
        if (null == defaultUserAgent) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp(context);
    }

    public static HttpClient okhttp() {
        return new OKHTTPClient(YohoApiThreadPool.instance(), defaultUserAgent);
    }
    
    public static HttpClient okhttp(Context context) {
        return new OKHTTPClient(context, YohoApiThreadPool.instance(), defaultUserAgent);
    }

    private HttpClient jdk() {
        return new JdkHttpClient();
    }

    private HttpClient volley() {
        return new JdkHttpClient();
    }
}
