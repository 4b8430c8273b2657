/*
 * Shows a brand listing screen with a banner header, three tabs over one ListView, a letter index
 * for jumping through the list, and an in-place brand search with recent and hot tags.
 * setupAdapters starts three independent requests. The channel brand list is parsed by
 * RecommendParseTask into allBrands plus the new and hot lists. A channel-less list is parsed by
 * BrandParseTask into searchSourceBrands for searching. The banner template fills the header.
 * statusLayout goes from loading to content once allBrands is parsed, or shows an empty or failure
 * state with retry. Typed text is filtered through searchTextWatcher, while tag clicks fill the
 * input and record the brand in a persisted recent list capped at ten.
 */
package com.prirator.yohobuy.brand.ui;

import com.prirator.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.PixelFormat;

import com.prirator.AppConfig;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.BrandListData;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.widget.FlowLayout;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.TagFlowLayout;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohoLetterListView;
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohoview.convenientbanner.ConvenientBanner;
import com.prirator.yohoview.convenientbanner.CBViewHolderCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import cn.yohoutils.StorageUtil;
import unnamed.BrandBannerFactory;
import unnamed.BannerPagerAdapter;
import unnamed.BrandAdapter;
import unnamed.BrandHistoryCache;
import unnamed.BrandImageAdapter;
import unnamed.BrandInfo3;
import unnamed.BrandParser;
import unnamed.Brand;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HotSearchResult;
import unnamed.HttpStateTask;
import unnamed.ImageTextAdapter;
import cn.cyretix.util.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 新品牌-女列表Fragment
 */
public class BrandGirlListFragment extends BaseFragment {
    public static String BANNER_TYPE = "banner";
    public static String RECOMMEND_TYPE = "recommend";
    public static String BRAND_TYPE = "brand";

    /**
     * 品牌列表顶部条目
     */
    private View listHeaderView;
    private LinearLayout headerTopLayout, headerBottomLayout;
    private View searchEntryView, searchPanel;
    private ImageView clearSearchButton;
    private Button cancelSearchButton;
    private EditText searchInput;
    private ListView searchResultList;
    private View searchContainer;
    private TagFlowLayout recentTagLayout, hotSearchTagLayout;
    private View clearRecentButton;
    private String channel;
    private HotSearchResult hotSearchResponse;
    private List<HotSearchResult.HotSearchBrand> hotSearchBrands;
    private BannerPagerAdapter bannerAdapter;
    private WindowManager windowManager;
    private HeaderLoopViewPager bannerPager;
    private ViewGroup bannerContainer;
    private ImageView[] pageIndicators;
    /**
     * Index of the active tab: 0 for all brands, 1 for new, 2 for hot. It starts at 0, so the
     * letter index is visible at first.
     */
    private int selectedTab;
    /**
     * Filled on the RecommendParseTask worker thread from the new_list and hot_list arrays, and
     * swapped into brandListAdapter when tab 1 or 2 is picked.
     */
    private List<BrandInfo3> newBrands;
    private List<BrandInfo3> hotBrands;
    /**
     * Group keys in the order buildLetterList emits them, with the 0~9 group last; it is rebuilt
     * by whichever parse task calls buildLetterList.
     */
    private List<String> letterIndexes = null;
    private TextView noResultView = null;
    /**
     * Last result of searchBrands; onSearchResultClick indexes it with the clicked row position,
     * so it must be the list searchResultAdapter currently shows.
     */
    private List<BrandInfo> searchResults = null;
    private TextView customBrandsTitle;
    private Handler uiHandler;
    /**
     * True while the search panel shows the recent and hot tag area with an empty input; false
     * while results are listed or the panel is closed.
     */
    public boolean isSearching;
    private StatusSwitchLayout statusLayout;
    private DisplayImageOptions placeholderImage;
    private YohoHorizontalListview brandGridView;
    private View bannerArea;
    private LinearLayout contentLayout;

    /**
     * 品牌宫格相关
     */
    private RecyclerView categoryRecycler;
    private BrandImageAdapter categoryAdapter;
    private ConvenientBanner convenientBanner;
    /**
     * Items of the focus block; their count decides whether the banner loops and auto-turns, both
     * on load and in onResume and autoPlayRunnable.
     */
    private List<HomeTemplateData.TemplateItem> bannerItems;
    /**
     * Items of the custom_brands block; both grid click handlers look up ids and URLs in this list
     * by clicked position.
     */
    private List<HomeTemplateData.TemplateItem> customBrands;
    private TextView allTab, newTab, hotTab;
    /**
     * 左侧字母索引
     */
    private YohoLetterListView letterListView;
    /**
     * 字母弹框
     */
    private TextView letterHintView;
    private ImageTextAdapter brandGridAdapter;
    private ListView brandListView;
    private BrandAdapter brandListAdapter;
    /**
     * Posted on uiHandler to hide the letter popup half a second after the last letter change.
     */
    private HideHintTask hideHintTask;
    /**
     * allBrands comes from the channel request and backs both the all tab and the letter
     * positions; searchSourceBrands comes from the request with an empty channel and is what
     * searchBrands filters.
     */
    private List<BrandInfo> allBrands, searchSourceBrands;// 所有品牌列表,用于搜索的品牌数据源
    /**
     * Working copy of the stored recent list. Several methods reload it from BrandHistoryCache,
     * and recent tag positions index into it, so the tag adapter and this list must come from the
     * same load.
     */
    private List<BrandInfo> recentBrands;// 最近搜索用到的品牌列表数据
    private BrandAdapter searchResultAdapter;

