/*
 * Shows a two-tab goods list for the global shop. The first tab is sorted by "s_t_desc" and the
 * second by price, and each tab is a GlobalGoodsTabFragment. onCreateView finds the views, builds
 * the pager and reads the intent extras, which set the title and decide whether brand info is
 * loaded or a header is added; after that it wires the listeners. The price sort direction can
 * only be flipped once the pager has been on the price page for a second, which sortReady and
 * delayHandler track. On each resume two cart-count requests run in parallel, and the badge shows
 * their sum once both have reported back.
 */
package com.prirator.globalshop.category.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CartCountResponse;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.BrandInfo;
import unnamed.GoodsPagerAdapter;
import unnamed.HttpStateTask;
import unnamed.EventTracker;

public class GlobalGoodsListLeftFragment extends BaseFragment {
    private View backgroundView;
    private ImageButton backButton;
    private TextView titleView;
    private ImageView expandIcon;
    private ImageView sideIcon;
    private ImageView headerIcon;
    private Button brandSwitchButton;
    public RelativeLayout filterPanel;
    private StatusSwitchLayout statusLayout;
    private ScrollView scrollView;
    private YohobuyImageView brandLogoView;
    private TextView brandDescView;
    public FrameLayout headerContainer;
    private RadioGroup tabGroup;
    private RadioButton defaultSortRadio; // 综合排序
    private RadioButton priceSortRadio; // 在线价排序
    private IndexViewPager contentPager;
    /**
     * Doubles as the price sort state: show_order_default means the price tab has not been chosen
     * yet, while show_order_asc and show_order_desc match the sort keys "s_p_asc" and "s_p_desc".
     */
    private int currentSortIcon = 0; // 当前价格的排序图标
    /**
     * Set to true only by delayHandler, and cleared whenever the pager reports a scroll position
     * of 0.
     */
    private boolean sortReady = false;
    /**
     * Reset at the start of each loadCartCount and set by its request on success, failure, no data
     * or exception, so the badge waits for both requests.
     */
    private boolean oldCartLoaded;
    private boolean newCartLoaded;
    /**
     * Keep the last successful value; a failed request leaves the previous count in place for the
     * sum.
     */
    private int oldCartCount;
    private int newCartCount;
    private View cartLayout;
    private TextView cartCountView;

    /**
     * Loaded lazily on the first toggleFilterPanel call and reused afterwards.
     */
    private Animation inAnimation;
    private Animation outAnimation;

    // 滑动菜单
    private SlidingMenu slidingMenu;

    private String sortName;

    private String brandName;

    private String brandId;

    private String fromChannel;

    /**
     * Set by readIntentParams when fromChannel is neither "fromCategory" nor "fromBrand";
     * setupViewPager then adds the header view.
     */
    private boolean showHeaderView = false;

    private BrandInfo brandInfo;

    private GlobalGoodsTabFragment newestTabFragment;

    private GlobalGoodsTabFragment priceTabFragment;

    /**
     * Must be set before the brand switch button is tapped, because its click handler calls toggle
     * on this menu without a null check.
     */
    public void setSlidingMenu(SlidingMenu crossover) {
        slidingMenu = crossover;
    }

    // 滑到价格页1秒后才响应价格排序点击
    private Handler delayHandler = new Handler() {

        // Any message marks the price tab ready; the pager listener queues messages with what 0
        // and removes them when it is back on page 0.
        @Override
        public void handleMessage(Message msg) {
            sortReady = true;
        };

    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_goods_list_main, container, false);
        // Order matters: initViews creates both tab fragments that setupViewPager adds to the
        // adapter, and setupViewPager reads the intent into views before bindListeners wires them.
        initViews();
        setupViewPager();
        bindListeners();

