/*
 * A lazily created singleton that reads developer switches and override values from the app's
 * default SharedPreferences. Each getter reads its preference on every call, so values written
 * elsewhere show up at once. Only isCustomUidEnabled and isCustomSknEnabled also require the
 * master "switch_allSetting" flag. getInstance must run before any getter, because it fills prefs,
 * and only the Context from the first call is used.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConfigHolder {
    private static ConfigHolder instance;
    private static SharedPreferences prefs;

    /**
     * Later calls ignore their Context and return the existing instance.
     */
    public static ConfigHolder getInstance(Context context){
        if(instance == null){
            instance = new ConfigHolder();
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return instance;
    }

    public boolean isAllSettingEnabled(){
        return prefs.getBoolean("switch_allSetting", false);
    }

    //是否使用https
    public boolean isHttpsEnabled(){
        return prefs.getBoolean("switch_https", false);
    }

    //是否使用自定义CustomListhost
    public boolean isCustomListHostEnabled(){
        return prefs.getBoolean("switch_custom_Listhost", false);
    }

    //是否使用自定义uid
    public boolean isCustomUidEnabled(){
        // Requires both the master switch and its own switch. Other switches are read without the
        // master switch.
        return isAllSettingEnabled() && prefs.getBoolean("switch_custom_uid", false);
    }

    public String getCustomUid(){
        return prefs.getString("uid_edittext", "");
    }

    //是否使用自定义host
    public boolean isCustomHostEnabled(){
        return prefs.getBoolean("switch_custom_host", false);
    }

    public String getListHost(){
        return prefs.getString("list_host", "TEST");
    }

    public String getBaseHost(){
        return prefs.getString("baseHost_edittext", "TEST");
    }

    public String getBaseApi(){
        return prefs.getString("baseApi_edittext", "TEST");
    }

    //是否使用自定义skn的uid
    public boolean isCustomSknEnabled(){
        return isAllSettingEnabled() && prefs.getBoolean("switch_custom_SKN", false);
    }

    public String getCustomSknUid(){
        return prefs.getString("uid_edittext_SKN", "");
    }

    //是否使用自定义dns
    public boolean isDnsEnabled(){
        // Unlike the other switches, this one defaults to true when unset.
        return prefs.getBoolean("switch_dns", true);
    }

    //是否使用icon配置变更
    public boolean isIconConfigEnabled(){
        return prefs.getBoolean("switch_iconfighf", false);
    }

    //是否使用自定义dns   高防
    public boolean isCustomDnsIpEnabled(){
        return prefs.getBoolean("switch_custom_dnsip", false);
    }

    public String getCustomDnsService() {
        return prefs.getString("customDnsService_edittext", "TEST");
    }
    public String getCustomDnsIp() {
        return prefs.getString("customDnsIp_edittext", "TEST");
    }

    public String getCustomDnsService1() {
        return prefs.getString("customDnsService_edittext1", "TEST");
    }
    public String getCustomDnsIp1() {
        return prefs.getString("customDnsIp_edittext1", "TEST");
    }

    //自定义dns配置版本(dcv), 开发者设置打开时代替服务端下发的版本
    public String getDcv() {
        // Returns an empty string when unset.
        return prefs.getString("dcv_edittext", "");
    }

}