    /**
     * Only onTextChanged reacts. It reruns the whole view switch on every edit, including the
     * setText calls made by the tag handlers, the clear and cancel buttons and the gender-change
     * handler.
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        public void afterTextChanged(Editable arg0) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence cs, int start, int before, int count) {
            String keyword = null;
            if (searchInput.getText() != null) {
                keyword = searchInput.getText().toString();
            }
            if (keyword != null) {
                // Whitespace-only input trims to empty and is treated like no input.
                keyword = keyword.trim();
            }
            Logger.verbose("wq", "keyword: " + keyword);
            // Empty input brings back the tag area with recent tags reloaded from storage, and
            // hides the clear icon with INVISIBLE so it keeps its layout space.
            if (keyword == null || keyword.equals("")) {
                brandListView.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                noResultView.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                refreshRecentTags();
                clearSearchButton.setVisibility(View.INVISIBLE);
                isSearching = true;
            } else {
                brandListView.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
                clearSearchButton.setVisibility(View.VISIBLE);
                isSearching = false;
                // searchBrands returns null until searchSourceBrands has been parsed; that case
                // lands in the no-result branch below.
                searchResults = searchBrands(keyword);
                if (searchResults == null || searchResults.size() == 0) {
                    noResultView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    noResultView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    searchResultAdapter.setData(searchResults);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView survives view destruction, so views, listeners and the first data loads are set
        // up only on the first onCreateView.
        if (rootView == null) {
            layoutInflater = inflater;
            rootView = layoutInflater.inflate(R.layout.brand_girl_fragment, container, false);
            bindViews();
            bindListeners();
            setupAdapters();
        }
        // A reused rootView may still be attached to the previous container; it is detached so the
        // caller can attach it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registered on every onCreateView and unregistered in onDestroyView, which keeps the two
        // calls paired.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * On a gender change the search state is reset, the full list is shown again with the letter
     * index on the letter tab, and the keyboard is hidden. Clearing the text also fires the text watcher, and the
     * lines after it override what the watcher sets.
     */
    public void onEventMainThread(String args) {
        // Every String posted on the bus reaches this method, including show_or_hide_brand_tab;
        // only the gender-change string is acted on.
        if ("action_gender_change".equals(args)) {
            // The tab-bar toggle is posted only when the panel is open, so it undoes the post made
            // when search was entered.
            if (searchPanel.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
            }
            searchInput.setText("");
            searchPanel.setVisibility(View.GONE);
            searchEntryView.setVisibility(View.VISIBLE);
            letterListView.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
            brandListView.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
            isSearching = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        // After super, auto-turning resumes at a 3000 ms interval only when more than one banner
        // item exists, the same condition used when the banner was first filled.
        super.onResume();
        // 开始轮播
        if (bannerItems != null && bannerItems.size() > 1)
            convenientBanner.startTurning(3000L);
    }

    /**
     * Matches entries by brand name only. An existing entry moves to the front unchanged, keeping
     * its stored id, type and shop id. Otherwise a new entry is built from the arguments.
     */
    private void saveRecentBrand(String brandName, int brandId, String shopId, String type) {
        // Loaded lazily from BrandHistoryCache; a null load falls back to a fresh empty list.
        if (recentBrands == null) {
            recentBrands = BrandHistoryCache.loadRecentBrands(false);
        }
        if (recentBrands == null) {
            recentBrands = new ArrayList<BrandInfo>();
        }
        boolean inList = false;
        for (int i = 0; i < recentBrands.size(); i ++) {
            BrandInfo brandInfo = recentBrands.get(i);
            if (brandInfo != null) {
                if (brandInfo.getmBrandName().equals(brandName)) {
                    inList = true;
                    // Removing and then inserting at 0 moves the match to the front; the loop
                    // breaks right away, so the shifted indexes are never read.
                    recentBrands.remove(recentBrands.get(i));
                    recentBrands.add(0, brandInfo);
                    break;
                }
            }
        }
        if (!inList) {
            // 最多保存10个浏览记录
            if (recentBrands.size() >= 10) {
                // With ten entries the last one, index 9, is dropped before the insert; for
                // example 10 stored plus 1 new still gives 10.
                recentBrands.remove(9);
            }
            BrandInfo brandInfo = new BrandInfo();
            brandInfo.setmBrandName(brandName);
            brandInfo.setmBrandID(brandId);
            brandInfo.setmType(type);
            brandInfo.setmShopId(shopId);
            recentBrands.add(0, brandInfo);
        }
        // The list is written only once allBrands exists. refreshRecentTags below reloads from
        // storage, so an unsaved change does not show up in the tags.
        if (allBrands != null)
            StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getRecentBrandsPath(false));

        refreshRecentTags();
    }

