/*
 * Builds a URL-encoded form body (or none for GET), sends it through HttpURLConnection with
 * 10-second connect and read timeouts, reads the whole reply as UTF-8 text and reports it through
 * the one callback set beforehand; the caller blocks until the callback has run.
 */
package unnamed;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One HTTP request of the analytics SDK: a form POST or a plain GET, run on the calling thread
 * (callers are already on a TaskExecutor thread). The outcome goes to the callback: onSuccess with
 * the body on HTTP 200, otherwise onError with the status code (or "-1" when no answer came) and
 * the body or message.
 */
public class AsyncRequest {

    public interface RequestCallback {
        void onSuccess(String response);

        void onError(String errorCode, String response);
    }

    /**
     * Shared by every request made through this object; when null the request is still sent but
     * its outcome is dropped.
     */
    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void post(String url, List<BasicNameValuePair> params, String userAgent) {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                // Joins pairs with '&', so params (k, "a b") and (n, "1") become "k=a+b&n=1".
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
            }
        }
        send(url, "POST", body.toString(), userAgent);
    }

    public void request(String url, String userAgent) {
        send(url, "GET", null, userAgent);
    }

    private void send(String url, String method, String body, String userAgent) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // Only POST has a body; a GET never opens the output stream, so it is not switched to
            // output mode.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            // A status below 400 reads the normal stream, 400 and above the error stream; any code
            // other than 200, such as 204 or 302, still goes to onError.
            String response = read(code < 400 ? conn.getInputStream() : conn.getErrorStream());
            if (callback != null) {
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(String.valueOf(code), response);
                }
            }
        } catch (Throwable e) {
            if (callback != null) {
                // Any failure, including a timeout or a malformed url, reports "-1"; a missing
                // message becomes the text "null".
                callback.onError("-1", String.valueOf(e.getMessage()));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            // The error stream can be null when the server sent no body, which yields an empty
            // response.
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
