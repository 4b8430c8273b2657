/*
 * Builds a sale screen with a banner, up to four category tabs, a horizontal strip of sizes and a
 * pager holding one product list. On creation it fetches a banner and a size-category list in the
 * background. Parsing the size response fills four SizeSort slots and then opens a tab chosen from
 * sortType. A tab change or size click passes the slot's sort id and the chosen size id to
 * ShortInSizeTabFragment.loadData. The size-click listener and showTab share selectedTabIndex and
 * those slots. The host must be ShortInSizeActivity, because its channel and rightFragment fields
 * are read through unchecked casts.
 */
package com.prirator.yohobuy.sale.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoHorizontalListview;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BreakingSizeInfo;
import unnamed.CartUpdateEvent;
import de.greenrobot.event.EventBus;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FocusFloor;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import com.prirator.yohobuy.sale.adpter.SizeAdapter;
import unnamed.TabPagerAdapter2;

/**
 * Any other host activity makes the casts in initData, showTab and fetchSizeList throw
 * ClassCastException.
 */
public class ShortInSizeLeftFragment extends BaseFragment {

    private RadioGroup tabRadioGroup;

    private SlidingMenu slidingMenu;

    /**
     * These four views sit under the four radio buttons; the one for the selected tab is VISIBLE
     * and the others are GONE.
     */
    private View indicatorOne, indicatorTwo, indicatorThree, indicatorFour;

    /**
     * List position equals tab index, so showTab can look up a button's indicator by the button's
     * child index.
     */
    private List<View> indicatorViews;

    private YohoHorizontalListview sizeListView;

    private SizeAdapter sizeListAdapter;

    private int itemWidth, itemHeight;

    /**
     * Stays null until a size response parses; while null, tab and size clicks only change the
     * highlight and styling.
     */
    private BreakingSizeInfo breakingSizeData;

    /**
     * Each of the four slots keeps the last sort parsed under its name; every unmatched name goes
     * into otherSizeItem.
     */
    private BreakingSizeInfo.SizeSort upperSizeItem;

    private BreakingSizeInfo.SizeSort lowerSizeItem;

    private BreakingSizeInfo.SizeSort shoesSizeItem;

    private BreakingSizeInfo.SizeSort otherSizeItem;

    /**
     * Written by getTabIndexForId and handleSizeListResult; read by the size-click listener to
     * find the current sort.
     */
    private int selectedTabIndex;

    /**
     * Null unless the host activity has a non-empty channel; when non-empty it must be numeric,
     * because getSizeCodeForGender parses it.
     */
    private String genderCode;

    /**
     * A numeric string that getSortTypeIndex maps to the first tab opened after the size list
     * loads.
     */
    private String sortType;

    private TabPagerAdapter2 tabPagerAdapter;

    private ViewPager viewPager;

    /**
     * The pager's only page; every product load for a tab or size goes through this instance.
     */
    private ShortInSizeTabFragment sizeTabFragment;

    private YohoBuyActionBar actionBar;

    private YohoBanner bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, which sets the adapter and pager on the views found
        // there. initListeners runs last, once sizeTabFragment and the indicator list exist.
        rootView = inflater.inflate(R.layout.fragment_short_inzise_tab_left, container, false);

        initViews();

        initData();

        initListeners();

