/*
 * Every method that sends a request ends in execute, and most reach it through doRequest.
 * doRequest picks the target, applies the https switch and may answer a demoted API locally.
 * buildQuery then adds the user fields and signs, or only URL-encodes, the caller's map in place.
 * Each call runs on its own client derived from one shared OkHttpClient, with that call's timeout.
 * The many overloads and aliases differ only in the defaults they pass down. The methods that
 * return a response body catch their failures and return a JSON error string instead of throwing.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import cn.cyretix.util.Logger;
import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import unnamed.Md5Util2;

/**
 * Static helpers that build the common query parameters, sign them, and send GET, POST and
 * multipart requests to the app's server, returning the response body (the JSON envelope
 * {code, message, data, md5}) or a JSON error string with code -100.
 * <p>
 * The default host is ApiConfig.Endpoints.apiBase, read at each request, so the host setting
 * decides where requests go. Signing works as in the community's NetHelper: the common fields are
 * added, private_key is put in, client_secret is the MD5 of the sorted k=v&amp; string, and
 * private_key is dropped before sending. An HTTP 401 posts an UnauthorizedEvent (log in again).
 * The requestId first argument of the request methods only names the request in the log.
 */
public class NetHelper {

    private static final String TAG = "NetHelper";

    /**
     * Put into the map only while client_secret is computed and removed before the query is built,
     * so it is never sent itself.
     */
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

    /**
     * Sent as v only when the caller's map has no v of its own; it is public and mutable, so a
     * change applies to every later signed request.
     */
    public static String apiVersion = "7";

    /** 默认超时 (ms) */
    private static final int TIME_OUT = 10000;

    /**
     * A POST body is the same signed, URL-encoded k=v&k=v string a GET would put on its URL, so it
     * goes out as form data.
     */
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Created lazily by client(); each request derives its own client with its own timeouts from
     * this one, so they share its connection pool and dispatcher.
     */
    private static OkHttpClient httpClient;

    // ------------------------------------------------------------------ POST to the default host

    public static String post(String requestId, Map<String, String> params) {
        return post(requestId, params, true);
    }

    /**
     * needAppendData false still signs the request and adds the common fields but leaves out uid
     * and session_key.
     */
    public static String post(String requestId, Map<String, String> params, boolean needAppendData) {
        return doRequest(requestId, true, null, params, needAppendData, null, TIME_OUT, null);
    }

    /**
     * timeout is used for both the connect limit and the read limit; 0 falls back to TIME_OUT in
     * execute.
     */
    public static String post(String requestId, Map<String, String> params, int timeout) {
        return doRequest(requestId, true, null, params, true, null, timeout, null);
    }

    /**
     * With setUserParams(false) the request is still signed but has no user fields; with
     * setCommonParams(false) it gets neither signature nor user fields, only URL encoding.
     */
    public static String post(String requestId, Map<String, String> params, RequestOptions options) {
        return doRequest(requestId, true, null, params, true, options, TIME_OUT, null);
    }

    public static String post(String requestId, Map<String, String> params, boolean needAppendData,
            RequestOptions options) {
        return doRequest(requestId, true, null, params, needAppendData, options, TIME_OUT, null);
    }

    /**
     * back receives the URL with the full signed query before sending; for a POST that query is
     * also the body, while the request itself goes to the bare target.
     */
    public static String post(String requestId, Map<String, String> params, boolean needAppendData,
            ParameterBack back) {
        return doRequest(requestId, true, null, params, needAppendData, null, TIME_OUT, back);
    }

    // ------------------------------------------------------------------ POST to a given URL

    public static String post(String requestId, String url, Map<String, String> params) {
        return post(requestId, url, params, true);
    }

    /**
     * An empty or null url falls back to the default host inside doRequest, so it then behaves
     * like the host-less posts.
     */
    public static String post(String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        return doRequest(requestId, true, url, params, needAppendData, null, TIME_OUT, null);
    }

    public static String post(String requestId, String url, Map<String, String> params,
            RequestOptions options) {
        return doRequest(requestId, true, url, params, true, options, TIME_OUT, null);
    }

