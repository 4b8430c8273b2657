/*
 * Shows a brand directory screen: a header with a banner carousel, a strip of featured brands and
 * three tabs sits above a ListView of brands grouped under title rows, and a search panel can
 * cover it, offering history and hot keyword tags. initContent starts several independent network
 * loads. Two brand-list responses are parsed on AsyncTasks into sortedBrands (the first tab, plus
 * the new and hot lists for the other tabs) and allBrands (the pool that keyword search filters).
 * A banner request fills the header, and a hot-search request fills the hot tags. One TextWatcher
 * decides which list, index or panel is visible while searching, and tapping a result or tag moves
 * that brand to the front of a history list saved through BrandHistoryCache. The view tree is
 * built once and reused; EventBus registration happens in onCreateView and is undone in
 * onDestroyView.
 */
package com.prirator.yohobuy.brand.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.BrandListData;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.YohoImageLoader;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FlowLayout;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.TagFlowLayout;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohoLetterListView;
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohoview.convenientbanner.ConvenientBanner;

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
import cn.yohoutils.StorageUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.Brand;
import unnamed.BrandAdapter;
import unnamed.BrandHistoryCache;
import unnamed.BrandImageAdapter;
import unnamed.BrandInfo3;
import unnamed.BrandParser;
import unnamed.BrandBannerFactory;
import unnamed.BannerPagerAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HotSearchResult;
import unnamed.HttpStateTask;
import unnamed.ImageTextAdapter;
import cn.cyretix.util.Logger;
import de.greenrobot.event.EventBus;

public class BrandKidsListFragment extends BaseFragment {

    public static String bannerType = "banner";
    public static String recommendType = "recommend";
    public static String brandType = "brand";

    private StatusSwitchLayout statusLayout;
    private View headerView;
    private LinearLayout contentLayout;
    private View bannerContainer;
    private ConvenientBanner bannerView;
    /**
     * Items of the "focus" banner template from the last banner response. The auto-scroll
     * runnable, onResume and applyBanner all treat more than one item as the condition for
     * looping.
     */
    private List<HomeTemplateData.TemplateItem> bannerItems;
    private BannerPagerAdapter bannerSource;
    private TextView tabAll;
    private TextView tabSecond;
    private TextView tabThird;
    private LinearLayout focusLayout;
    private LinearLayout customBrandsLayout;
    private RecyclerView customBrandsRecycler;
    private BrandImageAdapter customBrandsAdapter;
    /**
     * Items of the "custom_brands" template. Both the shortcut list and the recycler click
     * handlers index into this by tapped position, so it must line up with what those views
     * display.
     */
    private List<HomeTemplateData.TemplateItem> customBrands;
    private TextView customBrandsTitle;
    private View searchEntry;
    /**
     * Index of the active header tab. 0 shows the grouped alphabetical list with the letter index,
     * 1 the new-brand list, and 2 the hot-brand list. As an int field it starts at 0.
     */
    private int selectedTab;
    private View searchPanel;
    private ImageView clearButton;
    private Button cancelButton;
    private EditText searchInput;
    private ListView searchResultList;
    private View keywordPanel;
    private TagFlowLayout historyTagLayout;
    private TagFlowLayout hotTagLayout;
    private View clearHistoryButton;
    private HotSearchResult hotSearchData;
    /**
     * Copies of the hot-search entries built by fillHotSearchTags. Hot tag clicks index into this
     * list by tag position.
     */
    private List<HotSearchResult.HotSearchBrand> hotBrands;
    /**
     * Section keys in display order, reset and refilled by each buildBrandSections call that
     * receives data.
     */
    private List<String> letters = null;
    private TextView emptyResultView = null;
    /**
     * Latest matches from searchBrands. Result row clicks index into this list, so it has to be
     * the same list that was handed to searchAdapter.
     */
    private List<BrandInfo> searchResults = null;
    /**
     * Parsed from the "new_list" array during the first brand load; tab 1 shows it, and tab 2
     * shows hotBrandList, parsed from "hot_list".
     */
    private List<BrandInfo3> newBrandList;
    private List<BrandInfo3> hotBrandList;

    /**
     * True while the search panel shows the keyword panel for a blank query. It becomes false once
     * a query is typed or the panel is closed.
     */
    public boolean searching;
    /**
     * In-memory search history, reloaded from BrandHistoryCache by refreshHistory and
     * onSearchItemClick. History tag clicks index into it by position, so it must match what
     * historyTagLayout shows.
     */
    private List<BrandInfo> historyBrands;
    private YohoLetterListView letterListView;
    private TextView letterTip;
    /**
     * Grouped list from the first brand request. It stays null until that load succeeds, and
     * history saving and BrandListTask both test that.
     */
    private List<BrandInfo> sortedBrands;
    /**
     * Grouped list from the second brand request, title rows included. searchBrands filters it and
     * returns null while it is still null.
     */
    private List<BrandInfo> allBrands;
    private ListView brandList;
    private BrandAdapter brandAdapter;
    private String appChannel;
    private BrandAdapter searchAdapter;

    private HeaderLoopViewPager headerPager;
    private ViewGroup indicatorContainer;
    private ImageView[] indicatorViews;
    /**
     * Current page of headerPager. autoScrollTask increments it and onPageSelected overwrites it,
     * so it keeps growing without wrapping; setTabIndicator reduces it modulo the item count.
     */
    private int bannerPosition = 0;
    private Timer bannerTimer = null;
    /**
     * Milliseconds between automatic page advances, and also the delay before auto-scroll resumes
     * after a touch ends.
     */
    private final int autoScrollInterval = 3000;
    private Handler mainHandler;
    private YohoHorizontalListview shortcutList;
    private ImageTextAdapter shortcutAdapter;
    private DisplayImageOptions placeholderImage;
    private TextWatcher searchTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
            // The trimmed text decides the branch, so input made only of spaces is handled like
            // cleared input.
            String keyword = null;
            if (searchInput.getText() != null) {
                keyword = searchInput.getText().toString();
            }
            if (keyword != null) {
                keyword = keyword.trim();
            }
            Logger.log("wq", "keyword: " + keyword);
            // A non-blank query hides the brand list, letter index and keyword panel, and runs
            // searchBrands. The result list is shown for matches, and the empty-result text
            // otherwise. For example, while allBrands is still loading, searchBrands returns null
            // and the empty text appears.
            if (!(keyword == null || keyword.equals(""))) {
                brandList.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                keywordPanel.setVisibility(View.GONE);

                clearButton.setVisibility(View.VISIBLE);
                searching = false;
                searchResults = searchBrands(keyword);
                if (searchResults == null || searchResults.size() == 0) {
                    emptyResultView.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    emptyResultView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    searchAdapter.setData(searchResults);
                }
            } else {
                // A blank query hides every list and brings back the keyword panel. refreshHistory
                // reloads the saved history so the tags match it.
                brandList.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptyResultView.setVisibility(View.GONE);
                keywordPanel.setVisibility(View.VISIBLE);

                refreshHistory();
                clearButton.setVisibility(View.INVISIBLE);
                searching = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };


