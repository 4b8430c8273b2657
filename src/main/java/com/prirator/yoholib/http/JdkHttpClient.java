/*
 * Makes GET and form-POST requests with HttpURLConnection. Both paths go through open, which sets
 * timeouts, the optional SSL socket factory and headers. Both then go through readResponse, which
 * reports start, status and finish and returns the body as text. Each connection is disconnected
 * in a finally block, so it is released even when reading throws.
 */
package com.prirator.yoholib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import unnamed.AbstractHttpClient;

/**
 * Http client on the JDK's HttpURLConnection, without OkHttp. Bodies are read as UTF-8 text; a
 * status of 400 or above throws an IOException naming the code. There is no OkHttp response to keep, so getLastResponse gives null.
 */
public class JdkHttpClient extends AbstractHttpClient {

    @Override
    public String execute(String url, int timeout, String userAgent, String referer, String cookie, Map<String, String> headers)
            throws IOException {
        // The same request with no listener.
        return executeWithCallback(url, timeout, userAgent, referer, cookie, headers, null);
    }

    @Override
    public String executeWithCallback(String url, int timeout, String userAgent, String referer, String cookie,
                                      Map<String, String> headers, HttpListenerAdapter listener) throws IOException {
        // Opening does not connect yet; the request goes out when readResponse asks for the status
        // code.
        HttpURLConnection conn = open(url, timeout, userAgent, referer, cookie, headers);
        try {
            conn.setRequestMethod("GET");
            return readResponse(conn, listener);
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String post(String url, Map<String, String> params, String ref) throws IOException {
        // Uses the client's default timeout and user agent. There is no cookie or extra header,
        // and ref becomes the Referer.
        return postForm(url, defaultTimeout, userAgent, params, ref, null, null);
    }

    @Override
    public String postForm(String url, int timeout, String userAgent, Map<String, String> params,
                           String ref, String cookie, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = open(url, timeout, userAgent, ref, cookie, headers);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Headers must be set before getOutputStream, which starts the connection.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The body bytes come from the inherited encodeParams.
            byte[] body = encodeParams(params);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                // Closing the stream finishes the request body before the response is read.
                out.close();
            }
            return readResponse(conn, null);
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public okhttp3.Response getLastResponse() {
        return null;
    }

    private HttpURLConnection open(String url, int timeout, String userAgent, String referer, String cookie,
                                   Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The custom factory is used only for HTTPS URLs, and only when one has been set.
        if (conn instanceof HttpsURLConnection && sslSocketFactory != null) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
        }
        // The same value is used for connecting and for reading, in milliseconds; for example,
        // 15000 allows 15 s for each.
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        // Null arguments add no header.
        if (userAgent != null) {
            conn.setRequestProperty("User-Agent", userAgent);
        }
        if (referer != null) {
            conn.setRequestProperty("Referer", referer);
        }
        if (cookie != null) {
            conn.setRequestProperty("Cookie", cookie);
        }
        // The map is applied last, so an entry such as "Cookie" replaces the value set from the
        // cookie argument.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return conn;
    }

    private String readResponse(HttpURLConnection conn, HttpListenerAdapter listener) throws IOException {
        // notifyFinish is in the finally block, so every start is matched by a finish, even when
        // the status check or the read throws.
        notifyStart();
        try {
            int code = conn.getResponseCode();
            notifyStatus(code);
            // The per-call listener hears the status after the client's own notifyStatus.
            if (listener != null) {
                listener.onStatus(code);
            }
            // For example, a 404 throws "http status 404" before any body is read. Codes below
            // 400, 3xx included, go on to read the body.
            if (code >= 400) {
                throw new IOException("http status " + code);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // The whole body is gathered in memory in 4096-byte reads. It is decoded as UTF-8
                // whatever charset the response declares.
                byte[] chunk = new byte[4096];
                int read;
                while ((read = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, read);
                }
                return buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            notifyFinish();
        }
    }
}
