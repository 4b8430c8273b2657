/*
 * Builds a screen of three sortable product tabs, for newest, price and discount, each an
 * AllGoodsTabFragment shown in a pager. onCreateView inflates the layout, links the tab strip to
 * the pager, installs listeners and registers with EventBus; onDestroyView unregisters. The
 * fragment and its inner adapter share the fragments and titles lists. The priceAscending and
 * discountAscending flags change only when an EventBus map arrives, and they decide both the arrow
 * on the selected tab and the sort filter applied when that tab is reselected.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AllGoodsLeftFragment extends BaseFragment {
    private static final int PRICE_INDEX = 1;
    private static final int DISCOUNT_INDEX = 2;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    private YohoBuyActionBar actionBar;
    private List<Fragment> fragments = new ArrayList<>();
    private List<CharSequence> titles = new ArrayList<>();
    /**
     * Drawables that follow an unselected tab's title, indexed by tab position; getPageTitle never
     * reads entry 0 because the first tab gets no arrow.
     */
    private int[] arrowIcons = new int[]{2130841229, 2130841235, 2130841235};
    /**
     * Flipped only in onEventMainThread; they pick the arrow drawn on the selected tab and the
     * filter applied when that tab is reselected.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = false;
    private TabPagerAdapter adapter;
    /**
     * Set on every selection, so the next onTabReselected call only clears it and applies no
     * filter.
     */
    private boolean ignoreReselect;
    /**
     * Must be set through setSlidingMenu before the action bar's more button is clicked, because
     * onMoreClick calls toggle on it.
     */
    private SlidingMenu slidingMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(2130968934, container, false);
        initViews();
        setListeners();
        setupActionBarTitle();
        return rootView;
    }

    private void initViews() {
        // On API 21 and above, the root gets bottom padding equal to the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        actionBar = (YohoBuyActionBar)rootView.findViewById(R.id.all_goods_hide_menu_actionbar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.all_goods_tablayout);
        viewPager = (MyViewPager) rootView.findViewById(R.id.all_goods_viewpager);
        // With three pages, a limit of 2 keeps every tab fragment alive from any page; for
        // example, from page 0 both pages 1 and 2 stay loaded.
        viewPager.setOffscreenPageLimit(2);
        setupTabs();
    }

    private void setupTabs() {
        // Both lists are fields that outlive the view, so clearing them keeps exactly three
        // entries when onCreateView runs again.
        fragments.clear();
        titles.clear();
        // The tabs must be added before setAdapter so that getCount reports three; the child
        // manager owns the pages because they are nested in this fragment.
        adapter = new TabPagerAdapter(getChildFragmentManager(), context);
        adapter.addTab(new AllGoodsTabFragment(), getString(2131297369), "newest");
        adapter.addTab(new AllGoodsTabFragment(), getString(2131297982), "price");
        adapter.addTab(new AllGoodsTabFragment(), getString(2131296429), "discount");

        viewPager.setAdapter(adapter);
        // This builds the tabs from getPageTitle, so every tab starts with its unselected title.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                slidingMenu.toggle();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ignoreReselect = true;
                final int position = tab.getPosition();
                viewPager.setCurrentItem(position);
                // Tab 0 shows its plain title, while price and discount get an arrow chosen by
                // their flag; the two flags map to the two drawables in opposite order.
                switch (position) {
                    case 0:
                        tab.setText(adapter.getPageTitle(position));
                        break;
                    case PRICE_INDEX:
                        tab.setText(adapter.buildTitleWithArrow(position, priceAscending ? 2130841237 : 2130841233));
                        break;
                    case DISCOUNT_INDEX:
                        tab.setText(adapter.buildTitleWithArrow(position, discountAscending ? 2130841233 : 2130841237));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                // Restores the default title, including the arrowIcons drawable for tabs 1 and 2.
                tab.setText(adapter.getPageTitle(position));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The first reselect after a selection only clears the flag
                if (ignoreReselect) {
                    ignoreReselect = false;
                    return;
                }
                final int position = tab.getPosition();
                // When priceAscending is true the price tab gets sortPriceDesc, otherwise
                // sortPriceAsc; the discount tab picks productDateDesc or productDateAsc from
                // discountAscending, and tab 0 does nothing. The cast holds because addTab accepts
                // only AllGoodsTabFragment.
                if (position == PRICE_INDEX) {
                    ((AllGoodsTabFragment) fragments.get(position)).applyFilter(priceAscending ? AppConfig.sortPriceDesc : AppConfig.sortPriceAsc);
                } else if (position == DISCOUNT_INDEX) {
                    ((AllGoodsTabFragment) fragments.get(position)).applyFilter(discountAscending ? AppConfig.productDateDesc : AppConfig.productDateAsc);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator along with the swipe offset instead of only jumping when
                // a page settles.
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupActionBarTitle() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Margins of 40dp on the left and 100dp on the right are converted to pixels for the
        // current screen density.
        layoutParams.setMargins(DensityUtils.dip2px(context, 40.0F), 0, DensityUtils.dip2px(context, 100.0F), 0);
        actionBar.getTitleTextView().setLayoutParams(layoutParams);
        // Pairs with the unregister in onDestroyView, so each created view registers exactly once.
        EventBus.getDefault().register(this);
    }


    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }


    /**
     * Reads and writes the outer fragment's fragments, titles and arrowIcons directly, so tab
     * position, page index and list index stay the same.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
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
         * The sort type is set before the fragment is stored, and list order fixes each tab's
         * position.
         */
        public void addTab(AllGoodsTabFragment fragment, CharSequence title, String sortType) {
            fragment.setSortType(sortType);
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int index) {
            SpannableString ss;
            if (index == 0) {
                // Two spaces are appended after every title; tab 0 leaves them plain, so its width
                // matches the tabs that carry an arrow.
                ss = new SpannableString(titles.get(index) + "  ");
            } else {
                Drawable drawable = context.getResources().getDrawable(arrowIcons[index]);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ss = new SpannableString(titles.get(index) + "  ");
                // The image replaces the second trailing space; for a two-character title the text
                // is four characters and the span covers [3, 4).
                ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), titles.get(index).length() + 1, titles.get(index).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }

        /**
         * Same layout as getPageTitle, but the caller chooses the drawable, which lets selected
         * tabs show a direction-specific arrow.
         */
        public CharSequence buildTitleWithArrow(int index, int arrowIcon) {
            Drawable drawable = context.getResources().getDrawable(arrowIcon);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString ss = new SpannableString(titles.get(index) + "  ");
            ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), titles.get(index).length() + 1, titles.get(index).length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }
    }

    /**
     * EventBus delivers posted HashMap events to this method on the main thread. Only the
     * "brandStoreBrandArrow" key is handled; "price" or "discount" flips that tab's flag and
     * redraws its arrow, and any other value is ignored.
     */
    public void onEventMainThread(HashMap<String, String> map) {
        if (map.containsKey("brandStoreBrandArrow")) {
            String selectType = map.get("brandStoreBrandArrow");
            if ("price".equals(selectType)) {
                priceAscending = !priceAscending;
                // Uses the same flag-to-drawable mapping as onTabSelected, so the arrow stays
                // consistent when the tab is later reselected.
                tabLayout.getTabAt(PRICE_INDEX).setText(adapter.buildTitleWithArrow(PRICE_INDEX, priceAscending ? 2130841237 : 2130841233));
            } else if ("discount".equals(selectType)) {
                discountAscending = !discountAscending;
                tabLayout.getTabAt(DISCOUNT_INDEX).setText(adapter.buildTitleWithArrow(DISCOUNT_INDEX, discountAscending ? 2130841233 : 2130841237));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