    // The forms the newer API classes call, each one of the posts above.

    public static String postDefault(String requestId, Map<String, String> params) {
        return post(requestId, params);
    }

    public static String postDefault(String requestId, Map<String, String> params, boolean needAppendData) {
        return post(requestId, params, needAppendData);
    }

    public static String postSigned(String requestId, Map<String, String> params, boolean needAppendData) {
        return post(requestId, params, needAppendData);
    }

    public static String postWithDefaultHost(String requestId, Map<String, String> params, boolean needAppendData) {
        return post(requestId, params, needAppendData);
    }

    public static String postWithTimeout(String requestId, Map<String, String> params, int timeout) {
        return post(requestId, params, timeout);
    }

    public static String postWithOptions(String requestId, Map<String, String> params, RequestOptions options) {
        return post(requestId, params, options);
    }

    public static String postWithOptionsSigned(String requestId, Map<String, String> params,
            boolean needAppendData, RequestOptions options) {
        return post(requestId, params, needAppendData, options);
    }

    public static String postWithCallback(String requestId, Map<String, String> params,
            boolean needAppendData, ParameterBack back) {
        return post(requestId, params, needAppendData, back);
    }

    public static String postToUrl(String requestId, String url, Map<String, String> params) {
        return post(requestId, url, params);
    }

    public static String postToHost(String requestId, String url, Map<String, String> params) {
        return post(requestId, url, params);
    }

    public static String postToUrlSigned(String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        return post(requestId, url, params, needAppendData);
    }

    public static String postToHostSigned(String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        return post(requestId, url, params, needAppendData);
    }

    public static String postSigned(String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        return post(requestId, url, params, needAppendData);
    }

    public static String postSignedToUrl(String requestId, String url, Map<String, String> params,
            boolean needAppendData) {
        return post(requestId, url, params, needAppendData);
    }

    public static String postToHostWithOptions(String requestId, String url, Map<String, String> params,
            RequestOptions options) {
        return post(requestId, url, params, options);
    }

    // ------------------------------------------------------------------ GET

    public static String get(String requestId, Map<String, String> params) {
        return get(requestId, params, true);
    }

    public static String get(String requestId, Map<String, String> params, boolean needAppendData) {
        return doRequest(requestId, false, null, params, needAppendData, null, TIME_OUT, null);
    }

    /**
     * RequestOptions.from maps the older options: isAddAll decides signing and common fields,
     * isAddYhChannel becomes channelParams, and userParams stays on; a null options keeps every
     * default.
     */
    public static String get(String requestId, Map<String, String> params, PublicParamsAddOptions options) {
        return doRequest(requestId, false, null, params, true, RequestOptions.from(options), TIME_OUT, null);
    }

    public static String get(String requestId, Map<String, String> params, boolean needAppendData,
            PublicParamsAddOptions options) {
        return doRequest(requestId, false, null, params, needAppendData, RequestOptions.from(options), TIME_OUT, null);
    }

    public static String get(String requestId, String url, Map<String, String> params) {
        return get(requestId, url, params, true);
    }

    public static String get(String requestId, String url, Map<String, String> params, boolean needAppendData) {
        return doRequest(requestId, false, url, params, needAppendData, null, TIME_OUT, null);
    }

    public static String get(String requestId, String url, Map<String, String> params,
            PublicParamsAddOptions options) {
        return doRequest(requestId, false, url, params, true, RequestOptions.from(options), TIME_OUT, null);
    }

    /** GET with the caller's parameters only: no common fields and no signature. */
    public static String getWithoutCommonParams(String requestId, String url, Map<String, String> params) {
        // needAppendData false and commonParams false both keep the user fields out; buildQuery
        // then only URL-encodes the caller's map, which is changed in place.
        return doRequest(requestId, false, url, params, false,
                new RequestOptions.Builder().setCommonParams(false).build(), TIME_OUT, null);
    }

    public static String getWithQuery(String requestId, String url, Map<String, String> params) {
        return getWithoutCommonParams(requestId, url, params);
    }

