/*
 * Shows a sale listing screen whose channel tab comes from the launching intent's banner map or,
 * failing that, from the app-wide category; that choice fixes the title and the data key used to
 * fetch floors. Floors are fetched in a background task and appended to a two-column grid adapter,
 * with a loading dialog, a no-network state view or a toast covering the other outcomes. Tapping
 * the title opens a popup of four channels, and choosing a different one resets sort state and the
 * list, reloads, and posts a ChannelEvent on the default EventBus. The onEventMainThread handlers
 * keep the radio group's checked button and arrow icons in step with sort events. tabId is static,
 * so its last value outlives a single instance.
 */
package com.prirator.yohobuy.sale.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyretix.basetask.widget.InvalidNetworkView;
import cn.cyretix.basetask.widget.NormalStateView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Connectivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.loadmore.LoadMoreRecyclerViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.FloorBase;
import unnamed.FloorGoodsItem;
import unnamed.GoodsFloorAdapter;
import unnamed.HttpStateTask;

public class NewSaleActivity extends BaseActivity {
    /**
     * Current channel tab; sent as a string to fetchFloors and reported as TAB_ID in tracking
     * events. Being static, a later screen starts from whatever tab the previous one left.
     */
    public static int tabId = AppConfig.tabMan;
    public static Boolean[] flags = new Boolean[3];
    private LinearLayout filterBar;
    private ImageButton backButton;
    private TextView titleView;
    private PopupWindow popupWindow;
    private TextView optionAll;
    private TextView optionWoman;
    private TextView optionKid;
    private TextView optionLife;

    /**
     * Key passed to fetchFloors; set by one of the resolve methods in initData and again by each
     * popup option.
     */
    private String dataKey;
    /**
     * Set only by the popup options, so it stays null until one is tapped; carried by the posted
     * ChannelEvent.
     */
    private String channelParam;

    // 各栏之间的点击切换
    private RadioGroup filterGroup;
    private RadioButton defaultTab;

    private NormalStateView stateView;

    /**
     * Filled from the banner_map extra; a non-empty channel makes initData use
     * resolveTabKeyFromChannel instead of the category.
     */
    public String channel;
    public String gender;
    public String ageLevel;

    public HashMap<String, String> bannerMap;

    private RecyclerView recyclerView;
    private GoodsFloorAdapter goodsAdapter;
    private LoadMoreRecyclerViewContainer loadMoreContainer;
    /**
     * Backing list handed to the adapter; isGoodsEmpty reads its size to decide between a loading
     * dialog and a toast.
     */
    private List<FloorGoodsItem> goodsList = new ArrayList<>();

    private RadioButton priceTab;
    private RadioButton discountTab;
    private RadioButton screenTab;
    private LinearLayout contentLayout;

    private SaleFloorBuilder floorBuilder;
    /**
     * Arrow drawable ids for the sort tabs; 0 means no drawable, which is how they start until a
     * channel switch sets them.
     */
    private int priceArrowRes = 0;
    private int discountArrowRes = 0;
    private int screenArrowRes = 0;
    /**
     * Index into filterGroup's children; the handlers treat 1 as price, 2 as discount and 3 as the
     * filter tab.
     */
    private int checkedIndex = 0; // 当前 index
    private int selectedIndex;
    private int selectedArrowRes;
    /**
     * Sort directions restored by switchChannel to ascending price and descending discount.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = false;
    /**
     * Set true at the start of a channel switch and cleared by a delayed runnable 3000 ms later.
     */
    private boolean suppressReload = false;

    /**
     * Hands the layout id to BaseActivity, which presumably inflates it before initViews runs.
     */
    public NewSaleActivity () {
        super(R.layout.saleconsole_layout);
    }

