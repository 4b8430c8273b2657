/*
 * Shows a brand list screen with a letter index, All/New/Hot tabs, a header holding a banner and
 * custom brands, and an in-place search panel with history and hot-search tags. setupViews starts
 * three background requests, for brands, banner and hot search. Two brand requests are parsed by
 * AsyncTasks through buildBrandList into flat lists that have a title row per letter group. The
 * channel-filtered result becomes allBrands, which is displayed; the unfiltered result becomes
 * searchableBrands, which is searched. A TextWatcher switches between search results and the
 * history/hot suggestions. Search history is held in historyBrands, capped at ten entries and
 * written through StorageUtil.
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
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohobuy.widget.TagFlowLayout;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.YohoLetterListView;
import com.prirator.yohoview.convenientbanner.CBViewHolderCreator;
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
import de.greenrobot.event.EventBus;
import unnamed.BrandBannerFactory;
import unnamed.BannerPagerAdapter;
import unnamed.Brand;
import unnamed.BrandAdapter;
import unnamed.BrandHistoryCache;
import unnamed.BrandImageAdapter;
import unnamed.BrandParser;
import unnamed.BrandInfo3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HotSearchResult;
import unnamed.HttpStateTask;
import unnamed.ImageTextAdapter;
import cn.cyretix.util.Logger;

/**
 * Lifestyle brand list fragment.
 * 品牌列表
 */

public class BrandLifeStyleListFragment extends BaseFragment {

    public static String TYPE_BANNER = "banner";
    public static String TYPE_RECOMMEND = "recommend";
    public static String TYPE_BRAND = "brand";
    /**
     * Adapter for the search result list. It is kept separate from brandAdapter so that searching
     * never replaces the main list's data.
     */
    private BrandAdapter searchAdapter;
    /**
     * Gender filter read once from AppConfig in setupViews.
     */
    private String userKey;
    private LinearLayout recommendLayout;
    private LinearLayout customBrandsLayout;
    private View searchEntry;
    private View searchPanel;
    private ImageView clearSearchButton;
    private Button cancelSearchButton;
    private EditText searchInput;
    private ListView searchResultList;
    private View searchContainer;
    private TagFlowLayout historyTagLayout;
    private TagFlowLayout hotTagLayout;
    private View clearHistoryButton;
    private HotSearchResult hotSearchResult;
    private List<HotSearchResult.HotSearchBrand> hotSearchItems;
    /**
     * Group keys in display order as produced by buildBrandList, with "0~9" last. Both parse tasks
     * call buildBrandList, so this holds the keys of whichever parse ran last.
     */
    private List<String> indexLetters = null;
    private TextView emptySearchText = null;
    /**
     * Result of the latest searchBrands call. Row positions given to onSearchResultClick index
     * into this list.
     */
    private List<BrandInfo> searchResults = null;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * Current banner pager page. onPageSelected sets it and bannerScrollTask advances it by one
     * each step.
     */
    private int bannerPosition = 0;
    /**
     * Cancelled and cleared in onPause.
     */
    private Timer autoScrollTimer = null;
    /**
     * Milliseconds between banner steps. Used both for ConvenientBanner turning and for the
     * bannerScrollTask repost delay.
     */
    private final int autoScrollDelay = 3000;

    /**
     * Runs on every edit. Non-empty trimmed input hides the brand list, the letter index and the
     * suggestions container, then shows either matches or the empty tip. Empty input shows the
     * suggestions container with freshly reloaded history. Example: "  ab " is searched as "ab",
     * while "   " trims to "" and takes the suggestions branch.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is read from the field itself rather than from the callback argument, with
            // null checks before trimming.
            String input = null;
            if (null != searchInput.getText()) {
                input = searchInput.getText().toString();
            }
            if (null != input) {
                input = input.trim();
            }
            Logger.log("wq", "keyword: " + input);
            if (null != input && !input.equals("")) {
                brandList.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                searchContainer.setVisibility(View.GONE);
                clearSearchButton.setVisibility(View.VISIBLE);
                // searching is false while results or the empty tip are shown, and true while the
                // suggestions panel is shown.
                searching = false;
                searchResults = searchBrands(input);
                // searchBrands returns null when the unfiltered list has not been parsed yet, so
                // an early keystroke shows the empty tip.
                if (searchResults == null || searchResults.size() == 0) {
                    emptySearchText.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    emptySearchText.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.VISIBLE);
                    // The adapter is only refreshed when there are matches. On no match the list
                    // keeps its old rows but is hidden.
                    searchAdapter.setData(searchResults);
                }
            } else {
                brandList.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                emptySearchText.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                // Reloads history tags so that entries saved since the panel was last shown
                // appear.
                refreshHistoryTags();
                clearSearchButton.setVisibility(View.INVISIBLE);
                searching = true;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Puts a brand at the front of the history. An entry whose name equals the given name is moved
     * to the front; otherwise a new entry is inserted, dropping the tenth when ten are held.
     * Example: with 10 entries and a new name, index 9 is removed and the new entry goes to index
     * 0, leaving 10. A name already at index 4 moves to index 0 and the size is unchanged.
     */
    private void saveSearchHistory(String name, int id, String shopId, String type) {
        // Loads from BrandHistoryCache on first use and falls back to an empty list when nothing
        // is stored.
        if (null == historyBrands) {
            historyBrands = BrandHistoryCache.load(false);
        }
        if (null == historyBrands) {
            historyBrands = new ArrayList<>();
        }

        boolean exist = false;
        for (int index = 0; index < historyBrands.size(); index++) {
            BrandInfo one = historyBrands.get(index);
            if (null != one && one.getmBrandName().equals(name)) {
                exist = true;
                // Removes the matched entry and re-inserts it at index 0, then stops scanning
                // because at most one entry is moved.
                historyBrands.remove(historyBrands.get(index));
                historyBrands.add(0, one);
                break;
            }
        }
        if (!exist) {
            // Removing index 9 before adding keeps the list at ten or fewer.
            if (historyBrands.size() >= 10) {
                historyBrands.remove(9);
            }
            BrandInfo one = new BrandInfo();
            one.setmBrandName(name);
            one.setmBrandID(id);
            one.setmType(type);
            one.setmShopId(shopId);
            historyBrands.add(0, one);
        }
        // The list is only written once allBrands is set, that is, after the main brand list has
        // parsed successfully.
        if (null != allBrands) {
            StorageUtil.SerializeToFile(historyBrands,
                    BrandHistoryCache.getHistoryFile(false));
        }
        // refreshHistoryTags reloads historyBrands from BrandHistoryCache before building the
        // tags.
        refreshHistoryTags();
    }

