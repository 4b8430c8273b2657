/*
 * Collects the parameters passed in an Android Intent for an Alipay authorization into one
 * serializable object, through a static factory that reads named extras. The user ID and auth code
 * are required, and without either one the factory returns null. The app ID, version and client
 * version are copied only when present, so those fields may stay null.
 */
package com.prirator.yohobuy.Model;

import android.content.Intent;
import android.util.Log;

import java.io.Serializable;

public class AlipayInfo implements Serializable{

    private String UserID;
    private String AppID;
    private String AuthCode;
    private String AppVersion;
    private String AlipayClientVersion;
    
    public String getUserID() {
        return UserID;
    }
    public void setUserID(String userID) {
        UserID = userID;
    }
    public String getAuthCode() {
        return AuthCode;
    }
    public void setAuthCode(String authCode) {
        AuthCode = authCode;
    }
    public String getAppID() {
        return AppID;
    }
    public void setAppID(String appID) {
        AppID = appID;
    }
    public String getAppVersion() {
        return AppVersion;
    }
    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }
    public String getAlipayClientVersion() {
        return AlipayClientVersion;
    }
    public void setAlipayClientVersion(String alipayClientVersion) {
        AlipayClientVersion = alipayClientVersion;
    }
    
    
    
    /**
     * Checks the required extras first, in order (user ID, then auth code), and returns as soon as
     * one is missing. The object built so far is then dropped. A null Intent also yields null.
     */
    public static AlipayInfo getAlipayInfo(Intent intent){
        if (intent == null) {
            return null;
        }
        AlipayInfo alipay = new AlipayInfo();     

        if(intent.hasExtra("alipay_user_id")){
            String alipayUserId = intent.getStringExtra("alipay_user_id");
            alipay.setUserID(alipayUserId);
            Log.i("sss", "sssss UID:"+ alipayUserId);
        }else{
            // With no user ID there is nothing to authorize, so the auth code is never looked at.
            return null;
        }
        if(intent.hasExtra("auth_code")){
            String authCode = intent.getStringExtra("auth_code");
            alipay.setAuthCode(authCode);
        }else{
            return null;
        }
        
        // The optional extras do not affect the result. An absent extra leaves its field null, and
        // the object is still returned.
        if(intent.hasExtra("app_id")){
            String appId = intent.getStringExtra("app_id");
            alipay.setAppID(appId);   
        }
        if(intent.hasExtra("version")){
            String version = intent.getStringExtra("version");
            alipay.setAppVersion(version);                
        }
        if(intent.hasExtra("alipay_client_version")){
            String clientVersion = intent.getStringExtra("alipay_client_version");
            alipay.setAlipayClientVersion(clientVersion);
        }    
        
        return alipay;
    }
}
