// The test host's stand-in for React Native's native bridge collections (WritableNativeArray and
// WritableNativeMap, whose values live in React Native's native library, which the JVM cannot load):
// the members the app's modules call and the tests read, with the values kept in plain Java lists and maps.
package com.prirator.react;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

final class ShadowNativeCollections {

    /**
     * isInAndroidSdk is false because NativeArray belongs to the React Native library, not the
     * Android SDK.
     */
    @Implements(value = NativeArray.class, isInAndroidSdk = false)
    public static class ShadowNativeArray {
        /**
         * Inherited by the readable and writable subclasses, so pushMap, size and getMap on one
         * WritableNativeArray all use this list.
         */
        final List<Object> values = new ArrayList<>();

        @Implementation
        public String toString() {
            // Prints the stored values; the search-history test searches this text for "Pine".
            return values.toString();
        }
    }

    @Implements(value = ReadableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeArray extends ShadowNativeArray {
        @Implementation
        protected int size() {
            return values.size();
        }

        @Implementation
        protected ReadableNativeMap getMap(int index) {
            // Casts, so only maps added through pushMap can be read back; an index outside 0 to
            // size()-1 throws.
            return (ReadableNativeMap) values.get(index);
        }
    }

    @Implements(value = WritableNativeArray.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        @Implementation
        protected static HybridData initHybrid() {
            // Returning null skips creating the hybrid object, which would need the native
            // library.
            return null;
        }

        @Implementation
        protected void pushMap(WritableMap map) {
            values.add(map);
        }
    }

    @Implements(value = NativeMap.class, isInAndroidSdk = false)
    public static class ShadowNativeMap {
        /**
         * LinkedHashMap keeps insertion order, so toString lists keys in the order they were put.
         */
        final Map<String, Object> values = new LinkedHashMap<>();

        @Implementation
        public String toString() {
            return values.toString();
        }
    }

    @Implements(value = ReadableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowReadableNativeMap extends ShadowNativeMap {
        @Implementation
        protected String getString(String name) {
            // A missing key gives null; a key stored by putInt or putDouble throws
            // ClassCastException here.
            return (String) values.get(name);
        }
    }

    @Implements(value = WritableNativeMap.class, isInAndroidSdk = false)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation
        protected static HybridData initHybrid() {
            return null;
        }

        @Implementation
        protected void putString(String key, String value) {
            values.put(key, value);
        }

        @Implementation
        protected void putInt(String key, int value) {
            // Stored boxed as an Integer, just as putDouble stores a Double.
            values.put(key, value);
        }

        @Implementation
        protected void putDouble(String key, double value) {
            values.put(key, value);
        }
    }
}
