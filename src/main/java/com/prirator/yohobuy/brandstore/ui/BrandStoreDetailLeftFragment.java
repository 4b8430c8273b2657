/*
 * Drives a shop's brand page: a header with title, favorite and share buttons, a web intro page,
 * the shop's coupons, four product tabs with sort controls, and a cart badge. onCreateView finds
 * the views, wires listeners and starts the shop-info, web-page and coupon requests; each
 * request's callback fills in its part of the screen when it returns. Several flags carry state
 * across calls: a tap that needs a login is remembered and replayed in onResume once the user is
 * logged in. Sort direction flags, changed by EventBus events and tab taps, choose both the tab
 * icons and the sort keys passed to the tab fragments.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoWebView;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.customRecyclerView.AutoAdjustRecylerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CouponAdapter2;
import com.prirator.yohobuy.serverapi.model.MineCoupon;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;
import unnamed.ShopResponse;

/**
 * Brand street left sliding fragment
 */
public class BrandStoreDetailLeftFragment extends BaseFragment
{
    /**
     * Local file that the shop logo is downloaded to for sharing; every download writes to this
     * same path.
     */
    private final static String shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";

    private YohoWebView webView;
    private View headerView;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView titleArrow;
    private ImageView favoriteIcon;
    private ImageView shareIcon;
    private Button closeButton;
    public RelativeLayout sortPanel;
    private StatusSwitchLayout statusLayout;
    private ScrollView scrollView;
    private YohobuyImageView brandLogo;
    private TextView brandDesc;
    private YohobuyImageView bannerImage;
    private LinearLayout singleCouponLayout;
    private LinearLayout couponBackground;
    private TextView couponMoney;
    private TextView couponName;
    private RelativeLayout couponStatusBackground;
    private TextView couponStatusText;
    private RecyclerView couponList;
    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private RelativeLayout sortMenu;
    private RelativeLayout defaultSortItem, hotSortItem;
    private TextView defaultTabText, hotTabText;
    private ImageView defaultTabArrow, hotTabArrow;
    private View cartLayout;
    private TextView cartBadge;

    /**
     * Supplied through setSlidingMenu; the close button toggles it, so it must be set before that
     * button is tapped.
     */
    private SlidingMenu slidingMenu;
    /**
     * Loaded on first use, in toggleSortPanel and the favorite click, and then reused.
     */
    private Animation slideInAnim, slideOutAnim, shakeAnim;

    /**
     * Filled in parallel with tabTitles by TabPagerAdapter.addTab, so the index in each list
     * equals the tab position.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<CharSequence> tabTitles = new ArrayList<CharSequence>();
    /**
     * Indexed by tab position in TabPagerAdapter.getPageTitle; with four tabs the entry at
     * position 1 is not read, because that tab has no icon.
     */
    private int[] tabIcons = new int[]{
            R.drawable.arrow_tab_price, R.drawable.arrow_tab_price_down,
            R.drawable.arrow_tab_price_none, R.drawable.arrow_tab_price_none};
    /**
     * Replaced by each coupon response and may become null when the response has no data;
     * onCouponClick indexes into it.
     */
    private List<MineCoupon.MineCouponDetail> coupons = new ArrayList<MineCoupon.MineCouponDetail>(0);
    private CouponAdapter2 couponAdapter;
    private TabPagerAdapter pagerAdapter;

    /**
     * Flipped by BRAND_ARROW events; each picks the icon drawn on tab 2 or 3 and the sort key sent
     * when that tab is tapped again.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = true;
    /**
     * Set just before the login screen opens, then read and cleared in onResume so the favorite or
     * coupon tap can be replayed after login.
     */
    private boolean favoriteAfterLogin, couponAfterLogin;
    /**
     * couponPending makes the next coupon response retry the coupon in pendingCouponId;
     * shareImageReady lets later share taps skip the logo download.
     */
    private boolean couponPending, shareImageReady;
    /**
     * The badge is only redrawn after both cart-count requests have set their flag, whatever their
     * outcome.
     */
    private boolean cartCountOneLoaded, cartCountTwoLoaded;
    /**
     * Set on every tab selection so that the reselect callback which may follow is swallowed once.
     */
    private boolean ignoreReselect;
    /**
     * Coupon id remembered when a coupon tap needs a login first; matched against the reloaded
     * list in onCouponsLoaded.
     */
    private String pendingCouponId;

    /**
     * A completed shop share is tracked.
     */
    ShareUtil.ShareCallback shareCallback = new ShareUtil.ShareCallback() {
        @Override
        public void onShareComplete() {
            ShareUtil.trackShareSuccess(context);
        }
    };

    /**
     * Null until the shop-info request succeeds; the share button stays hidden until then because
     * onShareClicked and buildShareEntity read it.
     */
    private ShopResponse.ShopDetail shopDetail;
    /**
     * Current favorite state as shown by the icon; toggled locally before the server request is
     * sent.
     */
    private boolean isFavorite;
    /**
     * Results of the two cart-count requests; the badge shows their sum.
     */
    private int cartCountOne, cartCountTwo;
    private String shopId;
    /**
     * Built first from shopId in initData and rebuilt from the shop's shops_id in
     * buildShareEntity, which also puts it in the share content.
     */
    private String shopUrl;
    /**
     * Intro page URL with the shop_id query, rebuilt on every loadWebView call.
     */
    private String webUrl = "";
    /**
     * Rebuilt from shopDetail each time shop info arrives; ShareImageTask adds the downloaded logo
     * path to it.
     */
    private ShareEntity shareEntity;


