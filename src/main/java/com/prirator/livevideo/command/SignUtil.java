/*
 * Signs commands: public fields become name/value pairs, a fixed key is added under private_key,
 * the pairs are sorted by name, joined as name=value with '&' between them, and the text is hashed
 * by CommonUtils2.md5. The BaseCmd overload collects fields through listFieldToHashMap; the map
 * overload signs a map the caller built.
 */
package com.prirator.livevideo.command;

import unnamed.CommonUtils2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignUtil {

    /**
     * 将一个对象的属性参数转换为对应参数
     * @param obj
     * @return
     */
    public static HashMap<String, String> listFieldToHashMap(BaseCmd obj) {
        HashMap<String, String> map = new HashMap<String, String>();
        Class<? extends Object> beanClass = obj.getClass();
        // getFields returns only public fields, inherited ones such as cmd included, in no
        // guaranteed order, which is why makeSign sorts afterwards.
        Field[] fields = beanClass.getFields();

        try {
            for (Field field : fields) {
                // secret holds the signature, so it is left out of what gets signed; $change is
                // skipped as well.
                if (field.getName().equals("secret")||field.getName().equals("$change"))
                    continue;
                // String.valueOf turns a null field into the text "null" and an int into its
                // digits, e.g. room 12 becomes "12".
                map.put(field.getName(), String.valueOf(field.get(obj)));
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // On failure the caller gets null instead of a partly filled map.
            map = null;
        }
        return map;
    }

    /**
     * 根据对象间的参数生成签名
     */
    public static String makeSign(BaseCmd baseCmd) {
        HashMap<String, String> map = listFieldToHashMap(baseCmd);
        // 加上商户key
        map.put("private_key", "CMD_PRIVATE_KEY_PLACEHOLDER");
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                map.entrySet());
        // Sorting keys with String.compareTo makes the text independent of field order; for
        // HeartCmd the order is cmd, msg, private_key, room.
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        // HeartCmd in room 3 gives cmd=7&msg=heartAndroid!&private_key=…&room=3& here, and the
        // final '&' is cut below.
        StringBuilder beforeSign = new StringBuilder();
        for (Map.Entry<String, String> entry : entryList) {
            beforeSign.append(entry.getKey() + "=" + entry.getValue());
            beforeSign.append("&");
        }

        // 字符串排序连接生成签名字符串 最后去除&
        String stringA = beforeSign.substring(0, beforeSign.length() - 1);
        // The argument "32" is passed to CommonUtils2.md5 as given; the result is returned unchanged.
        String sign = CommonUtils2.md5(stringA, "32");
        return sign;
    }

    /**
     * 生成签名
     */
    public static String makeSign(HashMap<String, String> map) {
        // 加上商户key
        map.put("private_key", "MAP_PRIVATE_KEY_PLACEHOLDER");
        // The caller's own map has just gained private_key, replacing any earlier entry of that
        // name, so the map stays changed after this call.
        List<Map.Entry<String, String>> entryList = new ArrayList<Map.Entry<String, String>>(
                map.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<String, String>>() {

            @Override
            public int compare(Map.Entry<String, String> entry1, Map.Entry<String, String> entry2) {
                return entry1.getKey().compareTo(entry2.getKey());
            }
        });

        StringBuilder beforeSign = new StringBuilder();
        for (Map.Entry<String, String> entry : entryList) {
            beforeSign.append(entry.getKey() + "=" + entry.getValue());
            beforeSign.append("&");
        }

        // 字符串排序连接生成签名字符串 最后去除&
        String stringA = beforeSign.substring(0, beforeSign.length() - 1);
        // The map is never empty at this point because private_key was added, so cutting the last
        // '&' always has a character to remove.
        String sign = CommonUtils2.md5(stringA, "32");
        return sign;

    }
}
