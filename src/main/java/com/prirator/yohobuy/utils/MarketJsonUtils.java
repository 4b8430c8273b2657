/*
 * Converts between JSON text and objects through one shared Gson instance, and builds RrtMsg
 * results from a parsed JSON object. Every Gson parse method first requires non-blank text of at
 * least 20 characters that starts with "{". It returns null instead of throwing when that check or
 * parsing fails. The list variants first pass the text through
 * ServerApiResultJsonExchange.exchangeResultJson with the given key or keys, then parse what it
 * returns.
 */
package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import cn.cyretix.entry.RrtMsg;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirator.yohobuy.serverapi.ServerApiResultJsonExchange;
import com.prirator.yoholib.json.DefaultJSONUtil;
import com.prirator.yoholib.json.JSONObject;

public final class MarketJsonUtils {
	/**
	 * Gson instances are thread-safe, so this single instance is shared by all static methods.
	 */
	private static final Gson gson = new GsonBuilder().create();

	private MarketJsonUtils() {
	}
	
	private static String getErrorJson(String mess){
		return "{'message':'"+mess+"','data':null, 'code':200000}";
	}

	/**
	 * Returns null rather than throwing if Gson cannot serialize obj.
	 */
	public static String toJson(Object obj) {
		String str = null;
		try {
			str = gson.toJson(obj);
		} catch (Exception e) {
		}
		return str;
	}

	public static <T> T toObject(String json, Class<T> cls) {
		Object obj = null;
		// Because startsWith runs on the untrimmed text, input with leading whitespace is
		// rejected. Short objects such as "{}" (2 characters) also give null without reaching
		// Gson.
		if (json != null && !TextUtils.isEmpty(json.trim())&&json.length()>=20&&json.startsWith("{")) {
			try {
				// Malformed JSON or a type mismatch is swallowed, leaving obj null.
				obj = gson.fromJson(json, cls);
			} catch (Exception e) {
			}
		}
		return (T) obj;
	}
	
	public static <T> T toObjectHasListParams(String json, Class<T> cls) {
		Object obj = null;
		// As in toObject, a null json gives null.
		if (json != null && !TextUtils.isEmpty(json.trim())&&json.length()>=20&&json.startsWith("{")) {
			try {
				obj = gson.fromJson(json, cls);
			} catch (Exception e) {				
			}
		}
		return (T) obj;
	}

	/** 把接口返回的json解析出来成为列表,列表的key除外
	 * @param json		原json
	 * @param cls		json转成的对象类型
	 * @param key		列表的key
	 */
	public static <T> T toObjectHasListParams(String json, Class<T> cls, String key) {
		Object obj = null;
		if (json != null && !TextUtils.isEmpty(json.trim())&&json.length()>=20&&json.startsWith("{")) {
			// Gson parses the transformed text, not the original json; exceptions thrown here are
			// outside the try and reach the caller.
			String tt = ServerApiResultJsonExchange.exchangeResultJson(json, key);
			try {
				obj = gson.fromJson(tt, cls);
			} catch (Exception e) {				
				
			}
		}
		return (T) obj;
	}
	/** 把接口返回的json解析出来成为列表,列表的key除外,def_data_is_obj表示列表是否是对象
	 * @param json		原json
	 * @param cls		json转成的对象类型
	 * @param def_data_is_obj		array或obj
	 * @param keys		列表的key
	 */
	public static <T> T toObjectHasListParams(String json, Class<T> cls,boolean def_data_is_obj, String... keys) {
		Object obj = null;
		// A null json gives null.
		if (json != null && !TextUtils.isEmpty(json.trim())&&json.length()>=20&&json.startsWith("{")) {
			String tt = ServerApiResultJsonExchange.exchangeResultJson(json, def_data_is_obj,keys);
			try {
				obj = gson.fromJson(tt, cls);
			} catch (Exception e) {				
				
			}
		}
		return (T) obj;
	}
	
	/** 把接口返回的json解析出来成为列表,列表的key除外
	 * @param json		原json
	 * @param cls		json转成的对象类型
	 * @param keys		列表的key
	 */
	public static <T> T toObjectHasListParams(String json, Class<T> cls, String... keys) {
		Object obj = null;
		// Same as above: a null json gives null, and exceptions from exchangeResultJson are not caught.
		if (json != null && !TextUtils.isEmpty(json.trim())&&json.length()>=20&&json.startsWith("{")) {
			String tt = ServerApiResultJsonExchange.exchangeResultJson(json, keys);
			try {
				obj = gson.fromJson(tt, cls);
			} catch (Exception e) {				
				
			}
		}
		return (T) obj;
	}
	
	/** 
	 * 把JSON串直接转换成RrtMsg对象,解析失败时返回null
	 * @param json		原json
	 */
	public static RrtMsg toObjectTransform(String json) {
		try {
			// Any exception while parsing or reading fields, or an OutOfMemoryError on large
			// input, makes the method return null.
			JSONObject jo = DefaultJSONUtil.parseObject(json);
			RrtMsg rrtMsg = new RrtMsg();
			rrtMsg.setCode(jo._getIntValue("code"));
			rrtMsg.setMd5(jo._getString("md5"));
			rrtMsg.setMessage(jo._getString("message"));
			if (jo._containsKey("data")) {
				// data is kept both as its string form and, through mMap, as the whole parsed
				// object; without a "data" key neither is set.
				rrtMsg.setmData(jo._getString("data"));
				rrtMsg.mMap = jo;
			}
			return rrtMsg;
		} catch (Exception e1) {
		} catch (OutOfMemoryError e2){
		}
		return null;		
	}
}
