/*
 * Holds the values an Alipay authorization hands back in an Android Intent, plus plain getters and
 * setters for them. The static getAlipayInfo reads the Intent extras and is the only place that
 * fills the object from that source.
 */
package com.prirator.yohobuy.publicmodel;

import android.content.Intent;

import java.io.Serializable;

public class AlipayInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String AuthCode;
    private String UserID;
    private String AppID;
    private String AppVersion;
    private String AlipayClientVersion;

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String value) {
        this.UserID = value;
    }

    public String getAuthCode() {
        return AuthCode;
    }

    public void setAuthCode(String value) {
        this.AuthCode = value;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String value) {
        this.AppID = value;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String value) {
        this.AppVersion = value;
    }

    public String getAlipayClientVersion() {
        return AlipayClientVersion;
    }

    public void setAlipayClientVersion(String value) {
        this.AlipayClientVersion = value;
    }

    /**
     * Returns null when the Intent is null or when either the alipay_user_id or the auth_code
     * extra is missing, so a non-null result always has both checked keys present. The app_id,
     * version and alipay_client_version extras are read without a presence check, so any of them
     * can be null in a returned object.
     */
    public static AlipayInfo getAlipayInfo(Intent data) {
        AlipayInfo ret = null;
        if (data != null) {
            ret = new AlipayInfo();
            if (data.hasExtra("alipay_user_id")) {
                ret.setUserID(data.getStringExtra("alipay_user_id"));
                if (data.hasExtra("auth_code")) {
                    ret.setAuthCode(data.getStringExtra("auth_code"));
                    ret.setAppID(data.getStringExtra("app_id"));
                    ret.setAppVersion(data.getStringExtra("version"));
                    ret.setAlipayClientVersion(data.getStringExtra("alipay_client_version"));
                } else {
                    ret = null;
                }
            } else {
                ret = null;
            }
        }
        return ret;
    }

}