    /** GET of url followed by the URL-encoded parameters string, unsigned. */
    public static String getEncoded(String requestId, String url, String parameters) {
        // The whole string is encoded, separators included, so "a=1&b=2" is appended as
        // "a%3D1%26b%3D2"; null counts as empty, and a failed encoding keeps the text as given.
        String encoded = parameters;
        try {
            encoded = URLEncoder.encode(parameters == null ? "" : parameters, "UTF-8");
        } catch (Exception e) {
            // kept as given
        }
        Logger.d(TAG, requestId + " get: " + url);
        // Unlike doRequest this path skips the https switch, the demotion check and the Host
        // header, and adds nothing to the query.
        return execute(new Request.Builder().url(url + encoded).get(), TIME_OUT);
    }

    /** GET to the iconfig service (lb, hf, rn) with the attributes as unsigned query. */
    public static String iconfigGet(String url, Map<String, String> attr) {
        return getWithoutCommonParams("iconfig", url, attr);
    }

    public static String buildEncryptedQuery(String url, Map<String, String> attr) {
        return iconfigGet(url, attr);
    }

    /** The update check of the iconfig service, with the common fields (app_version) it compares. */
    public static String getIconfigUpdateUrl() {
        // Only builds a URL; nothing is sent. A null map means a fresh one, which still gets the
        // user fields and the signature like a default request.
        return appendCommonParams(ApiConfig.Endpoints.appUpdateUrl, null);
    }

    // ------------------------------------------------------------------ URLs for the web views

    /** The URL with the parameters and the common fields, signed (what H5 pages load). */
    public static String appendCommonParams(String url, Map<String, String> params) {
        // A non-null map is changed in place: afterwards it holds the common fields, URL-encoded
        // keys and values, and client_secret.
        Map<String, String> map = params == null ? new HashMap<String, String>() : params;
        return joinUrl(url, buildQuery(map, true, null));
    }

