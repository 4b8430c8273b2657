package com.prirator.yohobuy.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 接口降级工具: holds the list of demoted APIs (method names or URL paths) that NetHelper answers
 * locally instead of calling the server, and the request-log switch (pref "reql"). The
 * application builds one at start; NetHelper reads the application context through it.
 */
public class ApiInterfaceTool {

    private static volatile ApiInterfaceTool instance;

    private final Context context;
    private final List<String> demoteApiList = new ArrayList<String>();
    private boolean requestLogEnabled;

    public ApiInterfaceTool(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        instance = this;
    }

    static ApiInterfaceTool getInstance() {
        return instance;
    }

    static Context getAppContext() {
        ApiInterfaceTool tool = instance;
        return tool == null ? null : tool.context;
    }

    public void setRequestLogEnabled(boolean enabled) {
        requestLogEnabled = enabled;
    }

    public void setReqlEnabled(boolean enabled) {
        setRequestLogEnabled(enabled);
    }

    public boolean isReqlEnabled() {
        return requestLogEnabled;
    }

    public List<String> getDemoteapiApiList() {
        return demoteApiList;
    }

    public List<String> getApiList() {
        return demoteApiList;
    }

    public List<String> getInterfaceList() {
        return demoteApiList;
    }

    /**
     * Whether the request is demoted: its "method" parameter, or without one the URL's path, is
     * in the list.
     */
    public boolean isIntercept(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || demoteApiList.isEmpty()) {
            return false;
        }
        if (params != null && params.containsKey("method")) {
            return demoteApiList.contains(params.get("method"));
        }
        return demoteApiList.contains(Uri.parse(url).getPath());
    }

    public boolean checkUrl(String url, Map<String, String> params) {
        return isIntercept(url, params);
    }

    public boolean isIntercepted(String url, Map<String, String> params) {
        return isIntercept(url, params);
    }
}