        return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
		// The cart count is fetched only for a logged-in user or when a shopping key is stored.
		if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(getActivity().getApplicationContext()) != null) {
			// 获取购物车商品数
			loadCartCount();
		}
    }
    
    private void initViews() {
        // Pads the bottom of the root view by the navigation bar height whenever DensityUtil
        // reports more than 20.
        if(DensityUtil.getNavigationBarHeight(getActivity()) > 20){
        	rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity()));
        }
        backgroundView = rootView.findViewById(R.id.goods_detail_title_bg);
        backButton = (ImageButton) rootView.findViewById(R.id.back_btn);
        titleView = (TextView) rootView.findViewById(R.id.title_view);

        expandIcon = (ImageView) rootView.findViewById(R.id.expand_icon);
        sideIcon = (ImageView) rootView.findViewById(R.id.side_icon);
        headerIcon = (ImageView) rootView.findViewById(R.id.header_icon);
        brandSwitchButton = (Button) rootView.findViewById(R.id.btn_top);
        filterPanel = (RelativeLayout) rootView.findViewById(R.id.fl_filter_panel);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
        brandLogoView = (YohobuyImageView) rootView.findViewById(R.id.brand_logo_img);
        brandLogoView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        brandDescView = (TextView) rootView.findViewById(R.id.brand_info_icon);

        headerContainer = (FrameLayout) findView(R.id.header_container);
        tabGroup = (RadioGroup) findView(R.id.rdg_tabs);
        defaultSortRadio = (RadioButton) findView(R.id.rb_default_sort);
        priceSortRadio = (RadioButton) findView(R.id.rb_price_sort);
        contentPager = (IndexViewPager) findView(R.id.pager_content);
        // 购物车入口
        cartLayout = rootView.findViewById(R.id.rl_cart_layout);
        cartCountView = (TextView) rootView.findViewById(R.id.cart_badge);

        // The price radio starts with the neutral icon; a padding of -11 dp draws the icon closer
        // to the text.
        currentSortIcon = R.drawable.show_order_default;
        priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentSortIcon, 0);
        priceSortRadio.setCompoundDrawablePadding(DensityUtils.dp2px(context, -11.0F));

        newestTabFragment = new GlobalGoodsTabFragment();
        priceTabFragment = new GlobalGoodsTabFragment();
        // The price tab starts on ascending order, which matches the asc icon set when that tab is
        // first checked.
        newestTabFragment.setSortType("s_t_desc");
        priceTabFragment.setSortType("s_p_asc");
        // 设置背景图片
        updateBackground();
    }

    private View inflateHeaderView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.global_products_list_top_devlier, null);
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(newestTabFragment);
        fragments.add(priceTabFragment);
        GoodsPagerAdapter pagerAdapter = new GoodsPagerAdapter(getActivity().getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        contentPager.setCurrentItem(0, false);

        // Must run before the showHeaderView check below, since it is what sets that flag.
        readIntentParams();

        if (showHeaderView) {
            headerContainer.addView(inflateHeaderView());
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        brandSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported only when a brand id came in the intent, but the menu
                // toggles either way.
                if (brandId != null) {
                    EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG",
                            new Object[]{"BR_ID", brandId});
                }
                slidingMenu.toggle();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens the filter panel only for brand lists, because only the
                // "fromBrand" path sets brandName.
                if (!TextUtils.isEmpty(brandName)) {
                    toggleFilterPanel();
                }
            }
        });
        // 显示/隐藏filter panel
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPanel();
            }
        });

        // 品牌信息加载失败后点击重试
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading view again and repeats the brand request after the failure
                // view was tapped.
                statusLayout.showLoadingView();
                loadBrandInfo();
            }
        });

        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // arg0 is the leftmost visible page. While page 0 is still showing, readiness is
                // cleared and pending messages are dropped. Each scroll callback on page 1 queues
                // a message for 1000 ms later, so the first one to fire sets sortReady about a
                // second after reaching the price tab.
                if (arg0 == 0) {
                    sortReady = false;
                    delayHandler.removeMessages(0);
                } else {
                    delayHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });

        priceSortRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the tab is ready, a tap only goes through the RadioGroup listener to
                // select the tab; the direction is not flipped.
                if (sortReady) {
                    EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_SORT",
                            new Object[]{"CAT_NUM", 2,
                            "CAT_NAM", getString(R.string.str_product_price)});

                    // Example: the first tap on the price tab sets the asc icon through the check
                    // listener. A tap a second later switches to desc and reloads with "s_p_desc",
                    // and the next tap goes back to "s_p_asc". From the default icon, neither
                    // branch runs.
                    if (currentSortIcon == R.drawable.show_order_asc) { // 升序变降序
                        currentSortIcon = R.drawable.show_order_desc;
                        priceTabFragment.setSortType("s_p_desc");
                    } else if (currentSortIcon == R.drawable.show_order_desc) { // 降序变升序
                        currentSortIcon = R.drawable.show_order_asc;
                        priceTabFragment.setSortType("s_p_asc");
                    }

                    priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentSortIcon, 0);
                    priceTabFragment.reload();
                }
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching to the first tab shows the neutral icon but keeps currentSortIcon, so
                // returning to the price tab shows the direction chosen before.
                if (i == R.id.rb_default_sort) {
                    contentPager.setCurrentItem(0, false);
                    priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.show_order_default, 0);
                } else if (i == R.id.rb_price_sort) {
                    contentPager.setCurrentItem(1, false);
                    if (currentSortIcon == R.drawable.show_order_default) {
                        currentSortIcon = R.drawable.show_order_asc;
                    }
                    priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentSortIcon, 0);
                }
            }
        });

        // 购物车
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	EventTracker.reportEvent(getActivity(), "YB_GLOBAL_FUNC_SC_DRIFT");
            	Intent intent;
            	// The mode flag "N" opens the newer cart screen and any other value opens the
            	// older one; both get form flag 2.
            	if (AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag().equals("N"))
            	{
                    intent = new Intent(getActivity(), ShoppingcartActivity.class);
                    intent.putExtra(ShoppingcartActivity.formFlagKey, 2);
            	}
            	else
            	{
                    intent = new Intent(getActivity(), ShoppingcartActivityOld.class);
                    intent.putExtra(ShoppingcartActivityOld.formFlagKey, 2);
            	}
                startActivity(intent);
            }
        });
    }

    public void toggleFilterPanel() {
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(context, R.anim.category_panel_in_anim);
            outAnimation = AnimationUtils.loadAnimation(context, R.anim.category_panel_out_anim);
        }
        // When showing, the panel is made visible before its in-animation starts. When hiding, it
        // is set to GONE only in onAnimationEnd, and the scroll view is reset to the top so the
        // next opening starts there.
        if (filterPanel.getVisibility() == View.GONE) {
            expandIcon.setImageResource(R.drawable.ic_setting_selected);
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.startAnimation(inAnimation);
        } else {
            expandIcon.setImageResource(R.drawable.ic_setting);
            filterPanel.startAnimation(outAnimation);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    filterPanel.setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                }
            });
        }
    }

    private void loadBrandInfo() {
        // The request runs on the task pool and its outcome comes back through the callbacks
        // below; an exception shows the failure view, which can be tapped to retry.
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {

            @Override
            public void onResultSuccess(Object result) {
                ApiResult brandResult = (ApiResult) result;
                onBrandLoaded(brandResult);
            }

            @Override
            public void onResultFail(Object result) {
                ApiResult brandResult = (ApiResult) result;
                onBrandFailed(brandResult);
            }

            @Override
            public void onResultExcepiton() {
                statusLayout.showFailureView();
            }

            @Override
            public Object onInBackground(Object... params) {
                return fetchBrandInfo(params);
            }

            public ApiResult fetchBrandInfo(Object... params) {
                ApiResult result = null;
                // The request is made only while the fragment is attached to an activity;
                // otherwise null is returned.
                if (getActivity() != null && !TextUtils.isEmpty(brandId + ""))
                    result = ApiFactory.getGlobalApi()
                            .cancelOrder(brandId + "");
                return result;
            }

            public void onBrandLoaded(ApiResult result) {
                // Data is applied only if the activity is not finishing and the response has
                // non-empty data; if parsing gives null, the status layout stays as it was.
                if (!activity.isFinishing() && result != null && !TextUtils.isEmpty(result.getmData())) {
                    brandInfo = parseBrandInfo(result);
                    if (brandInfo != null && getActivity() != null) {
                        statusLayout.showContentView();
                        // The logo is requested as a square of half the screen width.
                        brandLogoView.setImageUrl(ImageUrlUtil.getImageUrl(brandInfo.getGlobalBrandLogo(), YohoBuyApplicationLike.SCREEN_W / 2,
                                YohoBuyApplicationLike.SCREEN_W / 2));
                        brandDescView.setText(brandInfo.getGlobalBrandDesc());
                        // A title already set from the intent's brandName takes precedence over
                        // the name from the server.
                        if(TextUtils.isEmpty(titleView.getText())
                                && !TextUtils.isEmpty(brandInfo.getGlobalBrandName()))
                            titleView.setText(brandInfo.getGlobalBrandName());
                    }
                }
            }

            public void onBrandFailed(ApiResult result) {
                // Shows the server message as a toast before switching to the failure view.
                showToast(result.getMessage());
                statusLayout.showFailureView();
            }

        }).build().executeOnPool();
    }

    /**
     * Returns null when the data cannot be parsed as a JSON object; the exception is swallowed.
     */
    private BrandInfo parseBrandInfo(ApiResult result) {
        ResultInfo<BrandInfo> res = new ResultInfo<>();
        BrandInfo brandInfo = null;
        try {
            JSONObject brandObj = new JSONObject(result.getmData());
            if (brandObj != null) {
                brandInfo = new BrandInfo(brandObj);
                res.setInfo(brandInfo);
            }
        } catch (Exception e) {

        }
        res.setSuccess(true);
        res.setFailInfo(result.getMessage());
        return brandInfo;
    }

    /**
     * 读取从前个页面跳转过来的参数
     */
    private void readIntentParams() {

        // fromChannel picks one of three paths: category, brand, or anything else (including a
        // missing extra), which adds the header view.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            fromChannel = intent.getStringExtra("fromChannel");
        }
        // 从分类跳转：仅显示分类名称
        if ("fromCategory".equals(fromChannel)) {
            // The category path reads only the sort name and does not request brand info.
            if (intent != null) {
                sortName = intent.getStringExtra("sort_name");
            }

        } else if ("fromBrand".equals(fromChannel)) {
            if (intent != null) {
                brandName = intent.getStringExtra("brandName");
                brandId = intent.getStringExtra("brandId");
            }
            loadBrandInfo();
        } else {
            showHeaderView = true;
        }

        // Only one of sortName and brandName is set per path. A category list hides the expand
        // icon, while a brand list shows it and gives scrollView to statusLayout as its content
        // view.
        if (!TextUtils.isEmpty(sortName)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_product_title, 0, 0, 0);
            titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 5.0F));
            titleView.setText(sortName);
            expandIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(brandName)) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_product_title, 0, 0, 0);
            titleView.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 5.0F));
            titleView.setText(brandName);
            expandIcon.setVisibility(View.VISIBLE);
            statusLayout.setContentView(scrollView);
        }
    }

    /**
     * Opens the category container on page 1; the view argument is not used.
     */
    public void jumpToBrandActivity(View view) {
        openCategoryContainer(1);
    }

    public void jumpToCategoryActivity(View view) {
        openCategoryContainer(0);
    }

    /**
     * The position travels in the "GlobalCategoryPostion" extra, with 0 for categories and 1 for
     * brands.
     */
    private void openCategoryContainer(int position) {
        Intent intent = new Intent(getActivity(), GlobalCategoryContainerActivity.class);
        intent.putExtra("GlobalCategoryPostion", position);
        startActivity(intent);
    }

    private void loadCartCount() {

        // Both flags are cleared first so that a flag still true from an earlier round cannot
        // trigger the sum before the new results arrive.
        oldCartLoaded = false;
        newCartLoaded = false;

        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public void onResultSuccess(Object result) {
                onOldCartLoaded((ApiResult) result);
            }

            @Override
            public void onResultExcepiton() {
                oldCartLoaded = true;
                refreshCartBadge();
            }

            @Override
            public void onResultFail(Object result) {
                onOldCartFailed((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                onOldCartNoData((ApiResult) result);
            }

            @Override
            public Object onInBackground(Object... params) {
                return fetchOldCartCount(params);
            }

            public ApiResult fetchOldCartCount(Object... params) {
                // The first request asks getCartCount with a null first argument and the stored
                // shopping key.
                ApiResult result = ApiServiceFactory.getAddressApi().getCartCount(null, AppConfig.getShoppingKey(context.getApplicationContext()), "aFP_GlobalProductList");
                return result;
            }

            public void onOldCartLoaded(ApiResult result) {
                oldCartLoaded = true;
                CartCountResponse response = (CartCountResponse) result;
                // Assumes a successful result is a CartCountResponse and takes cart_goods_count
                // from its data.
                oldCartCount = response.getData().getCart_goods_count();
                refreshCartBadge();
            }

            public void onOldCartFailed(ApiResult result) {
                oldCartLoaded = true;
                refreshCartBadge();
            }

            public void onOldCartNoData(ApiResult result) {
                oldCartLoaded = true;
                refreshCartBadge();
            }
        }).build().executeOnPool();

        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public void onResultSuccess(Object result) {
                onNewCartLoaded((ApiResult) result);
            }

            @Override
            public void onResultExcepiton() {
                newCartLoaded = true;
                refreshCartBadge();
            }

            @Override
            public void onResultFail(Object result) {
                onNewCartFailed((ApiResult) result);
            }

            @Override
            public void onResultNoData(Object result) {
                onNewCartNoData((ApiResult) result);
            }

            @Override
            public Object onInBackground(Object... params) {
                return fetchNewCartCount(params);
            }

            public ApiResult fetchNewCartCount(Object... params) {
                // The second request counts the global cart with the same shopping key.
                ApiResult result = ApiServiceFactory.getAddressApi().getGlobalCartCount(AppConfig.getShoppingKey(context),
                        "aFP_GlobalProductList");
                return result;
            }

            public void onNewCartLoaded(ApiResult result) {
                newCartLoaded = true;
                CartCountResponse response = (CartCountResponse) result;
                newCartCount = response.getData().getCart_goods_count();
                refreshCartBadge();
            }

            public void onNewCartFailed(ApiResult result) {
                newCartLoaded = true;
                refreshCartBadge();
            }

            public void onNewCartNoData(ApiResult result) {
                newCartLoaded = true;
                refreshCartBadge();
            }
        }).build().executeOnPool();
    }

    private void refreshCartBadge() {
        // The sum is shown only when both requests have reported, and both flags are then reset.
        // Example: old cart returns 3 and the global request fails with no earlier value, so the
        // badge shows 3 + 0 = 3.
        if (oldCartLoaded && newCartLoaded) {
            oldCartLoaded = false;
            newCartLoaded = false;
            showCartCount(oldCartCount + newCartCount);
        }
    }

    private void showCartCount(int count) {
        // Zero hides the badge, 1 to 99 are shown as digits, and 100 or more are shown as "..."
        // (for example 120).
        if (count == 0) {
            if (cartCountView.getVisibility() != View.GONE) {
                cartCountView.setVisibility(View.GONE);
            }
        } else {
            if (cartCountView.getVisibility() != View.VISIBLE) {
                cartCountView.setVisibility(View.VISIBLE);
            }
            if (count < 100) {
                cartCountView.setText(count + "");
            } else {
                cartCountView.setText("...");
            }
        }
    }

    /**
     * Public and called from initViews; it can be called again to reapply the channel background.
     */
    public void updateBackground() {
        backgroundView.setBackgroundResource(Utils.getChannelIconRes());
    }
}
