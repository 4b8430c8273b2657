/*
 * Converts between JSON text and objects through one shared Gson instance, returning null instead
 * of throwing when conversion fails. Most parse methods first require an object string of at least
 * 20 characters. The toObjectHasListParams overloads that take list names first pass the text
 * through ServerApiResultJsonExchange.exchangeResultJson and parse the rewritten result.
 * toObjectTransform instead reads code, md5, message and data with org.json into an RrtMsg,
 * keeping data as raw text.
 */
package com.prirator.app.community.util;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirator.app.community.serviceapi.ServerApiResultJsonExchange;

import java.lang.reflect.Type;

import org.json.JSONObject;

public final class JsonUtils
{
    /**
     * Gson instances are thread-safe, so one shared instance serves every call.
     */
    private static final Gson gson = new GsonBuilder().create();

    private JsonUtils()
    {
    }
    
    private static String getErrorJson(String text) {
    	return "{'message':'" + text + "','data':null, 'code':200000}";
    }

    public static String toJson(Object src)
    {
        try
        {
            // Any serialization exception yields null.
            return gson.toJson(src);
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public static <T> T toObject(String json, Class<T> classOfT)
    {
    	 T t = null;
    	 // 只解析足够长的 JSON 对象字符串
        if(!TextUtils.isEmpty(json.trim()) && json.length() >= 20 && json.startsWith("{")){
            try
            {
        		 t =gson.fromJson(json, classOfT);
            }
            catch (Exception e)
            {
            }
        }
        return t;
    }
    
    public static <T> T toObject(String json, Type typeOfT)
    {
        T t = null;
        try
        {
            // There is no length or prefix guard here, so short input reaches Gson; parse errors
            // still yield null.
            t= gson.fromJson(json, typeOfT);
        }
        catch (Exception e)
        {
        }
        return t;
    }
    
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT)
    {
    	T t = null;
        // Same guard and parse as toObject(String, Class).
        if(!TextUtils.isEmpty(json.trim()) && json.length() >= 20 && json.startsWith("{")){
            try
            {
        		 t =gson.fromJson(json, classOfT);
            }
            catch (Exception e)
            {
            }
        }
        return t;
    }
    
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, String listName)
    {
    	T t = null;
        if(!TextUtils.isEmpty(json.trim()) && json.length() >= 20 && json.startsWith("{")){
        	// The guard runs on the raw text, but Gson parses the text returned by
        	// exchangeResultJson.
        	String finalJsonString = ServerApiResultJsonExchange.exchangeResultJson(json, listName);
            try
            {
        		 t =gson.fromJson(finalJsonString, classOfT);
            }
            catch (Exception e)
            {
            }
        }
        return t;
    }
    
    
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, boolean flag, String... listName)
    {
    	T t = null;
        if(!TextUtils.isEmpty(json.trim()) && json.length() >= 20 && json.startsWith("{")){
        	// flag and the list names are passed on unchanged.
        	String finalJsonString = ServerApiResultJsonExchange.exchangeResultJson(json, flag, listName);
            try
            {
        		 t =gson.fromJson(finalJsonString, classOfT);
            }
            catch (Exception e)
            {
            }
        }
        return t;
    }
    
    public static <T> T toObjectHasListParams(String json, Class<T> classOfT, String... listName)
    {
    	T t = null;
        if(!TextUtils.isEmpty(json.trim()) && json.length() >= 20 && json.startsWith("{")){
        	String finalJsonString = ServerApiResultJsonExchange.exchangeResultJson(json, listName);
            try
            {
        		 t =gson.fromJson(finalJsonString, classOfT);
            }
            catch (Exception e)
            {
            }
        }
        return t;
    }
    
    public static RrtMsg toObjectTransform(String json)
    {
    	RrtMsg t = null;
        try
        {
        	// Text that cannot be parsed throws JSONException, which is caught below, so the
        	// result is null rather than a partly filled message. A missing code gives 0, and a
        	// missing md5 or message gives "" through the opt accessors.
        	JSONObject object = new JSONObject(json);
        	t = new RrtMsg();
        	t.setCode(object.optInt("code"));
        	t.setMd5(object.optString("md5"));
        	t.setMessage(object.optString("message"));
        	// The has check skips setmData when the key is absent; a present object or array is
        	// stored as its JSON text through optString.
        	if(object.has("data")) {
        		t.setmData(object.optString("data"));
        	}
        	
        }
        catch (Exception e)
        {
            t = null;
        }catch (OutOfMemoryError e) {
            t = null;
		}
        return t;
    }
}
