/*
 * Shows a shopping cart split into up to three pager tabs (ordinary, advance and global
 * fragments), plus an empty-cart view that lists recommended products. Each resume fires two
 * parallel requests, one for the main cart and one for the global cart. renderWhenReady waits for
 * both results and merges the global cart into the CartData2 held in cartData. showCart then
 * rebuilds the fragment list, tab titles and tab strip, and hands the data to all three fragments.
 * An item held in the application-wide map under cancelDataKey appears as a pending line whose
 * delete reloads the cart through onPageShown. The public SKU methods merge the returned ordinary
 * and advance carts into cartData, so they need a cart load to have run first.
 */
package com.prirator.yohobuy.shoppingcartOld.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.RecommendResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.GoodspreferredListView;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.CartData2;
import unnamed.CartGoodsInfo2;
import unnamed.ChooseForYouAdapter;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.ServiceProvider;
import unnamed.ShoppingCart;

/**
 * 购物车
 */
public class ShoppingcartActivityOld extends BaseActivity implements PagerSlidingTabStrip.PageChangeCallback {

    /**
     * Bundle key under which showCart stores the serialized cart data.
     */
    public static String shoppingCartKey = "shoppingcart";
    /**
     * Key in YohoBuyApplicationLike.mHashMap for the held CartGoodsInfo2 item. This class reads it
     * for the pending line and the delete button, and removes it on later resumes, after a
     * successful delete and in onDestroy.
     */
    public static String cancelDataKey = "cancel_data";
    /**
     * Intent extra that initData reads into entryFlag; a value of 2 makes configureTabs choose the
     * global page as initialPage.
     */
    public static String formFlagKey = "form_flag";
    /**
     * Pages shown by the pager, in tab order. initData fills it with all three fragments; showCart
     * clears it and configureTabs adds back only the carts that have lines. The adapter,
     * onPageSelected and the edit button all index into this list directly.
     */
    private List<BaseShoppingcartFragment> fragments = new LinkedList();
    private OrdinaryShoppingcartFragment ordinaryFragment;
    private AdvanceShoppingcartFragment advanceFragment;
    private GlobalShoppingcartFragment globalFragment;
    private CartPagerAdapter pagerAdapter;
    private boolean editMode = false;
    private boolean singleTabMode = true;
    /**
     * Completion flags for the two requests in loadCartData: advanceLoaded marks the main cart
     * request and globalLoaded the global cart request. Each is set on success, failure or
     * exception, and renderWhenReady clears both once it has rendered.
     */
    private boolean advanceLoaded = false;
    private boolean globalLoaded = false;
    /**
     * Set by onPageSelected; it decides which edit event the header button reports.
     */
    private boolean globalTabSelected = false;
    /**
     * Makes only the first onResume load with restorePageIndex false, so showCart jumps to
     * initialPage; later resumes keep the page the user is on.
     */
    private boolean firstResume = true;
    /**
     * Raised and lowered together with editMode by the header button. onResume resets editMode but
     * not this flag, so onPageShown can find editPending true with editMode false; it then clears
     * it after a reload.
     */
    private boolean editPending = false;

    private ImageButton backButton;
    private TextView headerTitle;
    private TextView titleText;
    private Button editButton;
    private View loadingView;
    private View tabContainer;
    private MyViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private PopupWindow preTipsPopup;
    /**
     * Set by configureTabs when both the ordinary and advance carts have lines, and read by
     * showCart to offer the tips popup. The shared preference checked there limits the popup to a
     * single showing.
     */
    private boolean preTipsPending;

    //新建空view
    private GoodspreferredListView preferredListView;
    private ChooseForYouAdapter recommendAdapter;
    private View recommendHeader;
    private TextView recommendTitle;
    private Button goShoppingButton;
    /**
     * Last main cart result. renderWhenReady attaches globalCartData to it, and the SKU methods
     * replace its ordinary and advance parts. A failed cart request leaves whatever an earlier
     * load stored here.
     */
    private CartData2 cartData;
    private ShoppingCart globalCartData;

    private View backgroundView;
    private View ordinaryIndicator;
    private View advanceIndicator;
    private View globalIndicator;
    private View pendingItemView;
    private TextView pendingItemName;
    private TextView pendingItemPrice;
    private TextView deleteButton;

    /**
     * Cleared when the pending line is deleted; the line itself is built from the shared map
     * entry, not from this field.
     */
    public CartGoodsInfo2 pendingCartItem;
    /**
     * Page selected when showCart runs without restoring. configureTabs sets it to the global page
     * index when entryFlag is 2 and otherwise leaves it at its current value, starting from 0.
     */
    private int initialPage = 0;
    private int entryFlag;
    /**
     * Tab titles that showCart fills from each part's goods count. They stay null until then, and
     * getPageTitle picks one by fragment type.
     */
    private String ordinaryTitle, advanceTitle, globalTitle;

