/*
 * Rewrites raw JSON text before parsing so that chosen fields holding an empty array or an empty
 * string become null. It does this by plain substring replacement on the exact patterns "name":[]
 * and "name":"" with no space after the colon. JSON written with any other spacing is left
 * unchanged.
 */
package unnamed;

public class JsonNullUtils {
    /**
     * When the named field is an empty array, the whole text goes through fixErrorResponse, which
     * nulls every empty array, not just this field. For example, {"code":200,"list":[]} becomes
     * {"code":400,"list":null}.
     */
    public static String nullifyArrayField( String json, String fieldName ) {
        if (json.contains("\"" + fieldName + "\":[]")) {
            return fixErrorResponse(json);
        }
        return json;
    }

    /**
     * For each field, the empty-array form is checked first, and the empty-string form is replaced
     * only if no empty array was found. replace changes every occurrence, including same-named
     * keys inside nested objects.
     */
    public static String nullifyFields( String json, boolean unused, String... fields ) {
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i];
            if (json.contains("\"" + fieldName + "\":[]")) {
                json = json.replace("\"" + fieldName + "\":[]", "\"" + fieldName + "\":null");
            } else if (json.contains("\"" + fieldName + "\":\"\"")) {
                json = json.replace("\"" + fieldName + "\":\"\"", "\"" + fieldName + "\":null");
            }
        }
        return json;
    }

    public static String nullifyFieldsChecked( String json, String... fields ) {
        for (int i = 0; i < fields.length; i++) {
            String fieldName = fields[i];
            if (json.contains("\"" + fieldName + "\":[]")) {
                json = json.replace("\"" + fieldName + "\":[]", "\"" + fieldName + "\":null");
                fixErrorResponse(json);
            } else if (json.contains("\"" + fieldName + "\":\"\"")) {
                json = json.replace("\"" + fieldName + "\":\"\"", "\"" + fieldName + "\":null");
            }
        }
        return json;
    }

    /**
     * Only the exact text "code":200 is turned into "code":400. A code written as a string or with
     * spaces stays as it is.
     */
    private static String fixErrorResponse( String json ) {
        return json.replace("\"code\":200", "\"code\":400").replace(":[]", ":null");
    }
}
