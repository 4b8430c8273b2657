package unnamed;

import android.os.Build;
import android.util.Log;
import android.view.View;

public class ViewHelperFactory {
    /**
     * Hides API-level differences behind one interface; use create() to get the variant that suits
     * the running device.
     */
    public static abstract class ViewHelper {
        protected View view;

        protected ViewHelper(View view) {
            this.view = view;
        }

        /**
         * Scrolls the view horizontally to the given position.
         * @param value horizontal scroll position in pixels
         */
        public abstract void setScrollX(int value);

        /**
         * Post a runnable to view post queue
         * @param r which runnable to post
         */
        public abstract void post(Runnable r);

        /**
         * Check whether view can scroll horizontally
         * @return true if view can scroll horizontally, else false
         */
        public abstract boolean canScrollX();
    }

    /**
     * Checks run from the newest level down: 16 and above, then 14–15, then everything older.
     * Putting the lower check first would catch newer devices too.
     */
    public static final ViewHelper create(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return new PostingViewWrapper(v);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new ViewWrapper(v);
        } else {
            return new DefaultViewHelper(v);
        }
    }

    public static class DefaultViewHelper extends ViewHelper {
        public DefaultViewHelper(View view) {
            super(view);
        }

        /**
         * Post a runnable to view post queue
         *
         * @param r which runnable to post
         */
        @Override
        public void post(Runnable r) {
            view.post(r);
        }

        /**
         * Scrolls the view horizontally to the given position.
         *
         * @param value horizontal scroll position in pixels
         */
        @Override
        public void setScrollX(int value) {
            Log.d("ViewHelper", "setScrollX: " + value);
            // Passing the current Y keeps the vertical position, so only the horizontal offset
            // changes.
            view.scrollTo(value, view.getScrollY());
        }

        /**
         * Check whether view can scroll horizontally
         *
         * @return true if view can scroll horizontally, else false
         */
        @Override
        public boolean canScrollX() {
            // This fallback always reports no horizontal scrolling, whatever the content.
            return false;
        }
    }
}
