/*
 * Drives a search result screen hosted by SearchResultActivity: a ViewPager of
 * SearchResultTabFragment pages ordered by default, newest, price and discount, linked to a
 * TabLayout, plus a brand entry and a shop area filled from search results. onCreateView runs
 * initViews, then registers on EventBus and builds the tabs, then attaches listeners. That order
 * matters because initTabs reads hasDefaultTab set in initViews, and the listeners need the
 * adapter and tabs to exist. Arrow events and tab reselection share the priceDescending and
 * discountAscending flags: events flip them and redraw arrows, and reselecting a tab pushes the
 * matching order string into its page. handleSearchResult shows one shop row or an expandable shop
 * list, and openShop turns a shop into navigation parameters.
 */
package com.prirator.yohobuy.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.yohobuy.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoShopItemView;
import com.prirator.yohobuy.widget.StickyNavLayout;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseSearchSection;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.ProductSearchResult;
import unnamed.SortIndicatorSection;
import unnamed.ShopListAdapter;
import unnamed.TabPagerAdapter2;

/**
 * Uses rootView and context from BaseFragment without declaring them, and assumes its host
 * activity is a SearchResultActivity.
 */
public class SearchResultLeftFragment extends BaseFragment {

    /**
     * Direction of the price ordering: true maps to "s_p_desc" and the raise arrow, false to
     * "s_p_asc" and the drop arrow, and each "price" arrow event flips it.
     */
    private boolean priceDescending = true;
    /**
     * Direction of the discount ordering: true maps to "p_d_asc" and the drop arrow, false to
     * "p_d_desc" and the raise arrow.
     */
    private boolean discountAscending = false;
    /**
     * When true the pager gets a leading default tab, shifting new, price and discount to
     * positions 1, 2 and 3; when false they sit at 0, 1 and 2. It is set in initViews before
     * initTabs reads it.
     */
    private boolean hasDefaultTab;

    /**
     * Injected through setSlidingMenu; both menu buttons toggle it only once it has been set.
     */
    private SlidingMenu slidingMenu;

    private TabPagerAdapter2 pagerAdapter;

    private YohoBuyActionBar actionBar;
    private StickyNavLayout stickyNavLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleText;
    private Button menuButton;
    private ImageView backButton;
    private LinearLayout topBarLayout;
    private LinearLayout searchLayout;
    private TextView footerText;
    private YohobuyImageView bannerImage;
    private View brandEntryView;
    private LinearLayout shopContainer;

    private ListView shopListView;
    private ShopListAdapter shopAdapter;
    /**
     * Full shop list from the result shown as a list; while the list is collapsed the adapter
     * holds only its first two entries.
     */
    private List<BrandGoodsList.ShopInfo> shopList;
    /**
     * Footer row under the shop list, bound to "no", "down" or "up" to show whether the list can
     * expand or collapse; created once in showShopList.
     */
    private BaseSearchSection<String> loadMoreFooter = null;

    private RelativeLayout sortPanel;
    private RelativeLayout defaultSortItem;
    private RelativeLayout hotSortItem;
    private TextView defaultSortText;
    private TextView hotSortText;
    private ImageView defaultSortCheck;
    private ImageView hotSortCheck;

