/*
 * Rewrites raw server JSON text before it is parsed, turning empty arrays, and in some overloads
 * empty strings, into null for chosen keys. All the work is plain string search and replace, so a
 * key matches only when written exactly as "key":[] with no spaces. The overloads differ in which
 * keys they check and in whether the status code is changed too.
 */
package com.prirator.im.serviceapi;

public class ServerApiResultJsonExchange {

    //接口无数据时返回码是200且数据是[]，
    //用该方法将返回码200改成400，将:[]变成:null
    private static String exchangeCode200To300(String resultJson) {
        // Both replacements act on the whole text, not just the matched key: every "code":200
        // becomes "code":400, and every :[] anywhere, nested or not, becomes :null.
        return resultJson.replace("\"code\":200", "\"code\":400").replace(":[]", ":null");
    }


    public static String exchangeDataResultJson(String resultJson) {
        // Only the exact key data holding an empty array triggers the rewrite; any other input
        // comes back unchanged.
        if (resultJson.contains("\"data\":[]")) {
            resultJson = exchangeCode200To300(resultJson);
        }
        return resultJson;
    }

    public static String exchangeResultJson(String resultJson, String dataName) {
        if (resultJson.contains("\"" + dataName + "\":[]")) {
            resultJson = exchangeCode200To300(resultJson);
        }
        return resultJson;
    }

    public static String exchangeResultJson(String resultJson, boolean hasParents, String... dataNames) {
        for (int i = 0; i < dataNames.length; i++) {

            if (resultJson.contains("\"" + dataNames[i] + "\":[]")) {
                // Each name is tested for [] first, and only when no empty array is found for it
                // is an empty string "" nulled instead; the status code is left as it is.
                resultJson = resultJson.replace("\"" + dataNames[i] + "\":[]", "\"" + dataNames[i] + "\":null");
            } else if (resultJson.contains("\"" + dataNames[i] + "\":\"\"")) {
                resultJson = resultJson.replace("\"" + dataNames[i] + "\":\"\"", "\"" + dataNames[i] + "\":null");

            }
        }
        return resultJson;
    }

    public static String exchangeResultJson(String resultJson, String... dataNames) {
        for (int i = 0; i < dataNames.length; i++) {

            if (resultJson.contains("\"" + dataNames[i] + "\":[]")) {
                resultJson = resultJson.replace("\"" + dataNames[i] + "\":[]", "\"" + dataNames[i] + "\":null");
                // Example: {"code":200,"data":[],"msg":""} with the name data gives
                // {"code":400,"data":null,"msg":""}; msg keeps its "" because only the listed
                // names are checked.
                resultJson = exchangeCode200To300(resultJson);
            } else if (resultJson.contains("\"" + dataNames[i] + "\":\"\"")) {
                resultJson = resultJson.replace("\"" + dataNames[i] + "\":\"\"", "\"" + dataNames[i] + "\":null");

            }
        }
        return resultJson;

    }
}
