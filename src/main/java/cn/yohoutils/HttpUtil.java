/*
 * Runs one blocking HTTP request per call and writes its outcome back into the Model.Request. The
 * request's toString() is the query: appended after "?" for GET, or sent as a UTF-8 form body for
 * POST. The body is read from the error stream for codes of 400 and above, so server error bodies
 * still reach setResponseString and setResponse. Exceptions, including a JSONException from the
 * request's own parsing, are logged and turned into error info.
 */
package cn.yohoutils;

import cn.cyretix.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP for the requests of cn.yohoutils.Model: the request's toString() is its query;
 * the answer goes into the request (setResponse / setResponseString), a failure into its
 * error info.
 */
public class HttpUtil {

    /**
     * Applied separately to connecting and to reading, so one call can wait about twice this long.
     */
    private static final int TIME_OUT = 10000;

    /** POSTs the request's query as a form to url. */
    public void post(String url, Model.Request request) {
        execute(url, request, true);
    }

    /** GETs url with the request's query. */
    public void get(String url, Model.Request request) {
        execute(url, request, false);
    }

    private void execute(String url, Model.Request request, boolean isPost) {
        HttpURLConnection conn = null;
        try {
            String query = request.toString();
            conn = (HttpURLConnection) new URL(isPost ? url : url + "?" + query).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            if (isPost) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            // Codes of 400 and above carry their body on the error stream; getInputStream would
            // throw for them.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = read(in);
            request.setResponseString(body);
            request.setResponse(body);
            // A non-200 answer that has a body is left for the request to read, for example a 500
            // with a JSON error; only an empty one becomes "HTTP 500".
            if (code != 200 && body.length() == 0) {
                request.setErrorInfo("HTTP " + code);
            }
        } catch (Exception e) {
            Logger.e("HttpUtil", "request failed: " + e);
            // The exception's message may be null, so error info may be null after a failure.
            request.setErrorInfo(e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * A null stream, such as an error response with no body, reads as "".
     */
    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        // Bytes are gathered first and decoded once, so a multibyte UTF-8 character split across
        // two 4096-byte chunks still decodes whole.
        return buffer.toString("UTF-8");
    }
}
