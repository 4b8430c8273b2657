/*
 * Shows a sale subject's detail screen: a banner with a live countdown, and four tabs of products
 * paged by a ViewPager. Each tab is a SpecialSubjectDetailTabFragment with its own sort type; the
 * fragments and titles live in two parallel lists whose indexes match the tab positions. The
 * banner is loaded off the main thread, and its left time is split into units that a Runnable
 * counts down once a second on the main Handler. EventBus messages reload the banner or flip the
 * price and discount arrows, while tab reselection pushes the matching sort order into the tab
 * fragment.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActivityListResponse;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;

public class SpecialSubjectDetailLeftFragment extends BaseFragment {

    private YohoBuyActionBar actionBar;
    private RelativeLayout countdownLayout;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private FrameLayout bannerContainer;
    private YohobuyImageView bannerImage;
    private TextView countdownText;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<CharSequence> tabTitles = new ArrayList<CharSequence>();
    /**
     * Indexed by tab position, and read only for positions 2 and 3 as the icon shown while those
     * tabs are not selected.
     */
    private int[] tabIcons = { R.drawable.ic_list_style_small, R.drawable.ic_list_style_small, R.drawable.ic_arrow_default, R.drawable.ic_arrow_default };
    /**
     * Arrow state for the price tab (true shows ic_arrow_up). Only the BRAND_ARROW bus message
     * flips it; tab reselection reads it to pick "s_p_desc" or "s_p_asc".
     */
    private boolean priceDescending = true;
    /**
     * Arrow state for the discount tab (true shows ic_arrow_down), flipped only by the bus;
     * reselection maps it to "p_d_asc" or "p_d_desc".
     */
    private boolean discountAscending = false;

    private Handler handler = new Handler();
    /**
     * Remaining time split into units, kept normalised as seconds and minutes 0-59 and hours 0-23
     * by decrementCountdown.
     */
    private long days, hours, minutes, seconds;
    private int bannerHeight;
    private TabPagerAdapter pagerAdapter;
    private SlidingMenu slidingMenu;

    /**
     * Decrements first and then draws, so the first tick already shows one second less than the
     * split value. Example: 0 days, 0 hours, 1 minute, 0 seconds becomes 0:59 and only seconds are
     * shown, because leading zero units are dropped.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            decrementCountdown();

            if (0 == days) {
                if (0 == hours) {
                    if (0 == minutes) {
                        countdownText.setText("剩" + seconds + "秒");
                    } else {
                        countdownText.setText("剩" + minutes + "分" + seconds + "秒");
                    }
                } else {
                    countdownText.setText("剩" + hours + "小时" + minutes + "分" + seconds + "秒");
                }
            } else {
                countdownText.setText("剩" + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒");
            }

            // Reposts itself only while some unit is non-zero, so the chain ends by itself once it
            // reaches 0:00:00.
            if (0 < days || 0 != hours || 0 != minutes || 0 != seconds) {
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.special_subject_detail_left_fragment_layout, container, false);
        initViews();
        setupTabListener();
        initActionBar();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the method name, so views can be
     * touched directly.
     */
    public void onEventMainThread(HashMap<String, String> data) {
        if(data.containsKey("TOP_BANNER")){
            // Reloads only while the banner is hidden, so a loaded banner is not fetched again.
            if(bannerContainer.getVisibility() == View.GONE){
                loadSubjectBanner();
            }
        }else if(data.containsKey("BRAND_ARROW")){
            String direction = data.get("BRAND_ARROW");
            if ("price".equals(direction)) {
                priceDescending = !priceDescending;
                // Only the tab label is redrawn here. The new order reaches the tab fragment
                // later, when the user reselects the tab.
                tabLayout.getTabAt(2).setText(pagerAdapter.getIconTitle(2, priceDescending ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down));
            } else if("discount".equals(direction)){
                discountAscending = !discountAscending;
                tabLayout.getTabAt(3).setText(pagerAdapter.getIconTitle(3, discountAscending ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up));
            }
        }
    }

    private void initViews() {
        // From API 21 up, pads the bottom by the navigation bar height so the pager is not drawn
        // under it.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        actionBar = (YohoBuyActionBar) rootView.findViewById(R.id.action_bar);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.top_banner_container);
        bannerImage = (YohobuyImageView) rootView.findViewById(R.id.top_banner_image);
        countdownLayout = (RelativeLayout) rootView.findViewById(R.id.countdown_layout);
        countdownText = (TextView) rootView.findViewById(R.id.countdown_text);
        tabLayout = (TabLayout) rootView.findViewById(R.id.material_tabs);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = (MyViewPager) rootView.findViewById(R.id.view_pager);
        // A limit of 3 keeps all four pages alive from any position, so sorted lists are not
        // rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context);
        // Position comments are load-bearing: the tab listener and the bus handler address the
        // price and discount tabs as 2 and 3. A recreated view keeps the pages the child manager
        // holds, so the tabs are added only once.
        if (fragments.isEmpty()) {
            pagerAdapter.addTab(new SpecialSubjectDetailTabFragment(), getString(R.string.default_text), "default");// 0
            pagerAdapter.addTab(new SpecialSubjectDetailTabFragment(), getString(R.string.new_text), "new");// 1
            pagerAdapter.addTab(new SpecialSubjectDetailTabFragment(), getString(R.string.price_text), "price");// 2
            pagerAdapter.addTab(new SpecialSubjectDetailTabFragment(), getString(R.string.discount_text), "discount");// 3
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator following the swipe offset, and triggers exposure
                // tracking on each scroll step.
                tabLayout.setScrollPosition(position, positionOffset, true);
                ExposureManager.exposeView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupTabListener() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // Needs setSlidingMenu to have been called first; otherwise slidingMenu is null
                // when the button is clicked.
                slidingMenu.showSecondaryMenu();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Restores the plain title. For tabs 2 and 3, getPageTitle puts back the default
                // icon from tabIcons in place of the direction arrow.
                tab.setText(pagerAdapter.getPageTitle(position));
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);

                switch (position) {
                case 0:
                    tab.setText(pagerAdapter.getPageTitle(position));
                    break;
                case 1:
                    tab.setText(pagerAdapter.getPageTitle(position));
                    break;
                case 2:
                    tab.setText(pagerAdapter.getIconTitle(position, priceDescending ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down));
                    break;
                case 3:
                    tab.setText(pagerAdapter.getIconTitle(position, discountAscending ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_up));
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting applies the current arrow state as the sort order of that tab's
                // fragment; the default and new tabs ignore reselection.
                int position = tab.getPosition();
                if (position == 2) {
                    ((SpecialSubjectDetailTabFragment) fragments.get(position)).setOrder(priceDescending ? "s_p_desc" : "s_p_asc");
                } else if (position == 3) {
                    ((SpecialSubjectDetailTabFragment) fragments.get(position)).setOrder(discountAscending ? "p_d_asc" : "p_d_desc");
                }
            }
        });
    }

    private void initActionBar() {
        // Integer math keeps the banner at a 640:250 aspect; e.g. a 1080 px screen gives 270000 /
        // 640 = 421 px.
        bannerHeight = YohoBuyApplicationLike.SCREEN_W * 250 / 640;

        // The cast means this fragment only works inside SpecialSubjectDetailListActivity, whose
        // public fields hold the title and subject ids.
        actionBar.setTitle(((SpecialSubjectDetailListActivity) getActivity()).activityTitle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(DensityUtils.dip2px(context, 40.0f), 0, DensityUtils.dip2px(context, 100.0f), 0);
        actionBar.getTitleTextView().setLayoutParams(params);

        loadSubjectBanner();
        // Registered on each view creation and unregistered in onDestroyView, so the two stay
        // paired across view recreation.
        EventBus.getDefault().register(this);
    }

    public void loadSubjectBanner() {
        new HttpStateTask.Builder(activity)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] data) {
                        // Returns null once the activity is gone, so no request is made for a
                        // screen that is closing.
                        if (activity == null || activity.isFinishing() || getActivity() == null) {
                            return null;
                        }
                        return ApiServiceFactory.getRecommendApi().getActivityList("2", "2", ((SpecialSubjectDetailListActivity) getActivity()).activityId,
                                ((SpecialSubjectDetailListActivity) getActivity()).channel);
                    }

                    @Override
                    public void onResultSuccess(Object obj) {
                        ActivityListResponse response = (ActivityListResponse) obj;
                        // A null response leaves the banner as it is; only an empty data list
                        // hides it.
                        if (response != null) {
                            if (response.getData() == null || response.getData().isEmpty()) {
                                bannerContainer.setVisibility(View.GONE);
                            } else {
                                // Only the first item is used. A null or empty list hides the
                                // banner.
                                ActivityListResponse.ActivityItem item = response.getData().get(0);
                                if (null == item) {
                                    bannerContainer.setVisibility(View.GONE);
                                } else {
                                    bannerContainer.setVisibility(View.VISIBLE);
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                                    bannerImage.setLayoutParams(lp);
                                    String bannerUrl = ImageUrlUtil.getImageUrl(item.getCover_url(), YohoBuyApplicationLike.SCREEN_W, bannerHeight);
                                    bannerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                                    bannerImage.setImageUrl(bannerUrl);

                                    // The item gives left time in seconds; the multiplication
                                    // turns it into milliseconds for DateUtils.splitTime.
                                    long left_time = item.getLeft_time() * 1000L;
                                    if (0 != left_time) {
                                        countdownLayout.setVisibility(View.VISIBLE);
                                        HashMap<String, Long> map = new HashMap<String, Long>();
                                        map = DateUtils.splitTime(left_time);
                                        if (null != map) {
                                            days = map.get("day_of_time");
                                            hours = map.get("hour_of_time");
                                            minutes = map.get("min_of_time");
                                            seconds = map.get("second_of_time");
                                            // Starts the countdown chain at once; later ticks come
                                            // from the runnable reposting itself.
                                            handler.post(countdownRunnable);
                                        }
                                    } else {
                                        countdownLayout.setVisibility(View.GONE);
                                    }
                                }

                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object obj) {
                    }

                }).build().start();
    }

    /**
     * Borrows down the units like a clock; e.g. 1 day 0:00:00 becomes 0 days 23:59:59. Seconds are
     * checked first, so minutes and hours change only when the unit below wraps.
     */
    private void decrementCountdown() {

        if (--seconds < 0) {
            seconds = 59;
            if (--minutes < 0) {
                minutes = 59;
                if (--hours < 0) {
                    hours = 23;
                    --days;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks so the runnable no longer writes to countdownText after the
        // fragment is destroyed.
        handler.removeCallbacks(countdownRunnable);
        if (actionBar != null) {
            actionBar.unregisterBus();
        }
    }

    /**
     * Serves pages from the outer fragments list and builds tab titles from tabTitles, so both
     * lists must grow together through addTab.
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

        public void addTab(SpecialSubjectDetailTabFragment frag, CharSequence label, String sortType) {
            // The sort type is set before the page is added, so it is already present when the
            // pager first creates the page.
            frag.setSortType(sortType);
            fragments.add(frag);
            tabTitles.add(label);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString ss = null;
            if (position == 0 || position == 1) {
                // The two trailing spaces keep plain titles as wide as the titles that carry
                // icons.
                ss = new SpannableString(tabTitles.get(position) + "  ");
            } else {
                Drawable drawable = context.getResources().getDrawable(tabIcons[position]);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ss = new SpannableString(tabTitles.get(position) + "  ");
                // The ImageSpan replaces the second trailing space; for a 2-character title the
                // text is 4 characters long and the span covers index 3 to 4.
                ss.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ss;
        }

        /**
         * Same layout as getPageTitle, but the caller picks the icon, which lets the selected
         * price and discount tabs show a direction arrow.
         */
        public CharSequence getIconTitle(int position, int iconId) {
            Drawable drawable = context.getResources().getDrawable(iconId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString ss = new SpannableString(tabTitles.get(position) + "  ");
            ss.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

    }

    /**
     * Needed before the more button is clicked; the host activity passes it while building the
     * fragments.
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }
}
