/*
 * Sends the app's API requests and file uploads and returns each response body as a JSON string.
 * Every GET and POST goes through buildQuery, which can add user and device fields, appends
 * signing fields and a client_secret checksum, URL-encodes, and joins the parameters sorted by
 * key. The URL is switched to https when configured. Methods listed as demoted in
 * CommunityApplication get a canned empty reply with no network call, and network failures come
 * back as an error JSON string instead of an exception. A 401 status posts an UnauthorizedEvent on
 * the default EventBus, and a JSESSIONID cookie from a POST is stored as the session cookie that
 * later requests send.
 */
package com.prirator.app.community.util;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.CommunityApplication;
import com.prirator.common.util.AppConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import unnamed.DefaultHttpClientFactory;
import de.greenrobot.event.EventBus;
import unnamed.ExposureConstants;
import unnamed.HttpClient2;
import okhttp3.Response;
import cn.cyretix.util.Logger;
import unnamed.Md5Util2;
import unnamed.StringUtils;

public class NetHelper {

    private static final String TAG = "NetHelper";

    /**
     * Target of every overload that takes no URL. It is public and non-final, so other code can
     * reassign it.
     */
    public static String baseUrl = AppConfig.UrlConfig.socialUrl;
    /**
     * Sent as the v parameter when signing, unless the caller already supplied v.
     */
    public static String apiVersion = "7";
    

    /**
     * The url argument here is only passed as the requestId, which labels log lines; the request
     * itself goes to baseUrl. needAppendData is false, so uid, udid and session_key are not added.
     */
    public static String post(String url, Map<String, String> params) {
        Logger.debug(TAG, "post接口中文注释:    " + url);
        return doPost(url, baseUrl, params, false);
    }
    
    public static String post(String url, Map<String, String> params, boolean needAppendData) {
        Logger.debug(TAG, "post接口中文注释:    " + url);
        return doPost(url, baseUrl, params, needAppendData);
    }

    /**
     * Works on the map returned by getParams. The fields buildQuery adds and encodes in that map
     * are what uploadMultipart sends, and the query string it returns is not used.
     */
    public static String uploadFile(String url, UploadFile pFile) {
        Map sParams = pFile.getParams();
        // Setting os_version first stops signParams from filling in its longer release-plus-model
        // form.
        sParams.put("os_version", "android" + Build.VERSION.RELEASE);

        buildQuery(sParams, true, null);
        String sResultJson = uploadMultipart(baseUrl, "fileData", pFile, sParams);

        Logger.debug(TAG, "resultJson = " + sResultJson);

        return sResultJson;
    }

    private static boolean enabled = true;

