/*
 * Shows the shopping cart screen. It fetches the regular cart (ordinary and advance parts) and the
 * global cart with two parallel requests, merges them once both have answered, and splits the
 * result into up to three pager tabs, or shows an empty layout with a recommendation list. Public
 * methods for deleting, selecting and moving items to favourites each post a request, copy the
 * returned ordinary and advance parts into cartData and redraw through showCart. The fragments
 * list is shared state: CartPagerAdapter reads it, showCart clears and refills it through
 * setupTabs, and edit-mode changes are broadcast over it. An undo bar reads a pending item from
 * the application-wide mHashMap under cancelDataKey.
 */
package com.prirator.yohobuy.shoppingcart.ui;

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
import com.prirator.yohobuy.home.HomeDataBridge;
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
import unnamed.ApiServiceFactory;
import unnamed.CartData;
import unnamed.ChooseForYouAdapter;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.ShoppingCart;
import unnamed.ShoppingCartGoodsInfo;

/**
 * 购物车页面
 */
public class ShoppingcartActivity extends BaseActivity implements PagerSlidingTabStrip.PageChangeCallback {
    /** 购物车数据、待撤销商品及来源标志的 key */
    public static String shoppingCartKey = "shoppingcart";
    /**
     * Key in the application-wide mHashMap for a ShoppingCartGoodsInfo awaiting undo.
     * showCancelBar and the cancel button read it. onDestroy, later onResume calls and a
     * successful updateQuantity remove it.
     */
    public static String cancelDataKey = "cancel_data";
    /**
     * Intent int extra read in initData, defaulting to 0. When it equals 2, setupTabs points
     * startPage at the global tab. That tab is index 2 beside both ordinary and advance tabs, and
     * index 1 beside only one of them.
     */
    public static String formFlagKey = "form_flag";

    /** 列表页 滑动的 view pager */
    private MyViewPager viewPager;
    /** 所有滑动的fragment */
    private List<BaseShoppingcartFragment> fragments = new LinkedList<>();


    /** 普通购物车的fragment */
    private OrdinaryShoppingcartFragment ordinaryFragment;
    /** 预售购物车的fragment */
    private AdvanceShoppingcartFragment advanceFragment;

    /** 全球购购物车的fragment */
    private GlobalShoppingcartFragment globalFragment;

    /** View Pager的滑动顶部标题 */
    private PagerSlidingTabStrip tabStrip;

    /** 取消商品的操作层 */
    private View cancelBar;


    /** 推荐商品列表 */
    private GoodspreferredListView recommendList;

    /**
     * Rebuilt on every recommendation result. On no data or an exception it gets an empty list, so
     * the header with the go-shopping button still shows.
     */
    private ChooseForYouAdapter recommendAdapter;

    /**
     * Inflated once in initViews. It carries the go-shopping button and the recommendation title,
     * and becomes the header of each new recommendAdapter.
     */
    private View headerView;

    /** 购物车空，去购物 按钮 */
    private Button goShoppingButton;

    /** 购物车为空的布局 */
    private View emptyLayout;

    /** 是否是编辑模式 */
    private boolean editing = false;

    /** 取消数据 */
    public ShoppingCartGoodsInfo cancelItem;

    /**
     * Non-null only between createPreTipsPopup and its dismissal, which happens after 3000 ms or
     * in onDestroy. The delayed runnables check for null because either dismissal may come first.
     */
    private PopupWindow preTipsPopup;

    /**
     * Tab titles formatted in showCart from each part's goods count and returned by getPageTitle.
     * Each stays null until a cart containing that part has arrived.
     */
    private String ordinaryTitle;
    private String advanceTitle;
    private String globalTitle;

    /**
     * Set true only in setupTabs, when both the ordinary and the advance part hold items. Nothing
     * shown sets it back, so every later showCart goes on to check the stored preference.
     */
    private boolean showPreTips;

    /** 购物车中商品 */
    private CartData cartData;
    /**
     * Latest global cart from getGlobalCart; renderIfLoaded folds it into cartData as the global
     * part.
     */
    private ShoppingCart globalCartData;
    /** 是否购物车中商品为空 */
    private boolean emptyCart = true;

    /**
     * Each flag turns true when its request ends by success, failure or exception. renderIfLoaded
     * draws only when both are true and then clears both, so the next loadCart waits for two fresh
     * answers.
     */
    private boolean cartLoaded = false;
    private boolean globalCartLoaded = false;

    /** 是否是全球购选项卡 */
    private boolean globalTabSelected = false;

    /** tab条容器 */
    private View tabStripContainer;

    /**
     * Source flag from the intent extra formFlagKey; only the value 2 is ever checked.
     */
    private int formFlag;
    /** 首个显示tab */
    private int startPage;

    /**
     * setupTabs makes each of these INVISIBLE when its tab exists, which keeps its layout space,
     * and GONE when it does not, which removes that space.
     */
    private View advanceTabView;
    private View globalTabView;
    private View ordinaryTabView;

    /** 负责进行滑块切换的适配器 */
    private CartPagerAdapter pagerAdapter;


