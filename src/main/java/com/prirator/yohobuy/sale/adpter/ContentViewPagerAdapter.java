/*
 * Holds an ordered list of BaseFragment pages and their titles for a ViewPager and hands each page
 * out by index. addFrag gives every fragment a sort type and an arguments bundle holding the
 * current where-from value, so setWhereFrom must be called before the pages it should affect are
 * added. Tab titles are built as spannable strings: the leading tabs are plain text, and the rest
 * get a small segmented-control icon drawn after the title.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ContentViewPagerAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private List<CharSequence> mFragmentTitleList = new ArrayList<CharSequence>();
    /**
     * Copied into each fragment's arguments when it is added; changing it later does not reach
     * fragments already added.
     */
    private int mWhereFrom = 0;
    /**
     * Icons by tab position, read whenever the pager's count is anything other than four.
     */
    private int[] mTabImgThree = new int[] { R.drawable.shared_segmentedcontrol_1_down,
            R.drawable.shared_segmentedcontrol_2_normal, R.drawable.shared_segmentedcontrol_2_normal };

    /**
     * Icons by tab position for a four-tab pager, where positions 0 and 1 are shown without an
     * icon.
     */
    private int[] mTabImgFour = new int[] { R.drawable.shared_segmentedcontrol_1_down,
            R.drawable.shared_segmentedcontrol_1_normal, R.drawable.shared_segmentedcontrol_2_normal,
            R.drawable.shared_segmentedcontrol_2_normal };

    public ContentViewPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addFrag(BaseFragment fragment, CharSequence title, String type) {
        Bundle bundle = new Bundle();
        // Stored under "search_type_where" with whatever mWhereFrom holds at the moment of adding.
        bundle.putInt("search_type_where", mWhereFrom);
        fragment.setSortType(type);
        fragment.setArguments(bundle);
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        SpannableString spannableString = null;
        // With three tabs only the first is text-only; with four tabs the first two are. Every
        // title gets two trailing spaces, and the icon, when drawn, takes the place of the second
        // one.
        if (getCount() == 3 && position == 0) {
            spannableString = new SpannableString(mFragmentTitleList.get(position) + "  ");
        } else if (getCount() == 4 && (position == 0 || position == 1)) {
            spannableString = new SpannableString(mFragmentTitleList.get(position) + "  ");
        } else {
            Drawable d;
            if (getCount() == 4) {
                d = mContext.getResources().getDrawable(mTabImgFour[position]);
            } else {
                d = mContext.getResources().getDrawable(mTabImgThree[position]);
            }
            // ImageSpan draws the drawable inside its bounds, so they are set to its intrinsic
            // size; without this the icon would have no area to draw in.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            spannableString = new SpannableString(mFragmentTitleList.get(position) + "  ");
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            // The span covers only the last of the two appended spaces: for the title "Price"
            // (length 5) the text is "Price  " and the icon spans index 6 to 7, leaving one space
            // between word and icon.
            spannableString.setSpan(span, mFragmentTitleList.get(position).length() + 1, mFragmentTitleList
                    .get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;

    }

    /**
     * Same layout as the per-position title, but the icon comes from the caller's resource and is
     * applied at any position, including those normally left as plain text.
     */
    public CharSequence getPageTitle(int position, int resId) {
        Drawable d = mContext.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(mFragmentTitleList.get(position) + "  ");
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
        spannableString.setSpan(span, mFragmentTitleList.get(position).length() + 1, mFragmentTitleList.get(position)
                .length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller alter the
     * adapter's pages.
     */
    public List<Fragment> getmFragmentList() {
        return mFragmentList;
    }

    public List<CharSequence> getmFragmentTitleList() {
        return mFragmentTitleList;
    }

    public void setWhereFrom(int wherForm) {
        mWhereFrom = wherForm;
    }
}