    /**
     * requestId only appears in log output; url is the real target.
     */
    public static String post(final String requestId, final String url, Map<String, String> params) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return doPost(requestId, url, params, false);
    }

    public static String post(final String requestId, final String url, Map<String, String> params,
            boolean needAppendData) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return doPost(requestId, url, params, needAppendData);
    }

    /**
     * None of the GET paths passes SignOptions, so shouldSign sees null and every GET is signed.
     */
    public static String get(final String requestId, String url, Map<String, String> params) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return requestGet(requestId, url, params, false, null);
    }

    public static String get(final String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return requestGet(requestId, url, params, needAppendData, null);
    }

    /**
     * Targets baseUrl.
     */
    public static String get(final String requestId, Map<String, String> params) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return requestGet(requestId, baseUrl, params, false, null);
    }

    public static String get(final String requestId, Map<String, String> params,
            boolean needAppendData) {
        Logger.debug(TAG, "post接口中文注释:    " + requestId);
        return requestGet(requestId, baseUrl, params, needAppendData, null);
    }

    private static String requestGet(final String requestId, String url,
            Map<String, String> params, boolean needAppendData, SignOptions signOptions) {
        final long startTime = System.currentTimeMillis();

        // Common user and device fields are always added here, whatever needAppendData the caller
        // passed. params is changed in place.
        String query = buildQuery(params, true, signOptions);
        url = toHttps(url);
       
        // On a malformed URL getHost returns the whole string, which then becomes the Host header.
        String host = getHost(url);
        final Map<String, String> headers = new HashMap();
        headers.put("Host", host);
        headers.put("x-yoho-sid", ExposureConstants.getSid());

        // All parameters travel in the URL. The same full URL is used for the demote check,
        // logging and timing reports.
        String fullUrl = url + "?" + query;

        final String finalFullUrl = fullUrl;
        // A per-call id for timing reports, made from an MD5 of the full URL plus the clock so
        // repeated identical calls differ.
        String depId = Md5Util2.md5Hex(finalFullUrl + System.currentTimeMillis(), "32");
        final String depId2 = depId;
        String result = "";
        
        // demoted APIs are answered locally without a network call
        if (CommunityApplication.mDemoteapiApiNameList != null
        		&& CommunityApplication.mDemoteapiApiNameList.size() > 0
        		&& isDemoteApi(finalFullUrl, params)) {
        	result = emptyResponse(StringUtils.toStringOrDefault(9999991, "9999991"), "网络超时");
        } else  {
        	Logger.info(TAG, requestId + "get完整get Url:  " + fullUrl);
            try {
                HttpClient2 client = DefaultHttpClientFactory.createWithContext(CommunityApplication.getContext());
                // The returned string is taken as the body. The listener only reports non-200
                // statuses and raises UnauthorizedEvent on 401.
                result = client.getAsync(fullUrl, new HttpClient2.HttpListenerAdapter() {
                            @Override
                            public void onStatus(int statusCode) {
                                super.onStatus(statusCode);

                                // Reporting errors are swallowed so they cannot interrupt status
                                // handling or the 401 event.
                                try {
                                    long endTime = System.currentTimeMillis();
                                    if (statusCode != 200) {
                                        reportRequest(depId2, finalFullUrl, startTime, endTime, statusCode);
                                    }
                                } catch (Throwable t) {
                                }

                                if (statusCode == 401) {
                                    EventBus.getDefault().post(new UnauthorizedEvent());
                                }
                            }
                        }, getSessionCookie(), headers);

                checkResultCode(finalFullUrl, "GET", null, result);
                // If no last response was recorded, the body is replaced by an error reply unless
                // the URL starts with lbUrl.
                result = checkResponse(finalFullUrl, client.getLastResponse(), result);
            } catch (Throwable t) {
                // Any Throwable, including runtime errors, becomes code -100, so callers always
                // get a string back.
                long exTime = System.currentTimeMillis();
                reportNetwork("NETWORK", finalFullUrl, "-1", "GET", null, null);
                reportRequest(depId2, finalFullUrl, startTime, exTime, -1);
                result = errorResponse("-100", "网络超时");
            }
        }
        return result;
    }

    /**
     * Returns the input itself when it is not a valid URL.
     */
    public static String getHost(String url) {
        try {
            URL urlClass = new URL(url);
            url = urlClass.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Null when CommunityApplication.tPreSharePre is unset; otherwise the stored login cookie,
     * with "" as the default.
     */
    private static String getSessionCookie() {
        if (null != CommunityApplication.tPreSharePre)
            return CommunityApplication.tPreSharePre.getString(AppConstants.loginCookieKeyName, "");
        else
            return null;
    }

    /**
     * Only the lbUrl prefix exempts a request from the missing-response check.
     */
    private static String checkResponse(String finalFullUrl,
            Response lastResponse, String result) throws Exception {
    	if (!finalFullUrl.startsWith(AppConfig.UrlConfig.lbUrl) && lastResponse == null) {
            return errorResponse("-100", "返回数据异常");
        }
        return result;
    }

    private static void reportRequest(String requestId, String url, long startTime, long endTime, int statusCode) {

    }

    private static void checkResultCode(String finalFullUrl, String GET, String finalQuery, String result) {
        try {
            JSONObject wrapper = new JSONObject(result);
            String code = wrapper.optString("code");

            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "200"))
                return;
        } catch (Throwable t) {
            // ignored
        }
    }

    private static void reportNetwork(String logtype, String url, String s,
            String get, String finalQuery, String extra) {

    }

    /**
     * Every POST uses a 10,000 ms timeout.
     */
    private static String doPost(final String requestId, String url,
            Map<String, String> params, boolean needAppendData) {
        return requestPost(requestId, url, params, needAppendData, 10000);
    }

    private static String requestPost(final String requestId, String url, Map<String, String> params,
            boolean needAppendData, int timeout) {
        final long startTime = System.currentTimeMillis();

        // values reported on failure; each one is set as soon as it has been computed
        String finalUrl = url;
        String finalQuery = null;
        String finalFullUrl = null;
        String depId2 = null;

        try {
            url = toHttps(url);
            finalUrl = url;
            final String httpsUrl = url;
            String host = getHost(url);
            final Map<String, String> headers = new HashMap();
            headers.put("Host", host);
            headers.put("x-yoho-sid", ExposureConstants.getSid());
            final String query = buildQuery(params, true, null);
            finalQuery = query;
            final String fullUrl = url + "?" + query;
            final String depId = Md5Util2.md5Hex(fullUrl + System.currentTimeMillis(), "32");
            finalFullUrl = fullUrl;
            depId2 = depId;

            // Same demote check as GET, done before logging or any network call.
            if (CommunityApplication.mDemoteapiApiNameList != null
            		&& CommunityApplication.mDemoteapiApiNameList.size() > 0
            		&& isDemoteApi(fullUrl, params)) {
                return emptyResponse(StringUtils.toStringOrDefault(9999991, "9999991"), "网络超时");
            }
            
            Logger.info(TAG, requestId + "post完整get Url:  " + fullUrl);
            
            HttpClient2 client = DefaultHttpClientFactory.create2();
            client.setListener(new HttpClient2.HttpListenerAdapter() {
                @Override
                public void onStatus(int statusCode) {
                    super.onStatus(statusCode);

                    try {
                        long endTime = System.currentTimeMillis();
                        // A 200 is reported with status 1. Any other status goes to both
                        // reportRequest and reportNetwork along with the query.
                        if (statusCode == 200) {
                            reportRequest(depId, fullUrl, startTime, endTime, 1);
                        } else {
                            reportRequest(depId, fullUrl, startTime, endTime, statusCode);
                            reportNetwork("NETWORK", httpsUrl, String.valueOf(statusCode), "POST",
                                    query, null);
                        }
                    } catch (Throwable t) {
                    }

                    if (statusCode == 401) {
                        EventBus.getDefault().post(new UnauthorizedEvent());
                    }
                }
            });

            // A timeout of 0 falls back to 10,000 ms. params has already been rewritten by
            // buildQuery, so it holds the signed, URL-encoded entries that match query.
            String result = client.postForm(url, timeout == 0 ? 10000 : timeout, CommunityApplication.USER_AGENT, params,
                    query, getSessionCookie(), headers);

            checkResultCode(url, "POST", query, result);

            Response httpResponse = client.getLastResponse();
            if (null != httpResponse) {
                String cookie = httpResponse.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    // Only a Set-Cookie value containing JSESSIONID, in any letter case, replaces
                    // the stored session cookie, and the whole header value is saved as is.
                    if (cookie.toUpperCase().contains("JSESSIONID")) {
                        if (null != CommunityApplication.tPreSharePre)
                        	CommunityApplication.tPreSharePre.putString(AppConstants.loginCookieKeyName, cookie);
                    }
                }
            }

            return checkResponse(url, httpResponse, result);
        } catch (Throwable t) {
            long exTime = System.currentTimeMillis();
            // A ResponseException still goes to reportRequest with status -1 but is not passed to
            // reportNetwork.
            if (!(t instanceof HttpClient2.ResponseException)) {
                reportNetwork("NETWORK", finalUrl, "-1", "POST", finalQuery, null);
            }
            reportRequest(depId2, finalFullUrl, startTime, exTime, -1);
            return errorResponse("-100", "网络超时");
        }
    }

    public static String toHttps(String url) {
        if ("1".equals(CommunityApplication.openHttps) && ((null!=url && url.contains(AppConfig.UrlConfig.socialUrl)) || url.contains(AppConfig.UrlConfig.serviceUrl))) {
            url = url.replace("http://", "https://");
        }

        return url;
    }

    /**
     * Posts the file under fileField plus each param as a UTF-8 text form part, using Apache
     * HttpClient. The body is returned only for status 200.
     */
    private static String uploadMultipart(String requestUrl, String fileField, UploadFile pFile,
            Map<String, String> params) {
        HttpPost post = null;
        HttpClient client = null;
        HttpResponse response = null;
        String result = null;
        try {
            String host = getHost(requestUrl);
            final Map<String, String> headers = new HashMap();
            headers.put("Host", host);

            post = new HttpPost(requestUrl);

            post.setHeader("User-Agent", CommunityApplication.USER_AGENT);
            post.setHeader("Cookie", getSessionCookie());
            post.setHeader("Host", host);

            MultipartEntity reqEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);
            reqEntity.addPart(fileField, pFile.getBody());
            // params comes from buildQuery, so keys and values are URL-encoded and are decoded
            // back here. An entry that fails to decode is skipped and the rest are still added.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    // buildQuery URL-encoded the parameters; form parts carry them plain.
                    reqEntity.addPart(URLDecoder.decode(entry.getKey().toString(), "UTF-8"),
                            new StringBody(URLDecoder.decode(entry.getValue().toString(), "UTF-8"),
                                    Charset.forName("UTF-8")));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            post.setEntity(reqEntity);

            // A new client is made for each upload, and its connection manager is shut down in the
            // finally block whatever the outcome.
            client = new DefaultHttpClient();
            // Preset, so a non-200 status or an IOException from execute or getContent still
            // yields the -999 error reply.
            result = errorResponse("-999", "上传失败");

            response = client.execute(post);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = StreamUtils.readStream(response.getEntity().getContent());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }

        return result;
    }

    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    /**
     * Changes params in place. It adds common fields, then signing fields; when signing, it also
     * trims keys and URL-encodes keys and values, so the caller's raw values are gone afterwards.
     * The result is the sorted key=value join of that map, and with signOptions null, signing
     * always happens.
     */
    public static String buildQuery(Map<String, String> params, boolean needAppendData, SignOptions signOptions) {
        addCommonParams(params, needAppendData);
        signParams(params, signOptions);

        String query = toQueryString(params);
        Logger.debug(TAG, "post请求参数:  " + query);
        return query;
    }

    /**
     * With needAppendData false nothing is added. uid is added only for a logged-in user with a
     * non-empty ssoid and never replaces a caller's uid, and udid is likewise only added when
     * missing. session_key is read from the preferences file opened here and overwrites any caller
     * value.
     */
    private static void addCommonParams(Map<String, String> params, boolean needAppendData) {
        if (!needAppendData) {
            return;
        }
        if (UserSession.getCurrentUser() != null && !TextUtils.isEmpty(UserSession.getSsoid()) && !params.containsKey("uid")) {
            params.put("uid", UserSession.getSsoid());
        }
        if (!params.containsKey("udid")) {
            params.put("udid", ExposureConstants.getUdid());
        }
        PrefsHelper prefs = new PrefsHelper(CommunityApplication.getContext(), "yohobuy");
        String sessionKey = prefs.getString("sessionKey", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put("session_key", sessionKey);
        }
    }

    /**
     * client_secret is an MD5 of the sorted, unencoded parameters including private_key.
     * private_key is then removed so it is not sent, and the rest are URL-encoded before
     * client_secret is added. Example: after trimming, {a=x y, private_key=K} hashes "a=x
     * y&private_key=K" and leaves {a=x+y, client_secret=hash}.
     */
    private static void signParams(Map<String, String> params,
            SignOptions signOptions) {
        if (shouldSign(signOptions)) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();

            // app_version, client_type and screen_size always overwrite caller values, while v and
            // os_version are set only when absent.
            params.put("app_version", CommunityApplication.VERNAME_INFO.mVerName);
            if (!params.containsKey("v"))
            	params.put("v", apiVersion);
    
            if (!params.containsKey("os_version"))
                params.put("os_version", getOsVersion());
    
            params.put("client_type", "android");
            // Uses the system display size in pixels, e.g. "1080x1920".
            params.put("screen_size", dm.widthPixels + "x" + dm.heightPixels);
    
            String privateKey = PRIVATE_KEY;
            params.put("private_key", privateKey);
    
            trimKeys(params);
    
            // The snapshot is taken before private_key is removed and before encoding, so the
            // checksum covers the key and the raw values.
            final Map<String, String> src = new HashMap<String, String>(params);
            params.remove("private_key");
    
            urlEncodeParams(params,"UTF-8");
    
            params.put("client_secret", Md5Util2.md5Hex(toQueryString(src, true), "32"));
        }
    }

    /**
     * Signing is on when no SignOptions is given; otherwise the instance's sign flag decides.
     */
    private static boolean shouldSign(SignOptions signOptions) {
        if (signOptions == null) {
            return true;
        }
        return signOptions.getSign();
    }

    /**
     * Rebuilds the map with trimmed keys and turns null values into "". If two keys trim to the
     * same string, the one reinserted last wins, and HashSet iteration order decides which that
     * is.
     */
    private static void trimKeys(Map<String, String> params) {
        if (params == null || params.isEmpty()) return;

        Set<Map.Entry<String, String>> entries = new HashSet<Map.Entry<String, String>>(
                params.entrySet());
        params.clear();

        for (Iterator<Map.Entry<String, String>> it = entries.iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                params.put(key.trim(), value != null ? value : "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same rebuild as trimKeys, but keys and values are URL-encoded, e.g. "a b" becomes "a+b" and
     * "&" becomes "%26". An entry that fails to encode is lost, because the map has already been
     * cleared.
     */
    private static void urlEncodeParams(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) return;

        Set<Map.Entry<String, String>> entries = new HashSet<Map.Entry<String, String>>(
                params.entrySet());
        params.clear();

        for (Iterator<Map.Entry<String, String>> it = entries.iterator(); it
                .hasNext();) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                params.put(URLEncoder.encode(key, charset),
                        URLEncoder.encode(value != null ? value : "", charset));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把Map<String, String>参数列表按key排序后组装成查询字符串
     */
    public static String toQueryString(Map<String, String> params) {
        // Uses natural String order, which is case-sensitive, so "Z" sorts before "a". Null values
        // print as empty and nothing is encoded here. Example: {b=2, a=1} gives "a=1&b=2", and an
        // empty map gives "".
        StringBuffer sb = new StringBuffer();

        Map<String, String> sorted = new TreeMap<String, String>(new Comparator() {
            public int compare(Object obj1, Object obj2) {
                return compareStrings((String) obj1, (String) obj2);
            }

            public int compareStrings(String str1, String str2) {
                return str1.compareTo(str2);
            }
        });
        sorted.putAll(params);

        Iterator it = sorted.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = (Map.Entry<String, String>) it.next();
            sb.append(en.getKey().toString()).append("=")
                    .append(en.getValue() == null ? "" : en.getValue().toString())
                    .append(it.hasNext() ? "&" : "");
        }
        return sb.toString();
    }

    /**
     * The boolean is ignored; the result equals the one-argument form.
     */
    public static String toQueryString(Map<String, String> params, boolean paramMap) {
        return toQueryString(params);
    }
    
    /**
     * Returns a single-quoted, JSON-like reply with code inserted unquoted and a fixed message.
     * msg is only logged.
     */
    private static String errorResponse(String code,String msg) {
    	Logger.debug(TAG, msg);
        String errorTemplate = "{'message':'哦，ACME!君也不知道怎么了','data':null, 'code':"
                + code + "}";
        return errorTemplate;
    }
    
    /**
     * Example: release "13" and model "AB 1" give "android13:AB_1".
     */
    private static String getOsVersion() {
        return "android" + Build.VERSION.RELEASE + ":" + Build.MODEL.replace(" ", "_");
    }

    public static class UnauthorizedEvent {
    }

    /**
     * sign is never assigned in this class, so it keeps its default of false.
     */
    public static final class SignOptions {
        private boolean sign;

        public boolean getSign() {
            return sign;
        }
    }
    
    
    public static boolean isDemoteApi(String url,Map<String,String> params) {
    	
    	if (TextUtils.isEmpty(url))
    		return false;
    	
    	String apiName = "";
    	if (null != params && params.containsKey("method")) {
    		apiName = params.get("method");
    		if (CommunityApplication.mDemoteapiApiNameList.contains(apiName))
    			return true;
       	} else {
    		apiName = getUrlPath(url);
       		if (CommunityApplication.mDemoteapiApiNameList.contains(apiName))
       			return true;
       	}
    	
    	return false;
	}
    
    /**
     * Returns the input unchanged when it is not a valid URL.
     */
    public static String getUrlPath(String url) {
        try {
            URL urlClass = new URL(url);
            url = urlClass.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    
    /**
     * Same shape as errorResponse but with an empty message. msg is only logged.
     */
    private static String emptyResponse(String code,String msg) {
        Logger.log(TAG, msg);
        String errorTemplate = "{'message':'','data':null, 'code':"
                + code + "}";
        return errorTemplate;
    }

    /**
     * Like uploadFile, but the file goes to the service host (AppConfig.UrlConfig.serviceUrl), which
     * takes the upload settings (bucket, mode, thumb_info) of passport methods.
     */
    public static String upload(String requestId, UploadFile pFile) {
        // As in uploadFile, the changes buildQuery makes to this map are what gets sent.
        Map sParams = pFile.getParams();
        sParams.put("os_version", "android" + Build.VERSION.RELEASE);

        buildQuery(sParams, true, null);
        String sResultJson = uploadMultipart(AppConfig.UrlConfig.serviceUrl, "fileData", pFile, sParams);

        Logger.debug(TAG, requestId + " resultJson = " + sResultJson);

        return sResultJson;
    }
}
