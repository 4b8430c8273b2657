/*
 * Sends form-encoded POST and plain GET requests and reports each outcome to one registered
 * HttpCallback through notifyResult. post builds the query with buildQuery, gzips it into the
 * request body, and sends a Cookie header built from the current page's login cookie plus a
 * remembered PHPSESSID. It stores any PHPSESSID found in a response in a static field shared by
 * every instance. get only checks the status code and elapsed time and never reads the body. HTTPS
 * connections in post use one static socket factory built when the class loads, and setListener
 * must be called before a request or its result is dropped.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import com.prirator.common.util.AppConstants;

public  class HttpUtil {

    /**
     * Holds "PHPSESSID=value" from the last post response that set one. It is static, so every
     * instance shares it and reuses it in later Cookie headers until a newer response replaces it.
     */
    private static String sessionCookie = null;

    /**
     * Built once when the class loads by createSslSocketFactory; post installs it on every HTTPS
     * connection.
     */
    protected static final SSLSocketFactory sslSocketFactory = createSslSocketFactory();

    /**
     * Joins encoded name=value pairs with '&', and a null value becomes an empty value, so
     * [("a","1"),("b",null)] gives "a=1&b=". An empty list gives an empty string.
     */
    public static String buildQuery(List<? extends NameValuePair> params, String charset) {
        StringBuilder query = new StringBuilder();
        String paramName;
        String paramValue;
        for (NameValuePair param : params) {
            paramName = urlEncode(param.getName(), charset);
            paramValue = param.getValue();
            if (paramValue != null) {
                paramValue = urlEncode(param.getValue(), charset);
            } else {
                paramValue = "";
            }
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(paramName).append("=").append(paramValue);
        }
        return query.toString();
    }

    /**
     * A null charset falls back to UTF-8, and an unknown charset name is rethrown as an unchecked
     * IllegalArgumentException.
     */
    private static String urlEncode(String s, String charset) {
        try {
            return URLEncoder.encode(s, charset == null ? "UTF-8"
                    : charset);
        } catch (UnsupportedEncodingException impossible) {
            throw new IllegalArgumentException(impossible);
        }
    }

    /**
     * Reports only through the listener. It reports success on HTTP 200, or on a JSON code of
     * "200" for the error-report URL, failure with the status code for any other status, and
     * failure with "100" on any exception. The URL first passes through
     * SystemUtil.rewriteUrlScheme, so the https check and the URL comparisons below see the
     * rewritten string.
     */
    public void post(String requestUrl, List<NameValuePair> keyValuePairs, String userAgent) {
        StringBuilder urlResponse = null;
        requestUrl = SystemUtil.rewriteUrlScheme(requestUrl);
        HttpURLConnection conn = null;
        BufferedReader bufferedReader = null;
        int responseCode = 0;
        ByteArrayInputStream bais = null;
        BufferedWriter writer = null;
        InputStreamReader isReader = null;
        try {
            URL url = new URL(requestUrl);
            // The scheme is taken from the rewritten string, and only https connections get the
            // shared socket factory.
            if (requestUrl.startsWith("https")) {
                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // Set the HTTP request method post
            conn.setRequestMethod("POST");
            // Connect and read each allow 10 seconds, so a slow server can hold the calling thread
            // for roughly 20 seconds before the body is even considered.
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Specify content-type
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            //Specify content encoding
            conn.setRequestProperty("Content-Encoding", "gzip");
            // Specify charset
            conn.setRequestProperty("charset", "utf-8");
            conn.setRequestProperty("x-yoho-sid", Constants.getSessionId());
            conn.addRequestProperty("User-Agent", userAgent);
            // A chunk length of 0 lets the connection choose its default chunk size, since the
            // gzipped body length is not known before it is written.
            conn.setChunkedStreamingMode(0);
            // Combines the page's stored login cookie and sessionCookie with ';', so "uid=7" and
            // "PHPSESSID=ab" give "uid=7;PHPSESSID=ab". No Cookie header is sent when both are
            // empty.
            String cookieKeyValues = "";
            if(Constants.currentPage!=null){
                cookieKeyValues = Constants.currentPage.getString(AppConstants.loginCookieKeyName, "");
            }
            if (!TextUtils.isEmpty(sessionCookie)) {
                if (!TextUtils.isEmpty(cookieKeyValues)) {
                    cookieKeyValues += ";";
                }
                cookieKeyValues += sessionCookie;
            }
            if (!TextUtils.isEmpty(cookieKeyValues)) {
                conn.setRequestProperty("Cookie", cookieKeyValues);
            }
            // The substring strips the brackets from the list's toString form, so a list printed
            // as "[a=1, b=2]" is logged after "?" as "a=1, b=2".
            AnalyticsLog.logDebug("HttpUtil", "post url:" + url + "?"
                    + keyValuePairs.toString().substring(1, keyValuePairs.toString().length() - 1));

            // The query is already percent-encoded ASCII text, so the default charset used by
            // getBytes does not change its bytes.
            bais = new ByteArrayInputStream(buildQuery(keyValuePairs, "UTF-8").getBytes());
            // Copies the body in 1024-byte chunks through a gzip stream over the connection
            // output. finish writes the gzip trailer, and the body must be complete before
            // getResponseCode is read.
            GZIPOutputStream gos = new GZIPOutputStream(conn.getOutputStream());
            byte[] buffer = new byte[1024];
            int len;
            while ((len = bais.read(buffer, 0, 1024)) != -1) {
                gos.write(buffer, 0, len);
            }
            gos.finish();
            gos.close();
            // Gets the response status code returns-1 if unrecognizable.
            responseCode = conn.getResponseCode();

            // Cookie parsing has its own catch, so a malformed Set-Cookie header only prints a
            // trace and does not turn a received response into a failure.
            try {
                Map<String, List<String>> hds = conn.getHeaderFields();
                List<String> coos = hds.get("Set-Cookie");
                if (coos != null) {
                    // Only the first cookie of each header is inspected. The loop stops at the
                    // first PHPSESSID, which replaces sessionCookie, and responses without one
                    // leave the previous value in place.
                    for (int i = 0; i < coos.size(); i++) {
                        String cookie = coos.get(i);
                        if (!TextUtils.isEmpty(cookie)) {
                            List<HttpCookie> httpCookies = HttpCookie.parse(cookie);
                            if (httpCookies != null && httpCookies.size() > 0) {
                                HttpCookie c = httpCookies.get(0);
                                if (c != null) {
                                    String k = c.getName();
                                    String v = c.getValue();
                                    if ("PHPSESSID".equals(k)) {
                                        sessionCookie = k + "=" + v;
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The body is read only for status 200, and its lines are joined without their line
            // breaks.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Get the input stream of the URL connection
                isReader = new InputStreamReader(conn.getInputStream());
                // Save access to the input stream read line break
                bufferedReader = new BufferedReader(isReader);
                String strRead;
                StringBuilder stringBuilder = new StringBuilder();
                // Use an event-loop read line from the input stream, save to stringBuffer
                while ((strRead = bufferedReader.readLine()) != null) {
                    stringBuilder.append(strRead);
                }
                urlResponse = stringBuilder;
                if (null != urlResponse) {
                    AnalyticsLog.logDebug("HttpUtil", "response:" + urlResponse.toString());
                    String returnCode;
                    // For the error-report URL a non-empty body must be JSON, and its "code" field
                    // decides the result, so {"code":"500"} reports failure with "500". A body
                    // that is not JSON throws and ends in the outer catch as failure "100", while
                    // an empty body takes the else branch and counts as success.
                    if (TextUtils.equals(requestUrl, "http://error-report.example/android_report.do") && !TextUtils.isEmpty(urlResponse)) {
                        // logic for error report
                        JSONObject jsonObject = new JSONObject(urlResponse.toString());
                        returnCode = jsonObject.optString("code");
                        if (TextUtils.equals(returnCode, "200")) {
                            notifyResult(true, String.valueOf(responseCode), null);
                        } else {
                            notifyResult(false, returnCode, null);
                        }
                    } else {
                        notifyResult(true, String.valueOf(responseCode), null);
                    }
                }
            } else {
                // For a non-200 status, failure is reported with that status, and for the
                // analytics URL it is also forwarded to EventTracker.
                notifyResult(false, String.valueOf(responseCode), null);
                if (TextUtils.equals(requestUrl, "http://analytics.example/yas_mobile")) {
                    reportAnalytics(requestUrl, String.valueOf(responseCode), "POST", keyValuePairs.toString(),
                            null);
                }
            }
        } catch (Exception e) {
            // Print exception information
            String errorMsg = e.getLocalizedMessage();
            // Renders the stack trace into a string so it can be appended to the error log line.
            StringWriter stringWriter=null;
            PrintWriter printWriter=null;
            try {
                stringWriter = new StringWriter();
                printWriter = new PrintWriter(stringWriter);
                e.printStackTrace(printWriter);
                printWriter.flush();
                stringWriter.flush();
            } finally {
                if (null != stringWriter) {
                    try {
                        stringWriter.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                if (null != printWriter) {
                    printWriter.close();
                }
            }
            AnalyticsLog.logError("HttpUtil", "post error msg:" + errorMsg + "\n" + stringWriter.toString());
            // "100" is the code for any exception. responseCode is still 0 if the failure came
            // before a status was read, and that 0 is what the analytics report receives.
            notifyResult(false, "100", null);
            if (TextUtils.equals(requestUrl, "http://analytics.example/yas_mobile")) {
                reportAnalytics(requestUrl, String.valueOf(responseCode), "POST", keyValuePairs.toString(), null);
            }
        } finally {
            if (null != writer) {
                try {
                    writer.close();
                } catch (IOException e) {
                }
            }
            //关闭相关读入流
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
            // Runs on success and failure alike, releasing the connection after the streams are
            // closed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     *  send GET http request,the HTTP get method
     * @param requestUrl   request url
     */
    public void get(String requestUrl, String userAgent) {
        BufferedReader br = null;
        HttpURLConnection conn = null;
        long startTime;
        String costTime = null;
        try {
            // Timing starts before the connection opens, so costTime covers the connect time plus
            // the wait for the status line.
            startTime = System.currentTimeMillis();
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            // Request Method HTTP
            conn.setRequestMethod("GET");
            // Set the request timeout, in milliseconds
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Specify content-type
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.addRequestProperty("User-Agent", userAgent);
            conn.setChunkedStreamingMode(0);
            conn.connect();
            AnalyticsLog.logDebug("HttpUtil", "get url:" + requestUrl);
            int nRC = conn.getResponseCode();
            // costTime is set only once a status arrives, so an exception before this point
            // reports a null time.
            costTime = String.valueOf(System.currentTimeMillis() - startTime);
            if (nRC == HttpURLConnection.HTTP_OK) {

                notifyResult(true, String.valueOf(nRC), costTime);
            } else {
                notifyResult(false, String.valueOf(nRC), costTime);
            }

        } catch (SocketTimeoutException e) {
            // Timeouts report code "-1" with the 10000 ms limit as the time instead of a measured
            // one.
            notifyResult(false, "-1", String.valueOf(10000));
        } catch (ConnectTimeoutException e) {
            notifyResult(false, "-1", String.valueOf(10000));
        } catch (Throwable e) {
            // Any other Throwable, errors included, reports "100" with whatever costTime was
            // reached, possibly null.
            notifyResult(false, "100", costTime);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The single receiver for all results; when it is null, notifyResult does nothing.
     */
    private HttpCallback listener;

    /**
     * Receives request outcomes from notifyResult; this class never calls onReceive.
     */
    public interface HttpCallback {
        void onSuccess(String url);

        void onFailure(String url, String errorInfo);

        void onReceive(String data);
    }

    /**
     * On success only the third argument reaches onSuccess. On failure, errorCode and the third
     * argument become onFailure's two parameters. post passes null as the third argument, and get
     * passes the elapsed milliseconds.
     */
    private void notifyResult(boolean success, String errorCode, String onReceiveData) {
        if (success) {
            if (listener != null) {
                listener.onSuccess(onReceiveData);
            }
        } else {
            if (listener != null) {
                listener.onFailure(errorCode, onReceiveData);
            }
        }
    }

    /**
     * Forwards to EventTracker only after its appContext has been set; otherwise the report is
     * dropped.
     */
    private void reportAnalytics(String url, String code, String method, String params, String response) {
        if (EventTracker.appContext != null) {
            EventTracker.reportAnalyticsError(EventTracker.appContext, url, code, method, params, response);
        }
    }

    public void setListener(HttpCallback listener) {
        this.listener = listener;
    }

    /**
     * Initializes a TLS context with null key and trust managers, so the platform defaults apply.
     * If setup throws, the JVM's default SSLSocketFactory is returned instead.
     */
    public static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {          
            SSLContext sc = SSLContext.getInstance("TLS");

            // Use the platform's default trust managers
            sc.init(null, null, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception ignored) {
            ssfFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        }
        return ssfFactory;
    }


}
