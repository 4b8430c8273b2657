/*
 * Merges one JSONObject's entries into another, turning Date values into text through one shared
 * formatter.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonCopyUtil {

    /**
     * SimpleDateFormat keeps mutable state, so each use of this shared instance sits in a block
     * synchronized on it; the locale stays fixed whatever the device default is.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    /**
     * 复制src中的字段到dest(覆盖原有字段)
     */
    public static void  copyJson(JSONObject src, JSONObject dest) throws JSONException{
        Iterator<String> it = src.keys();
        while (it.hasNext()) {
            String key = it.next();
            Object value = src.get(key);
            if (value instanceof  Date){
                synchronized (dateFormat) {
                    dest.put(key, dateFormat.format((Date)value));
                }
            }else {
                dest.put(key, value);
            }
        }
    }
}
