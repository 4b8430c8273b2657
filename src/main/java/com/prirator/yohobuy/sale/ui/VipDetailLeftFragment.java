/*
 * Builds the main pane of a VIP sale list: an action bar titled from the host's banner map, an
 * optional banner loaded from a floor request, and four pager tabs, each a VipDetailTabFragment
 * with its own sort key. Tab labels are SpannableStrings with an icon ImageSpan after the text.
 * Selecting and reselecting tabs swaps those icons, flips the price order on tab 2 and shows or
 * hides a sort popup on tab 0, whose two options reload tab 0's list. The host must be a
 * VipDetailListActivity, since loadArguments casts to it. onCreateView runs initViews,
 * loadArguments and setupListeners in that order, and each view registers on EventBus until
 * onDestroyView.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.CartUpdateEvent;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.FocusFloor;
import unnamed.HttpStateTask;

public class VipDetailLeftFragment extends BaseFragment {

    private YohoBuyActionBar actionBar;
    private AppBarLayout appBarLayout;
    private FrameLayout bannerContainer;
    private YohoBanner banner;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private RelativeLayout filterMenu;
    private RelativeLayout defaultSortOption;
    private RelativeLayout hotSortOption;
    private TextView defaultSortText;
    private TextView hotSortText;
    private ImageView firstCheckIcon;
    private ImageView secondCheckIcon;
    private SlidingMenu slidingMenu;

    private TabPagerAdapter pagerAdapter;
    private List<Fragment> tabFragments = new ArrayList<>();
    private List<CharSequence> tabTitles = new ArrayList<>();
    /**
     * Indexed by tab position, but only getPageTitle reads it, and only for position 2; positions
     * 0, 1 and 3 get plain text there.
     */
    private int[] tabIconIds = new int[] {
            2130841229,
            2130841229,
            2130841235,
            2130841235
    };

    /**
     * Sets which icon tab 2 shows and which order its next reselection requests: while true, a
     * reselection loads "s_p_desc" and then flips this to false.
     */
    private boolean priceAscending = true; // 升序   s_p_asc,降序    s_p_desc

    /**
     * Copied from the host when non-empty; it then selects the VIP code through
     * getVipCodeByChannel and is sent with the floor request.
     */
    private String channel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the field initViews reads, so it must be assigned before the views are
        // looked up.
        rootView = inflater.inflate(2130969052,container,false);
        initViews();
        // Runs after initViews because it sets the action bar title and builds the tabs on views
        // found there. setupListeners comes last because its handlers use pagerAdapter, which
        // setupTabs creates.
        loadArguments();
        setupListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the register call in loadArguments, which runs on every onCreateView, so each
        // live view holds a single registration.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A "TOP_BANNER" key loads banners only while the container is GONE. showBanner makes it
     * VISIBLE, so a banner already on screen is not requested again.
     */
    public void onEventMainThread(HashMap<String, String> event){
        if(event.containsKey("TOP_BANNER")) {
            if(bannerContainer.getVisibility() == View.GONE) {
                loadBanners();
            }
        }
        else if(event.containsKey("BRAND_ARROW")) {
        }
    }

    private void initViews() {
        // On SDK versions above 20, pads the bottom by the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {// 为系统栏留出底部空间
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        actionBar = (YohoBuyActionBar) rootView.findViewById(R.id.saledetaillist_actionbar);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar);
        bannerContainer = (FrameLayout) rootView.findViewById(R.id.detail_list_banner_container);
        banner = (YohoBanner) rootView.findViewById(R.id.saledetaillist_banner);
        tabLayout = (TabLayout) rootView.findViewById(R.id.saledetaillist_tablayout);
        viewPager = (MyViewPager) rootView.findViewById(R.id.saledetaillist_viewpager);
        viewPager.setOffscreenPageLimit(2);
        filterMenu = (RelativeLayout) rootView.findViewById(R.id.saledetaillist_filter_menu);
        defaultSortOption = (RelativeLayout) rootView.findViewById(R.id.saledetaillist_filter_menu_option1);
        hotSortOption = (RelativeLayout) rootView.findViewById(R.id.saledetaillist_filter_menu_option2);
        defaultSortText = (TextView) rootView.findViewById(R.id.saledetaillist_filter_menu_option1_text);
        hotSortText = (TextView) rootView.findViewById(R.id.saledetaillist_filter_menu_option2_text);
        firstCheckIcon = (ImageView) rootView.findViewById(R.id.saledetaillist_filter_menu_option1_check_icon);
        secondCheckIcon = (ImageView) rootView.findViewById(R.id.saledetaillist_filter_menu_option2_check_icon);
    }

    private void setupTabs() {
        // A new adapter is made each time, but it reads the fragment's tabFragments and tabTitles
        // fields, so it sees pages added earlier.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), context);
        // A recreated view keeps the pages already held by the child manager, which the pager
        // reuses, so the tabs are added only once.
        if (tabFragments.isEmpty()) {
            // Listeners depend on this order: position 0 is the default sort with the popup, and
            // position 2 is price.
            pagerAdapter.addTab(new VipDetailTabFragment(), getString(2131296890),"default");
            pagerAdapter.addTab(new VipDetailTabFragment(), getString(2131297369),"new");
            pagerAdapter.addTab(new VipDetailTabFragment(), getString(2131297982),"price");
            pagerAdapter.addTab(new VipDetailTabFragment(), getString(2131298239),"sales_volume");
        }
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager labels tabs from getPageTitle, which gives tab 0 no icon. Tab 0
        // starts selected, so its label is replaced with the selected-icon version.
        tabLayout.getTabAt(0).setText(pagerAdapter.buildTabTitle(0, 2130841228));
    }

    private void setupListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                // 显示右菜单
                filterMenu.setVisibility(View.GONE);
                // slidingMenu is whatever setSlidingMenu stored.
                slidingMenu.toggle();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                viewPager.setCurrentItem(index);
                // Positions 0 and 2 get icon labels from buildTabTitle; tab 2's icon follows
                // priceAscending. Positions 1 and 3 get plain text.
                switch (index) {
                    case 0:
                        tab.setText(pagerAdapter.buildTabTitle(index, 2130841228));
                        break;
                    case 1:
                        tab.setText(pagerAdapter.getPageTitle(index));
                        break;
                    case 2:
                        tab.setText(pagerAdapter.buildTabTitle(index, priceAscending?2130841237:2130841233));
                        break;
                    case 3:
                        tab.setText(pagerAdapter.getPageTitle(index));
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (index == 0) {
                    // Tab 0 keeps an icon when unselected, using a different drawable. The others
                    // go back to getPageTitle, which still gives tab 2 its tabIconIds[2] icon.
                    tab.setText(pagerAdapter.buildTabTitle(0, 2130841227));
                } else {
                    tab.setText(pagerAdapter.getPageTitle(index));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    // Expands the app bar, then toggles the sort popup's visibility.
                    appBarLayout.setExpanded(true);
                    if (filterMenu.getVisibility() == View.VISIBLE) {
                        filterMenu.setVisibility(View.GONE);
                    } else {
                        filterMenu.setVisibility(View.VISIBLE);
                    }
                } else if (position == 2) { // 刷新价格
                    ((VipDetailTabFragment)tabFragments.get(position)).setOrderAndReload(priceAscending?"s_p_desc":"s_p_asc");
                    priceAscending = !priceAscending;
                    tabLayout.getTabAt(2).setText(pagerAdapter.buildTabTitle(2, priceAscending ? 2130841237 : 2130841233));
                }
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator in step with the pager while swiping, and calls
                // ExposureManager.exposeView on every scroll callback.
                tabLayout.setScrollPosition(position, positionOffset, true);
                ExposureManager.exposeView();
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        filterMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏浮动菜单
                filterMenu.setVisibility(View.GONE);
            }
        });
        defaultSortOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMenu.setVisibility(View.GONE);
                // Acts only when tab 0 has a non-empty order, meaning the hot sort is active. It
                // restores the default title, swaps the option colors and check icons, and reloads
                // with an empty order.
                if (!TextUtils.isEmpty(((VipDetailTabFragment)pagerAdapter.getItem(0)).getOrder())) {
                    pagerAdapter.setTabTitle(0, getString(2131296890));
                    tabLayout.getTabAt(0).setText(pagerAdapter.buildTabTitle(0, 2130841228));
                    defaultSortText.setTextColor(getResources().getColor(2131689850));
                    firstCheckIcon.setVisibility(View.VISIBLE);
                    hotSortText.setTextColor(getResources().getColor(2131689851));
                    secondCheckIcon.setVisibility(View.INVISIBLE);
                    ((VipDetailTabFragment)pagerAdapter.getItem(0)).setOrderAndReload("");
                }
            }
        });
        hotSortOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMenu.setVisibility(View.GONE);
                // Acts only when the order is not already "h_v_desc", so repeated taps neither
                // reload nor send the tracking event again.
                if (!"h_v_desc".equals(((VipDetailTabFragment) pagerAdapter.getItem(0)).getOrder())) { // 选择当前不同的Sort再统计
                    EventTracker.trackEvent(getActivity(), "YB_GOODS_LIST_HOT_TAB_C", new Object[]{"TYPE_ID",7});
                    // Replaces tab 0's stored title, so later buildTabTitle and getPageTitle calls
                    // for tab 0 use this text.
                    pagerAdapter.setTabTitle(0, getString(2131297224));
                    tabLayout.getTabAt(0).setText(pagerAdapter.buildTabTitle(0, 2130841228));
                    defaultSortText.setTextColor(getResources().getColor(2131689851));
                    firstCheckIcon.setVisibility(View.INVISIBLE);
                    hotSortText.setTextColor(getResources().getColor(2131689850));
                    secondCheckIcon.setVisibility(View.VISIBLE);
                    ((VipDetailTabFragment)pagerAdapter.getItem(0)).setOrderAndReload("h_v_desc");
                }
            }
        });
    }

    /**
     * bannerMap starts empty, so when the host has no map, the "user_vip_level" check below fails
     * and banners are requested.
     */
    private void loadArguments() {
        HashMap<String,String> bannerMap = new HashMap<>();
        if (getActivity()!=null&&((VipDetailListActivity)getActivity()).bannerMap != null) {
            bannerMap = ((VipDetailListActivity)getActivity()).bannerMap;
            if (bannerMap.containsKey("title")) {
                String vipName = bannerMap.get("title");
                actionBar.setTitle(vipName);
            }
        }
        if (getActivity() != null && !TextUtils.isEmpty(((VipDetailListActivity)getActivity()).channel)) {
            channel = ((VipDetailListActivity)getActivity()).channel;
        }
        // Banners are requested only when the map lacks "user_vip_level".
        if (!bannerMap.containsKey("user_vip_level")) {
            loadBanners();
        }
        setupTabs();
        EventBus.getDefault().register(this);
    }

    /**
     * Picks the VIP code from AppConfig's category. Each branch reads a cached string keyed per
     * category, with a literal fallback; any other category falls to the "BOY" key.
     */
    private String getVipCodeByGender() {
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_GIRL","22939d2544f29f297634831f795340c9");
        }
        else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_KID","e4210810f37fd45ecc01bec99e531741");
        }
        else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_LIFE_STYLE ","bd54b0e0927ae2b978c94451f0082946");
        }
        else {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_BOY","03c68a478dee4544e97966fa5162aed0");
        }
    }

    private String getVipCodeByChannel() {
        // Same four keys as getVipCodeByGender, chosen by comparing the parsed channel to
        // AppConfig's tab numbers. channel must be a decimal integer here, or parseInt throws
        // NumberFormatException.
        if (Integer.parseInt(channel) == AppConfig.tabWoman) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_GIRL","22939d2544f29f297634831f795340c9");
        }
        else if (Integer.parseInt(channel) == AppConfig.tabKid) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_KID","e4210810f37fd45ecc01bec99e531741");
        }
        else if (Integer.parseInt(channel) == AppConfig.tabLifeStyle) {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_LIFE_STYLE ","bd54b0e0927ae2b978c94451f0082946");
        }
        else {
            return ContentCodeStore.getCachedString("SALE_VIP_CODE_BOY","03c68a478dee4544e97966fa5162aed0");
        }
    }

    public void loadBanners() {
        // The request runs in onInBackground, and its result comes back through onResultSuccess or
        // onResultFail.
        new HttpStateTask.Builder(appContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestFloors(params);
            }

            @Override
            public void onResultFail(Object obj) {
                onFailed((ApiResult)obj);
            }

            @Override
            public void onResultSuccess(Object obj) {
                handleResult((ApiResult)obj);
            }

            public ApiResult requestFloors(Object[] params) {
                // An empty channel selects the code by category and sends "" as the channel;
                // otherwise both come from channel.
                return ApiServiceFactory.getRecommendApi().requestFloorsByCode(TextUtils.isEmpty(channel)?getVipCodeByGender():getVipCodeByChannel(), !TextUtils.isEmpty(channel) ? channel : "", "aFP_VipProList");
            }

            public void handleResult(ApiResult obj) {
                // The result is cast to CartUpdateEvent to get its floor list. Each floor whose
                // template is "focus" is cast to FocusFloor and passed to showBanner in turn.
                CartUpdateEvent result = (CartUpdateEvent) obj;
                if (result != null) {
                    List<FloorBase> floors = result.getList();
                    if (floors != null) {
                        for (FloorBase floor : floors) {
                           if ("focus".equals(floor.getTemplate_name())) {
                               FocusFloor bannerFloor = (FocusFloor) floor;
                               showBanner(bannerFloor);
                           }
                        }
                    }
                }
            }

            // A failure changes nothing, so the container stays as it was, and a later
            // "TOP_BANNER" event can request again while it is GONE.
            public void onFailed(ApiResult obj) {

            }

        }).build().executeOnPool();
    }

    private void showBanner(FocusFloor bannerFloor) {
        int banner_width = YohoBuyApplicationLike.SCREEN_W;
        // Uses a 640:200 aspect with integer division; for example, SCREEN_W 1080 gives
        // 1080*200/640 = 337.
        int banner_height = YohoBuyApplicationLike.SCREEN_W * 200 / 640;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(banner_width, banner_height);
        banner.setLayoutParams(params);
        banner.setBannerSize(banner_width, banner_height);
        bannerContainer.setVisibility(View.VISIBLE);
        banner.setBanners(BannerType.home, bannerFloor.getList());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)filterMenu.getLayoutParams();
        // Pushes the sort popup down by the banner height plus 50dp, so its top moves with the
        // banner's size.
        lp.setMargins(0, banner_height+ DensityUtils.dip2px(context,50), 0, 0);
        filterMenu.setLayoutParams(lp);
    }

    /**
     * Holds no lists of its own; it reads and writes the outer fragment's tabFragments and
     * tabTitles.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter{

        private Context context;
        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        /**
         * Sets the sort key first, then appends to both lists, keeping fragment and title at the
         * same index.
         */
        public void addTab(VipDetailTabFragment fragment,CharSequence title,String filterSortId) {
            fragment.setSortKey(filterSortId);
            tabFragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString spannableString = null;
            // Every label is the title plus two spaces. In the icon case the span covers the last
            // space: for a 2-character title the string has length 4, and the span runs from 3 to
            // 4.
            if (position == 0 || position == 3 || position == 1) {
                spannableString = new SpannableString(tabTitles.get(position) + "  ");
            }
            else {
                Drawable d = context.getResources().getDrawable(tabIconIds[position]);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                spannableString = new SpannableString(tabTitles.get(position) + "  ");
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        public CharSequence buildTabTitle(int position, int resId) {
            // Bounds are set to the drawable's intrinsic size, since ImageSpan draws within the
            // drawable's bounds.
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            SpannableString spannableString = new SpannableString(tabTitles.get(position) + "  ");
            ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            spannableString.setSpan(span, tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        /**
         * Ignores out-of-range indices. Removing then inserting at the same index keeps the
         * title's position and the list size.
         */
        public void setTabTitle(int index, CharSequence text) {
            if (index < 0 || index >= tabTitles.size()) {
                return;
            }
            tabTitles.remove(index);
            tabTitles.add(index, text);
        }
    }

    /**
     * Must be set before the action bar's more button is pressed, since onMoreClick toggles this
     * menu.
     */
    public void setSlidingMenu(SlidingMenu sm) {
        slidingMenu =sm;
    }
}
