package com.android.internal.util;

/**
 * Android's own com.android.internal.util.Predicate, as the Android of the app's time held it
 * (API levels up to 25), for the test host: Fresco 1.0.1 hands one to its memory caches when the
 * settings' clear cache empties them (ImagePipeline.clearMemoryCaches), and the SDK 35 framework
 * that Robolectric runs no longer has it (a NoClassDefFoundError, which left the clear's spinner
 * up). Only the test sources hold it; the app's build does not name it.
 */
public interface Predicate<T> {

    boolean apply(T t);
}