    /**
     * Brand id sent by the brand entry click, filled from the search ad brand in
     * handleSearchResult.
     */
    private String brandId;
    private String brandName;
    /**
     * Chooses the activity the brand entry opens: true goes to GlobalGoodsListActivity with
     * fromChannel set to fromBrand, false to BrandDetailListActivity.
     */
    private boolean isGlobalBrand;
    /**
     * Marks that shops have been rendered, so a later result does not add a second shop row or
     * list.
     */
    private boolean shopLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_search_result, container, false);
        initViews();

        // Must follow initViews, because initTabs reads hasDefaultTab and the view pager found
        // there.
        initBusAndTabs();

        // Listeners are attached after the tabs exist, so the tab listener misses the initial
        // selection of tab 0; initTabs sets that tab's title itself.
        initListeners();
        return rootView;
    }

    /**
     * Pairs with the unregister in onDestroyView, so onEventMainThread only runs while this view's
     * tabs exist.
     */
    private void initBusAndTabs() {
        EventBus.getDefault().register(this);
        initTabs();
    }

    @Override
    public void onDestroyView() {
        // Unregisters before tabLayout and pagerAdapter are nulled below, so no arrow event
        // touches them afterwards.
        EventBus.getDefault().unregister(this);
        if (actionBar != null) {
            actionBar.unregisterBus();
        }
        // Clears the pager and tabs and drops both adapters, so a later onCreateView builds them
        // again through initTabs and bindShopAdapter.
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (tabLayout != null) {
            tabLayout.removeAllViews();
            tabLayout = null;
        }
        pagerAdapter = null;
        shopAdapter = null;
        super.onDestroyView();
    }

    private void initViews() {
        // On SDK levels above 20 the root is padded at the bottom by the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }
        actionBar = (YohoBuyActionBar) rootView.findViewById(R.id.common_channel_action_bar);
        stickyNavLayout = (StickyNavLayout) rootView.findViewById(R.id.sticknavlayout);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_categories);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        titleText = (TextView) rootView.findViewById(R.id.good_back_btn);
        menuButton = (Button) rootView.findViewById(R.id.right);
        backButton = (ImageView) rootView.findViewById(R.id.good_refresh_btn);
        topBarLayout = (LinearLayout) rootView.findViewById(R.id.toptitle);
        searchLayout = (LinearLayout) rootView.findViewById(R.id.action_search_item);

        // Keeps up to three pages on each side of the current one, so with at most four tabs every
        // page fragment stays alive while switching.
        viewPager.setOffscreenPageLimit(3);
        // The host's actionFlag picks which title bar shows: YohoBuyActionBar for "action_flag",
        // the custom top bar otherwise. The default tab is enabled in both cases.
        if ("action_flag".equals(((SearchResultActivity)getActivity()).actionFlag)){
            hasDefaultTab = true;
            actionBar.setVisibility(View.VISIBLE);
            topBarLayout.setVisibility(View.GONE);
        }else{
            hasDefaultTab = true;
            actionBar.setVisibility(View.GONE);
            topBarLayout.setVisibility(View.VISIBLE);
        }
        // Both title views get the activity title, because either one may be the visible bar.
        actionBar.setTitle(((SearchResultActivity)getActivity()).actTitle);
        titleText.setText(((SearchResultActivity)getActivity()).actTitle);

        footerText = (TextView) rootView.findViewById(R.id.footer_text_view);
        bannerImage = (YohobuyImageView) rootView.findViewById(R.id.search_result_adposition);
        brandEntryView = rootView.findViewById(R.id.brand_entry);
        shopContainer = (LinearLayout) rootView.findViewById(R.id.shop_container);

        topBarLayout.setBackgroundResource(Utils.getChannelIconRes());

        sortPanel = (RelativeLayout) rootView.findViewById(R.id.sort_container);
        defaultSortItem = (RelativeLayout) rootView.findViewById(R.id.default_sort_item);
        hotSortItem = (RelativeLayout) rootView.findViewById(R.id.hot_sort_item);
        defaultSortText = (TextView) rootView.findViewById(R.id.default_sort_text);
        hotSortText = (TextView) rootView.findViewById(R.id.hot_sort_text);
        defaultSortCheck = (ImageView) rootView.findViewById(R.id.default_sort_check);
        hotSortCheck = (ImageView) rootView.findViewById(R.id.hot_sort_check);
    }

    private void initListeners() {
        // Starts the brand goods list with brandId and brandName as extras; brandId stays null if
        // no ad brand has arrived yet.
        brandEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent();
                if (!isGlobalBrand) {
                    intent.setClass(context, BrandDetailListActivity.class);
                } else {
                    intent.setClass(context, GlobalGoodsListActivity.class);
                    intent.putExtra("fromChannel", "fromBrand");
                }
                intent.putExtra("brandId", brandId);
                intent.putExtra("brandName", brandName);
                getActivity().startActivity(intent);
            }
        });

        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                if (slidingMenu != null) {
                    slidingMenu.toggle();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(null != slidingMenu) {
                    slidingMenu.toggle();
                    // The change click is reported only when the host activity is in product list
                    // mode.
                    if (((SearchResultActivity) getActivity()).productListMode) {
                        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_NEW_CHG_C", "TYPE_ID", 1);
                    }
                }
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that arrive after the activity is gone or closing.
                if (null == getActivity() || getActivity().isFinishing()) {
                    return;
                }

                //进入搜索页
                if(TextUtils.isEmpty((String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD"))) {
                    // Reached when KEY_WORD in the shared application map is empty: closes this
                    // screen without a transition animation instead of starting SearchActivity.
                    getActivity().finish();
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    getContext().startActivity(new Intent(getContext(), SearchActivity.class));
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Positions depend on hasDefaultTab: with it, 1 is new, 2 price and 3 discount;
                // without it, 1 is price and 2 discount. A selected price or discount tab gets an
                // arrow for its current direction, e.g. priceDescending true shows
                // icon_arrow_raise.
                int tabPos = tab.getPosition();
                switch(tabPos) {
                    case 0:
                        tab.setText(pagerAdapter.createIconTitle(tabPos, 2130841228));
                        break;
                    case 1:
                        if (hasDefaultTab) {
                            tab.setText(pagerAdapter.getPageTitle(tabPos));
                        } else {
                            tab.setText(pagerAdapter.createIconTitle(tabPos, priceDescending ? R.drawable.icon_arrow_raise : R.drawable.icon_arrow_drop));
                        }
                        break;
                    case 2:
                        if (hasDefaultTab) {
                            tab.setText(pagerAdapter.createIconTitle(tabPos, priceDescending ? R.drawable.icon_arrow_raise : R.drawable.icon_arrow_drop));
                        } else {
                            tab.setText(pagerAdapter.createIconTitle(tabPos, discountAscending ? R.drawable.icon_arrow_drop : R.drawable.icon_arrow_raise));
                        }
                        break;
                    case 3:
                        tab.setText(pagerAdapter.createIconTitle(tabPos, discountAscending ? R.drawable.icon_arrow_drop : R.drawable.icon_arrow_raise));
                        break;
                    default:
                        break;
                }
            }

            // Unselected tabs go back to plain titles, except tab 0, which keeps an icon title
            // drawn with action_config.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int tabPos = tab.getPosition();
                if (tabPos == 0) {
                    tab.setText(pagerAdapter.createIconTitle(0, R.drawable.action_config));
                } else {
                    tab.setText(pagerAdapter.getPageTitle(tabPos));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting is how ordering is applied: tab 0 opens or closes the sort panel,
                // and the price or discount tab pushes its current direction into its page; for
                // example, priceDescending false sends "s_p_asc".
                int tabPos = tab.getPosition();
                if (tabPos == 0) {
                    stickyNavLayout.collapse();
                    if (sortPanel.getVisibility() == View.VISIBLE) {
                        sortPanel.setVisibility(View.GONE);
                    } else {
                        sortPanel.setVisibility(View.VISIBLE);
                    }
                } else if (tabPos == 1) {
                    // With the default tab present, position 1 is the new tab, which has no
                    // direction, so nothing is sent.
                    if (!hasDefaultTab) {
                        ((SearchResultTabFragment)pagerAdapter.getItem(tabPos)).setOrderParam(priceDescending ? "s_p_desc" : "s_p_asc");
                    }
                } else if (tabPos == 2) {
                    if (hasDefaultTab) {
                        ((SearchResultTabFragment)pagerAdapter.getItem(tabPos)).setOrderParam(priceDescending ? "s_p_desc" : "s_p_asc");
                    } else {
                        ((SearchResultTabFragment)pagerAdapter.getItem(tabPos)).setOrderParam(discountAscending ? "p_d_asc" : "p_d_desc");
                    }
                } else if (tabPos == 3) {
                    ((SearchResultTabFragment)pagerAdapter.getItem(tabPos)).setOrderParam(discountAscending ? "p_d_asc" : "p_d_desc");
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator tracking the swipe and asks ExposureManager to recheck
                // exposure on every scroll step.
                tabLayout.setScrollPosition(position, positionOffset, true);
                ExposureManager.exposeView();
            }

            @Override
            public void onPageSelected(int position) {
                // The sort panel belongs to tab 0, so moving to any other page hides it.
                if (position != 0) {
                    sortPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the panel background closes it; the two sort items handle their own clicks
        // below.
        sortPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPanel.setVisibility(View.GONE);
            }
        });
        defaultSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPanel.setVisibility(View.GONE);

                // An empty order param means page 0 already uses default ordering, so only the
                // panel closes.
                if (TextUtils.isEmpty(((SearchResultTabFragment)pagerAdapter.getItem(0)).getOrderParam())) {
                    return;
                }
                // Renames tab 0, swaps the highlight colors and checks, then clears the order
                // param so page 0 returns to default ordering.
                pagerAdapter.setTitle(0, getString(R.string.default_sort));
                tabLayout.getTabAt(0).setText(pagerAdapter.createIconTitle(0, 2130841228));

                defaultSortText.setTextColor(getResources().getColor(R.color.color_ff5c5c));
                defaultSortCheck.setVisibility(View.VISIBLE);
                hotSortText.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                hotSortCheck.setVisibility(View.INVISIBLE);
                ((SearchResultTabFragment)pagerAdapter.getItem(0)).setOrderParam("");
            }
        });
        hotSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPanel.setVisibility(View.GONE);
                // "h_v_desc" is the hot ordering; choosing it again while it is active only closes
                // the panel.
                if ("h_v_desc".equals(((SearchResultTabFragment)pagerAdapter.getItem(0)).getOrderParam())) {
                    return;
                }
                EventTracker.reportEventWithParams(getActivity(), "YB_GOODS_LIST_HOT_TAB_C", "TYPE_ID", 2);
                pagerAdapter.setTitle(0, getString(R.string.hot_sort));
                tabLayout.getTabAt(0).setText(pagerAdapter.createIconTitle(0, 2130841228));

                defaultSortText.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                defaultSortCheck.setVisibility(View.INVISIBLE);
                hotSortText.setTextColor(getResources().getColor(R.color.color_ff5c5c));
                hotSortCheck.setVisibility(View.VISIBLE);
                ((SearchResultTabFragment)pagerAdapter.getItem(0)).setOrderParam("h_v_desc");
            }
        });
    }

    private void initTabs() {
        // Pages live in the activity's fragment manager. Each addFragment call gets a fresh
        // SearchResultTabFragment, a title and a key naming its ordering.
        pagerAdapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager(), context);
        pagerAdapter.setSearchType(((SearchResultActivity)getActivity()).searchTypeWhere);
        if (hasDefaultTab) {
            pagerAdapter.addFragment(new SearchResultTabFragment(), getString(R.string.default_sort), "default");
        }
        pagerAdapter.addFragment(new SearchResultTabFragment(), getString(R.string.onshelftime_sort), "new");
        pagerAdapter.addFragment(new SearchResultTabFragment(), getString(R.string.price_sort), "price");
        pagerAdapter.addFragment(new SearchResultTabFragment(), getString(R.string.discount_sort), "discount");

        // setupWithViewPager builds one tab per page from the adapter, so the adapter has to be
        // set first.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Tab 0 is selected during setup before the tab listener is attached, so its icon title is
        // applied here.
        tabLayout.getTabAt(0).setText(pagerAdapter.createIconTitle(0, 2130841228));
    }

    /**
     * EventBus calls this on the main thread for each posted HashMap<String, String>; maps without
     * "change_order_arrow" are ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(HashMap<String, String> event) {
        if (event.containsKey("change_order_arrow")) {
            String type = event.get("change_order_arrow");
            if ("price".equals(type)) {
                // Flips the direction and redraws the price tab, at position 2 with the default
                // tab or 1 without; e.g. true becomes false and the arrow changes to
                // icon_arrow_drop.
                priceDescending = !priceDescending;
                tabLayout.getTabAt(hasDefaultTab ? 2 : 1).setText(pagerAdapter.createIconTitle(hasDefaultTab ? 2 : 1, priceDescending ? R.drawable.icon_arrow_raise : R.drawable.icon_arrow_drop));
            } else if ("discount".equals(type)) {
                // Same for discount at position 3 or 2; after the flip, discountAscending true
                // shows icon_arrow_drop.
                discountAscending = !discountAscending;
                tabLayout.getTabAt(hasDefaultTab ? 3 : 2).setText(pagerAdapter.createIconTitle(hasDefaultTab ? 3 : 2, discountAscending ? R.drawable.icon_arrow_drop : R.drawable.icon_arrow_raise));
            }
        }
    }

    public void handleSearchResult(ProductSearchResult searchResult) {
        // Null input or an earlier render makes the call a no-op.
        if (null == searchResult || shopLoaded) {
            return;
        }

        // Stores the ad brand id for the brand entry even when no shop is shown afterwards.
        if(null != searchResult.getSearchAdBrand()) {
            brandId = searchResult.getSearchAdBrand().getId();
        }
        int shopCount = searchResult.getShop().size();
        // Exactly one shop gets a YohoShopItemView. Two or more go to the expandable list, and
        // none returns without marking shops as loaded.
        if(shopCount == 1) {
            final BrandGoodsList.ShopInfo shopInfo = searchResult.getShop().get(0);
            if(shopInfo == null) {
                return;
            }
            YohoShopItemView shopLayout = new YohoShopItemView(getActivity());
            // Falls back to the brand icon and brand name when the shop's own logo or name is
            // empty; the global badge shows only for "tbl_brand" shops.
            shopLayout.setIcon(TextUtils.isEmpty(shopInfo.getShop_logo()) ? shopInfo.getBrand_ico() : shopInfo.getShop_logo());
            shopLayout.setName(TextUtils.isEmpty(shopInfo.getShop_name()) ? shopInfo.getBrand_name() : shopInfo.getShop_name());
            shopLayout.setGlobalShow("tbl_brand".equals(shopInfo.getShop_type()));
            shopLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shopInfo != null) {
                        EventTracker.reportEventWithParams(getActivity(), "YB_BRAND_SHOP_C",
                                "SHOP_ID", shopInfo.getShop_id(), "POS_ID", "101",
                                "TEMPLATE_TYPE", shopInfo.getShop_template_type(),
                                "IS_RED", shopInfo.getIs_red_shop());
                        openShop(shopInfo);
                    }
                }
            });
            shopContainer.addView(shopLayout);
        }else if(shopCount == 0){
            return;
        }else{
            showShopList(searchResult);
        }
        // Set only after a view has been added, so a null single shop or an empty list leaves a
        // later result free to fill the area.
        shopLoaded = true;
    }

    /**
     * Builds the shop ListView once, then binds the adapter. A later call replaces shopList, which
     * the click listener reads, but the adapter's items are set only on the first binding.
     */
    private synchronized void showShopList(ProductSearchResult searchResult) {
        shopList = searchResult.getShop();
        if (loadMoreFooter == null) {
            loadMoreFooter = new SortIndicatorSection();
        }
        if (shopListView == null) {
            shopListView = new ListView(getActivity());
            // The footer is added before bindShopAdapter sets the adapter, as older ListView
            // versions require.
            shopListView.addFooterView(loadMoreFooter.getRootView());
            shopListView.setDivider(null);
            shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Ignores clicks when there are no shops, and footer clicks when there are two
                    // or fewer shops, where the footer has nothing more to show.
                    if (shopList == null || shopList.size() == 0 || (shopList.size() <= 2 && i >= shopList.size())){
                        return;
                    }
                    // The footer toggles between the first two shops and the full list
                    if (shopListView.getCount() == shopList.size() + 1 && i == shopList.size()) {
                        // The full list plus footer is showing and the footer was hit, so the list
                        // collapses to the first two shops; e.g. five shops give a count of 6 and
                        // the footer at position 5.
                        List<BrandGoodsList.ShopInfo> tmpList = new ArrayList<>();
                        tmpList.add(shopList.get(0));
                        tmpList.add(shopList.get(1));
                        shopAdapter.setItems(tmpList);
                        loadMoreFooter.bindData("down");
                    } else if (shopListView.getCount() == 3 && i == 2) {
                        // Two shops plus the footer are showing and the footer at position 2 was
                        // tapped, so all shops appear and the footer switches to "up".
                        shopAdapter.setItems(shopList);
                        loadMoreFooter.bindData("up");
                    } else {
                        // Any other position is a shop row; shop rows come before the footer, so i
                        // indexes shopList directly.
                        BrandGoodsList.ShopInfo shopInfo = shopList.get(i);
                        openShop(shopInfo);
                        if (shopInfo != null) {
                            EventTracker.reportEventWithParams(getActivity(), "YB_BRAND_SHOP_C",
                                    "SHOP_ID", shopInfo.getShop_id(), "POS_ID", "101",
                                    "TEMPLATE_TYPE", shopInfo.getShop_template_type(),
                                    "IS_RED", shopInfo.getIs_red_shop());
                        }
                    }
                }
            });
        }
        bindShopAdapter();
    }

    /**
     * Creates the adapter only once. Up to two shops are shown in full with footer "no"; more are
     * cut to the first two with footer "down". Only then is the list added to shopContainer.
     */
    private void bindShopAdapter(){
        if (shopAdapter == null) {
            final List<BrandGoodsList.ShopInfo> tmpList = new ArrayList<>();
            shopAdapter = new ShopListAdapter(getActivity(), null);
            shopListView.setAdapter(shopAdapter);
            if (shopList.size() <= 2) {
                shopAdapter.setItems(shopList);
                loadMoreFooter.bindData("no");
            } else {
                tmpList.add(shopList.get(0));
                tmpList.add(shopList.get(1));
                shopAdapter.setItems(tmpList);
                loadMoreFooter.bindData("down");
            }
            shopContainer.addView(shopListView);
        }
    }

    /**
     * Maps a shop to params for Utils.navigateByParams. "yoho_shop" gives type 2 with shop id,
     * name and template type; "tbl_brand" gives type 3 with the global brand id and brand name;
     * any other type sends -1 with null ids and name. is_red_shop is always passed.
     */
    private void openShop(BrandGoodsList.ShopInfo shopInfo) {
        if (shopInfo != null) {
            int redShop = shopInfo.getIs_red_shop();

            String shop_type = shopInfo.getShop_type();
            int targetType = -1;
            String shopName = null;
            String shopId = null;
            String shopTemplateType = null;
            // This local shadows the brandId field, so the brand entry's id is left untouched.
            String brandId = null;
            if ("yoho_shop".equals(shop_type)) {
                shopId = shopInfo.getShop_id();
                shopName = shopInfo.getShop_name();
                shopTemplateType = shopInfo.getShop_template_type();
                targetType = 2;
            } else if ("tbl_brand".equals(shop_type)) {
                brandId = shopInfo.getGlobal_brand_id();
                shopName = shopInfo.getBrand_name();
                targetType = 3;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", String.valueOf(targetType));
            params.put("shop_id", shopId);
            params.put("brand_id", brandId);
            params.put("name", shopName);
            params.put("shop_template_type", shopTemplateType);
            params.put("is_red_shop", redShop);
            Utils.navigateByParams(context, params);
        }
    }

    /**
     * Must be called for either menu button to toggle anything.
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Sends the same filter map to every page; call only after onCreateView has built the adapter.
     */
    public void applyFilterParams(Map<String, String> filters) {
        for(int i = 0; i < pagerAdapter.getCount(); i++){
            ((SearchResultTabFragment) pagerAdapter.getItem(i)).setFilterParams(filters);
        }
    }

}
