/*
 * Flattens a React Native map into one array of alternating keys and values, in the order the key
 * iterator yields them, so {a: 3, b: true} becomes ["a", "3", "b", "true"]. Scalars become
 * strings, and nested arrays and maps become org.json objects.
 */
package com.prirator.react.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtil {

    private final static String TAG = "ParseUtil";

    /**
     * Returns null for null input, and also when any step throws, because the catch leaves
     * extraArgs unset; an empty map gives an empty array.
     */
    public static Object[] ReadableMapToObjectList(ReadableMap params) {
        Object[] extraArgs = null;

        try {
            if (null != params) {
                List<Object> extraList = new ArrayList<>();
                ReadableMapKeySetIterator keyIterator = params.keySetIterator();
                while (keyIterator.hasNextKey()) {
                    String key = keyIterator.nextKey();
                    // The key is added before its type is checked; a value of any other type is
                    // added as null so the pairs stay aligned.
                    extraList.add(key);
                    if (ReadableType.String.equals(params.getType(key))) {
                        extraList.add(params.getString(key));
                    } else if (ReadableType.Number.equals(params.getType(key))) {
                        // Whole numbers are added without a fraction, so 3 is "3" and 2.7 is "2.7".
                        double numValue = params.getDouble(key);
                        extraList.add(numValue == Math.rint(numValue) ? (long) numValue + "" : numValue + "");
                    } else if (ReadableType.Array.equals(params.getType(key))) {
                        // Nested arrays and maps are rebuilt by parsing their toString text, so
                        // text that org.json cannot parse ends the whole conversion with null.
                        extraList.add(new JSONArray(params.getArray(key).toString()));
                    } else if (ReadableType.Map.equals(params.getType(key))) {
                        extraList.add(new JSONObject(params.getMap(key).toString()));
                    } else if (ReadableType.Boolean.equals(params.getType(key))) {
                        // Booleans are added as the strings "true" or "false".
                        extraList.add(params.getBoolean(key) + "");
                    } else {
                        extraList.add(null);
                    }
                }
                // The list holds twice as many entries as the map has keys, with each key at an
                // even index.
                extraArgs = extraList.toArray();
            }
        } catch (Exception e) {
        }

        return extraArgs;
    }
}
