// Stand-in for Facebook's com.facebook.soloader.SoLoader (excluded from the build: its native
// libraries, and React Native's, cannot load on the JVM), with the members React Native 0.40's
// classes call. It loads nothing; React Native's JS engine does not run here (see
// stubs/com/facebook/react/XReactInstanceManagerImpl.java).
package com.facebook.soloader;

import android.content.Context;

import java.io.File;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }

    public static void loadLibrary(String shortName) {
    }

    /** Where the library's file would be unpacked; nothing is unpacked here, so null. */
    public static File unpackLibraryAndDependencies(String shortName) {
        return null;
    }
}
