/*
 * Builds the main panel of the instalment list: an action bar whose more button toggles the
 * sliding menu, and four tabs for default, newest, price and discount sorting. Each tab is an
 * InstalmentListTabFragment given its sort key when added. Fragments and titles live in parallel
 * lists that the inner pager adapter reads by index, and labels are titles followed by an icon
 * span. Two flags decide which arrow the price and discount tabs show; they are toggled by
 * EventBus HashMap events, received while the view exists.
 */
package com.prirator.yohobuy.order.ui;

import com.prirator.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.prirator.yhexposure.ExposureManager;
import de.greenrobot.event.EventBus;

public class InstalmentListLeftFragment extends BaseFragment {

    private YohoBuyActionBar actionBar;
    private MyViewPager viewPager;
    private TabLayout tabLayout;

    private SlidingMenu slidingMenu;
    private TabPagerAdapter pagerAdapter;
    /**
     * Index i of tabFragments, tabTitles and tabIcons describes the same tab; addTab appends to
     * the first two together, so they stay in step.
     */
    private List<Fragment> tabFragments = new ArrayList<Fragment>();
    private List<CharSequence> tabTitles = new ArrayList<CharSequence>();
    /**
     * Icons used by getPageTitle, one per tab position, so the array must be at least as long as
     * the tab list.
     */
    private int[] tabIcons = new int[]{R.drawable.ic_sort_nor, R.drawable.ic_sort_nor, 2130841235, 2130841235};

    /**
     * Sort-direction flags for the price and discount tabs; they start as ascending price and
     * non-ascending discount and change only in onEventMainThread.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_instalment_list_left, container, false);
        initViews();
        setupListeners();
        setupActionBar();
        return rootView;
    }

    private void initViews() {
        // On API 21 and later the root gets bottom padding equal to the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        actionBar = (YohoBuyActionBar) rootView.findViewById(R.id.action_bar);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        viewPager = (MyViewPager) rootView.findViewById(R.id.view_pager);
        // A limit of 3 with four pages keeps every tab fragment alive once created, so switching
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        setupTabs();
    }

    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), context);
        // addTab hands each fragment its sort key before the pager ever asks for it.
        pagerAdapter.addTab(new InstalmentListTabFragment(), getString(R.string.product_filter_1), "default");
        pagerAdapter.addTab(new InstalmentListTabFragment(), getString(R.string.product_filter_2), "newest");
        pagerAdapter.addTab(new InstalmentListTabFragment(), getString(R.string.product_filter_3), "price");
        pagerAdapter.addTab(new InstalmentListTabFragment(), getString(R.string.product_filter_4), "discount");
        viewPager.setAdapter(pagerAdapter);

        // setupWithViewPager fills the tabs from getPageTitle, so each initial label carries its
        // icon from tabIcons.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // slidingMenu must already be set by the hosting activity, which does so before
                // committing this fragment.
                slidingMenu.toggle();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager there and redraws its label; the price and
                // discount tabs take their arrow from the current flag.
                int index = tab.getPosition();
                viewPager.setCurrentItem(index);
                switch (index) {
                    case 0:
                        tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_nor));
                        break;
                    case 1:
                        tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_nor));
                        break;
                    case 2:
                        if (!priceAscending) {
                            // With priceAscending still true from the start, selecting the price
                            // tab shows the down arrow; after one "price" event it shows the up
                            // arrow.
                            tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_to_up));
                        } else {
                            tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_to_down));
                        }
                        break;
                    case 3:
                        if (!discountAscending) {
                            tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_to_down));
                        } else {
                            tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_to_up));
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Leaving the default or newest tab gives it the up-down icon; the price and
                // discount tabs fall back to their label from getPageTitle.
                int index = tab.getPosition();
                switch (index) {
                    case 0:
                    case 1:
                        tab.setText(pagerAdapter.createIconTitle(index, R.drawable.ic_sort_up_down));
                        break;
                    default:
                        tab.setText(pagerAdapter.getPageTitle(index));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Reselecting the price or discount tab makes that tab's fragment apply a sort
                // constant chosen by the current flag; reselecting any other tab does nothing.
                if (index == 2) {
                    ((InstalmentListTabFragment) tabFragments.get(index)).onFilterChanged(priceAscending ? AppConfig.sortPriceDesc : AppConfig.sortPriceAsc);
                } else if (index == 3) {
                    ((InstalmentListTabFragment) tabFragments.get(index)).onFilterChanged(discountAscending ? AppConfig.productDateAsc : AppConfig.productDateDesc);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator in step with the swipe and triggers an exposure check on
                // every scroll callback.
                tabLayout.setScrollPosition(position, positionOffset, true);
                ExposureManager.exposeView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void setupActionBar() {
        RelativeLayout.LayoutParams titleLatyout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLatyout.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title is vertically centred with margins of 40dp on the left and 100dp on the right,
        // converted to pixels for this context.
        titleLatyout.setMargins(DensityUtils.dip2px(context, 40), 0, DensityUtils.dip2px(context, 100), 0);
        actionBar.getTitleTextView().setLayoutParams(titleLatyout);
        actionBar.setTitle(context.getResources().getString(R.string.instalment_tab_title));
        // Registered here, during onCreateView, and undone in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Receives EventBus HashMap posts on the main thread and reads only the "instalmentListArrow"
     * key. "price" flips priceAscending and redraws tab 2, "discount" flips discountAscending and
     * redraws tab 3, and other values are ignored.
     */
    public void onEventMainThread(HashMap<String, String> map) {
        if (map.containsKey("instalmentListArrow")) {
            String arrowType = map.get("instalmentListArrow");
            if ("price".equals(arrowType)) {
                //价格
                priceAscending = !priceAscending;
                tabLayout.getTabAt(2).setText(pagerAdapter.createIconTitle(2, priceAscending ? R.drawable.ic_sort_to_down : R.drawable.ic_sort_to_up));
            } else if ("discount".equals(arrowType)) {
                //折扣
                discountAscending = discountAscending ? false : true;
                tabLayout.getTabAt(3).setText(pagerAdapter.createIconTitle(3, discountAscending ? R.drawable.ic_sort_to_up : R.drawable.ic_sort_to_down));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;


        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come straight from tabFragments, so the pager shows the same instances that
            // addTab stored.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        public void addTab(InstalmentListTabFragment fragment, CharSequence title, String sort) {
            fragment.onSortChanged(sort);
            tabFragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Adds two spaces to the title and puts the icon over the second one, leaving the
            // first as a gap. For a 2-character title the text is 4 characters long and the span
            // runs from index 3 to 4, covering only the last space.
            Drawable image = context.getResources().getDrawable(tabIcons[position]);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            SpannableString s = new SpannableString(tabTitles.get(position) + "  ");
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            s.setSpan(span, tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }

        /**
         * Same layout as getPageTitle but with a caller-chosen icon, which is how the sort arrows
         * replace the default tab icon.
         */
        public CharSequence createIconTitle(int index, int icon) {
            Drawable image = context.getResources().getDrawable(icon);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            SpannableString s = new SpannableString(tabTitles.get(index) + "  ");
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            s.setSpan(span, tabTitles.get(index).length() + 1, tabTitles.get(index).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return s;
        }
    }
}
