/*
 * Shows the shopping cart screen. It fetches the ordinary and advance cart, then the global cart,
 * hands each result to one of three child fragments found by layout id, and decides which tabs,
 * title and empty-state views are visible. A reload is a chain: requestCart closes the loadAllowed
 * gate, loadOrdinaryCart fetches the first cart, and loadGlobalCart reopens the gate when the
 * second answer arrives. Batch select, favorite and delete actions arrive as CartEvent objects
 * through EventBus.getDefault(), and each returns a fresh CartData that is drawn through
 * showOrdinaryCart. A recommendation list under the cart is filled by a separate request. The
 * application-wide mHashMap entry under cancelDataKey holds the product offered in the product
 * bar.
 */
package com.prirator.yohobuy.shoppingcart.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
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
import de.greenrobot.event.EventBus;

public class ShoppingcartFragment extends BaseFragment implements PagerSlidingTabStrip.PageChangeCallback {
    public static String FORM_FLAG_KEY = "form_flag";
    public static String PAGE_TAG = "shoppingcart";

    /**
     * Set in initFragments. switchTab begins every tab transaction from it, so no tab switch can
     * run before onInit.
     */
    private FragmentManager childFragmentManager;

    /**
     * Looked up by layout id in initFragments and cast to their concrete page types where used.
     * The cart-update, checked and edit-mode calls each test for null first.
     */
    private Fragment ordinaryFragment;
    private Fragment advanceFragment;
    private Fragment globalFragment;

    /**
     * Toggled only by the edit button. updateBottomBar reads it to choose the checked state and
     * the button text for an empty cart.
     */
    private boolean editMode = false;
    private Button editButton;
    private Button continueButton;

    private TextView titleView;
    private TextView summaryView;
    private View tabBar;
    private View loadingView;
    private TextView ordinaryTab;
    private TextView advanceTab;
    private View advanceTabLine;
    private TextView globalTab;
    private View globalTabLine;
    private MyViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private CartPagerAdapter pagerAdapter;
    private GoodspreferredListView goodsListView;
    private ChooseForYouAdapter recommendAdapter;
    private TextView recommendTitle;

    private TextView productNameView;
    private TextView productPriceView;
    private TextView clearButton;
    private View productBar;
    private View background;
    /**
     * Cleared when the clear button starts deleting the product shown in the bar.
     */
    public ShoppingCartGoodsInfo selectedProduct;

    /**
     * Set true when a load succeeds and reset to false on entering edit mode. isGlobalTab follows
     * onPageSelected and chooses which edit event name is reported.
     */
    private boolean ordinaryLoaded = false;
    private boolean globalLoaded = false;
    private boolean isGlobalTab = false;

    /**
     * Read by CartPagerAdapter.getPageTitle according to the type of fragment at each position.
     */
    private String ordinaryTitle;
    private String advanceTitle;
    private String globalTitle;

    private View topBar;
    private View headerBar;
    private View emptyView;
    private View headerView;

    private boolean firstVisible = true;
    /**
     * Dismissed and dropped in onDestroyView if it is still showing.
     */
    private PopupWindow popupWindow;

    /**
     * Replaced by a fresh transaction on every switchTab call.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * 0 is ordinary, 1 is advance and 2 is global, matching the cases of switchTab. It starts at
     * 0. showOrdinaryCart and showGlobalCart use it to keep the chosen page while that page still
     * has goods.
     */
    private int selectedTab;
    /**
     * Recomputed on every draw. showGlobalCart reads the ordinary and advance flags, so it gives
     * the right layout only after showOrdinaryCart has run for the same data, which is why the
     * global request is made second.
     */
    private boolean hasOrdinaryGoods;
    private boolean hasAdvanceGoods;
    private boolean hasGlobalGoods;

    /**
     * Iterated by the edit toggle, refreshIfReady, onPageSelected and the pager adapter. Each
     * entry exposes a selected flag and onEditModeChange.
     */
    private List<BaseShoppingcartFragment> fragments = new LinkedList<>();

    /**
     * The first loadData call passes false to requestCart, and every later call passes true.
     */
    private boolean needsInitialLoad = true;
    /**
     * Turned on when entering edit mode. While it is on, refreshIfReady reloads only once every
     * page reports itself selected.
     */
    private boolean selectAllMode = false;

    private boolean needsRefresh = false;

    /**
     * True while no reload is running. Only requestCart closes it.
     */
    private boolean loadAllowed = true;
    /**
     * Latest results of the two cart requests. Each is also passed to HomeDataBridge.
     */
    private CartData cartData;
    private ShoppingCart globalCartData;

    public ShoppingcartFragment() {
        super(R.layout.fragment_shoppingcart);
    }

    /**
     * Creates the fragment with no arguments and no Bundle.
     */
    public static Fragment newInstance() {
        return new ShoppingcartFragment();
    }

