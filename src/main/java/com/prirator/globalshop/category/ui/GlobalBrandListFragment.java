/*
 * Shows a letter-indexed, searchable brand list with a banner header. It serves the global shop,
 * or a regular brand channel when globalShop is false. onCreateView inflates the layout once and
 * then runs initViews, hideGlobalViews, setListeners and initAdapters in that order; initAdapters
 * starts two brand requests and one banner request. RecommendLoadTask turns the first response
 * into brandList, the displayed rows with a title row per letter. BrandLoadTask turns the second
 * into fullBrandList, which keyword search reads. Tapping the header row switches into search
 * mode, where searchWatcher swaps between matches and a cached history of picked brands; a
 * gender-change EventBus string resets it.
 */
package com.prirator.globalshop.category.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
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

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.BrandListData;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohoLetterListView;
import com.prirator.yohoview.convenientbanner.CBViewHolderCreator;
import com.prirator.yohoview.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import cn.yohoutils.StorageUtil;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BannerPagerAdapter;
import unnamed.BrandHistoryCache;
import unnamed.BrandImageAdapter;
import unnamed.BrandListAdapter;
import unnamed.Brand;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HttpStateTask;
import unnamed.ImageTextAdapter;
import cn.cyretix.util.Logger;
import unnamed.BrandBannerFactory;

public class GlobalBrandListFragment extends BaseFragment {

    /**
     * Wraps contentLayout and switches it between the loading, content, failure and error states
     * driven by the load callbacks.
     */
    private StatusSwitchLayout statusLayout;
    private TextView emptySearchView =null;
    /**
     * brandListView shows brandList with headerView at position 0. searchResultList shows
     * searchResults. historyList shows historyBrands with historyFooter as its last row.
     */
    private ListView brandListView, searchResultList, historyList;
    private EditText searchInput;
    private Button cancelButton;
    private ImageView clearButton;
    private LinearLayout topBannerLayout;
    private LinearLayout customBrandsLayout;
    private LinearLayout hotLayout;
    /**
     * Row inside headerView whose click enters search mode; it is hidden while searching.
     */
    private View brandTabHeader;
    /**
     * Holds the search input and buttons; visible only while in search mode.
     */
    private View searchPanel;
    public YohoHorizontalListview brandTabs;
    //header
    private LinearLayout contentLayout;
    /**
     * headerView is the brand list's header row. bannerSection stays hidden unless loadBanner
     * receives a non-empty "focus" template.
     */
    private View headerView, historyFooter, bannerSection;
    private RecyclerView customBrandsRecycler;
    /**
     * Three instances of one adapter class. Each starts with a null list and is filled later
     * through setItems.
     */
    private BrandListAdapter brandAdapter, searchAdapter, historyAdapter;
    private ConvenientBanner convenientBanner;

    //自定义横向banner
    private HeaderLoopViewPager bannerPager;
    private ViewGroup indicatorContainer;
    /**
     * One dot per banner page; updateBannerIndicator does nothing while this is null.
     */
    private ImageView[] indicators;
    private BannerPagerAdapter bannerAdapter;
    /**
     * fullBrandList is built by BrandLoadTask and is the only source searchBrands reads.
     * searchResults holds the latest matches, and searchResultList clicks index into it, so it has
     * to match what searchAdapter shows.
     */
    private List<BrandInfo> fullBrandList, searchResults=null;
    /**
     * brandList is built by RecommendLoadTask and backs brandListView, where a list position minus
     * one gives its index. historyBrands is the last history read from cache, reversed in place
     * when shown so that click positions index it directly.
     */
    private List<BrandInfo> brandList, historyBrands;
    /**
     * Items of the "custom_brands" template; the tab strip and recycler click handlers both index
     * into this list by position.
     */
    private List<HomeTemplateData.TemplateItem> customBrands;
    /**
     * Items of the "focus" template; with more than one item, onResume and bannerRunnable keep the
     * banner turning.
     */
    private List<HomeTemplateData.TemplateItem> bannerItems;
    private BrandImageAdapter customBrandAdapter;

    /**
     * Raw page index of bannerPager. bannerRunnable increments it without wrapping, and the
     * indicator takes it modulo the item count.
     */
    private int currentBannerIndex = 0;
    private Timer autoScrollTimer = null;
    /**
     * Milliseconds between automatic banner steps, and the pause before resuming after a touch is
     * released.
     */
    private final int autoScrollDelay = 3000;

    /**
     * Public and not final, so any code can reassign these type keys.
     */
    public static String BANNER_TYPE = "banner";
    public static String RECOMMEND_TYPE = "recommend";
    public static String BRAND_TYPE = "brand";

    /**
     * True while the search panel shows history for an empty keyword. It is false once a keyword
     * is typed, and after the panel is closed or reset.
     */
    public boolean searchMode;
    private String genderFilter;
    private DisplayImageOptions displayOptions;