    public ShoppingcartActivityOld() {
        super(R.layout.activity_shoppingcart_old);
    }

    /**
     * Outcome hook for removeSkusWithCallback. onSuccess runs before the returned cart is
     * rendered; onFailure runs on a failed, empty or exception result.
     */
    public interface CartOperationCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 获得页面容器对应的fragment
     */
    private class CartPagerAdapter extends FragmentStatePagerAdapter {
        public CartPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The list is refilled with the same three instances, so a fragment can come back at a
            // different position after showCart.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            try {
                // Chooses the title by fragment type. With pages [ordinary, advance, global],
                // position 1 returns advanceTitle. An out-of-range position throws from the list
                // and falls back to the empty string.
                title = fragments.get(position) instanceof GlobalShoppingcartFragment ? globalTitle : fragments.get(position) instanceof OrdinaryShoppingcartFragment ? ordinaryTitle : advanceTitle;
            } catch (Exception e) {

            }
            return title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged in showCart drop and rebuild every page.
            // The fragment list is cleared and refilled, possibly in a new order, and without this
            // the pager could keep a fragment at its old position.
            return POSITION_NONE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the tips popup if the activity ends before the delayed dismiss in showCart has
        // run.
        if (preTipsPopup != null && preTipsPopup.isShowing()) {
            preTipsPopup.dismiss();
            preTipsPopup = null;
        }
        // Drops the held item from the application-wide map, so the next instance of this screen
        // does not show it as a pending line.
        if (YohoBuyApplicationLike.mHashMap.containsKey(cancelDataKey)) {
            YohoBuyApplicationLike.mHashMap.remove(cancelDataKey);
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.title);
        editButton = (Button) findViewById(R.id.more);
        editButton.setText(R.string.shoppingcart_edit);
        editButton.setVisibility(View.VISIBLE);
        viewPager = (MyViewPager) findViewById(R.id.cart_pager);
        // A limit of 3 keeps every page alive, since configureTabs adds at most three tabs.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.cart_tabs);
        tabContainer = findViewById(R.id.tab_container);
        loadingView = findViewById(R.id.loading_view);
        preferredListView = (GoodspreferredListView) findViewById(R.id.listview);
        backButton = (ImageButton) findViewById(R.id.back);
        backgroundView = findViewById(R.id.bg_view);
        pendingItemView = findViewById(R.id.hold_layout);
        pendingItemName = (TextView) findViewById(R.id.item_name_tv);
        pendingItemPrice = (TextView) findViewById(R.id.item_price_tv);
        deleteButton = (TextView) findViewById(R.id.item_delete_tv);
        headerTitle = (TextView) findViewById(R.id.header_title);
        ordinaryIndicator = findViewById(R.id.tab_indicator_ordinary);
        advanceIndicator = findViewById(R.id.tab_indicator_advance);
        globalIndicator = findViewById(R.id.tab_indicator_global);
        // The strip reports page and tab changes back to this activity through PageChangeCallback,
        // that is, onPageSelected and onTabSelected.
        tabStrip.setmPageChangeListenerCallBack(this);
        initReceivers();
        // Header for the recommendation list, inflated without a parent. loadRecommendations
        // attaches it to each new adapter, and its button opens the go.new action.
        recommendHeader = LayoutInflater.from(this).inflate(R.layout.preferred_topview_layout, null, false);
        goShoppingButton = (Button) recommendHeader.findViewById(R.id.go_shopping_bt);
        recommendTitle = (TextView) recommendHeader.findViewById(R.id.user_goods_preferred_title);
        recommendTitle.setText(getResources().getString(R.string.shoppingcart_product_recommend));
    }

    @Override
    protected void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item to delete comes from the shared map, not from pendingCartItem. A
                // missing key or a null value makes the click do nothing.
                if (YohoBuyApplicationLike.mHashMap.containsKey(cancelDataKey)) {
                    CartGoodsInfo2 goodsinfo = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap.get(cancelDataKey);
                    if (goodsinfo != null) {
                        // Deletes the single SKU with its promotion id, the hold flag set to true
                        // and no spmid. The pending line is hidden at once, before the request
                        // finishes.
                        deleteGoods(true, goodsinfo.getmProductSku(), null, goodsinfo.getmPromotion_id(), true);
                        pendingItemView.setVisibility(View.GONE);
                        pendingCartItem = null;
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips editMode and editPending together, then passes the new mode to every
                // fragment in the current list. A fragment that configureTabs left out of the list
                // is not told.
                if (editMode) {
                    editButton.setText(R.string.shoppingcart_edit);
                    editMode = false;
                    editPending = false;
                } else {
                    editButton.setText(R.string.shoppingcart_edit_done);
                    editMode = true;
                    editPending = true;
                }
                for (int i = 0; i < fragments.size(); i++) {
                    BaseShoppingcartFragment fragment = fragments.get(i);
                    fragment.onVisibilityChanged(editMode);
                }

                // The event name depends on whether the global tab was the last page selected.
                if (globalTabSelected) {
                    EventTracker.reportEvent(activityContext, "YB_GLOBAL_SC_EDIT");
                } else {
                    EventTracker.reportEvent(activityContext, "YB_SC_EDIT");
                }
            }
        });

        goShoppingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(ShoppingcartActivityOld.this, "YB_SC_NOGDS");
                // Opens the go.new action with an empty parameter map and false as the last
                // argument.
                ActionIntentUtil.getInstance().openActionWithParams(ShoppingcartActivityOld.this, "go.new", new HashMap<String, String>(), false);
            }

        });
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // Defaults to 0 when the extra is absent, which never selects the global page.
            entryFlag = getIntent().getIntExtra(formFlagKey, 0);
        }

        // Starts with all three fragments so the pager has pages before the first cart load;
        // showCart later replaces this list with only the non-empty carts.
        advanceFragment = new AdvanceShoppingcartFragment();
        ordinaryFragment = new OrdinaryShoppingcartFragment();
        globalFragment = new GlobalShoppingcartFragment();
        fragments.add(ordinaryFragment);
        fragments.add(advanceFragment);
        fragments.add(globalFragment);
        pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The empty-cart recommendations are fetched once here, and only when the network is
        // available; onResume does not fetch them again.
        if (isNetworkAvailable()) {
            loadRecommendations();
        }
    }

    @Override
    protected void onResume() {
        // A cart is requested when the user is logged in or a shopping key exists; otherwise the
        // empty view is shown without any request.
        if (AppConfig.isLoggedIn() || AppConfig.getShoppingKey(getApplicationContext()) != null) {
            editButton.setText(R.string.shoppingcart_edit);
            // Resets the button text and editMode but not editPending, and does not call
            // onVisibilityChanged on the fragments.
            editMode = false;
            if (firstResume) {
                loadCartData(false);
                firstResume = false;
            } else {
                // Later resumes drop the held item before reloading, so the pending line is gone
                // after coming back to this screen.
                YohoBuyApplicationLike.mHashMap.remove(cancelDataKey);
                loadCartData(true);
            }
        } else {
            showEmptyCart();
        }
        super.onResume();
    }

    private void loadRecommendations() {
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    public ApiResult queryInBackground(Object... arg0) {
                        // The same position value and source string are also passed to the adapter
                        // and to the click event below.
                        return ServiceProvider.getSecondaryService().getRecommendProducts(AppConfig.getGenderFilter(), AppUtils.getUdid(activityContext), "100003", "aFP_ShopCart");
                    }

                    public void onLoadEmpty(ApiResult apiresult) {
                        // For a result with no data, an empty adapter is still installed with the
                        // header attached, and the recommend title is hidden.
                        ArrayList list = new ArrayList();
                        recommendAdapter = new ChooseForYouAdapter(activityContext, list, "", "100003");
                        recommendAdapter.setHeaderView(recommendHeader);
                        preferredListView.setmAdapter(recommendAdapter);
                        recommendTitle.setVisibility(View.GONE);
                    }

                    public void onLoaded(ApiResult apiresult) {
                        // Skips all UI work when the result arrives after the activity has started
                        // finishing.
                        if (isFinishing()) {
                            return;
                        }
                        final RecommendResponse response = (RecommendResponse) apiresult;
                        // Only a response with data and a non-null product list replaces the
                        // adapter; any other response leaves the list as it was.
                        if (response != null && response.getData() != null && response.getData().getProduct_list() != null) {
                            recommendAdapter = new ChooseForYouAdapter(activityContext, response.getData().getProduct_list(), response.getData().getRec_id(), "100003");
                            recommendAdapter.setHeaderView(recommendHeader);
                            recommendAdapter.setSource("aFP_ShopCart");
                            recommendAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    try {
                                        Bundle bundle = new Bundle();
                                        // Reads the ID and SKN from the product list at the
                                        // clicked position. Any error while building the intent or
                                        // the event is caught and ignored.
                                        bundle.putString("ProductID", response.getData().getProduct_list().get(position).getProduct_id());
                                        bundle.putString("ProductSKN", response.getData().getProduct_list().get(position).getProduct_skn());
                                        Intent intent = new Intent();
                                        intent.setClass(activityContext, ProductDetailActivity.class);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        // 埋点
                                        EventTracker.reportEventWithParams(activityContext, "YB_CHOOSE_FOR_YOU",
                                                new Object[]{"REC_POSE", "100003", "REC_ID", response
                                                        .getData().getRec_id(), "PRD_ID", response.getData()
                                                        .getProduct_list().get(position).getProduct_id(),
                                                "PRD_NUM", position, "ACTION_ID", 1});
                                    } catch (Throwable e) {
                                    }
                                }
                            });
                            preferredListView.setTitleVisiable(View.VISIBLE);
                            // The title shows only for a non-empty list: a list of 0 products
                            // keeps it hidden.
                            if (response.getData().getProduct_list().size() > 0) {
                                recommendTitle.setVisibility(View.VISIBLE);
                            } else {
                                recommendTitle.setVisibility(View.GONE);
                            }
                            preferredListView.setmAdapter(recommendAdapter);
                        }
                    }

                    // A failed request changes nothing on screen.
                    public void onLoadFailed(ApiResult apiresult) {
                    }

                    @Override
                    public void onResultExcepiton() {
                        ArrayList list = new ArrayList();
                        recommendAdapter = new ChooseForYouAdapter(activityContext, list, "", "100003");
                        recommendAdapter.setHeaderView(recommendHeader);

                        preferredListView.setmAdapter(recommendAdapter);
                        recommendTitle.setVisibility(View.GONE);
                    }

                    // HttpStateTask calls onInBackground and the onResult methods; these forward
                    // to the query and onLoad methods above.
                    @Override
                    public ApiResult onInBackground(Object[] objs) {
                        return queryInBackground(objs);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        onLoaded((ApiResult) data);
                    }

                    @Override
                    public void onResultFail(Object data) {
                        onLoadFailed((ApiResult) data);
                    }

                    @Override
                    public void onResultNoData(Object data) {
                        onLoadEmpty((ApiResult) data);
                    }
                }).build().executeOnPool();
    }

    /**
     * Public entry point for a reload that keeps the current page, also used after a successful
     * delete. While editPending is set, it reloads only when every fragment in the list has
     * autoRefresh set.
     */
    public synchronized void onPageShown() {
        boolean autoRefresh = true;
        if (editPending) {
            // check if every page supports auto refresh
            for (int i = 0; i < fragments.size(); i++) {
                BaseShoppingcartFragment fragment = fragments.get(i);
                // A single fragment with autoRefresh false blocks the reload. For example, flags
                // [true, false] leave the cart as it is and editPending still set.
                if (!fragment.autoRefresh) {
                    autoRefresh = false;
                }
            }
            if (autoRefresh) {
                // editPending is cleared only outside edit mode, so a reload made during edit mode
                // keeps it set.
                if (!editMode) {
                    editPending = false;
                }
                loadCartData(true);
            }
        } else {
            loadCartData(true);
        }
    }

    /**
     * Runs the main cart and global cart requests in parallel. Each one sets its completion flag
     * whatever the outcome and calls renderWhenReady, which renders once, after the second
     * finishes. restorePageIndex true keeps the current page in showCart.
     */
    private void loadCartData(final boolean restorePageIndex) {
        showLoading();

        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    public ApiResult queryInBackground(Object... arg0) {
                        return ServiceProvider.getCartApi().requestCart(AppConfig
                                .getShoppingKey(getApplicationContext()));
                    }

                    public void onLoaded(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        // Marks the main cart request as done before trying to render.
                        advanceLoaded = true;
                        cartData = (CartData2) apiresult;
                        renderWhenReady(restorePageIndex);
                    }

                    // A failure still marks the request done, so the other result is not left
                    // waiting; cartData keeps its previous value.
                    public void onLoadFailed(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        advanceLoaded = true;
                        renderWhenReady(restorePageIndex);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (isFinishing()) {
                            return;
                        }
                        advanceLoaded = true;
                        renderWhenReady(restorePageIndex);
                    }

                    @Override
                    public ApiResult onInBackground(Object[] objs) {
                        return queryInBackground(objs);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        onLoaded((ApiResult) data);
                    }

                    @Override
                    public void onResultFail(Object data) {
                        onLoadFailed((ApiResult) data);
                    }
                }).build().executeOnPool();

        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public ApiResult onInBackground(Object[] objs) {
                        return queryInBackground(objs);
                    }

                    public void onLoaded(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        globalLoaded = true;
                        // Stored for renderWhenReady, which attaches it to cartData as the global
                        // part.
                        globalCartData = (ShoppingCart) apiresult;
                        renderWhenReady(restorePageIndex);
                    }

                    public void onLoadFailed(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        globalLoaded = true;
                        renderWhenReady(restorePageIndex);
                    }

                    public ApiResult queryInBackground(Object... arg0) {
                        return ServiceProvider.getCartApi().requestOrder(AppConfig
                                .getShoppingKey(getApplicationContext()));
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (isFinishing()) {
                            return;
                        }
                        globalLoaded = true;
                        renderWhenReady(restorePageIndex);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        onLoaded((ApiResult) data);
                    }

                    @Override
                    public void onResultFail(Object data) {
                        onLoadFailed((ApiResult) data);
                    }
                }).build().executeOnPool();
    }

    private void showEmptyCart() {
        // Hides the pager and edit button and shows the recommendation list, then shows the held
        // item line if the shared map has one.
        titleText.setText(R.string.title_shoppingcart);
        loadingView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        preferredListView.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        updatePendingItem();
    }

    private void showCart(CartData2 data, boolean restorePageIndex) {
        try {
            // The cart counts as non-empty when any of the three parts has listed or sold-out
            // goods. For example, an ordinary cart with 0 goods and 1 sold-out line passes. A part
            // whose goods list is null throws and is caught below.
            if (data != null && ((data.getmOrdinaryCart() != null
                    && (data.getmOrdinaryCart().getmGoodsList().size() != 0 || data.getmOrdinaryCart().getmSoldOutGoodsList().size() != 0))
                    || (data.getmAdvanceCart() != null
                    && (data.getmAdvanceCart().getmGoodsList().size() != 0 || data.getmAdvanceCart().getmSoldOutGoodsList().size() != 0))
                    || (data.getmGlobalCart() != null
                    && (data.getmGlobalCart().getmGoodsList().size() != 0 || data.getmGlobalCart().getmSoldOutGoodsList().size() != 0)))) {
                editButton.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                preferredListView.setVisibility(View.GONE);
                pendingItemView.setVisibility(View.GONE);
                Bundle b = new Bundle();
                b.putSerializable(shoppingCartKey, data);
                if (data.getmOrdinaryCart() != null) {
                    ordinaryTitle = String.format(getResources().getString(R.string.ordinary_product_title),
                            data.getmOrdinaryCart().getmGoodsNum());
                }
                if (data.getmAdvanceCart() != null) {
                    advanceTitle = String.format(getResources().getString(R.string.advance_product_title),
                            data.getmAdvanceCart().getmGoodsNum());
                }
                // The header above the tabs always shows the advance title and count; without an
                // advance part it keeps its earlier text.
                if (data.getmAdvanceCart() != null) {
                    headerTitle.setText(String.format(getResources().getString(R.string.advance_product_title),
                            data.getmAdvanceCart().getmGoodsNum()));
                }

                if (data.getmGlobalCart() != null) {
                    globalTitle = String.format(getResources().getString(R.string.global_product_title),
                            data.getmGlobalCart().getmGoodsNum());
                }
                // Clears the pages so configureTabs can add back only the carts that have lines,
                // in ordinary, advance, global order.
                fragments.clear();

                configureTabs(data);

                if (pagerAdapter != null) {
                    pagerAdapter.notifyDataSetChanged();
                } else {
                    pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(pagerAdapter);
                }
                // The strip receives the new page count and is rebound to the pager before the tab
                // row's visibility is decided.
                tabStrip.setTabs(pagerAdapter.getCount());
                tabStrip.setViewPager(viewPager);

                // The tab row shows only with two or more pages; a single cart hides it.
                if (fragments.size() > 1) {
                    tabStrip.setViewPager(viewPager);
                    tabContainer.setVisibility(View.VISIBLE);
                } else {
                    tabContainer.setVisibility(View.GONE);
                }
                // Only a non-restoring load moves to initialPage, and only when that index exists.
                // For example, initialPage 2 with two pages is skipped and the pager stays where
                // it was.
                if (!restorePageIndex && initialPage < pagerAdapter.getCount()) {
                    viewPager.setCurrentItem(initialPage);
                }

                // All three fragments receive the data, including any that configureTabs left out
                // of the pager.
                advanceFragment.onCartChanged(data);
                ordinaryFragment.onCartChanged(data);
                globalFragment.onCartChanged(data);
                // configureTabs must run before this check, because it is the step that sets
                // preTipsPending.
                if (preTipsPending) {
                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(ShoppingcartActivityOld.this, "show_pre_tips");
                    // The preference defaults to true, so the popup shows on the first render that
                    // qualifies; the flag is then committed as false.
                    if (sharedPrefUtil.getBoolean("show_pre_tips", true)) {

                        createPreTips();

                        // Anchored below headerTitle and shifted 300 pixels to the left.
                        preTipsPopup.showAsDropDown(headerTitle, -300, 0);
                        // The content is made visible after 500 ms, and the popup is dismissed
                        // after 3000 ms if it is still showing. Both runnables check for null
                        // because onDestroy may already have cleared the field.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (preTipsPopup != null) {
                                    preTipsPopup.getContentView().setVisibility(View.VISIBLE);
                                }
                            }
                        }, 500);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (preTipsPopup != null && preTipsPopup.isShowing()) {
                                    preTipsPopup.dismiss();
                                    preTipsPopup = null;
                                }
                            }
                        }, 3000);
                        sharedPrefUtil.putBooleanAndCommit("show_pre_tips", false);
                        sharedPrefUtil.commitChanges();
                    }
                }

            } else {
                showEmptyCart();
            }
        } catch (Exception e) {
            // Any exception while building the tabs falls back to the empty-cart view.
            showEmptyCart();
        }
    }

    private void createPreTips() {
        View contentview = getLayoutInflater().inflate(R.layout.shoppingcart_pre_tips, null, false);
        // Not focusable; its content starts hidden and showCart reveals it after a delay.
        preTipsPopup = new PopupWindow(contentview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        preTipsPopup.getContentView().setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int index) {
        // The index is a position in the current fragment list, which matches the tab order.
        if (fragments.get(index) instanceof GlobalShoppingcartFragment) {
            globalTabSelected = true;
        } else {
            globalTabSelected = false;
        }
    }

    @Override
    public void onTabSelected(int index) {
        viewPager.setCurrentItem(index);
    }

    public void initReceivers() {
        backgroundView.setBackgroundResource(Utils.getChannelIconRes());
    }

    private void updatePendingItem() {
        // Shows the held item from the shared map with its name and a ￥-prefixed last price, and
        // keeps the recommendation list visible under it. A key whose value is null leaves the
        // views as they were.
        if (!YohoBuyApplicationLike.mHashMap.containsKey(cancelDataKey)) {
            pendingItemView.setVisibility(View.GONE);
        } else {
            CartGoodsInfo2 goodsinfo = (CartGoodsInfo2) YohoBuyApplicationLike.mHashMap.get(cancelDataKey);
            if (goodsinfo != null) {
                pendingItemView.setVisibility(View.VISIBLE);
                pendingItemName.setText(goodsinfo.getmProductName());
                pendingItemPrice.setText("￥" + goodsinfo.getmLastPrice());
                preferredListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the SKU to addToCart with the given flags, after passing the delete message to
     * onLoginStateChanged. Success drops the held item from the map and calls onPageShown; failure
     * or an exception only hides the loading state.
     */
    private void deleteGoods(final boolean isSingleOperate, final String sku, final String spmid,
                             final String promotion, final boolean ishold) {

        onLoginStateChanged(getResources().getString(R.string.delete_shoppingcart_item));

        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    public ApiResult queryInBackground(Object... arg0) {
                        return ServiceProvider.getCartApi().addToCart(AppConfig
                                        .getShoppingKey(ShoppingcartActivityOld.this), sku,
                                promotion, spmid, ishold, isSingleOperate);
                    }

                    public void onLoaded(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        if (YohoBuyApplicationLike.mHashMap.containsKey(cancelDataKey)) {
                            YohoBuyApplicationLike.mHashMap.remove(cancelDataKey);
                        }
                        // onPageShown decides whether to reload. In edit mode with a fragment
                        // whose autoRefresh is false, the deleted item stays on screen until a
                        // later reload.
                        onPageShown();
                    }

                    public void onLoadFailed(ApiResult apiresult) {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (isFinishing()) {
                            return;
                        }
                        hideLoading();
                        // The loading state is hidden before the default exception handling runs.
                        super.onResultExcepiton();
                    }

                    @Override
                    public ApiResult onInBackground(Object[] objs) {
                        return queryInBackground(objs);
                    }

                    @Override
                    public void onResultSuccess(Object data) {
                        onLoaded((ApiResult) data);
                    }

                    @Override
                    public void onResultFail(Object data) {
                        onLoadFailed((ApiResult) data);
                    }

                }).build().executeOnPool();
    }

    // renders only after both the cart and the global cart requests have finished
    private void renderWhenReady(boolean restorePageIndex) {
        // Whichever request finishes first returns here without rendering; only the second one
        // gets past this check.
        if (advanceLoaded && globalLoaded) {
            // Both results missing, for example when both requests failed on the first load, shows
            // the empty view.
            if (cartData == null && globalCartData == null) {
                dismissLoading();
                showEmptyCart();
            } else {
                // The global result becomes cartData's global part, and an empty CartData2 is
                // created when only the global request produced data. For example, if the main
                // request fails on the first load and the global one succeeds, configureTabs shows
                // a single global page.
                if (globalCartData != null) {
                    if (cartData == null) {
                        cartData = new CartData2();
                        cartData.setmGlobalCart(globalCartData);
                    } else {
                        cartData.setmGlobalCart(globalCartData);
                    }
                }

                dismissLoading();
                showCart(cartData, restorePageIndex);
            }
            // Clearing both flags makes the next loadCartData wait for its own two results.
            advanceLoaded = false;
            globalLoaded = false;
        }
    }

    private void configureTabs(CartData2 data) {
        // Picks the pages by which parts have listed or sold-out goods, and sets the title and
        // indicators. Ordinary plus advance gives [ordinary, advance], plus global if it has
        // lines. Only one of the two gives that page plus an optional global page. Only global
        // gives a single global page.
        if ((data.getmOrdinaryCart() != null && (data.getmOrdinaryCart().getmGoodsList().size() > 0 || data.getmOrdinaryCart().getmSoldOutGoodsList().size() > 0))
                && (data.getmAdvanceCart() != null && (data.getmAdvanceCart().getmGoodsList().size() > 0 || data.getmAdvanceCart().getmSoldOutGoodsList().size() > 0))) {
            singleTabMode = false;
            titleText.setText(R.string.title_shoppingcart);
            fragments.add(ordinaryFragment);
            fragments.add(advanceFragment);
            // Only this branch, with both ordinary and advance lines, requests the tips popup.
            preTipsPending = true;
            ordinaryIndicator.setVisibility(View.INVISIBLE);
            advanceIndicator.setVisibility(View.INVISIBLE);
            if (data.getmGlobalCart() != null
                    && (data.getmGlobalCart().getmGoodsList().size() > 0 || data.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalIndicator.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);

                // With entryFlag 2 the global page is index 2 here, because it follows two pages;
                // in the next two branches it is index 1.
                if (2 == entryFlag) {
                    initialPage = 2;
                }
            }
        } else if (data.getmOrdinaryCart() != null && (data.getmOrdinaryCart().getmGoodsList().size() > 0 || data.getmOrdinaryCart().getmSoldOutGoodsList().size() > 0)) {
            singleTabMode = false;
            titleText.setText(R.string.title_shoppingcart);
            fragments.add(ordinaryFragment);
            ordinaryIndicator.setVisibility(View.INVISIBLE);
            advanceIndicator.setVisibility(View.GONE);
            if (data.getmGlobalCart() != null
                    && (data.getmGlobalCart().getmGoodsList().size() > 0 || data.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalIndicator.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);
                if (2 == entryFlag) {
                    initialPage = 1;
                }
            }
        } else if (data.getmAdvanceCart() != null && (data.getmAdvanceCart().getmGoodsList().size() > 0 || data.getmAdvanceCart().getmSoldOutGoodsList().size() > 0)) {
            singleTabMode = false;
            titleText.setText(R.string.title_advance_shopingcart);
            fragments.add(advanceFragment);
            ordinaryIndicator.setVisibility(View.GONE);
            advanceIndicator.setVisibility(View.INVISIBLE);
            if (data.getmGlobalCart() != null
                    && (data.getmGlobalCart().getmGoodsList().size() > 0 || data.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalIndicator.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);
                if (2 == entryFlag) {
                    initialPage = 1;
                }
            }
        } else if (data.getmGlobalCart() != null
                && (data.getmGlobalCart().getmGoodsList().size() > 0 || data.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
            // This branch leaves initialPage unchanged, which suits a single page only when
            // initialPage is still 0.
            titleText.setText(R.string.title_shoppingcart_global);
            fragments.add(globalFragment);
        } else {
            showEmptyCart();
        }
    }

    /**
     * Sends the selection (the pages' ticks and 全选: each line's selected Y/N) through updateCart,
     * as the "select" CartEvent does off this screen, with the shopping key, which is added only
     * when it is non-empty. The map is passed through execute and read back as arg0[0] in the
     * background call.
     */
    public void removeProductSkus(String product_sku_list) {

        // Passes the wait message to onLoginStateChanged before building the request map.
        onLoginStateChanged(getResources().getString(R.string.please_wait_txt));

        Map<String, String> map = new HashMap<String, String>();
        // shopping_key is added only when it is non-empty; product_sku_list is always sent as
        // given.
        if (!StringUtil.isEmpty(AppConfig
                .getShoppingKey(getApplicationContext()))) {
            map.put("shopping_key", AppConfig
                    .getShoppingKey(getApplicationContext()));
        }
        map.put("product_sku_list", product_sku_list);

        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            public void onLoaded(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();

                // Only the ordinary and advance parts are replaced, so the global part from the
                // last load stays, and cartData must already be set. Rendering with
                // restorePageIndex true keeps the current page.
                CartData2 data = (CartData2) apiresult;
                cartData.setmOrdinaryCart(data.getmOrdinaryCart());
                cartData.setmAdvanceCart(data.getmAdvanceCart());
                showCart(cartData, true);
            }

            public void onLoadFailed(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // Shows the server's message from the failed result.
                showShortToast(apiresult.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                if (isFinishing()) {
                    return;
                }
                hideLoading();

                showShortToast(getResources().getString(
                        R.string.shopping_cart_save_false));
            }

            // An empty result only hides the loading state, with no message.
            public void onLoadEmpty(ApiResult data) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
            }

            @Override
            public ApiResult onInBackground(Object[] arg0) {
                return queryInBackground(arg0);
            }

            @Override
            public void onResultFail(Object arg0) {
                onLoadFailed((ApiResult) arg0);
            }

            @Override
            public void onResultNoData(Object arg0) {
                onLoadEmpty((ApiResult) arg0);
            }

            @Override
            public void onResultSuccess(Object arg0) {
                onLoaded((ApiResult) arg0);
            }

            public ApiResult queryInBackground(Object... arg0) {
                Map<String, String> map = (Map<String, String>) arg0[0];
                return ServiceProvider.getCartApi().updateCart(map);
            }

        }).build().execute(map);
    }

    /**
     * This follows the same flow as removeProductSkus, but moves the lines to the favourites
     * (deleteCart, as the "addfav" CartEvent does off this screen).
     */
    public void clearProductSkus(String product_sku_list) {
        // Passes the delete message to onLoginStateChanged, then builds the same request map as
        // removeProductSkus.
        onLoginStateChanged(getResources().getString(R.string.delete_shoppingcart_item));

        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig
                .getShoppingKey(getApplicationContext()))) {
            map.put("shopping_key", AppConfig
                    .getShoppingKey(getApplicationContext()));
        }
        map.put("product_sku_list", product_sku_list);

        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {

            public void onLoaded(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();

                // The same merge as in removeProductSkus: the global part and the current page are
                // kept.
                CartData2 data = (CartData2) apiresult;
                cartData.setmOrdinaryCart(data.getmOrdinaryCart());
                cartData.setmAdvanceCart(data.getmAdvanceCart());
                showCart(cartData, true);
            }

            public void onLoadFailed(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                showShortToast(apiresult.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                showShortToast(getResources().getString(
                        R.string.shopping_cart_save_false));
            }

            public void onLoadEmpty(ApiResult data) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
            }

            @Override
            public ApiResult onInBackground(Object[] arg0) {
                return queryInBackground(arg0);
            }

            @Override
            public void onResultFail(Object arg0) {
                onLoadFailed((ApiResult) arg0);
            }

            @Override
            public void onResultNoData(Object arg0) {
                onLoadEmpty((ApiResult) arg0);
            }

            @Override
            public void onResultSuccess(Object arg0) {
                onLoaded((ApiResult) arg0);
            }

            public ApiResult queryInBackground(Object... arg0) {
                Map<String, String> map = (Map<String, String>) arg0[0];
                return ServiceProvider.getCartApi().deleteCart(map);
            }

        }).build().execute(map);
    }

    /**
     * Builds the same request map as the two methods above and sends it to checkCart. The callback
     * must not be null, because every outcome calls it.
     */
    public void removeSkusWithCallback(String skuList, final CartOperationCallback callback) {
        onLoginStateChanged(getResources().getString(R.string.delete_shoppingcart_item));

        Map<String, String> map = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig
                .getShoppingKey(getApplicationContext()))) {
            map.put("shopping_key", AppConfig
                    .getShoppingKey(getApplicationContext()));
        }
        map.put("product_sku_list", skuList);

        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            public void onLoaded(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                // onSuccess runs before the merged cart is rendered, so the callback still sees
                // the old screen.
                callback.onSuccess();
                CartData2 data = (CartData2) apiresult;
                cartData.setmOrdinaryCart(data.getmOrdinaryCart());
                cartData.setmAdvanceCart(data.getmAdvanceCart());
                showCart(cartData, true);
            }

            public void onLoadFailed(ApiResult apiresult) {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                callback.onFailure();
                showShortToast(apiresult.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                if (isFinishing()) {
                    return;
                }
                hideLoading();
                callback.onFailure();
                showShortToast(getResources().getString(
                        R.string.shopping_cart_save_false));
            }

            public void onLoadEmpty(ApiResult data) {
                if (isFinishing()) {
                    return;
                }
                // An empty result counts as a failure for the callback and shows no toast.
                callback.onFailure();
                hideLoading();
            }

            @Override
            public ApiResult onInBackground(Object[] arg0) {
                return queryInBackground(arg0);
            }

            @Override
            public void onResultFail(Object arg0) {
                onLoadFailed((ApiResult) arg0);
            }

            @Override
            public void onResultNoData(Object arg0) {
                onLoadEmpty((ApiResult) arg0);
            }

            @Override
            public void onResultSuccess(Object arg0) {
                onLoaded((ApiResult) arg0);
            }

            public ApiResult queryInBackground(Object... arg0) {
                Map<String, String> map = (Map<String, String>) arg0[0];
                return ServiceProvider.getCartApi().checkCart(map);
            }

        }).build().execute(map);
    }
}
