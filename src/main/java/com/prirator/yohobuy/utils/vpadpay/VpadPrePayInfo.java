/*
 * Holds the server reply to a Vpad pre-pay request and builds it from JSON. getVpadPayInfo reads
 * the top-level code, message and md5 and the requestUrl and jsonRequestData inside the data
 * object; the rest is plain getters and setters.
 */
package com.prirator.yohobuy.utils.vpadpay;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VpadPrePayInfo implements Serializable
{

    private String            code;

    private String            msg;

    private String            md5;
    
    private String            requestUrl;
    
    private String            jsonRequestData;


    public static VpadPrePayInfo getVpadPayInfo(String json)
    {
        VpadPrePayInfo prePayInfo = null;
        // Null or empty input gives null, so callers must check for null before reading any field.
        if (json == null || "".equals(json))
        {
            return prePayInfo;
        }
        // The object is made before parsing, so malformed JSON still returns an instance, with
        // every field null.
        prePayInfo = new VpadPrePayInfo();
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(json);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (jsonObject != null)
        {
            // optString returns an empty string for a missing key; for example
            // {"code":"200","message":"ok"} gives code "200", msg "ok" and md5 "".
            String code = jsonObject.optString("code");
            String msg = jsonObject.optString("message");
            String md5 = jsonObject.optString("md5");
            prePayInfo.setCode(code);
            prePayInfo.setMsg(msg);
            prePayInfo.setMd5(md5);
            
            JSONObject jsonData = jsonObject.optJSONObject("data");
            // Without a data object requestUrl and jsonRequestData stay null, unlike the top-level
            // fields, which are empty strings when missing.
            if (jsonData != null)
            {
                String requestUrl = jsonData.optString("requestUrl");
                String jsonRequestData = jsonData.optString("jsonRequestData");
                
                prePayInfo.setRequestUrl(requestUrl);
                prePayInfo.setJsonRequestData(jsonRequestData);
            }
        }
        return prePayInfo;

    }

    public String getCode()
    {
        return code;
    }

    public String getJsonRequestData()
    {
        return jsonRequestData;
    }

    public String getMd5()
    {
        return md5;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getRequestUrl()
    {
        return requestUrl;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setJsonRequestData(String jsonRequestData)
    {
        this.jsonRequestData = jsonRequestData;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setRequestUrl(String requestUrl)
    {
        this.requestUrl = requestUrl;
    }

   

}