        return rootView;
    }

    private void initViews() {
        actionBar = (YohoBuyActionBar) rootView.findViewById(R.id.short_in_sale_actionbar);
        bannerView = (YohoBanner) rootView.findViewById(R.id.short_in_sale_size_banner_view);
        tabRadioGroup = (RadioGroup) rootView.findViewById(R.id.short_in_size_tab_radiogroup);
        indicatorOne = rootView.findViewById(R.id.rb1_indicator);
        indicatorTwo = rootView.findViewById(R.id.rb2_indicator);
        indicatorThree = rootView.findViewById(R.id.rb3_indicator);
        indicatorFour = rootView.findViewById(R.id.rb4_indicator);
        sizeListView = (YohoHorizontalListview) rootView.findViewById(R.id.short_in_size_list_view);
        viewPager = (ViewPager) rootView.findViewById(R.id.tabpager_pvp);
        // Keeps up to two pages on each side of the current one alive instead of destroying them.
        viewPager.setOffscreenPageLimit(2);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // getActivity() is checked before the cast; the cast itself throws if the host is another
        // activity.
        if (getActivity() != null && !TextUtils.isEmpty(((ShortInSizeActivity) getActivity()).channel)) {
            genderCode = ((ShortInSizeActivity) getActivity()).channel;
        }

        // Paired with unregister in onDestroyView, so each created view has one registration.
        EventBus.getDefault().register(this);
        indicatorViews = new ArrayList<View>();
        indicatorViews.add(indicatorOne);
        indicatorViews.add(indicatorTwo);
        indicatorViews.add(indicatorThree);
        indicatorViews.add(indicatorFour);

        sizeListAdapter = new SizeAdapter(getActivity());
        sizeListView.setAdapter(sizeListAdapter);

        // Must come before loadSizeList, because parsing the response calls sizeTabFragment.
        setupViewPager();

        // Example: SCREEN_W 1080 gives 360, and 360 * 1.333 = 479.88 is truncated to 479.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
        itemHeight = (int) (itemWidth * 1.333);

        loadBanner();

        loadSizeList();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {

            @Override
            public void onMoreClick() {
                if (slidingMenu != null) {
                    slidingMenu.toggle();
                }
            }
        });
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // getTabIndexForId also stores the index in selectedTabIndex, which later size
                // clicks use.
                int tabIndex = getTabIndexForId(checkedId);
                showTab(tabIndex);
            }
        });
        sizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sizeListAdapter.setSelectedPosition(position);
                sizeListAdapter.notifyDataSetChanged();
                // Size clicks before the size data has loaded only move the highlight and start no
                // request, and so do clicks on a tab whose sort the response lacked.
                if (breakingSizeData != null && getBreakingSize(selectedTabIndex) != null) {
                    sizeTabFragment.setChannel(getBreakingSize(selectedTabIndex).getSort_name());
                    sizeTabFragment.setAgeLevel(sizeListAdapter.getSizeList().get(position).getSize_name());
                    sizeTabFragment.loadData(getBreakingSize(selectedTabIndex).getSort_id(), sizeListAdapter.getSizeList().get(position).getSize_id());
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Re-runs exposure tracking on every scroll step, so newly visible items are
                // counted while paging.
                ExposureManager.exposeView();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    private void setupViewPager() {
        sizeTabFragment = new ShortInSizeTabFragment();

        // Uses the activity's fragment manager, so getActivity() must be non-null when this runs
        // during onCreateView.
        tabPagerAdapter = new TabPagerAdapter2(getActivity().getSupportFragmentManager(), context);
        tabPagerAdapter.addFragment(sizeTabFragment, getString(R.string.short_in_size), "1");

        viewPager.setAdapter(tabPagerAdapter);
    }

    private int getTabIndexForId(int resId) {
        // An id outside the four tabs leaves the index at 0, the first tab.
        selectedTabIndex = 0;
        switch (resId) {
            case R.id.short_in_size_tab_one:
                selectedTabIndex = 0;
                break;
            case R.id.short_in_size_tab_two:
                selectedTabIndex = 1;
                break;
            case R.id.short_in_size_tab_three:
                selectedTabIndex = 2;
                break;
            case R.id.short_in_size_tab_four:
                selectedTabIndex = 3;
                break;
        }
        return selectedTabIndex;
    }

    private int getSortTypeIndex() {
        int sortIndex = 0;
        if (!TextUtils.isEmpty(sortType)) {
            // sortType must be a decimal integer, or parseInt throws NumberFormatException.
            // Example: "3" gives tab 1, "6" gives tab 2, any other number gives 0, and null or
            // empty also gives 0.
            switch (Integer.parseInt(sortType)) {
                case 3:
                    sortIndex = 1;
                    break;
                case 6:
                    sortIndex = 2;
                    break;
                default:
                    sortIndex = 0;
            }
        }

        return sortIndex;
    }

    private void showTab(int tabIndex) {
        // Returns when the fragment is detached, because getResources() below needs an attached
        // fragment.
        if (!isAdded()) return;
        // Reset before the list is swapped, so the highlight never points past the end of a
        // shorter list.
        sizeListAdapter.setSelectedPosition(0);
        if (breakingSizeData != null && getBreakingSize(tabIndex) != null) {
            sizeListAdapter.setSizeList(getBreakingSize(tabIndex).getSub());
        }

        if (breakingSizeData != null && getBreakingSize(tabIndex) != null) {
            sizeTabFragment.clearFilters();   //切换tab时，需要清除筛选参数

            // With a usable first size, the first size is loaded to match the highlight at
            // position 0. Otherwise (empty list, null entry or null size id) the whole sort loads
            // with an empty size.
            if (sizeListAdapter != null && sizeListAdapter.getSizeList() != null && sizeListAdapter.getSizeList().size() > 0 &&
                    sizeListAdapter.getSizeList().get(0) != null && sizeListAdapter.getSizeList().get(0).getSize_id() != null) {
                sizeTabFragment.setChannel(getBreakingSize(tabIndex).getSort_name());
                sizeTabFragment.setAgeLevel(sizeListAdapter.getSizeList().get(0).getSize_name());
                sizeTabFragment.loadData(getBreakingSize(tabIndex).getSort_id(), sizeListAdapter.getSizeList().get(0).getSize_id());
            } else {
                sizeTabFragment.setChannel(getBreakingSize(tabIndex).getSort_name());
                sizeTabFragment.setAgeLevel("");
                sizeTabFragment.loadData(getBreakingSize(tabIndex).getSort_id(), "");
            }


            // The right-hand filter panel is reset and then saved, so its stored state matches the
            // cleared filters in the product list.
            if (getActivity() != null && ((ShortInSizeActivity) getActivity()).rightFragment != null) {
                ((ShortInSizeActivity) getActivity()).rightFragment.resetFilters();
                ((ShortInSizeActivity) getActivity()).rightFragment.saveFilters();
            }
        }
        // Assumes every child of the group is a RadioButton and there are at most four, the size
        // of indicatorViews.
        for (int index = 0; index < tabRadioGroup.getChildCount(); index++) {
            RadioButton rb = (RadioButton) tabRadioGroup.getChildAt(index);
            if (index == tabIndex) {
                rb.setTextColor(getResources().getColor(R.color.c_222020));
                indicatorViews.get(index).setVisibility(View.VISIBLE);
            } else {
                rb.setTextColor(getResources().getColor(R.color.c_979797));
                indicatorViews.get(index).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any index outside 0 to 3 falls back to upperSizeItem. The result is null for a sort the
     * response did not include.
     */
    private BreakingSizeInfo.SizeSort getBreakingSize(int tabIndex) {
        BreakingSizeInfo.SizeSort sizeSort;
        switch (tabIndex) {
            case 0:
                sizeSort = upperSizeItem;
                break;
            case 1:
                sizeSort = lowerSizeItem;
                break;
            case 2:
                sizeSort = shoesSizeItem;
                break;
            case 3:
                sizeSort = otherSizeItem;
                break;
            default:
                sizeSort = upperSizeItem;
                break;
        }

        return sizeSort;
    }

    /**
     * 加载活动banner数据
     */
    private void loadBanner() {
        new HttpStateTask.Builder(getActivity()).setListener(bannerCallback).build().executeOnPool();
    }

    /**
     * 加载尺码数据
     */
    private void loadSizeList() {
        new HttpStateTask.Builder(getActivity()).setListener(sizeListCallback).build().executeOnPool();
    }

    private void parseBreakingSizeData(ApiResult dataResult) {
        // A null or empty response returns at once and keeps the data and slots from any earlier
        // parse.
        if (dataResult == null || TextUtils.isEmpty(dataResult.getmData())) return;
        ResultInfo<BreakingSizeInfo> apiResult = new ResultInfo<>();

        if (!TextUtils.isEmpty(dataResult.getmData())) {
            try {
                JSONArray sizeJsonArray = new JSONArray(dataResult.getmData());
                breakingSizeData = new BreakingSizeInfo(sizeJsonArray);

                List<BreakingSizeInfo.SizeSort> breakingSize = breakingSizeData.getBreaking_size();
                if (breakingSize != null && breakingSize.size() > 0) {
                    for (BreakingSizeInfo.SizeSort sizeSort : breakingSize) {
                        String sortName = sizeSort.getSort_name();
                        // Names are compared exactly. A repeated name overwrites the slot, so the
                        // last one in the array wins.
                        if ("\u4e0a\u88c5".equals(sortName)) {
                            upperSizeItem = sizeSort;

                            sizeTabFragment.setChannel("");
                            sizeTabFragment.setAgeLevel("");
                            // Starts an unfiltered load as soon as the first slot's sort appears.
                            // showTab then loads again with a sort id and size.
                            sizeTabFragment.loadData(null, null);
                        } else if ("\u4e0b\u88c5".equals(sortName)) {
                            lowerSizeItem = sizeSort;
                        } else if ("\u978b\u5b50".equals(sortName)) {
                            shoesSizeItem = sizeSort;
                        } else {
                            otherSizeItem = sizeSort;
                        }
                    }
                }
            } catch (JSONException e) {
                // On a parse error the earlier breakingSizeData and slots stay as they were.
                // showTab still runs afterwards with them.
                Logger.print("ShortInSizeLeftFragment", "parseBreakingSizeData \u51fa\u9519!");
            }
        }
        // This ResultInfo is filled here but never returned.
        apiResult.setInfo(breakingSizeData);
        apiResult.setSuccess(true);
        apiResult.setFailInfo(dataResult.getMessage());
    }


    private AbstractTaskCallback<ApiResult> bannerCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchBanners(params);
        }

        @Override
        public void onResultFail(ApiResult f) {
            handleBannerFailure(f);
        }

        @Override
        public void onResultSuccess(ApiResult t) {
            handleBannerResult(t);
        }

        @Override
        public void onResultExcepiton() {
            showToast("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
        }

        public ApiResult fetchBanners(Object... params) {
            // With no gender code the code follows the app's current category. Otherwise it
            // follows the numeric gender code, which is also sent as the second argument.
            String sizeCode = TextUtils.isEmpty(genderCode) ? getCurrentSizeCode() : getSizeCodeForGender();
            String genderInfo = TextUtils.isEmpty(genderCode) ? "" : genderCode;
            ApiResult focusFloor = ApiServiceFactory.getRecommendApi().fetchResource(sizeCode, genderInfo, "aFP_ShortSizeProList");
            return focusFloor;
        }

        public void handleBannerResult(ApiResult h) {
            // The banner response is expected to be a CartUpdateEvent carrying floors; a null
            // result is ignored.
            CartUpdateEvent result = (CartUpdateEvent) h;
            if (result != null) {
                List<FloorBase> list = result.getList();
                if (list != null) {
                    for (FloorBase floor : list) {
                        // Only floors with template "focus" are shown. With several, each is
                        // passed to showBanner and the last one shown stays.
                        if ("focus".equals(floor.getTemplate_name())) {
                            FocusFloor focusFloor = (FocusFloor) floor;
                            showBanner(focusFloor);
                        }
                    }
                }
            }
        }

        public void handleBannerFailure(ApiResult f) {
            showToast("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
        }
    };

    private AbstractTaskCallback<ApiResult> sizeListCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchSizeList(params);
        }

        @Override
        public void onResultFail(ApiResult apiResult) {
            handleSizeListFailure(apiResult);
        }

        @Override
        public void onResultSuccess(ApiResult apiResult) {
            handleSizeListResult(apiResult);
        }

        @Override
        public void onResultExcepiton() {
            showToast("\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38!");
        }

        @Override
        public void onInvalidNetWork() {
            // The toast needs an attached fragment. showError is called in either case, so the
            // product page still leaves its loading state.
            if (isAdded()) {
                showToastRes(R.string.invalid_network_message);
            }
            sizeTabFragment.showError();
        }

        public ApiResult fetchSizeList(Object... params) {
            String channelInfo = "";
            // The raw activity channel is sent, or an empty string when it is missing, without the
            // gender-to-code mapping used for the banner.
            if (getActivity() != null && !TextUtils.isEmpty(((ShortInSizeActivity) getActivity()).channel)) {
                channelInfo = ((ShortInSizeActivity) getActivity()).channel;
            }
            ApiResult sizeList = ApiServiceFactory.getRecommendApi().fetchBreakingSizes(channelInfo, "aFP_ShortSizeProList");
            return sizeList;
        }

        public void handleSizeListResult(ApiResult result) {
            // A response that arrives after the host has gone or is finishing is dropped without
            // touching the views.
            if (hostActivity == null || hostActivity.isFinishing()) return;

            parseBreakingSizeData(result);
            // sortType can only pick tabs 0 to 2. showTab restyles the buttons but does not check
            // one, so the radio group's checked state is not changed.
            selectedTabIndex = getSortTypeIndex();
            showTab(selectedTabIndex);
        }

        public void handleSizeListFailure(ApiResult result) {
            showToast("\u670d\u52a1\u5668\u6570\u636e\u5f02\u5e38!");
        }
    };

    private void showBanner(FocusFloor floor) {
        int width = YohoBuyApplicationLike.SCREEN_W;
        // The banner keeps a 640:200 ratio. Example: SCREEN_W 1080 gives 1080 * 200 / 640 = 337,
        // with integer division dropping the .5.
        int height = YohoBuyApplicationLike.SCREEN_W * 200 / 640;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(lp);
        bannerView.setBannerSize(width, height);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setBanners(BannerType.home, floor.getList());
    }

    /**
     * 获取当前视图尺码
     */
    private String getCurrentSizeCode() {
        String sizeCode;
        // Each category reads its own cached key and falls back to a fixed default code. Any
        // category other than the first three uses the last key.
        if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_GIRL", "d163fcd6d2868b17f63fda0e034bb393");
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_KID", "46ac23814c5241d521c990c3c10eefea");
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_LIFE_STYLE", "7478a0fa5e8dbf3414dd4e83f1a376f7");
        } else {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_BOY", "46c103030409b85f4abde76bec63fa85");
        }

        return sizeCode;
    }

    /**
     * 根据genderCode获取尺码
     */
    private String getSizeCodeForGender() {
        String sizeCode;
        // genderCode must be numeric here, or Integer.parseInt throws NumberFormatException.
        // Values matching none of the three tab constants use the last key.
        if (Integer.parseInt(genderCode) == AppConfig.tabWoman) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_GIRL", "d163fcd6d2868b17f63fda0e034bb393");
        } else if (Integer.parseInt(genderCode) == AppConfig.tabKid) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_KID", "46ac23814c5241d521c990c3c10eefea");
        } else if (Integer.parseInt(genderCode) == AppConfig.tabLifeStyle) {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_LIFE_STYLE", "7478a0fa5e8dbf3414dd4e83f1a376f7");
        } else {
            sizeCode = ContentCodeStore.getCachedString("SALE_SHORT_IN_SIZE_CODE_BOY", "46c103030409b85f4abde76bec63fa85");
        }

        return sizeCode;
    }

    /**
     * EventBus calls this on the main thread for every posted HashMap. Only the banner key
     * matters, and the banner reloads only while it is GONE, so a banner already shown is not
     * fetched again.
     */
    public void onEventMainThread(HashMap<String, String> event) {
        if (event.containsKey("SHORT_IN_SIZE_TOP_BANNER")) {
            if (bannerView.getVisibility() == View.GONE) {
                loadBanner();
            }
        }
    }

    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Read only when a size response arrives, so it must be set before that to choose the first
     * tab.
     */
    @Override
    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public void onDestroyView() {
        // A new onCreateView registers again, so unregistering here keeps each view to one
        // registration.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null-checked because onDestroy can run without onCreateView ever having set the action
        // bar.
        if (actionBar != null) {
            actionBar.unregisterBus();
        }
    }
}