    /**
     * The first onResume loads with page restore so that startPage can apply. Later resumes skip
     * the restore and drop any pending undo item first.
     */
    private boolean firstResume = true;
    /** 编辑模式下刷新前需检查各页选中状态 */
    private boolean editSelectionMode = false;

    /** back 按钮 */
    private ImageButton backButton;
    /** 编辑按钮 */
    private Button editButton;
    /** 取消按钮 */
    private TextView cancelButton;
    /** 取消条目的名称和价格 */
    private TextView cancelNameText, cancelPriceText;
    /** 购物车title */
    private TextView titleText;
    /** 购物车title 中预售商品数量 */
    private TextView titleCountText;
    /** 背景 */
    private View backgroundView;


    public ShoppingcartActivity() {
        super(R.layout.shoppingcart_main_fragment);
    }

    /**
     * Only forwards to the base class; no request code is handled on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the popup window is not left attached to a finished
        // activity. Nulling the field also turns the delayed runnables in showCart into no-ops.
        if (preTipsPopup != null && preTipsPopup.isShowing()) {
            preTipsPopup.dismiss();
            preTipsPopup = null;
        }
        // 清除待撤销的商品数据
        if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            // Dropping the pending undo item means the next visit to this screen starts without
            // the cancel bar.
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        // Caches every view used later. The edit button starts visible with the edit label;
        // showEmptyCart and showCart toggle it afterwards.
        titleText = (TextView) findViewById(R.id.title);
        editButton = (Button) findViewById(R.id.right_btn);
        editButton.setText(R.string.nav_edit);
        editButton.setVisibility(View.VISIBLE);

        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps every page alive, since the fragments list never holds more than
        // three entries. Swiping therefore does not recreate the fragments.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStripContainer = findViewById(R.id.cart_tabs_container);

        // 购物车为空布局
        emptyLayout = findViewById(R.id.cart_empty_layout);
        recommendList = (GoodspreferredListView) this.findViewById(R.id.list_linear_preferred);

        backButton = (ImageButton) findViewById(R.id.image_btn_back);
        // Looked up before initReceivers is called below, because that call sets this view's
        // background.
        backgroundView = findViewById(R.id.shoppingcart_root);

        cancelBar = findViewById(R.id.shoppingcart_cancel_layout);
        cancelNameText = (TextView) findViewById(R.id.tv_product_name);
        cancelPriceText = (TextView) findViewById(R.id.tv_product_price);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);


        titleCountText = (TextView) findViewById(R.id.title_count);
        ordinaryTabView = findViewById(R.id.tab_ordinary);
        advanceTabView = findViewById(R.id.tab_advance);
        globalTabView = findViewById(R.id.tab_global);

        // 滑动切换过程中的回调
        tabStrip.setmPageChangeListenerCallBack(this);

        // 设置频道背景
        initReceivers();

        // Inflated with a null parent because it is handed to the recommendation adapter as a
        // header rather than added to this layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.choose_for_you_header, null, false);
        goShoppingButton = (Button) headerView.findViewById(R.id.btn_go_shopping);

        // loadRecommend later shows this title only when at least one product came back.
        recommendTitle = (TextView) headerView.findViewById(R.id.tv_choose_for_you);
        recommendTitle.setText(getResources().getString(R.string.choose_for_you));

    }

    /**
     * Assigned in initViews from the header view; loadRecommend sets its visibility from the
     * product list size.
     */
    private TextView recommendTitle;

