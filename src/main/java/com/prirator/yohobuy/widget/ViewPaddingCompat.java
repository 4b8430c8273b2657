/*
 * Reads a view's start and end padding through an implementation chosen once when the class loads.
 * API 17 and above use the platform's start/end padding, and older versions fall back to left and
 * right padding.
 */
package com.prirator.yohobuy.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class ViewPaddingCompat {

    static {
        // impl is declared without an initializer, so the value assigned here, before its
        // declaration, is kept.
        if (Build.VERSION.SDK_INT >= 17) {
            impl = new PaddingStartEndImpl();
        } else {
            impl = new PaddingLeftRightImpl();
        }
    }
    
    static PaddingImpl impl;
    
    interface PaddingImpl {
        int getPaddingStart(View v);
        
        int getPaddingEnd(View v);
    }
    
    static class PaddingLeftRightImpl implements PaddingImpl {

        @Override
        public int getPaddingStart(View v) {
            return v.getPaddingLeft();
        }

        @Override
        public int getPaddingEnd(View v) {
            return v.getPaddingRight();
        }
        
    }
    
    /**
     * Extends the left/right version only to share the type, and overrides both methods with the
     * API 17 calls.
     */
    @TargetApi(17)
    static class PaddingStartEndImpl extends PaddingLeftRightImpl {

        @Override
        public int getPaddingStart(View v) {
            return v.getPaddingStart();
        }

        @Override
        public int getPaddingEnd(View v) {
            return v.getPaddingEnd();
        }
    }
    
    public static int getStart(View v) {
        return impl.getPaddingStart(v);
    }

    public static int getEnd(View v) {
        return impl.getPaddingEnd(v);
    }
}
