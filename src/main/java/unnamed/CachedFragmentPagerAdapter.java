/*
 * Keeps each fragment the pager has created, keyed by page position, so callers can reach a live
 * page through getCachedFragment. getItem records what the subclass's createFragment builds, and
 * destroyItem drops it. saveState and restoreState carry the map through the FragmentManager
 * inside the adapter's own Bundle, so lookups still work after the host is recreated.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * keeps created fragments by position and saves them with the adapter state.
 */
public abstract class CachedFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds only pages between getItem and destroyItem, plus those put back by restoreState.
     */
    private SparseArray<Fragment> fragments = new SparseArray();
    private FragmentManager fragmentManager;

    public CachedFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    public Parcelable saveState() {
        Parcelable superState = super.saveState();
        Bundle state = new Bundle();
        state.putParcelable("superState", superState);
        // With pages live at 0 and 3 this writes pages=2, pageIndex:0=0 and pageIndex:1=3, and
        // stores the fragments under page:0 and page:3.
        state.putInt("pages", this.fragments.size());
        if(this.fragments.size() > 0) {
            for(int i = 0; i < this.fragments.size(); ++i) {
                int pageIndex = this.fragments.keyAt(i);
                state.putInt(this.getIndexKey(i), pageIndex);
                Fragment fragment = this.fragments.get(pageIndex);
                this.fragmentManager.putFragment(state, this.getPageKey(pageIndex), fragment);
            }
        }
        return state;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
        Bundle bundle = (Bundle)state;
        int pages = bundle.getInt("pages");
        if(pages > 0) {
            // Reads back the slot-to-page entries written by saveState; a Bundle without a pages
            // count yields 0, and no fragments are restored into the map.
            for(int i = 0; i < pages; ++i) {
                int pageIndex = bundle.getInt(this.getIndexKey(i));
                Fragment fragment = this.fragmentManager.getFragment(bundle, this.getPageKey(pageIndex));
                this.fragments.put(pageIndex, fragment);
            }
        }

        super.restoreState(bundle.getParcelable("superState"), loader);
    }

    public Fragment getItem(int position) {
        Fragment fragment = this.createFragment(position);
        this.fragments.put(position, fragment);
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Guarded so an uncached position is skipped before the base class removes the page.
        if(this.fragments.indexOfKey(position) >= 0) {
            this.fragments.remove(position);
        }

        super.destroyItem(container, position, object);
    }

    public Fragment getCachedFragment(int index) {
        return this.fragments.get(index);
    }

    protected String getIndexKey(int pageIndex) {
        return "pageIndex:" + pageIndex;
    }

    protected String getPageKey(int position) {
        return "page:" + position;
    }

    protected abstract Fragment createFragment(int position);
}
