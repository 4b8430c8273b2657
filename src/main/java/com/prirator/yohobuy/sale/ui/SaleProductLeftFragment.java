/*
 * Hosts a sale product screen with a header whose title picks one of four shopping categories,
 * three ViewPager pages of SaleTabFragment lists, and a fourth tab that opens a filter popup.
 * onCreateView must run initViews, initData and bindListeners in that order, because
 * getContentCode writes into the title view and the tab listener reads the pager adapter that
 * setupTabs creates. Content for the current contentCode is fetched through screenCallback and
 * handed to a SaleFloorBuilder, while filter options and sort-arrow changes arrive over EventBus
 * in onEventMainThread. Filter picks collect in selectedFilters, and applyFilters posts them back
 * over EventBus only when they differ from the set applied last time.
 */
package com.prirator.yohobuy.sale.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;
import unnamed.FilterAdapter3;
import unnamed.HttpStateTask;
import unnamed.TabPagerAdapter2;
import unnamed.TagFilterAdapter;
import de.greenrobot.event.EventBus;

/**
 * Uses rootView, context and activity from BaseFragment; activity can be null or finishing, so
 * popups, the back button and error toasts check it before acting.
 */
public class SaleProductLeftFragment extends BaseFragment
{

    // 初始化
    private SlidingMenu slidingMenu;// 侧滑菜单
    private LinearLayout headerLayout;// 标题布局
    private ImageButton backButton;// 返回按钮
    private TextView titleView;// 标题
    /**
     * Created on the first title tap and reused afterwards; the four option views are found at the
     * same moment, so they stay null until that first tap.
     */
    private PopupWindow contentPopup;// 选择标题PopupWindow
    private TextView boyOption;// 男商品/女商品/童商品/生活方式
    private TextView girlOption;
    private TextView kidOption;
    private TextView lifeStyleOption;

    // Viewpager
    private TabLayout tabLayout;
    /**
     * Holds three pages, at positions 0 to 2; tab position 3 is an extra tab added in setupTabs
     * with no page behind it, so the adapter must never be indexed with 3.
     */
    private TabPagerAdapter2 pagerAdapter;
    private IndexViewPager viewPager;

    // 筛选和排序
    private PopupWindow filterPopup;// 筛选PopupWindow
    /**
     * Both list views are reassigned each time buildFilterView inflates a new filter layout.
     */
    private ListView categoryListView;
    private ListView valueListView;
    private TagFilterAdapter categoryAdapter;
    private FilterAdapter3 valueAdapter;
    /**
     * selectedCategory is the display name of the chosen filter group, matched against string
     * resources, and null or empty means the gender group; selectedValue is the name of the value
     * picked last, handed to the value adapter as the selected one.
     */
    private String selectedCategory, selectedValue;
    private int selectedCategoryIndex;
    private LinearLayout menuContainer;
    private RelativeLayout panelLayout;

    /**
     * Receives the content response in screenCallback.showResult and builds floors into
     * menuContainer.
     */
    private SaleFloorBuilder categoryPanel;
    /**
     * Stays null until the first set_Screen_data event is parsed; while it is null the filter tab
     * only shows a data error toast.
     */
    private FilterOptions screenData;
    /**
     * Category codes that putFilterValue turns into request keys: gender, brand, color, size,
     * price and p_d for discount. FILTER_SORT has no branch there, because sort picks arrive as a
     * parameter map through putFilterMap.
     */
    public static int FILTER_GENDER = 0;
    public static int FILTER_BRAND = 1;
    public static int FILTER_SORT = 2;
    public static int FILTER_COLOR = 3;
    public static int FILTER_SIZE = 4;
    public static int FILTER_PRICE = 5;
    public static int FILTER_DISCOUNT = 6;

    /**
     * Set in getContentCode from the app category and replaced by each title popup option;
     * screenCallback reads it when the task runs, so it must be assigned before requestScreenData
     * is called.
     */
    private String contentCode;// 请求促销数据所需要的content code

    // 最后选择的筛选集合
    private Map<String, String> selectedFilters = new HashMap<String, String>();
    // 上次提交的筛选集合
    private Map<String, String> appliedFilters = new HashMap<String, String>();