    /**
     * Wires the cancel (undo), back, edit and go-shopping buttons. The handlers read shared fields
     * such as editing, fragments and globalTabSelected at click time, not at bind time.
     */
    @Override
    protected void bindListeners() {
        // 取消控件侦听
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undo re-adds the pending item: updateQuantity runs with isSelect and isAddToList
                // true, a null amount, and the item's SKU and promotion id. The bar hides at once.
                // The map entry goes only when the request succeeds, so after a failure a later
                // showCancelBar can show it again.
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    ShoppingCartGoodsInfo goods = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
                    if (goods != null) {
                        updateQuantity(true, goods.getmProductSku(), null, goods.getmPromotion_id(),true);
                        cancelBar.setVisibility(View.GONE);
                        cancelItem = null;
                    }
                }
            }
        });
        // back按钮侦听回退
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 编辑模式的侦听器
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles edit mode. editSelectionMode follows editing here, while onPageShown can
                // clear it on its own once all pages report selected after editing has ended.
                if (editing) {
                    editButton.setText(R.string.nav_edit);
                    editing = false;
                    editSelectionMode = false;
                } else {
                    editButton.setText(R.string.nav_done);
                    editing = true;
                    editSelectionMode = true;
                }
                // 通知所有选项卡的fragment切换编辑状态
                for (int i = 0; i < fragments.size(); i++) {
                    // Every fragment currently in the list is told, so all tabs switch together,
                    // not only the visible one.
                    fragments.get(i).onEditModeChange(editing);
                }

                // The tracked event name depends on whether the selected page holds the global
                // fragment, as recorded by onPageSelected.
                if (globalTabSelected) {
                    EventTracker.reportEvent(activityContext, "YB_GLOBAL_SC_EDIT");
                } else {
                    EventTracker.reportEvent(activityContext, "YB_SC_EDIT");
                }
            }
        });

        // 去购物
        goShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEvent(ShoppingcartActivity.this, "YB_SC_NOGDS");
                // Reports the empty-cart event first, then hands the action string and an empty
                // parameter map to ActionIntentUtil.
                ActionIntentUtil.getInstance().openActionWithParams(ShoppingcartActivity.this, "go.new", new HashMap<String, String>(), false);
            }
        });
    }

    /**
     * Builds all three fragments and registers them with the pager before any cart data exists, so
     * the adapter has pages from the start. showCart later clears the list and re-adds only the
     * parts that hold goods. Recommendations are requested once here.
     */
    @Override
    protected void initData() {
        // getIntExtra falls back to 0, so without the extra no start tab is forced.
        if (getIntent() != null)
            formFlag = getIntent().getIntExtra(formFlagKey, 0);
        advanceFragment = new AdvanceShoppingcartFragment();
        ordinaryFragment = new OrdinaryShoppingcartFragment();
        globalFragment = new GlobalShoppingcartFragment();

        // 要显示的 fragment
        fragments.add(ordinaryFragment);
        fragments.add(advanceFragment);
        fragments.add(globalFragment);
        // CartPagerAdapter reads the fragments list directly, so the list must be filled before
        // setAdapter queries getCount.
        pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Without a network nothing is fetched, and the recommendation list gets no adapter on
        // this visit.
        if (isNetworkAvailable()) {
            loadRecommend();
        }

    }

    @Override
    protected void onResume() {
        // Without login and without a shopping key there is no cart to query, so the empty layout
        // shows straight away and no request is made.
        if (!AppConfig.isLoggedIn() && AppConfig.getShoppingKey(getApplicationContext()) == null) {
            showEmptyCart();
        } else {
            // Edit mode is reset before every reload; only the button label and the flag change
            // here, and the fragments are not notified at this point.
            editButton.setText(R.string.nav_edit);
            editing = false;

            // Only the first load honours startPage; later loads pass skipPageRestore and do not
            // move the pager.
            if (firstResume) {
                loadCart(false);
                firstResume = false;
            } else {
                // A pending undo item is dropped on return to this screen, so the cancel bar does
                // not come back for it.
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                }
                loadCart(true);
            }
        }
        super.onResume();
    }

    /**
     * Fetches recommended goods for the gender filter and device id on the task pool. On success,
     * an adapter with click-through to product detail is installed. On no data or an exception, an
     * empty adapter keeps the header visible. A failure result leaves the list as it was.
     */
    private void loadRecommend() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getMessageApi().getRecommendedGoods(AppConfig.getGenderFilter(),
                        AppUtils.getUdid(activityContext), "100003", "aFP_ShopCart");

            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                // The activity may have finished while the request ran; its views are then left
                // alone.
                if (isFinishing())
                    return;
                final RecommendResponse response = (RecommendResponse) result;
                // Missing data or a missing list returns without installing an adapter, unlike the
                // no-data path, which installs an empty one.
                if (response == null || response.getData() == null || response.getData().getProduct_list() == null)
                    return;
                recommendAdapter = new ChooseForYouAdapter(activityContext, response.getData().getProduct_list(), response.getData().getRec_id(), "100003");
                recommendAdapter.setHeaderView(headerView);
                recommendAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The click reads the product at position from the response captured by
                        // this callback. Any throwable from building the intent or reporting is
                        // caught here, so the click ends quietly instead of crashing the screen.
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("ProductID", response.getData().getProduct_list().get(position).getProduct_id());
                            bundle.putString("ProductSKN", response.getData().getProduct_list().get(position).getProduct_skn());
                            Intent intent = new Intent();
                            intent.setClass(activityContext, ProductDetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // The event repeats the position code sent with the request, the
                            // response's rec id, the product id and the clicked position.
                            EventTracker.reportEventWithParams(activityContext,"YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", "100003",
                                    "REC_ID", response.getData().getRec_id(),
                                    "PRD_ID", response.getData().getProduct_list().get(position).getProduct_id(),
                                    "PRD_NUM", position, "ACTION_ID", 1});
                        } catch (Throwable throwable) {
                        }
                    }
                });
                recommendList.setTitleVisiable(View.VISIBLE);
                // The title shows only for a non-empty list; a successful response with zero
                // products hides it.
                if (response.getData().getProduct_list().size() > 0) {
                    recommendTitle.setVisibility(View.VISIBLE);
                } else {
                    recommendTitle.setVisibility(View.GONE);
                }
                recommendList.setmAdapter(recommendAdapter);
            }

            @Override
            public void onResultFail(final ApiResult result) {
            }

            @Override
            public void onResultNoData(final ApiResult result) {
                // An empty list still yields an adapter, so the header with the go-shopping button
                // remains in the list.
                ArrayList<RecommendResponse.RecommendProduct> productList = new ArrayList<RecommendResponse.RecommendProduct>();
                recommendAdapter = new ChooseForYouAdapter(activityContext, productList, "", "100003");
                recommendAdapter.setHeaderView(headerView);
                recommendList.setmAdapter(recommendAdapter);
                recommendTitle.setVisibility(View.GONE);
            }

            @Override
            public void onResultExcepiton() {
                ArrayList<RecommendResponse.RecommendProduct> productList = new ArrayList<RecommendResponse.RecommendProduct>();
                recommendAdapter = new ChooseForYouAdapter(activityContext, productList, "", "100003");
                recommendAdapter.setHeaderView(headerView);
                recommendList.setmAdapter(recommendAdapter);
                recommendTitle.setVisibility(View.GONE);
            }
        }).build().executeOnPool();
    }

    /**
     * 刷新购物车，编辑状态下仅在所有 fragment 都选中时刷新
     */
    public synchronized void onPageShown() {
        // The method is synchronized on the activity. In edit selection mode the reload waits
        // until every fragment's selected flag is true. With two tabs, one true and one false,
        // nothing loads until the second turns true. editSelectionMode is cleared only when
        // editing has already ended, so after that every call reloads at once.
        if (editSelectionMode) {
            // 编辑状态时，检查所有 fragment 选择状态
            // 全部选中才更新
            boolean allSelected = true;
            for (int i = 0; i < fragments.size(); i++) {
                // &= folds the flags, so a single false keeps allSelected false for the rest of
                // the loop.
                allSelected &= fragments.get(i).selected;
            }
            if (allSelected) {
                //全部选中，需要更新页面
                if (!editing) {
                    editSelectionMode = false;
                }

                loadCart(true);
            }
        } else {
            loadCart(true);
        }
    }

    /**
     * 加载购物车
     *
     * @param skipPageRestore 不跳转到上次位置
     */
    private void loadCart(final boolean skipPageRestore) {
        // Shows loading and fires the regular and global cart requests in parallel, both keyed by
        // the shopping key. Each callback only stores its data and marks its flag. renderIfLoaded
        // draws once the second of them has finished, in whichever order they return.
        // skipPageRestore passes through to showCart.
        showLoading();
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getAddressApi().queryCart(AppConfig.getShoppingKey(getApplicationContext()));
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    cartLoaded = true;
                    // Stored only on success. On failure the previous cartData stays, and
                    // renderIfLoaded merges and shows that instead.
                    ShoppingcartActivity.this.cartData = (CartData) result;
                    renderIfLoaded(skipPageRestore);
                    // Called after renderIfLoaded, so if the global request finished first the
                    // cart passed here already carries the merged global part.
                    HomeDataBridge.showShopCart(ShoppingcartActivity.this, ShoppingcartActivity.this.cartData);
                }

            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    // A failure still counts as finished, so the other request's result is not
                    // left waiting for it.
                    cartLoaded = true;
                    renderIfLoaded(skipPageRestore);
                }
            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    cartLoaded = true;
                    renderIfLoaded(skipPageRestore);
                }
            }
        }).build().executeOnPool();

        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getAddressApi().getGlobalCart(AppConfig.getShoppingKey(getApplicationContext()));
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    globalCartLoaded = true;
                    // On failure the previous global cart stays in place for the merge.
                    globalCartData = (ShoppingCart) result;
                    renderIfLoaded(skipPageRestore);
                    HomeDataBridge.showGlobalShopCart(ShoppingcartActivity.this, globalCartData);
                }

            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    globalCartLoaded = true;
                    renderIfLoaded(skipPageRestore);
                }
            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    globalCartLoaded = true;
                    renderIfLoaded(skipPageRestore);
                }
            }
        }).build().executeOnPool();
    }

    /**
     * Display empty cart view.
     */
    private void showEmptyCart() {
        // Shows the empty layout and the recommendation list and hides the pager. The edit button
        // becomes INVISIBLE, keeping its slot in the title bar. showCancelBar then shows the undo
        // bar if an item is pending.
        titleText.setText(R.string.my_cart);

        emptyLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        recommendList.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        showCancelBar();
    }

    /**
     * Display cart value.
     */
    private void showCart(CartData cart, boolean skipPageRestore) {
        try {
            // The cart counts as empty when it is null or when every part is null or has all its
            // lists empty. Ordinary checks four lists, advance three and global two. Because &&
            // binds tighter than ||, each bracket reads as null-or-all-empty, and the three
            // brackets must all hold.
            if (cart == null
                    || (cart.getmOrdinaryCart() == null || cart.getmOrdinaryCart().getmGoodsList().size() == 0
                    && cart.getmOrdinaryCart().getmSoldOutGoodsList().size() == 0 && cart.getmOrdinaryCart().getShoppingGoodsPooListItems().size() == 0 && cart.getmOrdinaryCart().getShoppingSoldPooList().size() == 0)
                    && (cart.getmAdvanceCart() == null || cart.getmAdvanceCart().getmGoodsList().size() == 0
                    && cart.getmAdvanceCart().getmSoldOutGoodsList().size() == 0 && cart.getmAdvanceCart().getShoppingGoodsPooListItems().size() == 0)
                    && (cart.getmGlobalCart() == null || cart.getmGlobalCart().getmGoodsList().size() == 0
                    && cart.getmGlobalCart().getmSoldOutGoodsList().size() == 0)) {
                showEmptyCart();
                return;
            }

            editButton.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);

            Bundle bd = new Bundle();
            bd.putSerializable(shoppingCartKey, cart);

            if (cart.getmOrdinaryCart() != null) {
                // Titles use the server's getmGoodsNum count, not the list sizes, formatted into
                // each string resource.
                ordinaryTitle = String.format(getResources().getString(R.string.title_ordinary_cart), cart.getmOrdinaryCart().getmGoodsNum());
            }

            if (cart.getmAdvanceCart() != null) {
                advanceTitle = String.format(getResources().getString(R.string.title_advance_cart), cart.getmAdvanceCart().getmGoodsNum());
                // The advance title also goes into the header count view, which anchors the tips
                // popup below.
                titleCountText.setText(String.format(getResources().getString(R.string.title_advance_cart), cart.getmAdvanceCart().getmGoodsNum()));
            }

            if (cart.getmGlobalCart() != null) {
                globalTitle = String.format(getResources().getString(R.string.title_global_cart), cart.getmGlobalCart().getmGoodsNum());
            }

            // Cleared and refilled by setupTabs, so the pager shows only the parts that hold
            // goods.
            fragments.clear();
            setupTabs(cart);

            if (pagerAdapter != null) {
                // getItemPosition returns POSITION_NONE, so notifyDataSetChanged rebuilds every
                // page from the new list.
                pagerAdapter.notifyDataSetChanged();
            } else {
                pagerAdapter = new CartPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(pagerAdapter);
            }

            // The strip is given the new tab count before it binds to the pager.
            tabStrip.setTabs(pagerAdapter.getCount());
            tabStrip.setViewPager(viewPager);


            // A single page needs no tab strip, so the container hides; with two or three pages it
            // shows.
            if (fragments.size() > 1) {
                tabStrip.setViewPager(viewPager);
                tabStripContainer.setVisibility(View.VISIBLE);
            } else {
                tabStripContainer.setVisibility(View.GONE);
            }

            // Only a restoring load moves the pager, and only to a page that exists. startPage 2
            // with two pages is skipped, leaving the pager where it was.
            if (!(skipPageRestore) && startPage < pagerAdapter.getCount()) {
                viewPager.setCurrentItem(startPage);
            }

            // All three fragments get the merged cart, including any not in the pager now, so each
            // holds current data if a later load re-adds it.
            advanceFragment.onCartUpdate(cart);
            ordinaryFragment.onCartUpdate(cart);
            globalFragment.onCartUpdate(cart);

            // The tip needs both showPreTips and the stored flag. That flag defaults to true and
            // is written false once the tip is shown, so the tip appears at most once while the
            // preference is kept.
            if (showPreTips) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this, "show_pre_tips");
                boolean show_pre_tips = sharedPrefUtil.getBoolean("show_pre_tips", true);
                if (show_pre_tips) {
                    createPreTipsPopup();
                    // Anchored under the count view with a -300 px x offset. The content starts
                    // GONE, becomes visible after 500 ms, and the popup is dismissed after 3000
                    // ms.
                    preTipsPopup.showAsDropDown(titleCountText, -300, 0);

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
                    // Written right after showing, so a showCart within the next three seconds
                    // does not open a second popup.
                    sharedPrefUtil.putBooleanAndCommit("show_pre_tips", false);
                    sharedPrefUtil.commitChanges();
                }
            }

        } catch (Exception e) {
            // Any exception while checking or drawing the cart, such as a null list inside a part,
            // falls back to the empty view.
            showEmptyCart();
        }
    }

    /**
     * Builds a wrap-content, non-focusable popup whose content starts GONE; showCart reveals it
     * after a delay.
     */
    private void createPreTipsPopup() {
        View view = getLayoutInflater().inflate(R.layout.pre_product_desposit_tips_layout, null, false);
        preTipsPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        preTipsPopup.getContentView().setVisibility(View.GONE);
    }


    /**
     * Records whether the selected page holds the global fragment; the edit button uses this to
     * choose its event name. The check is by type because the global tab's index varies from 0 to
     * 2.
     */
    @Override
    public void onPageSelected(int position) {
        if (fragments.get(position) instanceof GlobalShoppingcartFragment) {
            globalTabSelected = true;
        } else {
            globalTabSelected = false;
        }
    }

    /**
     * tab 的点击事件
     */
    @Override
    public void onTabClick(int position) {
        // Tab strip taps only move the pager; page-change handling stays in onPageSelected.
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置频道背景
     */
    public void initReceivers() {
        // Sets the root background from the channel resource given by Utils; backgroundView must
        // already be found when this runs.
        backgroundView.setBackgroundResource(Utils.getChannelIconRes());
    }

    /**
     * Shows the undo bar with the name and last price of the pending item when the map holds one.
     * A present key with a null value leaves the bar as it was.
     */
    private void showCancelBar() {
        if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            cancelBar.setVisibility(View.GONE);
        } else {
            ShoppingCartGoodsInfo goods = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
            if (goods != null) {
                cancelBar.setVisibility(View.VISIBLE);
                cancelNameText.setText(goods.getmProductName());
                // The price is shown after a full-width yen sign.
                cancelPriceText.setText("￥" + goods.getmLastPrice());
                recommendList.setVisibility(View.VISIBLE);
            }
        }
    }
    /*
     * update data
     */

    /**
     * Updates a product in cart.
     *
     * @param productSku product SKU
     */
    private void updateQuantity(final boolean isSelect, final String productSku, final String amount,final String mPromotion_id, final boolean isAddToList) {
        // 显示进度条
        onLoginStateChanged(getResources().getString(R.string.loading));
        // Sends addToCart with the shopping key, SKU, promotion id, amount and the two flags,
        // after onLoginStateChanged is called with the loading text. On success, the pending undo
        // entry is removed and onPageShown reloads the cart. On failure or exception, only
        // hideLoading runs.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getAddressApi().addToCart(AppConfig.getShoppingKey(ShoppingcartActivity.this), productSku, mPromotion_id, amount, isAddToList, isSelect);
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                    }
                    // The reload goes through onPageShown, so in edit selection mode it waits
                    // until all pages are selected.
                    onPageShown();
                }
            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                }

            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    hideLoading();
                    // After hiding the indicator, the base callback's own exception handling also
                    // runs.
                    super.onResultExcepiton();
                }
            }

        }).build().executeOnPool();
    }

    /**
     * 两个购物车请求都返回后合并数据并显示
     */
    private void renderIfLoaded(boolean skipPageRestore) {
        // Runs after each cart request, and only the second to finish gets past this check.
        // Suppose the global request returns first with data and the regular one fails on the
        // first load. cartData is then null, so a new CartData receives the global part and
        // showCart draws only the global tab. If both are null, the empty view shows.
        if (cartLoaded && globalCartLoaded) {
            if (cartData == null && globalCartData == null) {
                dismissLoading();
                showEmptyCart();
            } else {
                if (globalCartData != null) {
                    if (cartData == null) {
                        cartData = new CartData();
                        cartData.setmGlobalCart(globalCartData);
                    } else {
                        cartData.setmGlobalCart(globalCartData);
                    }
                }
                dismissLoading();
                showCart(cartData, skipPageRestore);
            }
            // Both flags reset so the next loadCart waits for two new answers.
            cartLoaded = false;
            globalCartLoaded = false;
        }
    }

    /**
     * 检测购物车中商品情况，设置 tabs
     *
     * @param cart 购物车中商品数据
     */
    private void setupTabs(CartData cart) {
        // 购物车中直采商品不为空且预售不为空
        if (((cart.getmOrdinaryCart().getmGoodsList().size() > 0 || cart.getmOrdinaryCart().getmSoldOutGoodsList().size() > 0 || cart.getmOrdinaryCart().getShoppingGoodsPooListItems().size() > 0 || cart.getmOrdinaryCart().getShoppingSoldPooList().size() > 0))
                && cart.getmAdvanceCart() != null && (cart.getmAdvanceCart().getmGoodsList().size() > 0 || cart.getmAdvanceCart().getmSoldOutGoodsList().size() > 0 || cart.getmAdvanceCart().getShoppingGoodsPooListItems().size() > 0)) {
            // 购物车不为空
            emptyCart = false;
            // Branches are tried in order: ordinary with advance, ordinary only, advance only,
            // then global only. Here both ordinary and advance hold goods, so both tabs are added
            // and the pre-tips flag is set. The global tab follows when the global part has goods.
            titleText.setText(R.string.my_cart);

            fragments.add(ordinaryFragment);
            fragments.add(advanceFragment);
            showPreTips = true;
            // 直采和预售都不为空
            ordinaryTabView.setVisibility(View.INVISIBLE);
            advanceTabView.setVisibility(View.INVISIBLE);

            // 购物车中有全球购商品
            if (cart.getmGlobalCart() != null && (cart.getmGlobalCart().getmGoodsList().size() > 0 || cart.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalTabView.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);
                // With ordinary and advance before it, the global tab is third, so its index is 2.
                if (2 == formFlag) {
                    startPage = 2;
                }
            }
        } else if (cart.getmOrdinaryCart().getmGoodsList().size() > 0 || cart.getmOrdinaryCart().getmSoldOutGoodsList().size() > 0 || cart.getmOrdinaryCart().getShoppingGoodsPooListItems().size() > 0 || cart.getmOrdinaryCart().getShoppingSoldPooList().size() > 0) {
            emptyCart = false;
            titleText.setText(R.string.my_cart);
            // 購物車中只有直采商品
            fragments.add(ordinaryFragment);

            ordinaryTabView.setVisibility(View.INVISIBLE);
            advanceTabView.setVisibility(View.GONE);

            // 購物車中直采商品且存在全球購商品
            if (cart.getmGlobalCart() != null && (cart.getmGlobalCart().getmGoodsList().size() > 0 || cart.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalTabView.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);
                // Here the global tab comes second, after ordinary, so its index is 1.
                if (2 == formFlag) {
                    startPage = 1;
                }
            }
        } else if (cart.getmAdvanceCart() != null && (cart.getmAdvanceCart().getmGoodsList().size() > 0 || cart.getmAdvanceCart().getmSoldOutGoodsList().size() > 0 || cart.getmAdvanceCart().getShoppingGoodsPooListItems().size() > 0)) {
            emptyCart = false;
            // With only advance goods, the title switches to the advance cart name.
            titleText.setText(R.string.shopping_advance_cart);
            // 購物車中只有預售時的
            fragments.add(advanceFragment);

            ordinaryTabView.setVisibility(View.GONE);
            advanceTabView.setVisibility(View.INVISIBLE);


            // 购物车中只有预售商品但存在全球购商品
            if (cart.getmGlobalCart() != null && (cart.getmGlobalCart().getmGoodsList().size() > 0 || cart.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                globalTabView.setVisibility(View.INVISIBLE);
                fragments.add(globalFragment);
                // The global tab follows the advance tab, so its index is 1.
                if (2 == formFlag) {
                    startPage = 1;
                }
            }
        } else {
            if (cart.getmGlobalCart() != null && (cart.getmGlobalCart().getmGoodsList().size() > 0 || cart.getmGlobalCart().getmSoldOutGoodsList().size() > 0)) {
                // With only global goods there is a single page, so showCart hides the tab strip.
                // startPage is not touched in this branch.
                titleText.setText(R.string.global_shopping_cart);
                // 购物车中只有全球购时的
                fragments.add(globalFragment);
            } else {
                // 什么都没有就显示空购物车
                showEmptyCart();
            }
        }
    }



    /*
     * delete action 删除商品
     */

    /**
     * Deletes items from cart.
     *
     * @param productSKUs products to delete
     */
    public void deleteCartItems(final String productSKUs) {
        // Sends the SKU list string, plus the shopping key when one is set, to removeAndQueryCart;
        // execute passes the map in as params[0]. The response's ordinary and advance parts
        // replace those in cartData, and showCart redraws without moving the pager.
        onLoginStateChanged(getResources().getString(R.string.loading));
        Map<String, String> request = new HashMap<String, String>();
        // An empty key is left out of the request rather than sent blank.
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getApplicationContext()))) {
            request.put("shopping_key", AppConfig.getShoppingKey(getApplicationContext()));
        }
        request.put("product_sku_list", productSKUs);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getAddressApi().removeAndQueryCart((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(final ApiResult result) {
                        if (!isFinishing()) {
                            hideLoading();
                            CartData data = (CartData) result;
                            // Only ordinary and advance are copied; the global part of cartData
                            // stays as last loaded.
                            cartData.setmOrdinaryCart(data.getmOrdinaryCart());
                            cartData.setmAdvanceCart(data.getmAdvanceCart());
                            showCart(cartData, true);
                        }
                    }

                    @Override
                    public void onResultFail(final ApiResult result) {
                        if (!isFinishing()) {
                            hideLoading();
                            // A failure shows the server message; an exception shows the generic
                            // network error text.
                            showShortToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (!isFinishing()) {
                            hideLoading();
                            showShortToast(getResources().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onResultNoData(final ApiResult result) {
                        if (!isFinishing()) {
                            hideLoading();
                        }
                    }
                }

        ).build().execute(request);
    }


    /**
     * Deletes sold-out items from cart.
     *
     * @param productSKUs products to delete
     */
    public void deleteSoldOutItems(final String productSKUs) {
        // Same request, merge and redraw as deleteCartItems, through the same removeAndQueryCart
        // call.
        onLoginStateChanged(getResources().getString(R.string.loading));
        Map<String, String> request = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getApplicationContext()))) {
            request.put("shopping_key", AppConfig.getShoppingKey(getApplicationContext()));
        }
        request.put("product_sku_list", productSKUs);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getAddressApi().removeAndQueryCart((Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    CartData cartData2 = (CartData) result;
                    cartData.setmOrdinaryCart(cartData2.getmOrdinaryCart());
                    cartData.setmAdvanceCart(cartData2.getmAdvanceCart());
                    showCart(cartData, true);
                }
            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onResultNoData(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        }).build().execute(request);
    }

    /**
     * @param productSKUs products to delete
     */
    public void deleteItemsWithCallback(final String productSKUs, final RemoveCallback cb) {
        // Works like deleteCartItems but reports the outcome to cb: onSuccess before the redraw,
        // and onFailure on a failed result, an exception or no data. Every result path calls cb
        // while the activity is not finishing, so cb must not be null.
        onLoginStateChanged(getResources().getString(R.string.loading));
        Map<String, String> request = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getApplicationContext()))) {
            request.put("shopping_key", AppConfig.getShoppingKey(getApplicationContext()));
        }
        request.put("product_sku_list", productSKUs);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

                    @Override
                    public ApiResult onInBackground(Object... params) {
                        return ApiServiceFactory.getAddressApi().removeAndQueryCart((Map<String, String>) params[0]);
                    }

                    @Override
                    public void onResultSuccess(final ApiResult result) {
                        if (!isFinishing()) {
                            hideLoading();
                            // The caller hears of success before showCart rebuilds the pages.
                            cb.onSuccess();
                            CartData cartData2 = (CartData) result;
                            cartData.setmOrdinaryCart(cartData2.getmOrdinaryCart());
                            cartData.setmAdvanceCart(cartData2.getmAdvanceCart());
                            showCart(cartData, true);
                        }
                    }

                    @Override
                    public void onResultFail(final ApiResult result) {
                        if (!isFinishing()) {
                            hideLoading();
                            cb.onFailure();
                            showShortToast(result.getMessage());
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (!isFinishing()) {
                            hideLoading();
                            cb.onFailure();
                            showShortToast(getResources().getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onResultNoData(final ApiResult result) {
                        if (!isFinishing()) {
                            // No data counts as a failure for the caller, whereas the other
                            // request methods only hide the indicator on this path.
                            cb.onFailure();
                            hideLoading();
                        }
                    }
                }

        ).build().execute(request);
    }

    /**
     * 删除回调
     */
    public interface RemoveCallback {
        /**
         * Called once per deleteItemsWithCallback request when removal succeeds, unless the
         * activity is finishing.
         */
        void onSuccess();

        /**
         * Called for a failed result, an exception or no data, unless the activity is finishing.
         */
        void onFailure();
    }


    /**
     * Pager adapter backed directly by the activity's fragments list, so every change to that list
     * has to be followed by notifyDataSetChanged.
     */
    private class CartPagerAdapter extends FragmentStatePagerAdapter {

        public CartPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the shared fragment instance from the list rather than a new one, so the
            // same three fragment objects serve every rebuild.
            return (BaseFragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            try {
                // The title is picked by fragment type, so it follows its tab at any index;
                // anything neither global nor ordinary gets the advance title. An index outside
                // the list falls into the catch and yields an empty title.
                title = (fragments.get(position) instanceof GlobalShoppingcartFragment) ? globalTitle : (fragments.get(position) instanceof OrdinaryShoppingcartFragment) ? ordinaryTitle : advanceTitle;
            } catch (Exception e) {
                return title;
            }
            return title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged drop and re-add all pages, because
            // showCart can remove or reorder tabs.
            return POSITION_NONE;
        }

    }


    /**
     * Sends the selection of the given sku list; the returned cart replaces the ordinary and
     * advance carts, the global cart is kept.
     */
    public void selectItems(final String productSKUs) {
        // Follows the same request, merge and redraw pattern as the delete methods, with the
        // shopping key sent only when it is set.
        onLoginStateChanged(getResources().getString(R.string.loading));
        Map<String, String> request = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getApplicationContext()))) {
            request.put("shopping_key", AppConfig.getShoppingKey(getApplicationContext()));
        }
        request.put("product_sku_list", productSKUs);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // The map reaches the background step as params[0] because execute(request) passes
                // it in.
                return ApiServiceFactory.getAddressApi().selectAndQueryCartInfo((Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    CartData cartData2 = (CartData) result;
                    cartData.setmOrdinaryCart(cartData2.getmOrdinaryCart());
                    cartData.setmAdvanceCart(cartData2.getmAdvanceCart());
                    // The redraw passes skipPageRestore true, so the pager stays on the current
                    // tab.
                    showCart(cartData, true);
                }
            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onResultNoData(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        }).build().execute(request);
    }

    /**
     * Moves the given sku list to the favourites; the returned cart replaces the ordinary and
     * advance carts.
     */
    public void addToFavorites(final String productSKUs) {
        // After onLoginStateChanged is called with the loading text, every result path calls
        // hideLoading.
        onLoginStateChanged(getResources().getString(R.string.loading));
        Map<String, String> request = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(getApplicationContext()))) {
            request.put("shopping_key", AppConfig.getShoppingKey(getApplicationContext()));
        }
        request.put("product_sku_list", productSKUs);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // addFavoriteAndQueryCart returns the updated cart in the same call, so no
                // separate reload follows.
                return ApiServiceFactory.getAddressApi().addFavoriteAndQueryCart((Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    CartData cartData2 = (CartData) result;
                    // As in the other handlers, the global part of cartData is left as it was.
                    cartData.setmOrdinaryCart(cartData2.getmOrdinaryCart());
                    cartData.setmAdvanceCart(cartData2.getmAdvanceCart());
                    showCart(cartData, true);
                }
            }

            @Override
            public void onResultFail(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (!isFinishing()) {
                    hideLoading();
                    showShortToast(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onResultNoData(final ApiResult result) {
                if (!isFinishing()) {
                    hideLoading();
                }
            }
        }).build().execute(request);
    }

}
