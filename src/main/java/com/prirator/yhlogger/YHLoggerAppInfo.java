/*
 * Holds app, device and user identity and turns it into a map of request parameters. os is fixed
 * at "1", while osv, model and udid are read once when the object is created.
 */
package com.prirator.yhlogger;

import com.prirator.yhlogger.utils.OpenUDID_manager;
import com.prirator.yhlogger.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

public class YHLoggerAppInfo {
    public String appId;

    public String appVersion;
    private String os="1";
    private String osv=SystemUtil.getSystemVersion();
    private String model =SystemUtil.getSystemModel();
    public String udid= OpenUDID_manager.getOpenUDID();
    public String ci;
    public String uid;

    /**
     * Null fields become empty strings, so all eight keys are present.
     */
    public Map requestMap() {
        Map map = new HashMap();
        map.put("app", appId==null?"":appId);
        map.put("app_ver", appVersion==null?"":appVersion);
        map.put("os", os==null?"":os);
        map.put("osv", osv==null?"":osv);
        map.put("model", model==null?"":model);
        map.put("udid", udid==null?"":udid);
        map.put("ci", ci==null?"":ci);
        map.put("uid", uid==null?"":uid);
        return map;
    }
}
