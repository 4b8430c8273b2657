/*
 * Converts React Native maps for native code into one of two shapes: a flat array of alternating
 * keys and values, or a HashMap tree. toHashMap and toList call each other, so nested maps become
 * HashMaps and nested arrays ArrayLists at any depth.
 */
package unnamed;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.prirator.react.utils.ParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns the maps React Native passes into what the native side uses: key/value arrays for
 * exposure info, and HashMaps for intent extras.
 */
public class ReactMapConverter {

    /** Alternating key, value entries (see ParseUtil.ReadableMapToObjectList). */
    public static Object[] readableMapToArray(ReadableMap map) {
        return ParseUtil.ReadableMapToObjectList(map);
    }

    /** Alternating key, value entries of the map; null for a null map. */
    public static Object[] hashMapToArray(HashMap<?, ?> map) {
        if (map == null) {
            return null;
        }
        // Two slots per entry: keys sit at even indexes, each value right after its key. For
        // example, {a=1, b=2} gives [a, 1, b, 2] or [b, 2, a, 1], since HashMap iteration order is
        // not insertion order. An empty map gives an empty array.
        Object[] result = new Object[map.size() * 2];
        int i = 0;
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            result[i++] = entry.getKey();
            result[i++] = entry.getValue();
        }
        return result;
    }

    /** The map with its nested maps and arrays as HashMaps and ArrayLists; null for a null map. */
    public static HashMap<String, Object> toHashMap(ReadableMap map) {
        if (map == null) {
            return null;
        }
        HashMap<String, Object> result = new HashMap<String, Object>();
        ReadableMapKeySetIterator it = map.keySetIterator();
        while (it.hasNextKey()) {
            String key = it.nextKey();
            switch (map.getType(key)) {
                case Null:
                    // The key is kept with a null value, so containsKey still finds it.
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // Every number, whole or not, becomes a Double: 3 from JavaScript is stored as
                    // 3.0, so readers must not cast it to Integer.
                    result.put(key, map.getDouble(key));
                    break;
                case String:
                    result.put(key, map.getString(key));
                    break;
                case Map:
                    result.put(key, toHashMap(map.getMap(key)));
                    break;
                case Array:
                    // Nested arrays go through toList, which recurses back here for any maps
                    // inside them.
                    result.put(key, toList(map.getArray(key)));
                    break;
            }
        }
        return result;
    }

    private static ArrayList<Object> toList(ReadableArray array) {
        // Items keep their index order; the array must be non-null, since size() is called on it
        // directly.
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    list.add(null);
                    break;
                case Boolean:
                    list.add(array.getBoolean(i));
                    break;
                case Number:
                    // Numbers become Doubles here too, matching toHashMap.
                    list.add(array.getDouble(i));
                    break;
                case String:
                    list.add(array.getString(i));
                    break;
                case Map:
                    list.add(toHashMap(array.getMap(i)));
                    break;
                case Array:
                    list.add(toList(array.getArray(i)));
                    break;
            }
        }
        return list;
    }
}
