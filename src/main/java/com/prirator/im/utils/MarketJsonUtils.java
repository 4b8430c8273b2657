/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. Every parse method
 * applies the same guard first and swallows parse exceptions, so callers get null rather than an
 * exception on bad input. The list-param variants also pass the text through
 * ServerApiResultJsonExchange.exchangeResultJson with the given field names before Gson reads it.
 */
package com.prirator.im.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirator.im.serviceapi.ServerApiResultJsonExchange;

public final class MarketJsonUtils {

	private static final Gson gson = new GsonBuilder().create();

	private MarketJsonUtils() {
	}
	
	/**
	 * Builds a fixed error envelope with the given message, null data and code 200000.
	 */
	private static String getErrorJson(String jsonError) {
		return "{'message':'" + jsonError
				+ "','data':null, 'code':200000}";
	}

	public static String toJson(Object sourceContent) {
		String jsonStr = null;
		
		try {
			jsonStr = gson.toJson(sourceContent);
		} catch (Exception e) {
		}
		
		return jsonStr;
	}
	
	public static <T> T toObject(String resultJson, Class<T> objType) {
		// Rejects null, blank, under-20-character or non-object text, so valid JSON such as {} or
		// a top-level array still returns null.
		if (resultJson == null || TextUtils.isEmpty(resultJson.trim()) == true || resultJson.length() < 20 || resultJson.startsWith("{") == false) {
			return null;
		}
		
		T t = null;
		try {
			t = gson.fromJson(resultJson, objType);
		} catch (Exception e) {
		}
		return t;
	}
	
	//用于List的解析
	public static <T> T toObjectHasListParams(String resultJson, Class<T> objTypetmp) {
		// As in the other overloads, a null resultJson gives null.
		if (resultJson == null || TextUtils.isEmpty(resultJson.trim()) == true || resultJson.length() < 20 || resultJson.startsWith("{") == false) {
			return null;
		}
		
		T t = null;
		try {
			t = gson.fromJson(resultJson, objTypetmp);
		} catch (Exception e) {
		}
		
		return t;
	}
	
	//用于List的解析结果转换
	public static <T> T toObjectHasListParams(String resultJson, Class<T> objType,String listParamName) {
		if (resultJson == null || TextUtils.isEmpty(resultJson.trim()) == true || resultJson.length() < 20 || resultJson.startsWith("{") == false) {
			return null;
		}
		
		// The guard runs on the raw text, so only text that passed it is exchanged, and the
		// exchanged text is not checked again.
		resultJson=com.prirator.im.serviceapi.ServerApiResultJsonExchange.exchangeResultJson(resultJson, listParamName);
		T t = null;
		try {
			t = gson.fromJson(resultJson, objType);
		} catch (Exception e) {
		}
		return t;
	}
	
	//用于List的解析结果转换
	public static <T> T toObjectHasListParams(String resultJson, Class<T> objType,boolean isHashOtherParam,String ...listParamName) {
		// A null resultJson gives null.
		if (resultJson == null || TextUtils.isEmpty(resultJson.trim()) == true || resultJson.length() < 20 || resultJson.startsWith("{") == false) {
			return null;
		}
		
		resultJson=com.prirator.im.serviceapi.ServerApiResultJsonExchange.exchangeResultJson(resultJson,isHashOtherParam, listParamName);
		T t = null;
		try {
			t = gson.fromJson(resultJson, objType);
		} catch (Exception e) {
		}
		return t;
	}
	
	//用于List的解析结果转换
	public static <T> T toObjectHasListParams(String resultJson, Class<T> objType,String ...listParamName) {
		if (resultJson == null || TextUtils.isEmpty(resultJson.trim()) == true || resultJson.length() < 20 || resultJson.startsWith("{") == false) {
			return null;
		}
		
		resultJson=com.prirator.im.serviceapi.ServerApiResultJsonExchange.exchangeResultJson(resultJson, listParamName);
		T t = null;
		try {
			t = gson.fromJson(resultJson, objType);
		} catch (Exception e) {
		}
		return t;
	}
}