    /**
     * Clears the popup, the shared cancelDataKey entry and view references so none of them
     * outlive this view. Unregistering from EventBus.getDefault() mirrors the registration at the end of onInit.
     */
    @Override
    public void onDestroyView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }

        if (tabStrip != null) {
            tabStrip.removeAllViews();
        }

        if (goodsListView != null) {
            goodsListView.removeAllViews();
        }

        pagerAdapter = null;
        tabStrip = null;
        advanceFragment = null;
        ordinaryFragment = null;
        globalFragment = null;
        recommendAdapter = null;

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Order matters. Views must exist before listeners are attached and before fragments and the
     * recommend adapter use them. The EventBus.getDefault() registration is the last step.
     */
    @Override
    protected void onInit() {
        super.onInit();
        initViews();
        initListeners();
        initFragments();
        loadData();
        EventBus.getDefault().register(this);
    }

    /**
     * Finds every view once and keeps it in a field, and later methods assume these are non-null.
     * The header is inflated without a parent and attached to the list by initRecommendAdapter, so
     * the continue button and recommend title live in the list header, not in the fragment layout.
     */
    private void initViews() {
        titleView = (TextView) findView(R.id.title_text);
        editButton = (Button) findView(R.id.title_right_btn);
        editButton.setText(R.string.action_edit);
        editButton.setVisibility(View.VISIBLE);
        viewPager = (MyViewPager) findView(R.id.pager);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so no cart
        // page is destroyed by swiping.
        viewPager.setOffscreenPageLimit(3);
        tabStrip = (PagerSlidingTabStrip) findView(R.id.tab_strip);
        tabBar = findView(R.id.tab_bar);
        loadingView = findView(R.id.loading_view);
        goodsListView = (GoodspreferredListView) findView(R.id.preferred_products);
        background = findView(R.id.shoppingcart);

        productBar = findView(R.id.product_bar);
        productNameView = (TextView) findView(R.id.product_name);
        productPriceView = (TextView) findView(R.id.product_price);
        clearButton = (TextView) findView(R.id.clear_button);

        summaryView = (TextView) findView(R.id.summary);
        topBar = findView(R.id.top_bar);
        headerBar = findView(R.id.header_bar);
        emptyView = findView(R.id.empty_view);

        ordinaryTab = (TextView) findView(R.id.ordinary_tab);
        advanceTab = (TextView) findView(R.id.advance_tab);
        globalTab = (TextView) findView(R.id.global_tab);
        advanceTabLine = findView(R.id.sc_tab_bg);
        globalTabLine = findView(R.id.global_tab_line);

        headerView = LayoutInflater.from(activity).inflate(R.layout.shoppingcart_preferred_header,null,false);

        continueButton=(Button)headerView.findViewById(R.id.bt_continue);
        recommendTitle = (TextView) headerView.findViewById(R.id.title);

        // Routes the strip's page-selected and tab-click callbacks to onPageSelected and
        // onTabClick below.
        tabStrip.setmPageChangeListenerCallBack(this);
        editButton.setText(R.string.action_edit);
        recommendTitle.setText(getResources().getString(R.string.title_for_you));
        // The background depends on Utils.getChannelIconRes(), and the "init" event calls this
        // again.
        updateBackground();
    }

    private void initListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product shown in the bar is held in the application-wide map under
                // cancelDataKey. The bar is hidden as soon as deletion starts, before the server
                // answers.
                if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                    ShoppingCartGoodsInfo goodsInfo = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
                    if (goodsInfo != null) {
                        // isCart and showPromotion are true and there is no shipping code.
                        // deleteProduct passes all of them unchanged to addToCart.
                        deleteProduct(true, goodsInfo.getmProductSku(), null, goodsInfo.getmPromotion_id(), true);
                        productBar.setVisibility(View.GONE);
                        selectedProduct = null;
                    }
                }
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode also clears selectAllMode. Entering it turns selectAllMode on
                // and clears both loaded flags, so the next refreshIfReady waits for every page to
                // report selected.
                if (editMode) {
                    editButton.setText(R.string.action_edit);
                    editMode = false;
                    selectAllMode = false;
                } else {
                    editButton.setText(R.string.action_finish);
                    editMode = true;
                    selectAllMode = true;
                    ordinaryLoaded = false;
                    globalLoaded = false;
                }
                // Pages are told twice over: once through the fragments list, and then through
                // setAllEditable for the three fragments found by id.
                for (int k = 0; k < fragments.size(); k++) {
                    fragments.get(k).onEditModeChange(editMode);
                }
                setAllEditable(editMode);
                // The event name depends on isGlobalTab, which onPageSelected keeps current.
                if(isGlobalTab){
                    EventTracker.reportEvent(context, "YB_GLOBAL_SC_EDIT");
                }else{
                    EventTracker.reportEvent(context, "YB_SC_EDIT");
                }
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activity, "YB_SC_NOGDS");
                // Opens the "go.new" action with an empty parameter map after reporting the event.
                ActionIntentUtil.getInstance().openActionWithParams(activity,
                        "go.new", new HashMap<String, String>(), false);
            }
        });

        ordinaryTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // switchTab does not read selectedTab, so storing the index after the switch does
                // not change which page is shown. The index is read later, when a reload redraws
                // the tabs.
                switchTab(0);
                selectedTab = 0;
            }
        });

        advanceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                selectedTab = 1;
            }
        });

        globalTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(2);
                selectedTab = 2;
            }
        });
    }

    /**
     * The child fragments come from the layout through the child fragment manager, so each exists
     * only if the layout declares it under that id.
     */
    private void initFragments() {
        childFragmentManager = getChildFragmentManager();
        fragmentTransaction = childFragmentManager.beginTransaction();
        advanceFragment = childFragmentManager.findFragmentById(R.id.fragment_advance);
        ordinaryFragment = childFragmentManager.findFragmentById(R.id.fragment_ordinary);
        globalFragment = childFragmentManager.findFragmentById(R.id.fragment_global);

        // An empty adapter is installed first, so the list shows its header before the recommend
        // request answers.
        initRecommendAdapter();
        loadRecommend();
    }

    /**
     * A guest with no shopping key gets the not-logged-in state and no request. A logged-in user,
     * or a guest who holds a key, gets a reload. For example, logged out with a stored key leads
     * to requestCart.
     */
    private void loadData() {
        if (!AppConfig.isLoggedIn() && AppConfig.getShoppingKey(activity.getApplicationContext()) == null) {
            showNotLoggedIn();
        } else {
            if (needsInitialLoad) {
                requestCart(false);
                needsInitialLoad = false;
            } else {
                requestCart(true);
            }
        }
    }

    /**
     * Fetches recommended products. On success the adapter is refilled, and its click listener is
     * bound to the same response, so each clicked position indexes the list the adapter shows.
     * Every other outcome rebuilds an empty adapter, which also hides the recommend title.
     */
    private void loadRecommend() {
        HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                // Sends the gender filter, the device id, and the same two fixed strings that
                // initRecommendAdapter gives the adapter as position code and source.
                return ApiServiceFactory.getMessageApi().getRecommendedGoods(AppConfig.getGenderFilter(), AppUtils.getDeviceId(context), "100003", "aFP_ShopCart");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The result is dropped if the activity is finishing or gone, or if onDestroyView
                // has already cleared the adapter.
                if (activity != null && !activity.isFinishing() && recommendAdapter != null) {
                    final RecommendResponse reccommend = (RecommendResponse) result;
                    if (reccommend != null && reccommend.getData() != null && reccommend.getData().getProduct_list() != null) {
                        recommendAdapter.refreshData(reccommend.getData().getProduct_list(), reccommend.getData().getRec_id());
                        recommendAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Any Throwable while building the intent or reporting is
                                // swallowed, so a bad position makes the click do nothing.
                                try {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ProductID", reccommend.getData().getProduct_list().get(position).getProduct_id());
                                    bundle.putString("ProductSKN", reccommend.getData().getProduct_list().get(position).getProduct_skn());
                                    Intent intent = new Intent();
                                    intent.setClass(context, ProductDetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    // The parameters are name and value pairs, and the position
                                    // doubles as the product number.
                                    EventTracker.reportEventWithParams(context, "YB_CHOOSE_FOR_YOU",
                                            new Object[]{"REC_POSE", "100003",
                                                    "REC_ID", reccommend.getData().getRec_id(),
                                                    "PRD_ID", reccommend.getData().getProduct_list().get(position).getProduct_id(),
                                                    "PRD_NUM", position,
                                                    "ACTION_ID", 1});
                                } catch (Throwable e) {
                                }
                            }
                        });

                        goodsListView.setTitleVisiable(View.VISIBLE);

                        // The title shows only for a non-empty list. With 0 products it is hidden.
                        if(reccommend.getData().getProduct_list().size() > 0){
                            recommendTitle.setVisibility(View.VISIBLE);
                        }else{
                            recommendTitle.setVisibility(View.GONE);
                        }

                        // The refilled adapter is set on the list again.
                        goodsListView.setmAdapter(recommendAdapter);
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                initRecommendAdapter();
            }

            @Override
            public void onResultExcepiton() {
                initRecommendAdapter();
            }

            @Override
            public void onInvalidNetWork() {
                initRecommendAdapter();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                initRecommendAdapter();
            }
        }).build();
        task.executeOnPool();
    }

    /**
     * Replaces the adapter with an empty one that carries the header, and hides the title. It runs
     * at startup, after every failed recommend request and on the "init" event, whose size check
     * then reads this new adapter's list.
     */
    private void initRecommendAdapter(){
        List<RecommendResponse.RecommendProduct> list = new ArrayList<>();
        recommendAdapter = new ChooseForYouAdapter(context, list, "", "100003");
        recommendAdapter.setHeaderView(headerView);
        recommendAdapter.setSource("aFP_ShopCart");
        goodsListView.setmAdapter(recommendAdapter);
        recommendTitle.setVisibility(View.GONE);
    }

    /**
     * In select-all mode the cart is only reloaded once every page reports itself selected.
     */
    public synchronized void refreshIfReady() {
        // With three pages and one unselected, nothing happens. Once all are selected, the reload
        // runs; selectAllMode stays on if edit mode is still on, and is cleared otherwise. With no
        // pages in the list, the loop finds nothing unselected and the reload runs.
        if (selectAllMode) {
            boolean allSelected = true;
            int k;
            for (k = 0; k < fragments.size(); k++) {
                if (!fragments.get(k).selected) {
                    allSelected = false;
                }
            }
            if (allSelected) {
                if (!editMode) {
                    selectAllMode = false;
                }
                requestCart(true);
            }
        } else {
            requestCart(true);
        }
    }

    /**
     * Starts a full reload unless one is already running. loadAllowed stays false until the
     * reload ends, so repeated calls during a reload are dropped rather than
     * queued.
     */
    private void requestCart(boolean skipEmptyView) {
        // The flag is reopened in loadGlobalCart's callbacks, or directly when the ordinary
        // request ends while detached. Any new path that ends the
        // reload without reaching loadGlobalCart would leave every later reload blocked.
        if (loadAllowed) {
            showLoading();
            loadAllowed = false;
            loadOrdinaryCart();
        }
    }

    /**
     * Fetches the ordinary and advance carts. Every outcome while attached, success or not, goes on
     * to loadGlobalCart, so the global request always runs second. An outcome while detached
     * reopens the reload gate directly.
     */
    private void loadOrdinaryCart() {
        HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                // Runs on the task's background thread, with the shopping key read from AppConfig
                // on each call.
                return ApiServiceFactory.getAddressApi().queryCart(AppConfig.getShoppingKey(activity.getApplicationContext()));
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    // The ordinary cart is drawn before the global request starts, so the
                    // has*Goods flags are set by the time showGlobalCart reads them.
                    ordinaryLoaded = true;
                    cartData = (CartData) result;
                    showOrdinaryCart(cartData);
                    loadGlobalCart();
                    HomeDataBridge.showShopCart(getActivity(), cartData);
                } else {
                    // Detached, so no global request follows and the gate must be reopened here.
                    loadAllowed = true;
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    // The global request runs even when the ordinary one failed. The has*Goods
                    // flags then keep the values from the last successful draw.
                    loadGlobalCart();
                } else {
                    loadAllowed = true;
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    loadGlobalCart();
                } else {
                    loadAllowed = true;
                }
            }

            @Override
            public void onInvalidNetWork() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    loadGlobalCart();
                } else {
                    loadAllowed = true;
                }
            }

            @Override
            public void onResultNoData(ApiResult result) {
                super.onResultNoData(result);
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    loadGlobalCart();
                } else {
                    loadAllowed = true;
                }
            }

        }).build();
        task.executeOnPool();
    }

    /**
     * Second step of a reload. Every callback reopens loadAllowed, whichever way the request ends.
     */
    private void loadGlobalCart() {
        HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                return ApiServiceFactory.getAddressApi().getGlobalCart(AppConfig.getShoppingKey(activity.getApplicationContext()));
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    globalLoaded = true;
                    loadAllowed = true;
                    globalCartData = (ShoppingCart) result;
                    // The same data is drawn locally and handed to HomeDataBridge.
                    showGlobalCart(globalCartData);
                    HomeDataBridge.showGlobalShopCart(getActivity(), globalCartData);
                } else {
                    loadAllowed = true;
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Failure is drawn as an empty global cart. showGlobalCart(null) hides the global
                // tab and recomputes the tab bar from the ordinary and advance flags.
                loadAllowed = true;
                showGlobalCart(null);
            }

            @Override
            public void onResultExcepiton() {
                loadAllowed = true;
                showGlobalCart(null);
            }

            @Override
            public void onInvalidNetWork() {
                loadAllowed = true;
                showGlobalCart(null);
            }

            @Override
            public void onResultNoData(ApiResult result) {
                loadAllowed = true;
                showGlobalCart(null);
            }
        }).build();
        task.executeOnPool();
    }

    /**
     * The not-logged-in state uses loadingView as its placeholder. It hides the pager but keeps
     * the recommend list, and makes the edit button INVISIBLE so that its space stays.
     * updateProductBar then shows any product waiting in the shared map.
     */
    private void showNotLoggedIn() {
        titleView.setText(R.string.title_shoppingcart);
        loadingView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        goodsListView.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        updateProductBar();
    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes the fragments list, so it must lie within that list's size.
        if (fragments.get(position) instanceof GlobalShoppingcartFragment) {
            isGlobalTab = true;
        } else {
            isGlobalTab = false;
        }
    }

    @Override
    public void onTabClick(int position) {
        // A tab strip click only moves the pager.
        viewPager.setCurrentItem(position);
    }

    public void updateBackground() {
        background.setBackgroundResource(Utils.getChannelIconRes());
    }

    private void updateProductBar() {
        // With no entry the bar is hidden. With an entry whose value is null, the bar is left as
        // it was.
        if (!YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
            productBar.setVisibility(View.GONE);
        } else {
            ShoppingCartGoodsInfo goodsInfo = (ShoppingCartGoodsInfo) YohoBuyApplicationLike.mHashMap.get(ShoppingcartActivity.cancelDataKey);
            if (goodsInfo != null) {
                productBar.setVisibility(View.VISIBLE);
                productNameView.setText(goodsInfo.getmProductName());
                // The price text is the last price with a fixed leading character.
                productPriceView.setText("\uffe5" + goodsInfo.getmLastPrice());
                goodsListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Deletes a single item. On success the shared cancelDataKey entry is removed before the
     * refresh, so the product bar does not show it again. Failures only hide the loading state.
     */
    private void deleteProduct(final boolean isCart, final String productSKU,
                               final String shippingCode, final String promotionId,
                               final boolean showPromotion) {
        showLoading();
        HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                // The key is read from the activity here, and the five arguments go through
                // unchanged.
                return ApiServiceFactory.getAddressApi().addToCart(AppConfig.getShoppingKey(activity), productSKU,
                        promotionId, shippingCode,
                        showPromotion, isCart);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    if (YohoBuyApplicationLike.mHashMap.containsKey(ShoppingcartActivity.cancelDataKey)) {
                        YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
                    }
                    // Loading is not hidden here. That is left to the reload that refreshIfReady
                    // may start, whose ordinary step calls hideLoading.
                    refreshIfReady();
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    super.onResultExcepiton();
                }
            }
        }).build();
        task.executeOnPool();
    }

    /**
     * Sends the chosen sku list and gets the recomputed cart in the same response, so the ordinary
     * view is redrawn without a separate reload. The shopping key is added only when it is
     * non-empty; otherwise only the list is sent.
     */
    public void selectItems(String selectedSkuList) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(
                activity.getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(activity.getApplicationContext()));
        }
        params.put("product_sku_list", selectedSkuList);
        HttpStateTask task = new HttpStateTask.Builder(activity).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                // args[0] is the params map given to execute below.
                return ApiServiceFactory.getAddressApi().selectAndQueryCartInfo((Map<String, String>) args[0]);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    CartData data = (CartData) result;
                    showOrdinaryCart(data);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    // A server failure shows the server's own message, while an exception shows
                    // the generic load error.
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    showToast(getResources().getString(R.string.loadError));
                }
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                }
            }
        }).build();
        task.execute(params);
    }

    /**
     * Moves the given skus to favorites, and the response is the updated cart. Success closes
     * loading through the hosting activity, which the cast requires to be a BaseActivity.
     */
    public void addFavorites(String favoritesSkuList) {
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(
                AppConfig.getShoppingKey(activity.getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(activity.getApplicationContext()));
        }
        params.put("product_sku_list", favoritesSkuList);
        HttpStateTask task = new HttpStateTask.Builder(activity).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                return ApiServiceFactory.getAddressApi().addFavoriteAndQueryCart((Map<String, String>) args[0]);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    ((BaseActivity) getActivity()).dismissLoading();
                    CartData data = (CartData) result;
                    showOrdinaryCart(data);
                    // These String events are matched by type, so they reach String subscribers
                    // and never this fragment's onEventMainThread, which takes CartEvent.
                    EventBus.getDefault().post("updateMinePageNum");
                    EventBus.getDefault().post("refresh_cart");
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    showToast(getResources().getString(R.string.loadError));
                }
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                }
            }
        }).build();
        task.execute(params);
    }

    /**
     * Removes the given skus and redraws from the returned cart. Each attached outcome calls
     * exactly one callback method: onSuccess before the redraw, and onError on failure, exception
     * or no data. The callback must be non-null, and only the three-argument CartEvent constructor
     * supplies one.
     */
    public void deleteSelected(String deleteSkuList, final ActionCallback deleteCallback) {
        showLoading();
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(AppConfig.getShoppingKey(activity.getApplicationContext()))) {
            params.put("shopping_key", AppConfig.getShoppingKey(activity.getApplicationContext()));
        }
        params.put("product_sku_list", deleteSkuList);

        HttpStateTask task = new HttpStateTask.Builder(activity).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... args) {
                return ApiServiceFactory.getAddressApi().removeAndQueryCart((Map<String, String>) args[0]);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    deleteCallback.onSuccess();
                    CartData data = (CartData) result;
                    showOrdinaryCart(data);
                    EventBus.getDefault().post("refresh_cart");
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    deleteCallback.onError();
                    showToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    deleteCallback.onError();
                    showToast(getResources().getString(R.string.loadError));
                }
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (isAdded() && getActivity() != null) {
                    hideLoading();
                    deleteCallback.onError();
                }
            }
        }).build();
        task.execute(params);
    }

    /**
     * Events from EventBus.getDefault() are delivered here. They are ignored while detached. The "select",
     * "addfav" and "delete" actions read event.data as the sku list, and "delete" also needs
     * event.callback.
     */
    public void onEventMainThread(final CartEvent event) {
        if (!isAdded()) {
            return;
        }
        // The shared pending product is cleared before loadData, so the product bar stays hidden.
        // Because initRecommendAdapter runs first, the size check reads the new adapter's list.
        if ("init".equals(event.action)) {
            updateBackground();
            YohoBuyApplicationLike.mHashMap.remove(ShoppingcartActivity.cancelDataKey);
            needsRefresh = true;
            initRecommendAdapter();
            loadData();
            if(recommendAdapter != null &&
                    recommendAdapter.getProducts()!= null &&
                    recommendAdapter.getProducts().size() == 0){
                loadRecommend();
            }
            EventBus.getDefault().post("refresh_cart");
        } else if ("refresh".equals(event.action)) {
            // After the first load this is requestCart(true). If a reload is already running, this
            // one is dropped.
            loadData();
            EventBus.getDefault().post("refresh_cart");
        } else if ("select".equals(event.action)) {
            selectItems(event.data);
        } else if ("addfav".equals(event.action)) {
            addFavorites(event.data);
        } else if ("delete".equals(event.action)) {
            deleteSelected(event.data, event.callback);
        }
    }

    /**
     * Outcome of a batch delete, reported by deleteSelected only while the fragment is attached.
     */
    public interface ActionCallback {
        void onSuccess();

        void onError();
    }

    /**
     * Message posted on EventBus.getDefault() to drive this fragment. action chooses the branch in
     * onEventMainThread, and unknown actions are ignored. data carries the sku list string, and
     * callback matters only for "delete".
     */
    public static class CartEvent {
        public String action;
        public String data;
        public ActionCallback callback;

        /**
         * Enough for "init" and "refresh", which read neither data nor callback.
         */
        public CartEvent(String action) {
            this.action = action;
        }

        public CartEvent(String action, String data) {
            this.action = action;
            this.data = data;
        }

        public CartEvent(String action, String data, ActionCallback callback) {
            this.action = action;
            this.data = data;
            this.callback = callback;
        }
    }

    /**
     * Highlights the tab, then in a new transaction shows exactly one of the three child fragments
     * and hides the other two. Any other position hides all three. Any Throwable is swallowed, and
     * the highlight may already have changed by then.
     */
    private void switchTab(int position) {
        try {
            highlightTab(position);
            fragmentTransaction = childFragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    fragmentTransaction.show(ordinaryFragment);
                    fragmentTransaction.hide(advanceFragment);
                    fragmentTransaction.hide(globalFragment);
                    break;
                case 1:
                    fragmentTransaction.hide(ordinaryFragment);
                    fragmentTransaction.show(advanceFragment);
                    fragmentTransaction.hide(globalFragment);
                    break;
                case 2:
                    fragmentTransaction.hide(ordinaryFragment);
                    fragmentTransaction.hide(advanceFragment);
                    fragmentTransaction.show(globalFragment);
                    break;
                default:
                    fragmentTransaction.hide(ordinaryFragment);
                    fragmentTransaction.hide(advanceFragment);
                    fragmentTransaction.hide(globalFragment);
                    break;
            }
            fragmentTransaction.commit();
        } catch (Throwable t) {

        }
    }

    /**
     * Sets hasOrdinaryGoods and hasAdvanceGoods, hands each non-empty part to its child fragment
     * with the whole CartData, then lays out tabs and title. A part counts as empty only when
     * every list checked is empty: four lists for ordinary and three for advance. data and all of
     * its carts and lists must be non-null.
     */
    private void showOrdinaryCart(CartData data) {
        if (data.getmOrdinaryCart().getmGoodsList().size() <= 0
                && data.getmOrdinaryCart().getmSoldOutGoodsList().size() <= 0
                && data.getmOrdinaryCart().getShoppingGoodsPooListItems().size() <= 0
                && data.getmOrdinaryCart().getShoppingSoldPooList().size() <= 0) {
            hasOrdinaryGoods = false;
        } else {
            if (ordinaryFragment != null) {
                ((OrdinaryShoppingcartFragment) ordinaryFragment).onCartUpdate(data);
            }
            hasOrdinaryGoods = true;
            // The tab label is a format string filled with the server's goods count.
            ordinaryTab.setText(String.format(getResources().getString(R.string.title_tab_ordinary), data.getmOrdinaryCart().getmGoodsNum()));
        }

        if (data.getmAdvanceCart().getmGoodsList().size() <= 0
                && data.getmAdvanceCart().getmSoldOutGoodsList().size() <= 0
                && data.getmAdvanceCart().getShoppingGoodsPooListItems().size() <= 0) {
            hasAdvanceGoods = false;
        } else {
            if (advanceFragment != null) {
                ((AdvanceShoppingcartFragment) advanceFragment).onCartUpdate(data);
            }
            hasAdvanceGoods = true;
            advanceTab.setText(String.format(getResources().getString(R.string.title_tab_advance), data.getmAdvanceCart().getmGoodsNum()));
        }

        // With both parts present and selectedTab 1, page 1 is shown and the tab bar appears. With
        // ordinary only and selectedTab 1, it falls back to page 0 and hides the advance tab. The
        // tab bar then stays only if the global tab is visible.
        if (hasOrdinaryGoods) {
            if (selectedTab == 0) {
                switchTab(0);
            }

            ordinaryTab.setVisibility(View.VISIBLE);

            if (hasAdvanceGoods) {
                if (selectedTab == 1) {
                    switchTab(1);
                }
                advanceTab.setVisibility(View.VISIBLE);
                tabBar.setVisibility(View.VISIBLE);
                advanceTabLine.setVisibility(View.VISIBLE);
            } else {
                if(selectedTab == 1){
                    switchTab(0);
                }
                advanceTab.setVisibility(View.GONE);
                advanceTabLine.setVisibility(View.GONE);
                // The global tab visibility here comes from the previous showGlobalCart. In a
                // reload, showGlobalCart runs right after and recomputes it.
                if(globalTab.getVisibility() == View.GONE){
                    tabBar.setVisibility(View.GONE);
                }
            }
            loadingView.setVisibility(View.GONE);
        } else {
            if (hasAdvanceGoods) {
                ordinaryTab.setVisibility(View.GONE);
                advanceTab.setVisibility(View.VISIBLE);
                advanceTabLine.setVisibility(View.GONE);
                if(globalTab.getVisibility() == View.GONE){
                    tabBar.setVisibility(View.GONE);
                }
                // advanceTab was made visible just above, so this branch always switches to page
                // 1.
                if (selectedTab == 1 || advanceTab.getVisibility() == View.VISIBLE) {
                    switchTab(1);
                }
                loadingView.setVisibility(View.GONE);
            } else {
                ordinaryTab.setVisibility(View.GONE);
                advanceTab.setVisibility(View.GONE);
                tabBar.setVisibility(View.GONE);

                // With both parts empty, a hidden global tab gives the empty state. A visible one
                // means the last global load had goods, so the global page is shown.
                if(globalTab.getVisibility() == View.GONE){
                    updateBottomBar(true);
                }else{
                    switchTab(2);
                    updateBottomBar(false);
                }

            }
        }

        // The advance title is used only when advance goods exist without ordinary ones. Every
        // other case gets the plain cart title, including global-only, which showGlobalCart then
        // overrides.
        if (hasAdvanceGoods && !hasOrdinaryGoods) {
            titleView.setText(R.string.title_shoppingcart_advance);
        } else {
            titleView.setText(R.string.title_shoppingcart);
        }
    }

    private void showGlobalCart(ShoppingCart cart) {
        // A null cart or one with both lists empty counts as empty. For example, a failed request
        // passes null here.
        if (cart == null || (cart.getmGoodsList().size() <= 0 && cart.getmSoldOutGoodsList().size() <= 0)) {
            hasGlobalGoods = false;
            globalTab.setVisibility(View.GONE);
            globalTabLine.setVisibility(View.GONE);

            if (!hasAdvanceGoods && !hasOrdinaryGoods) {
                updateBottomBar(true);
            } else {
                // If the global page was chosen but is now empty, it falls back to ordinary when
                // that has goods, and to advance otherwise.
                if (selectedTab == 2) {
                    if (hasOrdinaryGoods) {
                        switchTab(0);
                    } else {
                        switchTab(1);
                    }
                }
                if (hasAdvanceGoods && hasOrdinaryGoods) {
                    tabBar.setVisibility(View.VISIBLE);
                } else {
                    tabBar.setVisibility(View.GONE);
                }
                updateBottomBar(false);
            }
        } else {
            // The global cart is wrapped in a new CartData because the child fragment's
            // onCartUpdate takes CartData.
            CartData data = new CartData();
            data.setmGlobalCart(cart);
            if (globalFragment != null) {
                ((GlobalShoppingcartFragment) globalFragment).onCartUpdate(data);
            }
            globalTab.setText(String.format(getResources().getString(R.string.title_tab_global), cart.getmGoodsNum()));
            hasGlobalGoods = true;
            if (hasAdvanceGoods || hasOrdinaryGoods) {
                if (selectedTab == 2) {
                    switchTab(2);
                }
                globalTab.setVisibility(View.VISIBLE);
                globalTabLine.setVisibility(View.VISIBLE);
                tabBar.setVisibility(View.VISIBLE);
            } else {
                tabBar.setVisibility(View.GONE);
                globalTab.setVisibility(View.GONE);
                globalTabLine.setVisibility(View.GONE);
                switchTab(2);
                titleView.setText(R.string.title_shoppingcart_global);
            }
            updateBottomBar(false);
        }
    }

    private void highlightTab(int position) {
        // The chosen tab gets colour c6 and the others c3. An unknown position leaves all colours
        // as they were.
        switch (position) {
            case 0:
                ordinaryTab.setTextColor(getResources().getColor(R.color.c6));
                advanceTab.setTextColor(getResources().getColor(R.color.c3));
                globalTab.setTextColor(getResources().getColor(R.color.c3));
                break;
            case 1:
                ordinaryTab.setTextColor(getResources().getColor(R.color.c3));
                advanceTab.setTextColor(getResources().getColor(R.color.c6));
                globalTab.setTextColor(getResources().getColor(R.color.c3));
                break;
            case 2:
                ordinaryTab.setTextColor(getResources().getColor(R.color.c3));
                advanceTab.setTextColor(getResources().getColor(R.color.c3));
                globalTab.setTextColor(getResources().getColor(R.color.c6));
                break;
            default:
                break;
        }
    }

    /**
     * Passes one checked state to each child fragment that exists. updateBottomBar calls it with
     * editMode.
     */
    private void setAllChecked(boolean allSelected) {
        if (this.ordinaryFragment != null) {
            ((OrdinaryShoppingcartFragment) this.ordinaryFragment).onCheckedChange(allSelected);
        }
        if (this.advanceFragment != null) {
            ((AdvanceShoppingcartFragment) this.advanceFragment).onCheckedChange(allSelected);
        }
        if (this.globalFragment != null) {
            ((GlobalShoppingcartFragment) this.globalFragment).onCheckedChange(allSelected);
        }
    }

    private void setAllEditable(boolean editable) {
        if (this.ordinaryFragment != null) {
            ((OrdinaryShoppingcartFragment) this.ordinaryFragment).onEditModeChange(editable);
        }
        if (this.advanceFragment != null) {
            ((AdvanceShoppingcartFragment) this.advanceFragment).onEditModeChange(editable);
        }
        if (this.globalFragment != null) {
            ((GlobalShoppingcartFragment) this.globalFragment).onEditModeChange(editable);
        }
    }

    /**
     * true marks the cart as empty. Every page's checked state then follows editMode, the text
     * becomes select_all in edit mode and action_edit otherwise, the edit button becomes INVISIBLE
     * and loadingView is shown as the placeholder. false shows the edit button and hides
     * loadingView.
     */
    private void updateBottomBar(boolean showEditButton) {
        if (showEditButton) {
            setAllChecked(editMode);
            editButton.setText(editMode ? R.string.select_all : R.string.action_edit);
        }
        editButton.setVisibility(showEditButton ? View.INVISIBLE : View.VISIBLE);
        loadingView.setVisibility(showEditButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Serves the outer fragments list as pager pages, titled by fragment type. The global check
     * comes first, and any type that is neither global nor ordinary gets the advance title.
     */
    private class CartPagerAdapter extends FragmentStatePagerAdapter {
        ShoppingcartFragment fragment;

        protected CartPagerAdapter() {
            super(null);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            // Any exception while choosing a title, such as an out-of-range position, yields an
            // empty title.
            try {
                if (fragment.fragments.get(position) instanceof GlobalShoppingcartFragment) {
                    title = fragment.globalTitle;
                } else if (fragment.fragments.get(position) instanceof OrdinaryShoppingcartFragment) {
                    title = fragment.ordinaryTitle;
                } else {
                    title = fragment.advanceTitle;
                }
            } catch (Exception ex) {

            }
            return title;
        }

        @Override
        public int getCount() {
            return fragment.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.fragments.get(position);
        }
    }

}
