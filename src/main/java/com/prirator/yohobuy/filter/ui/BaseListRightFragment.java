/*
 * Base class for filter side panels. It holds a SlidingMenu, an enabled flag (true by default), a
 * tab index and an optional FilterListener. dispatchFilter forwards a filter map to that listener
 * when one is set and does nothing otherwise. Subclasses read the protected fields directly.
 */
package com.prirator.yohobuy.filter.ui;

import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;

import java.util.Map;

public class BaseListRightFragment extends BaseFragment {
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    protected boolean enabled = true;

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    protected SlidingMenu slidingMenu;

    public interface FilterListener {
        void onFilterChanged(Map<String, String> filter);
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    protected FilterListener filterListener = null;

    public void dispatchFilter(Map<String, String> filter) {
        if (filterListener != null) {
            filterListener.onFilterChanged(filter);
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    protected int tabIndex;

    /**
     * getView returns non-null only between the fragment's view creation and its destruction.
     */
    public boolean isViewCreated() {
        return getView() != null;
    }
}
