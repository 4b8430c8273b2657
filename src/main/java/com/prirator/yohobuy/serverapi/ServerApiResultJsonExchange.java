/*
 * Rewrites raw JSON response text by plain string substitution so that empty arrays or empty
 * strings become null before parsing. Matching is literal, so "data": [] with a space is not
 * matched.
 */
package com.prirator.yohobuy.serverapi;

public class ServerApiResultJsonExchange {


    /**
     * Replaces every "code":200 and every ":[]" anywhere in the text, not only those under one
     * key. For example, {"code":200,"data":[]} becomes {"code":400,"data":null}.
     */
    private static String exchangeCode200To300(String result) {
        return result.replace("\"code\":200", "\"code\":400").replace(":[]", ":null");
    }

    /**
     * 对于无data数据的返回值处理
     * @param result
     * @return
     */
    public static String exchangeDataResultJson(String result) {
        if (result.contains("\"data\":[]")) {
            result = exchangeCode200To300(result);
        }
        return result;
    }

    public static String exchangeResultJson(String result, String key) {
        // Same as the data variant, but the trigger key is given by the caller.
        if (result.contains("\"" + key + "\":[]")) {
            result = exchangeCode200To300(result);
        }
        return result;
    }

    /**
     * 服务器返回的json数据内容可变, 此处将空数组和空字符串转换为null以便于解析
     * @param result json
     * @param needExchange 未使用
     * @param keys 需要转换为null的key
     * @return
     */
    public static String exchangeResultJson(String result, boolean needExchange, String... keys) {
        // For each key the empty array case is tried first, and the empty string case is only
        // tried when no empty array matched that key.
        for (int i=0; i<keys.length; i++) {
            if (result.contains("\"" + keys[i] + "\":[]")) {
                result = result.replace("\"" + keys[i] + "\":[]", "\"" + keys[i] + "\":null");
            }else if (result.contains("\"" + keys[i] + "\":\"\"")){
                result = result.replace("\"" + keys[i] + "\":\"\"", "\"" + keys[i] + "\":null");
            }
        }
        return result;
    }

    /**
     * 服务器返回参数不确定的处理方法
     * @param result json
     * @param keys 需要转换为null的key
     * @return
     */
    public static String exchangeResultJson(String result, String... keys) {
        for (int i=0; i<keys.length; i++) {
            if (result.contains("\"" + keys[i] + "\":[]")) {
                result = result.replace("\"" + keys[i] + "\":[]", "\"" + keys[i] + "\":null");
                exchangeCode200To300(result);
            }else if (result.contains("\"" + keys[i] + "\":\"\"")){
                result = result.replace("\"" + keys[i] + "\":\"\"", "\"" + keys[i] + "\":null");
            }
        }
        return result;
    }
}
