/*
 * Hands out HTTP clients after a default user agent has been registered through create(). Each
 * getInstance or okhttp call builds a new OkHttpHttpClient from ExecutorHolder's client config and
 * that user agent, optionally with an Android Context.
 */
package com.prirator.yoholib.http;

import android.content.Context;

import unnamed.ExecutorHolder;
import unnamed.HttpClient2;
import unnamed.OkHttpHttpClient;

public class HttpClientManager {

    private static String defaultUserAgent;

    private HttpClientManager() {
    }

    public synchronized static void create(String userAgent) {
        // Later calls overwrite the stored agent, and clients built afterwards use the new value.
        defaultUserAgent = userAgent;
    }

    public static HttpClient2 getInstance() {
        // Guards against use before create(); calling okhttp() directly skips this check.
        if (null == defaultUserAgent) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp();
    }
    
    public static HttpClient2 getInstance(Context context) {
        if (null == defaultUserAgent) {
            throw new RuntimeException("DefaultUserAgent not setting, Please user create() method init in Application or First Activity");
        }
        return okhttp(context);
    }

    public static HttpClient2 okhttp() {
        return new OkHttpHttpClient(ExecutorHolder.getClientConfig(), defaultUserAgent);
    }
    
    public static HttpClient2 okhttp(Context context) {
        return new OkHttpHttpClient(context, ExecutorHolder.getClientConfig(), defaultUserAgent);
    }

    private HttpClient2 jdk() {
        return new JdkHttpClient();
    }

    private HttpClient2 volley() {
        return new JdkHttpClient();
    }
}