    //字母列表相关
    private YohoLetterListView letterList;
    /**
     * Sorted letter keys rebuilt by both load tasks. Both share this one field, and
     * AsyncTask.execute runs them one at a time.
     */
    private List<String> brandLetters = null;
    /**
     * Floating label that shows the touched letter. It is added straight to the window and hidden
     * by hideOverlayTask 500 ms after the last touch.
     */
    private TextView letterOverlay;
    private HideOverlayTask hideOverlayTask;
    private Handler letterHandler;
    private ImageTextAdapter horizontalAdapter;

    /**
     * Set in initViews when the overlay is added; onDestroy uses it to remove the overlay again.
     */
    private WindowManager windowManager;

    /**
     * Defaults to true. It chooses the endpoints, the target activity, the history file, the
     * banner content code and the hidden header views. hideGlobalViews reads it during the first
     * onCreateView, so it must be set before the view is created.
     */
    public boolean globalShop = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_new_brand_list, container, false);
            initViews();
            hideGlobalViews();
            setListeners();
            initAdapters();
        }
        // A View can have only one parent, and the container attaches the returned view again, so
        // it is first detached from the parent it had last time.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Registered on every view creation; onDestroyView unregisters to keep the pair balanced.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * EventBus delivers each posted String here on the main thread. Only "action_gender_change"
     * has an effect: it restores the browse layout and hides the keyboard, like the cancel button,
     * but posts no "show_or_hide_brand_tab" event.
     */
    public void onEventMainThread(String str){
        if("action_gender_change".equals(str)){
            // setText notifies searchWatcher, whose empty-keyword branch shows history and sets
            // searchMode true. The lines after it must run later so that they override that state.
            searchInput.setText("");
            searchPanel.setVisibility(View.GONE);
            brandTabHeader.setVisibility(View.VISIBLE);
            letterList.setVisibility(View.VISIBLE);
            brandListView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
            searchMode = false;

            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 开始自动轮播
        if (bannerItems != null && bannerItems.size() > 1) {
            convenientBanner.startTurning(3000);
        }
    }

    @Override
    public void onPause() {
        // Stops any scheduled timer before the fragment pauses and drops the reference.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        super.onPause();
        // Auto-turning stops while paused and starts again in onResume.
        convenientBanner.stopTurning();
    }


    /**
     * Looks up every view, then attaches the header, the footer and the letter overlay. Header and
     * footer are added here, before initAdapters calls setAdapter, which older ListView versions
     * require.
     */
    public void initViews() {
        letterList = (YohoLetterListView)rootView.findViewById(R.id.letter_list);
        // Inflated without a parent, so it belongs to no layout until it is added to the window
        // below.
        letterOverlay = (TextView) layoutInflater.inflate(R.layout.view_letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);

        headerView = layoutInflater.inflate(R.layout.layout_brand_list_header, null);
        historyFooter = layoutInflater.inflate(R.layout.layout_history_footer, null);
        statusLayout = (StatusSwitchLayout)rootView.findViewById(R.id.status_layout);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.content_layout);
        statusLayout.setContentView(contentLayout);
        brandListView = (ListView)rootView.findViewById(R.id.brand_list_view);
        brandTabHeader = headerView.findViewById(R.id.brand_tabs);
        // The header occupies position 0 of brandListView, which is why the item click handler
        // subtracts one.
        brandListView.addHeaderView(headerView);
        searchPanel = rootView.findViewById(R.id.search_panel);
        topBannerLayout = (LinearLayout)headerView.findViewById(R.id.top_banner_layout);
        customBrandsLayout = (LinearLayout)headerView.findViewById(R.id.custom_brands_layout);
        customBrandsRecycler = (RecyclerView)headerView.findViewById(R.id.custom_brands_recycler);
        convenientBanner = (ConvenientBanner)headerView.findViewById(R.id.convenientBanner);
        clearButton = (ImageView)rootView.findViewById(R.id.clear_input_button);
        cancelButton = (Button)rootView.findViewById(R.id.close_search_button);
        searchInput = (EditText)rootView.findViewById(R.id.input_search_text);
        searchResultList = (ListView)rootView.findViewById(R.id.search_result_list);
        emptySearchView = (TextView)rootView.findViewById(R.id.empty_search_text);
        historyList = (ListView)rootView.findViewById(R.id.history_list);
        // The footer sits at position historyBrands.size() in historyList, and the click handler
        // treats that row as "clear history".
        historyList.addFooterView(historyFooter);

        bannerPager = (HeaderLoopViewPager)headerView.findViewById(R.id.brand_banner_pager);
        brandTabs = (YohoHorizontalListview)headerView.findViewById(R.id.brand_tab_horizontal);
        indicatorContainer = (ViewGroup)headerView.findViewById(R.id.indicator_container);
        bannerSection = headerView.findViewById(R.id.banner_section);
        hotLayout = (LinearLayout)headerView.findViewById(R.id.hot_layout);

        // Wrap-content application window. It is not focusable and not touchable, so touches pass
        // through to the letter bar and list underneath; the pixel format is translucent.
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Because rootView is reused, this runs once per fragment instance; adding the same view
        // to the window twice would throw. Any exception is swallowed here.
        if(windowManager == null){
            try {
                windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(letterOverlay, overlayParams);
                if(!getActivity().isFinishing()){
                }
            } catch (Exception e) {}
        }

    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, since the view can be created again later.
        EventBus.getDefault().unregister(this);
        try {
            if(windowManager != null){
            }
        } catch (Exception e) {}
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The overlay is removed only when the fragment itself is destroyed, matching its one-time
        // add. Exceptions from removeView are ignored.
        if(windowManager != null){
            try {
                windowManager.removeView(letterOverlay);
            } catch (Exception e) {}
        }
        super.onDestroy();
    }

    /**
     * Runs once per fragment from onCreateView. It attaches the search watcher, builds the
     * adapters, shows the loading state and starts the network loads.
     */
    public void initAdapters() {
        searchInput.addTextChangedListener(searchWatcher);
        displayOptions = YohoImageLoader.getInstance().getImageOptions(R.drawable.actionbar_default, R.drawable.actionbar_default);

        //字母列表
        letterHandler = new Handler();
        hideOverlayTask = new HideOverlayTask();

        brandAdapter = new BrandListAdapter(getActivity(), null);
        searchAdapter = new BrandListAdapter(getActivity(), null);
        historyAdapter = new BrandListAdapter(getActivity(), null);
        genderFilter = AppConfig.getGenderFilter();
        brandListView.setAdapter(brandAdapter);
        searchResultList.setAdapter(searchAdapter);
        historyList.setAdapter(historyAdapter);
        // Loading stays up until a load callback or task calls showContent, showFailure or
        // showError.
        statusLayout.showLoading();
        // Created only the first time and reused afterwards.
        if(horizontalAdapter == null){
            horizontalAdapter = new ImageTextAdapter(getActivity());
        }
        brandTabs.setAdapter(horizontalAdapter);
        // Both loaders run on the pool at the same time, so their results can arrive in any order.
        loadBrandLists();
        loadBanner();
    }

    //隐藏品类品牌列表的相关内容
    protected void hideGlobalViews(){
        if(globalShop){
            customBrandsLayout.setVisibility(View.GONE);
            brandTabs.setVisibility(View.GONE);
            hotLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新指示器状态
     */
    private void updateBannerIndicator(int position) {
        if (bannerItems == null || bannerItems.size() <= position || indicators == null) {
            return;
        }
        for (int i = 0; i < indicators.length; i++) {
            ImageView view = indicators[i];
            if (i == position) {
                view.setImageResource(R.drawable.ad_point_selected_day);
            } else {
                view.setImageResource(R.drawable.ad_point_unselected_day);
            }
        }
    }

    /**
     * Blocking request for the global brand data. It is called from the background onInBackground
     * callbacks in loadBrandLists.
     */
    public ApiResult loadGlobalBrands() {
        return ApiFactory.getGlobalApi().getHomeData();
    }

    /**
     * Starts two requests. The first passes channelId4 and feeds RecommendLoadTask; it alone
     * drives the status layout. The second passes an empty channel string and silently feeds
     * BrandLoadTask. In global mode both requests call loadGlobalBrands, so the same endpoint is
     * hit twice.
     */
    private void loadBrandLists() {
        //品牌列表
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        ApiResult dataResult;
                        if (globalShop) {
                            dataResult = loadGlobalBrands();
                        } else {
                            dataResult = ApiServiceFactory.getMessageApi().requestBrandList(AppConfig.channelId4, "aFP_GlobalBrand");
                        }
                        return dataResult;
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        // Failure state; its no-data button opens the "go.new" action with no
                        // parameters.
                        statusLayout.showFailure(true, true);
                        statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                            }
                        });
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        // activity comes from BaseFragment; nothing is parsed once it is
                        // finishing.
                        if(activity.isFinishing())return;
                        // A null result or empty payload falls through to the same failure
                        // handling.
                        if (null != result && !TextUtils.isEmpty(result.getmData())) {
                            // Wraps the raw JSON string so that the load task can read it through
                            // getInfo.
                            ResultInfo<String> dataApiResult = new ResultInfo<>();
                            dataApiResult.setInfo(result.getmData());
                            dataApiResult.setSuccess(true);
                            dataApiResult.setFailInfo(result.getMessage());
                            // Parsing moves to an AsyncTask. execute runs tasks serially on the
                            // default executor, so this task and BrandLoadTask never parse at the
                            // same time.
                            new RecommendLoadTask(dataApiResult).execute();
                        } else {
                            onResultFail(result);
                        }
                    }
                    @Override
                    public void onResultExcepiton() {
                        statusLayout.showError();
                    }
                }).build().executeOnPool();

        //品牌列表
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        ApiResult dataResult;
                        if (globalShop) {
                            dataResult = loadGlobalBrands();
                        } else {
                            dataResult = ApiServiceFactory.getMessageApi().requestBrandList("", "aFP_GlobalBrand");
                        }
                        return dataResult;
                    }

                    // This request's failure and exception callbacks do nothing; the first request
                    // owns the visible status.
                    @Override
                    public void onResultFail(ApiResult result) {
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if(activity.isFinishing())return;
                        if (null != result && !TextUtils.isEmpty(result.getmData())) {
                            ResultInfo<String> dataApiResult = new ResultInfo<>();
                            dataApiResult.setInfo(result.getmData());
                            dataApiResult.setSuccess(true);
                            dataApiResult.setFailInfo(result.getMessage());
                            // Produces fullBrandList, the search source.
                            new BrandLoadTask(dataApiResult).execute();
                        }
                    }
                    @Override
                    public void onResultExcepiton() {
                    }
                }).build().executeOnPool();
    }

    private void setListeners() {
        // Tapping the failure layout retries both the brand loads and the banner load.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrandLists();
                loadBanner();
            }
        });

        //字母列表监听
        letterList.setOnTouchingLetterChangedListener(new LetterChangedListener());
        brandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view.
                if(position == 0) return;
                position = position - 1;
                // Title rows are section labels and do nothing when tapped.
                if(brandList != null && brandList.get(position) != null && brandList.get(position).isTitle()){
                    return;
                }
                if (brandList == null || brandList.get(position) == null) {
                    return;
                }else{
                    // Logs the brand id cast to int, with the gender value fixed at 3.
                    EventTracker.log(context, "YB_CATEGORY_BRAND_LIST_TEXT", new Object[]{"BR_ID", (int) brandList.get(position).getmBrandID(), "GDER", 3});
                    // The target activity depends on globalShop. The brand id is sent as a string
                    // built by concatenation.
                    Intent intent = new Intent(getActivity(), globalShop ? GlobalGoodsListActivity.class: BrandDetailListActivity.class);
                    intent.putExtra("brandName", brandList.get(position).getmBrandName());
                    intent.putExtra("brandId", "" + brandList.get(position).getmBrandID());
                    // The extra sort value "10" is added only for the LIFE_STYLE category.
                    if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
                        intent.putExtra("msort", "10");
                    }
                    intent.putExtra("fromChannel", "fromBrand");
                    startActivity(intent);
                }
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row index equals the history size, so that row clears the history. It
                // writes the empty list to a file named brandCategoryDir + globalShop +
                // "BrandSearchCache.bin", for example "...trueBrandSearchCache.bin", which keeps
                // global and non-global histories apart.
                if (position == historyBrands.size()) {
                    historyBrands.clear();
                    if (historyBrands != null) {
                        StorageUtil.SerializeToFile(historyBrands, AppConfig.brandCategoryDir
                                + globalShop + "BrandSearchCache.bin");
                        Collections.reverse(historyBrands);
                        // The adapter gets the now-empty list, and the clear row is hidden.
                        historyAdapter.setItems(historyBrands);
                        historyFooter.setVisibility(View.GONE);
                    }
                } else {
                    // Any other row is a brand. historyBrands is held in displayed order, so
                    // position indexes it directly.
                    Intent intent = new Intent(getActivity(), globalShop ? GlobalGoodsListActivity.class: BrandDetailListActivity.class);
                    intent.putExtra("brandName", historyBrands.get(position).getmBrandName());
                    intent.putExtra("brandId", "" + historyBrands.get(position).getmBrandID());
                    intent.putExtra("fromChannel", "fromBrand");
                    startActivity(intent);
                }
            }
        });

        // Opens the picked brand, then records it in the history file.
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),globalShop ? GlobalGoodsListActivity.class: BrandDetailListActivity.class);
                intent.putExtra("brandName", searchResults.get(position).getmBrandName());
                intent.putExtra("brandId", "" + searchResults.get(position).getmBrandID());
                intent.putExtra("fromChannel", "fromBrand");
                startActivity(intent);

                // 保存历史搜索
                historyBrands = BrandHistoryCache.loadHistory(globalShop);
                // Keeps the history at five. When five or more are stored and the pick is new, the
                // oldest (index 0) is dropped. Example: [A,B,C,D,E] plus F gives [B,C,D,E,F].
                // Picking C instead removes C below and appends it, giving [A,B,D,E,C]. Matching
                // depends on BrandInfo.equals.
                if (historyBrands != null && historyBrands.size() >= 5 && !historyBrands.contains(searchResults.get(position))) {
                    historyBrands.remove(0);
                } else if (historyBrands == null) {
                    historyBrands = new ArrayList<BrandInfo>();
                }
                if (historyBrands.contains(searchResults.get(position))) {
                    historyBrands.remove(searchResults.get(position));
                }
                historyBrands.add(searchResults.get(position));
                // The file is written only once brandList has been loaded.
                if (brandList != null) {
                    StorageUtil.SerializeToFile(historyBrands, AppConfig.brandCategoryDir
                            + globalShop + "BrandSearchCache.bin");
                }
            }
        });

        // Enters search mode. It posts "show_or_hide_brand_tab", hides the list and letter bar,
        // shows history newest first and raises the keyboard.
        brandTabHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchPanel.setVisibility(View.VISIBLE);
                brandTabHeader.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                brandListView.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                historyBrands = BrandHistoryCache.loadHistory(globalShop);
                // The clear row appears only when there is at least one stored brand.
                if (historyBrands != null && historyBrands.size() != 0) {
                    historyFooter.setVisibility(View.VISIBLE);
                } else {
                    historyFooter.setVisibility(View.GONE);
                }
                if (historyBrands != null) {
                    // Reversed in place so the newest pick is first. The history click handler
                    // relies on this order.
                    Collections.reverse(historyBrands);
                    historyAdapter.setItems(historyBrands);
                }
                historyList.setVisibility(View.VISIBLE);
                // The input must be focusable and focused before showSoftInput can open the
                // keyboard for it.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                searchMode =  true;
            }
        });

        // Emptying the text goes through searchWatcher, which switches back to the history view.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        // Leaves search mode. Like entering it, it posts "show_or_hide_brand_tab", so subscribers
        // see one post per entry and one per exit.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
                // Clearing first lets searchWatcher's history state be overwritten by the
                // browse-state lines after it.
                searchInput.setText("");
                searchPanel.setVisibility(View.GONE);
                brandTabHeader.setVisibility(View.VISIBLE);
                letterList.setVisibility(View.VISIBLE);
                brandListView.setVisibility(View.VISIBLE);
                historyList.setVisibility(View.GONE);
                searchMode =  false;
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        searchInput.getWindowToken(), 0);
            }
        });

        // Stores the raw page index and selects the dot at that index modulo the item count.
        bannerPager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (bannerAdapter.getItems() != null) {
                    currentBannerIndex = position;
                    // 更新指示器
                    updateBannerIndicator(position % bannerAdapter.getItems().size());
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            @Override
            public void onPageScrollStateChanged(int arg0) {}
        });

        // Pausing while pressed keeps bannerRunnable from moving the page under the finger.
        // Returning false lets the pager still handle the swipe itself.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // 按住Banner时暂停自动轮播
                        bannerHandler.removeCallbacks(bannerRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        // 松开后3秒开始轮播
                        bannerHandler.postDelayed(bannerRunnable, autoScrollDelay);
                        break;
                }
                return false;
            }
        });

        // position indexes customBrands, so the tab adapter has to list the same items in the same
        // order.
        brandTabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.log(context, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{"BR_NUM", position + 1, "BR_ID", customBrands.get(position).getId(), "GDER", 3});
                ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
            }
        });
    }

    @SuppressLint("DefaultLocale")
    private class LetterChangedListener implements YohoLetterListView.LetterTouchListener{

        @SuppressLint("DefaultLocale")
        @Override
        public void onTouchingLetterChanged(String letter) {
            letterOverlay.setText(letter);
            letterOverlay.setVisibility(View.VISIBLE);
            // The result is already a list position that counts the header.
            int position = getLetterPosition(brandList, letter);
            if (position != -1) {
                brandListView.setSelection(position);
            } else {
                // 没有对应字母时回到列表顶部
                brandListView.setSelection(0);
            }
            // Each touch restarts the 500 ms countdown, so the overlay stays up while the finger
            // keeps moving.
            letterHandler.removeCallbacks(hideOverlayTask);
            letterHandler.postDelayed(hideOverlayTask, 500);
        }
    }

    /**
     * Returns a brandListView position, meaning a datas index plus one for the header, or -1 when
     * inputs are missing or nothing matches. "#" maps to datas.size(), the last row, and "0" maps
     * to 1, the first row after the header. Otherwise it returns the first row whose name starts
     * with the letter, ignoring case. Title rows are named by their letter, so with [title A,
     * Adidas, title B, …] the letter "b" hits index 2 and returns 3.
     */
    public int getLetterPosition(List<BrandInfo> datas, String letter) {
        int position = -1;
        if (datas == null || letter == null || letter.length() == 0) {
            return position;
        }
        if ("#".equals(letter)) {
            position = datas.size();
            return position;
        } else if ("0".equals(letter)) {
            position = 1;
            return position;
        }
        for (int i = 0; i < datas.size(); i++) {
            if (letter.equalsIgnoreCase(datas.get(i).getmBrandName().charAt(0) + ""))
                return i + 1;
        }
        return position;
    }

    /**
     * Hides the letter overlay; posted on letterHandler with a 500 ms delay.
     */
    private class HideOverlayTask implements Runnable {

        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }

    }

    /**
     * Parses the first response off the main thread into a display list with one title row before
     * each letter's brands. On the main thread it then publishes that list as the fragment's
     * brandList. Its own brandList field shadows the fragment's, so a new list is built and
     * swapped in whole.
     */
    class RecommendLoadTask extends AsyncTask<Void,Void,Boolean> {

        private ResultInfo<?> result;
        /**
         * Parsed from the payload's "recommend" array, or an empty list when that array is absent.
         */
        private List<Brand> recommendList;
        private List<BrandInfo> brandList;
        public RecommendLoadTask(ResultInfo<?> result){
            this.result = result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadRecommend(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onLoadResult(aBoolean);
        }

        protected Boolean loadRecommend(Void... params) {
            try {
                if(null != new JSONObject(result.getInfo().toString()).optJSONArray("recommend")){
                    recommendList = Brand.extractFromJson(new JSONObject(result.getInfo().toString()).optJSONArray("recommend"));
                }else {
                    recommendList = new ArrayList<>();
                }
                // The "brands" object maps letter keys to brand lists through
                // BrandListData.brands.
                BrandListData brandListData = new BrandListData(new JSONObject(result.getInfo().toString()).optJSONObject("brands"));
                if (brandListData != null) {
                    if (brandList == null) {
                        brandList = new ArrayList<>();
                    } else {
                        brandList.clear();
                    }
                    if (brandLetters == null) {
                        brandLetters = new ArrayList<>();
                    } else {
                        brandLetters.clear();
                    }
                    Set<String> letterKeys = brandListData.brands.keySet();
                    // The TreeSet orders keys in natural String order, so digits come before
                    // letters: keys {B, 0, A} iterate as 0, A, B.
                    TreeSet<String> treeSet = new TreeSet<>(letterKeys);
                    for (String letter : treeSet) {
                        // Each key is appended. "2", "5" and "7" are removed again at once. When
                        // "0" is the first key, it becomes "#": ["0"] has its index 0 removed and
                        // "#" appended, giving ["#"].
                        brandLetters.add(letter);
                        for (int i = 0; i < brandLetters.size(); i++) {
                            if ("0".equals(letter)) {
                                brandLetters.remove(0);
                                brandLetters.add("#");
                            }
                            if ("2".equals(letter) || "5".equals(letter) || "7".equals(letter)) {
                                brandLetters.remove("2");
                                brandLetters.remove("5");
                                brandLetters.remove("7");
                            }
                        }
                        List<BrandInfo> letterBrands = brandListData.brands.get(letter);
                        BrandInfo title = new BrandInfo();
                        // An empty key gets a title row labelled "#".
                        if (letter == null || letter.length() == 0) {
                            title.setTitle(true);
                            title.setmBrandName("#");
                        } else {
                            title.setTitle(true);
                            title.setmBrandName(letter);
                        }
                        // Non-global mode adds a title row for every key, even an empty one.
                        // Global mode skips keys whose brand list is empty.
                        if(!globalShop){
                            brandList.add(title);
                            brandList.addAll(letterBrands);
                        }else{
                            if(letterBrands.size() != 0){
                                brandList.add(title);
                                brandList.addAll(letterBrands);
                            }
                        }
                    }
                }
                // Any exception, such as malformed JSON, makes the task report false, which leads
                // to the failure state.
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        /**
         * Runs on the main thread. On success it publishes the list, fills brandAdapter, shows
         * content and, in global mode, switches the letter bar to digit letters. On failure it
         * shows the failure state with the "go.new" button.
         */
        protected void onLoadResult(Boolean hasLoaded) {
            if(hasLoaded){
                GlobalBrandListFragment.this.brandList = brandList;
                updateBrandList(GlobalBrandListFragment.this.brandList);
                statusLayout.showContent();
                if(globalShop){
                    letterList.useDigitLetters();
                    letterList.invalidate();
                }
            } else {
                statusLayout.showFailure(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }
            // Calls AsyncTask's base onPostExecute, which does nothing by default.
            super.onPostExecute(hasLoaded);
        }
    }

    /**
     * Builds the same lettered list without the recommend part and stores it as fullBrandList, the
     * search source. It also hands the parsed data to HomeDataBridge.showGlobalBrandList. Its own
     * brandList field shadows the fragment's.
     */
    class BrandLoadTask extends AsyncTask<Void,Void,Boolean> {

        private ResultInfo<?> result;
        private List<BrandInfo> brandList;
        public BrandLoadTask(ResultInfo<?> result){
            this.result = result;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadBrands(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            onLoadResult(aBoolean);
        }

        protected Boolean loadBrands(Void... params) {
            try {
                BrandListData brandListData = new BrandListData(new JSONObject(result.getInfo().toString()).optJSONObject("brands"));
                if (brandListData != null) {
                    if (brandList == null) {
                        brandList = new ArrayList<>();
                    } else {
                        brandList.clear();
                    }
                    if (brandLetters == null) {
                        brandLetters = new ArrayList<>();
                    } else {
                        brandLetters.clear();
                    }
                    Set<String> letterKeys = brandListData.brands.keySet();
                    TreeSet<String> treeSet = new TreeSet<>(letterKeys);
                    for (String letter : treeSet) {
                        brandLetters.add(letter);
                        for (int i = 0; i < brandLetters.size(); i++) {
                            if ("0".equals(letter)) {
                                brandLetters.remove(0);
                                brandLetters.add("#");
                            }
                            if ("2".equals(letter) || "5".equals(letter) || "7".equals(letter)) {
                                brandLetters.remove("2");
                                brandLetters.remove("5");
                                brandLetters.remove("7");
                            }
                        }
                        List<BrandInfo> letterBrands = brandListData.brands.get(letter);
                        BrandInfo title = new BrandInfo();
                        if (letter == null || letter.length() == 0) {
                            title.setTitle(true);
                            title.setmBrandName("#");
                        } else {
                            title.setTitle(true);
                            title.setmBrandName(letter);
                        }
                        if(!globalShop){
                            brandList.add(title);
                            brandList.addAll(letterBrands);
                        }else{
                            if(letterBrands.size() != 0){
                                brandList.add(title);
                                brandList.addAll(letterBrands);
                            }
                        }
                    }
                }
                // Called on the background thread, after the list is built and before success is
                // reported.
                HomeDataBridge.showGlobalBrandList(context, brandListData);
                return true;
            } catch (Exception ex) {
                return false;
            }
        }

        protected void onLoadResult(Boolean hasLoaded) {
            if(hasLoaded){
                GlobalBrandListFragment.this.fullBrandList = brandList;
                // Content is shown only once the displayed list exists, because this task's list
                // feeds search alone.
                if (GlobalBrandListFragment.this.brandList != null) {
                    statusLayout.showContent();
                }
                if(globalShop){
                    letterList.useDigitLetters();
                    letterList.invalidate();
                }
            }else if (GlobalBrandListFragment.this.brandList == null) {
                statusLayout.showFailure(true,true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }
            super.onPostExecute(hasLoaded);
        }
    }

    //输入关键字之后过滤品牌列表
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            String keyWord = null;
            if (searchInput.getText() != null) {
                keyWord = searchInput.getText().toString();
            }

            if (keyWord != null) {
                keyWord = keyWord.trim();
            }
            Logger.info("wq", "keyword: " + keyWord);
            if (keyWord != null && !keyWord.equals("")) {
                brandListView.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
                clearButton.setVisibility(View.VISIBLE);
                // searchMode is false whenever a keyword is present.
                searchMode =  false;
                searchResults = searchBrands(keyWord);
                // searchResults is replaced even when empty. The early return skips setItems, so
                // the hidden adapter keeps its old rows until the next non-empty match.
                if (searchResults == null || searchResults.size() == 0) {
                    emptySearchView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                    return;
                } else {
                    emptySearchView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                }
                searchAdapter.setItems(searchResults);

            } else {
                brandListView.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptySearchView.setVisibility(View.GONE);
                // The history is reread from cache each time the text becomes empty and reversed
                // so the newest shows first.
                historyBrands = BrandHistoryCache.loadHistory(globalShop);
                if (historyBrands != null && historyBrands.size() != 0) {
                    historyFooter.setVisibility(View.VISIBLE);
                } else {
                    historyFooter.setVisibility(View.GONE);
                }
                if (historyBrands != null) {
                    Collections.reverse(historyBrands);
                    historyAdapter.setItems(historyBrands);
                }
                historyList.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the button's space in the layout, unlike GONE.
                clearButton.setVisibility(View.INVISIBLE);
                searchMode =  true;
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    // 根据关键字找对应的品牌信息
    private List<BrandInfo> searchBrands(String keyword) {

        List<BrandInfo> result = null;

        if (keyword != null && !keyword.equals("") && fullBrandList != null) {
            Logger.debug("NewBrandActivity", "getBrandListByKeyWord001: "
                    + keyword);
            // Lowercased once here; each name is lowercased per comparison.
            keyword = keyword.toLowerCase();
            result = new ArrayList<BrandInfo>();
            List<BrandInfo> contentSearchList = new ArrayList<BrandInfo>();
            for (int i = 0; i < fullBrandList.size(); i++) {
                BrandInfo brand = fullBrandList.get(i);
                if (null == brand) {
                    continue;
                }

                String brandName = brand.getmBrandName();
                // Initials come from the raw name, before any symbol replacement.
                String initials = AppUtils.toPinyinInitials(brandName);
                // Full-width plus and minus and the multiplication sign are mapped to ASCII "+",
                // "-" and "x", so typed ASCII keywords match names that use those symbols.
                if (brandName != null && brandName.contains("＋"))
                    brandName = brandName.replaceAll("＋", "+");
                if (brandName != null && brandName.contains("－"))
                    brandName = brandName.replaceAll("－", "-");
                if (brandName != null && brandName.contains("×"))
                    brandName = brandName.replaceAll("×", "x");
                if ((brandName != null && brandName.toLowerCase().indexOf(keyword) >= 0)
                        || (initials != null && initials.toLowerCase().indexOf(
                        keyword) >= 0)) {
                    Logger.debug("NewBrandActivity", "getBrandListByKeyWord002: "
                            + brandName + " == " + initials);
                    if (!brand.isTitle()) {
                        // The prefix test uses the name only. A brand matched by its initials
                        // alone goes to the second group unless its name also starts with the
                        // keyword.
                        if (brandName.toLowerCase().startsWith(keyword)) {
                            result.add(brand);
                        } else {
                            contentSearchList.add(brand);
                        }
                    }
                }
            }

            for (int i = 0; i < contentSearchList.size(); i++) {
                BrandInfo brand = contentSearchList.get(i);
                if (!brand.isTitle()) {
                    result.add(brand);
                }
            }

        }

        return result;
    }

    /**
     * A null or empty list leaves brandAdapter unchanged.
     */
    private void updateBrandList(List<BrandInfo> brands) {
        if (null != brands && brands.size() != 0) {
            brandAdapter.setItems(brands);
        }
    }

    /**
     * Fetches banner templates with a content code read from ContentCodeStore, with a different
     * key and default in each mode, and channelId4. On success it shows a "focus" template as a
     * turning banner and a "custom_brands" template as a horizontal strip (non-global mode only),
     * then passes the result to HomeDataBridge.showGlobalBrandBanner. Fail, exception and
     * invalid-network callbacks hide both sections.
     */
    private void loadBanner() {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        String contentCode;
                        if(globalShop){
                            // Cached value for the key, falling back to the given default when
                            // nothing is cached.
                            contentCode = ContentCodeStore.getCachedString("GLOBAL_BRANDBANNER_CONTENTCODE_LIFE", "b9cf4567a36ae3c905f6f99c08727ad0");
                        }else{
                            contentCode = ContentCodeStore.getCachedString("BRANDBANNER_CONTENTCODE_LIFE", "f1aa914fd23cbcda71a87de6f5416c75");
                        }
                        return ApiServiceFactory.getMessageApi().requestBrandBanner(contentCode, AppConfig.channelId4);
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        bannerSection.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        // The result is cast to HomeTemplateData before use.
                        HomeTemplateData homeTemplateResult = (HomeTemplateData) result;
                        // View work stops if the fragment is detached or its activity is
                        // finishing.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        // Both sections are hidden first and shown again only for non-empty
                        // templates in this response.
                        bannerSection.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                        if (homeTemplateResult != null && null != homeTemplateResult.getData() && homeTemplateResult.getData().size() > 0) {
                            for (int i = 0; i < homeTemplateResult.getData().size(); i++) {
                                if ("focus".equals(homeTemplateResult.getData().get(i).getTemplate_name())) {
                                    List<HomeTemplateData.TemplateItem> templateItems = homeTemplateResult.getData().get(i).getList();
                                    // Stored even when empty, so onResume sees no pages and does
                                    // not start turning.
                                    bannerItems = templateItems;
                                    if (null != templateItems && templateItems.size() > 0) {
                                        convenientBanner.setPages(
                                                new CBViewHolderCreator() {
                                                    @Override
                                                    public BrandBannerFactory createHolder() {
                                                        return new BrandBannerFactory(3);
                                                    }
                                                }, bannerItems)
                                                //设置指示器的方向
                                                .setPageIndicator(new int[]{R.drawable.ad_point_unselected_day, R.drawable.ad_point_selected_day})
                                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                                        // 开始自动轮播
                                        if (templateItems.size() > 1) {
                                            // Turning starts with a 3000 ms interval only with two
                                            // or more pages; a single page turns looping off.
                                            convenientBanner.startTurning(3000);
                                            convenientBanner.setCanLoop(true);
                                        } else {
                                            convenientBanner.setCanLoop(false);
                                        }
                                        bannerSection.setVisibility(View.VISIBLE);
                                    }
                                } else if ("custom_brands".equals(homeTemplateResult.getData().get(i).getTemplate_name())) {
                                    List<HomeTemplateData.TemplateItem> imageTextTemplate = homeTemplateResult.getData().get(i).getList();
                                    customBrands = imageTextTemplate;
                                    if (imageTextTemplate != null && imageTextTemplate.size() > 0){
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        customBrandsRecycler.setLayoutManager(linearLayoutManager);
                                        // The click handler reads the customBrands field, which
                                        // holds the same list passed to this adapter.
                                        customBrandAdapter = new BrandImageAdapter(getActivity(), imageTextTemplate);
                                        customBrandAdapter.setOnItemClickListener(new BrandImageAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, int position) {
                                                EventTracker.log(context, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{"BR_NUM", position + 1, "BR_ID", customBrands.get(position).getId(), "GDER", 3});
                                                ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
                                            }
                                        });
                                        customBrandsRecycler.setAdapter(customBrandAdapter);
                                        // In global mode the strip is filled but stays hidden.
                                        customBrandsLayout.setVisibility(globalShop ? View.GONE : View.VISIBLE);
                                    }
                                }
                            }
                            // Called for any non-empty data list, whether or not either template
                            // was found.
                            HomeDataBridge.showGlobalBrandBanner(getActivity(), homeTemplateResult);
                        }
                    }

                    @Override
                    public void onResultExcepiton() {
                        bannerSection.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        bannerSection.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                        // Hides the sections before the base invalid-network handling runs.
                        super.onInvalidNetWork();
                    }
                }).build().executeOnPool();
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment. bannerRunnable and the
     * banner touch listener post through it.
     */
    Handler bannerHandler = new Handler();
    /**
     * Advances bannerPager one page with animation and reschedules itself every autoScrollDelay
     * while there are two or more bannerItems; otherwise it stops rescheduling. The touch listener
     * starts it after a release.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerItems != null && bannerItems.size() > 1) {
                // 切换到下一页
                currentBannerIndex++;
                bannerPager.setCurrentItem(currentBannerIndex, true);
                // 继续延迟发送
                bannerHandler.postDelayed(this, autoScrollDelay);
            }
        }
    };
}
