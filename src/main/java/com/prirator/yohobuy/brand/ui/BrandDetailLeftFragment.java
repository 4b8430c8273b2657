/*
 * Drives a brand's product-list screen inside BrandDetailListActivity: it loads the brand detail,
 * fills the header, logo, intro and coupons, and hosts four sort tabs of BrandTabFragment in a
 * pager. The host activity supplies brandId, brandName and shopId, and hands in the SlidingMenu.
 * onCreateView inflates the views, binds listeners, requests the detail and registers with
 * EventBus; onDestroyView unregisters and clears what onCreateView built. Favorite and coupon
 * actions call the server through HttpStateTask, and an action that needs login is kept in a
 * pending flag and finished in onResume. The cart badge sums two parallel count requests, and
 * EventBus HashMap events update the banner and the price or discount arrows.
 */
package com.prirator.yohobuy.brand.ui;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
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
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.publicmodel.BrandDetail;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.customRecyclerView.AutoAdjustRecylerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.AppModeHelper;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CouponAdapter;
import unnamed.CouponList;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.ShareEntity;
import de.greenrobot.event.EventBus;

/**
 * Many methods cast getActivity() to BrandDetailListActivity for brandId, brandName and shopId, so
 * on those paths any other host fails with ClassCastException.
 */
public class BrandDetailLeftFragment extends BaseFragment {

    /**
     * One fixed file under AppConfig.imgNoMediaDir that every ShareImageTask download targets and
     * that becomes the share's local image.
     */
    private static final String SHARE_IMAGE_PATH;

    private View headerView;
    private ImageButton backButton;
    private TextView titleText;
    private ImageView titleArrow;
    private ImageView favoriteButton;
    private ImageView shareButton;
    private Button filterButton;
    public RelativeLayout filterPanel;
    private StatusSwitchLayout statusLayout;
    private ScrollView scrollView;
    private YohobuyImageView brandLogoImage;
    private TextView brandIntroText;
    private YohobuyImageView bannerImage;
    private LinearLayout couponLayout;
    private LinearLayout couponBackgroundLayout;
    private TextView couponMoneyText;
    private TextView couponNameText;
    private RelativeLayout couponStatusLayout;
    private TextView couponStatusText;
    private AutoAdjustRecylerView couponRecyclerView;
    private TabLayout sortTabLayout;
    private MyViewPager contentPager;
    private TabPagerAdapter pagerAdapter;
    /**
     * tabFragments and tabTitles are parallel lists filled by TabPagerAdapter.addTab: index i of
     * tabTitles is the title of the fragment at index i, and a tab position indexes both.
     */
    private List<Fragment> tabFragments = new ArrayList<>();
    private List<CharSequence> tabTitles = new ArrayList<>();
    /**
     * Icons by tab position for getPageTitle; that method skips position 1, so the second entry is
     * not read there.
     */
    private int[] tabIconResIds = {
            R.drawable.brand_tab_hot,
            R.drawable.brand_tab_new,
            R.drawable.brand_tab_price,
            R.drawable.brand_tab_price
    };

    /**
     * Coupons of the loaded brand. The single-coupon view, receiveCoupon and the CouponAdapter
     * built in initCouponList all index this list by position.
     */
    private List<CouponList.Coupon> coupons;
    private CouponAdapter couponAdapter;
    /**
     * Cart entry and its count badge; updateCartBadge hides the badge for zero.
     */
    private View cartEntry;
    private TextView cartBadge;
    /**
     * Panel and favorite animations are loaded on first use and then reused.
     */
    private Animation slideInAnim;
    private Animation slideOutAnim;
    private Animation favoriteAnim;

    /**
     * Parsed brand detail: null until the first successful load and again after onDestroyView.
     * shareBrand and buildShareInfo read it, so they need a completed load.
     */
    private BrandDetail brandInfo;

    /**
     * QQ / Qzone share result of the brand share; a completed share is tracked.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareUtil.trackShareSuccess(context);
        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {
        }
    };
    /**
     * Local favorite state. It is set from is_favorite on load and flipped by the favorite button
     * before the server call.
     */
    private boolean favorited;
    private SlidingMenu slidingMenu;

    /**
     * Set when the favorite button needs login. onResume favorites the brand if login succeeded
     * and clears the flag either way.
     */
    private boolean pendingFavoriteLogin;

    /**
     * Arrow directions for the price (tab 2) and discount (tab 3) sorts. BRAND_ARROW events flip
     * them, and tab selection and reselection read them.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = true;
    /**
     * Set by onTabSelected, so the reselect callback that arrives next only clears it. Later
     * reselects act on the tab.
     */
    private boolean suppressReselect;

    /**
     * pendingCouponLogin marks a coupon tap that needed login, and pendingCouponId holds that
     * coupon's id. onResume turns them into pendingCouponRetry and reloads the detail, and
     * showCoupons then claims the coupon with that id.
     */
    private boolean pendingCouponLogin;
    private boolean pendingCouponRetry;
    private int pendingCouponId;
    /**
     * True only when the host is BrandDetailListActivity with a non-empty brandId. It decides
     * whether share and favorite can be seen.
     */
    private boolean hasBrandId;

    private ShareEntity shareInfo;
    /**
     * True after a successful logo download to SHARE_IMAGE_PATH, so later shares reuse the file
     * and skip the download.
     */
    private boolean shareImageReady;

    /**
     * Completion flags and counts for the two cart-count requests. refreshCartBadge waits for both
     * flags before it sums the counts.
     */
    private boolean cartRemoteLoaded;
    private boolean cartLocalLoaded;
    private int remoteCartCount;
    private int localCartCount;


