package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the coupon screen (usable, then used or unusable coupons), in the order given to
 * setPages.
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] pages = new Fragment[0];

    public CouponPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPages(Fragment[] pages) {
        this.pages = pages == null ? new Fragment[0] : pages;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
