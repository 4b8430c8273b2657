/*
 * Backs a tabbed pager with fragments and titles kept in two parallel lists, filled in order by
 * addFragment. Each added fragment gets its tab key and the current search type in its arguments,
 * so setSearchType must run before the fragments it should reach are added. In three- or four-tab
 * layouts, titles gain an icon after the text, except for the leading tabs, which stay plain.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.prirator.yohobuy.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private List<CharSequence> titles = new ArrayList<>();
    private Context context;
    private int searchType = 0;


    public TabPagerAdapter2(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }


    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    /**
     * Used whenever the count is not four. With three tabs, position 0 stays plain, so only
     * entries 1 and 2 are drawn.
     */
    private int tabIconsThree[] = new int[]{R.drawable.ic_2016_more_filter_arrow_down,
            R.drawable.ic_2016_more_filter_arrow_up_down_default,
            R.drawable.ic_2016_more_filter_arrow_up_down_default};
    /**
     * Used with four tabs. Positions 0 and 1 stay plain, so only entries 2 and 3 are drawn.
     */
    private int tabIconsFour[] = new int[]{R.drawable.ic_2016_more_filter_arrow_down,
            R.drawable.ic_2016_more_filter_arrow_filter,
            R.drawable.ic_2016_more_filter_arrow_up_down_default,
            R.drawable.ic_2016_more_filter_arrow_up_down_default};

    public void addFragment(BaseFragment fragment, CharSequence title, String key) {
        // Keeps the arguments the fragment already had (the outlet's list pages carry its pool).
        Bundle bundle = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        // Reads searchType at add time, so later setSearchType calls do not reach fragments that
        // were already added.
        bundle.putInt("search_type_where",searchType);
        fragment.setTabKey(key);
        fragment.setArguments(bundle);
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // the leading tabs show plain text; the others get an icon after the title
        if (getCount() == 3 && position == 0) {
            // Concatenating the title with two spaces turns it into a plain String, so any spans
            // the stored title carried are dropped.
            return new SpannableString(String.valueOf(titles.get(position)+"  "));
        } else if(getCount()==4&&(position==0||position==1)){
            return new SpannableString(String.valueOf(titles.get(position)+"  "));
        }
        SpannableString sb;
        Drawable image;
        // Any count other than four reads tabIconsThree, which has entries only for positions 0 to
        // 2.
        if(getCount()==4)
            image = context.getResources().getDrawable(tabIconsFour[position]);
        else
            image = context.getResources().getDrawable(tabIconsThree[position]);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        sb = new SpannableString(String.valueOf(titles.get(position)+"  "));
        ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
        // The icon replaces the second trailing space. For "Price", the text "Price  " is 7
        // characters long, and the span covers index 6 to 7.
        sb.setSpan(span, titles.get(position).length()+1, titles.get(position).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Builds the same icon-after-title text as getPageTitle, but uses the caller's drawable with
     * the title stored at that position.
     */
    public CharSequence createIconTitle(int position, int drawableId) {
        Drawable image = context.getResources().getDrawable(drawableId);
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        SpannableString sb = new SpannableString(String.valueOf(titles.get(position)+"  "));
        ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
        sb.setSpan(span, titles.get(position).length()+1, titles.get(position).length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * An out-of-range index is ignored. A valid one is replaced in place, which keeps the titles
     * aligned with the fragments.
     */
    public void setTitle(int index, CharSequence title) {
        if (index >= 0 && index < titles.size()) {
            titles.remove(index);
            titles.add(index, title);
        }
    }

}