    /**
     * Downloads the brand logo to SHARE_IMAGE_PATH behind a loading dialog, then opens the share
     * dialog or shows a failure toast.
     */
    class ShareImageTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because shareBrand passes a String[] to the raw execute(Object...),
            // and that array becomes params itself.
            return downloadImage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onImageDownloaded((Boolean) result);
        }

        protected Boolean downloadImage(String... urls) {
            // Only the first URL is used.
            return AppUtils.downloadFile(urls[0], SHARE_IMAGE_PATH);
        }

        protected void onPreExecute() {
            showLoadingDialog();
        }

        protected void onImageDownloaded(Boolean success) {
            dismissLoadingDialog();
            if (success) {
                // Marking the image ready makes shareBrand skip this download on later taps.
                shareImageReady = true;
                // The share dialog uses the downloaded local file as its image.
                shareInfo.getData().setLocalImgUrl(SHARE_IMAGE_PATH);
                ShareUtil.showShareDialog(context, shareInfo, shareListener);
            } else {
                shareImageReady = false;
                showToast(context.getResources().getString(R.string.hint_share_fail));
            }
        }
    }

    static {
        SHARE_IMAGE_PATH = AppConfig.imgNoMediaDir + "Share.jpg";
    }

    /**
     * Order matters: initViews must find the views before bindListeners uses them. loadData both
     * starts the detail request and registers with EventBus, which onDestroyView undoes.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_brand_detail_list, container, false);
        initViews();
        bindListeners();
        loadData();
        return rootView;
    }

    /**
     * Finishes actions deferred for login and refreshes the cart badge on every resume.
     */
    public void onResume() {
        super.onResume();

        // Login may have been cancelled, so the favorite is applied only if the user is now logged
        // in. The flag is cleared in both cases, so this runs once per tap.
        if (pendingFavoriteLogin) {
            if (AppConfig.isLoggedIn()) {
                favorited = true;
                showToastRes(R.string.hint_favorite_success);
                setFavoriteRemote(favorited);
                favoriteButton.setImageResource(R.drawable.nav_icon_favourited);
            }
            pendingFavoriteLogin = false;
        }

        // After a login the detail is requested again with pendingCouponRetry set. showCoupons can
        // then claim the coupon saved in pendingCouponId using fresh coupon statuses.
        if (pendingCouponLogin) {
            if (AppConfig.isLoggedIn()) {
                pendingCouponRetry = true;
                requestBrandDetail();
            }
            pendingCouponLogin = false;
        }

        // Counts are fetched for logged-in users and for guests with a shopping key; otherwise the
        // badge keeps its current state.
        if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(getActivity().getApplicationContext()) != null) {
            loadCartCount();
        }
    }

    /**
     * Releases what onCreateView built, so a recreated view starts empty.
     */
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register in loadData. Without it the bus would keep delivering events to
        // this fragment after its views are gone.
        EventBus.getDefault().unregister(this);

        if (filterPanel != null) {
            filterPanel.removeAllViews();
        }
        if (statusLayout != null) {
            statusLayout.removeAllViews();
        }
        if (scrollView != null) {
            scrollView.removeAllViews();
        }
        if (couponLayout != null) {
            couponLayout.removeAllViews();
        }
        if (couponBackgroundLayout != null) {
            couponBackgroundLayout.removeAllViews();
        }
        if (couponStatusLayout != null) {
            couponStatusLayout.removeAllViews();
        }
        if (couponRecyclerView != null) {
            couponRecyclerView.removeAllViews();
        }
        if (sortTabLayout != null) {
            sortTabLayout.removeAllViews();
        }
        if (contentPager != null) {
            contentPager.removeAllViews();
        }
        // The tab lists must be emptied because setupTabs appends on every onCreateView; without
        // this a recreated view would get eight tabs.
        if (tabFragments != null){
            tabFragments.clear();
        }
        if (tabTitles != null){
            tabTitles.clear();
        }
        if (coupons != null){
            coupons.clear();
        }

        pagerAdapter = null;
        couponAdapter = null;
        brandInfo = null;
    }

    /**
     * EventBus delivers posted HashMaps here on the main thread. Each event is handled under one
     * key, and BRAND_BANNER is checked first.
     */
    public void onEventMainThread(HashMap<String, String> param) {
        if (param.containsKey("BRAND_BANNER")) {
            String bannerUrl = param.get("BRAND_BANNER");
            // The URL is applied only while the banner is GONE, and this method does not change
            // the banner's visibility.
            if (!TextUtils.isEmpty(bannerUrl) && bannerImage.getVisibility() == View.GONE) {
                bannerImage.setImageUrl(bannerUrl);
            }
        } else if (param.containsKey("BRAND_ARROW")) {
            String action = param.get("BRAND_ARROW");
            // The flag flips and tab 2's text is redrawn. Starting from priceAscending true, one
            // price event sets it to false and shows brand_arrowdown.
            if ("price".equals(action)) {
                priceAscending = !priceAscending;
                sortTabLayout.getTabAt(2).setText(
                        pagerAdapter.getTitleWithIcon(2, priceAscending ? R.drawable.brand_arrowup : R.drawable.brand_arrowdown));
            } else if ("discount".equals(action)) {
                discountAscending = !discountAscending;
                sortTabLayout.getTabAt(3).setText(
                        pagerAdapter.getTitleWithIcon(3, discountAscending ? R.drawable.brand_arrowup : R.drawable.brand_arrowdown));
            }
        }
    }

    private void initViews() {
        // On SDK 21 and later, the root is padded at the bottom by the navigation bar height.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity()
                    .getApplicationContext()));
        }
        headerView = rootView.findViewById(R.id.vHeader);
        backButton = (ImageButton) rootView.findViewById(R.id.ibBack);
        titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        titleArrow = (ImageView) rootView.findViewById(R.id.ivArrow);
        favoriteButton = (ImageView) rootView.findViewById(R.id.ibFavorite);
        shareButton = (ImageView) rootView.findViewById(R.id.ibShare);
        filterButton = (Button) rootView.findViewById(R.id.btFilter);
        filterPanel = (RelativeLayout) rootView.findViewById(R.id.rlFilterPanel);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.sslMain);
        scrollView = (ScrollView) rootView.findViewById(R.id.svMainContainer);
        brandLogoImage = (YohobuyImageView) rootView.findViewById(R.id.ivBrandLogo);
        brandLogoImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        brandIntroText = (TextView) rootView.findViewById(R.id.tvBrandIntro);
        bannerImage = (YohobuyImageView) rootView.findViewById(R.id.ivBanner);
        bannerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.llCouponSingle);
        couponBackgroundLayout = (LinearLayout) rootView.findViewById(R.id.llCouponBackground);
        couponMoneyText = (TextView) rootView.findViewById(R.id.tvCouponMoney);
        couponNameText = (TextView) rootView.findViewById(R.id.tvCouponName);
        couponStatusLayout = (RelativeLayout) rootView.findViewById(R.id.rlCouponStatus);
        couponStatusText = (TextView) rootView.findViewById(R.id.tvCouponStatus);
        couponRecyclerView = (AutoAdjustRecylerView) rootView.findViewById(R.id.rvCouponGroup);
        sortTabLayout = (TabLayout) rootView.findViewById(R.id.tlTabBar);
        contentPager = (MyViewPager) rootView.findViewById(R.id.vpContent);
        // With four pages, a limit of 3 keeps every tab's fragment alive while swiping.
        contentPager.setOffscreenPageLimit(3);
        cartEntry = rootView.findViewById(R.id.ivCart);
        cartBadge = (TextView) rootView.findViewById(R.id.tvCartCount);
        // Shows the activity's brandName before the detail loads. onResultSuccess later replaces
        // that activity field with the server's name.
        titleText.setText(((BrandDetailListActivity) getActivity()).brandName);
        // Registers the scroll view as the content that statusLayout's showContent reveals.
        statusLayout.setContentView(scrollView);
        applyHeaderBackground();
        setupTabs();
        // The instanceof check comes first, so the cast runs only for the expected host.
        hasBrandId = getActivity() instanceof BrandDetailListActivity
                && !TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).brandId);
        hideShareAndFavoriteIfNoBrand();
        // The sort popup views are found here so that bindListeners, which runs next, can attach
        // clicks to them.
        sortPopupLayout = (RelativeLayout) rootView.findViewById(R.id.rl_sort_list);
        defaultSortItem = (RelativeLayout) rootView.findViewById(R.id.rl_defaultSort);
        hotSortItem = (RelativeLayout) rootView.findViewById(R.id.rl_hotSort);
        defaultSortText = (TextView) rootView.findViewById(R.id.tv_defaultSort);
        hotSortText = (TextView) rootView.findViewById(R.id.tv_hotSort);
        defaultSortArrow = (ImageView) rootView.findViewById(R.id.iv_defaultSort);
        hotSortArrow = (ImageView) rootView.findViewById(R.id.iv_hotSort);
    }

    private void hideShareAndFavoriteIfNoBrand() {
        // Without a brand id, share and favorite are hidden and made unclickable.
        if (!hasBrandId) {
            favoriteButton.setVisibility(View.INVISIBLE);
            favoriteButton.setClickable(false);
            shareButton.setVisibility(View.INVISIBLE);
            shareButton.setClickable(false);
        }
    }

    /**
     * Tab order sets the meaning of each position across the class: 0 default, 1 new, 2 price, 3
     * discount. The tab listener switches and BRAND_ARROW handling rely on these positions.
     */
    private void setupTabs() {
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), context);
        pagerAdapter.addTab(new BrandTabFragment(), getString(R.string.tab_default), "default");
        pagerAdapter.addTab(new BrandTabFragment(), getString(R.string.sort_new), "new");
        pagerAdapter.addTab(new BrandTabFragment(), getString(R.string.tab_price), "price");
        pagerAdapter.addTab(new BrandTabFragment(), getString(R.string.tab_discount), "discount");
        contentPager.setAdapter(pagerAdapter);
        // Linking after setAdapter lets the TabLayout create one tab per page, titled from
        // getPageTitle.
        sortTabLayout.setupWithViewPager(contentPager);
    }

    /**
     * Attaches every click and paging listener. It must run after initViews, including the sort
     * popup views found at its end.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG",
                        new Object[]{"BR_ID", StringUtil.parseInt(((BrandDetailListActivity) getActivity()).brandId, 1)});
                // slidingMenu must have been set through setSlidingMenu before this click, or this
                // line throws NullPointerException.
                slidingMenu.toggle();
                // Opening the filter menu also closes the default tab's sort popup.
                sortPopupLayout.setVisibility(View.GONE);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareBrand();
            }
        });

        // The title and the arrow both toggle the filter panel; only the title click is tracked.
        titleText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_BR_INF",
                        new Object[]{"BR_ID", ((BrandDetailListActivity) getActivity()).brandId});
                toggleFilterPanel();
            }
        });

        titleArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Guests are sent to login, and onResume applies the favorite afterwards.
                if (!AppConfig.isLoggedIn()) {
                    pendingFavoriteLogin = true;
                    startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
                } else {
                    if (favoriteAnim == null) {
                        favoriteAnim = AnimationUtils.loadAnimation(context, R.anim.favorite_feedback);
                    }
                    // The icon and the flag change before the server answers. A failed request
                    // only shows the server message and leaves the new state in place.
                    if (favorited) {
                        showToastRes(R.string.hint_unfavorite_success);
                        favoriteButton.setImageResource(R.drawable.nav_icon_favourite);
                        favorited = false;
                        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_BR_FAV",
                                new Object[]{"BR_ID", StringUtil.parseInt(((BrandDetailListActivity) getActivity()).brandId, 1),
                                        "SHOP_ID", ((BrandDetailListActivity) getActivity()).shopId,
                                        "COL_TYPE", 2});
                    } else {
                        showToastRes(R.string.hint_favorite_success);
                        favoriteButton.setImageResource(R.drawable.nav_icon_favourited);
                        favorited = true;
                        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_BR_FAV",
                                new Object[]{"BR_ID", StringUtil.parseInt(((BrandDetailListActivity) getActivity()).brandId, 1),
                                        "COL_TYPE", 1});
                    }
                    favoriteButton.startAnimation(favoriteAnim);
                    // Sends the state just set, so a tap that turned the flag true sends a
                    // favorite request.
                    setFavoriteRemote(favorited);
                }
            }
        });

        // Tapping the failure view shows loading and repeats the detail request.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                statusLayout.showLoading();
                requestBrandDetail();
            }
        });

        cartEntry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EventTracker.reportEvent(getActivity(), "YB_FUNC_SC_DRIFT");
                // Mode flag N opens ShoppingcartActivity; any other flag opens
                // ShoppingcartActivityOld.
                Intent intent = AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N") ?
                        new Intent(getActivity(), ShoppingcartActivity.class) :
                        new Intent(getActivity(), ShoppingcartActivityOld.class);
                startActivity(intent);
            }
        });

        sortTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // Marks the next reselect callback to be ignored.
                suppressReselect = true;
                int position = tab.getPosition();
                contentPager.setCurrentItem(position);
                // Tabs 0 and 1 show their plain titles, while 2 and 3 show an up or down arrow
                // from the current direction flag. For example, price with priceAscending false
                // shows brand_arrowdown.
                switch (position) {
                    case 0:
                        tab.setText(pagerAdapter.getPageTitle(position));
                        break;
                    case 1:
                        tab.setText(pagerAdapter.getPageTitle(position));
                        break;
                    case 2:
                        tab.setText(pagerAdapter.getTitleWithIcon(position, priceAscending ? R.drawable.brand_arrowup : R.drawable.brand_arrowdown));
                        break;
                    case 3:
                        tab.setText(pagerAdapter.getTitleWithIcon(position, discountAscending ? R.drawable.brand_arrowup : R.drawable.brand_arrowdown));
                        break;
                }
                // CAT_NUM is one-based, so the discount tab reports 4. CAT_NAM is the current
                // entry of tabTitles, which setTabTitle may have replaced.
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_SORT",
                        new Object[]{"CAT_NUM", position + 1, "CAT_NAM", tabTitles.get(position)});
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The default tab shows the brand_arrowoff icon when it is left; the others go
                // back to getPageTitle.
                int position = tab.getPosition();
                if (position == 0) {
                    tab.setText(pagerAdapter.getTitleWithIcon(position, R.drawable.brand_arrowoff));
                } else {
                    tab.setText(pagerAdapter.getPageTitle(position));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The first reselect after a selection only clears the flag.
                if (suppressReselect) {
                    suppressReselect = false;
                } else {
                    final int position = tab.getPosition();
                    // Reselecting price or discount gives that tab's fragment a new filter tag,
                    // chosen from the current direction flag. The flag itself changes only through
                    // BRAND_ARROW events.
                    if (position == 2) {
                        ((BrandTabFragment) tabFragments.get(position)).setFilterTag(priceAscending ? "s_p_desc" : "s_p_asc");
                    } else if (position == 3) {
                        ((BrandTabFragment) tabFragments.get(position)).setFilterTag(discountAscending ? "p_d_desc" : "p_d_asc");
                    }
                    if (position == 0){// 再次点击默认标签时切换排序弹层
                        if (sortPopupLayout.getVisibility() == View.VISIBLE){
                            sortPopupLayout.setVisibility(View.GONE);
                        } else {
                            sortPopupLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_SORT",
                            new Object[]{"CAT_NUM", position + 1, "CAT_NAM", tabTitles.get(position)});
                }
            }
        });

        couponLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The single-coupon view always claims coupon 0, since showCoupons shows it only
                // when exactly one coupon exists.
                receiveCoupon(0);
            }
        });

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator in step with the swipe and calls
                // ExposureManager.exposeView on every scroll step.
                sortTabLayout.setScrollPosition(position, positionOffset, true);
                ExposureManager.exposeView();
            }

            public void onPageSelected(int position) {
                // Changing page hides the sort popup, which belongs to the default tab.
                sortPopupLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sortPopupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the popup backdrop closes it.
                sortPopupLayout.setVisibility(View.GONE);
            }
        });
        defaultSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupLayout.setVisibility(View.GONE);
                // Acts only when the default tab's fragment carries a non-empty filter tag. It
                // restores the tab_default title and the default item's highlight, then clears the
                // tag.
                if (!TextUtils.isEmpty(((BrandTabFragment)pagerAdapter.getItem(0)).getFilterTag())){
                    pagerAdapter.setTabTitle(0,getString(R.string.tab_default));
                    sortTabLayout.getTabAt(0).setText(pagerAdapter.getTitleWithIcon(0, R.drawable.brand_tab_hot));
                    defaultSortText.setTextColor(getResources().getColor(R.color.common_orange_color));
                    defaultSortArrow.setVisibility(View.VISIBLE);
                    hotSortText.setTextColor(getResources().getColor(R.color.common_light_black_2));
                    hotSortArrow.setVisibility(View.INVISIBLE);
                    ((BrandTabFragment)pagerAdapter.getItem(0)).setFilterTag("");
                }
            }
        });
        hotSortItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPopupLayout.setVisibility(View.GONE);
                // Does nothing when the tag is already h_v_desc, so repeat taps send no analytics
                // event and leave the title alone.
                if (!"h_v_desc".equals(((BrandTabFragment)pagerAdapter.getItem(0)).getFilterTag())){
                    EventTracker.reportEventWithParams(getActivity(),"YB_GOODS_LIST_HOT_TAB_C",
                            new Object[]{"TYPE_ID", 5});
                    pagerAdapter.setTabTitle(0, getString(R.string.tab_hot));
                    sortTabLayout.getTabAt(0).setText(pagerAdapter.getTitleWithIcon(0, R.drawable.brand_tab_hot));
                    defaultSortText.setTextColor(getResources().getColor(R.color.common_light_black_2));
                    defaultSortArrow.setVisibility(View.INVISIBLE);
                    hotSortText.setTextColor(getResources().getColor(R.color.common_orange_color));
                    hotSortArrow.setVisibility(View.VISIBLE);
                    ((BrandTabFragment)pagerAdapter.getItem(0)).setFilterTag("h_v_desc");
                }
            }
        });
    }
    private RelativeLayout sortPopupLayout;//排序开关
    private RelativeLayout defaultSortItem;//默认排序
    private RelativeLayout hotSortItem;//热销排序
    private TextView defaultSortText;
    private TextView hotSortText;
    private ImageView defaultSortArrow;
    private ImageView hotSortArrow;

    /**
     * Registration follows the start of the request; onEventMainThread receives events only after
     * this point.
     */
    private void loadData() {
        requestBrandDetail();
        EventBus.getDefault().register(this);
    }

    /**
     * Needs brandInfo to be loaded. The first share downloads the logo, and later ones reuse the
     * local file.
     */
    private void shareBrand() {
        if (!shareImageReady) {
            // Without a logo URL no image can be prepared, so a network error toast is shown and
            // no dialog opens.
            if (!TextUtils.isEmpty(brandInfo.getBrand_ico())) {
                // The logo is requested at half the screen width on both sides, the same size the
                // header logo uses; a 1080-pixel screen asks for 540 by 540.
                new ShareImageTask().execute(new String[]{
                        ImageUrlUtil.getImageUrl(
                                brandInfo.getBrand_ico(),
                                YohoBuyApplicationLike.SCREEN_W / 2,
                                YohoBuyApplicationLike.SCREEN_W / 2
                        )
                });
            } else {
                showToastRes(R.string.network_error);
            }
        } else {
            Logger.d("dev", "BrandDetail shareInfo.getShareImagUrl:" + shareInfo.getData().getLocalImgUrl());
            ShareUtil.showShareDialog(context, shareInfo, shareListener);
        }
    }

    /**
     * The arrow icon tracks the panel: ic_angle_up while it is open, ic_angle_down while it is
     * closed.
     */
    public void toggleFilterPanel() {
        // Both animations are loaded together on first use, so checking one of them is enough.
        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(context, R.anim.left_menu_slide_in);
            slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.left_menu_slide_out);
        }
        if (filterPanel.getVisibility() == View.GONE) {
            titleText.setText(((BrandDetailListActivity) getActivity()).brandName);
            titleArrow.setImageResource(R.drawable.ic_angle_up);
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(slideInAnim);
        } else {
            titleText.setText(((BrandDetailListActivity) getActivity()).brandName);
            titleArrow.setImageResource(R.drawable.ic_angle_down);
            filterPanel.startAnimation(slideOutAnim);
            // The panel becomes GONE only when the slide-out ends, so it stays drawn while it
            // animates. The scroll view is then reset to the top.
            slideOutAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    filterPanel.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Fetches the brand detail in the background. On success it fills the header, favorite state,
     * logo, intro, share data and coupons.
     */
    private void requestBrandDetail() {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        ApiResult resultData = null;
                        // Skips the call while the activity is finishing. A thrown exception also
                        // leaves the result null.
                        if (activity != null && !activity.isFinishing() && getActivity() != null && !TextUtils.isEmpty("" + ((BrandDetailListActivity) getActivity()).brandId)) {
                            try {
                                resultData = ApiServiceFactory.getUserApi().getBrandDetail("" + ((BrandDetailListActivity)
                                        getActivity()).brandId, "aFP_BrandProList");
                            } catch (Exception ex) {

                            }
                        }
                        return resultData;
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        ApiResult data = (ApiResult) o;
                        // Content is shown only when the body parses into a BrandDetail; otherwise
                        // the failure view is shown.
                        if (!activity.isFinishing() && data != null && !TextUtils.isEmpty(data.getmData())) {
                            brandInfo = parseBrandInfo(data);
                            if (brandInfo != null && getActivity() != null) {
                                statusLayout.showContent();
                                // The share button appears only with a brand id, the case in
                                // which hideShareAndFavoriteIfNoBrand leaves it.
                                if (hasBrandId) {
                                    shareButton.setVisibility(View.VISIBLE);
                                }
                                buildShareInfo();
                                ((BrandDetailListActivity) getActivity()).brandName = brandInfo.getBrand_name();
                                // Only Y counts as favorited; any other value, null included,
                                // shows the empty icon.
                                if ("Y".equals(brandInfo.getIs_favorite())) {
                                    favoriteButton.setImageResource(R.drawable.nav_icon_favourited);
                                    favorited = true;
                                } else {
                                    favoriteButton.setImageResource(R.drawable.nav_icon_favourite);
                                    favorited = false;
                                }
                                brandLogoImage.setImageUrl(ImageUrlUtil.getImageUrl(
                                        brandInfo.getBrand_ico(),
                                        YohoBuyApplicationLike.SCREEN_W / 2,
                                        YohoBuyApplicationLike.SCREEN_W / 2
                                ));
                                brandIntroText.setText(brandInfo.getBrand_intro());
                                // The server's name fills the title only when the activity gave
                                // none.
                                if (TextUtils.isEmpty(titleText.getText()) &&
                                        !TextUtils.isEmpty(brandInfo.getBrand_name())) {
                                    titleText.setText(brandInfo.getBrand_name());
                                }
                                // Coupons come last; with pendingCouponRetry set, this step may
                                // start a claim.
                                showCoupons(brandInfo);
                            } else if (brandInfo == null) {
                                statusLayout.showFailure();
                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        ApiResult data = (ApiResult) o;
                        if (data != null) {
                            showToast(data.getMessage());
                        }
                        // A failed request shows the server message if there is one, then the
                        // failure view with its retry tap.
                        statusLayout.showFailure();
                    }

                    @Override
                    public void onResultExcepiton() {
                        // An exception here only produces a toast and leaves the status layout as
                        // it was.
                        try {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showToast(getResources().getString(R.string.exception));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build()
                .executeOnPool();
    }

    /**
     * Exactly one coupon uses the fixed single-coupon view, two or more use the horizontal list,
     * and zero hides both. A null list leaves visibility unchanged.
     */
    private void showCoupons(BrandDetail brandDetail) {
        coupons = brandDetail.getCoupons();
        if (coupons != null) {
            if (coupons.size() == 1) {
                bindCoupon(coupons.get(0));
                couponLayout.setVisibility(View.VISIBLE);
                couponRecyclerView.setVisibility(View.GONE);
            } else if (coupons.size() > 1) {
                initCouponList();
                couponLayout.setVisibility(View.GONE);
                couponRecyclerView.setVisibility(View.VISIBLE);
            } else {
                couponLayout.setVisibility(View.GONE);
                couponRecyclerView.setVisibility(View.GONE);
            }
        }
        // The retry runs only when a CouponAdapter exists, which initCouponList creates for two or
        // more coupons. It hands the adapter the fresh list, claims the first coupon whose id
        // equals pendingCouponId and clears the flag. With a single coupon the adapter stays null
        // and the flag stays set.
        if (pendingCouponRetry && couponAdapter != null) {
            couponAdapter.setCoupons(coupons);
            for (int i = 0; coupons != null && i < coupons.size(); i++) {
                if (pendingCouponId == coupons.get(i).getCoupon_id()) {
                    receiveCoupon(i);
                    break;
                }
            }
            pendingCouponRetry = false;
        }
    }

    /**
     * Returns null when the body is not a JSON object or BrandDetail construction throws; the
     * exception is swallowed.
     */
    private BrandDetail parseBrandInfo(ApiResult apiResult) {
        ResultInfo result = new ResultInfo();
        BrandDetail brandDetail = null;
        try {
            JSONObject json = new JSONObject(apiResult.getmData());
            if (json != null) {
                brandDetail = new BrandDetail(json);
                result.setInfo(brandDetail);
            }
        } catch (Exception e) {
        }
        // The wrapper is filled but not returned; the caller checks only the returned BrandDetail,
        // which is null when parsing fails.
        result.setSuccess(true);
        result.setFailInfo(apiResult.getMessage());
        return brandDetail;
    }

    /**
     * Requires brandInfo. It builds the share entity from a brand URL made with brand_domain, a
     * signed text from ShareUtil, and a go.brand QR action that carries the brand id.
     */
    private void buildShareInfo() {
        shareInfo = new ShareEntity();
        ShareEntity.ShareContent shareContent = new ShareEntity.ShareContent();
        shareContent.setType(AppConfig.ShareType.ALL);
        shareContent.setTitle(getResources().getString(R.string.hint_share_popup));
        shareContent.setImg(ImageUrlUtil.getImageUrl(
                brandInfo.getBrand_ico(),
                YohoBuyApplicationLike.SCREEN_W / 2,
                YohoBuyApplicationLike.SCREEN_W / 2
        ));
        // brand_domain fills the first host segment of the URL template.
        String shareUrl = String.format("https://%1$s.m.brandshop.example", brandInfo.getBrand_domain()).toString();
        shareContent.setUrl(shareUrl);
        shareContent.setShort_title(brandInfo.getBrand_name());
        String brandId = brandInfo.getBrand_id();
        // The signed text is built from the prefix b and the brand id.
        String signStr = ShareUtil.buildSignedText("b", brandId, context);
        shareContent.setFashionCode(signStr);
        QrCodeAction action = new QrCodeAction();
        QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
        action.setAction("go.brand");
        params.setBrand_id(brandId);
        action.setParams(params);
        shareContent.setInfo(action);
        shareInfo.setData(shareContent);
    }

    /**
     * Sends the state passed in. Both id arguments are the brandId as a string, and the type is
     * brand.
     */
    private void setFavoriteRemote(final boolean isFavorite) {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        ApiResult result = null;
                        if (activity != null && !activity.isFinishing() && getActivity() != null && !TextUtils.isEmpty(((BrandDetailListActivity) getActivity()).brandId)) {
                            try {
                                result = ApiServiceFactory.getUserApi().setFavorite(
                                        "" + ((BrandDetailListActivity) getActivity()).brandId,
                                        "" + ((BrandDetailListActivity) getActivity()).brandId,
                                        "brand",
                                        isFavorite, "aFP_Category");
                            } catch (Exception e) {
                            }
                        }
                        return result;
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        if (!activity.isFinishing()) {
                            // On success, listeners of mine.info.num are notified and the string
                            // favbrand is posted on EventBus.
                            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
                            EventBus.getDefault().post("favbrand");
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        // A failure only shows the server message; the local icon and flag are not
                        // reverted.
                        ApiResult resultInfo = (ApiResult) o;
                        if (resultInfo != null) {
                            showToast(resultInfo.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        try {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                showToast(getResources().getString(R.string.exception));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).build().executeOnPool();
    }

    /**
     * position indexes coupons. A guest's tap stores the coupon id and opens login, and the claim
     * resumes through onResume and showCoupons.
     */
    private void receiveCoupon(final int position) {
        if (!AppConfig.isLoggedIn()) {
            pendingCouponLogin = true;
            pendingCouponId = coupons.get(position).getCoupon_id();
            startActivity(new Intent(getActivity(), LoginAndRegisterActivity.class));
        } else {
            // Status 3 shows have_used_coupon and status 2 shows coupon_expired. Any other status
            // sends the claim request.
            int status = coupons.get(position).getStatus();
            if (status == 3) {
                showToast(getString(R.string.have_used_coupon));
            } else if (status == 2) {
                showToast(getString(R.string.coupon_expired));
            } else {
                new HttpStateTask.Builder(getActivity())
                        .setListener(new AbstractTaskCallback() {
                            @Override
                            public Object onInBackground(Object[] params) {
                                ApiResult result = null;
                                try {
                                    // The coupon is read by position when the task runs, from the
                                    // coupons field as it is at that moment.
                                    result = ApiServiceFactory.getUserApi().obtainCoupon(String.valueOf(coupons.get(position).getCoupon_id()),
                                            "aFP_BrandProList");
                                } catch (Exception e) {
                                }
                                return result;
                            }

                            @Override
                            public void onResultSuccess(Object o) {
                                // The bounds check drops results whose position no longer fits the
                                // list. For example, after onDestroyView empties coupons, position
                                // 0 is not below size 0, so the success is ignored.
                                if (coupons != null && position < coupons.size()) {
                                    showToast(getString(R.string.coupons_get_success));
                                    // Setting status 3 makes another tap show have_used_coupon
                                    // instead of requesting again. The single view shows the
                                    // type-3 title, and the list marks the row through the
                                    // adapter.
                                    coupons.get(position).setStatus(3);
                                    if (coupons.size() == 1) {
                                        couponStatusText.setText(Utils.getTitleForType(3));
                                    } else if (coupons.size() > 1) {
                                        couponAdapter.markItemUsed(position);
                                    }
                                }
                            }

                            @Override
                            public void onResultFail(Object o) {
                                ApiResult resultInfo = (ApiResult) o;
                                if (resultInfo != null) {
                                    showToast(resultInfo.getMessage());
                                }
                            }

                            @Override
                            public void onResultNoData(Object o) {
                                // A no-data result shows the server message after the base
                                // handling.
                                super.onResultNoData(o);
                                ApiResult resultInfo = (ApiResult) o;
                                if (resultInfo != null) {
                                    showToast(resultInfo.getMessage());
                                }
                            }
                        }).build().executeOnPool();
            }
        }
    }

    /**
     * Starts two requests in parallel: the account count and the local count keyed by the shopping
     * key. Each sets its own flag, and refreshCartBadge shows the sum once both are set.
     */
    private void loadCartCount() {
        // The flags are reset first so that a refresh waits for both new answers.
        cartLocalLoaded = false;
        cartRemoteLoaded = false;

        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        ApiResult result = null;
                        try {
                            result = ApiServiceFactory.getAddressApi().getCartCount(null, AppConfig
                                    .getShoppingKey(context.getApplicationContext()), "aFP_BrandProList");
                        } catch (Exception e) {

                        }
                        return result;
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        // A result that arrives after the activity finishes is dropped without
                        // setting the flag.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        cartRemoteLoaded = true;
                        // A success without data sets the flag but does not call refreshCartBadge.
                        if (o != null) {
                            CartCountResponse countRes = (CartCountResponse) o;
                            if (countRes.getData() != null) {
                                remoteCartCount = countRes.getData().getCart_goods_count();
                                refreshCartBadge();
                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        // Failure, no data and exception still count as answered, so the badge can
                        // show the total once the other side answers.
                        cartRemoteLoaded = true;
                        refreshCartBadge();
                    }

                    @Override
                    public void onResultNoData(Object o) {
                        cartRemoteLoaded = true;
                        refreshCartBadge();
                    }

                    @Override
                    public void onResultExcepiton() {
                        cartRemoteLoaded = true;
                        refreshCartBadge();
                    }
                }).build().executeOnPool();

        // The local count request sends only the shopping key.
        new HttpStateTask.Builder(context)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        ApiResult result = null;
                        try {
                            result = ApiServiceFactory.getAddressApi().getLocalCartCount(AppConfig.getShoppingKey(context),
                                    "aFP_BrandProList");
                        } catch (Exception e) {

                        }
                        return result;
                    }

                    @Override
                    public void onResultSuccess(Object o) {
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                        cartLocalLoaded = true;
                        if (o != null) {
                            CartCountResponse countRes = (CartCountResponse) o;
                            if (countRes.getData() != null) {
                                localCartCount = countRes.getData().getCart_goods_count();
                                refreshCartBadge();
                            }
                        }
                    }

                    @Override
                    public void onResultFail(Object o) {
                        cartLocalLoaded = true;
                        refreshCartBadge();
                    }

                    @Override
                    public void onResultNoData(Object o) {
                        cartLocalLoaded = true;
                        refreshCartBadge();
                    }

                    @Override
                    public void onResultExcepiton() {
                        cartLocalLoaded = true;
                        refreshCartBadge();
                    }
                }).build().executeOnPool();
    }

    /**
     * Updates the badge only when both requests have answered, then resets the flags. A side that
     * did not succeed adds the count it last stored, which is zero before any success. For
     * example, remote 3 and local 2 show 5.
     */
    private void refreshCartBadge() {
        if (cartLocalLoaded && cartRemoteLoaded) {
            cartLocalLoaded = false;
            cartRemoteLoaded = false;
            int totalCount = remoteCartCount + localCartCount;
            updateCartBadge(totalCount);
        }
    }

    /**
     * Zero hides the badge, 1 to 99 show the number, and 100 or more show an ellipsis. For
     * example, 37 shows 37 and 120 shows the dots.
     */
    private void updateCartBadge(int cartCount) {
        if (cartCount == 0) {
            if (cartBadge.getVisibility() != View.GONE) {
                cartBadge.setVisibility(View.GONE);
            }
        } else {
            if (cartBadge.getVisibility() != View.VISIBLE) {
                cartBadge.setVisibility(View.VISIBLE);
            }
            if (cartCount < 100) {
                cartBadge.setText(cartCount + "");
            } else {
                cartBadge.setText("...");
            }
        }
    }

    /**
     * The money string is parsed as a float and truncated, so 20.5 shows 20. An unparseable value
     * throws NumberFormatException.
     */
    private void bindCoupon(CouponList.Coupon coupon) {
        couponMoneyText.setText(((int) Float.parseFloat(coupon.getMoney())) + "");
        couponNameText.setText(coupon.getCoupon_name());
        int status = coupon.getStatus();
        couponStatusText.setText(Utils.getTitleForType(status));
        // Only status 2 swaps in the gift_coupon and coupon_decoration backgrounds; other statuses
        // keep the layout's backgrounds.
        if (status == 2) {
            couponBackgroundLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.gift_coupon));
            couponStatusLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.coupon_decoration));
        }
    }

    /**
     * Builds the horizontal list and its adapter once. Later calls find the adapter already set
     * and do nothing, so a new coupon list reaches the adapter only through setCoupons.
     */
    private void initCouponList() {
        if (couponRecyclerView.getAdapter() == null) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            couponRecyclerView.setLayoutManager(manager);
            couponRecyclerView.setNestedScrollingEnabled(false);
            couponAdapter = new CouponAdapter(activity, coupons);
            couponAdapter.setOnCouponClickListener(new CouponAdapter.OnCouponClickListener() {
                @Override
                public void onCouponClick(int position) {
                    // A click in the list claims the coupon at that position of coupons.
                    receiveCoupon(position);
                }
            });
            couponRecyclerView.setAdapter(couponAdapter);
        }
    }

    /**
     * Called from initViews; sets the header background to the resource that
     * Utils.getChannelIconRes returns.
     */
    public void applyHeaderBackground() {
        headerView.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Must be called before the filter button is tapped, because that button toggles the menu
     * stored here.
     */
    public void setSlidingMenu(SlidingMenu leftFragment) {
        slidingMenu = leftFragment;
    }

    /**
     * Serves pages and titles from the enclosing fragment's tabFragments and tabTitles, so the
     * adapter holds no tab data of its own.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {
        private Context context;

        public TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, which is how getItem(0) elsewhere reaches the default
            // tab's fragment to read or set its filter tag.
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }

        public void addTab(BrandTabFragment fragment, CharSequence title, String sortType) {
            // The sort type is set before the fragment joins the list.
            fragment.setSortType(sortType);
            tabFragments.add(fragment);
            tabTitles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            SpannableString formatted;
            // Position 1 gets the same two trailing spaces but no icon.
            if (position == 1) {
                formatted = new SpannableString(tabTitles.get(position) + "  ");
            } else {
                Drawable drawable = context.getResources().getDrawable(tabIconResIds[position]);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                formatted = new SpannableString(tabTitles.get(position) + "  ");
                // The icon replaces the second trailing space. For a four-letter title the text
                // has length 6, and the span covers index 5 to 6.
                formatted.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return formatted;
        }

        /**
         * Same layout as getPageTitle but with any drawable. It draws the direction arrows, the
         * arrow-off icon and the hot icon.
         */
        public CharSequence getTitleWithIcon(int position, int resId) {
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            SpannableString formatted = new SpannableString(tabTitles.get(position) + "  ");
            formatted.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), tabTitles.get(position).length() + 1, tabTitles.get(position).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return formatted;
        }

        /**
         * Replaces the title at a position in place and ignores positions outside the list. Tabs
         * are not redrawn here, so callers set the tab text themselves.
         */
        public void setTabTitle(int position,CharSequence charSequence){
            if (position >= 0 && position < tabTitles.size()){
                tabTitles.remove(position);
                tabTitles.add(position, charSequence);
            }
        }
    }

}
