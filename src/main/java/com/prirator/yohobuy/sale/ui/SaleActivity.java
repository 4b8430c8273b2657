/*
 * Shows a sale listing for one of four channels: a background task fetches the floor data for the
 * current tabId and contentCode, and SaleFloorBuilder fills contentLayout with it. The channel
 * comes from the intent's banner map when it names one, otherwise from AppConfig's category;
 * tapping the title opens a popup that switches channel, resets the sort state and reloads. A
 * radio tab row (all, newest, price, discount, stock) keeps its sort state in the arrow and
 * ascending fields plus lastTab, currentTab and lastSortValue, and passes it to the floor adapter.
 * EventBus events keep that row in step with the adapter. initData and bindListeners use the views
 * found in initViews, so initViews has to run first.
 */
package com.prirator.yohobuy.sale.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.sale.ui.SaleFilterLayout.FilterEvent;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;
import unnamed.EventTracker;
import unnamed.FilterAdapter3;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;

public class SaleActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance and outlives this activity. onPageShown,
     * getUserContentCode and the channel popup overwrite it, and it is sent with the product
     * request and the analytics events.
     */
    public static int tabId = AppConfig.tabMan;
    /**
     * Public and static so it can be read without a reference to the activity; it stays 0 until
     * initData calls getHeaderHeight.
     */
    public static int headerHeight = 0;

    /**
     * A Boolean array starts with three null elements, not false.
     */
    public static Boolean[] loadedFlags = new Boolean[3];

    private LinearLayout contentLayout;
    private PullToRefreshScrollView pullRefresh;
    private ScrollViewWithScrollListener scrollView;
    private NormalStateView stateView;
    private SaleFloorBuilder saleHelper;
    private StateOptions loadOptions;

    private RadioGroup tabGroup;
    private RadioButton tabAll;
    private RadioButton tabNewest;
    private RadioButton tabPrice;
    private RadioButton tabDiscount;
    private RadioButton tabStock;

    /**
     * Each field holds a drawable resource id that is both the icon shown and the sort state:
     * price_none means unsorted, price_up and price_down give the direction, stock_none and
     * stock_on are the stock filter. They are 0 until initViews sets them.
     */
    private int priceArrow = 0;
    private int discountArrow = 0;
    private int stockArrow = 0;

    /**
     * Sent with the FilterEvent for price or discount; switchChannel resets them to these same
     * starting values.
     */
    private boolean priceAscending = true;
    private boolean discountAscending = false;

    private LinearLayout headerLayout;
    private ImageButton backButton;
    private TextView titleView;

    private PopupWindow popupWindow;
    private TextView boyItem;
    private TextView girlItem;
    private TextView kidItem;
    private TextView lifeStyleItem;

    /**
     * Read by saleTask on a background thread, so it must be set before loadSaleList runs. Each
     * channel's code comes from ContentCodeStore under its own key, with a built-in fallback.
     */
    private String contentCode;
    /**
     * Set only by the popup items and posted in ChannelEvent by switchChannel.
     */
    private String sourceCode;

    // true for a few seconds after a channel switch; keeps the tab bar hidden meanwhile
    private boolean switching = false;

    /**
     * Filled from the banner map by onPageShown; only channel is read in this class.
     */
    public String gender;
    public String channel;
    public String ageLevel;

    // intent banner query parameters
    public HashMap<String, String> bannerMap;

    /**
     * Tab numbering used here: -1 all, 0 newest, 1 price, 2 discount, and 3 (lastTab only) stock.
     * The radio child index is this value plus one. lastTab lets the price and discount taps tell
     * a repeated tap, which flips direction, from a first tap.
     */
    private int lastTab = -1;
    private int currentTab = -1;

    /**
     * Arrow drawable id of the last price or discount sort; passed to toggleStock and reapplied by
     * the TabEvent and RefreshEvent handlers.
     */
    private int lastSortValue;

    /**
     * An action of "showNavBar" shows the tab row; any other action hides it.
     */
    public static class NavBarEvent {
        public String action;

        public NavBarEvent(String action) {
            this.action = action;
        }
    }

    /**
     * Carries no data; the handler reapplies currentTab and lastSortValue to the tab row.
     */
    public static class RefreshEvent {
        public RefreshEvent() {

        }
    }

    /**
     * tabIndex uses the -1-based tab numbering and sortValue is a drawable id, matching currentTab
     * and lastSortValue.
     */
    public static class TabEvent {
        public int tabIndex;
        public int sortValue;

        public TabEvent(int tabIndex, int sortValue) {
            this.tabIndex = tabIndex;
            this.sortValue = sortValue;
        }
    }
    /**
     * Posted by switchChannel with sourceCode so other subscribers learn which channel was picked.
     */
    public static class ChannelEvent {
        public String channelCode;
        public ChannelEvent(String code) {
            channelCode = code;
        }
    }
    /**
     * Hands the layout to BaseActivity, which inflates it.
     */
    public SaleActivity() {
        super(R.layout.activity_sale);
    }

    @Override
    protected void initViews() {
        // One options object is reused by every loadSaleList call.
        loadOptions = new StateOptions.Builder()
                .setShowTitle(true)
                .build();

        contentLayout = (LinearLayout) findView(R.id.sale_content);
        pullRefresh = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
        stateView = (NormalStateView) findViewById(R.id.state_view);
        // The scroll view inside the pull-to-refresh wrapper; its scroll callbacks drive
        // saleHelper.refreshFloors in bindListeners.
        scrollView = (ScrollViewWithScrollListener) pullRefresh.getRefreshableView();

        // saleHelper owns the floor adapter. Every use of getFloorAdapter in this class checks it
        // for null first, so taps and events that arrive before the adapter exists are ignored.
        saleHelper = new SaleFloorBuilder(this, contentLayout, getSupportFragmentManager(), pullRefresh);
        saleHelper.setScrollListener(scrollView);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        backButton = (ImageButton) findViewById(R.id.back_button);
        titleView = (TextView) findViewById(R.id.title);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        tabAll = (RadioButton) findViewById(R.id.tab_all);
        tabNewest = (RadioButton) findViewById(R.id.tab_newest);
        tabPrice = (RadioButton) findViewById(R.id.tab_price);
        tabDiscount = (RadioButton) findViewById(R.id.tab_discount);
        tabStock = (RadioButton) findViewById(R.id.tab_stock);

        // Start each sort tab with its neutral icon. The negative compound padding pulls the icon
        // in over the label.
        priceArrow = R.drawable.price_none;
        discountArrow = R.drawable.price_none;
        stockArrow = R.drawable.stock_none;
        tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceArrow, 0);
        tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountArrow, 0);
        tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, stockArrow, 0);
        tabPrice.setCompoundDrawablePadding(DensityUtils.dpToPx(this, -35.0F));
        tabDiscount.setCompoundDrawablePadding(DensityUtils.dpToPx(this, -35.0F));
        tabStock.setCompoundDrawablePadding(DensityUtils.dpToPx(this, -35.0F));

        // Pull-down does nothing; pull-up asks the adapter to reload only its current fragment.
        pullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (saleHelper != null && saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().refreshCurrentFragment();
                }
            }
        });

        // In DISABLED mode neither gesture is offered, so the listener above runs only after the
        // mode is changed.
        pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        // Registers this instance with EventBus.getDefault() and is paired with the unregister(this) call in onDestroy.
        // The onEventMainThread methods below handle the posted event types.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // set header layout background resource
        headerLayout.setBackgroundResource(Utils.getChannelIconRes());

        // height of the title bar, the tab bar and the status bar
        headerHeight = getHeaderHeight();

        // read the channel parameters passed with the intent
        onPageShown();

        // A non-empty channel means onPageShown already chose tabId, so initReceivers only sets
        // the title and code. Otherwise getUserContentCode picks tabId from the category. Example:
        // channel "3" gives tabKid, then the kid title and the KID content code. A channel outside
        // "1" to "4" leaves tabId at its previous static value.
        if (!TextUtils.isEmpty(channel)) {
            contentCode = initReceivers();
        } else {
            contentCode = getUserContentCode();
        }

        // Must follow the contentCode assignment, because the background call reads contentCode
        // and tabId.
        loadSaleList();
        EventTracker.reportEventWithParams(SaleActivity.this, "YB_SALE_HOME_PAGE_L", new Object[]{"TAB_ID", tabId});
    }

    /**
     * Reads the "banner_map" extra with an unchecked cast. If the extras or the map are missing,
     * gender, channel, ageLevel and tabId keep their current values. Only keys present in the map
     * overwrite the fields.
     */
    private void onPageShown() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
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

    /**
     * Sets the title and returns the content code for the current tabId without changing it; any
     * value other than woman, kid or lifestyle falls through to the man channel.
     */
    private String initReceivers() {
        String contentCode = "";

        if (tabId == AppConfig.tabWoman) {
            titleView.setText(getResources().getString(R.string.sale_girl));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_GIRL", "707222adfd1cb9e60a32a8ba706072ed");
        } else if (tabId == AppConfig.tabKid) {
            titleView.setText(getResources().getString(R.string.sale_kid));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_KID", "3f2550d6e2883c63028cd9d8850477bf");
        } else if (tabId == AppConfig.tabLifeStyle) {
            titleView.setText(getResources().getString(R.string.sale_lifeclothes));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_LIFE_STYLE", "a305642bc73c34e19aa0af170df1e7bf");
        } else {
            titleView.setText(getResources().getString(R.string.sale_boy));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_BOY", "7c2b77093421efa8ae9302c91460db73");
        }

        return contentCode;
    }

    /**
     * Same mapping as initReceivers, but it first sets tabId from AppConfig.getCategory, with any
     * category other than the three checked mapped to the man channel.
     */
    private String getUserContentCode() {
        String contentCode = "";

        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            tabId = AppConfig.tabWoman;

            titleView.setText(getResources().getString(R.string.sale_girl));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_GIRL", "707222adfd1cb9e60a32a8ba706072ed");
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            tabId = AppConfig.tabKid;

            titleView.setText(getResources().getString(R.string.sale_kid));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_KID", "3f2550d6e2883c63028cd9d8850477bf");
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            tabId = AppConfig.tabLifeStyle;

            titleView.setText(getResources().getString(R.string.sale_lifeclothes));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_LIFE_STYLE", "a305642bc73c34e19aa0af170df1e7bf");
        } else {
            tabId = AppConfig.tabMan;

            titleView.setText(getResources().getString(R.string.sale_boy));
            contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_BOY", "7c2b77093421efa8ae9302c91460db73");
        }

        return contentCode;
    }

    @Override
    protected void bindListeners() {
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the title opens the channel picker anchored to the title.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChannelPopup(v);
            }
        });

        // Each scroll callback lets the floor builder update its floors.
        scrollView.setOnScrollListener(new ScrollViewWithScrollListener.OnScrollListener() {
            @Override
            public void onScroll(int dy) {
                saleHelper.refreshFloors();
            }
        });

        // Clears the three icons and sends filter 0, but leaves the priceArrow, discountArrow and
        // stockArrow fields as they were. Example: after a price sort ending on price_up, tapping
        // All and then Price finds priceArrow not price_none and lastTab -1, so the arrow stays
        // price_up.
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
                if (saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().restoreFilterState(new FilterEvent(0));
                }
                lastTab = -1;
                currentTab = -1;
            }
        });

        tabNewest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
                if (saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().restoreFilterState(new FilterEvent(1));
                }
                lastTab = 0;
                currentTab = 0;
            }
        });

        // The first tap ever goes from none to up (ascending). Later taps flip up and down only
        // while lastTab is 1. A tap coming from another tab keeps the stored arrow. Example: none,
        // tap gives up; tap again gives down; tap Newest, then Price gives down again.
        tabPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceArrow == R.drawable.price_none) {
                    priceArrow = R.drawable.price_up;
                    priceAscending = true;
                } else if (priceArrow == R.drawable.price_up && lastTab == 1) {
                    priceArrow = R.drawable.price_down;
                    priceAscending = false;
                } else if (priceArrow == R.drawable.price_down && lastTab == 1) {
                    priceArrow = R.drawable.price_up;
                    priceAscending = true;
                }
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceArrow, 0);
                tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
                if (saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().restoreFilterState(new FilterEvent(2, priceArrow, priceAscending));
                }
                // Only a repeated tap on the same tab forces a list refresh; a tap arriving from
                // another tab relies on restoreFilterState alone.
                if (lastTab == 1 && saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().updateArrowIcon();
                }
                lastTab = 1;
                currentTab = 1;
                lastSortValue = priceArrow;
            }
        });

        // Same cycle as price, but the first tap and the up-to-down step both send ascending
        // false; only down-to-up sends true.
        tabDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountArrow == R.drawable.price_none) {
                    discountArrow = R.drawable.price_up;
                    discountAscending = false;
                } else if (discountArrow == R.drawable.price_up && lastTab == 2) {
                    discountArrow = R.drawable.price_down;
                    discountAscending = false;
                } else if (discountArrow == R.drawable.price_down && lastTab == 2) {
                    discountArrow = R.drawable.price_up;
                    discountAscending = true;
                }
                tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountArrow, 0);
                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
                if (saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().restoreFilterState(new FilterEvent(3, discountArrow, discountAscending));
                }
                if (lastTab == 2 && saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().updateArrowIcon();
                }
                lastTab = 2;
                currentTab = 2;
                lastSortValue = discountArrow;
            }
        });

        // Toggles between stock_none and stock_on and clears the price and discount icons. It
        // passes currentTab and lastSortValue to toggleStock so the active sort goes with the
        // stock filter. currentTab is left alone, while lastTab becomes 3, so the next price or
        // discount tap counts as coming from another tab.
        tabStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stockArrow == R.drawable.stock_none) {
                    stockArrow = R.drawable.stock_on;
                } else if (stockArrow == R.drawable.stock_on) {
                    stockArrow = R.drawable.stock_none;
                } else if (stockArrow == R.drawable.stock_none) {
                    stockArrow = R.drawable.stock_on;
                }

                tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
                tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, stockArrow, 0);
                if (saleHelper.getFloorAdapter() != null) {
                    saleHelper.getFloorAdapter().toggleStock(currentTab, lastSortValue);
                    saleHelper.getFloorAdapter().setTabGroup(tabGroup);
                }
                lastTab = 3;
            }
        });
    }

    /**
     * The popup and its four item views are built once, at 300 by 500 pixels, and reused. Each
     * show sets the focus and touch flags and the item listeners again.
     */
    private void showChannelPopup(View v) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

            View contentView = inflater.inflate(R.layout.popup_channels, null);
            boyItem = (TextView) contentView.findViewById(R.id.channel_title_boy);
            girlItem = (TextView) contentView.findViewById(R.id.channel_title_girl);
            kidItem = (TextView) contentView.findViewById(R.id.channel_title_kid);
            lifeStyleItem = (TextView) contentView.findViewById(R.id.channel_title_life_style);

            popupWindow = new PopupWindow(contentView, 300, 500);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // adj X axis offset
        int popupWidth = popupWindow.getWidth() / 2;
        int popupOffsetY = headerLayout.getBottom();
        popupWindow.showAsDropDown(v, -popupWidth, 0);

        // Every item dismisses the popup and sets contentCode and sourceCode even when the channel
        // does not change. Only a different tabId triggers switchChannel, so picking the current
        // channel reloads nothing.
        boyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_BOY", "7c2b77093421efa8ae9302c91460db73");
                sourceCode = AppConfig.channelId1;
                if (tabId != AppConfig.tabMan) {
                    tabId = AppConfig.tabMan;
                    switchChannel(getResources().getString(R.string.sale_boy));
                }
            }
        });

        girlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_GIRL", "707222adfd1cb9e60a32a8ba706072ed");
                sourceCode = AppConfig.channelId2;
                if (tabId != AppConfig.tabWoman) {
                    tabId = AppConfig.tabWoman;
                    switchChannel(getResources().getString(R.string.sale_girl));
                }
            }
        });

        kidItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_KID", "3f2550d6e2883c63028cd9d8850477bf");
                sourceCode = AppConfig.channelId3;
                if (tabId != AppConfig.tabKid) {
                    tabId = AppConfig.tabKid;
                    switchChannel(getResources().getString(R.string.sale_kid));
                }
            }
        });

        lifeStyleItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_LIFE_STYLE", "a305642bc73c34e19aa0af170df1e7bf");
                sourceCode = AppConfig.channelId4;
                if (tabId != AppConfig.tabLifeStyle) {
                    tabId = AppConfig.tabLifeStyle;
                    switchChannel(getResources().getString(R.string.sale_lifeclothes));
                }
            }
        });
    }

    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Called only after the caller has set tabId, contentCode and sourceCode, which the reload and
     * the ChannelEvent read. switching is raised before the content is cleared, so NavBarEvent
     * keeps the tab row hidden while the new channel loads. The adapter's filters are reset before
     * its views are removed.
     */
    private void switchChannel(String channelName) {

        EventTracker.reportEventWithParams(SaleActivity.this, "YB_SALE_CHANNEL_CHOOSE_C", new Object[]{"TAB_ID", tabId});
        EventTracker.reportEventWithParams(SaleActivity.this, "YB_SALE_HOME_PAGE_L", new Object[]{"TAB_ID", tabId});
        switching = true;
        if (saleHelper != null && saleHelper.getFloorAdapter() != null) {
            saleHelper.getFloorAdapter().resetFilters();
        }
        contentLayout.removeAllViews();
        loadSaleList();
        EventBus.getDefault().post(new ChannelEvent(sourceCode));

        titleView.setText(channelName);
        // setChecked does not run tabAll's click listener, so the fields and icons below are reset
        // by hand.
        tabAll.setChecked(true);

        lastTab = -1;
        currentTab = -1;

        priceAscending = true;
        discountAscending = false;

        priceArrow = R.drawable.price_none;
        discountArrow = R.drawable.price_none;
        stockArrow = R.drawable.stock_none;
        tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceArrow, 0);
        tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountArrow, 0);
        tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, stockArrow, 0);

        // clear the switching flag after 3 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switching = false;
            }
        }, 3000);
    }

    /**
     * Builds a new task on each call. stateView shows the loading and failure states, and saleTask
     * receives the result; onAgainTask calls this again.
     */
    private void loadSaleList() {
        new HttpStateTask.Builder(SaleActivity.this)
                .setListener(saleTask)
                .setStateView(stateView)
                .setOptions(loadOptions).build().executeOnPool();
    }

    /**
     * The row is shown only for "showNavBar" outside a channel switch; a "showNavBar" that arrives
     * while switching hides it.
     */
    public void onEventMainThread(NavBarEvent event) {
        if (event != null) {
            if ("showNavBar".equals(event.action) && !switching) {
                tabGroup.setVisibility(View.VISIBLE);
            } else {
                tabGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * event.tabIndex is a radio child index (0 all, 1 newest, 2 price, 3 discount) and
     * event.arrowRes is a drawable id, applied as an icon and stored as the sort value.
     * Subtracting one converts the child index to the -1-based tab numbering. Example: tabIndex 2
     * with price_down checks Price, shows price_down, and sets priceArrow so the next Price tap
     * flips it to up. A tabIndex of 4 sets lastTab 3 but checks no button.
     */
    public void onEventMainThread(FilterEvent event) {
        int tabIndexParam = event.arrowRes;
        int arrowResParam = event.tabIndex;
        boolean isAscending = event.ascending;

        lastTab = arrowResParam - 1;
        currentTab = arrowResParam - 1;
        lastSortValue = tabIndexParam;

        if (arrowResParam != 4) {
            ((RadioButton) tabGroup.getChildAt(arrowResParam)).setChecked(true);
        }

        if (arrowResParam == 2 || arrowResParam == 3) {
            ((RadioButton) tabGroup.getChildAt(arrowResParam)).setCompoundDrawablesWithIntrinsicBounds(0, 0, tabIndexParam, 0);
        }

        if (arrowResParam == 1 || arrowResParam == 0) {
            tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
            tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
        }

        if (arrowResParam == 2) {
            priceAscending = isAscending;
            priceArrow = tabIndexParam;
            tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
            tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
        }

        if (arrowResParam == 3) {
            discountAscending = isAscending;
            discountArrow = tabIndexParam;
            tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.price_none, 0);
            tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
        }
    }

    /**
     * currentTab + 1 converts the -1-based index to a child position. Example: tabIndex 1 checks
     * child 2 (Price) and shows sortValue on it. priceArrow and discountArrow are not updated
     * here, and the stock icon is cleared.
     */
    public void onEventMainThread(TabEvent event) {
        currentTab = event.tabIndex;
        lastTab = currentTab;
        lastSortValue = event.sortValue;
        ((RadioButton) tabGroup.getChildAt(currentTab + 1)).setChecked(true);
        if (1 == currentTab) {
            tabPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, lastSortValue, 0);
        } else if (2 == currentTab) {
            tabDiscount.setCompoundDrawablesWithIntrinsicBounds(0, 0, lastSortValue, 0);
        }

        tabStock.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.stock_none, 0);
    }

    /**
     * Re-checks the tab for currentTab; -1 selects child 0 (All). Setting lastTab to currentTab
     * means a Price or Discount tap after a stock toggle counts as a repeat again.
     */
    public void onEventMainThread(RefreshEvent event) {
        ((RadioButton) tabGroup.getChildAt(currentTab + 1)).setChecked(true);
        if (1 == currentTab) {
            tabPrice.setCompoundDrawablesWithIntrinsicBounds( 0, 0, lastSortValue, 0);
        } else if (2 == currentTab) {
            tabDiscount.setCompoundDrawablesWithIntrinsicBounds( 0, 0, lastSortValue, 0);
        }

        lastTab = currentTab;
        tabStock.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.stock_none, 0);
    }

    /**
     * Sum in pixels of the action bar, the tab row and the status bar. Example: 96 + 80 + 48 gives
     * 224 px.
     */
    private int getHeaderHeight() {
        int height = getResources().getDimensionPixelOffset(R.dimen.actionbar_height)
                + getResources().getDimensionPixelOffset(R.dimen.tab_radio_button_height)
                + DensityUtil.getStatusBarHeight(SaleActivity.this);
        return height;
    }

    /**
     * One callback object serves every load. onInBackground runs off the main thread; the other
     * methods update the UI.
     */
    private AbstractTaskCallback<ApiResult> saleTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... objects) {
            return ApiServiceFactory.getRecommendApi().getDiscountProducts(contentCode, String.valueOf(tabId), "aFP_DiscountProList");
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            handleFailure(apiResult);
        }

        @Override
        public void onResultSuccess(ApiResult apiResult) {
            handleSuccess(apiResult);
        }

        // A thrown exception during the call gets the same failure toast as an error result.
        @Override
        public void onResultExcepiton() {
            SaleActivity.this.showShortToast(getResources().getString(R.string.new_style_loading_has_failed));
        }

        @Override
        public void onAgainTask() {
            loadSaleList();
        }

        // A successful result is cast to CartUpdateEvent, so any other ApiResult type throws here;
        // the floors are built for the tabId current at delivery time.
        private void handleSuccess(ApiResult result) {
            CartUpdateEvent resultFloor = (CartUpdateEvent) result;
            saleHelper.buildFloors(resultFloor, tabId);
        }

        private void handleFailure(ApiResult result) {
            SaleActivity.this.showShortToast(getResources().getString(R.string.new_style_loading_has_failed));
        }
    };

    /**
     * Undoes the initViews registration and the adapter's own bus registration. Clearing the
     * static FilterAdapter3.selectedMap stops filter selections carrying over to the next
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (saleHelper != null && saleHelper.getFloorAdapter() != null) {
            saleHelper.getFloorAdapter().unregisterEventBus();
        }

        if (FilterAdapter3.selectedMap != null) {
            FilterAdapter3.selectedMap.clear();
        }
    }
}
