/*
 * Holds the app and device fields that LogManager sends, encrypted, with each remote config
 * request; toMap turns every null field into an empty string.
 */
package com.prirator.yhlogger;

import java.util.HashMap;
import java.util.Map;

import unnamed.SystemUtils;

public class AppInfo {
    public String app;
    public String appVer;
    /**
     * os is fixed at "1", while osv and model are read from SystemUtils once, when the object is
     * built.
     */
    private String os = "1";
    private String osv = SystemUtils.getOsVersion();
    private String model = SystemUtils.getModel();
    public String udid;
    public String ci;
    public String uid;

    public Map toMap() {
        Map data = new HashMap();
        data.put("app", app != null ? app : "");
        data.put("app_ver", appVer != null ? appVer : "");
        data.put("os", os != null ? os : "");
        data.put("osv", osv != null ? osv : "");
        data.put("model", model != null ? model : "");
        data.put("udid", udid != null ? udid : "");
        data.put("ci", ci != null ? ci : "");
        data.put("uid", uid != null ? uid : "");
        return data;
    }
}
