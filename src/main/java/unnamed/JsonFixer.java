/*
 * If the text holds the exact token "field":[] with no spaces, every "code":200 becomes "code":400
 * and every :[] becomes :null; {"code":200,"list":[]} with field list becomes
 * {"code":400,"list":null}.
 */
package unnamed;

public class JsonFixer {

    public static String fixEmptyField(String jsonString, String fieldName) {
        String flag = "\"" + fieldName + "\":[]";
        if (jsonString.contains(flag)) {
            return normalizeEmptyJson(jsonString);
        }
        return jsonString;
    }

    private static String normalizeEmptyJson(String jsonString) {
        return jsonString.replace("\"code\":200", "\"code\":400")
                .replace(":[]", ":null");
    }
}