    @Override
    protected void initViews() {
        filterBar = (LinearLayout) findViewById(R.id.console);
        backButton = (ImageButton) findViewById(R.id.iv_back);

        titleView = (TextView) findViewById(R.id.title);
        contentLayout = (LinearLayout) findView(R.id.sale_content);
        filterGroup = (RadioGroup) findViewById(R.id.filter_group);
        defaultTab = (RadioButton) findViewById(R.id.default_rb);
        priceTab = (RadioButton) findViewById(R.id.price_rb);
        discountTab = (RadioButton) findViewById(R.id.discount_rb);
        screenTab = (RadioButton) findViewById(R.id.filter_rb);

        recyclerView = findView(R.id.recycler_view);
        // Two columns per row; span sizes of individual items are left to the adapter's span
        // lookup.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        goodsAdapter = new GoodsFloorAdapter(this, goodsList);
        recyclerView.setAdapter(goodsAdapter);

        stateView = (NormalStateView) findView(R.id.stateview);
        // Hidden until a load finds neither network nor goods.
        stateView.setVisibility(View.GONE);

        // Retry reuses the current dataKey and tabId, so it repeats the last request.
        stateView.setOnReloadListener(new InvalidNetworkView.OnReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });

        loadMoreContainer = (LoadMoreRecyclerViewContainer) findView(R.id.loadMoreContainer);
        // Auto load-more is off, so scrolling to the end does not trigger another fetch by itself.
        loadMoreContainer.setAutoLoadMore(false);