    /**
     * Rebuilds the history tag layout from BrandHistoryCache. It hides the whole history section
     * when there is nothing stored. The early return covers a detached or finishing activity,
     * since this runs from dialog and tag callbacks.
     */
    private void refreshHistoryTags() {
        if (null == activity || activity.isFinishing() || null == getActivity()) {
            return;
        }

        historyBrands = BrandHistoryCache.load(false);
        if (null == historyBrands || historyBrands.size() <= 0) {
            setHistoryVisible(false);
        } else {
            setHistoryVisible(true);
            // A fresh adapter is built on every call over the newly loaded list, so tag positions
            // match historyBrands indices in the history tag click handler.
            final TagAdapter<BrandInfo> mInfoAdapter = new TagAdapter<BrandInfo>(
                    historyBrands) {
                @Override
                public View getView(FlowLayout parent, int position, BrandInfo item) {
                    // Each tag is a TextView inflated from item_flowlayout without being attached.
                    // A null entry yields a tag with no text.
                    TextView tv = (TextView) getActivity()
                            .getLayoutInflater()
                            .inflate(R.layout.item_flowlayout,
                                    historyTagLayout, false);
                    if (item != null) {
                        tv.setText(item.getmBrandName());
                    }
                    return tv;
                }
            };
            historyTagLayout.setAdapter(mInfoAdapter);
        }
    }

    /**
     * Horizontal RecyclerView in the list header, filled from the custom_brands template in
     * loadBannerData.
     */
    private RecyclerView customBrandList;

    private BrandImageAdapter customBrandAdapter;

    /**
     * rootView is cached, so inflation and the three setup steps run only on the first call; later
     * calls reuse the same views and data. initViews must precede bindListeners and setupViews,
     * because both read the views it looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (null == rootView) {
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_brandlist_lifestyle,
                    container, false);
            initViews();
            bindListeners();
            setupViews();
        }
        // A cached view may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        // Registration happens on every view creation and is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * EventBus delivers String events here on the main thread. On a gender change it leaves search
     * mode the same way the cancel button does. The toggle event is posted only when the panel was
     * open, so it pairs with the one posted on entering search.
     */
    public void onEventMainThread(String msg) {
        if ("action_gender_change".equals(msg)) {
            if (searchPanel.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
            }
            // Clearing the text fires the TextWatcher's empty branch first; the visibility calls
            // that follow override what it set.
            searchInput.setText("");
            searchPanel.setVisibility(View.GONE);
            searchEntry.setVisibility(View.VISIBLE);
            // The letter index belongs only to tab 0 (All).
            letterList.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
            brandList.setVisibility(View.VISIBLE);
            searchContainer.setVisibility(View.GONE);
            searching = false;
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turning resumes only with more than one banner item, the same condition loadBannerData
        // uses to start it.
        if (null != bannerItems && bannerItems.size() > 1) {
            bannerView.startTurning(autoScrollDelay);
        }
    }

    /**
     * Public flag, true while the suggestions panel is shown and false otherwise.
     */
    public boolean searching;

    @Override
    public void onPause() {
        if (null != autoScrollTimer) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        super.onPause();
        // Stops banner turning while the fragment is paused; onResume restarts it.
        bannerView.stopTurning();
    }

    /**
     * Looks up every view. Many views live in brandListHeader, which becomes the list's header
     * row, so list positions are offset by one. findLetterPosition accounts for this.
     */
    public void initViews() {
        letterList = (YohoLetterListView) rootView.findViewById(R.id.letterlist);
        // The hint is inflated without a parent because it is added as a window overlay below, not
        // to the layout.
        letterHint = (TextView) inflater.inflate(R.layout.brand_letter_hint, null);
        letterHint.setVisibility(View.INVISIBLE);
        brandListHeader = inflater.inflate(R.layout.brand_list_header_view, null);
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.brand_concern_switch_layout);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.brand_list_content_layout);
        // statusLayout switches between loading, empty, error and this content layout.
        statusLayout.setContentView(contentLayout);
        brandList = (ListView) rootView.findViewById(R.id.brandlist);
        searchEntry = brandListHeader.findViewById(R.id.brand_search_entry);
        // The header is added here, before setAdapter runs in setupViews, which older ListView
        // versions require.
        brandList.addHeaderView(brandListHeader);
        searchPanel = rootView.findViewById(R.id.search_panel);
        recommendLayout = (LinearLayout) brandListHeader.findViewById(R.id.layout_brand_recm_list);
        customBrandsLayout = (LinearLayout) brandListHeader.findViewById(R.id.layout_custom_brands);
        customBrandList = (RecyclerView) brandListHeader.findViewById(R.id.rv_brand_custom);
        bannerView = (ConvenientBanner) brandListHeader.findViewById(R.id.brand_top_banner_scv);
        tabAll = (TextView) brandListHeader.findViewById(R.id.tv_brand_list_tab_all);
        tabNew = (TextView) brandListHeader.findViewById(R.id.tv_brand_list_tab_new);
        tabHot = (TextView) brandListHeader.findViewById(R.id.tv_brand_list_tab_hot);
        customBrandTitle = (TextView) brandListHeader.findViewById(R.id.custom_brands_title);
        clearSearchButton = (ImageView) rootView.findViewById(R.id.clear_text_in_search_edit);
        cancelSearchButton = (Button) rootView.findViewById(R.id.cancel_search_button);
        searchInput = (EditText) rootView.findViewById(R.id.search_keyword_in_edit);
        searchResultList = (ListView) rootView.findViewById(R.id.search_result_listview);
        emptySearchText = (TextView) rootView.findViewById(R.id.empty_search_result_tip);
        searchContainer = rootView.findViewById(R.id.rl_brand_search);
        historyTagLayout = (TagFlowLayout) rootView
                .findViewById(R.id.flowlayout_brand_history);
        hotTagLayout = (TagFlowLayout) rootView
                .findViewById(R.id.flowlayout_brand_search_hot);
        clearHistoryButton = rootView.findViewById(R.id.clear_brand_history);
        bannerPager = (HeaderLoopViewPager) brandListHeader.findViewById(R.id.viewpager);
        horizontalBrandList = (YohoHorizontalListview) brandListHeader
                .findViewById(R.id.yhl_gride_brandlist);
        indicatorContainer = (ViewGroup) brandListHeader
                .findViewById(R.id.indicator_container);

        bannerContainer = brandListHeader.findViewById(R.id.banner_container);