    /**
     * The order matters: bindListeners uses views found in initViews, and initData starts requests
     * whose callbacks write to those views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_brand_store_detail_left, container, false);

        initViews();
        bindListeners();
        initData();

        return rootView;
    }

    @Override
    public void onResume()
    {
        // Each branch below replays a tap that needed a login, but only if the login really
        // happened; the flag is cleared either way.
        super.onResume();

        // The user tapped favorite while logged out; after login the shop is marked as a favorite
        // and the request is sent, not toggled.
        if (favoriteAfterLogin)
        {
            if (AppConfig.isLoggedIn())
            {
                isFavorite = true;
                showMessageRes(R.string.brand_collect_success);
                toggleFavorite(isFavorite);
                favoriteIcon.setImageResource(R.drawable.revert_btn_favorite_selector_focus);
            }

            favoriteAfterLogin = false;
        }
        // The user tapped a coupon while logged out; reloading with couponPending set makes
        // onCouponsLoaded retry the coupon saved in pendingCouponId.
        if (couponAfterLogin)
        {
            if (AppConfig.isLoggedIn())
            {
                couponPending = true;
                loadWebView();
                requestCoupons();
            }

            couponAfterLogin = false;
        }

        // The cart badge is refreshed on every resume when there is a login or a stored shopping
        // key, so it reflects changes made in other screens.
        if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(getActivity().getApplicationContext()) != null)
        {
            requestCartCounts();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Matches the register call in initData, so events stop reaching a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers HashMap events here on the main thread because of the method name, so
     * views can be touched directly.
     */
    public void onEventMainThread(HashMap<String, String> map)
    {
        // A map is handled by its first matching key: BRAND_BANNER before BRAND_ARROW.
        if (map.containsKey("BRAND_BANNER"))
        {
            String bannerUrl = map.get("BRAND_BANNER");
            // The URL is applied only while the banner view is GONE; an empty URL is ignored.
            if (!TextUtils.isEmpty(bannerUrl) && bannerImage.getVisibility() == View.GONE)
            {
                bannerImage.setImageUrl(bannerUrl);
            }
        }
        else if (map.containsKey("BRAND_ARROW"))
        {
            // price and discount flip their own direction flag; any other value is ignored.
            String arrowType = map.get("BRAND_ARROW");
            if ("price".equals(arrowType))
            {
                priceAscending = !priceAscending;
                // Tab 2 is redrawn with one of two raw icon ids picked by the new direction; the
                // same pair is used in onTabSelected.
                tabLayout.getTabAt(2).setText(pagerAdapter.getTitleWithIcon(2,
                        priceAscending ? 2130841237 : 2130841233));
            }
            else if ("discount".equals(arrowType))
            {
                discountAscending = !discountAscending;
                tabLayout.getTabAt(3).setText(pagerAdapter.getTitleWithIcon(3,
                        discountAscending ? 2130841237 : 2130841233));
            }
        }
    }

    /**
     * Binds the views.
     */
    private void initViews()
    {
        // Add bottom padding on API 21 and up
        if (DensityUtil.getSdkVersion() > 20)
        {
            // From API 21 the root gets bottom padding equal to the navigation bar height, so the
            // bottom of the page is not drawn under it.
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }

        webView = (YohoWebView) rootView.findViewById(R.id.webview);
        headerView = rootView.findViewById(R.id.action_bar);
        backButton = (ImageButton) rootView.findViewById(R.id.action_back);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleArrow = (ImageView) rootView.findViewById(R.id.title_arrow);
        favoriteIcon = (ImageView) rootView.findViewById(R.id.action_fav);
        shareIcon = (ImageView) rootView.findViewById(R.id.action_share);
        closeButton = (Button) rootView.findViewById(R.id.menu_close);
        sortPanel = (RelativeLayout) rootView.findViewById(R.id.sort_panel);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        brandLogo = (YohobuyImageView) rootView.findViewById(R.id.brand_logo);
        brandLogo.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        brandDesc = (TextView) rootView.findViewById(R.id.brand_desc);
        bannerImage = (YohobuyImageView) rootView.findViewById(R.id.brand_banner);
        bannerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        singleCouponLayout = (LinearLayout) rootView.findViewById(R.id.coupon);
        couponBackground = (LinearLayout) rootView.findViewById(R.id.coupon_background);
        couponMoney = (TextView) rootView.findViewById(R.id.coupon_money);
        couponName = (TextView) rootView.findViewById(R.id.coupon_name);
        couponStatusBackground = (RelativeLayout) rootView.findViewById(R.id.coupon_status_background);
        couponStatusText = (TextView) rootView.findViewById(R.id.coupon_status);
        // Stored as a plain RecyclerView; the cast only requires the layout to hold an
        // AutoAdjustRecylerView.
        couponList = (AutoAdjustRecylerView) rootView.findViewById(R.id.coupon_list);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_strip);
        viewPager = (MyViewPager) rootView.findViewById(R.id.view_pager);
        // With four pages, a limit of 3 keeps every tab fragment attached, so no page is rebuilt
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        cartLayout = rootView.findViewById(R.id.cart_layout);
        cartBadge = (TextView) rootView.findViewById(R.id.cart_count);

        // Requires the host to be a BrandStoreBaseModelActivity; its brandName is shown until
        // onShopInfoLoaded replaces it with the shop name.
        titleView.setText(((BrandStoreBaseModelActivity) getActivity()).brandName);

        // update background
        applyHeaderBackground();

        // Needs tabLayout and viewPager found above; the adapter must exist before bindListeners
        // reads it.
        setupTabs();
        // Favorite and share stay hidden and unclickable until shop info loads, because both need
        // shopDetail or a known favorite state.
        hideShareIcons();