    /**
     * Reloads recentBrands from storage each time, so the positions the tag click handler receives
     * match the stored order. An empty or missing list hides the whole recent section.
     */
    private void refreshRecentTags() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        recentBrands = BrandHistoryCache.loadRecentBrands(false);
        if (recentBrands != null && recentBrands.size() > 0) {
            setRecentSectionVisible(true);
            // A new adapter is set on every refresh, so the tags always mirror the list just
            // loaded.
            recentTagLayout.setAdapter(new TagAdapter<BrandInfo>(recentBrands) {

                @Override
                public View getView(FlowLayout parent, int position, BrandInfo o) {
                    TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.layout_tag_label,
                            recentTagLayout, false);
                    if (o != null) {
                        tv.setText(o.getmBrandName());
                    }
                    return tv;
                }
            });
        } else {
            setRecentSectionVisible(false);
        }
    }


    @Override
    public void onPause() {
        // autoPlayTimer is cancelled and cleared if set, then the ConvenientBanner stops turning
        // until onResume starts it again.
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
            autoPlayTimer = null;
        }
        super.onPause();
        // 停止轮播
        convenientBanner.stopTurning();
    }

    /**
     * Looks up every view from rootView or from the list header inflated here. The header is added
     * to brandListView in this method, before setupAdapters sets the adapter.
     */
    private void bindViews() {
        // 索引字母列表(a-z)
        letterListView = (YohoLetterListView) rootView.findViewById(R.id.brand_letter_listview);
        // 字母提示框中的文字
        letterHintView = (TextView) layoutInflater.inflate(R.layout.layout_letter, null);
        // The popup starts hidden; LetterTouchListener shows it and HideHintTask hides it again.
        letterHintView.setVisibility(View.INVISIBLE);
        // 品牌列表顶部headView
        listHeaderView = layoutInflater.inflate(R.layout.brand_list_header, null);
        // 网络状态切换控件
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.ssl_brandLayout);
        // 内容区
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        // statusLayout switches between loading, empty, failure and this content layout; the parse
        // tasks call showContent to reveal it.
        statusLayout.setContentView(contentLayout);
        // 品牌列表
        brandListView = (ListView) rootView.findViewById(R.id.brand_allbrands_listview);
        // 进入搜索页面按钮
        searchEntryView = listHeaderView.findViewById(R.id.brand_search_entry);
        // 添加品牌列表头部
        brandListView.addHeaderView(listHeaderView);
        // 包含搜索返回控件和搜索输入框
        searchPanel = rootView.findViewById(R.id.view_brand_title_search);
        // 头部tab
        headerTopLayout = (LinearLayout) listHeaderView.findViewById(R.id.layout_header_top);
        headerBottomLayout = (LinearLayout) listHeaderView.findViewById(R.id.layout_header_bottom);
        // 品牌宫格视图
        categoryRecycler = (RecyclerView) listHeaderView.findViewById(R.id.rv_category);
        // 轮播的品牌图片集合
        convenientBanner = (ConvenientBanner) listHeaderView.findViewById(R.id.cb_view);
        allTab = (TextView) listHeaderView.findViewById(R.id.tv_all_brand);
        newTab= (TextView) listHeaderView.findViewById(R.id.tv_new_brand);
        hotTab = (TextView) listHeaderView.findViewById(R.id.tv_hot_brand);
        customBrandsTitle = (TextView) listHeaderView.findViewById(R.id.tv_custom_brands_title);
        clearSearchButton = (ImageView) rootView.findViewById(R.id.clear_search_button);
        cancelSearchButton = (Button) rootView.findViewById(R.id.cancel_search_button);
        searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchResultList = (ListView) rootView.findViewById(R.id.search_results_list);
        noResultView = (TextView) rootView.findViewById(R.id.no_result);
        searchContainer = rootView.findViewById(R.id.search_layout);
        recentTagLayout = (TagFlowLayout) rootView.findViewById(R.id.recent_search_tag);
        hotSearchTagLayout = (TagFlowLayout) rootView.findViewById(R.id.hot_search_tag);
        clearRecentButton = rootView.findViewById(R.id.clear_history_button);
        bannerPager = (HeaderLoopViewPager) listHeaderView.findViewById(R.id.view_brand_header_vp_loopview);
        brandGridView = (YohoHorizontalListview) listHeaderView.findViewById(R.id.gv_brand);
        bannerContainer = (ViewGroup) listHeaderView.findViewById(R.id.fl_vp_container);
        bannerArea = listHeaderView.findViewById(R.id.fl_top_area);
        // Params for a window-level overlay sized to the letter text that takes neither focus nor
        // touches, so it floats over the screen without blocking touches on the views under it.
        WindowManager.LayoutParams hintParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The popup is added to the window only once. Any exception while adding is swallowed,
        // leaving the popup detached while list scrolling by letter still works.
        if (windowManager == null) {
            try {
                windowManager = (WindowManager) getActivity().getSystemService("window");
                getActivity().isFinishing();
                windowManager.addView(letterHintView, hintParams);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Balances the register in onCreateView; the view tree itself stays in rootView for reuse.
        EventBus.getDefault().unregister(this);
        try {
            WindowManager manager = windowManager;
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the pending banner runnable, then removes the letter popup from the window only if
        // it is still attached, shown by a non-null parent, ignoring removal errors.
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        if (windowManager != null && letterHintView != null && letterHintView.getParent() != null) {
            try {
                windowManager.removeView(letterHintView);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @SuppressLint("DefaultLocale")
    private class LetterTouchListener implements YohoLetterListView.LetterTouchListener {
        @Override
        @SuppressLint("DefaultLocale")
        public void onTouchingLetterChanged(String letter) {
            // 字母弹框显示文字
            letterHintView.setText(letter);
            // 字母弹框可见
            letterHintView.setVisibility(View.VISIBLE);
            // 获取在品牌列表数据源中的位置
            int position = getLetterPosition(allBrands, letter);
            // The position is computed against allBrands, the data shown on the all tab; the
            // letter index is only made visible on tab 0.
            if (position != -1) {
                // 滚动品牌列表
                brandListView.setSelection(position);
            }
            // Removing the pending hide first keeps the popup up while letters keep changing; it
            // disappears 500 ms after the last change.
            uiHandler.removeCallbacks(hideHintTask);
            uiHandler.postDelayed(hideHintTask, 500);
        }

    }

    private class HideHintTask implements Runnable {
        public void run() {
            // 隐藏字母弹框
            letterHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after bindViews. It attaches the text watcher and creates the handler and hide task
     * that LetterTouchListener needs. It then sets both adapters with no data and shows the
     * loading state. Last, it fires the brand, banner and hot-search requests, which complete
     * independently.
     */
    public void setupAdapters() {
        /* 搜索框文本改变监听 */
        searchInput.addTextChangedListener(searchTextWatcher);

        placeholderImage = YohoImageLoader.getInstance().getImageOptions(R.drawable.pic_brand_default, R.drawable.pic_brand_default);
        uiHandler = new Handler();
        hideHintTask = new HideHintTask();


        // 品牌列表适配器
        brandListAdapter = new BrandAdapter(getActivity(), null);
        // 搜索结果适配器，跟品牌列表用的都是一个适配器类
        searchResultAdapter = new BrandAdapter(getActivity(), null);
        // Clicks on search results go to onSearchResultClick with the row position, which indexes
        // searchResults.
        searchResultAdapter.setCallback(true, new BrandAdapter.OnBrandClickListener() {

            @Override
            public void onBrandSelected(int position) {
                onSearchResultClick(position);
            }
        });
        channel = AppConfig.getGenderFilter();
        brandListView.setAdapter(brandListAdapter);

        searchResultList.setAdapter(searchResultAdapter);
        /** 加载中 */
        statusLayout.showLoading();

        if (brandGridAdapter == null) {
            brandGridAdapter = new ImageTextAdapter(getActivity());
        }
        // The adapter is created only once, so a second call keeps the existing instance.
        brandGridView.setAdapter(brandGridAdapter);
        // 加载品牌数据
        loadBrandData();
        // 加载广告banner
        loadBanner();
        // 加载热门搜索
        loadHotSearch();
    }

    /**
     * Tracks the click, opens the brand page through Utils.navigateByParams, then moves the
     * clicked brand to the front of the stored recent list.
     */
    private void onSearchResultClick(int position) {
        BrandInfo brandInfo = searchResults.get(position);
        Object[] params = new Object[] {"KEYWORD", brandInfo.getmBrandName(), "POS_ID", "0", "FLR_INDEX", "0" };
        EventTracker.trackEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", params);
        if (brandInfo != null) {
            String brandName = brandInfo.getmBrandName();
            String brandID = String.valueOf(brandInfo.getmBrandID());
            String type = brandInfo.getmType();
            String shopId = brandInfo.getmShopId();// 店铺id
            String shop_template_type = brandInfo.getShop_template_type();
            // For type 3 the global brand id is sent as brand_id instead of the regular brand id.
            String brandId = "3".equals(type) ? brandInfo.getmGlobalBrandId() : brandID;
            int isRedShop = brandInfo.getIs_red_shop();

            HashMap<String,Object> params1 = new HashMap<>();
            params1.put("type",type);
            params1.put("shop_id",shopId);
            params1.put("brand_id",brandId);
            params1.put("name",brandName);
            params1.put("shop_template_type",shop_template_type);
            params1.put("is_red_shop",isRedShop);
            Utils.navigateByParams(context,params1);
        }

        boolean isExist = false;
        // Reloads from storage so the update starts from the persisted order. Presence is checked
        // with BrandInfo equality, unlike saveRecentBrand, which compares names.
        recentBrands = BrandHistoryCache.loadRecentBrands(false);
        if (recentBrands != null) {
            if (recentBrands.contains(searchResults.get(position))) {
                isExist = true;
            }
        }

        // Cap of ten. With ten or more entries and a new brand, index 9 is dropped. An existing
        // brand is removed instead, so the size stays the same: 10 stored with the clicked one
        // among them gives 9 after removal, then 10 after the insert.
        if (recentBrands != null && recentBrands.size() >= 10) {
            if (!isExist) {// 最多可保存10条数据，如果将要添加的数据已存在则不删除
                recentBrands.remove(9);
            }
        } else if (recentBrands == null) {
            recentBrands = new ArrayList<BrandInfo>();
        }

        if (isExist) {
            recentBrands.remove(searchResults.get(position));
        }

        recentBrands.add(0, searchResults.get(position));
        // Saved only once allBrands has been parsed, the same rule as saveRecentBrand; this method
        // does not refresh the tags itself.
        if (allBrands != null)
            StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getRecentBrandsPath(false));
    }

    /**
     * 获取搜索的热门品牌数据
     */
    public void loadHotSearch() {
        // The request runs in onInBackground and the callbacks run afterwards. Success with a
        // non-empty data list rebuilds the hot tags. Failure, an exception or empty data hides the
        // hot section.
        new HttpStateTask.Builder(getActivity())
                .setCallback(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... arg0) {
                        ApiResult result = ApiServiceFactory.getMessageApi().getHotSearch(
                                "aFP_HotSearch");
                        return result;
                    }

                    @Override
                    public void onResultFail(Object result) {
                        ApiResult response = (ApiResult) result;
                        onHotSearchFailed(response);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        ApiResult response = (ApiResult) result;
                        onHotSearchLoaded(response);
                    }

                    ;

                    @Override
                    public void onResultExcepiton() {
                        setHotSectionVisible(false);
                    }

                    // 加载热门搜索品牌数据
                    public void onHotSearchLoaded(ApiResult result) {
                        // The cast assumes getHotSearch returns a HotSearchResult.
                        hotSearchResponse = (HotSearchResult) result;
                        if (hotSearchResponse != null
                                && hotSearchResponse.getData() != null
                                && hotSearchResponse.getData().size() > 0) {
                            refreshHotSearchTags();
                            setHotSectionVisible(true);
                        } else {
                            setHotSectionVisible(false);
                        }
                    }

                    ;

                    public void onHotSearchFailed(ApiResult result) {
                        setHotSectionVisible(false);
                    }

                    ;

                }).build().start();
    }

    /**
     * Copies only the id and name of each hot brand into new objects, so type and shop id are not
     * carried over from the response. The hot tag click then substitutes 0 for an empty type.
     */
    private void refreshHotSearchTags() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (hotSearchResponse == null || hotSearchResponse.getData() == null) {
            return;
        }
        // The same list object is kept and cleared, so the tag click handler, which reads
        // hotSearchBrands, sees the entries of the latest refresh.
        if (hotSearchBrands == null) {
            hotSearchBrands = new ArrayList<HotSearchResult.HotSearchBrand>();
        } else {
            hotSearchBrands.clear();
        }
        for (int j = 0; j < hotSearchResponse.getData().size(); j++) {
            HotSearchResult.HotSearchBrand brand = new HotSearchResult.HotSearchBrand();
            brand.setBrandId(hotSearchResponse.getData().get(j).getBrandId());
            brand.setBrandName(hotSearchResponse.getData().get(j).getBrandName());
            hotSearchBrands.add(brand);
        }
        hotSearchTagLayout.setAdapter(new TagAdapter<HotSearchResult.HotSearchBrand>(hotSearchBrands) {

            @Override
            public View getView(FlowLayout parent, int position, HotSearchResult.HotSearchBrand o) {
                TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.layout_tag_label,
                        hotSearchTagLayout, false);
                if (o != null) {
                    tv.setText(o.getBrandName());
                }
                return tv;
            }
        });
    }

    /**
     * Shows or hides the four recent-search views together. The divider between the recent and hot
     * sections appears only when both are visible: recent shown but hot_search_tag GONE leaves the
     * divider GONE.
     */
    private void setRecentSectionVisible(boolean visible) {
        rootView.findViewById(R.id.recent_search_title_view).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.recent_search).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.clear_history_button).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.recent_search_tag).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        if (rootView.findViewById(R.id.hot_search_tag).getVisibility() == View.VISIBLE) {
            // 查看热门品牌板块是否可见
            rootView.findViewById(R.id.divider_view).setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors setRecentSectionVisible. The divider is shown only if the recent tags are already
     * visible and the hot section is being shown, so whichever section updates last decides it.
     */
    private void setHotSectionVisible(boolean visible) {
        rootView.findViewById(R.id.hot_search_title_view).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.hot_search).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.hot_search_tag).setVisibility(
                visible ? View.VISIBLE : View.GONE);

        if (rootView.findViewById(R.id.recent_search_tag).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.divider_view).setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.divider_view).setVisibility(View.GONE);
        }

    }

    /**
     * Setting the text fires searchTextWatcher, which runs the search and lists results for the
     * brand name.
     */
    private void fillSearchInput(HotSearchResult.HotSearchBrand brand) {
        if (brand == null || searchInput == null) {
            return;
        }
        searchInput.setText(brand.getBrandName());
    }

    /**
     * Runs on the RecommendParseTask worker thread; new_list uses the full parser, and hot_list
     * below uses the short one.
     */
    private void parseNewBrands(JSONArray jsonNewList) {
        BrandParser brandParser = new BrandParser();
        newBrands = brandParser.parseBrandsFull(jsonNewList);
    }

    private void parseHotBrands(JSONArray jsonHotList) {
        BrandParser brandParser = new BrandParser();
        hotBrands = brandParser.parseBrandsShort(jsonHotList);
    }

    /**
     * Each of these swaps the data of the single brandListAdapter; trackCategory picks one by tab
     * index.
     */
    private void showAllBrands() {
        brandListAdapter.setData(allBrands);
    }

    private void showNewBrands() {
        brandListAdapter.setData(newBrands);
    }

    private void showHotBrands() {
        brandListAdapter.setData(hotBrands);
    }

    /**
     * 从多个brand列表中取值，并添加到brandList中
     */
    private List<BrandInfo> buildLetterList(BrandListData brandListData, List<BrandInfo> brandList) {
        // 从多个品牌列表中取值，并添加到brandList中
        if (brandListData != null) {
            // 品牌列表
            if (brandList == null) {
                // A passed list is cleared and refilled in place, so the caller's list object is
                // reused; a null input gets a new list.
                brandList = new ArrayList<>();
            } else {
                brandList.clear();
            }
            // 索引字母列表
            if (letterIndexes == null) {
                // letterIndexes is a field shared by both parse tasks and is rebuilt on every
                // call.
                letterIndexes = new ArrayList<>();
            } else {
                letterIndexes.clear();
            }
            // 从多个品牌列表中取值，并添加到brandList中
            Set<String> indexes = brandListData.brands.keySet();
            //排序
            TreeSet<String> sortedSet = new TreeSet<String>(indexes);
            // TreeSet iterates keys in natural String order, and the 0~9 group is held back. For
            // example, keys {B, 0~9, A} iterate as 0~9, A, B, and the output order becomes A, B,
            // 0~9.
            Iterator<String> it = sortedSet.iterator();
            String key = null;
            List<BrandInfo> valuelist = null;
            List<BrandInfo> valueZeroNinelist = null;
            String keyZeroNine = null;
            BrandInfo zeroNineType = null;
            while (it.hasNext()) {
                // 索引字母
                key = it.next();
                // 索引字母对应的品牌列表
                valuelist = brandListData.brands.get(key);
                // Each group starts with a title row whose brand name is the key, or # for an
                // empty key, followed by its brands. getLetterPosition finds that title row by its
                // first character.
                BrandInfo type = new BrandInfo();
                if (key == null || key.length() == 0) {
                    type.setTitle(true);
                    type.setmBrandName("#");
                } else {
                    type.setTitle(true);
                    type.setmBrandName(key);
                }
                if (TextUtils.equals("0~9", key)) {
                    zeroNineType = type;
                    keyZeroNine = key;
                    valueZeroNinelist = valuelist;
                } else {
                    // 添加到索引字母列表
                    letterIndexes.add(key);
                    // 添加到品牌列表
                    brandList.add(type);
                    brandList.addAll(valuelist);
                }

            }
            // Appended only if a 0~9 key was seen. It is then the last group, which is why # and 0
            // in getLetterPosition jump to the end of the list.
            if (!TextUtils.isEmpty(keyZeroNine)) {
                // 添加到索引字母列表
                letterIndexes.add(keyZeroNine);
                // 添加到品牌列表
                brandList.add(zeroNineType);
                brandList.addAll(valueZeroNinelist);
            }
        }
        // With null brandListData the input list is returned untouched, possibly null.
        return brandList;
    }

    /**
     * Marks the dot at selectedIndex with the selected drawable and every other dot with the plain
     * one. It does nothing unless bannerItems has an entry at that index and pageIndicators is
     * set.
     */
    private void updateBannerIndicator(int selectedIndex) {
        if (bannerItems != null && bannerItems.size() > selectedIndex && pageIndicators != null) {
            for (int i = 0; i < pageIndicators.length; i++) {
                ImageView imageView = this.pageIndicators[i];
                if (i == selectedIndex) {
                    imageView.setImageResource(R.drawable.home_banner_dot_sel);
                } else {
                    imageView.setImageResource(R.drawable.home_banner_dot);
                }

            }
        }
    }

    /**
     * Starts two requests at once. The one for AppConfig.channelId2 feeds RecommendParseTask and
     * decides the visible state. The one with an empty channel feeds BrandParseTask and only fills
     * the search source. Either may finish first.
     */
    private void loadBrandData() {
        // 请求当前频道的品牌数据
        new HttpStateTask.Builder(getActivity()).setCallback(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                ApiResult result = ApiServiceFactory.getMessageApi().getBrandList(
                        AppConfig.channelId2, "aFP_Brand");
                return result;
            }

            @Override
            public void onResultFail(Object result) {
                ApiResult response = (ApiResult) result;
                onBrandDataFailed(response);
            }

            @Override
            public void onResultSuccess(Object result) {
                ApiResult response = (ApiResult) result;
                onBrandDataLoaded(response);
            }

            public void onBrandDataFailed(ApiResult result) {
                // A failed response shows the empty state, whose button opens the go.new action
                // with no parameters.
                statusLayout.showEmpty(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }

            ;

            // 加载品牌数据
            public void onBrandDataLoaded(ApiResult result) {
                // A finishing activity drops the result. Empty data returns without touching
                // statusLayout, so the loading state stays.
                if (activity.isFinishing()) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getmData())) {
                    return;
                }
                // The raw data string is wrapped in a ResultInfo, the form both parse tasks take,
                // and parsed off the main thread.
                ResultInfo response = new ResultInfo();
                response.setInfo(result.getmData());
                response.setSuccess(true);
                response.setFailInfo(result.getMessage());
                new RecommendParseTask(response).execute();
            }

            ;

            @Override
            public void onResultExcepiton() {
                // An exception shows the failure layout; its click handler in bindListeners reruns
                // loadBrandData and loadBanner.
                statusLayout.showFailure();
            }

            ;
        }).build().start();
        // 请求不带频道的品牌数据，用作搜索数据源
        new HttpStateTask.Builder(getActivity()).setCallback(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                ApiResult result = ApiServiceFactory.getMessageApi().getBrandList("",
                        "aFP_Brand");
                return result;
            }

            @Override
            public void onResultFail(Object result) {
                ApiResult response = (ApiResult) result;
                onBrandCacheFailed(response);
            }

            @Override
            public void onResultSuccess(Object result) {
                ApiResult response = (ApiResult) result;
                onBrandCacheLoaded(response);
            }

            // Failures of the search-source request are ignored; searchSourceBrands then stays
            // null and every search shows no result.
            public void onBrandCacheFailed(ApiResult result) {
            }

            ;

            // 加载品牌数据
            public void onBrandCacheLoaded(ApiResult result) {
                if (activity.isFinishing()) {
                    return;
                }
                if (result == null || TextUtils.isEmpty(result.getmData())) {
                    return;
                }
                ResultInfo response = new ResultInfo();
                response.setInfo(result.getmData());
                response.setSuccess(true);
                response.setFailInfo(result.getMessage());
                new BrandParseTask(response).execute();
            }

            ;

            @Override
            public void onResultExcepiton() {
            }

            ;
        }).build().start();
    }

    /**
     * 解析用于搜索的品牌数据
     */
    class BrandParseTask extends AsyncTask<Void, Void, Boolean> {
        private ResultInfo<?> response;
        /**
         * Rebuilt by buildLetterList on the worker thread and handed to searchSourceBrands only on
         * success.
         */
        private List<BrandInfo> parsedBrands;

        public BrandParseTask(ResultInfo<?> response) {
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Parsing runs on the AsyncTask worker thread; onPostExecute and onBrandsParsed run on
            // the main thread.
            return parseBrands(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onBrandsParsed(success);
        }

        /**
         * Any JSON or parse exception reports failure instead of crashing, and onBrandsParsed then
         * shows the empty state unless the brand list is shown.
         */
        protected Boolean parseBrands(Void... params) {
            try {
                // 从多个品牌列表中取值，并添加到brandList中
                JSONObject array = new JSONObject(this.response.getInfo()
                        .toString());
                // Only the all_list object is used here; the new and hot lists are handled by
                // RecommendParseTask.
                if (array != null) {
                    BrandListData brandListData = new BrandListData(
                            array.optJSONObject("all_list"));
                    parsedBrands = buildLetterList(brandListData, parsedBrands);
                }
            } catch (Exception e) {
                return false;

            }
            return true;
        }

        protected void onBrandsParsed(Boolean success) {
            // On success, content is revealed only if allBrands is already set; otherwise
            // RecommendParseTask still decides between loading, content and empty.
            if (success) {
                searchSourceBrands = parsedBrands;
                if (allBrands != null) {
                    statusLayout.showContent();
                }
            } else if (allBrands == null) {
                statusLayout.showEmpty(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }

            super.onPostExecute(success);
        }
    }

    /**
     * 解析请求数据
     */
    class RecommendParseTask extends AsyncTask<Void, Void, Boolean> {
        private ResultInfo<?> response;
        private List<Brand> recommendList;
        private List<BrandInfo> brandList;

        public RecommendParseTask(ResultInfo<?> response) {
            this.response = response;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return parseRecommend(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onRecommendParsed(success);
        }

        /**
         * Parses in steps on the worker thread: the recommend array, all_list into brandList
         * through buildLetterList, then new_list and hot_list into their fields. The parsed data
         * then goes to HomeDataBridge.showBrandList. Any exception along the way makes the whole
         * task report failure.
         */
        protected Boolean parseRecommend(Void... params) {
            try {
                // 从多个品牌列表中取值，并添加到brandList中
                JSONObject jsonObject = new JSONObject(this.response.getInfo().toString());
                if (null != jsonObject.optJSONArray("recommend")) {
                    recommendList = Brand
                            .extractFromJson(new JSONObject(this.response.getInfo().toString())
                                    .optJSONArray("recommend"));
                } else {
                    recommendList = new ArrayList<Brand>();
                }
                JSONObject array = new JSONObject(this.response.getInfo()
                        .toString());
                if (array != null) {
                    BrandListData brandListData = new BrandListData(
                            array.optJSONObject("all_list"));
                    brandList = buildLetterList(brandListData, brandList);
                    parseNewBrands(array.optJSONArray("new_list"));
                    parseHotBrands(array.optJSONArray("hot_list"));
                    HomeDataBridge.showBrandList(getActivity(), brandListData,
                            newBrands, hotBrands);
                }
            } catch (Exception e) {
                return false;

            }
            return true;
        }

        protected void onRecommendParsed(Boolean success) {
            // Success publishes brandList as allBrands, fills the main list through
            // showSearchResults, which skips an empty list, and shows content whatever the state
            // of the search-source request.
            if (success) {
                allBrands = brandList;
                showSearchResults(allBrands);
                statusLayout.showContent();
            } else {
                // Failure shows the same empty state and go.new button as a failed request.
                statusLayout.showEmpty(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }

            super.onPostExecute(success);
        }
    }

    ;

    /**
     * Wires every click, touch and tag listener once, from onCreateView. Handlers such as the grid
     * and tag clicks read lists that the load callbacks fill later.
     */
    private void bindListeners() {
        // Tapping the failure layout retries the brand and banner requests; hot search is not
        // retried here.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrandData();
                loadBanner();
            }
        });
        // 字母列表
        letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());

        // 最近浏览的品牌标签的点击事件
        recentTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Without a network connection a toast is shown and the tag click has no other
                // effect.
                if (!Utils.isNetworkConnected(getActivity()
                                .getApplicationContext())) {
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            R.string.toast_network_failed, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // position indexes recentBrands, which refreshRecentTags loaded together with
                    // the adapter, so the two stay aligned until the list is reloaded.
                    if (recentBrands.get(position) != null) {
                        HotSearchResult.HotSearchBrand brand = new HotSearchResult.HotSearchBrand();
                        brand.setBrandName(recentBrands.get(position)
                                .getmBrandName());
                        brand.setBrandId((int) recentBrands.get(position)
                                .getmBrandID());
                        // An empty type becomes 0 only on the new object; saveRecentBrand below
                        // receives the stored type as it is.
                        if (TextUtils.isEmpty(recentBrands.get(position).getmType())) {
                            brand.setType("0");
                        } else {
                            brand.setType(recentBrands.get(position).getmType());
                        }
                        // Filling the box runs the search through searchTextWatcher before the
                        // brand is moved to the front of the recent list.
                        fillSearchInput(brand);
                        // FLR_INDEX is 1-based, so the first tag reports 1. Across this class
                        // POS_ID is 0 for search results, 1 for recent tags and 2 for hot tags.
                        Object[] p = new Object[] {"KEYWORD", recentBrands.get(position).getmBrandName(), "POS_ID", "1", "FLR_INDEX", (position + 1) };
                        EventTracker.trackEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", p);
                        // 保存为最近浏览品牌并更新标签列表
                        saveRecentBrand(recentBrands.get(position).getmBrandName(), (int) recentBrands.get(position).getmBrandID(), recentBrands.get(position).getmShopId(), recentBrands.get(position).getmType());
                    }
                }
                return true;
            }
        });

        // 热门品牌标签的点击事件
        hotSearchTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (!Utils.isNetworkConnected(getActivity()
                                .getApplicationContext())) {
                    Toast.makeText(
                            getActivity().getApplicationContext(),
                            R.string.toast_network_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // copy is the very object held in hotSearchBrands, so setting its type changes
                    // the list entry; an empty type becomes 0.
                    HotSearchResult.HotSearchBrand copy = hotSearchBrands.get(position);
                    if (TextUtils.isEmpty(hotSearchBrands.get(position).getType())) {
                        copy.setType("0");
                    } else {
                        copy.setType(hotSearchBrands.get(position).getType());
                    }
                    // 填充搜索框
                    fillSearchInput(copy);
                    // 保存为最近浏览品牌并更新标签列表
                    saveRecentBrand(copy.getBrandName(), copy.getBrandId(), copy.getShop_id(), copy.getType());

                    Object[] params = new Object[] {"KEYWORD", copy.getBrandName(), "POS_ID", "2", "FLR_INDEX", (position + 1) };
                    EventTracker.trackEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", params);
                }

                return true;
            }
        });

        // 删除所有最近浏览品牌标签
        clearRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation first. Only the positive button clears and persists the
                // list, and refreshRecentTags then hides the recent section when the reloaded list
                // is empty.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.empty_record)
                        .setMessage(getResources().getString(R.string.brand_clear_prompt))
                        .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // A never-loaded recentBrands skips the save, but the tags are
                                // still refreshed from storage.
                                if (recentBrands != null) {
                                    recentBrands.clear();
                                    StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getRecentBrandsPath(false));
                                }

                                refreshRecentTags();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();

            }
        });
        // 进入搜索页面按钮点击事件
        searchEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening search posts show_or_hide_brand_tab once; the cancel button and the
                // gender-change handler post it again to undo it.
                EventTracker.trackEvent(activity, "YB_CATEGORY_BRAND_LIST_SC");
                EventTracker.trackEventWithParams(getContext(), "YB_SEARCH_CLICK", new Object[] { "SEARCH_POS", Integer.valueOf(2) });

                // 设置搜索栏可见
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchPanel.setVisibility(View.VISIBLE);
                searchEntryView.setVisibility(View.GONE);
                // 隐藏品牌列表跟字母索引列表
                letterListView.setVisibility(View.GONE);
                brandListView.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                // 设置搜索结果显示
                searchContainer.setVisibility(View.VISIBLE);
                refreshRecentTags();
                // The focusable flags are set before requestFocus so the input can take focus and
                // the keyboard can be shown implicitly.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                // This matches the empty-input state that searchTextWatcher sets.
                isSearching = true;
            }
        });
        // 清空输入内容
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing fires the text watcher, which returns to the tag area; the panel itself
                // stays open.
                searchInput.setText("");
            }
        });
        // 退出搜索布局
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            // Clearing the text first lets the watcher run, then the lines below overwrite its
            // view changes. The panel closes and the list returns, with the letter index only on
            // tab 0.
            public void onClick(View v) {
                // 显示头部tab
                EventBus.getDefault().post("show_or_hide_brand_tab");
                // 清空搜索内容
                searchInput.setText("");
                // 隐藏搜索布局
                searchPanel.setVisibility(View.GONE);
                searchEntryView.setVisibility(View.VISIBLE);
                // 展示品牌列表跟字母索引列表
                if(selectedTab!=0){
                    letterListView.setVisibility(View.GONE);
                }else{
                    letterListView.setVisibility(View.VISIBLE);
                }
                brandListView.setVisibility(View.VISIBLE);
                // 隐藏搜索结果布局
                searchContainer.setVisibility(View.GONE);
                isSearching = false;
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        });
        // 轮播banner的监听
        bannerPager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // bannerIndex follows the pager so autoPlayRunnable continues from the page the
                // user left. The modulo maps a looping page number to a dot: page 7 with 3 items
                // selects dot 1.
                if (bannerAdapter.getItems() == null) {
                    return;
                }
                bannerIndex = arg0;
                updateBannerIndicator(arg0 % bannerAdapter.getItems().size());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 处理banner的滑动事件
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Auto-advance pauses while the finger is down or moving and restarts
                // AUTO_PLAY_INTERVAL, 3000 ms, after release. Returning false lets the pager still
                // handle the touch.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        autoPlayHandler.removeCallbacks(autoPlayRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        autoPlayHandler.removeCallbacks(autoPlayRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        autoPlayHandler.postDelayed(autoPlayRunnable, AUTO_PLAY_INTERVAL);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // The clicked position is used as the index into customBrands, both for tracking and for
        // the URL to open.
        brandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击品牌列表分类品牌集合
                Object[] params = new Object[] {"BR_NUM", (position + 1), "BR_ID", customBrands.get(position).getId(), "GDER", 0 };
                EventTracker.trackEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR", params);
                ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
            }
        });

        // Reselecting the current tab does nothing; a change restyles the tabs and swaps the list
        // data.
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 0) {
                    selectedTab = 0;
                    updateTabs();
                }
            }
        });

        newTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    updateTabs();
                }
            }
        });

        hotTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedTab != 2) {
                    selectedTab = 2;
                    updateTabs();
                }
            }
        });
    }

    /**
     * Styling comes first, then tracking and the data swap; both switch on the same index: 0 all,
     * 1 new, 2 hot.
     */
    private void updateTabs() {
        updateTabStyle(selectedTab);
        trackCategory(selectedTab);
    }

    /**
     * The letter index and 1-pixel dividers belong to tab 0 only, and tabs 1 and 2 drop the
     * divider. A Throwable inside any case is caught and ignored.
     */
    private void updateTabStyle(int position) {
        switch (position) {
            case 0:
                try {
                    letterListView.setVisibility(View.VISIBLE);
                    brandListView.setDivider(getResources().getDrawable(R.color.divider));
                    brandListView.setDividerHeight(1);
                    allTab.setTextColor(getResources().getColor(R.color.common_orange));
                    newTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                    hotTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                } catch (Throwable e) {
                }
                break;
            case 1:
                try {
                    letterListView.setVisibility(View.GONE);
                    brandListView.setDivider(null);
                    allTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                    newTab.setTextColor(getResources().getColor(R.color.common_orange));
                    hotTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                } catch (Throwable e) {
                }

                break;
            case 2:
                try {
                    letterListView.setVisibility(View.GONE);
                    brandListView.setDivider(null);
                    allTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                    newTab.setTextColor(getResources().getColor(R.color.c8_nightingale));
                    hotTab.setTextColor(getResources().getColor(R.color.common_orange));
                } catch (Throwable e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * CAT_NUM is the tab index plus one. Tracking runs before the data swap inside one try, so a
     * Throwable from tracking also skips showing that tab's brands.
     */
    private void trackCategory(int category) {
        switch (category) {
            case 0:
                try {
                    EventTracker.trackEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[] {"CAT_NUM", Integer.valueOf(1), "GDER", 0 });
                    showAllBrands();
                } catch (Throwable e) {
                }
                break;
            case 1:
                try {
                    EventTracker.trackEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[] { "CAT_NUM", Integer.valueOf(2), "GDER", 0 });
                    showNewBrands();
                } catch (Throwable e) {
                }
                break;
            case 2:
                try {
                    EventTracker.trackEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[] {"CAT_NUM", Integer.valueOf(3), "GDER", 0 });
                    showHotBrands();
                } catch (Throwable e) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取字母首次出现的位置(如果是#或0，返回列表长度)
     */
    public int getLetterPosition(List<BrandInfo> list, String letter) {
        // Returns -1 for a null list or an empty letter; the caller then does not scroll.
        if (list == null || letter == null || letter.length() == 0) {
            return -1;
        }
        if ("#".equals(letter)) {
            return list.size();

        }
        // With the header at position 0, list.size() is the last data row, where buildLetterList
        // put the 0~9 group.
        if ("0".equals(letter)) {
            return list.size();

        }

        // Returns the first entry whose name starts with the letter, ignoring case, plus one for
        // the header. For example, [A title, Adidas, B title, Bape] with letter b matches index 2
        // and returns 3, the B title row.
        for (int i = 0; i < list.size(); i++) {
            BrandInfo brand = list.get(i);
            // 获取字母在品牌列表数据源中的位置,需要和屏幕上的位置相加(顶部多了一项条目)
            if (letter.equalsIgnoreCase(brand.getmBrandName().charAt(0) + "")) {
                return i + 1;

            }
        }

        return -1;

    }

    /**
     * 根据关键字搜索品牌
     */
    private List<BrandInfo> searchBrands(String keyWord) {
        // Returns null for empty input or before searchSourceBrands is parsed; otherwise it
        // returns a new list, possibly empty.
        if (keyWord == null || keyWord.equals("") || searchSourceBrands == null) {
            return null;
        }
        Logger.debug("NewBrandActivity", "getBrandListByKeyWord001: " + keyWord);
        // Matching ignores case: the keyword is lowercased here, and each name is lowercased
        // below.
        keyWord = keyWord.toLowerCase();

        List<BrandInfo> otherResult = new ArrayList<BrandInfo>();

        List<BrandInfo> zeroResult = new ArrayList<BrandInfo>();
        for (int i = 0; i < searchSourceBrands.size(); i++) {
            BrandInfo brand = searchSourceBrands.get(i);
            if (brand == null) {
                continue;
            }

            String name = brand.getmBrandName();
            // A brand matches on its name or on the initials string from
            // AppUtils.toPinyinInitials, computed before the symbol replacement.
            String otherName = AppUtils.toPinyinInitials(name);
            // Full-width plus, full-width hyphen-minus and the multiplication sign are mapped to
            // +, - and x so ASCII input matches them.
            if (name != null && name.contains("\uff0b") == true) {
                name = name.replaceAll("\uff0b", "+");
            }
            if (name != null && name.contains("\uff0d") == true) {
                name = name.replaceAll("\uff0d", "-");
            }
            if (name != null && name.contains("\u00D7") == true) {
                name = name.replaceAll("\u00D7", "x");
            }
            if ((name != null && name.toLowerCase().indexOf(keyWord) >= 0)
                    || (otherName != null && otherName.toLowerCase().indexOf(keyWord) >= 0)) {
                Logger.debug("NewBrandActivity", "getBrandListByKeyWord002: " + name + " == " + otherName);
                // Title rows are skipped. Names that start with the keyword go to zeroResult, and
                // other matches, mid-name or by initials only, go to otherResult.
                if (!brand.isTitle()) {
                    // 复制一份品牌列表缓存起来，便于从中筛选品牌并排序

                    if (name.toLowerCase().startsWith(keyWord)) {
                        // 如果品牌名以keyWord开头
                        zeroResult.add(brand);
                    } else {
                        otherResult.add(brand);
                    }
                }
            }
        }

        // Appends otherResult after the prefix matches, keeping source order in each group. For
        // example, keyword ad over [Nomad, Adidas] gives [Adidas, Nomad].
        for (int k = 0; k < otherResult.size(); k++) {
            BrandInfo brandInfo = otherResult.get(k);
            if (!brandInfo.isTitle() && !brandInfo.getmBrandName().toLowerCase().startsWith(keyWord)) {
                zeroResult.add(brandInfo);
            }
        }

        return zeroResult;
    }

    /**
     * Fills brandListAdapter, the main list, only when the list has entries; null or empty input
     * leaves the current data.
     */
    private void showSearchResults(List<BrandInfo> searchResults) {
        if (searchResults != null && searchResults.size() != 0) {
            brandListAdapter.setData(searchResults);
        }
    }

    /*******************
     * =========== banner start ==========
     */
    // banner轮播
    private int bannerIndex = 0;
    // 定时器
    private Timer autoPlayTimer = null;

    /**
     * Delay in milliseconds between automatic steps of bannerPager, and after a touch on it is
     * released.
     */
    private final int AUTO_PLAY_INTERVAL = 3000;

    /**
     * Fetches the header template for AppConfig.channelId2, using a content code read from
     * ContentCodeStore with a built-in fallback. Its blocks fill the banner, the custom brand
     * strip and the tab labels.
     */
    private void loadBanner() {
        // 加载头部banner的API
        new HttpStateTask.Builder(getActivity()).setCallback(new AbstractTaskCallback() {

            @Override
            public Object onInBackground(Object... params) {
                String contentCode = ContentCodeStore.getCachedString(
                        "BRANDBANNER_CONTENTCODE_GIRL",
                        "dac99cdedc1f948e84c145aca561f7d2");
                ApiResult result = ApiServiceFactory.getMessageApi().getBrandBanner(
                        contentCode, AppConfig.channelId2);
                return result;
            }

            @Override
            public void onResultFail(Object result) {
                ApiResult response = (ApiResult) result;
                onBannerFailed(response);
            }

            @Override
            public void onResultSuccess(Object result) {
                ApiResult response = (ApiResult) result;
                onBannerLoaded(response);
            }

            // 加载头部轮播、热门品牌推荐、品牌图标banner数据
            public void onBannerLoaded(ApiResult result) {
                // The cast assumes getBrandBanner returns a HomeTemplateData.
                HomeTemplateData templateData = (HomeTemplateData) result;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Both header areas start hidden and are shown again only by a non-empty focus or
                // custom_brands block, so a response without them leaves them hidden.
                bannerArea.setVisibility(View.GONE);
                headerBottomLayout.setVisibility(View.GONE);
                if (templateData != null && templateData.getData() != null
                        && templateData.getData().size() > 0) {
                    int blockCount = templateData.getData().size();

                    for (int i = 0; i < blockCount; i++) {
                        HomeTemplateData.TemplateBlock block = templateData.getData().get(i);
                        // Blocks are matched by template name. Blocks at index 2 and 3 that are
                        // neither focus nor custom_brands supply the new and hot tab labels.
                        if ("focus".equals(block.getTemplate_name())) {
                            List<HomeTemplateData.TemplateItem> templateList = block.getList();
                            bannerItems = templateList;
                            if (templateList != null && templateList.size() > 0) {
                                // Pages are built by BrandBannerFactory, with the plain and
                                // selected dot drawables as a centered indicator.
                                convenientBanner.setPages(new CBViewHolderCreator() {
                                    @Override
                                    public Object createHolder() {
                                        return createBannerHolder();
                                    }

                                    private BrandBannerFactory createBannerHolder() {
                                        return new BrandBannerFactory(0);
                                    }
                                }, bannerItems).setPageIndicator(new int[]{R.drawable.home_banner_dot, R.drawable.home_banner_dot_sel}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                                // A single item neither loops nor turns; two or more loop and turn
                                // every 3000 ms.
                                if (templateList.size() > 1) {
                                    //开始自动翻页
                                    convenientBanner.startTurning(3000L);
                                    convenientBanner.setCanLoop(true);
                                } else {
                                    convenientBanner.setCanLoop(false);
                                }
                                bannerArea.setVisibility(View.VISIBLE);
                            }
                        } else if ("custom_brands".equals(block.getTemplate_name())) {
                            List<HomeTemplateData.TemplateItem> templateList = block.getList();
                            customBrands = templateList;
                            // The title is set even when the item list is empty; the strip itself
                            // appears only with items.
                            customBrandsTitle.setText(block.getTitleAttr().getTitle());
                            if (templateList != null && templateList.size() > 0) {
                                // A horizontal LinearLayoutManager and a new BrandImageAdapter are
                                // created on each load, and clicks resolve through customBrands by
                                // position.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                categoryRecycler.setLayoutManager(layoutManager);
                                categoryAdapter = new BrandImageAdapter(getActivity(), templateList);
                                categoryAdapter.setOnItemClickListener(new BrandImageAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // 点击品牌列表分类品牌集合
                                        Object[] params = new Object[]{"BR_NUM", (position + 1), "BR_ID", customBrands.get(position).getId(), "GDER", 0};
                                        EventTracker.trackEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR", params);
                                        ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
                                    }
                                });
                                categoryRecycler.setAdapter(categoryAdapter);
                                headerBottomLayout.setVisibility(View.VISIBLE);
                            }
                        } else if (i == 2) {
                            newTab.setText(block.getBannerDetailData().getText());
                        } else if (i == 3) {
                            hotTab.setText(block.getBannerDetailData().getText());
                        }
                    }
                }
                // Called for every successful response, including one without blocks, so
                // HomeDataBridge receives templateData even when nothing above was shown.
                HomeDataBridge.showBrandBanner(getActivity(), templateData);
            }

            ;

            public void onBannerFailed(ApiResult result) {
                // A failure, an exception and no network all hide the banner area and the custom
                // strip.
                bannerArea.setVisibility(View.GONE);
                headerBottomLayout.setVisibility(View.GONE);
            }

            ;

            @Override
            public void onResultExcepiton() {
                bannerArea.setVisibility(View.GONE);
                headerBottomLayout.setVisibility(View.GONE);
            }

            ;
            @Override
            public void onInvalidNetWork() {
                bannerArea.setVisibility(View.GONE);
                headerBottomLayout.setVisibility(View.GONE);
                // After the header areas are hidden, the base callback's own no-network handling
                // still runs.
                super.onInvalidNetWork();
            }
        }).build().start();
    }

    /**
     * Handler bound to the thread that creates the fragment; it schedules autoPlayRunnable, and
     * the touch listener and onDestroy remove its pending callbacks.
     */
    Handler autoPlayHandler = new Handler();

    Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when there is one banner item or none. Otherwise it advances
            // bannerIndex by one with a smooth scroll and posts itself again after
            // AUTO_PLAY_INTERVAL.
            if (bannerItems == null || bannerItems.size() <= 1) {
                return;
            }
            bannerIndex++;
            bannerPager.setCurrentItem(bannerIndex, true);
            autoPlayHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };
    /** =========== banner stop ========== */
}