    /** The URL with the caller's parameters only. */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Copied so the caller's map keeps its raw values; nothing is added and nothing is signed.
        Map<String, String> map = new HashMap<String, String>(params);
        urlEncodeParams(map, "UTF-8");
        return joinUrl(url, toQueryString(map));
    }

    /** Help and intro pages: the default host with the signed parameters. */
    public static String helpUrl(String requestId, Map<String, String> params) {
        // The default host is read at call time, so a changed host setting gives a different URL
        // on the next call.
        return appendCommonParams(defaultHost(), params);
    }

    public static String buildBaseUrl(String requestId, Map<String, String> params) {
        return helpUrl(requestId, params);
    }

    /** The global shop's intro page, under ApiConfig.Endpoints.introUrl. */
    public static String helpGlobalUrl(String requestId, Map<String, String> params) {
        return appendCommonParams(ApiConfig.Endpoints.introUrl, params);
    }

    public static String buildHtmlUrl(String requestId, Map<String, String> params) {
        return helpGlobalUrl(requestId, params);
    }

    /** The signed query string of the parameters (the parameters are changed in place). */
    public static String buildParams(Map<String, String> params, boolean needAppendData,
            PublicParamsAddOptions options) {
        // A null options means every field is added, as with the RequestOptions defaults.
        return buildQuery(params, needAppendData, RequestOptions.from(options));
    }

    public static String setUpParamsToString(Map<String, String> params, boolean needAppendData,
            PublicParamsAddOptions options) {
        return buildParams(params, needAppendData, options);
    }

    /** Turns http into https while the https switch (config_https, or the developer's) is on. */
    public static String applyHttps(String url) {
        if (url != null && "1".equals(httpsSwitch())) {
            return url.replace("http://", "https://");
        }
        return url;
    }

    public static String wrapSite(String url) {
        return applyHttps(url);
    }

    public static String getHost(String url) {
        try {
            // On a malformed URL the input itself comes back, so a Host header built from it then
            // carries the whole string.
            return new URL(url).getHost();
        } catch (Exception e) {
            return url;
        }
    }

    public static String extractHost(String url) {
        return getHost(url);
    }

    /**
     * HTTP-DNS would put a server IP for the host here; this build keeps host names, so the URL
     * comes back unchanged.
     */
    public static String applyDomainMapping(String url) {
        return url;
    }

    public static String getDomainServerIp(String url) {
        return applyDomainMapping(url);
    }

    public static String processUrl(String url) {
        return applyDomainMapping(url);
    }

    public static String resolveDns(String url) {
        return applyDomainMapping(url);
    }

    /**
     * Asks the app to fetch its start configuration again (app.resources.config.clientInitConfig).
     * Its callers (start screen, main screen's event) are on the main thread, so the request is
     * sent from the network pool and this returns at once.
     */
    public static void fetchLaunchConfig(Context context) {
        // Built before the task so the runnable only reads it; the response string of the post is
        // not read.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("method", "app.resources.config.clientInitConfig");
        // Running on the network executor keeps the blocking OkHttp call off the calling thread.
        AppExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                post("获取App配置", params, true);
            }
        });
    }

    // ------------------------------------------------------------------ the request itself

    private static String defaultHost() {
        // Read on every call rather than stored, so a host switched at runtime takes effect on the
        // next request.
        return ApiConfig.Endpoints.apiBase;
    }

    private static String doRequest(String requestId, boolean isPost, String url, Map<String, String> params,
            boolean needAppendData, RequestOptions options, int timeout, ParameterBack back) {
        try {
            // An empty url means the default host; the https switch is applied to whichever is
            // chosen, before the demotion check sees it.
            String target = applyHttps(TextUtils.isEmpty(url) ? defaultHost() : url);
            Map<String, String> map = params == null ? new HashMap<String, String>() : params;

            // A demoted API is answered locally with 9999991, so it looks like a busy server.
            ApiInterfaceTool tool = ApiInterfaceTool.getInstance();
            // The check gets the final target and the caller's unsigned map; on a match it returns
            // before anything is added to the map.
            if (tool != null && tool.isIntercept(target, map)) {
                return emptyResponse("9999991", "网络超时");
            }

            // buildQuery changes map, which is the caller's own map when one was passed, so
            // afterwards the caller sees the added fields and encoded values.
            String query = buildQuery(map, needAppendData, options);
            String fullUrl = joinUrl(target, query);
            if (back != null) {
                back.returnUrl(fullUrl);
            }
            Logger.i(TAG, requestId + (isPost ? " post: " : " get: ") + fullUrl);

            // The Host header is taken from the target, which never carries the query: for a POST
            // the query is the body, for a GET it is on fullUrl.
            Request.Builder builder = new Request.Builder().header("Host", getHost(target));
            if (isPost) {
                builder.url(target).post(RequestBody.create(FORM, query));
            } else {
                builder.url(fullUrl).get();
            }
            return execute(builder, timeout);
        } catch (Throwable t) {
            Logger.e(TAG, requestId + " failed: " + t);
            return errorResponse("-100", "网络超时");
        }
    }

    private static String execute(Request.Builder builder, int timeout) {
        try {
            // timeout 0 means TIME_OUT; for example 5000 gives a 5 s connect limit and a 5 s read
            // limit for this call only.
            OkHttpClient client = client().newBuilder()
                    .connectTimeout(timeout == 0 ? TIME_OUT : timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout == 0 ? TIME_OUT : timeout, TimeUnit.MILLISECONDS).build();
            Response response = client.newCall(builder.build()).execute();
            try {
                int status = response.code();
                // The body can be read only once; it is read before the status checks so that a
                // non-200 answer with a JSON body still reaches the caller.
                String body = response.body() == null ? null : response.body().string();
                // The event is posted but the return value is unchanged: a 401 with a body still
                // returns that body.
                if (status == 401) {
                    // 需要重新登录
                    EventBus.getDefault().post(new UnauthorizedEvent());
                }
                // Only a non-200 with an empty body becomes an error string carrying the HTTP
                // status, e.g. 502 gives code 502; a 200 without a body returns it as empty or
                // null.
                if (status != 200 && TextUtils.isEmpty(body)) {
                    return errorResponse(String.valueOf(status), "网络超时");
                }
                return body;
            } finally {
                // Closing in finally releases the connection even when reading the body throws.
                response.close();
            }
        } catch (Throwable t) {
            Logger.e(TAG, "request failed: " + t);
            return errorResponse("-100", "网络超时");
        }
    }

    /**
     * synchronized so two threads asking at once do not each create a client.
     */
    private static synchronized OkHttpClient client() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    private static String joinUrl(String url, String query) {
        if (TextUtils.isEmpty(query)) {
            return url;
        }
        // Uses "&" when url already has a query; e.g. "h/x?a=1" with "b=2" gives "h/x?a=1&b=2",
        // and "h/x" gives "h/x?b=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    // ------------------------------------------------------------------ parameters and signature

    public static String buildQuery(Map<String, String> params, boolean needAppendData, RequestOptions options) {
        // options null, or commonParams on, means signing. E.g. options null and needAppendData
        // true add user fields and sign; needAppendData false only signs; commonParams false only
        // encodes.
        boolean common = options == null || options.isCommonParams();
        if (common && needAppendData && (options == null || options.isUserParams())) {
            // Added only when the common fields are on, the caller asked for user data, and the
            // options do not turn user fields off.
            addUserParams(params);
        }
        if (common) {
            signParams(params);
        } else {
            // Unsigned requests still get URL-encoded keys and values, replaced in the same map.
            urlEncodeParams(params, "UTF-8");
        }
        String query = toQueryString(params);
        Logger.d(TAG, "请求参数:  " + query);
        return query;
    }

    /**
     * uid and session_key of the signed-in user: the login user the app holds (AppConfig.loginFull
     * sets it before it sends anything and before it stores the session), else as the login stored
     * them (prefs "yohobuy").
     */
    private static void addUserParams(Map<String, String> params) {
        Context context = ApiInterfaceTool.getAppContext();
        // Without an app context no user fields are added, and the request goes out signed but
        // anonymous.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("yohobuy", Context.MODE_PRIVATE);
        // When a login user is held, both values come from it, and the prefs are not read even if
        // its fields are empty.
        UserInfoResponse.UserInfo2 user = AppConfig.getLoginUser();
        String uid = user != null ? user.getUid() : prefs.getString("uid", "");
        // A uid the caller already put in is kept, while session_key below is overwritten whenever
        // one is found.
        if (!TextUtils.isEmpty(uid) && !params.containsKey("uid")) {
            params.put("uid", uid);
        }
        String sessionKey = user != null ? user.getSession_key() : prefs.getString("sessionKey", "");
        if (!TextUtils.isEmpty(sessionKey)) {
            params.put("session_key", sessionKey);
        }
    }

    private static void signParams(Map<String, String> params) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // app_version, client_type and screen_size always overwrite what the caller gave; v and
        // os_version only fill in when absent.
        params.put("app_version", appVersion());
        if (!params.containsKey("v")) {
            params.put("v", apiVersion);
        }
        if (!params.containsKey("os_version")) {
            // e.g. release 9 on model "Pixel 3" gives "android9:Pixel_3"; String.valueOf turns a
            // null model into "null" rather than throwing.
            params.put("os_version", "android" + Build.VERSION.RELEASE + ":" + String.valueOf(Build.MODEL).replace(" ", "_"));
        }
        params.put("client_type", "android");
        // From the system display metrics, in pixels, e.g. "1080x1920".
        params.put("screen_size", dm.widthPixels + "x" + dm.heightPixels);
        params.put("private_key", PRIVATE_KEY);

        // Keys are trimmed and null values made "" before the copy, so the signed string and the
        // sent fields agree on keys.
        trimKeys(params);
        // The copy is taken while private_key is still present, so the MD5 covers it, and before
        // encoding, so it is computed over the raw values.
        final Map<String, String> src = new HashMap<String, String>(params);
        params.remove("private_key");
        // The server receives encoded values, while the secret is over the unencoded, sorted
        // string.
        urlEncodeParams(params, "UTF-8");
        // client_secret is added after encoding and is hex, so it needs none; its input is the
        // key-sorted string, e.g. "app_version=..&client_type=android&..&v=7".
        params.put("client_secret", Md5Util2.md5Hex(toQueryString(src), "32"));
    }

    private static String appVersion() {
        Context context = ApiInterfaceTool.getAppContext();
        try {
            // A null context throws here and is caught, so app_version is then sent empty.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static String httpsSwitch() {
        Context context = ApiInterfaceTool.getAppContext();
        if (context == null) {
            return "0";
        }
        // With the developer settings on, their https switch decides (as in SystemUtil.rewriteUrlScheme).
        if (ConfigHolder.getInstance(context).isAllSettingEnabled()) {
            return ConfigHolder.getInstance(context).isHttpsEnabled() ? "1" : "0";
        }
        // Outside the developer settings only a stored "1" turns https on; a missing value counts
        // as "0".
        return context.getSharedPreferences("user_config", Context.MODE_PRIVATE).getString("config_https", "0");
    }

    /** Rebuilds the map with trimmed keys and turns null values into "". */
    private static void trimKeys(Map<String, String> params) {
        if (params == null || params.isEmpty()) return;
        // The entries are copied before clear() because the entry set is a live view that would
        // empty with the map; keys that trim to the same text collide and only one survives.
        Set<Map.Entry<String, String>> entries = new HashSet<Map.Entry<String, String>>(params.entrySet());
        params.clear();
        for (Map.Entry<String, String> entry : entries) {
            params.put(entry.getKey().trim(), entry.getValue() != null ? entry.getValue() : "");
        }
    }

    private static void urlEncodeParams(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) return;
        Set<Map.Entry<String, String>> entries = new HashSet<Map.Entry<String, String>>(params.entrySet());
        params.clear();
        // An entry whose encoding throws is dropped, because the map was already cleared.
        for (Map.Entry<String, String> entry : entries) {
            try {
                params.put(URLEncoder.encode(entry.getKey(), charset),
                        URLEncoder.encode(entry.getValue() != null ? entry.getValue() : "", charset));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把Map<String, String>参数列表按key排序后组装成查询字符串
     */
    public static String toQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys as Strings, the order the signature relies on; e.g. {b=2, a=1} gives
        // "a=1&b=2", and a null value gives "k=".
        Iterator<Map.Entry<String, String>> it = new TreeMap<String, String>(params).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> en = it.next();
            sb.append(en.getKey()).append("=").append(en.getValue() == null ? "" : en.getValue())
                    .append(it.hasNext() ? "&" : "");
        }
        return sb.toString();
    }

    private static String errorResponse(String code, String msg) {
        Logger.d(TAG, msg);
        // The JSON uses single quotes and an unquoted code; msg goes only to the log, never into
        // the returned message.
        return "{'message':'哦，ACME!君也不知道怎么了','data':null, 'code':" + code + "}";
    }

    private static String emptyResponse(String code, String msg) {
        Logger.d(TAG, msg);
        // Used for the locally answered demoted API: same shape as errorResponse, but with an
        // empty message.
        return "{'message':'','data':null, 'code':" + code + "}";
    }

    // ------------------------------------------------------------------ nested types

    /** Posted on the EventBus when the server answers 401: the user must log in again. */
    public static class UnauthorizedEvent {
    }

    /** Gets the full URL of the request before it is sent. */
    public interface ParameterBack {
        /**
         * Called on the thread making the request, before it is sent.
         */
        void returnUrl(String url);
    }

    /** A ParameterBack that does nothing unless overridden. */
    public static class RequestCallback implements ParameterBack {
        @Override
        public void returnUrl(String url) {
        }
    }

    /**
     * Which parameters a request gets: the common fields and signature (commonParams), the
     * user's uid and session (userParams) and the channel (channelParams). All are on by default.
     */
    public static final class RequestOptions {
        private final boolean commonParams;
        private final boolean userParams;
        private final boolean channelParams;

        private RequestOptions(Builder builder) {
            commonParams = builder.commonParams;
            userParams = builder.userParams;
            channelParams = builder.channelParams;
        }

        static RequestOptions from(PublicParamsAddOptions options) {
            if (options == null) {
                return null;
            }
            return new Builder().setCommonParams(options.isAddAll)
                    .setChannelParams(options.isAddYhChannel).build();
        }

        public boolean isCommonParams() {
            return commonParams;
        }

        public boolean isUserParams() {
            return userParams;
        }

        public boolean isChannelParams() {
            return channelParams;
        }

        public static final class Builder {
            /**
             * All true by default, so an options object built with no setter behaves like passing
             * null.
             */
            private boolean commonParams = true;
            private boolean userParams = true;
            private boolean channelParams = true;

            public Builder setCommonParams(boolean commonParams) {
                this.commonParams = commonParams;
                return this;
            }

            public Builder setUserParams(boolean userParams) {
                this.userParams = userParams;
                return this;
            }

            public Builder setChannelParams(boolean channelParams) {
                this.channelParams = channelParams;
                return this;
            }

            public RequestOptions build() {
                return new RequestOptions(this);
            }
        }
    }

    /** The older form of RequestOptions: all public fields, gender, yh_channel. */
    public static final class PublicParamsAddOptions {
        private final boolean isAddAll;
        private final boolean isAddGender;
        private final boolean isAddYhChannel;

        private PublicParamsAddOptions(Builder builder) {
            isAddAll = builder.isAddAll;
            isAddGender = builder.isAddGender;
            isAddYhChannel = builder.isAddYhChannel;
        }

        public static final class Builder {
            private boolean isAddAll = true;
            private boolean isAddGender = true;
            private boolean isAddYhChannel = true;

            public Builder setIsAddAll(boolean isAddAll) {
                this.isAddAll = isAddAll;
                return this;
            }

            public Builder setIsAddGender(boolean isAddGender) {
                this.isAddGender = isAddGender;
                return this;
            }

            public Builder setIsAddYhChannel(boolean isAddYhChannel) {
                this.isAddYhChannel = isAddYhChannel;
                return this;
            }

            public PublicParamsAddOptions build() {
                return new PublicParamsAddOptions(this);
            }
        }
    }

    /**
     * Uploads the file of info (form field "fileData", as the other uploads send it) with its
     * parameters, signed like the other requests, as a multipart POST to the service host.
     */
    public static String upload(String requestId, com.prirator.yohobuy.serverapi.model.UploadFileInfo info) {
        try {
            // A copy, so signing does not change the map held by info.
            Map<String, String> params = info.getParams() == null
                    ? new HashMap<String, String>() : new HashMap<String, String>(info.getParams());
            // The returned string is ignored; the call is made for its effect on params, which
            // afterwards hold the signed, URL-encoded fields.
            buildQuery(params, true, null);
            okhttp3.MultipartBody.Builder body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM);
            com.prirator.yohobuy.serverapi.model.UploadFileBody fileBody = info.getFileBody();
            // The file part is added only when a file is present; without one the signed fields
            // are still sent.
            if (fileBody != null && fileBody.getFile() != null) {
                body.addFormDataPart("fileData", fileBody.getFile().getName(),
                        RequestBody.create(MediaType.parse(fileBody.getMimeType()), fileBody.getFile()));
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are decoded back because multipart fields carry raw text, while
                // buildQuery left them URL-encoded.
                body.addFormDataPart(URLDecoder.decode(entry.getKey(), "UTF-8"),
                        entry.getValue() == null ? "" : URLDecoder.decode(entry.getValue(), "UTF-8"));
            }
            // Uploads go to serviceBase rather than the default API host; the https switch still
            // applies.
            String target = applyHttps(ApiConfig.Endpoints.serviceBase);
            Logger.i(TAG, requestId + " upload: " + target);
            return execute(new Request.Builder().url(target).header("Host", getHost(target)).post(body.build()), TIME_OUT);
        } catch (Throwable t) {
            Logger.e(TAG, requestId + " upload failed: " + t);
            return errorResponse("-100", "网络超时");
        }
    }
}