        // These sort-menu views are found after the tabs are built; bindListeners attaches
        // listeners to them, so it must run after this method.
        defaultSortItem = (RelativeLayout) rootView.findViewById(R.id.default_sort_item);
        hotSortItem = (RelativeLayout) rootView.findViewById(R.id.hot_sort_item);
        sortMenu = (RelativeLayout) rootView.findViewById(R.id.sort_menu);
        defaultTabText = (TextView) rootView.findViewById(R.id.default_sort_text);
        hotTabText = (TextView) rootView.findViewById(R.id.hot_sort_text);
        defaultTabArrow = (ImageView) rootView.findViewById(R.id.default_sort_arrow);
        hotTabArrow = (ImageView) rootView.findViewById(R.id.hot_sort_arrow);
    }

    /**
     * Hides the favorite and share icons.
     */
    private void hideShareIcons()
    {
        favoriteIcon.setVisibility(View.INVISIBLE);
        favoriteIcon.setClickable(false);
        shareIcon.setVisibility(View.INVISIBLE);
        shareIcon.setClickable(false);
    }

    /**
     * Setup the pager fragments.
     */
    private void setupTabs()
    {
        // 4 fragments and 4 titles
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), context);
        // The fourth argument is each fragment's sort type key; tab order here fixes the positions
        // 0 to 3 that the listeners and the icon arrays rely on.
        pagerAdapter.addTab(new BrandStoreTabFragment(), getString(R.string.brand_tab_default), "default");
        pagerAdapter.addTab(new BrandStoreTabFragment(), getString(R.string.product_DIFF_list), "new");
        pagerAdapter.addTab(new BrandStoreTabFragment(), getString(R.string.brand_tab_price), "price");
        pagerAdapter.addTab(new BrandStoreTabFragment(), getString(R.string.text_discount), "discount");
        // Attaching the adapter before setupWithViewPager lets the tab strip create one tab per
        // adapter page, titled by getPageTitle.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Expects initViews to have run; every view used here is a field set there.
     */
    private void bindListeners()
    {
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Needs setSlidingMenu to have been called; the sort menu is hidden too, so it is
                // not left open when the panel comes back.
                slidingMenu.toggle();
                sortMenu.setVisibility(View.GONE);
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onShareClicked();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleSortPanel();
            }
        });

        titleArrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                toggleSortPanel();
            }
        });

        favoriteIcon.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // A logged-out tap only remembers the intent; onResume marks the shop as a
                // favorite after a successful login.
                if (!AppConfig.isLoggedIn())
                {
                    favoriteAfterLogin = true;
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                }
                else
                {

                    if (shakeAnim == null)
                    {
                        shakeAnim = AnimationUtils.loadAnimation(context, R.anim.anim_shake);
                    }

                    // The icon, message and flag change at once, before the server answers; a
                    // failed request only shows the error message and leaves the new state shown.
                    if (isFavorite)
                    {
                        showMessageRes(R.string.brand_collect_cancle_success);
                        favoriteIcon.setImageResource(R.drawable.btn_favorite_selector_focus);
                        isFavorite = false;
                    }
                    else
                    {
                        showMessageRes(R.string.brand_collect_success);
                        favoriteIcon.setImageResource(R.drawable.revert_btn_favorite_selector_focus);
                        isFavorite = true;
                    }

                    // start the shake animation
                    favoriteIcon.startAnimation(shakeAnim);

                    // send request for favorite
                    toggleFavorite(isFavorite);
                }
            }
        });

        // Retry shows the loading state and reloads the web page only; shop info and coupons are
        // not requested again.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                statusLayout.showLoading();
                loadWebView();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent goShopIntent;
                // Mode flag "N" opens ShoppingcartActivity; any other flag opens
                // ShoppingcartActivityOld.
                if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N"))
                {
                    goShopIntent = new Intent(getActivity(), ShoppingcartActivity.class);
                }
                else
                {
                    goShopIntent = new Intent(getActivity(), ShoppingcartActivityOld.class);
                }
                startActivity(goShopIntent);
            }
        });

        // Tab titles follow the selection and the sort order.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // Arms the guard in onTabReselected, so a reselect that arrives right after a
                // selection does not change sorting.
                ignoreReselect = true;
                int position = tab.getPosition();
                viewPager.setCurrentItem(position);

                // Tabs 0 and 1 show their plain page title; tabs 2 and 3 are redrawn with one of
                // two raw icon ids chosen by the matching direction flag.
                switch (position)
                {
                    case 0:
                        tab.setText(pagerAdapter.getPageTitle(position));
                    case 1:
                        tab.setText(pagerAdapter.getPageTitle(position));
                        break;
                    case 2:
                        tab.setText(pagerAdapter.getTitleWithIcon(position,
                                priceAscending ? 2130841237 : 2130841233));
                        break;
                    case 3:
                        tab.setText(pagerAdapter.getTitleWithIcon(position,
                                discountAscending ? 2130841237 : 2130841233));
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                // Tab 0 is redrawn with its own fixed raw icon id; the other tabs go back to
                // getPageTitle, which adds the icon from tabIcons.
                int position = tab.getPosition();
                if (position == 0)
                {
                    tab.setText(pagerAdapter.getTitleWithIcon(position, 2130841227));
                }
                else
                {
                    tab.setText(pagerAdapter.getPageTitle(position));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                // Only a reselect with no selection just before it gets through; the guard is
                // cleared so the next tap on the same tab acts.
                if (ignoreReselect)
                {
                    ignoreReselect = false;
                    return;
                }

                int position = tab.getPosition();

                // Tapping the selected price or discount tab sends a sort key to its fragment:
                // priceAscending true gives "s_p_desc", false gives "s_p_asc"; discount maps the
                // same way to "p_d_desc" and "p_d_asc".
                if (position == 2)
                {
                    ((BrandStoreTabFragment) fragments.get(position)).setSortOrder(priceAscending ? "s_p_desc" : "s_p_asc");
                }
                else if (position == 3)
                {
                    ((BrandStoreTabFragment) fragments.get(position)).setSortOrder(discountAscending ? "p_d_desc" : "p_d_asc");
                }

                // Tapping the selected default tab shows or hides the sort menu of default and hot
                // orders.
                if (position == 0)
                {
                    if (sortMenu.getVisibility() == View.VISIBLE)
                    {
                        sortMenu.setVisibility(View.GONE);
                    }
                    else
                    {
                        sortMenu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        singleCouponLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The single-coupon layout is shown only when the list has exactly one coupon, so
                // index 0 is that coupon.
                onCouponClick(0);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
                // Keeps the tab indicator in step with the swipe offset; the final true also
                // updates the selected tab.
                tabLayout.setScrollPosition(position, positionOffset, true);

                // Runs the exposure check on every scroll step, so items that come into view
                // during a swipe are counted.
                ExposureManager.exposeView();
            }

            @Override
            public void onPageSelected(int position)
            {
                // Any page change closes the sort menu, which belongs to tab 0.
                sortMenu.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });

        sortMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap on the menu's own area closes it without changing the order.
                sortMenu.setVisibility(View.GONE);
            }
        });

        defaultSortItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sortMenu.setVisibility(View.GONE);

                // Acts only when tab 0 currently has a sort order; an empty order already means
                // default, so nothing is redrawn.
                if (!TextUtils.isEmpty(((BrandStoreTabFragment) pagerAdapter.getItem(0)).getSortOrder()))
                {
                    pagerAdapter.setTitle(0, getString(R.string.brand_tab_default));
                    tabLayout.getTabAt(0).setText(pagerAdapter.getTitleWithIcon(0, R.drawable.arrow_tab_price));
                    defaultTabText.setTextColor(getResources().getColor(R.color.red_d));
                    defaultTabArrow.setVisibility(View.VISIBLE);
                    hotTabText.setTextColor(getResources().getColor(R.color.text_yellow));
                    hotTabArrow.setVisibility(View.INVISIBLE);
                    ((BrandStoreTabFragment) pagerAdapter.getItem(0)).setSortOrder("");
                }
            }
        });

        hotSortItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sortMenu.setVisibility(View.GONE);

                // Skips everything when tab 0 already sorts by "h_v_desc"; otherwise reports the
                // tap, renames tab 0, swaps the highlight and sends the hot order.
                if (!"h_v_desc".equals(((BrandStoreTabFragment) pagerAdapter.getItem(0)).getSortOrder()))
                {
                    // TYPE_ID 4 is passed with the event as it stands.
                    EventTracker.reportEventWithParams(BrandStoreDetailLeftFragment.this.getActivity(), "YB_GOODS_LIST_HOT_TAB_C", new Object[]{"TYPE_ID", 4});
                    pagerAdapter.setTitle(0, getString(R.string.brand_tab_hot));
                    tabLayout.getTabAt(0).setText(pagerAdapter.getTitleWithIcon(0, R.drawable.arrow_tab_price));
                    defaultTabText.setTextColor(getResources().getColor(R.color.text_yellow));
                    defaultTabArrow.setVisibility(View.INVISIBLE);
                    hotTabText.setTextColor(getResources().getColor(R.color.red_d));
                    hotTabArrow.setVisibility(View.VISIBLE);
                    ((BrandStoreTabFragment) pagerAdapter.getItem(0)).setSortOrder("h_v_desc");
                }
            }
        });
    }

    /**
     * Runs once from onCreateView; the three requests run independently and their callbacks may
     * arrive in any order.
     */
    private void initData()
    {
        // gets the shop_id from brand model activity
        shopId = ((BrandStoreBaseModelActivity) hostActivity).shopId;
        // Provisional share URL from shopId; buildShareEntity replaces it with one built from the
        // shop's shops_id.
        shopUrl = String.format("https://m.yohobuy.com/product/index/brand?shop_id=%1$s&openapp=1", shopId);
        requestShopInfo();
        loadWebView();
        requestCoupons();
        // Registration is undone in onDestroyView; onEventMainThread starts receiving HashMap
        // events from here on.
        EventBus.getDefault().register(this);
        EventTracker.reportEventWithParams(context, "YB_BRAND_SHOP_L",
                new Object[] { "SHOP_ID", shopId, "TEMPLATE_TYPE", "1", "IS_RED", "0" });
    }

    private void loadWebView()
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("shop_id", shopId);
        // buildParams turns the map into the query string appended to the intro endpoint; the
        // result is kept in webUrl.
        webUrl = ApiConfig.Endpoints.introUrl + NetHelper.buildParams(params, true, null);
        webView.loadUrl(webUrl);
    }

    /**
     * The first tap downloads the logo and opens the share dialog when the download finishes;
     * later taps open the dialog at once.
     */
    private void onShareClicked()
    {
        // Requires shopDetail, which is set before the share icon is made visible in
        // onShopInfoLoaded.
        if (!shareImageReady)
        {
            if (!TextUtils.isEmpty(shopDetail.getShop_logo()))
            {
                new ShareImageTask().execute(ImageUrlUtil.getImageUrl(shopDetail.getShop_logo(),
                        YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
            }
            else
            {
                // Without a logo nothing is shared; the user only sees a message.
                showMessageRes(R.string.brand_share_no_logo);
            }
        }
        else
        {
            // The share dialog receives the entity with the logo path set by ShareImageTask.
            Logger.d("kvw", "BrandDetail shareInfo.getShareImagUrl:" + shareEntity.getData().getLocalImgUrl());
            ShareUtil.showShareDialog(context, shareEntity, shareCallback);
        }
    }

    /**
     * Click event of the sort icon, on the title.
     */
    public void toggleSortPanel()
    {
        // Both animations are loaded together, so checking one is enough.
        if (slideInAnim == null)
        {

            slideInAnim = AnimationUtils.loadAnimation(context, R.anim.top_down_in);
            slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.top_down_out);
        }

        // Opening: the panel becomes visible first so the slide-in animation can be drawn.
        if (sortPanel.getVisibility() == View.GONE)
        {
            titleView.setText(((BrandStoreBaseModelActivity) getActivity()).brandName);
            titleArrow.setImageResource(R.drawable.arrow_stores_down);
            sortPanel.setVisibility(View.VISIBLE);
            sortPanel.startAnimation(slideInAnim);

        }
        else
        {
            // Closing: the panel stays visible while it slides out and is hidden only when the
            // animation ends.
            titleView.setText(((BrandStoreBaseModelActivity) getActivity()).brandName);
            titleArrow.setImageResource(R.drawable.arrow_stores_up);
            sortPanel.startAnimation(slideOutAnim);
            // The listener is set again on every close; on end it hides the panel and scrolls its
            // content back to the top for the next opening.
            slideOutAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    sortPanel.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                }
            });

        }
    }

    /**
     * Fetches shop details in the background; success fills shopDetail and shows the header
     * buttons, failure shows the error and the retry layout.
     */
    private void requestShopInfo()
    {
        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback()
                {
                    @Override
                    public ApiResult onInBackground(Object... params)
                    {
                        return requestShop(params);
                    }

                    @Override
                    public void onResultSuccess(Object object)
                    {
                        handleShopResponse((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object)
                    {
                        handleShopError((ApiResult) object);
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        // Guarded so that a network exception arriving after the activity has gone
                        // does not touch resources; any exception here is only printed.
                        try
                        {
                            if (getActivity() != null && !getActivity().isFinishing())
                            {
                                showMessage(getResources().getString(R.string.net_exception));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    public ApiResult requestShop(Object... params)
                    {
                        // "aFP_StoreBase" is sent as given with the shop id.
                        return ApiServiceFactory.getStatApi().getShopDetail(shopId, "aFP_StoreBase");
                    }

                    public void handleShopResponse(ApiResult result)
                    {
                        // If the result is not a ShopResponse the exception is swallowed and
                        // shopDetail keeps its previous value, which may be null.
                        try
                        {
                            shopDetail = ((ShopResponse) result).getData();
                        }
                        catch (Throwable e)
                        {
                        }

                        // Called even when the cast failed; onShopInfoLoaded checks for null
                        // itself.
                        onShopInfoLoaded();
                    }

                    public void handleShopError(ApiResult result)
                    {
                        showMessage(result.getMessage());
                        // Shows the retry layout, whose click reloads only the web page.
                        statusLayout.showFailure();
                    }
                }).build();

        task.start();
    }

    /**
     * Fetches the shop's coupons; success goes to onCouponsLoaded, failure only shows the server
     * message.
     */
    private void requestCoupons()
    {
        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback()
                {
                    @Override
                    public ApiResult onInBackground(Object... params)
                    {
                        return requestCouponList(params);
                    }

                    @Override
                    public void onResultSuccess(Object object)
                    {
                        handleCouponResponse((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object)
                    {
                        handleCouponError((ApiResult) object);
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        try
                        {
                            if (getActivity() != null && !getActivity().isFinishing())
                            {
                                showMessage(getResources().getString(R.string.net_exception));
                            }
                        }
                        catch (Exception e)
                        {
                        }
                    }

                    public ApiResult requestCouponList(Object... params)
                    {
                        return ApiServiceFactory.getGoodsApi().getShopCoupons(shopId);
                    }

                    public void handleCouponResponse(ApiResult result)
                    {
                        // The result is cast to MineCoupon; onCouponsLoaded handles a null
                        // response.
                        MineCoupon couponResponse = (MineCoupon) result;
                        onCouponsLoaded(couponResponse);
                    }

                    public void handleCouponError(ApiResult result)
                    {
                        showMessage(result.getMessage());
                    }
                }).build();

        task.start();
    }

    /**
     * Shows the header controls and sets title and favorite state from shopDetail; nothing happens
     * while it is null.
     */
    private void onShopInfoLoaded()
    {
        if (shopDetail != null)
        {
            // The share entity is built before the share icon becomes clickable, so a share tap
            // finds it.
            buildShareEntity();
            // Skips the view updates when the host activity is finishing or detached.
            if (!hostActivity.isFinishing() && null != shopDetail && getActivity() != null)
            {
                statusLayout.showContent();
                favoriteIcon.setVisibility(View.VISIBLE);
                favoriteIcon.setClickable(true);
                shareIcon.setVisibility(View.VISIBLE);
                shareIcon.setClickable(true);
                buildShareEntity();
                ((BrandStoreBaseModelActivity) getActivity()).brandName = shopDetail.getShop_name();

                titleView.setText(shopDetail.getShop_name());

                // Only "Y", ignoring case, marks a favorite; a blank or any other value shows the
                // not-favorite icon.
                if (!FormatUtils.isBlank(shopDetail.getIs_favorite()))
                {
                    if (shopDetail.getIs_favorite().equalsIgnoreCase("Y"))
                    {
                        favoriteIcon.setImageResource(R.drawable.revert_btn_favorite_selector_focus);
                        isFavorite = true;
                    }
                    else
                    {
                        favoriteIcon.setImageResource(R.drawable.btn_favorite_selector_focus);
                        isFavorite = false;
                    }
                }
                else
                {
                    favoriteIcon.setImageResource(R.drawable.btn_favorite_selector_focus);
                    isFavorite = false;
                }
            }
        }
    }

    /**
     * Picks the coupon layout by list size and, after a login, retries the coupon the user had
     * tapped.
     */
    private void onCouponsLoaded(MineCoupon couponResponse)
    {
        if (couponResponse != null)
        {
            // A response without data sets coupons to null, so the layout branches below are
            // skipped and the views keep their previous state.
            coupons = couponResponse.getData() == null ? null : couponResponse.getData().getInfo();

            if (coupons != null)
            {
                // Exactly one coupon uses the large single-coupon card; two or more use the
                // horizontal list; zero hides both.
                if (coupons.size() == 1)
                {
                    bindSingleCoupon(coupons.get(0));
                    singleCouponLayout.setVisibility(View.VISIBLE);
                    couponList.setVisibility(View.GONE);
                }
                else if (coupons.size() > 1)
                {
                    // The adapter is created only once; on later responses the list keeps its
                    // first data unless couponPending passes the new list through setCoupons
                    // below.
                    setupCouponList();
                    singleCouponLayout.setVisibility(View.GONE);
                    couponList.setVisibility(View.VISIBLE);
                }
                else
                {
                    singleCouponLayout.setVisibility(View.GONE);
                    couponList.setVisibility(View.GONE);
                }
            }

            // Set only by onResume after a login that followed a coupon tap; it is cleared here
            // whatever the outcome.
            if (couponPending)
            {
                // Hands the reloaded list to an existing adapter, so list rows and coupons stay
                // aligned for the retry below.
                if (couponAdapter != null && coupons != null)
                {
                    couponAdapter.setCoupons(coupons);
                }

                // This loop is skipped when coupons is null, as happens when the response carries
                // no data.
                for (int i = 0; coupons != null && i < coupons.size(); i++)
                {
                    // Compares ids as strings; the first match is claimed through onCouponClick,
                    // and nothing is claimed if the coupon is no longer listed.
                    if (TextUtils.equals(pendingCouponId, String.valueOf(coupons.get(i).getCoupon_id())))
                    {
                        onCouponClick(i);
                        break;
                    }
                }

                couponPending = false;
            }
        }
    }

    /**
     * Builds a fresh share entity from shopDetail; needs shopDetail to be non-null.
     */
    private void buildShareEntity()
    {
        shareEntity = new ShareEntity();
        ShareEntity.ShareContent data = new ShareEntity.ShareContent();
        data.setType(AppConfig.ShareType.ALL);
        // The default title resource is used when the host activity exists, otherwise an empty
        // title.
        data.setTitle(hostActivity != null ? hostActivity.getResources().getString(R.string.share_default_title) : "");
        // The logo is asked for as a square half the screen width on each side, the same size
        // ShareImageTask downloads.
        data.setImg(ImageUrlUtil.getImageUrl(shopDetail.getShop_logo(),
                YohoBuyApplicationLike.SCREEN_W / 2, YohoBuyApplicationLike.SCREEN_W / 2));
        // The share URL, signed code and QR action all use shops_id from the response, not the
        // shopId read in initData.
        String shopsId = shopDetail.getShops_id();
        shopUrl = String.format("https://m.yohobuy.com/product/index/brand?shop_id=%1$s&openapp=1", shopsId);
        data.setUrl(shopUrl);
        data.setShort_title(shopDetail.getShop_name());
        // "b" is passed with the shops id to build the signed text set as the fashion code.
        data.setFashionCode(ShareUtil.buildSignedText("b", shopsId, context));
        // The QR action "go.shop" carries the shop id, template type and name.
        QrCodeAction action = new QrCodeAction();
        QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
        action.setAction("go.shop");
        params.setShop_id(shopsId);
        params.setShop_template_type(shopDetail.getShop_template_type());
        params.setShop_name(shopDetail.getShop_name());
        action.setParams(params);
        data.setInfo(action);
        shareEntity.setData(data);
    }

    /**
     * Sends the new favorite state for the shop; the icon and isFavorite have already been updated
     * by the caller.
     */
    private void toggleFavorite(final boolean toFavorite)
    {
        // COL_TYPE is 1 when adding a favorite and 2 when removing one.
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_BR_FAV", new Object[]{"SHOP_ID", ((BrandStoreBaseModelActivity) getActivity()).shopId, "COL_TYPE", toFavorite ? 1 : 2});
        HttpStateTask task = new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback()
                {
                    @Override
                    public ApiResult onInBackground(Object... params)
                    {
                        return requestFavorite(params);
                    }

                    @Override
                    public void onResultSuccess(Object object)
                    {
                        handleFavoriteResponse((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object)
                    {
                        handleFavoriteError((ApiResult) object);
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        try
                        {
                            if (getActivity() != null && !getActivity().isFinishing())
                            {
                                showMessage(getResources().getString(R.string.net_exception));
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    public ApiResult requestFavorite(Object... params)
                    {
                        // Returns null when the fragment is detached or the host has no shop id;
                        // otherwise the shop id is sent as both of the first two arguments, with
                        // type "shop".
                        return getActivity() != null && !TextUtils.isEmpty(((BrandStoreBaseModelActivity) getActivity()).shopId) ? ApiServiceFactory.getUserApi().setFavorite(String.valueOf(((BrandStoreBaseModelActivity) getActivity()).shopId),
                                String.valueOf(((BrandStoreBaseModelActivity) getActivity()).shopId), "shop",
                                toFavorite, "aFP_Category") : null; // here is shop_id
                    }

                    public void handleFavoriteResponse(ApiResult result)
                    {
                        // On success, listeners registered under "mine.info.num" are notified and
                        // the string "favbrand" is posted on EventBus, unless the host is
                        // finishing.
                        if (!hostActivity.isFinishing())
                        {

                            // send notify for number of favorite
                            ListenerRegistry.getInstance().notifyListeners("mine.info.num");

                            // post the favorite brand event
                            EventBus.getDefault().post("favbrand");
                        }
                    }

                    public void handleFavoriteError(ApiResult result)
                    {
                        // The icon keeps the state set before the request; only the message is
                        // shown.
                        showMessage(result.getMessage());
                    }
                }).build();
        task.start();
    }

    /**
     * index refers to the current coupons list; the single card passes 0 and the list passes the
     * row position.
     */
    public void onCouponClick(final int index)
    {
        if (!AppConfig.isLoggedIn())
        {
            couponAfterLogin = true;
            // Saves the coupon id, not the index, because the list is reloaded after login and
            // positions may change.
            pendingCouponId = String.valueOf(coupons.get(index).getCoupon_id());
            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
        }
        else
        {
            // Status 3 shows the already-claimed message and 2 the already-spent message; any
            // other status sends a claim request.
            int status = coupons.get(index).getStatus();
            if (status == 3)
            {
                showMessage(getString(R.string.coupon_get_already));
            }
            else if (status == 2)
            {
                showMessage(getString(R.string.coupon_already_spent));
            }
            else
            {
                HttpStateTask task = new HttpStateTask.Builder(getActivity())
                        .setListener(new AbstractTaskCallback()
                        {
                            @Override
                            public ApiResult onInBackground(Object... params)
                            {
                                return requestCouponUse(params);
                            }

                            @Override
                            public void onResultSuccess(Object object)
                            {
                                handleCouponUseResponse((ApiResult) object);
                            }

                            @Override
                            public void onResultFail(Object object)
                            {
                                handleCouponUseError((ApiResult) object);
                            }

                            @Override
                            public void onResultNoData(Object object)
                            {
                                // The base no-data handling runs first; the server message is then
                                // shown when there is a result.
                                super.onResultNoData(object);
                                handleCouponUseNoData((ApiResult) object);
                            }

                            public ApiResult requestCouponUse(Object... params)
                            {
                                ApiResult result = null;
                                try
                                {
                                    // "aFP_BrandProList" is sent as given with the coupon id.
                                    result = ApiServiceFactory.getUserApi().obtainCoupon(String.valueOf(coupons.get(index).getCoupon_id()), "aFP_BrandProList");
                                }
                                catch (Exception e)
                                {
                                }
                                // Any exception from the call is swallowed and null is returned in
                                // its place.
                                return result;
                            }

                            public void handleCouponUseResponse(ApiResult result)
                            {
                                // Guards against a list that was replaced or shortened while the
                                // request was in flight.
                                if (coupons != null && index < coupons.size())
                                {
                                    showMessage(getString(R.string.coupon_get_success));

                                    // update coupon status
                                    coupons.get(index).setStatus(3);
                                    // One coupon updates the single card's status text; a list
                                    // asks the adapter to redraw that row through markItemExpired.
                                    if (coupons.size() == 1)
                                    {
                                        couponStatusText.setText(Utils.getCouponStatusText(3));
                                    }
                                    else if (coupons.size() > 1)
                                    {
                                        couponAdapter.markItemExpired(index);
                                    }
                                }
                            }

                            public void handleCouponUseError(ApiResult result)
                            {
                                if (result != null)
                                    showMessage(result.getMessage());
                            }

                            public void handleCouponUseNoData(ApiResult result)
                            {
                                if (result != null)
                                    showMessage(result.getMessage());
                            }
                        }).build();

                task.start();
            }
        }
    }

    /**
     * Runs two cart-count requests at once and shows their sum; both flags are cleared first so a
     * stale flag from an earlier round cannot let the badge update early.
     */
    private void requestCartCounts()
    {
        cartCountOneLoaded = false;
        cartCountTwoLoaded = false;

        HttpStateTask task = new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback()
                {
                    @Override
                    public ApiResult onInBackground(Object... params)
                    {
                        return requestCartCountOne(params);
                    }

                    @Override
                    public void onResultSuccess(Object object)
                    {
                        handleCartCountOne((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object)
                    {
                        handleCartCountOneError((ApiResult) object);
                    }

                    @Override
                    public void onResultNoData(Object object)
                    {
                        handleCartCountOneNoData((ApiResult) object);
                    }

                    // A network exception counts as a finished request, so the badge still updates
                    // once the other request settles.
                    @Override
                    public void onResultExcepiton()
                    {
                        cartCountOneLoaded = true;
                        updateCartBadge();
                    }

                    public ApiResult requestCartCountOne(Object... params)
                    {
                        // The first argument is passed as null, with the shopping key and
                        // "aFP_StoreBase".
                        return ApiServiceFactory.getAddressApi().getCartCount(null, AppConfig.getShoppingKey(context.getApplicationContext()), "aFP_StoreBase");
                    }

                    public void handleCartCountOne(ApiResult result)
                    {
                        cartCountOneLoaded = true;

                        CartCountResponse cartCountResponse = (CartCountResponse) result;
                        // On success the count comes from the response data; a fail, no-data or
                        // exception outcome keeps the previous cartCountOne.
                        cartCountOne = cartCountResponse.getData().getCart_goods_count();
                        updateCartBadge();
                    }

                    public void handleCartCountOneError(ApiResult result)
                    {
                        cartCountOneLoaded = true;
                        updateCartBadge();
                    }

                    public void handleCartCountOneNoData(ApiResult result)
                    {
                        cartCountOneLoaded = true;
                        updateCartBadge();
                    }
                }).build();

        task.start();

        // The variable is reused for the second request; the first task has already been started.
        task = new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback()
                {
                    @Override
                    public ApiResult onInBackground(Object... params)
                    {
                        return requestCartCountTwo(params);
                    }

                    @Override
                    public void onResultSuccess(Object object)
                    {
                        handleCartCountTwo((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object)
                    {
                        handleCartCountTwoError((ApiResult) object);
                    }

                    @Override
                    public void onResultNoData(Object object)
                    {
                        handleCartCountTwoNoData((ApiResult) object);
                    }

                    @Override
                    public void onResultExcepiton()
                    {
                        cartCountTwoLoaded = true;
                        updateCartBadge();
                    }

                    public ApiResult requestCartCountTwo(Object... params)
                    {
                        // Counts the cart by shopping key alone, with the same "aFP_StoreBase"
                        // value.
                        return ApiServiceFactory.getAddressApi().getCartCountForKey(AppConfig.getShoppingKey(context), "aFP_StoreBase");
                    }

                    public void handleCartCountTwo(ApiResult result)
                    {
                        cartCountTwoLoaded = true;

                        CartCountResponse cartCountResponse = (CartCountResponse) result;
                        // Same as the first request: a failed outcome leaves cartCountTwo at its
                        // previous value.
                        cartCountTwo = cartCountResponse.getData().getCart_goods_count();
                        updateCartBadge();
                    }

                    public void handleCartCountTwoError(ApiResult result)
                    {
                        cartCountTwoLoaded = true;
                        updateCartBadge();
                    }

                    public void handleCartCountTwoNoData(ApiResult result)
                    {
                        cartCountTwoLoaded = true;
                        updateCartBadge();
                    }
                }).build();

        task.start();
    }

    /**
     * Called by every outcome of both requests; only the call that finds both flags set redraws
     * the badge.
     */
    private void updateCartBadge()
    {
        if (cartCountOneLoaded && cartCountTwoLoaded)
        {
            // Clearing the flags here lets the badge be drawn only once per round of requests.
            cartCountOneLoaded = false;
            cartCountTwoLoaded = false;
            // For example, 3 from the first request and 4 from the second show a badge of 7.
            showCartBadge(cartCountOne + cartCountTwo);
        }
    }

    /**
     * Zero hides the badge; any other count shows it, checking visibility first so an unchanged
     * state is not set again.
     */
    private void showCartBadge(int cartCount)
    {
        if (cartCount == 0)
        {
            if (cartBadge.getVisibility() != View.GONE)
            {
                cartBadge.setVisibility(View.GONE);
            }
        }
        else
        {
            if (cartBadge.getVisibility() != View.VISIBLE)
            {
                cartBadge.setVisibility(View.VISIBLE);
            }
            // Counts up to 99 are shown as numbers; 100 or more, for example 60 plus 50 giving
            // 110, shows "...".
            if (cartCount < 100)
            {
                cartBadge.setText(cartCount + "");
            }
            else
            {
                cartBadge.setText("...");
            }
        }
    }

    /**
     * Fills the single-coupon card; the money string must parse as a float, or the parse throws.
     */
    private void bindSingleCoupon(MineCoupon.MineCouponDetail coupon)
    {
        // The amount is parsed as a float and cut to an int, so "50.00" shows as 50.
        couponMoney.setText((int) Float.parseFloat(coupon.getMoney()) + "");
        couponName.setText(coupon.getCoupon_name());
        int status = coupon.getStatus();
        couponStatusText.setText(Utils.getCouponStatusText(status));

        // Only status 2 switches to the disabled backgrounds; other statuses keep the backgrounds
        // the views already have.
        if (status == 2)
        {
            couponBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coupon_disabled));
            couponStatusBackground.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_coupon_status_disabled));
        }
    }

    private void setupCouponList()
    {
        // Builds the list only once; later calls find the adapter already set and return.
        if (couponList.getAdapter() == null)
        {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            couponList.setLayoutManager(layoutManager);
            couponList.setNestedScrollingEnabled(false);
            // The adapter is given the coupons list as it is at this moment; later replacements of
            // the field reach it only through setCoupons.
            couponAdapter = new CouponAdapter2(hostActivity, coupons);
            couponAdapter.setOnItemClickListener(new CouponAdapter2.OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    // A row tap goes through the same login and status checks as the single card.
                    onCouponClick(position);
                }
            });
            couponList.setAdapter(couponAdapter);
        }
    }

    /**
     * upgrade the header background color
     */
    public void applyHeaderBackground()
    {
        // Re-running this replaces the header background with whatever resource
        // Utils.getChannelIconRes returns at that moment.
        headerView.setBackgroundResource(Utils.getChannelIconRes());
    }

    public void setSlidingMenu(SlidingMenu slidingMenu)
    {
        // Must be called before the close button is tapped.
        this.slidingMenu = slidingMenu;
    }

    /**
     * Downloads the shop logo to shareImagePath off the main thread and opens the share dialog
     * when it succeeds.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean>
    {

        @Override
        protected void onPreExecute()
        {
            // Shows the loading indicator; onDownloaded dismisses it on both outcomes.
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... urls)
        {
            // urls[0] is the half-screen-width logo URL built in onShareClicked; the result tells
            // whether the file was written.
            return AppUtils.downloadFile(urls[0], shareImagePath);
        }

        @Override
        protected void onPostExecute(Boolean downloadSuccess)
        {
            onDownloaded(downloadSuccess);
        }

        /**
         * Runs on the main thread through onPostExecute, so it can update views and open the
         * dialog.
         */
        protected void onDownloaded(Boolean downloadSuccess)
        {
            dismissLoading();
            if (downloadSuccess)
            {
                // From now on a share tap opens the dialog at once, using the file saved here.
                shareImageReady = true;
                shareEntity.getData().setLocalImgUrl(shareImagePath);
                ShareUtil.showShareDialog(context, shareEntity, shareCallback);
            }
            else
            {
                // Staying not ready makes the next share tap try the download again.
                shareImageReady = false;
                showMessage(context.getResources().getString(R.string.setting_share_cannot_get_pic));
            }
        }
    }

    /**
     * Serves the outer fragments list as pages and builds tab titles from tabTitles, with an icon
     * drawn after the text.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter
    {
        private Context context;
        private int[] threeTabIcons = new int[]{
                R.drawable.arrow_tab_price_down,
                R.drawable.arrow_tab_price_none,
                R.drawable.arrow_tab_price_none};
        private int[] fourTabIcons = new int[]{
                R.drawable.arrow_tab_price_down, 2130841231,
                R.drawable.arrow_tab_price_none, R.drawable.arrow_tab_price_none};

        public TabPagerAdapter(FragmentManager fragmentManager, Context context)
        {
            super(fragmentManager);
            // This context is used to load the icon drawables for the titles.
            this.context = context;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Fragments are created once in setupTabs and returned here by position, not created
            // on demand.
            return fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return fragments.size();
        }

        /**
         * Sets the fragment's sort type, then appends fragment and title to the outer lists, so
         * tabs take positions in the order they are added.
         */
        public void addTab(BrandStoreTabFragment frag, CharSequence title, String paramType)
        {
            frag.setSortType(paramType);
            fragments.add(frag);
            tabTitles.add(title);
        }

        /**
         * The title text with the icon.
         */
        @Override
        public CharSequence getPageTitle(int position)
        {
            // With three tabs position 0 has no icon; with four tabs position 1 has none; every
            // other position gets the icon from tabIcons.
            SpannableString ss = null;
            if (getCount() == 3 && position == 0)
            {
                ss = new SpannableString(tabTitles.get(position) + "  ");
            }
            else if (getCount() == 4 && position == 1)
            {
                ss = new SpannableString(tabTitles.get(position) + "  ");
            }
            else
            {
                Drawable mDrawable = context.getResources().getDrawable(tabIcons[position]);
                mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
                ss = new SpannableString(tabTitles.get(position) + "  ");
                ImageSpan image = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
                // The icon replaces the second of the two trailing spaces: for a 5-character title
                // the text is 7 characters long and the span covers index 6 to 7.
                ss.setSpan(image, tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            return ss;
        }

        /**
         * Like getPageTitle but with a caller-chosen icon, used when the direction or the tab-0
         * sort changes.
         */
        public CharSequence getTitleWithIcon(int position, int iconRes)
        {
            Drawable mDrawable = context.getResources().getDrawable(iconRes);
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            SpannableString ss = null;
            ss = new SpannableString(tabTitles.get(position) + "  ");
            ImageSpan image = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(image, tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

        /**
         * Positions outside 0 to size minus 1 are ignored.
         */
        public void setTitle(int position, CharSequence title)
        {
            if (position < 0 || position >= tabTitles.size())
            {
                return;
            }
            // Removing and re-inserting at the same position keeps every other title at its index.
            tabTitles.remove(position);
            tabTitles.add(position, title);
        }
    }
}