    /**
     * Main-thread handler that applyFilters uses to delay its comparison by 500 ms.
     * selectedFilters is the working set edited by putFilterValue and putFilterMap, and
     * appliedFilters is the copy taken after each apply.
     */
    private Handler handler = new Handler();

    // 控制筛选数据只解析一次
    private boolean isRequestScreenDataDone = false;
    // 价格排序方向
    private boolean isCachedPrice = true;
    // 折扣排序方向
    private boolean isDiscountCacheOrder = false;
    // 标记刚刚选中，跳过紧随其后的一次重复点击
    private boolean isTabSelect = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置sale的布局
        rootView = inflater.inflate(R.layout.fragment_sale_product_left, container, false);

        initViews();
        initData();
        bindListeners();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initViews; without it EventBus keeps this fragment
        // subscribed and keeps calling onEventMainThread after its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * contentCode is set before the request starts, so the first fetch uses the category chosen in
     * AppConfig; the pager and tabs are built afterwards.
     */
    private void initData() {
        // 获取content code
        contentCode = getContentCode();
        requestScreenData();
        setupTabs();
    }

    /**
     * Picks the title text and the content code together from AppConfig.getCategory(). WOMAN, KID
     * and LIFE_STYLE each have their own string and SALE_CONTENT_CODE_ key, and any other value,
     * null included, goes to the men's branch. Each code comes from
     * ContentCodeStore.getCachedString with the key and a literal as the second argument.
     */
    private String getContentCode() {
        String contentCode = "";
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN)// 女
        {
            titleView.setText(getResources().getString(R.string.woman_goods));
            contentCode = ContentCodeStore.getCachedString(
                    "SALE_CONTENT_CODE_GIRL", "707222adfd1cb9e60a32a8ba706072ed");
        } else if (AppConfig.getCategory() == AppConfig.Category.KID)// 童
        {
            titleView.setText(getResources().getString(R.string.kid_goods));
            contentCode = ContentCodeStore.getCachedString(
                    "SALE_CONTENT_CODE_KID", "3f2550d6e2883c63028cd9d8850477bf");
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE)// 生活
        {
            titleView.setText(getResources().getString(R.string.wanting_goods));
            contentCode = ContentCodeStore.getCachedString(
                    "SALE_CONTENT_CODE_LIFE_STYLE", "a305642bc73c34e19aa0af170df1e7bf");
        } else
        // 男
        {
            titleView.setText(getResources().getString(R.string.man_goods));
            contentCode = ContentCodeStore.getCachedString(
                    "SALE_CONTENT_CODE_BOY", "7c2b77093421efa8ae9302c91460db73");
        }
        return contentCode;
    }

    private void initViews() {
        // Only on SDK levels above 20, that is 21 and up, the root gets bottom padding equal to
        // the navigation bar height, which keeps the layout's bottom edge above that bar.
        if (DensityUtil.getSdkVersion() > 20) {
            rootView.setPadding(0, 0, 0, DensityUtil.getNavigationBarHeight(getActivity().getApplicationContext()));
        }

        // 初始化标题和返回
        headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header_error_refresh);
        backButton = (ImageButton) rootView.findViewById(R.id.ib_back);
        titleView = (TextView) rootView.findViewById(R.id.ctv_title);
        // 初始化tabhost容器
        menuContainer = (LinearLayout) rootView.findViewById(R.id.tab_content);
        panelLayout = (RelativeLayout) rootView.findViewById(R.id.rl_filter_panel);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        viewPager = (IndexViewPager) rootView.findViewById(R.id.content_viewpager);
        viewPager.setScanScroll(false);
        // A limit of 2 on each side keeps all three pages alive whichever one is current, so
        // moving between tabs does not rebuild a SaleTabFragment.
        viewPager.setOffscreenPageLimit(2);

        headerLayout.setBackgroundResource(Utils.getChannelIconRes());

        // The builder keeps menuContainer and fills it later, when screenCallback.showResult
        // passes it the content response.
        categoryPanel = new SaleFloorBuilder(context, menuContainer);

        // From here on, both onEventMainThread overloads receive posts until onDestroyView
        // unregisters.
        EventBus.getDefault().register(this);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button finishes the host activity only while it is attached and not
                // already finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showScreenPopup(v);
            }
        });
        // 添加tab切换的监听
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // onTabReselected reads this flag and clears it, so the reselect callback that can
                // follow a fresh selection does nothing.
                isTabSelect = true;
                int position = tab.getPosition();
                // Tab 3 has no page: it opens the filter popup and the pager stays where it was.
                // Positions 0 to 2 map one to one onto pager pages.
                if (position == 3) {
                    if (screenData != null)
                        showFilterPopup();
                    else
                        showToast(R.string.data_error);

                } else {
                    // 其它情况直接跳转到相应的viewpager中
                    viewPager.setCurrentItem(position);
                }
                // Redraws the label of the selected tab. Page 0 gets its plain title, and pages 1
                // and 2 get an arrow from createIconTitle: price shows fiter_down while
                // isCachedPrice is true, and discount shows filter_up while isDiscountCacheOrder
                // is true, the same choice onEventMainThread makes.
                switch (position) {
                    case 0:
                        tab.setText(pagerAdapter.getPageTitle(position));

                        break;
                    case 1:
                        int up = isCachedPrice ? R.drawable.fiter_down : R.drawable.filter_up;
                        tab.setText(pagerAdapter.createIconTitle(position, up));
                        break;
                    case 2:
                        int down = isDiscountCacheOrder ? R.drawable.filter_up : R.drawable.fiter_down;

                        tab.setText(pagerAdapter.createIconTitle(position, down));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Resets tabs 0 to 2 to their plain page title, which removes any arrow icon; tab
                // 3 keeps its custom view unchanged.
                int position = tab.getPosition();
                if (position == 3) {

                } else {
                    if (position == 0) {
                        tab.setText(pagerAdapter.getPageTitle(position));
                    } else
                        tab.setText(pagerAdapter.getPageTitle(position));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

                // The first reselect after a selection only clears the flag; later taps on the
                // same tab carry on below.
                if (isTabSelect) {
                    isTabSelect = false;
                    return;
                }

                int position = tab.getPosition();
                // 再次点击时切换排序方向
                if (position == 1) {
                    SaleTabFragment tab1 = (SaleTabFragment) pagerAdapter.getFragments().get(position);
                    tab1.setCustomOrder(isCachedPrice ? "s_p_desc" : "s_p_asc");
                } else if (position == 2) {
                    SaleTabFragment tab2 = (SaleTabFragment) pagerAdapter.getFragments().get(position);
                    tab2.setCustomOrder(isDiscountCacheOrder ? "p_d_asc" : "p_d_desc");
                } else if (position == 3) {
                    if (screenData != null)
                        showFilterPopup();
                    else
                        showToast(R.string.data_error);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator with the swipe offset so it follows the page being
                // dragged.
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 按content code请求促销数据
     */
    private AbstractTaskCallback<ApiResult> screenCallback = new AbstractTaskCallback()
    {

        @Override
        public Object onInBackground(Object... params) {
            // The task parameters are passed on, but fetchData ignores them.
            return fetchData(params);
        }

        @Override
        public void onResultFail(Object obj) {
            showError((ApiResult) obj);
        }

        @Override
        public void onResultSuccess(Object obj) {
            showResult((ApiResult) obj);
        }

        /**
         * 请求数据
         */
        public ApiResult fetchData(Object... params) {
            // contentCode is read when the task runs, so the fetch uses the code from
            // getContentCode or from the last title popup choice; the other two arguments are
            // fixed literals.
            return ApiServiceFactory.getRecommendApi().getContentByCode(contentCode, "", "aFP_DiscountProList");
        }

        /**
         * 填充数据
         */
        public void showResult(ApiResult apiResult) {
            // The result is cast to CartUpdateEvent, and floors are built only while the fragment
            // is attached and the result is non-null, with 1 as the second argument.
            CartUpdateEvent adv = (CartUpdateEvent) apiResult;
            if (getActivity() != null) {
                if (adv != null) {
                    categoryPanel.buildFloors(adv, 1);
                }
            }
        }

        public void showError(ApiResult mApiResult) {
            // No toast once the activity is gone or finishing; onResultExcepiton below follows the
            // same rule for exceptions.
            if (activity == null || activity.isFinishing())
                return;
            showToast(getResources().getString(R.string.data_load_failed));
        }

        @Override
        public void onResultExcepiton() {
            if (activity == null || activity.isFinishing())
                return;
            showToast(getResources().getString(R.string.data_load_failed));
        }
    };

    /**
     * 弹出更改主题 男商品和童商品
     *
     * @param view
     */
    private void showScreenPopup(View view) {
        if (activity == null || activity.isFinishing())
            return;
        // Inflates the option layout and creates the popup at 300 by 500 pixels on the first call
        // only; later calls reuse both.
        if (contentPopup == null) {
            LayoutInflater titleInflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View contentView = titleInflater.inflate(R.layout.header_pupupwindow, null);
            boyOption = (TextView) contentView.findViewById(R.id.man_goods);
            girlOption = (TextView) contentView.findViewById(R.id.woman_goods);
            kidOption = (TextView) contentView.findViewById(R.id.kid_goods);
            lifeStyleOption = (TextView) contentView.findViewById(R.id.wanting_goods);
            contentPopup = new PopupWindow(contentView, 300, 500);
        }

        contentPopup.setFocusable(true);
        contentPopup.setOutsideTouchable(true);
        // With a background drawable set, together with focus and outside touch, a tap outside the
        // popup or the back key can dismiss it; PopupWindow on older platforms needs the drawable
        // for that.
        contentPopup.setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Shifts the drop-down left by half the popup width: 300 / 2 = 150 pixels left of the
        // title's left edge.
        int xPos = contentPopup.getWidth() / 2;
        int yPos = headerLayout.getBottom();
        contentPopup.showAsDropDown(view, -xPos, 0);
        // Listeners are assigned again on every show and replace the earlier ones. Each option
        // sets contentCode first and then calls updateTitle, which starts a request for that code
        // and closes the popup.
        boyOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_BOY", "7c2b77093421efa8ae9302c91460db73");
                updateTitle(getResources().getString(R.string.man_goods));

            }
        });
        girlOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_GIRL", "707222adfd1cb9e60a32a8ba706072ed");
                updateTitle(getResources().getString(R.string.woman_goods));

            }
        });
        kidOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_KID", "3f2550d6e2883c63028cd9d8850477bf");
                updateTitle(getResources().getString(R.string.kid_goods));
            }
        });
        lifeStyleOption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                contentCode = ContentCodeStore.getCachedString("SALE_CONTENT_CODE_LIFE_STYLE", "a305642bc73c34e19aa0af170df1e7bf");
                updateTitle(getResources().getString(R.string.wanting_goods));

            }
        });
    }

    /**
     * 弹出筛选窗口
     */
    private void showFilterPopup() {
        // An activity that is gone or finishing gets no popup.
        if (activity == null || activity.isFinishing())
            return;
        View popupContentView = buildFilterView();
        if (filterPopup == null) {
            // Height is two thirds of SCREEN_H, using integer math with the multiplication first:
            // 1920 * 2 / 3 = 1280, and 1000 gives 2000 / 3 = 666.
            int hPopup = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
            filterPopup = new PopupWindow(popupContentView, ViewGroup.LayoutParams.MATCH_PARENT, hPopup);
        }

        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        // Opens below the tab strip, under all four tabs.
        filterPopup.showAsDropDown(tabLayout);

    }

    /**
     * 更改商品主题 更改标题
     *
     * @param title
     */
    private void updateTitle(String title) {
        // contentCode must already hold the new code; the option listeners assign it before
        // calling here.
        requestScreenData();
        titleView.setText(title);
        if (contentPopup != null) {
            contentPopup.dismiss();
        }
    }

    private void setupTabs() {
        // The page order sets what each tab position means elsewhere: 0 is new products, 1 price
        // and 2 discount. Each page is a SaleTabFragment, with a key as the third argument.
        pagerAdapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager(), context);
        pagerAdapter.addFragment(new SaleTabFragment(), getString(R.string.new_product), "new");
        pagerAdapter.addFragment(new SaleTabFragment(), getString(R.string.product_price_text),
                "price");
        pagerAdapter.addFragment(new SaleTabFragment(), getString(R.string.yoho_price), "discount");

        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates tabs 0 to 2 from the adapter; the tab added after it lands at
        // position 3 and acts as the filter tab.
        tabLayout.setupWithViewPager(viewPager);
        // 为Tab设置自定义的Tab布局
        View view = LayoutInflater.from(context).inflate(R.layout.sale_tab_button, null);
        tabLayout.addTab(tabLayout.newTab().setCustomView(view));
    }

    private void requestScreenData() {
        // Each call builds and runs a new HttpStateTask with screenCallback and the current
        // activity.
        new HttpStateTask.Builder(getActivity()).setListener(screenCallback).build().execute();
    }

    /**
     * 处理筛选数据和排序箭头事件
     */
    public void onEventMainThread(Object obj) {
        // EventBus calls this on the main thread for any posted object; only HashMap posts are
        // read, and only by the keys below. The map that applyFilters posts, keyed by
        // SaleProductActivity's simple name, also arrives here and matches none of them.
        if (obj instanceof HashMap) {
            if (((HashMap<?, ?>) obj).containsKey("set_Screen_data")) {
                // Parsed once per fragment instance: later set_Screen_data payloads are skipped
                // because isRequestScreenDataDone is never reset.
                if (!isRequestScreenDataDone) {
                    isRequestScreenDataDone = true;
                    JSONObject json = (JSONObject) ((HashMap<?, ?>) obj).get("set_Screen_data");
                    screenData = FilterParser.parseFilter(json);
                }
            }
            if (((HashMap<?, ?>) obj).containsKey("SALE_TOP_BANNER")) {
            }

            // A change_order_arrow value of price or discount flips that direction flag and
            // redraws the arrow on tab 1 or tab 2. For example, isCachedPrice goes from true to
            // false and the price tab switches from fiter_down to filter_up. Any other value
            // changes nothing.
            if (((HashMap<?, ?>) obj).containsKey("change_order_arrow")) {
                String str = (String) ((HashMap<?, ?>) obj).get("change_order_arrow");
                if ("price".equals(str)) {
                    isCachedPrice = !isCachedPrice;
                    int i = isCachedPrice ? R.drawable.fiter_down : R.drawable.filter_up;
                    TabLayout.Tab tab = tabLayout.getTabAt(1);
                    tab.setText(pagerAdapter.createIconTitle(1, i));
                } else if ("discount".equals(str)) {
                    isDiscountCacheOrder = !isDiscountCacheOrder;
                    int j = isDiscountCacheOrder ? R.drawable.filter_up : R.drawable.fiter_down;
                    TabLayout.Tab tab2 = tabLayout.getTabAt(2);
                    tab2.setText(pagerAdapter.createIconTitle(2, j));
                }
            }

        }
    }

        public void setSlidingMenu(SlidingMenu slidingMenu) {
            this.slidingMenu = slidingMenu;
        }

        public void onEventMainThread(TopHeightEvent event) {
            System.out.println("topHeight== " + event.topHeight);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        }

        /**
         * Event type with a topHeight value, delivered to the TopHeightEvent overload above.
         */
        public static class TopHeightEvent {
            public int topHeight;
        }

        /**
         * Inflates a new filter layout and rebinds both list views to it. It then lists the filter
         * groups present in screenData in a fixed order (gender, brand, sort, color, size, price,
         * discount), adding a group only when its list is non-null and non-empty. Positions
         * therefore shift with the data: without a gender list, brand comes first.
         */
        private View buildFilterView() {
            View filterView = LayoutInflater.from(context).inflate(R.layout.sale_product_filter, null);
            categoryListView = (ListView) filterView.findViewById(R.id.flb_category_listview);
            valueListView = (ListView) filterView.findViewById(R.id.flb_category_value_listview);

            List<Object> categoryNames = new ArrayList<Object>();
            if (screenData != null) {

                if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.gender));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.brand));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.sort));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.color));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.size));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getPriceRangeList() != null && screenData.getPriceRangeList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.price));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }
                if (screenData.getDiscountList() != null && screenData.getDiscountList().size() > 0) {
                    FilterItem item = new FilterItem();
                    item.setName(getResources().getString(R.string.discount));
                    if (categoryNames != null)
                        categoryNames.add(item);
                }

                // The category adapter is created on the first build only, with selectedCategory
                // as the initial pick and categoryListener for taps.
                if (categoryAdapter == null) {
                    categoryAdapter = new TagFilterAdapter(context, categoryNames, selectedCategory, categoryListener);
                    categoryListView.setAdapter(categoryAdapter);
                }

                buildValueAdapter();
            } else {
                showToast(R.string.data_error);
            }
            return filterView;
        }

        /**
         * Fills the value list for selectedCategory by matching it against the group name strings,
         * then puts an all entry at index 0. Gender's all entry has id "" and every other group's
         * has id -1, which putFilterValue treats as clearing that key. Sort's head is a
         * CategoryItem whose parameter map holds sort = "", which putFilterMap treats as clearing
         * sort. An empty selectedCategory shows the gender values.
         */
        private void buildValueAdapter() {
            if (screenData == null) {
                showToast(R.string.data_error);
                return;
            }
            List<Object> valueNames = new ArrayList<Object>();
            if (TextUtils.isEmpty(selectedCategory)) {
                valueNames.addAll(screenData.getSexList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_filter));
                item.setId("");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.gender).equals(selectedCategory)) {
                valueNames.addAll(screenData.getSexList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_filter));
                item.setId("");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.brand).equals(selectedCategory)) {
                valueNames.addAll(screenData.getBrandList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_brand));
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.sort).equals(selectedCategory)) {
                valueNames.addAll(screenData.getSortList());
                CategoryItem item = new CategoryItem();
                item.setSort_name(getResources().getString(R.string.default_sort));
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("sort", "");
                item.setRelation_parameter(hashMap);
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.color).equals(selectedCategory)) {
                valueNames.addAll(screenData.getColorList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_color));
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.size).equals(selectedCategory)) {
                valueNames.addAll(screenData.getSizeList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_size));
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.price).equals(selectedCategory)) {
                valueNames.addAll(screenData.getPriceRangeList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.unlimited));
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            } else if (getResources().getString(R.string.discount).equals(selectedCategory)) {
                valueNames.addAll(screenData.getDiscountList());
                FilterItem item = new FilterItem();
                item.setName(getResources().getString(R.string.all_discount));
                item.setId("-1");
                if (valueNames != null)
                    valueNames.add(0, item);
            }

            // Created on the first call only; taps on values go to valueListener.
            if (valueAdapter == null) {
                valueAdapter = new FilterAdapter3(context, valueNames, selectedCategory, valueListener);
                valueListView.setAdapter(valueAdapter);
            }
        }

        /**
         * On a group tap, stores the group name and index and passes the group and the last picked
         * value name to the value adapter. It then rebuilds that group's list with the same head
         * entries as buildValueAdapter, except that brand's head is a BrandInfo with id -1 and
         * sort's head has no id set, and swaps the list in with setItems. Nothing happens while
         * valueAdapter is null.
         */
        private TagFilterAdapter.OnTagSelectedListener categoryListener = new TagFilterAdapter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(String name, int selectedIndex) {
                selectedCategory = name;
                selectedCategoryIndex = selectedIndex;
                if (valueAdapter != null) {
                    valueAdapter.setFilterKey(selectedCategory);
                    valueAdapter.setSelectedName(selectedValue);
                    List<Object> valueNames = new ArrayList<Object>();
                    if (getResources().getString(R.string.gender).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getSexList());
                        FilterItem item = new FilterItem();
                        item.setName(getResources().getString(R.string.all_filter));
                        item.setId("");
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.brand).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getBrandList());
                        BrandInfo item = new BrandInfo();
                        item.setmBrandName(getResources().getString(R.string.all_brand));
                        item.setmBrandID(Integer.parseInt("-1"));
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.sort).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getSortList());
                        CategoryItem item = new CategoryItem();
                        item.setSort_name(getResources().getString(R.string.default_sort));
                        HashMap<String, String> hashMap = new HashMap<String, String>();
                        hashMap.put("sort", "");
                        item.setRelation_parameter(hashMap);
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.color).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getColorList());
                        FilterItem item = new FilterItem();
                        item.setName(getResources().getString(R.string.all_color));
                        item.setId("-1");
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.size).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getSizeList());
                        FilterItem item = new FilterItem();
                        item.setName(getResources().getString(R.string.all_size));
                        item.setId("-1");
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.price).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getPriceRangeList());
                        FilterItem item = new FilterItem();
                        item.setName(getResources().getString(R.string.unlimited));
                        item.setId("-1");
                        if (valueNames != null)
                            valueNames.add(0, item);
                    } else if (getResources().getString(R.string.discount).equals(selectedCategory)) {
                        valueNames.addAll(screenData.getDiscountList());
                        FilterItem item = new FilterItem();
                        item.setName(getResources().getString(R.string.all_discount));
                        item.setId("-1");
                        if (valueNames != null)
                            valueNames.add(0, item);
                    }
                    valueAdapter.setItems(valueNames);
                }
            }
        };

        /**
         * Both overloads close the popup, mark the picked name as selected and redraw the list,
         * then store the pick and apply. The id form stores through putFilterValue, and the
         * parameter map form through putFilterMap.
         */
        private FilterAdapter3.FilterClickListener valueListener = new FilterAdapter3.FilterClickListener() {
            @Override
            public void onFilterSelected(int category, String name, String id) {
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                selectedValue = name;
                if (valueAdapter != null) {
                    valueAdapter.setSelectedName(selectedValue);
                    valueAdapter.notifyDataSetChanged();
                }
                putFilterValue(category, id);
                applyFilters();
            }

            @Override
            public void onFilterSelected(int category, String name, HashMap<String, String> parameter) {
                if (filterPopup != null) {
                    filterPopup.dismiss();
                }
                selectedValue = name;
                if (valueAdapter != null) {
                    valueAdapter.setSelectedName(selectedValue);
                    valueAdapter.notifyDataSetChanged();
                }
                putFilterMap(category, parameter);
                applyFilters();
            }

        };

        /**
         * An id of -1, the all entry, removes the group's key, and any other id replaces it, so
         * each group holds at most one value. A null id, FILTER_SORT or an unknown category
         * changes nothing. Example: brand 12 then -1 leaves no brand key. Gender's all id "" is
         * stored as is, and isSameFilter reads it the same as an absent key.
         */
        private void putFilterValue(int category, String id) {
            if (id != null) {
                if (category == FILTER_GENDER) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("gender");
                    } else
                        selectedFilters.put("gender", id);
                } else if (category == FILTER_BRAND) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("brand");
                    } else
                        selectedFilters.put("brand", id);
                } else if (category == FILTER_COLOR) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("color");
                    } else
                        selectedFilters.put("color", id);
                } else if (category == FILTER_SIZE) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("size");
                    } else
                        selectedFilters.put("size", id);
                } else if (category == FILTER_PRICE) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("price");
                    } else {
                        selectedFilters.put("price", id);
                    }
                } else if (category == FILTER_DISCOUNT) {
                    if ("-1".equals(id)) {
                        selectedFilters.remove("p_d");
                    } else
                        selectedFilters.put("p_d", id);
                }
            }
        }

        /**
         * The default sort entry carries sort = "", which removes the sort key; any other map is
         * merged whole and overwrites keys with the same name. Only the seven keys that
         * isSameFilter reads count when comparing, so other keys in the map never register as a
         * change.
         */
        private void putFilterMap(int category, HashMap<String, String> parameter) {
            if (parameter != null) {
                if ("".equals(parameter.get("sort"))) {
                    selectedFilters.remove("sort");
                } else
                    selectedFilters.putAll(parameter);
            }
        }

        /**
         * 执行筛选
         */
        private void applyFilters() {

            // Waits 500 ms on the main thread before comparing. When both maps are empty nothing
            // happens; otherwise a changed set is posted over EventBus as a map keyed by
            // SaleProductActivity's simple name, and an unchanged set shows the sale_no_condition
            // toast. In both of those cases appliedFilters then becomes a copy of selectedFilters.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (appliedFilters.size() == 0 && selectedFilters.size() == 0) {
                        return;
                    }
                    // Example: appliedFilters is empty and brand 12 is picked, so the set is
                    // posted and appliedFilters becomes {brand=12}; picking brand 12 again matches
                    // it and gives the toast.
                    if (!isSameFilter(selectedFilters, appliedFilters)) {
                        HashMap<String, Map<String, String>> event = new HashMap<String, Map<String, String>>();
                        event.put(SaleProductActivity.class.getSimpleName(), selectedFilters);
                        EventBus.getDefault().post(event);
                    } else {
                        showToast(R.string.sale_no_condition);
                    }
                    setLastFilters(selectedFilters);
                }
            }, 500);

        }

        /**
         * Clears and refills rather than sharing the map, so later edits to selectedFilters cannot
         * change the snapshot that the next comparison uses.
         */
        public void setLastFilters(Map<String, String> filters) {
            appliedFilters.clear();
            appliedFilters.putAll(filters);
        }

        /**
         * Compares seven keys: gender, brand, color, size, price, p_d and sort. A missing key and
         * an empty value count as equal, keys outside these seven are ignored, and the first
         * difference returns false. Example: {gender=} against {} is the same, while {price=1}
         * against {} differs.
         */
        private boolean isSameFilter(Map<String, String> newFilters, Map<String, String> oldFilters) {
            if (oldFilters == null) {
                return false;
            }
            String nowGender = "";
            String nowBrand = "";
            String nowColor = "";
            String nowSize = "";
            String nowPrice = "";
            String nowPdsc = "";
            String nowSort = "";
            String lastGender = "";
            String lastBrand = "";
            String lastColor = "";
            String lastSize = "";
            String lastPrice = "";
            String lastPdsc = "";
            String lastSort = "";
            if (newFilters != null) {
                nowGender = nullToEmpty(newFilters.get("gender"));
                nowBrand = nullToEmpty(newFilters.get("brand"));
                nowColor = nullToEmpty(newFilters.get("color"));
                nowSize = nullToEmpty(newFilters.get("size"));
                nowPrice = nullToEmpty(newFilters.get("price"));
                nowPdsc = nullToEmpty(newFilters.get("p_d"));
                nowSort = nullToEmpty(newFilters.get("sort"));
            }
            if (oldFilters != null) {
                lastGender = nullToEmpty(oldFilters.get("gender"));
                lastBrand = nullToEmpty(oldFilters.get("brand"));
                lastColor = nullToEmpty(oldFilters.get("color"));
                lastSize = nullToEmpty(oldFilters.get("size"));
                lastPrice = nullToEmpty(oldFilters.get("price"));
                lastPdsc = nullToEmpty(oldFilters.get("p_d"));
                lastSort = nullToEmpty(oldFilters.get("sort"));
            }
            if (!nowGender.equals(lastGender)) {
                return false;
            }
            if (!nowColor.equals(lastColor)) {
                return false;
            }
            if (!nowSize.equals(lastSize)) {
                return false;
            }
            if (!nowPrice.equals(lastPrice)) {
                return false;
            }
            if (!nowPdsc.equals(lastPdsc)) {
                return false;
            }
            if (!nowSort.equals(lastSort)) {
                return false;
            }
            if (!nowBrand.equals(lastBrand)) {
                return false;
            }
            return true;
        }

        private String nullToEmpty(String s) {
            // TextUtils.isEmpty is true for both null and "", so either one comes back as "".
            return TextUtils.isEmpty(s) ? "" : s;
        }


    
    /**
     * The page of the product list now shown.
     */
    public int getCurrentPage() {
        // Returns 0 before onCreateView has set viewPager; after that it returns the pager index,
        // 0 to 2, which does not change while the filter tab 3 is selected.
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }
}
