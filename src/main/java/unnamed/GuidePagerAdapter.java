package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the guide screen: one fragment per page, in the order given to setFragments (no pages
 * until then).
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments = new Fragment[0];

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(Fragment[] fragments) {
        this.fragments = fragments != null ? fragments : new Fragment[0];
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
