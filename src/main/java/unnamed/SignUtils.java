/*
 * Builds signature strings for requests: sign turns a command's public fields into name-value
 * pairs, while signMap takes a ready-made map. Both add a private_key entry, sort the entries by
 * key, join them as key=value pairs separated by &, and hash the result through CommonUtils2.md5.
 */
package unnamed;

import com.prirator.livevideo.command.BaseCmd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtils {
    /*
     * 将命令对象的公共字段转换为HashMap参数
     * 并基于此参数，计算签名
     * */
    public static String sign(BaseCmd baseCommand) {
        HashMap<String, String> map = toParamMap(baseCommand);
        // put overwrites any field already named private_key, so the key always takes part in the
        // signature.
        map.put("private_key", "PRIVATE_KEY_PLACEHOLDER");
        List<Map.Entry<String, String>> arr = new ArrayList<>(map.entrySet());
        // Keys are ordered by String.compareTo, which is case-sensitive. With fields a=1 and b=2
        // the joined text is a=1&b=2&private_key=..., and uppercase keys would sort before all
        // lowercase ones.
        Collections.sort(arr, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareEntries((Map.Entry<String, String>) a, (Map.Entry<String, String>) b);
            }

            public int compareEntries(Map.Entry<String, String> entryA, Map.Entry<String, String> entryB) {
                return entryA.getKey().compareTo(entryB.getKey());
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> p : arr) {
            stringBuilder.append(p.getKey() + "=" + p.getValue());
            stringBuilder.append("&");
        }
        // Drops the trailing &; the map always holds private_key, so it is never empty here.
        String content = stringBuilder.substring(0, stringBuilder.length() - 1);
        return CommonUtils2.md5(content, "32");
    }

    public static HashMap<String, String> toParamMap(BaseCmd baseCommand) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // getFields returns public fields only, inherited ones included; each value goes through
        // String.valueOf, so a null field is signed as the text null.
        Field[] fields = baseCommand.getClass().getFields();
        try {
            for (Field f : fields) {
                // Fields named secret or $change are left out of the map and therefore out of the
                // signature.
                if (f.getName().equals("secret") || f.getName().equals("$change")) {
                    continue;
                }
                paramMap.put(f.getName(), String.valueOf(f.get(baseCommand)));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            paramMap = null;
        }
        return paramMap;
    }

    // 使用另一私钥，对传入的参数计算签名
    public static String signMap(HashMap<String, String> map) {
        // Writes private_key into the caller's own map, so the map passed in is changed by the
        // call.
        map.put("private_key", "MAP_PRIVATE_KEY_PLACEHOLDER");
        List<Map.Entry<String, String>> arr = new ArrayList<>(map.entrySet());
        Collections.sort(arr, new Comparator() {
            @Override
            public int compare(Object a, Object b) {
                return compareEntries((Map.Entry<String, String>) a, (Map.Entry<String, String>) b);
            }

            public int compareEntries(Map.Entry<String, String> entryA, Map.Entry<String, String> entryB) {
                return entryA.getKey().compareTo(entryB.getKey());
            }
        });
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> p : arr) {
            stringBuilder.append(p.getKey() + "=" + p.getValue());
            stringBuilder.append("&");
        }
        String content = stringBuilder.substring(0, stringBuilder.length() - 1);
        return CommonUtils2.md5(content, "32");
    }
}
