/*
 * Loads the safebox native library once, when the class is initialized, and exposes one lazily
 * created instance whose three string methods are implemented in native code.
 */
package com.prirator.yohobuy.start.ui;

import android.support.annotation.Keep;

@Keep
public class SafeBox {


    static {
        System.loadLibrary("safebox");
    }

    private SafeBox() {

    }

    public static final SafeBox getInstance() {
        return InstanceHolder.instance;
    }

    public native String safeKey();

    public native String aesSafeKey();

    public native String aesSafeKey2();

    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, which creates the single
         * instance.
         */
        private static final SafeBox instance = new SafeBox();
    }

}
