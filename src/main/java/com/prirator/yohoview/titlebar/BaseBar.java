/*
 * Base RelativeLayout for title bars that keeps a back listener and a menu listener in protected
 * fields for subclasses to read and call; both callbacks receive the clicked view, and this class
 * never calls them itself.
 */
package com.prirator.yohoview.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class BaseBar extends RelativeLayout {
    protected BackListener mBackListener;
    protected MenuListener mMenuListener;

    protected BaseBar(Context context) {
        super(context);
    }

    protected BaseBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected BaseBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 监听器
     */
    public interface BackListener {
        public void onBack(View view);
    }

    /**
     * 监听器
     */
    public interface MenuListener {
        public void onClick(View view);
    }
}
