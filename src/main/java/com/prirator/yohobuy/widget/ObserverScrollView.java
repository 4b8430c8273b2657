/*
 * A ScrollView that forwards every scroll position change to one optional ScrollListener, passing
 * itself along with the new and old offsets. setScrollViewListener replaces the listener and
 * clearListener removes it.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObserverScrollView extends ScrollView {
    private ScrollListener scrollListener = null;
    
    public ObserverScrollView(Context context) {
        super(context);
    }
    
    public ObserverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 设置滚动监听器
     * @param listener
     */
    public void setScrollViewListener(ScrollListener listener) {
        this.scrollListener = listener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first, so the view has finished its own scroll update before the
        // listener hears of it.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(this, l, t, oldl, oldt);
        }
    }
    
    public void clearListener() {
    	scrollListener = null;
    }
    
    /**
     * 滚动监听器
     */
    public interface ScrollListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, and oldl and oldt are the
         * previous ones.
         */
        public void onScrolled(ObserverScrollView scrollView, int l, int t, int oldl, int oldt);
    }

}