        // Overlay parameters: sized to content, an application window, and not focusable or
        // touchable, so the letter hint floats above the screen without taking input.
        WindowManager.LayoutParams hintParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        // The hint is added to the window only once. If addView throws, windowManager stays
        // assigned, and onDestroy wraps its removeView in a catch of its own.
        if (windowManager == null) {
            try {
                // "window" is the value of Context.WINDOW_SERVICE.
                windowManager = (WindowManager) getActivity().getSystemService("window");
                windowManager.addView(letterHint, hintParams);
                getActivity().isFinishing();
            } catch (Exception e) {
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Matches the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        try {
            WindowManager manager = windowManager;
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    /**
     * Removes any pending bannerScrollTask so that it cannot run against the pager after
     * destruction. The hint overlay is removed here, once, matching the single add in initViews
     * that runs with the first rootView.
     */
    @Override
    public void onDestroy() {
        bannerHandler.removeCallbacks(bannerScrollTask);
        if (windowManager != null) {
            try {
                windowManager.removeView(letterHint);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Attaches the watcher and adapters, then shows the loading state and fires the three
     * requests. The adapters are set before the requests so that their callbacks have targets.
     */
    public void setupViews() {
        searchInput.addTextChangedListener(searchTextWatcher);
        bannerOptions = YohoImageLoader
                .getInstance()
                .getImageOptions(R.drawable.booth_banner_default,
                        R.drawable.booth_banner_default);
        mainHandler = new Handler();
        hideLetterHintTask = new HideLetterHintTask();
        brandAdapter = new BrandAdapter(getActivity(), null);

        searchAdapter = new BrandAdapter(getActivity(), null);
        // Clicks on search result rows arrive here with the row position.
        searchAdapter.setCallback(true, new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandSelected(int position) {
                onSearchResultClick(position);
            }
        });
        userKey = AppConfig.getGenderFilter();

        brandList.setAdapter(brandAdapter);
        searchResultList.setAdapter(searchAdapter);

        // Loading stays visible until a brand parse task or request callback switches the status
        // layout.
        statusLayout.showLoading();
        // Created only when absent.
        if (null == horizontalAdapter) {
            horizontalAdapter = new ImageTextAdapter(getActivity());
        }

        horizontalBrandList.setAdapter(horizontalAdapter);
        // Brands, banner and hot search load independently, and each updates its own part of the
        // screen.
        loadBrandData();
        loadBannerData();
        loadHotSearch();
    }

    /**
     * Handles a tap on a search result. It logs the keyword, navigates through
     * Utils.navigateByParams with a map of type, shop id, brand id, name, template type and
     * red-shop flag, and then records the brand in history. The tag layout is not rebuilt here; it
     * is rebuilt the next time refreshHistoryTags runs.
     */
    private void onSearchResultClick(int position) {
        BrandInfo brandInfo = searchResults
                .get(position);
        EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C",
                new Object[]{"KEYWORD", brandInfo.getmBrandName(),
                        "POS_ID", "0",
                        "FLR_INDEX", "0"});
        if (null != brandInfo) {
            String targetBrandName = brandInfo.getmBrandName();
            String targetBrandId = brandInfo.getmBrandID() + "";
            String targetType = brandInfo.getmType();
            String targetShopId = brandInfo.getmShopId();
            String shop_template_type = brandInfo.getShop_template_type();
            // For type "3" the global brand id is sent as brand_id instead of the numeric id.
            if ("3".equals(targetType)) {
                targetBrandId = brandInfo.getmGlobalBrandId();
            }
            int is_red_shop = brandInfo.getIs_red_shop();

            HashMap<String, Object> map = new HashMap<>();
            map.put("type", targetType);
            map.put("shop_id", targetShopId);
            map.put("brand_id", targetBrandId);
            map.put("name", targetBrandName);
            map.put("shop_template_type", shop_template_type);
            map.put("is_red_shop", is_red_shop);
            Utils.navigateByParams(context, map);
        }

        historyBrands = BrandHistoryCache.load(false);
        // Membership uses List.contains, so it depends on BrandInfo's equals.
        boolean exist = (historyBrands != null && historyBrands.contains(searchResults.get(position))) ? true : false;
        // With ten entries and a new brand, index 9 is dropped first. With an existing brand, the
        // remove below makes room. Both cases end at ten. Example: 10 entries, new brand: 10 to 9
        // to 10. Existing brand: 10 to 9 to 10.
        if (historyBrands != null && historyBrands.size() >= 10) {
            if (!exist) {
                historyBrands.remove(9);
            }
        } else {
            if (null == historyBrands) {
                historyBrands = new ArrayList<>();
            }
        }

        if (exist) {
            historyBrands.remove(searchResults.get(position));
        }
        historyBrands.add(0, searchResults.get(position));

        // As in saveSearchHistory, the list is written only after allBrands is set.
        if (null != allBrands) {
            StorageUtil.SerializeToFile(historyBrands,
                    BrandHistoryCache.getHistoryFile(false));
        }
    }

    /**
     * Fetches hot-search brands on a pool thread. An empty, failed or exceptional result hides the
     * hot section.
     */
    public void loadHotSearch() {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        ApiResult result = ApiServiceFactory.getMessageApi()
                                .hotSearch("aFP_HotSearch");
                        return result;
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        // The result is cast directly, so hotSearch is expected to produce a
                        // HotSearchResult.
                        hotSearchResult = (HotSearchResult) result;
                        if (null == hotSearchResult
                                || null == hotSearchResult.getData()
                                || hotSearchResult.getData().size() <= 0) {
                            setHotTagsVisible(false);
                        } else {
                            // Tags are bound before the section is made visible.
                            bindHotSearchTags();
                            setHotTagsVisible(true);
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        setHotTagsVisible(false);
                    }

                    @Override
                    public void onResultExcepiton() {
                        setHotTagsVisible(false);
                    }
                }).build().executeOnPool();
    }

    /**
     * Copies the hot results into hotSearchItems and binds them as tags. Only brand id and name
     * are copied, so type and shop id on these items keep whatever a new HotSearchBrand holds. The
     * hot tag click fills an empty type with "0".
     */
    private void bindHotSearchTags() {
        if (null == activity || activity.isFinishing() || null == getActivity()
                || null == hotSearchResult
                || null == hotSearchResult.getData()) {
            return;
        }

        // The list is reused and cleared, so it only ever holds the latest response.
        if (null == hotSearchItems) {
            hotSearchItems = new ArrayList<>();
        } else {
            hotSearchItems.clear();
        }
        for (int index = 0; index < hotSearchResult.getData().size(); index++) {
            HotSearchResult.HotSearchBrand one = new HotSearchResult.HotSearchBrand();
            one.setBrandId(hotSearchResult.getData().get(index).getBrandId());
            one.setBrandName(hotSearchResult.getData().get(index).getBrandName());
            hotSearchItems.add(one);
        }

        final TagAdapter<HotSearchResult.HotSearchBrand> mInfoAdapter = new TagAdapter<HotSearchResult.HotSearchBrand>(
                hotSearchItems) {
            @Override
            public View getView(FlowLayout parent, int position,
                                HotSearchResult.HotSearchBrand item) {
                TextView tv = (TextView) getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.item_flowlayout, hotTagLayout,
                                false);
                if (item != null) {
                    tv.setText(item.getBrandName());
                }
                return tv;
            }
        };
        hotTagLayout.setAdapter(mInfoAdapter);
    }

    /**
     * Shows or hides the four history views. Divider 2 sits between the history and hot sections
     * and appears only when both are visible. Example: enabling history while hot tags are visible
     * shows divider 2; while hot tags are gone, it stays hidden.
     */
    private void setHistoryVisible(boolean enable) {
        rootView.findViewById(R.id.brand_divide_1).setVisibility(enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.brand_search_history_label).setVisibility(
                enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.clear_brand_history).setVisibility(
                enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.flowlayout_brand_history).setVisibility(
                enable ? View.VISIBLE : View.GONE);

        if (rootView.findViewById(R.id.flowlayout_brand_search_hot).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.brand_divide_2).setVisibility(
                    enable ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.brand_divide_2).setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of setHistoryVisible for the hot section. It shows divider 2 only when the history
     * tag layout is also visible.
     */
    private void setHotTagsVisible(boolean enable) {
        rootView.findViewById(R.id.brand_divide_3).setVisibility(enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.brand_hot_search_label).setVisibility(
                enable ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.flowlayout_brand_search_hot).setVisibility(
                enable ? View.VISIBLE : View.GONE);

        if (rootView.findViewById(R.id.flowlayout_brand_history).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.brand_divide_2).setVisibility(
                    enable ? View.VISIBLE : View.GONE);
        } else {
            rootView.findViewById(R.id.brand_divide_2).setVisibility(View.GONE);
        }
    }

    /**
     * Setting the text fires the TextWatcher, which runs the search for this brand name.
     */
    private void fillSearchText(HotSearchResult.HotSearchBrand item) {
        if (null != item && null != searchInput) {
            searchInput.setText(item.getBrandName());
        }
    }

    /**
     * Adapter of the main list. The tabs swap its data between allBrands, newBrands and hotBrands.
     */
    private BrandAdapter brandAdapter;

    /**
     * Filled on HomeDataParseTask's worker thread and read later on the main thread when a tab is
     * picked.
     */
    private List<BrandInfo3> newBrands;
    private List<BrandInfo3> hotBrands;

    /**
     * 0 = All, 1 = New, 2 = Hot. Only tab 0 shows the letter index.
     */
    private int tabIndex;
    private WindowManager windowManager;

    /**
     * Replaces newBrands with BrandParser.parseBrandsFull output for the new_list array.
     */
    private void parseNewBrands(JSONArray data) {
        newBrands = new BrandParser().parseBrandsFull(data);
    }

    /**
     * Replaces hotBrands with BrandParser.parseBrandsShort output for the hot_list array.
     */
    private void parseHotBrands(JSONArray data) {
        hotBrands = new BrandParser().parseBrandsShort(data);
    }

    /**
     * Tab 0 shows the filtered, grouped list, title rows included.
     */
    private void showAllBrands() {
        brandAdapter.setData(allBrands);
    }

    private void showNewBrands() {
        brandAdapter.setData(newBrands);
    }

    private void showHotBrands() {
        brandAdapter.setData(hotBrands);
    }

    public YohoHorizontalListview horizontalBrandList;

    private ConvenientBanner bannerView;
    private TextView tabAll;
    private TextView tabNew;
    private TextView tabHot;
    private TextView customBrandTitle;

    private DisplayImageOptions bannerOptions;

    private YohoLetterListView letterList;
    private TextView letterHint;
    private HideLetterHintTask hideLetterHintTask;
    private ListView brandList;
    private View brandListHeader;
    private HeaderLoopViewPager bannerPager;
    private ViewGroup indicatorContainer;
    /**
     * updateBannerIndicator returns without doing anything while this is null.
     */
    private ImageView[] indicatorViews;
    /**
     * Items of the "focus" template. More than one item enables looping and auto-scroll.
     */
    private List<HomeTemplateData.TemplateItem> bannerItems;
    /**
     * Items of the "custom_brands" template. Both custom brand click handlers index this list by
     * position.
     */
    private List<HomeTemplateData.TemplateItem> customBrands;
    /**
     * In-memory history, reloaded from BrandHistoryCache in several places. History tag positions
     * index it.
     */
    private List<BrandInfo> historyBrands;

    private StatusSwitchLayout statusLayout;
    private LinearLayout contentLayout;

    private View bannerContainer;

    /**
     * Hides the letter hint. It is posted 500 ms after the latest letter touch.
     */
    private class HideLetterHintTask implements Runnable {
        @Override
        public void run() {
            letterHint.setVisibility(View.GONE);
        }
    }

    private Handler mainHandler;
    /**
     * Set only when HomeDataParseTask succeeds. Being non-null marks the main list as loaded: it
     * gates history writes and guides BrandListParseTask's status choice.
     */
    private List<BrandInfo> allBrands;

    private ImageTextAdapter horizontalAdapter;

    /**
     * Highlights the dot at an index already reduced modulo the item count. Example: with 3 items
     * and page 7, the caller passes 7 % 3 = 1, so dot 1 is selected and the others are normal.
     */
    private void updateBannerIndicator(int position) {
        if (null == bannerItems || bannerItems.size() <= position
                || null == indicatorViews) {
            return;
        }

        for (int index = 0; index < indicatorViews.length; index++) {
            ImageView image = indicatorViews[index];
            if (index == position) {
                image.setImageResource(R.drawable.indicator_dot_selected);
            } else {
                image.setImageResource(R.drawable.indicator_dot_normal);
            }
        }
    }


    /**
     * Flattens the letter-to-brands map into a single list: per group, a title row followed by its
     * brands. Keys are sorted, and the "0~9" group is moved to the end. The given list is cleared
     * and reused. Null data returns it unchanged, without touching indexLetters. Example: keys
     * {"B","0~9","A"} sort as "0~9","A","B" because '0' precedes 'A'. The output is A-title, A
     * brands, B-title, B brands, 0~9-title, digit brands, and indexLetters becomes [A, B, 0~9].
     */
    private List<BrandInfo> buildBrandList(BrandListData data,
                                           List<BrandInfo> brandItems) {
        if (null == data) {
            return brandItems;
        }
        if (null == brandItems) {
            brandItems = new ArrayList<BrandInfo>();
        } else {
            brandItems.clear();
        }
        if (null == indexLetters) {
            indexLetters = new ArrayList<String>();
        } else {
            indexLetters.clear();
        }
        Set<String> letters = data.brands.keySet();
        // TreeSet gives natural String order, in which digits come before uppercase, and uppercase
        // before lowercase.
        Set<String> letterSets = new TreeSet<String>(letters);
        Iterator<String> iter = letterSets.iterator();

        String digitKey = null;
        List<BrandInfo> digitValues = null;
        BrandInfo digitTitle = null;

        while (iter.hasNext()) {
            String letter = iter.next();
            List<BrandInfo> values = data.brands.get(letter);
            BrandInfo temCategoryItem = new BrandInfo();
            // An empty key gets the title "#"; any other key is its own title.
            if (letter == null || letter.length() == 0) {
                temCategoryItem.setTitle(true);
                temCategoryItem.setmBrandName("#");
            } else {
                temCategoryItem.setTitle(true);
                temCategoryItem.setmBrandName(letter);
            }
            // the "0~9" group is moved to the end of the list
            if (TextUtils.equals("0~9", letter)) {
                digitKey = letter;
                digitValues = values;
                digitTitle = temCategoryItem;
                continue;
            }
            // Groups other than "0~9" are appended in sorted order as they are reached.
            indexLetters.add(letter);
            brandItems.add(temCategoryItem);
            brandItems.addAll(values);
        }
        // digitKey is set only if the "0~9" group exists, so nothing is appended otherwise.
        if (!TextUtils.isEmpty(digitKey)) {
            indexLetters.add(digitKey);
            brandItems.add(digitTitle);
            brandItems.addAll(digitValues);
        }

        return brandItems;
    }

    /**
     * Fires two brand requests that can finish in either order. The channel-filtered one feeds
     * HomeDataParseTask, which supplies the displayed list, the new/hot tabs and the bridge. The
     * unfiltered one feeds BrandListParseTask, which supplies the search source. The null check on
     * allBrands in BrandListParseTask keeps the two from contradicting each other's status
     * display.
     */
    private void loadBrandData() {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        ApiResult result = ApiServiceFactory.getMessageApi()
                                .brandList(AppConfig.channelId4, "aFP_Brand");
                        return result;
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        // A finishing activity or an empty payload skips parsing, leaving the
                        // status layout as it was.
                        if (!activity.isFinishing() && null != result && !TextUtils.isEmpty(result.getmData())) {
                            // The raw response string is wrapped in a ResultInfo; the parse tasks
                            // read only its info.
                            ResultInfo responseData = new ResultInfo<>();
                            responseData.setInfo(result.getmData());
                            responseData.setSuccess(true);
                            responseData.setFailInfo(result.getMessage());
                            new HomeDataParseTask(responseData).execute();
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        // On failure the empty state offers a button that opens the "go.new"
                        // action.
                        statusLayout.showEmpty(true, true);
                        statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                            }
                        });
                    }

                    @Override
                    public void onResultExcepiton() {
                        // The error layout's click handler, set in bindListeners, retries the
                        // brand and banner loads.
                        statusLayout.showError();
                    }
                }).build().executeOnPool();
        // Same endpoint with an empty channel argument. Its failures are silent, so search simply
        // finds nothing: searchBrands returns null and the empty tip shows.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        ApiResult result = ApiServiceFactory.getMessageApi()
                                .brandList("", "aFP_Brand");
                        return result;
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        if (!activity.isFinishing() && null != result && !TextUtils.isEmpty(result.getmData())) {
                            ResultInfo responseData = new ResultInfo<>();
                            responseData.setInfo(result.getmData());
                            responseData.setSuccess(true);
                            responseData.setFailInfo(result.getMessage());
                            new BrandListParseTask(responseData).execute();
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                    }

                    @Override
                    public void onResultExcepiton() {
                    }
                }).build().executeOnPool();
    }

    /**
     * Parses the unfiltered brand list off the main thread into the search source. Any parse
     * exception gives false and shows the empty state unless the brand list is shown.
     */
    class BrandListParseTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Null at first, so buildBrandList allocates a fresh list.
         */
        private List<BrandInfo> brandItems;
        private ResultInfo<?> responseData;

        public BrandListParseTask(ResultInfo<?> responseData) {
            this.responseData = responseData;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                JSONObject jobj = new JSONObject(responseData.getInfo().toString());
                BrandListData br = new BrandListData(jobj.optJSONObject("all_list"));
                // Only the "all_list" object is used; a missing one gives optJSONObject null,
                // which is passed to BrandListData.
                brandItems = buildBrandList(br, brandItems);
                return true;
            } catch (Exception err) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onBrandListLoaded(result);
        }

        protected void onBrandListLoaded(Boolean result) {
            if (result) {
                // The search source is replaced only on a successful parse.
                searchableBrands = brandItems;
                // Content is shown only once the displayed list exists. Otherwise the status is
                // left for HomeDataParseTask to set.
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
            super.onPostExecute(result);
        }

    }

    /**
     * Parses the channel-filtered response off the main thread into the recommend list, the
     * grouped all_list, and the new and hot lists. It hands them to HomeDataBridge, then publishes
     * the grouped list as allBrands on the main thread. Any exception yields false and the empty
     * state.
     */
    class HomeDataParseTask extends AsyncTask<Void, Void, Boolean> {

        private List<Brand> recommendList;
        private List<BrandInfo> brandItemList;
        private ResultInfo<?> responseData;

        public HomeDataParseTask(ResultInfo<?> responseData) {
            this.responseData = responseData;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                JSONObject recommendobj = new JSONObject(responseData.getInfo().toString());
                // A missing "recommend" array yields an empty list instead of null.
                if (null != recommendobj.optJSONArray("recommend")) {
                    recommendList = Brand.extractFromJson(new JSONObject(responseData.getInfo().toString()).optJSONArray("recommend"));
                } else {
                    recommendList = new ArrayList<Brand>();
                }
                JSONObject alllistobj = new JSONObject(responseData.getInfo().toString());
                if (alllistobj != null) {
                    // Same grouping as the search source, stored in this task's own list.
                    BrandListData br = new BrandListData(alllistobj.optJSONObject("all_list"));
                    brandItemList = buildBrandList(br, brandItemList);

                    parseNewBrands(alllistobj.optJSONArray("new_list"));
                    parseHotBrands(alllistobj.optJSONArray("hot_list"));
                    // Called from doInBackground, so it runs on the worker thread.
                    HomeDataBridge.showBrandList(getActivity(), br, newBrands, hotBrands);
                }
                // Reached only when nothing above threw.
                return true;
            } catch (Exception err) {
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onResponseParsed(result);
        }

        protected void onResponseParsed(Boolean result) {
            if (result) {
                // allBrands is assigned on the main thread, after which history writes and
                // BrandListParseTask's content check take effect.
                allBrands = brandItemList;
                // showBrandList ignores an empty list, so the adapter then keeps its previous rows
                // while content is still shown.
                showBrandList(allBrands);
                statusLayout.showContent();
            } else {
                statusLayout.showEmpty(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Wires all click, touch and tag handlers. It needs the views from initViews and runs before
     * setupViews creates the adapters and handler these callbacks later use.
     */
    private void bindListeners() {
        // Retry reloads brands and banner, but not hot search.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBrandData();
                loadBannerData();
            }
        });
        letterList.setOnTouchingLetterChangedListener(new LetterTouchListener());
        historyTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position,
                                      FlowLayout parent) {
                // Without a network the tap only shows a toast and is consumed.
                if (!Utils.isNetworkConnected(getActivity()
                        .getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            R.string.tip_listview_select_reload, Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }
                // position indexes historyBrands, the same list refreshHistoryTags gave the tag
                // adapter.
                if (null == historyBrands.get(position)) {
                    return true;
                }

                // A HotSearchBrand is built so history taps go through the same fill/save/log
                // steps as hot taps. An empty type becomes "0".
                HotSearchResult.HotSearchBrand mItem = new HotSearchResult.HotSearchBrand();
                mItem.setBrandName(historyBrands.get(position).getmBrandName());
                mItem.setBrandId((int) historyBrands.get(position).getmBrandID());
                if (TextUtils.isEmpty(historyBrands.get(position).getmType())) {
                    mItem.setType("0");
                } else {
                    mItem.setType(historyBrands.get(position).getmType());
                }
                // Filling the text triggers the search. Saving moves the brand to the front and
                // rebuilds the tags.
                fillSearchText(mItem);
                saveSearchHistory(historyBrands.get(position).getmBrandName(), (int) historyBrands.get(position).getmBrandID(), historyBrands.get(position).getmShopId(), historyBrands.get(position).getmType());

                // POS_ID "1" marks history taps. FLR_INDEX is the 1-based tag position.
                EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C",
                        new Object[]{"KEYWORD", mItem.getBrandName(),
                                "POS_ID", "1", "FLR_INDEX", position + 1});
                return true;
            }
        });
        hotTagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position,
                                      FlowLayout parent) {
                if (!Utils.isNetworkConnected(getActivity()
                        .getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(),
                            R.string.tip_listview_select_reload, Toast.LENGTH_SHORT)
                            .show();
                    return true;
                }
                // The item from hotSearchItems is modified in place when its type is defaulted.
                HotSearchResult.HotSearchBrand mItem = hotSearchItems.get(position);
                if (TextUtils.isEmpty(hotSearchItems.get(position).getType())) {
                    mItem.setType("0");
                } else {
                    mItem.setType(hotSearchItems.get(position).getType());
                }
                fillSearchText(mItem);
                saveSearchHistory(mItem.getBrandName(), mItem.getBrandId(), mItem.getShop_id(), mItem.getType());

                // POS_ID "2" marks hot-search taps.
                EventTracker.reportEventWithParams(context, "YB_BRAND_KEYWORD_SEARCH_C",
                        new Object[]{"KEYWORD", mItem.getBrandName(),
                                "POS_ID", "2", "FLR_INDEX", position + 1});
                return true;
            }
        });
        // Asks for confirmation. Confirming clears the in-memory list and writes it empty, then
        // refreshHistoryTags hides the history section. With historyBrands null nothing is
        // written.
        clearHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.tips_dialog)
                        .setMessage(
                                getResources().getString(
                                        R.string.tips_clear_search_history))
                        .setPositiveButton(
                                R.string.confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (null != historyBrands) {
                                            historyBrands.clear();
                                            StorageUtil
                                                    .SerializeToFile(historyBrands,
                                                            BrandHistoryCache
                                                                    .getHistoryFile(false));
                                        }
                                        refreshHistoryTags();
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
            }
        });
        // Enters search mode. It posts the toggle event that cancel posts again on exit, swaps the
        // entry for the panel, hides the list and letter index, shows the suggestions with fresh
        // history, and raises the keyboard.
        searchEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEvent(activity, "YB_CATEGORY_BRAND_LIST_SC");
                EventTracker.reportEventWithParams(getContext(), "YB_SEARCH_CLICK", new Object[]{"SEARCH_POS", 2});
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchPanel.setVisibility(View.VISIBLE);
                searchEntry.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                brandList.setVisibility(View.GONE);
                letterList.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                refreshHistoryTags();
                // showSoftInput acts on a focused view, so the field is made focusable and focused
                // first.
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).showSoftInput(
                        searchInput, InputMethodManager.SHOW_IMPLICIT);
                searching = true;
            }
        });
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the TextWatcher's empty branch, which brings back the
                // suggestions.
                searchInput.setText("");
            }
        });
        // Leaves search mode, reversing the search entry handler. setText("") runs the watcher
        // first, which shows the suggestions and sets searching to true; the calls after it then
        // hide them and set searching to false, so the order matters.
        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
                searchInput.setText("");
                searchPanel.setVisibility(View.GONE);
                searchEntry.setVisibility(View.VISIBLE);
                if (tabIndex != 0) {
                    letterList.setVisibility(View.GONE);
                } else {
                    letterList.setVisibility(View.VISIBLE);
                }
                brandList.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
                searching = false;
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                searchInput.getWindowToken(), 0);
            }
        });
        // The pager reports page indices that can exceed the item count. The modulo maps them onto
        // dots; for example, with 4 items page 9 selects dot 1.
        bannerPager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the position here lets bannerScrollTask continue from the page the
                // user swiped to.
                if (null != bannerPagerAdapter.getItems()) {
                    bannerPosition = position;
                    updateBannerIndicator(position % bannerPagerAdapter.getItems().size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Pauses auto-scroll while a finger is down or moving and re-posts it 3000 ms after
        // release. Returning false lets the pager still handle the swipe. ACTION_CANCEL falls to
        // default and does not re-post.
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                switch (arg1.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bannerHandler.removeCallbacks(bannerScrollTask);
                        break;
                    case MotionEvent.ACTION_UP:
                        bannerHandler.postDelayed(bannerScrollTask, autoScrollDelay);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bannerHandler.removeCallbacks(bannerScrollTask);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // arg2 indexes customBrands. The event carries a 1-based position and the brand id, and
        // the tap opens the item's URL.
        horizontalBrandList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR",
                        new Object[]{"BR_NUM", arg2 + 1, "BR_ID", customBrands.get(arg2).getId(),
                                "GDER", 3});
                ActionIntentUtil.getInstance().openAction(getActivity(),
                        customBrands.get(arg2).getUrl());
            }
        });
        // Each tab acts only when it differs from the current one, so repeated taps neither re-log
        // nor reset the list.
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 0) {
                    tabIndex = 0;
                    updateTabs();
                }
            }
        });
        tabNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 1) {
                    tabIndex = 1;
                    updateTabs();
                }
            }
        });
        tabHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabIndex != 2) {
                    tabIndex = 2;
                    updateTabs();
                }
            }
        });
    }

    /**
     * Styling comes first; trackTabClick then logs and also swaps the adapter data.
     */
    private void updateTabs() {
        updateTabStyle(tabIndex);
        trackTabClick(tabIndex);
    }

    /**
     * Tab 0 shows the letter index and a 1 px divider; tabs 1 and 2 hide the index and remove
     * dividers. The selected tab's text uses the selected color. Any Throwable is swallowed.
     */
    private void updateTabStyle(int tabIdx) {
        try {
            switch (tabIdx) {
                case 0:
                    letterList.setVisibility(View.VISIBLE);
                    // The color resource is loaded as a drawable to serve as the divider.
                    brandList.setDivider(getResources().getDrawable(R.color.brand_list_split_color));
                    brandList.setDividerHeight(1);
                    tabAll.setTextColor(getResources().getColor(R.color.brand_tab_text_color_selected));
                    tabNew.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    tabHot.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    break;
                case 1:
                    letterList.setVisibility(View.GONE);
                    brandList.setDivider(null);
                    tabAll.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    tabNew.setTextColor(getResources().getColor(R.color.brand_tab_text_color_selected));
                    tabHot.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    break;
                case 2:
                    letterList.setVisibility(View.GONE);
                    brandList.setDivider(null);
                    tabAll.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    tabNew.setTextColor(getResources().getColor(R.color.brand_tab_text_color_normal));
                    tabHot.setTextColor(getResources().getColor(R.color.brand_tab_text_color_selected));
                    break;
            }
        } catch (Throwable err) {
        }
    }

    /**
     * Logs the tab with CAT_NUM = tab index + 1, then shows that tab's list. Any Throwable is
     * swallowed.
     */
    private void trackTabClick(int tabIdx) {
        try {
            switch (tabIdx) {
                case 0:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG",
                            new Object[]{"CAT_NUM", 1, "GDER", 3});
                    showAllBrands();
                    break;
                case 1:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG",
                            new Object[]{"CAT_NUM", 2, "GDER", 3});
                    showNewBrands();
                    break;
                case 2:
                    EventTracker.reportEventWithParams(activity, "YB_CATEGORY_BRAND_LIST_SG",
                            new Object[]{"CAT_NUM", 3, "GDER", 3});
                    showHotBrands();
                    break;
            }
        } catch (Throwable err) {
        }
    }

    @SuppressLint("DefaultLocale")
    private class LetterTouchListener implements
            YohoLetterListView.LetterTouchListener {

        /**
         * Shows the touched letter, jumps the list to its group, and reschedules hiding. Removing
         * the pending hide first keeps the hint up during a drag until 500 ms after the last
         * change.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public void onTouchingLetterChanged(String letter) {
            letterHint.setText(letter);
            letterHint.setVisibility(View.VISIBLE);
            // Searches allBrands, the list shown on tab 0, the only tab that shows the index.
            int position = findLetterPosition(allBrands, letter);
            // -1 means no match, so the list stays put.
            if (position != -1) {
                brandList.setSelection(position);
            }
            mainHandler.removeCallbacks(hideLetterHintTask);
            mainHandler.postDelayed(hideLetterHintTask, 500);
        }
    }

    /**
     * Returns a ListView position, which counts the header row, so index j maps to j + 1. The
     * first row whose name starts with the letter, compared case-insensitively, is normally the
     * group's title row. "#" and "0" return the list size, which is the last row because of the
     * header offset, where the "0~9" group lies. Example: [A-title, Apple, B-title, Bose] and "b"
     * gives j = 2, returned as 3. Null or empty input gives -1.
     */
    public int findLetterPosition(List<BrandInfo> brandItems,
                                  String letter) {
        if (brandItems != null && letter != null && letter.length() != 0) {
            if ("#".equals(letter)) {
                return brandItems.size();
            } else if ("0".equals(letter)) {
                return brandItems.size();
            }
            for (int j = 0; j < brandItems.size(); j++) {
                if (letter.equalsIgnoreCase(brandItems.get(j).getmBrandName().charAt(0) + "")) {
                    return j + 1;
                }
            }
        }
        return -1;
    }

    /**
     * The unfiltered grouped list from BrandListParseTask, title rows included; searchBrands skips
     * those rows.
     */
    private List<BrandInfo> searchableBrands;

    /**
     * Matches the lowercased keyword against the lowercased brand name, after full-width plus,
     * full-width minus and the multiplication sign are turned into ASCII, or against the name's
     * pinyin initials. Names that start with the keyword come first, then the other matches in
     * source order. Example: "ad" over [Adidas, Nomad, Road] gives [Adidas, Nomad, Road]; over
     * [Nomad, Adidas] it gives [Adidas, Nomad].
     */
    private List<BrandInfo> searchBrands(String keyword) {
        // rule 1: brand name contain search key
        // rule 2: the pinyin of brand name contain search key
        if (null == keyword || keyword.equals("")) {
            return null;
        }
        if (null == searchableBrands) {
            return null;
        }

        Logger.d("NewBrandActivity", "getBrandListByKeyWord001: " + keyword);
        // The keyword is lowercased once, so every comparison below is case-insensitive.
        keyword = keyword.toLowerCase();
        List<BrandInfo> searchResultContains = new ArrayList<BrandInfo>();

        List<BrandInfo> searchResult = new ArrayList<BrandInfo>();
        for (int index = 0; index < searchableBrands.size(); index++) {
            BrandInfo indexInfo = searchableBrands.get(index);
            if (null == indexInfo) {
                continue;
            }

            String brandName = indexInfo.getmBrandName();

            // Initials are taken from the name before symbol replacement.
            String brandPinyin = AppUtils.toPinyinInitials(brandName);
            if (brandName != null && brandName.contains("＋")) {
                brandName = brandName.replaceAll("＋", "+");

            }
            if (brandName != null && brandName.contains("－")) {
                brandName = brandName.replaceAll("－", "-");
            }
            if (brandName != null && brandName.contains("×")) {
                brandName = brandName.replaceAll("×", "x");
            }

            if ((null != brandName && brandName.toLowerCase().indexOf(keyword) >= 0)
                    || (null != brandPinyin && brandPinyin.toLowerCase().indexOf(
                    keyword) >= 0)) {
                Logger.d("NewBrandActivity", "getBrandListByKeyWord002: " + brandName + " == " + brandPinyin);

                // Letter title rows are dropped even when they match; for example, keyword "a"
                // matches the title "A".
                if (!indexInfo.isTitle()) {
                    searchResultContains.add(indexInfo);
                    // The prefix test uses the normalized name, so "Ａ＋" style names written with
                    // "＋" can match a keyword typed with "+".
                    if (brandName.toLowerCase().startsWith(keyword)) {
                        searchResult.add(indexInfo);
                    }
                }
            }
        }

        // Second pass: appends contained matches that were not prefix matches. The same
        // normalization is redone on the original name, so each brand lands in exactly one part of
        // the result.
        for (int index = 0; index < searchResultContains.size(); index++) {
            BrandInfo tmpInfo = searchResultContains.get(index);
            if (!tmpInfo.isTitle()
                    && !tmpInfo.getmBrandName().replaceAll("＋", "+").replaceAll("－", "-")
                    .replaceAll("×", "x").toLowerCase().startsWith(keyword)) {
                searchResult.add(tmpInfo);
            }
        }

        return searchResult;
    }

    /**
     * Null or empty data leaves the adapter unchanged.
     */
    private void showBrandList(List<BrandInfo> data) {
        if (null == data || data.size() == 0) {
            return;
        }
        brandAdapter.setData(data);
    }

    /**
     * Loads the banner templates. A success hides the banner and custom sections, then re-shows
     * those that have items: "focus" drives the banner, "custom_brands" drives the horizontal
     * list, and other templates at index 2 or 3 rename the New and Hot tabs. Failure, exception or
     * no network hides both sections.
     */
    private void loadBannerData() {
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object... params) {
                        // The content code comes from ContentCodeStore, with the literal as
                        // fallback when nothing is cached.
                        String publicCode = ContentCodeStore.getCachedString("BRANDBANNER_CONTENTCODE_LIFE", "f1aa914fd23cbcda71a87de6f5416c75");
                        ApiResult result = ApiServiceFactory.getMessageApi()
                                .brandBanner(publicCode, AppConfig.channelId4);
                        return result;
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        HomeTemplateData templateData = (HomeTemplateData) result;
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // Hiding first means a response that lacks a template removes the
                            // section a previous load showed.
                            bannerContainer.setVisibility(View.GONE);
                            customBrandsLayout.setVisibility(View.GONE);

                            if (null != templateData && null != templateData.getData() && templateData.getData().size() > 0) {
                                for (int index = 0; index < templateData.getData().size(); index++) {
                                    if ("focus".equals(templateData.getData().get(index).getTemplate_name())) {
                                        List<HomeTemplateData.TemplateItem> data = templateData.getData().get(index).getList();
                                        bannerItems = data;

                                        if (null != bannerItems && bannerItems.size() > 0) {
                                            bannerView.setPages(new CBViewHolderCreator<BrandBannerFactory>() {
                                                @Override
                                                public BrandBannerFactory createHolder() {
                                                    return new BrandBannerFactory(3);
                                                }
                                            }, bannerItems).setPageIndicator(new int[]{R.drawable.indicator_dot_normal, R.drawable.indicator_dot_selected}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                                            // More than one item starts turning and looping; a
                                            // single item stays static.
                                            if (bannerItems.size() > 1) {
                                                bannerView.startTurning(autoScrollDelay);
                                                bannerView.setCanLoop(true);
                                            } else {
                                                bannerView.setCanLoop(false);
                                            }
                                            bannerContainer.setVisibility(View.VISIBLE);
                                        }
                                    } else if ("custom_brands".equals(templateData.getData().get(index).getTemplate_name())) {
                                        List<HomeTemplateData.TemplateItem> data = templateData.getData().get(index).getList();
                                        customBrands = data;
                                        // The title is set even when the item list is empty,
                                        // although the section then stays hidden.
                                        customBrandTitle.setText(templateData.getData().get(index).getTitleAttr().getTitle());

                                        if (data != null && data.size() > 0) {
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                            customBrandList.setLayoutManager(layoutManager);
                                            customBrandAdapter = new BrandImageAdapter(getActivity(), data);
                                            customBrandAdapter.setOnItemClickListener(new BrandImageAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_LIST_BR",
                                                            new Object[]{"BR_NUM", position + 1, "BR_ID", customBrands.get(position).getId(),
                                                                    "GDER", 3});
                                                    ActionIntentUtil.getInstance().openAction(getActivity(), customBrands.get(position).getUrl());
                                                }
                                            });
                                            customBrandList.setAdapter(customBrandAdapter);
                                            customBrandsLayout.setVisibility(View.VISIBLE);
                                        }
                                    } else if (index == 2) {
                                        tabNew.setText(templateData.getData().get(index).getBannerDetailData().getText());
                                    } else if (index == 3) {
                                        tabHot.setText(templateData.getData().get(index).getBannerDetailData().getText());
                                    }
                                }
                            }

                            // Called whenever the activity is alive, even for a null or empty
                            // result.
                            HomeDataBridge.showBrandBanner(getActivity(), templateData);
                        }
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResultExcepiton() {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        bannerContainer.setVisibility(View.GONE);
                        customBrandsLayout.setVisibility(View.GONE);
                        // Sections are hidden before the base handler runs.
                        super.onInvalidNetWork();
                    }
                }).build().executeOnPool();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Touch handling and onDestroy
     * remove callbacks from it.
     */
    Handler bannerHandler = new Handler();

    // auto-scrolls the banner pager while it has more than one item
    Runnable bannerScrollTask = new Runnable() {
        @Override
        public void run() {
            // With one or no item the task stops and does not reschedule itself.
            if (null == bannerItems || bannerItems.size() <= 1) {
                return;
            }
            // The index keeps growing; onPageSelected reduces it modulo the item count for the
            // dots.
            bannerPosition++;
            bannerPager.setCurrentItem(bannerPosition, true);
            // Re-posts itself every 3000 ms. Touch down or move, and onDestroy, break the chain by
            // removing it.
            bannerHandler.postDelayed(this, autoScrollDelay);
        }
    };

}
