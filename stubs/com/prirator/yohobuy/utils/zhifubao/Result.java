package com.prirator.yohobuy.utils.zhifubao;

/**
 * Stand-in for Result of the old Alipay mobile SDK demo: reads the fields of a result string of the
 * form resultStatus={9000};memo={...};result={...}.
 */
public class Result {

    public String resultStatus;
    public String memo;
    public String result;

    public Result(String rawResult) {
        this.resultStatus = getValue(rawResult, "resultStatus");
        this.memo = getValue(rawResult, "memo");
        this.result = getValue(rawResult, "result");
    }

    /** alipay_user_id of a login result, or null. */
    public static String getAppUserId(String rawResult) {
        return getField(getValue(rawResult, "result"), "alipay_user_id");
    }

    /** auth_code (token) of a data-authorisation result, or null. */
    public static String getToken(String rawResult) {
        return getField(getValue(rawResult, "result"), "auth_code");
    }

    private static String getValue(String raw, String key) {
        if (raw == null) {
            return null;
        }
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("}", start);
        return end < 0 ? raw.substring(start) : raw.substring(start, end);
    }

    private static String getField(String content, String name) {
        if (content == null) {
            return null;
        }
        for (String part : content.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && name.equals(part.substring(0, eq))) {
                return part.substring(eq + 1);
            }
        }
        return null;
    }
}