        // Called only after the adapter and the grid layout manager are both attached to the
        // recycler view.
        goodsAdapter.attachSpanLookup(recyclerView);
    }

    @Override
    protected void initData() {
        filterBar.setBackgroundResource(Utils.getChannelIconRes());

        // Must run first: the channel it reads decides which resolver runs, and the resolver must
        // set dataKey before loadData reads it.
        readIntentParams();

        if (!TextUtils.isEmpty(channel)) {
            dataKey = resolveTabKeyFromChannel();
        } else {
            dataKey = resolveTabKeyFromCategory();
        }
        loadData();

        // Reported after resolving, so TAB_ID is the final tab for this visit.
        EventTracker.reportEventWithParams(this, "YB_SALE_HOME_PAGE_L",
                new Object[] { "TAB_ID", tabId });
    }

    // 读取传递过来的参数
    private void readIntentParams() {
        // Example: banner_map {"channel":"2"} sets tabId to tabWoman. A channel outside "1" to "4"
        // leaves tabId at its previous static value, and a missing or empty channel leaves it for
        // initData to resolve from the category.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // Unchecked cast; an extra of another type throws ClassCastException here.
                bannerMap = (HashMap<String, String>) bundle.getSerializable("banner_map");
                if (bannerMap != null) {
                    if (bannerMap.containsKey("gender")) {
                        gender = bannerMap.get("gender");
                    }
                    if (bannerMap.containsKey("channel")) {
                        channel = bannerMap.get("channel");
                    }
                    if (bannerMap.containsKey("ageLevel")) {
                        ageLevel = bannerMap.get("ageLevel");
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        if ("1".equals(channel)) {
                            tabId = AppConfig.tabMan;
                        } else if ("2".equals(channel)) {
                            tabId = AppConfig.tabWoman;
                        } else if ("3".equals(channel)) {
                            tabId = AppConfig.tabKid;
                        } else if ("4".equals(channel)) {
                            tabId = AppConfig.tabLifeStyle;
                        }
                    }
                }
            }
        }
    }

    /**
     * Relies on tabId already set by readIntentParams. Any tabId other than woman, kid or
     * lifestyle falls to the man title and key, so channel "1" and an unrecognised channel both
     * end there.
     */
    private String resolveTabKeyFromChannel() {
        String key;
        if (tabId == AppConfig.tabWoman) {
            titleView.setText(getResources().getString(R.string.sale_title_woman));
            key = "707222adfd1cb9e60a32a8ba706072ed";
        } else if (tabId == AppConfig.tabKid) {
            titleView.setText(getResources().getString(R.string.sale_title_kid));
            key = "3f2550d6e2883c63028cd9d8850477bf";
        } else if (tabId == AppConfig.tabLifeStyle) {
            titleView.setText(getResources().getString(R.string.sale_title_life_style));
            key = "a305642bc73c34e19aa0af170df1e7bf";
        } else {
            titleView.setText(getResources().getString(R.string.sale_title_man));
            key = "7c2b77093421efa8ae9302c91460db73";
        }
        return key;
    }

    /**
     * Unlike the channel path, this also assigns tabId so the fetch and later events carry the tab
     * matching the category; any category other than the three named gets the man tab.
     */
    private String resolveTabKeyFromCategory() {
        String key;
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            tabId = AppConfig.tabWoman;
            titleView.setText(getResources().getString(R.string.sale_title_woman));
            key = "707222adfd1cb9e60a32a8ba706072ed";
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            tabId = AppConfig.tabKid;
            titleView.setText(getResources().getString(R.string.sale_title_kid));
            key = "3f2550d6e2883c63028cd9d8850477bf";
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            tabId = AppConfig.tabLifeStyle;
            titleView.setText(getResources().getString(R.string.sale_title_life_style));
            key = "a305642bc73c34e19aa0af170df1e7bf";
        } else {
            tabId = AppConfig.tabMan;
            titleView.setText(getResources().getString(R.string.sale_title_man));
            key = "7c2b77093421efa8ae9302c91460db73";
        }
        return key;
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelPopup(v);
            }
        });
    }

    /**
     * The popup and its four option views are inflated once and reused on later taps; its size is
     * fixed at 300 by 500 pixels.
     */
    private void showChannelPopup(View v) {
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.sale_popup_window, null);
            optionAll = (TextView) view.findViewById(R.id.allsale);
            optionWoman = (TextView) view.findViewById(R.id.woman);
            optionKid = (TextView) view.findViewById(R.id.kid);
            optionLife = (TextView) view.findViewById(R.id.life);

            popupWindow = new PopupWindow(view, 300, 500);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets the outside-touchable popup close when touched outside; these
        // settings are reapplied on every show.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Half the popup width, used as a negative x offset: with width 300 the popup opens 150
        // pixels left of the title's left edge.
        int xPos = popupWindow.getWidth() / 2;
        filterBar.getBottom();

        popupWindow.showAsDropDown(v, -xPos, 0);

        // Listeners are reassigned on every show, replacing the previous ones. Each option sets
        // dataKey and channelParam first, but only calls switchChannel when the tab actually
        // changes, so re-picking the current channel just closes the popup.
        optionAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                // The all-sale option maps to the man tab and the man title.
                dataKey = "7c2b77093421efa8ae9302c91460db73";
                channelParam = AppConfig.channelId1;
                if (tabId != AppConfig.tabMan) {
                    tabId = AppConfig.tabMan;
                    switchChannel(getResources().getString(R.string.sale_title_man));
                }
            }
        });

        optionWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                dataKey = "707222adfd1cb9e60a32a8ba706072ed";
                channelParam = AppConfig.channelId2;
                if (tabId != AppConfig.tabWoman) {
                    tabId = AppConfig.tabWoman;
                    switchChannel(getResources().getString(R.string.sale_title_woman));
                }
            }
        });

        optionKid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                dataKey = "3f2550d6e2883c63028cd9d8850477bf";
                channelParam = AppConfig.channelId3;
                if (tabId != AppConfig.tabKid) {
                    tabId = AppConfig.tabKid;
                    switchChannel(getResources().getString(R.string.sale_title_kid));
                }
            }
        });

        optionLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                dataKey = "a305642bc73c34e19aa0af170df1e7bf";
                channelParam = AppConfig.channelId4;
                if (tabId != AppConfig.tabLifeStyle) {
                    tabId = AppConfig.tabLifeStyle;
                    switchChannel(getResources().getString(R.string.sale_title_life_style));
                }
            }
        });
    }

    /**
     * Safe to call before the popup has ever been created.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The parameter is the new title text and hides the channel field inside this method.
     */
    private void switchChannel(String channel) {
        EventTracker.reportEventWithParams(this, "YB_SALE_CHANNEL_CHOOSE_C",
                new Object[] { "TAB_ID", tabId });
        EventTracker
                .reportEventWithParams(this, "YB_SALE_HOME_PAGE_L",
                        new Object[] { "TAB_ID", tabId });
        // 切换中的标志，3 秒后复位
        suppressReload = true;

        if (floorBuilder != null && floorBuilder.getFloorAdapter() != null) {
            floorBuilder.getFloorAdapter().resetFilters();
        }

        // Emptying the list before loadData makes isGoodsEmpty true, so the loading dialog appears
        // for the new channel.
        goodsList.clear();
        goodsAdapter.notifyDataSetChanged();
        contentLayout.removeAllViews();
        loadData();
        // Posted right after the fetch is started; the fetch completes later, so receivers may see
        // this before new floors arrive.
        EventBus.getDefault().post(new ChannelEvent(channelParam));

        titleView.setText(channel);

        // Sort state returns to defaults so the new channel does not inherit the previous
        // channel's order or arrow icons.
        defaultTab.setChecked(true);
        checkedIndex = 0; // 当前 index
        selectedIndex = 0;

        priceAscending = true;
        discountAscending = false;

        priceArrowRes = R.drawable.sale_price_default;
        discountArrowRes = R.drawable.sale_price_default;
        screenArrowRes = R.drawable.down_arrow;
        priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceArrowRes, 0);
        discountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountArrowRes, 0);
        screenTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, screenArrowRes, 0);

        // A Handler created here binds to the calling thread's looper; this is reached from a
        // click, so the reset runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                suppressReload = false;
            }
        }, 3000);
    }

    /**
     * With network, the loading dialog is shown only when the list is empty, so a reload over
     * existing content runs without it. Without network, an empty list gets the retry state view
     * and a non-empty one only a toast.
     */
    private void loadData () {
        if (Connectivity.getInstance().isNetworkAvailable(getApplicationContext())) {
            if (isGoodsEmpty()) {
                showLoadingDialog(
                        getString(R.string.loading)
                );
            }

            new HttpStateTask.Builder(this)
                    .setListener(new AbstractTaskCallback() {
                        @Override
                        public Object onInBackground(Object... args) {
                            // Runs off the main thread and reads dataKey and tabId when it
                            // executes, not when the task was built.
                            return ApiServiceFactory.getInstance()
                                    .fetchFloors(dataKey, String.valueOf(tabId), "aFP_DiscountProList");
                        }

                        @Override
                        public void onResultSuccess(Object result) {
                            stateView.setVisibility(View.GONE);
                            // The success result is cast to CartUpdateEvent; a result of another
                            // type throws here.
                            CartUpdateEvent response = (CartUpdateEvent) result;
                            // 添加标题
                            appendTitleFloor(response);

                            hideLoading();
                        }

                        @Override
                        public void onResultFail(Object originData) {
                            // Failure and exception paths both close the dialog and show the same
                            // server-error toast, leaving the state view as it was.
                            hideLoading();
                            showShortToast(getResources().getString(R.string.common_server_error));
                        }

                        @Override
                        public void onResultExcepiton() {
                            hideLoading();
                            showShortToast(getResources().getString(R.string.common_server_error));
                        }
                    })
                    .build()
                    .executeOnPool();
        } else {
            if (isGoodsEmpty()) {
                showEmptyState();
            } else {
                showShortToast(getResources().getString(R.string.common_no_internet));
            }
        }
    }

    /**
     * A null response adds nothing. Otherwise a title floor is added at the end of the returned
     * list, after the fetched floors, and a null list is passed to the adapter without one.
     */
    private void appendTitleFloor(CartUpdateEvent response) {
        if (response != null) {
            List<FloorBase> floorGoodsList = response.getList();
            // 创建一个title的floor并添加
            if (floorGoodsList != null) {
                FloorBase titleFloor = new FloorBase();
                titleFloor.setTemplate_name("floorTitle");
                titleFloor.setFloorTitle(getResources().getString(R.string.common_recommend_sale));
                floorGoodsList.add(titleFloor);
            }
            goodsAdapter.appendFloors(floorGoodsList);
        }
    }

    // 筛选栏切换事件
    public void onEventMainThread(SaleFilterLayout.FilterEvent filterEvent) {
        // Example: tabIndex 1 with ascending false and arrow X checks the price button, gives it
        // X, stores priceAscending false, and resets the discount and filter arrows. For tabIndex
        // 3 only the indices and arrow are stored; no button or icon changes.
        int tempIndex = filterEvent.tabIndex;
        boolean ascending = filterEvent.ascending;
        int arrowRes = filterEvent.arrowRes;

        checkedIndex = tempIndex;
        selectedIndex = checkedIndex;
        selectedArrowRes = arrowRes;

        // 如果不是筛选项，就选中当前项
        if (3 != tempIndex) {
            RadioButton tempRb = (RadioButton) filterGroup.getChildAt(tempIndex);
            tempRb.setChecked(true);
        }

        if (tempIndex == 1 || tempIndex == 2) {
            ((RadioButton) filterGroup.getChildAt(tempIndex))
                    .setCompoundDrawablesWithIntrinsicBounds(0, 0, arrowRes, 0);
        }

        // Index 0 resets both sort arrows but leaves the filter arrow as it is.
        if (tempIndex == 0) {
            discountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.sale_price_default, 0);

            priceTab .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sale_price_default, 0);
        }

        if (tempIndex == 1) { // 价格
            priceAscending = ascending;
            priceArrowRes = arrowRes;

            discountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sale_price_default, 0);
            screenTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }

        if (tempIndex == 2) {
            discountAscending = ascending;
            discountArrowRes = arrowRes;

            priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sale_price_default, 0);
            screenTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
        }
    }

    /**
     * tabIndex must be a valid child index of filterGroup; any other value makes getChildAt return
     * null and the setChecked call fail.
     */
    public void onEventMainThread(TabEvent event) {
        selectedIndex = event.tabIndex;
        checkedIndex = selectedIndex;

        selectedArrowRes = event.arrowRes;

        ((RadioButton) filterGroup.getChildAt(selectedIndex)).setChecked(true);
        // Only the chosen sort tab gets the new arrow; the other sort tab keeps its icon, while
        // the filter arrow is always reset below.
        if (1 == selectedIndex) {
            priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
        } else if (2 == selectedIndex) {
            discountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
        }

        screenTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

    // 刷新视图
    public void onEventMainThread(RefreshEvent refreshEvent) {
        RadioButton radioButton = (RadioButton) filterGroup.getChildAt(selectedIndex);
        radioButton.setChecked(true);

        if (1 == selectedIndex) { // 价格排序
            priceTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
        } else if (2 == selectedIndex) {
            discountTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, selectedArrowRes, 0);
        }

        checkedIndex = selectedIndex;
        screenTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
    }

    /**
     * The size test is true for an empty list.
     */
    private boolean isGoodsEmpty() {
        return goodsList.size() <= 0;
    }

    // 加载对话框
    public void showLoadingDialog(String message) {
        if (!isFinishing() && activityContext != null) {
            if (baseDialog == null) {
                baseDialog = new MessageDialog(activityContext, R.style.shadow_dialog);
            }

            baseDialog.setMessage(message);
            baseDialog.setCancelable(true);
            if (!baseDialog.isShowing()) {
                baseDialog.show();
            }
        }
    }

    /**
     * Shows the no-network view, whose reload button calls loadData again.
     */
    private void showEmptyState() {
        stateView.setVisibility(View.VISIBLE);
        stateView.showInvalidNetwork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
        if (!isFinishing() && baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    /**
     * Fields are set directly by whoever posts the event; tabIndex selects the radio button and
     * arrowRes its icon.
     */
    public static class TabEvent {
        public int tabIndex;
        public int arrowRes;
    }

    /**
     * Marker event with no fields; receiving it restores the stored tab selection.
     */
    public static class RefreshEvent {

    }
    /**
     * Posted after a channel switch, carrying the channel id chosen in the popup.
     */
    public static class ChannelEvent {
        public String channelParam;

        public ChannelEvent(String channelParam) {
            this.channelParam = channelParam;
        }
    }
}
