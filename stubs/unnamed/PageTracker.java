package unnamed;

import android.app.Activity;

/**
 * Stand-in for the page-duration tracker of an analytics SDK (onResume/onPause of each page).
 * Nothing is reported; it only keeps the page that is showing.
 */
public enum PageTracker {
    INSTANCE;

    private String currentPage;

    public void onResume(Activity activity) {
        currentPage = activity == null ? null : activity.getClass().getName();
    }

    public void onPause(Activity activity) {
        currentPage = null;
    }

    public String getCurrentPage() {
        return currentPage;
    }
}
