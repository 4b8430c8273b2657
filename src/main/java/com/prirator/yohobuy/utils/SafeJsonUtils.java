/*
 * Parses JSON text into objects through one shared Gson instance, returning null instead of
 * throwing. Every fromJson variant rejects null or blank input, input shorter than 20 characters,
 * and input not starting with "{". Some variants pass the text through a JsonNullUtils rewrite of
 * named fields before parsing. parseResponse builds a plain ApiResult from a reply's code, md5,
 * message and data.
 */
package com.prirator.yohobuy.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import unnamed.ApiResult;
import unnamed.JsonNullUtils;
import unnamed.JsonObjectView;
import unnamed.JsonUtil;

public class SafeJsonUtils {

    private static final Gson gson = new GsonBuilder().create();

    public static String toJsonSafe(Object obj) {
        try {
            return gson.toJson(obj);
        }catch (Exception ignored){
            return null;
        }

    }

    /**
     * The checks run on the untrimmed text, so " {...}" with a leading space returns null. A valid
     * object such as {"a":1}, at 7 characters, also returns null.
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        if (json == null || TextUtils.isEmpty(json.trim())){
            return null;
        }
        if(json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        try{
            return gson.fromJson(json, clazz);
        }catch (Exception ignored){
            return null;
        }
    }

    /**
     * Performs exactly the same checks and parse as fromJsonSafe.
     */
    public static <T> T fromJsonChecked(String json, Class<T> clazz) {
        if (json == null || TextUtils.isEmpty(json.trim())){
            return null;
        }
        if(json.length() < 20 || !json.startsWith("{")) {
            return null;
        }
        try{
            return gson.fromJson(json, clazz);
        }catch (Exception ignored){
            return null;
        }
    }

    public static <T> T fromJsonWithKey(String json, Class<T> clazz,String key) {
        if (json == null || TextUtils.isEmpty(json.trim())){
            return null;
        }
        if(json.length() < 20 || !json.startsWith("{")) {
            return null;
        }

        // The parse uses the text returned by nullifyArrayField for key, not the original input.
        String fixedJson = JsonNullUtils.nullifyArrayField(json, key);

        try{
            return gson.fromJson(fixedJson, clazz);
        }catch (Exception ignored){
            return null;
        }
    }

    /**
     * processNested and keys are passed unchanged to JsonNullUtils.nullifyFields; only its output
     * is parsed.
     */
    public static <T> T fromJsonWithOptions(String json, Class<T> clazz,boolean processNested,String ... keys) {
        if (json == null || TextUtils.isEmpty(json.trim())){
            return null;
        }
        if(json.length() < 20 || !json.startsWith("{")) {
            return null;
        }

        String fixedJson = JsonNullUtils.nullifyFields(json, processNested, keys);

        try{
            return gson.fromJson(fixedJson, clazz);
        }catch (Exception ignored){
            return null;
        }
    }

    public static <T> T fromJsonWithParams(String json, Class<T> clazz,String ...keys) {
        if (json == null || TextUtils.isEmpty(json.trim())){
            return null;
        }
        if(json.length() < 20 || !json.startsWith("{")) {
            return null;
        }

        // Unlike fromJsonWithOptions, this passes no nesting flag, calling nullifyFieldsChecked
        // with the keys alone.
        String fixedJson = JsonNullUtils.nullifyFieldsChecked(json, keys);

        try{
            return gson.fromJson(fixedJson, clazz);
        }catch (Exception ignored){
            return null;
        }
    }

    /**
     * Has none of the length or brace checks. Any exception, or running out of memory while
     * parsing, returns null.
     */
    public static ApiResult parseResponse(String data){
        try {
            JsonObjectView jsonObject = JsonUtil.parseObject(data);
            ApiResult result = new ApiResult();
            result.setCode(jsonObject._getIntValue("code"));
            result.setMd5(jsonObject._getString("md5"));
            result.setMessage(jsonObject._getString("message"));
            // Raw data and the parsed view are stored only when the reply has a data key;
            // otherwise both are left unset.
            if (jsonObject._containsKey("data")) {
                result.setmData(jsonObject._getString("data"));
                result.mMap = jsonObject;
            }
            return result;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Same as fromJsonWithOptions: the named fields are rewritten before parsing.
     */
    public static <T> T fromJsonWithKey(String json, Class<T> clazz, boolean processNested, String... keys) {
        return fromJsonWithOptions(json, clazz, processNested, keys);
    }

    /**
     * The reply as a plain ApiResult (code, message, md5, raw data), as parseResponse builds it.
     */
    public static ApiResult fromJsonWithKey(String json) {
        return parseResponse(json);
    }
}