    /**
     * autoScrollTask reposts itself on this handler. onDestroy removes it so no pending run
     * outlives the fragment.
     */
    Handler scrollHandler = new Handler();
    /**
     * Moves the header pager forward one page each autoScrollInterval while there are at least two
     * banner items. With zero or one item it stops rescheduling itself.
     */
    Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (bannerItems != null && bannerItems.size() > 1) {
                bannerPosition++;
                headerPager.setCurrentItem(bannerPosition, true);
                scrollHandler.postDelayed(this, autoScrollInterval);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and loads are set up only on the first call. Later calls reuse
        // rootView, which keeps the loaded data and does not run the requests again.
        if (null == rootView) {
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_brand_list, container, false);
            initViews();
            bindListeners();
            initContent();
        }

        // A reused rootView may still be attached to the previous container. A View can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Registration runs on every onCreateView and is matched by unregister in onDestroyView,
        // which keeps it balanced across view recreation.
        EventBus.getDefault().register(this);
        return rootView;
    }


    // Resets the search state when the gender filter changes.
    public void onEventMainThread(String key) {
        // EventBus delivers String events to this method on the main thread because of its name;
        // only the gender-change key acts. The tab show/hide event is posted both when the search
        // panel opens and when it closes. Here it is posted only if the panel is open, so the
        // opens and closes stay paired.
        if ("action_gender_change".equals(key)) {
            if (searchPanel.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
            }
            searchInput.setText("");
            searchPanel.setVisibility(View.GONE);
            searchEntry.setVisibility(View.VISIBLE);
            // The letter index comes back only for tab 0, the same rule the cancel button uses.
            letterListView.setVisibility(selectedTab == 0 ? View.VISIBLE : View.GONE);
            brandList.setVisibility(View.VISIBLE);
            keywordPanel.setVisibility(View.GONE);
            searching = false;
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel restarts only when there is something to loop, using the same
        // more-than-one-item rule and interval as applyBanner.
        if (bannerItems != null && bannerItems.size() > 1) {
            bannerView.startTurning(3000L);
        }
    }

    /**
     * Moves a brand to the front of the history, or inserts it there as a new entry, then redraws
     * the tags. Entries are matched by exact brand name. When the brand is new and the list
     * already holds ten or more entries, index 9 is dropped first. For example, [A..J] plus a new
     * K becomes [K, A..I], so a list of ten stays at ten.
     */
    private void addHistory(String brandName, int id, String shopId, String type) {
        // Saved history is loaded lazily on first use, and a null result from the cache is
        // replaced by an empty list.
        if (historyBrands == null) {
            historyBrands = BrandHistoryCache.loadHistory(false);
        }
        if (historyBrands == null) {
            historyBrands = new ArrayList<>();
        }
        //如果点击的条目存在历史集合里, 直接修改为第一条即可
        boolean b = false;
        for (int i = 0; i < historyBrands.size(); i++) {
            BrandInfo brandInfo = historyBrands.get(i);
            // Removing and reinserting inside the loop works because the loop breaks right after
            // changing the list.
            if (brandInfo != null && brandInfo.getmBrandName().equals(brandName)) {
                historyBrands.remove(historyBrands.get(i));
                historyBrands.add(0, brandInfo);
                b = true;
                break;
            }
        }
        if (!b) {
            if (historyBrands.size() >= 10) {
                historyBrands.remove(9);
            }
            BrandInfo brandInfo = new BrandInfo();
            brandInfo.setmBrandName(brandName);
            brandInfo.setmBrandID(id);
            brandInfo.setmType(type);
            brandInfo.setmShopId(shopId);
            historyBrands.add(0, brandInfo);
        }
        // The file is written only once sortedBrands has loaded; before that the change stays in
        // memory.
        if (sortedBrands != null) {
            StorageUtil.SerializeToFile(historyBrands, BrandHistoryCache.getHistoryFile(false));
        }
        // refreshHistory reloads the list from the history file before rebinding the tags.
        refreshHistory();
    }

    /**
     * Reloads the history from BrandHistoryCache and rebinds the history tags; with no entries it
     * hides the whole history section instead. It returns early when the activity is finishing or
     * the fragment is detached, because the tag views are inflated through getActivity().
     */
    private void refreshHistory() {
        if (activity == null || activity.isFinishing() || getActivity() == null) {
            return;
        }
        historyBrands = BrandHistoryCache.loadHistory(false);
        if (historyBrands != null && historyBrands.size() > 0) {
            setSearchPanelVisible(true);
            // Each tag is brand_search_item inflated as a TextView showing the brand name; a null
            // entry gives a tag with the layout's own text.
            historyTagLayout.setAdapter(new TagAdapter<BrandInfo>(historyBrands) {

                @Override
                public View getView(FlowLayout parent, int position, BrandInfo o) {
                    TextView tv = (TextView) getActivity().getLayoutInflater().inflate(
                            R.layout.brand_search_item, historyTagLayout, false);
                    if (o != null) {
                        tv.setText(o.getmBrandName());
                    }
                    return tv;
                }
            });
        } else {
            setSearchPanelVisible(false);
        }
    }

    @Override
    public void onPause() {
        // Cancels bannerTimer if one is set, then stops the carousel; onResume starts it again.
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }
        super.onPause();
        bannerView.stopTurning();
    }

    /**
     * Looks up every view once, either from rootView or from the list header. headerView becomes a
     * ListView header, so brand rows sit one position lower in brandList, which is the +1 in
     * getLetterPosition. letterTip is inflated without a parent and starts invisible.
     */
    private void initViews() {
        letterListView = (YohoLetterListView) rootView.findViewById(R.id.letter_list);
        letterTip = (TextView) layoutInflater.inflate(R.layout.list_position, null);
        letterTip.setVisibility(View.INVISIBLE);
        headerView = layoutInflater.inflate(R.layout.fragment_brand_header, null);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_switch_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        // statusLayout switches contentLayout between the loading, content, failure and no-data
        // states that the load callbacks select.
        statusLayout.setContentView(contentLayout);
        brandList = (ListView) rootView.findViewById(R.id.brand_list);
        searchEntry = headerView.findViewById(R.id.searchEntry);
        // The header is added here, before initContent sets the adapter; on older Android versions
        // addHeaderView is not allowed after setAdapter.
        brandList.addHeaderView(headerView);
        searchPanel = rootView.findViewById(R.id.brand_search_panel);
        focusLayout = (LinearLayout) headerView.findViewById(R.id.brand_focus_layout);
        customBrandsLayout = (LinearLayout) headerView.findViewById(R.id.brand_custom_layout);
        customBrandsRecycler = (RecyclerView) headerView.findViewById(R.id.brand_custom_recycler);
        bannerView = (ConvenientBanner) headerView.findViewById(R.id.brand_bannar);
        tabAll = (TextView) headerView.findViewById(R.id.tab_all);
        tabSecond = (TextView) headerView.findViewById(R.id.tab_second);
        tabThird = (TextView) headerView.findViewById(R.id.tab_third);
        customBrandsTitle = (TextView) headerView.findViewById(R.id.brand_custom_title);
        clearButton = (ImageView) rootView.findViewById(R.id.search_clear);
        cancelButton = (Button) rootView.findViewById(R.id.search_cancel);
        searchInput = (EditText) rootView.findViewById(R.id.id_keyword);
        searchResultList = (ListView) rootView.findViewById(R.id.brand_list_result);
        emptyResultView = (TextView) rootView.findViewById(R.id.keywords_null);
        keywordPanel = rootView.findViewById(R.id.keywords_panel);
        historyTagLayout = (TagFlowLayout) rootView.findViewById(R.id.keywords_history);
        hotTagLayout = (TagFlowLayout) rootView.findViewById(R.id.keywords_hot);
        clearHistoryButton = rootView.findViewById(R.id.clear_history);
        headerPager = (HeaderLoopViewPager) headerView.findViewById(R.id.yoho_index_hvp);
        shortcutList = (YohoHorizontalListview) headerView.findViewById(R.id.header_shortcut_listview);
        indicatorContainer = (ViewGroup) headerView.findViewById(R.id.banner_tab);
        bannerContainer = headerView.findViewById(R.id.fl_banner);
        new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        if (windowManager == null) {
            try {
                windowManager = (WindowManager) getActivity()
                        .getSystemService(Context.WINDOW_SERVICE);
                if (getActivity().isFinishing()) {
                    return;
                }
            } catch (Exception ex) {

            }
        }
    }

    private WindowManager windowManager;

    @Override
    public void onDestroyView() {
        // Unregisters to balance the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
        try {
            if (windowManager != null) {
            }
        } catch (Exception ex) {

        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops any pending auto-scroll run so the runnable does not fire after the fragment is
        // destroyed.
        scrollHandler.removeCallbacks(autoScrollTask);
        super.onDestroy();
    }

    /**
     * Wires the adapters and starts all loads; onCreateView calls it once, after initViews and
     * bindListeners. Both brand adapters start without data. showLoading comes before the
     * requests, so the loading state stays until a load callback or task switches it.
     */
    public void initContent() {
        searchInput.addTextChangedListener(searchTextWatcher);
        placeholderImage = YohoImageLoader.getInstance().getImageOptions(R.drawable.default_square,R.drawable.default_square);
        mainHandler = new Handler();
        // hideTipTask has to exist before any letter touch, since LetterListener removes and
        // reposts it.
        hideTipTask = new HideTipRunnable();
        brandAdapter = new BrandAdapter(getActivity(), null);
        searchAdapter = new BrandAdapter(getActivity(), null);
        // The search adapter passes the tapped row position to onSearchItemClick, which indexes
        // searchResults with it.
        searchAdapter.setCallback(true, new BrandAdapter.OnBrandClickListener() {

            @Override
            public void onBrandSelected(int position) {
                onSearchItemClick(position);
            }
        });
        appChannel = AppConfig.getGenderFilter();
        brandList.setAdapter(brandAdapter);

        searchResultList.setAdapter(searchAdapter);
        statusLayout.showLoading();

        if (shortcutAdapter == null) {
            shortcutAdapter = new ImageTextAdapter(getActivity());
        }
        shortcutList.setAdapter(shortcutAdapter);
        // The three loads run independently and may finish in any order.
        loadBrandData();
        loadHeaderBanner();
        loadHotSearch();
    }

    /**
     * Opens the tapped search result and records it in history. Navigation goes through
     * Utils.navigateByParams with the type, shop id, brand id, name, shop template type and
     * red-shop flag. The tracking event uses POS_ID "0" for a result tap.
     */
    private void onSearchItemClick(int position) {
        BrandInfo info = searchResults.get(position);
        EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{
                "KEYWORD", info.getmBrandName(),
                "POS_ID", "0",
                "FLR_INDEX", "0"
        });
        //go brand activity.
        if (null != info) {
            String brandName = info.getmBrandName();
            String brandId = String.valueOf(info.getmBrandID());
            String brandType = info.getmType();
            String shopId = info.getmShopId();
            String shopTemplType = info.getShop_template_type();
            // For type "3" the global brand id is sent as brand_id. A result with type "3" and
            // global id G sends G; any other type sends the numeric id as text.
            if ("3".equals(brandType)) {
                brandId = info.getmGlobalBrandId();
            }
            int is_red_shop = info.getIs_red_shop();
            HashMap<String, Object> urlParams = new HashMap<>();
            urlParams.put("type", brandType);
            urlParams.put("shop_id", shopId);
            urlParams.put("brand_id", brandId);
            urlParams.put("name", brandName);
            urlParams.put("shop_template_type", shopTemplType);
            urlParams.put("is_red_shop", is_red_shop);
            Utils.navigateByParams(context, urlParams);
        }

        // History is reloaded from the file, and the result is moved to the front. An entry
        // already present, by BrandInfo equals, is removed first. A new entry on a list of ten or
        // more drops index 9, so ten old entries become nine plus the result at index 0.
        historyBrands = BrandHistoryCache.loadHistory(false);
        boolean b = false;
        if (historyBrands != null && historyBrands.contains(searchResults.get(position))) {
            b = true;
        }

        if (historyBrands == null || historyBrands.size() < 10) {
            if (historyBrands == null) {
                historyBrands = new ArrayList<>();
            }
        } else if (!b) {
            historyBrands.remove(9);
        }

        if (b) {
            historyBrands.remove(searchResults.get(position));
        }

        historyBrands.add(0, searchResults.get(position));
        // As in addHistory, the file is written only after sortedBrands has loaded.
        if (sortedBrands != null) {
            StorageUtil.SerializeToFile(historyBrands, BrandHistoryCache.getHistoryFile(false));
        }
    }

    /**
     * Fetches hot keywords on the task pool. A failure, an exception or empty data hides the hot
     * section; only non-empty data fills the tags and shows it.
     */
    public void loadHotSearch() {
        new HttpStateTask.Builder(getActivity()).setListener(
                new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... params) {
                        return requestHotSearch(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onHotSearchFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        applyHotSearch((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        setHotPanelVisible(false);
                    }

                    ApiResult requestHotSearch(Object... params) {
                        return ApiServiceFactory.getMessageApi().getHotBrandKeywords("aFP_HotSearch");
                    }

                    void applyHotSearch(ApiResult result) {
                        hotSearchData = (HotSearchResult) result;
                        // A null response, null data or an empty list counts as nothing to show.
                        if (hotSearchData == null || hotSearchData.getData() == null
                                || hotSearchData.getData().size() <= 0) {
                            setHotPanelVisible(false);
                            return;
                        }
                        fillHotSearchTags();
                        setHotPanelVisible(true);
                    }

                    void onHotSearchFailed(ApiResult result) {
                        setHotPanelVisible(false);
                    }

                }
        ).build().executeOnPool();
    }

    /**
     * Rebuilds hotBrands from the response and binds it to hotTagLayout. Only brand id and name
     * are copied into new objects, so type and shop id are not carried over, and a hot tag click
     * then falls back to type "0" when the type is empty.
     */
    private void fillHotSearchTags() {
        // The tag views are inflated through getActivity(), so the rebuild is skipped once the
        // activity is finishing or detached.
        if (activity == null || activity.isFinishing() || getActivity() == null) {
            return;
        }
        if (hotSearchData == null || hotSearchData.getData() == null) {
            return;
        }
        // The list object is reused and cleared on later calls rather than replaced.
        if (hotBrands == null) {
            hotBrands = new ArrayList<>();
        } else {
            hotBrands.clear();
        }
        for (int i = 0; i < hotSearchData.getData().size(); i++) {
            HotSearchResult.HotSearchBrand brand = new HotSearchResult.HotSearchBrand();
            brand.setBrandId(hotSearchData.getData().get(i).getBrandId());
            brand.setBrandName(hotSearchData.getData().get(i).getBrandName());
            hotBrands.add(brand);
        }
        hotTagLayout.setAdapter(new TagAdapter<HotSearchResult.HotSearchBrand>(hotBrands) {

            @Override
            public View getView(FlowLayout parent, int position, HotSearchResult.HotSearchBrand o) {
                TextView tv = (TextView) getActivity().getLayoutInflater().inflate(
                        R.layout.brand_search_item, hotTagLayout, false);
                if (o != null) {
                    tv.setText(o.getBrandName());
                }
                return tv;
            }
        });
    }

    /**
     * Shows or hides the four parts of the history section. The bottom box appears only when
     * history is shown and the hot section is visible too. setHotPanelVisible applies the mirror
     * rule, so whichever runs last settles it: with hot hidden, showing history still leaves the
     * bottom box gone.
     */
    private void setSearchPanelVisible(boolean visible) {
        rootView.findViewById(R.id.history_header).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.history_box_top).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.clear_history).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.keywords_history).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        if (rootView.findViewById(R.id.keywords_hot).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.history_box_bottom).setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.history_box_bottom).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Shows or hides the hot section. It applies the same shared bottom-box rule, checked against
     * the history tags' visibility.
     */
    private void setHotPanelVisible(boolean visible) {
        rootView.findViewById(R.id.hot_header).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.keywords_hot_box_top).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.keywords_hot).setVisibility(
                visible ? View.VISIBLE : View.GONE);
        if (rootView.findViewById(R.id.keywords_history).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.history_box_bottom).setVisibility(
                    visible ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.history_box_bottom).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Setting the input text fires searchTextWatcher, which runs a search for that name.
     */
    private void setKeywordText(HotSearchResult.HotSearchBrand word) {
        if (word != null && searchInput != null) {
            searchInput.setText(word.getBrandName());
        }
    }

    /**
     * Full parse of the new-brand array; BrandRecommendTaskHolder calls it on its background
     * thread.
     */
    private void parseNewList(JSONArray array) {
        BrandParser parser = new BrandParser();
        newBrandList = parser.parseBrandsFull(array);
    }

    /**
     * Short parse of the hot-brand array, also called from BrandRecommendTaskHolder's background
     * thread.
     */
    private void parseHotList(JSONArray array) {
        BrandParser parser = new BrandParser();
        hotBrandList = parser.parseBrandsShort(array);
    }

    /**
     * Handles touches on the side letter index. It shows the letter in letterTip, jumps brandList
     * to the first matching row when one exists, and restarts a 500 ms timer that hides the tip,
     * so the tip stays up while the finger keeps moving.
     */
    @SuppressLint("DefaultLocale")
    private class LetterListener implements YohoLetterListView.LetterTouchListener {

        @SuppressLint("DefaultLocale")
        @Override
        public void onTouchingLetterChanged(String letter) {
            letterTip.setText(letter);
            letterTip.setVisibility(View.VISIBLE);
            // The lookup runs on sortedBrands, the list that tab 0 shows; a result of -1 leaves
            // the scroll position alone.
            int position = getLetterPosition(sortedBrands, letter);
            if (position != -1) {
                brandList.setSelection(position);
            }
            // Removing before posting restarts the delay rather than stacking several hide runs.
            mainHandler.removeCallbacks(hideTipTask);
            mainHandler.postDelayed(hideTipTask, 500);
        }

    }

    /**
     * Hides the letter tip after the delay posted by LetterListener.
     */
    private class HideTipRunnable implements Runnable {
        @Override
        public void run() {
            letterTip.setVisibility(View.GONE);
        }
    }

    private HideTipRunnable hideTipTask;

    /**
     * Parses the first brand response off the main thread into grouped sections plus the new and
     * hot lists. On the main thread it then stores the sections as sortedBrands and shows them.
     * Any exception during parsing makes doInBackground return false, and onPostExecute shows the
     * no-data page.
     */
    class BrandRecommendTaskHolder extends AsyncTask<Void, Integer, Boolean> {
        private List<BrandInfo> brandSections;
        private List<Brand> recommendItems;
        private ResultInfo<?> requestData;

        public BrandRecommendTaskHolder(ResultInfo<?> data) {
            requestData = data;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                boolean isSuccess = false;
                // A missing "recommend" array gives an empty list rather than null.
                if (new JSONObject(requestData.getInfo().toString()).optJSONArray("recommend") != null) {
                    recommendItems = Brand.extractFromJson(new JSONObject(
                            requestData.getInfo().toString())
                            .optJSONArray("recommend"));
                } else {
                    recommendItems = new ArrayList<Brand>();
                }
                JSONObject object = new JSONObject(
                        requestData.getInfo().toString());

                if (object != null) {
                    BrandListData brandsData = new BrandListData(
                            object.optJSONObject("all_list"));
                    // brandSections is null in a new task, so buildBrandSections creates a fresh
                    // list.
                    brandSections = buildBrandSections(brandsData,
                            brandSections);
                    parseNewList(object.optJSONArray("new_list"));
                    parseHotList(object.optJSONArray("hot_list"));


                    // HomeDataBridge.showBrandList receives the grouped data and both side lists;
                    // this call runs on the background thread.
                    HomeDataBridge.showBrandList(getActivity(), brandsData, newBrandList, hotBrandList);
                }
                isSuccess = true;
                return isSuccess;
            } catch (Exception ex) {

                return false;

            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Success replaces sortedBrands and shows the content even when the list is empty,
            // because applyBrandList simply skips an empty list.
            if (result) {
                sortedBrands = brandSections;
                applyBrandList(sortedBrands);
                statusLayout.showContent();
            } else {
                // Failure shows a no-data page whose button opens the "go.new" action.
                statusLayout.showNoData(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(),"go.new", new HashMap<String, String>(), false);
                    }
                });
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Flattens the grouped map into one list. Each group becomes a title row (isTitle true, named
     * by its key, or "#" for an empty key) followed by its brands. Keys are visited in TreeSet
     * natural String order, except "0~9", which is held back and appended last. For keys {"B",
     * "0~9", "A"} the result is A-title, A brands, B-title, B brands, 0~9-title, 0~9 brands, and
     * letters becomes [A, B, 0~9].
     */
    private List<BrandInfo> buildBrandSections(BrandListData brandListData,
                                               List<BrandInfo> sections) {
        // With null data, the passed list is returned unchanged, and it may be null.
        if (brandListData != null) {
            // A passed list is cleared and reused, otherwise a new one is made; letters is reset
            // the same way.
            if (sections == null) {
                sections = new ArrayList<>();
            } else {
                sections.clear();
            }
            if (letters == null) {
                letters = new ArrayList<>();
            } else {
                letters.clear();
            }
            Set<String> keys = brandListData.brands.keySet();
            Iterator<String> it = new TreeSet<>(keys).iterator();
            String digitalNumKey = null;
            List<BrandInfo> digitalNumList = null;
            BrandInfo digitalNumTitleInfo = null;
            while (it.hasNext()) {
                String title = it.next();
                List<BrandInfo> brands = brandListData.brands.get(title);
                BrandInfo brandTitleInfo = new BrandInfo();
                if (title == null || (title.length() == 0)) {
                    brandTitleInfo.setTitle(true);
                    brandTitleInfo.setmBrandName("#");
                } else {
                    brandTitleInfo.setTitle(true);
                    brandTitleInfo.setmBrandName(title);
                }
                // The digit group is stored aside instead of being added in sort order.
                if (TextUtils.equals("0~9", title)) {
                    digitalNumKey = title;
                    digitalNumList = brands;
                    digitalNumTitleInfo = brandTitleInfo;
                } else {
                    letters.add(title);
                    sections.add(brandTitleInfo);
                    // A null brand list for a key makes addAll throw; both calling tasks catch
                    // that and treat the load as failed.
                    sections.addAll(brands);
                }
            }
            // This is appended only when a "0~9" key was seen.
            if (!TextUtils.isEmpty(digitalNumKey)) {
                letters.add(digitalNumKey);
                sections.add(digitalNumTitleInfo);
                sections.addAll(digitalNumList);
            }
        }
        return sections;
    }

    /**
     * Highlights the indicator at position and resets the others. It does nothing when position is
     * beyond bannerItems or no indicator views exist.
     */
    private void setTabIndicator(int position) {
        List<HomeTemplateData.TemplateItem> items = bannerItems;
        if (items != null && items.size() > position && indicatorViews != null) {
            for (int i = 0; i < indicatorViews.length; i++) {
                ImageView view = indicatorViews[i];
                if (i == position) {
                    view.setImageResource(R.drawable.default_indicator_checked);
                } else {
                    view.setImageResource(R.drawable.default_indicator_normal);
                }
            }
        }
    }

    /**
     * Starts two brand-list requests in parallel. The first, for AppConfig.channelId3, feeds
     * BrandRecommendTaskHolder and decides between content, failure and no-data. The second, with
     * an empty channel argument, feeds BrandListTask, which fills allBrands for search. The second
     * request's failures change nothing on screen.
     */
    private void loadBrandData() {
        new HttpStateTask.Builder(getActivity()).setListener(
                new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... params) {
                        return requestBrandData(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onBrandDataFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        applyBrandData((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        // An exception during the request shows the failure layout; its click
                        // listener in bindListeners retries this load and the banner.
                        statusLayout.showFailure();
                    }

                    ApiResult requestBrandData(Object... params) {
                        return ApiServiceFactory.getMessageApi().getBrandList(AppConfig.channelId3, "aFP_Brand");
                    }

                    void applyBrandData(ApiResult result) {
                        // Parsing is skipped when the activity is finishing or the payload is
                        // empty, and the status layout is then left as it was.
                        if (!activity.isFinishing() && result != null && !TextUtils.isEmpty(result.getmData())) {
                            ResultInfo data = new ResultInfo();
                            data.setInfo(result.getmData());
                            data.setSuccess(true);
                            data.setFailInfo(result.getMessage());
                            new BrandRecommendTaskHolder(data).execute();
                        }
                    }

                    void onBrandDataFailed(ApiResult result) {
                        statusLayout.showNoData(true, true);
                        statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionIntentUtil.getInstance().openActionWithParams(getActivity(),"go.new", new HashMap<String, String>(), false);
                            }
                        });
                    }
                }
        ).build().executeOnPool();
        // This request only supplies the search pool, so its exception and failure callbacks leave
        // the screen untouched.
        new HttpStateTask.Builder(getActivity()).setListener(
                new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... params) {
                        return requestAllBrands(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onAllBrandsFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        applyAllBrands((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                    }

                    ApiResult requestAllBrands(Object... params) {
                        return ApiServiceFactory.getMessageApi().getBrandList("", "aFP_Brand");
                    }

                    void applyAllBrands(ApiResult result) {
                        if (!activity.isFinishing() && result != null && !TextUtils.isEmpty(result.getmData())) {
                            ResultInfo data = new ResultInfo();
                            data.setInfo(result.getmData());
                            data.setSuccess(true);
                            data.setFailInfo(result.getMessage());
                            new BrandListTask(data).execute();
                        }
                    }

                    void onAllBrandsFailed(ApiResult result) {
                    }
                }
        ).build().executeOnPool();
    }

    /**
     * These three tab handlers swap the shared brandAdapter between the grouped list and the new
     * or hot list.
     */
    private void applySortedBrands() {
        brandAdapter.setData(sortedBrands);
    }

    private void applyNewBrands() {
        brandAdapter.setData(newBrandList);
    }

    private void applyHotBrands() {
        brandAdapter.setData(hotBrandList);
    }

    /**
     * Attaches all click, touch and page listeners. onCreateView calls it once, before
     * initContent, so the listeners are in place before any data arrives.
     */
    private void bindListeners() {
        // A tap on the failure layout retries the brand lists and the banner, but not the hot
        // keywords.
        statusLayout.getFailureLayout().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBrandData();
                        loadHeaderBanner();
                    }
                });
        letterListView.setOnTouchingLetterChangedListener(new LetterListener());

        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Without a network connection, the tap only shows a toast.
                if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.common_upload_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (null != historyBrands.get(position)) {
                        HotSearchResult.HotSearchBrand brand = new HotSearchResult.HotSearchBrand();
                        brand.setBrandName(historyBrands.get(position).getmBrandName());
                        brand.setBrandId((int) historyBrands.get(position).getmBrandID());
                        // An empty stored type falls back to "0".
                        if (TextUtils.isEmpty(historyBrands.get(position).getmType())) {
                            brand.setType("0");
                        } else {
                            brand.setType(historyBrands.get(position).getmType());
                        }
                        // Setting the text triggers searchTextWatcher, so the tap also runs a
                        // search for the brand name.
                        setKeywordText(brand);
                        // The tapped entry is kept before addHistory is called, because addHistory
                        // reorders that list.
                        BrandInfo tapped = historyBrands.get(position);
                        addHistory(tapped.getmBrandName(), (int) tapped.getmBrandID(), tapped.getmShopId(), tapped.getmType());
                        // FLR_INDEX is the 1-based tag position; this handler reports POS_ID "1",
                        // hot tags report "2", and search results report "0".
                        EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{
                                "KEYWORD", tapped.getmBrandName(),
                                "POS_ID", "1",
                                "FLR_INDEX", position + 1
                        });
                    }
                }
                return true;
            }
        });
        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.common_upload_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The hotBrands entry itself is modified. fillHotSearchTags does not copy the
                    // type, so the fallback to "0" applies to those entries.
                    HotSearchResult.HotSearchBrand brand = hotBrands.get(position);
                    if (TextUtils.isEmpty(hotBrands.get(position).getType())) {
                        brand.setType("0");
                    } else {
                        brand.setType(hotBrands.get(position).getType());
                    }
                    setKeywordText(brand);
                    addHistory(brand.getBrandName(), brand.getBrandId(), brand.getShop_id(), brand.getType());
                    EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{
                            "KEYWORD", brand.getBrandName(),
                            "POS_ID", "2",
                            "FLR_INDEX", position + 1
                    });
                }
                return true;
            }
        });
        // Asks for confirmation, then empties the history, saves the empty list and refreshes,
        // which hides the history section.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除历史记录确认框
                new AlertDialog.Builder(getActivity()).setTitle(R.string.common_notice).setMessage(getResources().getString(R.string.brand_sure_to_clear_history)).setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With historyBrands still null nothing is written, and refreshHistory
                        // shows whatever the file holds.
                        if (historyBrands != null) {
                            historyBrands.clear();
                            StorageUtil.SerializeToFile(historyBrands, BrandHistoryCache.getHistoryFile(false));
                        }
                        refreshHistory();
                    }
                }).setNegativeButton(R.string.common_cancel, null).show();
            }
        });

        // Opens the search panel. It reports two events, posts the tab show/hide event that cancel
        // also posts, swaps the lists for the keyword panel, focuses the input and asks for the
        // soft keyboard.
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activity, "YB_CATEGORY_BRAND_LIST_SC");
                EventTracker.reportEventWithParams(getContext(), "YB_SEARCH_CLICK", new Object[]{
                        "SEARCH_POS", 2
                });
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchPanel.setVisibility(View.VISIBLE);
                searchEntry.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                brandList.setVisibility(View.GONE);
                letterListView.setVisibility(View.GONE);
                keywordPanel.setVisibility(View.VISIBLE);
                refreshHistory();
                // The focusable flags are set before requestFocus, because a view that is not
                // focusable ignores the request.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);

                searching = true;
            }
        });

        // Emptying the text makes the watcher switch back to the keyword panel.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        // Closes the search panel. The text is cleared first, which runs the watcher's blank
        // branch, and the visibilities set afterwards here override the ones that branch chose.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchInput.setText("");
                searchPanel.setVisibility(View.GONE);
                searchEntry.setVisibility(View.VISIBLE);
                if (selectedTab != 0) {
                    letterListView.setVisibility(View.GONE);
                } else {
                    letterListView.setVisibility(View.VISIBLE);
                }
                brandList.setVisibility(View.VISIBLE);
                keywordPanel.setVisibility(View.GONE);
                searching = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            }
        });

        // Keeps bannerPosition in step with manual swipes so auto-scroll continues from the shown
        // page.
        headerPager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps the looping pager's growing page index onto an indicator: with 3
                // items, page 7 selects indicator 1.
                if (bannerSource.getItems() != null) {
                    bannerPosition = position;
                    setTabIndicator(position % bannerSource.getItems().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Pauses auto-scroll while a finger is down or moving, and restarts it one interval after
        // release. Returning false lets the pager handle the touch as well.
        headerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        scrollHandler.removeCallbacks(autoScrollTask);
                        break;

                    case MotionEvent.ACTION_UP:
                        scrollHandler.postDelayed(autoScrollTask, autoScrollInterval);
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // Rows map to customBrands by position; the tap reports a 1-based BR_NUM and opens the
        // item's URL as an action.
        shortcutList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{
                        "BR_NUM", position + 1,
                        "BR_ID", customBrands.get(position).getId(),
                        "GDER", 2
                });
                ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
            }
        });
        // Each tab ignores a tap on the tab already selected; otherwise it stores the new index
        // and lets updateTabs restyle and refill the list.
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 0) {
                    selectedTab = 0;
                    // 更新Tab
                    updateTabs();
                }
            }
        });
        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    selectedTab = 1;
                    // 更新Tab
                    updateTabs();
                }
            }
        });
        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    selectedTab = 2;
                    // 更新Tab
                    updateTabs();
                }
            }
        });

    }

    /**
     * Style is applied before content, and both read selectedTab, which must already hold the new
     * index.
     */
    private void updateTabs() {
        // 更新Tab显示状态
        updateTabStyle(selectedTab);
        // 更新Tab显示内容：数据及上报
        showTabContent(selectedTab);
    }

    /**
     * Tab 0 shows the letter index with a 1-pixel divider; tabs 1 and 2 hide the index and remove
     * the dividers. The active tab's text uses the yoho color, the others color_3C3C3C. Throwables
     * are caught and ignored, and an index outside 0..2 changes nothing.
     */
    private void updateTabStyle(int i) {
        try {
            switch (i) {
                case 0:
                    letterListView.setVisibility(View.VISIBLE);
                    brandList.setDivider(getResources().getDrawable(R.color.list_divider_20dp));
                    brandList.setDividerHeight(1);
                    tabAll.setTextColor(getResources().getColor(R.color.yoho));
                    tabSecond.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    tabThird.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    break;
                case 1:
                    letterListView.setVisibility(View.GONE);
                    brandList.setDivider(null);
                    tabAll.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    tabSecond.setTextColor(getResources().getColor(R.color.yoho));
                    tabThird.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    break;
                case 2:
                    letterListView.setVisibility(View.GONE);
                    brandList.setDivider(null);
                    tabAll.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    tabSecond.setTextColor(getResources().getColor(R.color.color_3C3C3C));
                    tabThird.setTextColor(getResources().getColor(R.color.yoho));
                    break;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Reports the tab as a 1-based CAT_NUM, then swaps the adapter data for that tab. An index
     * outside 0..2 does nothing.
     */
    private void showTabContent(int i) {
        try {
            switch (i) {
                case 0:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{
                            "CAT_NUM", 1,
                            "GDER", 2
                    });
                    applySortedBrands();
                    break;
                case 1:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{
                            "CAT_NUM", 2,
                            "GDER", 2
                    });
                    applyNewBrands();
                    break;
                case 2:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{
                            "CAT_NUM", 3,
                            "GDER", 2
                    });
                    applyHotBrands();
                    break;
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Maps a letter from the side index to a position in brandList. For an ordinary letter it
     * finds the first row whose name starts with that character, ignoring case, and adds 1 for the
     * header view. Title rows carry the group key as their name, so a group's title row is usually
     * the first match. For example, with [A-title, Adidas, B-title] the letter "b" gives 3. A null
     * list, or a null or empty letter, gives -1.
     */
    public int getLetterPosition(List<BrandInfo> list, String letter) {
        int position = -1;
        if (list != null && letter != null && (letter.length() != 0)) {
            // "#" and "0" both map to list.size(), the last brand row once the header offset is
            // counted.
            if ("#".equals(letter)) {
                position = list.size();
            } else if ("0".equals(letter)) {
                position = list.size();
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (letter.equalsIgnoreCase(list.get(i).getmBrandName().charAt(0) + "")) {
                        position = i + 1;
                        break;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Searches allBrands, ignoring case, for the keyword inside the brand name or inside
     * AppUtils.toPinyinInitials of the name. Title rows are skipped. Names starting with the
     * keyword come first, followed by the other matches in list order: for "ad" over [Bad, Adidas]
     * the result is [Adidas, Bad]. It returns null for an empty keyword or while allBrands is
     * null.
     */
    private List<BrandInfo> searchBrands(String keyword) {
        List<BrandInfo> list = null;
        if (keyword != null && !keyword.equals("")) {
            if (allBrands != null) {
                Logger.debug("NewBrandActivity", "getBrandListByKeyWord001: " + keyword);
                keyword = keyword.toLowerCase();
                List<BrandInfo> tempList = new ArrayList<>();
                list = new ArrayList<>();
                for (int i = 0; i < allBrands.size(); i++) {
                    BrandInfo b = allBrands.get(i);
                    if (b != null) {
                        String brandName = b.getmBrandName();
                        // Pinyin initials are taken from the name as stored. The replacements
                        // below turn full-width plus, full-width minus and the multiplication sign
                        // into "+", "-" and "x", so ASCII input matches them in the name.
                        String brandNamePinyin = AppUtils.toPinyinInitials(brandName);
                        if (brandName != null && brandName.contains("＋")) {
                            brandName = brandName.replaceAll("＋", "+");
                        }
                        if (brandName != null && brandName.contains("－")) {
                            brandName = brandName.replaceAll("－", "-");
                        }
                        if (brandName != null && brandName.contains("×")) {
                            brandName = brandName.replaceAll("×", "x");
                        }
                        if ((brandName != null && brandName.toLowerCase().indexOf(keyword) >= 0) || (brandNamePinyin != null && brandNamePinyin.toLowerCase().indexOf(keyword) >= 0)) {
                            Logger.debug("NewBrandActivity", "getBrandListByKeyWord002: " + brandName + " == " + brandNamePinyin);
                            if (!b.isTitle()) {
                                tempList.add(b);
                                if (brandName.toLowerCase().startsWith(keyword)) {
                                    list.add(b);
                                }
                            }
                        }
                    }
                }
                // The second pass adds the non-prefix matches after the prefix ones, and the
                // contains check skips brands already added.
                for (int i = 0; i < tempList.size(); i++) {
                    BrandInfo b = tempList.get(i);
                    if (!b.isTitle() && !list.contains(b)) {
                        list.add(b);
                    }
                }
            }
        }
        return list;
    }

    /**
     * A null or empty list is ignored, so the adapter keeps its previous data.
     */
    private void applyBrandList(List<BrandInfo> brandSections) {
        if (brandSections == null || (brandSections.size() == 0))
            return;
        brandAdapter.setData(brandSections);
    }

    /**
     * Parses the second brand response into the grouped list that search filters. Parsing errors
     * make doInBackground return false.
     */
    class BrandListTask extends AsyncTask<Void, Integer, Boolean> {
        private List<BrandInfo> brandSections;
        private ResultInfo<?> requestData;

        public BrandListTask(ResultInfo<?> data) {
            requestData = data;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                JSONObject jobject = new JSONObject(
                        requestData.getInfo().toString());
                BrandListData brandListData = new BrandListData(
                        jobject.optJSONObject("all_list"));
                brandSections = buildBrandSections(brandListData, brandSections);
            } catch (Exception ex) {

                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // On success allBrands is replaced, and content is shown only if sortedBrands has
            // loaded; otherwise BrandRecommendTaskHolder decides the state. On failure, the
            // no-data page appears only when sortedBrands is also still missing.
            if (result) {
                allBrands = brandSections;
                if (sortedBrands != null) {
                    statusLayout.showContent();
                }
            } else if (sortedBrands == null) {
                statusLayout.showNoData(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(),"go.new", new HashMap<String, String>(), false);
                    }
                });
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Fetches the header templates for the banner carousel, the featured-brand strip and the tab
     * labels. An exception, failure or invalid network hides both header sections.
     */
    private void loadHeaderBanner() {
        new HttpStateTask.Builder(getActivity()).setListener(
                new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object... params) {
                        return requestBanner(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onBannerFailed((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        applyBanner((ApiResult) result);
                    }

                    @Override
                    public void onResultExcepiton() {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }


                    // Both sections are hidden before the base class handles the invalid network.
                    @Override
                    public void onInvalidNetWork() {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                        super.onInvalidNetWork();
                    }

                    ApiResult requestBanner(Object... params) {
                        // The content code is read from ContentCodeStore under a fixed key, with
                        // the built-in default used when nothing is cached.
                        String contentCodeBrandKidsBanner = ContentCodeStore.getCachedString("BRANDBANNER_CONTENTCODE_KID", "713784f93f52bb1a7b93916b2bb15510");
                        return ApiServiceFactory.getMessageApi().getBrandBanner(contentCodeBrandKidsBanner, AppConfig.channelId3);
                    }

                    void applyBanner(ApiResult result) {
                        HomeTemplateData data = (HomeTemplateData) result;
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // Both sections are hidden first and shown again only if their template
                        // arrives with items, so a response missing one leaves it hidden.
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            for (int i = 0; i < data.getData().size(); i++) {
                                // Templates are matched by name for "focus" and "custom_brands".
                                // Any other template at index 2 or 3 supplies the label text for
                                // the second or third tab.
                                if ("focus".equals(data.getData().get(i).getTemplate_name())) {
                                    List<HomeTemplateData.TemplateItem> items = data.getData().get(i).getList();
                                    bannerItems = items;
                                    if (items != null && items.size() > 0) {
                                        bannerView.setPages(
                                                new com.prirator.yohoview.convenientbanner.CBViewHolderCreator() {
                                                    @Override
                                                    public Object createHolder() {
                                                        return newBannerHolder();
                                                    }

                                                    public BrandBannerFactory newBannerHolder() {
                                                        return new BrandBannerFactory(2);
                                                    }

                                                },
                                                bannerItems)
                                                .setPageIndicator(new int[]{
                                                        R.drawable.default_indicator_normal,
                                                        R.drawable.default_indicator_checked
                                                })
                                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                                        // Looping and auto-turning need at least two pages; a
                                        // single page is shown without turning.
                                        if (items.size() > 1) {
                                            bannerView.startTurning(3000L);
                                            bannerView.setCanLoop(true);
                                        } else {
                                            bannerView.setCanLoop(false);
                                        }

                                        bannerContainer.setVisibility(View.VISIBLE);
                                    }
                                } else if ("custom_brands".equals(data.getData().get(i).getTemplate_name())) {
                                    List<HomeTemplateData.TemplateItem> items = data.getData().get(i).getList();
                                    customBrands = items;
                                    // The title is set from the template even when its item list
                                    // is empty.
                                    customBrandsTitle.setText(data.getData().get(i).getTitleAttr().getTitle());
                                    if (items != null && items.size() > 0) {
                                        // A horizontal LinearLayoutManager lays the featured
                                        // brands out in one scrolling row; its click handler
                                        // reports and opens items the same way as the shortcut
                                        // list.
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                                        //设置为横向滚动
                                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                        customBrandsRecycler.setLayoutManager(linearLayoutManager);
                                        customBrandsAdapter = new BrandImageAdapter(getActivity(), items);
                                        // 添加点击事件
                                        customBrandsAdapter.setOnItemClickListener(new BrandImageAdapter.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(View view, int position) {
                                                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{
                                                        "BR_NUM", position + 1,
                                                        "BR_ID", customBrands.get(position).getId(),
                                                        "GDER", 2
                                                });
                                                ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
                                            }
                                        });
                                        customBrandsRecycler.setAdapter(customBrandsAdapter);
                                        customBrandsLayout.setVisibility(View.VISIBLE);
                                    }
                                } else if (i == 2) {
                                    tabSecond.setText(data.getData().get(i).getBannerDetailData().getText());
                                } else if (i == 3) {
                                    tabThird.setText(data.getData().get(i).getBannerDetailData().getText());
                                }
                            }
                        }
                        // HomeDataBridge.showBrandBanner receives the response even when it was
                        // null or empty.
                        HomeDataBridge.showBrandBanner(getActivity(), data);
                    }

                    // On a failed response both header sections are hidden.
                    void onBannerFailed(ApiResult result) {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }
                }
        ).build().executeOnPool();
    }

}
