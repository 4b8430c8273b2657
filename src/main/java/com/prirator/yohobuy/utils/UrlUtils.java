/*
 * Parses a URL string into its parts and an ordered map of decoded query parameters, lets callers
 * add, replace or remove parameters and set a fragment, then rebuilds a URL string with re-encoded
 * parameters. The map and the fragment are the state the edit methods share with build(); every
 * other part of the rebuilt URL comes from the parsed URL.
 */
package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
    private URL mUrl;
    private String url;
    private String ref;
    private Map<String, String> mQueries;

    /**
     * If the string is not a valid URL, mUrl stays null and the query map starts empty, so edits
     * are still accepted but build() returns an empty string.
     */
    public UrlUtils(String url) {
        this.url = url;
        try {
            mUrl = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (mUrl != null) {
            mQueries = getQueryMap(mUrl.getQuery());
            ref = mUrl.getRef();
        } else {
            mQueries = new LinkedHashMap<>();
        }
    }

    // 不保留原地址中的ref
    public UrlUtils(String url, String donotEncode) {
        this.url = url;
        try {
            mUrl = new URL(this.url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Unlike the one-argument constructor, ref is not read from the URL here, so it stays null
        // and build() writes no fragment unless setRef is called.
        if (mUrl != null) {
            mQueries = getQueryMap(mUrl.getQuery());
        } else {
            mQueries = new LinkedHashMap<>();
        }
    }

    /**
     * Joins pairs in the map's insertion order; a null or empty value becomes "key=" because
     * urlEncode returns an empty string for it.
     */
    private String generateEncodedqueries() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : mQueries.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(urlEncode(key) + "=" + urlEncode(mQueries.get(key)));
        }
        return sb.toString();
    }

    private String generateNewUrl() {
        if (mUrl == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(mUrl.getProtocol() + "://");
        if (mUrl.getUserInfo() != null) {
            sb.append(mUrl.getUserInfo() + "@");
        }
        sb.append(mUrl.getHost());
        if (mUrl.getPort() != -1) {
            sb.append(":" + mUrl.getPort());
        }
        // The query comes from the edited map, not the original URL, so added or removed
        // parameters show up here.
        sb.append(mUrl.getPath());
        String querystr = generateEncodedqueries();
        if (querystr != null && querystr.length() > 0) {
            sb.append("?");
            sb.append(querystr);
        }
        if (!TextUtils.isEmpty(ref)) {
            sb.append("#" + ref);
        }
        return sb.toString();
    }

    /**
     * Splits on "&", then on the first "=" only, so "a=1&b&c=x=y" gives a→"1", b→"", c→"x=y". A
     * repeated key keeps its first position but takes the last value, and an empty component such
     * as in "a&&b" adds an empty key.
     */
    private Map<String, String> getQueryMap(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(query)) {
            String[] components = query.split("&");
            for (String s : components) {
                String[] str = s.split("=", 2);
                try {
                    if (str.length == 2) {
                        map.put(URLDecoder.decode(str[0], "UTF-8"), URLDecoder.decode(str[1], "UTF-8"));
                    } else if (str.length == 1) {
                        map.put(URLDecoder.decode(str[0], "UTF-8"), "");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    /**
     * Null or empty input becomes "", never the text "null".
     */
    private String urlEncode(String val) {
        if (TextUtils.isEmpty(val)) {
            val = "";
        } else {
            try {
                val = URLEncoder.encode(val, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return val;
    }

    /**
     * Overwrites an existing value; a null or empty key is ignored.
     */
    public void addOrReplaceQuery(String key, String val) {
        if (!TextUtils.isEmpty(key)) {
            mQueries.put(key, val);
        }
    }

    public void addOrReplacequeries(Map<String, String> queries) {
        if (queries != null) {
            for (String key : queries.keySet()) {
                addOrReplaceQuery(key, queries.get(key));
            }
        }
    }

    public void addQueries(Map<String, String> queries) {
        if (queries != null) {
            for (String key : queries.keySet()) {
                addQuery(key, queries.get(key));
            }
        }
    }

    /**
     * Unlike addOrReplaceQuery, a key already present keeps its current value.
     */
    public void addQuery(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (!mQueries.containsKey(key)) {
                mQueries.put(key, value);
            }
        }
    }

    public String build() {
        return generateNewUrl();
    }

    public boolean containsKey(String key) {
        return mQueries.containsKey(key);
    }

    public String getAuthority() {
        return mUrl != null ? mUrl.getAuthority() : "";
    }

    public int getDefaultPort() {
        return mUrl != null ? mUrl.getDefaultPort() : -1;
    }

    public String getFile() {
        return mUrl != null ? mUrl.getFile() : "";
    }

    public String getHost() {
        return mUrl != null ? mUrl.getHost() : "";
    }

    public String getOriUrl() {
        return url;
    }

    public String getPath() {
        return mUrl != null ? mUrl.getPath() : "";
    }

    public int getPort() {
        return mUrl != null ? mUrl.getPort() : -1;
    }

    public String getProtocol() {
        return mUrl != null ? mUrl.getProtocol() : "";
    }

    /**
     * Returns the original query string, not one built from the edited map.
     */
    public String getQuery() {
        return mUrl != null ? mUrl.getQuery() : "";
    }

    public String getQueryParameter(String key) {
        return mQueries.get(key);
    }

    /**
     * Returns the parsed URL's fragment, not a value given to setRef.
     */
    public String getRef() {
        return mUrl != null ? mUrl.getRef() : "";
    }

    public void removeQuery(String key) {
        if (mQueries.containsKey(key)) {
            mQueries.remove(key);
        }
    }

    /**
     * Empty input is ignored, so the fragment cannot be cleared through this method.
     */
    public void setRef(String rf) {
        if (!TextUtils.isEmpty(rf)) {
            this.ref = rf;
        }
    }
}
