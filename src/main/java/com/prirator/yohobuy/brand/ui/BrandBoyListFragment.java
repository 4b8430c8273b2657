/*
 * Fragment that shows a brand directory with a letter index, "new" and "hot" tabs, a focus banner,
 * a custom-brand strip and a keyword search panel with recent and hot search tags. onCreateView
 * builds the view once, then initData fires four background requests: two brand-list requests
 * whose JSON is parsed by AsyncTasks into mBrands (the displayed list) and mSearchData (the search
 * source), one page-template request for banner and strip, and one hot-search request. Typing
 * filters mSearchData into mShowBrands. Clicks on results or tags move the brand to the front of a
 * history of at most ten entries, serialized through BrandHistoryCache. mCurrentTab picks which
 * list feeds the shared mBrandAdapter, and the letter bar jumps within mBrands.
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
import android.view.View.OnClickListener;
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
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.R;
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
import unnamed.BrandBannerFactory;
import unnamed.BannerPagerAdapter;
import unnamed.Brand;
import unnamed.BrandAdapter;
import unnamed.BrandHistoryCache;
import unnamed.BrandImageAdapter;
import unnamed.BrandParser;
import unnamed.BrandInfo3;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HomeTemplateData;
import unnamed.HotSearchResult;
import unnamed.HttpStateTask;
import unnamed.ImageTextAdapter;
import cn.cyretix.util.Logger;

public class BrandBoyListFragment extends BaseFragment {
    public static String bannerKey = "banner";
    public static String recommendKey = "recommend";
    public static String brandKey = "brand";
    private BannerPagerAdapter mBannerAdapter;

    /**
     * Hosts mLetterHintView as its own floating window; set once in findViews and used again in
     * onDestroy to remove the hint.
     */
    private WindowManager mWm;

    private YohoLetterListView mLetterListView;
    private TextView mLetterHintView;
    private ListView mBrandListView;

    /**
     * Hides the letter hint; posted on mHandler 500 ms after the last letter change.
     */
    private HideHintRunnable mHideRunnable;
    private Handler mHandler;
    private BrandAdapter mBrandAdapter;
    /**
     * A second adapter instance backs the search result list, so mBrandAdapter keeps the directory
     * data while a search is shown.
     */
    private BrandAdapter mSearchAdapter;

    /**
     * Indexed list from the request without a channel id, set by BrandIndexParseTask; searchBrands
     * reads only this list, so typed searches show the empty message until that task succeeds.
     */
    private List<BrandInfo> mSearchData;

    /**
     * Section keys in display order, rebuilt by every buildIndexedBrands call; both parse tasks
     * call it, so it holds the keys of whichever parse ran last.
     */
    private List<String> mIndexLetters = null;
    /**
     * Indexed list (title rows plus brands) from RecommendParseTask; it drives the letter tab and
     * letter jumps, and history is written to disk only once it is set.
     */
    private List<BrandInfo> mBrands = null;
    private View mSearchEntry = null;
    private View mSearchView = null;
    private EditText mInputBox = null;
    private ImageView mDeleteSearchBtn = null;
    private TextView mSearchEmptyView = null;
    private Button mCancelBtn = null;
    private ListView mListViewSearch = null;
    /**
     * Current search results; positions reported by the search adapter are looked up in this list.
     */
    private List<BrandInfo> mShowBrands = null;

    private String channel;

    private TagFlowLayout history_tag_flowlayout;
    private TagFlowLayout hot_tag_flowlayout;
    /**
     * History list, reloaded from BrandHistoryCache by refreshHistory and onBrandItemClick;
     * history tag positions index into it.
     */
    private List<BrandInfo> recentBrands;
    private View searchHotTips;
    private View clearHistory;
    private HotSearchResult hot;
    /**
     * Copies of the hot-search entries; hot tag click positions index into this list.
     */
    private List<HotSearchResult.HotSearchBrand> mhots;
    private HeaderLoopViewPager banner_viewpager;
    private ViewGroup view_pager_lay;
    private ImageView[] ivArray;
    /**
     * Pages of the "focus" template; two or more items turn on auto-turning.
     */
    private List<HomeTemplateData.TemplateItem> mFocusItems;
    /**
     * Items of the "custom_brands" template; click positions from the strip and from style_group
     * index into this list.
     */
    private List<HomeTemplateData.TemplateItem> mCustomBrands;
    private StatusSwitchLayout mStatusLayout;
    private DisplayImageOptions mOptions;
    private YohoHorizontalListview style_group;
    private ImageTextAdapter lgvAlphadapter;
    private View ll_banner;
    private LinearLayout ll_recommend_brand;
    private LinearLayout ll_custom_brands;
    private LinearLayout ll_content;
    private RecyclerView brand_horizontal_recycler;
    private BrandImageAdapter mBrandImageAdapter;
    private ConvenientBanner convenientBanner;
    private TextView mTvLetterTitle;
    private TextView mTvNewTitle;
    private TextView mTvHotTitle;
    private TextView mCustomBrandsTitle;
    /**
     * Selected tab: 0 is the letter directory, 1 new brands, 2 hot brands.
     */
    private int mCurrentTab = 0;
    /**
     * Filled from "new_list" and "hot_list" in the same response that produces mBrands.
     */
    private List<BrandInfo3> mNewBrands;
    private List<BrandInfo3> mHotBrands;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // fragmentView is kept across view recreation, so inflation, view lookup, listeners and
        // the first data load run once per fragment instance.
        if (fragmentView == null) {
            viewInflater = inflater;
            fragmentView = inflater.inflate(R.layout.brand_list_fragment, container, false);
            findViews();
            setListeners();
            initData();

        }

        // A reused view may still be attached to its previous container, and a View can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) fragmentView.getParent();
        if (null != parent) {
            parent.removeView(fragmentView);
        }
        // Registered on every onCreateView and unregistered in onDestroyView, keeping the calls
        // paired.
        EventBus.getDefault().register(this);
        return fragmentView;

    }

    /**
     * A gender change leaves search mode: the input is cleared, the list comes back with the letter
     * bar on the letter tab, and the keyboard is hidden.
     */
    public void onEventMainThread(String event) {
        // The toggle is posted only when the search panel is open, matching the toggle posted when
        // search was opened.
        if ("action_gender_change".equals(event)) {
            if (mSearchView.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post("show_or_hide_brand_tab");
            }
            // Clearing the input runs mSearchWatcher, which shows the history panel and hides the
            // list; the calls after it restore the directory.
            mInputBox.setText("");
            mSearchView.setVisibility(View.GONE);
            mSearchEntry.setVisibility(View.VISIBLE);
            // The letter bar belongs only to the letter tab.
            mLetterListView.setVisibility(mCurrentTab == 0 ? View.VISIBLE : View.GONE);
            mBrandListView.setVisibility(View.VISIBLE);
            searchHotTips.setVisibility(View.GONE);
            isSearch = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInputBox.getWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Auto-turning needs at least two pages; onPause stops it, so it restarts here.
        if (mFocusItems != null && mFocusItems.size() > 1) {
            convenientBanner.startTurning(bannerIntervalMs);
        }
    }

    /**
     * Moves a brand, matched by name, to the front of the history, or inserts a new entry at the
     * front, so at most ten remain. Example: with ten saved brands and a new name, index 9 is
     * removed and the new entry becomes index 0, leaving ten.
     */
    private void saveRecentBrand(String brandName, int brandId, String shopId, String type) {
        // The history is loaded lazily; a null cache result becomes an empty list.
        if (recentBrands == null) {
            recentBrands = BrandHistoryCache.getHistory(false);
        }
        if (recentBrands == null) {
            recentBrands = new ArrayList<>();
        }
        boolean isExitBrand = false;
        for (int i = 0; i < recentBrands.size(); i++) {
            BrandInfo brandInfo = recentBrands.get(i);
            // Only the first entry with the same name moves; the loop stops at once because the
            // list was just changed.
            if (brandInfo != null && brandInfo.getmBrandName().equals(brandName)) {
                recentBrands.remove(recentBrands.get(i));
                recentBrands.add(0, brandInfo);
                isExitBrand = true;
                break;
            }
        }
        if (!isExitBrand) {
            // Index 9 is the oldest entry, since new ones always enter at index 0.
            if (recentBrands.size() >= 10) {
                recentBrands.remove(9);

            }
            BrandInfo brandInfo = new BrandInfo();
            brandInfo.setmBrandName(brandName);
            brandInfo.setmBrandID(brandId);
            brandInfo.setmType(type);
            brandInfo.setmShopId(shopId);
            recentBrands.add(0, brandInfo);
        }

        // The list goes to disk only after the displayed brand list has loaded; otherwise
        // refreshHistory below reloads the cached file, so the screen shows the stored history
        // rather than this in-memory change.
        if (mBrands != null) {
            StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getHistoryPath(false));
        }

        refreshHistory();
    }

    /**
     * Reloads history from the cache and rebuilds the tag adapter; returns early while detached,
     * because tag views are inflated from the activity.
     */
    private void refreshHistory() {
        if (attachedActivity == null || attachedActivity.isFinishing() || getActivity() == null) {
            return;
        }

        recentBrands = BrandHistoryCache.getHistory(false);
        // A missing or empty history hides the whole history block.
        if (recentBrands != null && recentBrands.size() > 0) {
            setHistoryVisible(true);
            history_tag_flowlayout.setAdapter(new TagAdapter<BrandInfo>(recentBrands) {
                @Override
                public View getView(FlowLayout parent, int position, BrandInfo o) {
                    // Each tag is a TextView inflated for the flow layout without attaching; a
                    // null entry gives a tag with no text.
                    TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.tv,
                            history_tag_flowlayout, false);
                    if (o != null) {
                        tv.setText(o.getmBrandName());

                    }
                    return tv;
                }
            });

        } else {
            setHistoryVisible(false);
        }

    }

    @Override
    public void onPause() {
        // Pausing stops the timer and the banner's auto-turn; onResume restarts only the banner,
        // and only when it has two or more pages.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onPause();
        // 将广告停止
        convenientBanner.stopTurning();
    }

    private void findViews() {
        mLetterListView = (YohoLetterListView) fragmentView.findViewById(R.id.lv_brand_letter);
        // Inflated without a parent because it is added to the window manager as its own window,
        // not into the fragment layout.
        mLetterHintView = (TextView) viewInflater.inflate(R.layout.dialog_character_show, null);
        mLetterHintView.setVisibility(View.INVISIBLE);
        // Header row of the brand list; the search entry, banner, custom brands, style group and
        // tab titles live inside it, so they are looked up there.
        mHeaderView = viewInflater.inflate(R.layout.sort_friend_header_layout_boy, null);
        mStatusLayout = (StatusSwitchLayout) fragmentView.findViewById(R.id.status_layout);
        ll_content = (LinearLayout) fragmentView.findViewById(R.id.ll_content);
        // StatusSwitchLayout swaps ll_content with its loading, empty and error states.
        mStatusLayout.setContentView(ll_content);
        mBrandListView = (ListView) fragmentView.findViewById(R.id.lv_brand_list);
        mSearchEntry = mHeaderView.findViewById(R.id.ll_letter);
        // The header takes ListView position 0 and shifts every adapter row by one, which
        // getLetterPosition accounts for.
        mBrandListView.addHeaderView(mHeaderView);
        mSearchView = fragmentView.findViewById(R.id.search_cur);
        ll_recommend_brand = (LinearLayout) mHeaderView.findViewById(R.id.ll_recommend_brand);
        ll_custom_brands = (LinearLayout) mHeaderView.findViewById(R.id.ll_custom_brands);
        brand_horizontal_recycler = (RecyclerView) mHeaderView.findViewById(R.id.brand_horizontal_recycler);
        convenientBanner = (ConvenientBanner) mHeaderView.findViewById(R.id.convenientBanner);
        mDeleteSearchBtn = (ImageView) fragmentView.findViewById(R.id.iv_delete_search_txt);
        mCancelBtn = (Button) fragmentView.findViewById(R.id.btn_cancel);

        mInputBox = (EditText) fragmentView.findViewById(R.id.et_search_input);
        mListViewSearch = (ListView) this.fragmentView.findViewById(R.id.search_list);
        mSearchEmptyView = (TextView) this.fragmentView.findViewById(R.id.empty_data);

        searchHotTips = fragmentView.findViewById(R.id.ll_history);
        history_tag_flowlayout = (TagFlowLayout) fragmentView.findViewById(R.id.history_tag_flowlayout);
        hot_tag_flowlayout = (TagFlowLayout) fragmentView.findViewById(R.id.hot_tag_flowlayout);
        clearHistory = fragmentView.findViewById(R.id.clear_history);
        banner_viewpager = (HeaderLoopViewPager) mHeaderView.findViewById(R.id.banner_viewpager);
        style_group = (YohoHorizontalListview) mHeaderView.findViewById(R.id.style_group);
        view_pager_lay = (ViewGroup) mHeaderView.findViewById(R.id.view_pager_lay);

        mTvLetterTitle = (TextView) mHeaderView.findViewById(R.id.tv_letter_title);
        mTvNewTitle = (TextView) mHeaderView.findViewById(R.id.tv_new_title);
        mTvHotTitle = (TextView) mHeaderView.findViewById(R.id.tv_hot_title);
        mCustomBrandsTitle = (TextView) mHeaderView.findViewById(R.id.tv_custom_brands_title);

        ll_banner = mHeaderView.findViewById(R.id.ll_banner);

        // Not-focusable and not-touchable flags let touches and key input pass to the fragment
        // under the floating hint; the translucent format allows a see-through background.
        WindowManager.LayoutParams hintParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // The window manager lookup and the hint window setup are guarded because getActivity()
        // can be null. Any failure is swallowed.
        if (mWm == null) {
            try {
                mWm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                mWm.addView(mLetterHintView, hintParams);
                getActivity().isFinishing();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
        try {
            WindowManager wm = mWm;
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The hint window is added once per fragment, in findViews, so it is removed here; any
        // exception from the removal is ignored.
        if (mWm != null) {
            try {
                mWm.removeView(mLetterHintView);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Reacts to each edit of mInputBox. An empty or blank keyword shows the history and hot panel
     * and sets isSearch; any other keyword hides the directory and shows the filtered results or
     * the empty message.
     */
    private TextWatcher mSearchWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // The keyword is read from the box with null guards and trimmed, so input of only
            // spaces counts as empty; "  ad " searches for "ad".
            String keyword = null;
            if (mInputBox.getText() != null) {
                keyword = mInputBox.getText().toString();
            }

            if (keyword != null) {
                keyword = keyword.trim();
            }
            Logger.i("wq", "keyword: " + keyword);

            if (keyword == null || keyword.equals("")) {

                mBrandListView.setVisibility(View.GONE);
                mLetterListView.setVisibility(View.GONE);
                mListViewSearch.setVisibility(View.GONE);
                mSearchEmptyView.setVisibility(View.GONE);
                searchHotTips.setVisibility(View.VISIBLE);
                // History is reloaded whenever the box empties, so entries saved by recent clicks
                // appear.
                refreshHistory();
                mDeleteSearchBtn.setVisibility(View.INVISIBLE);
                isSearch = true;
            } else {
                mBrandListView.setVisibility(View.GONE);
                mLetterListView.setVisibility(View.GONE);
                searchHotTips.setVisibility(View.GONE);
                mDeleteSearchBtn.setVisibility(View.VISIBLE);
                isSearch = false;
                // searchBrands returns null while mSearchData is not loaded, and that is handled
                // like no match.
                mShowBrands = searchBrands(keyword);
                if (mShowBrands == null || mShowBrands.size() == 0) {

                    // 无搜索结果提示
                    mSearchEmptyView.setVisibility(View.VISIBLE);
                    mListViewSearch.setVisibility(View.GONE);

                } else {
                    mSearchEmptyView.setVisibility(View.GONE);
                    mListViewSearch.setVisibility(View.VISIBLE);
                    // mShowBrands is the list handed to the adapter; onBrandItemClick looks
                    // clicked positions up in it.
                    mSearchAdapter.setData(mShowBrands);
                }
            }
        }

        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Shows or hides the recent-history block. The divider between history and hot sections shows
     * only when both are visible: hiding history hides the line, and showing history shows it only
     * if the hot tags are visible.
     */
    private void setHistoryVisible(boolean visible) {
        fragmentView.findViewById(R.id.ll_recently_hot).setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentView.findViewById(R.id.ll_recently_hot_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentView.findViewById(R.id.clear_history).setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentView.findViewById(R.id.history_tag_flowlayout).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (fragmentView.findViewById(R.id.hot_tag_flowlayout).getVisibility() == View.VISIBLE) {
            fragmentView.findViewById(R.id.layout_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            fragmentView.findViewById(R.id.layout_line).setVisibility(View.GONE);
        }
    }

    /**
     * Same as setHistoryVisible for the hot-search block, with the divider checked against the
     * history tags.
     */
    private void setHotVisible(boolean visible) {
        fragmentView.findViewById(R.id.ll_hot).setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentView.findViewById(R.id.ll_hot_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
        fragmentView.findViewById(R.id.hot_tag_flowlayout).setVisibility(visible ? View.VISIBLE : View.GONE);
        if (fragmentView.findViewById(R.id.history_tag_flowlayout).getVisibility() == View.VISIBLE) {
            fragmentView.findViewById(R.id.layout_line).setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            fragmentView.findViewById(R.id.layout_line).setVisibility(View.GONE);
        }
    }

    /**
     * Setting the text runs mSearchWatcher, so filling a tag name also runs the search for it.
     */
    private void fillSearchText(HotSearchResult.HotSearchBrand brand) {
        if (brand == null || mInputBox == null) {
            return;
        }
        mInputBox.setText(brand.getBrandName());
    }

    /**
     * Runs once from onCreateView after findViews and setListeners, since it uses the found views.
     * The watcher and both adapters are attached before any request starts, so the asynchronous
     * callbacks find them in place.
     */
    public void initData() {
        mInputBox.addTextChangedListener(mSearchWatcher);
        mOptions = YohoImageLoader.getInstance().getImageOptions(R.drawable.banner_loading_bg, R.drawable.banner_loading_bg);
        mHandler = new Handler();
        mHideRunnable = new HideHintRunnable();

        mBrandAdapter = new BrandAdapter(attachedActivity, null);
        mSearchAdapter = new BrandAdapter(getActivity(), null);
        // The search adapter's click callback passes the clicked position to onBrandItemClick.
        mSearchAdapter.setCallback(true, new BrandAdapter.OnBrandClickListener() {
            @Override
            public void onBrandSelected(int position) {
                onBrandItemClick(position);
            }
        });

        channel = AppConfig.getGenderFilter();

        mBrandListView.setAdapter(mBrandAdapter);
        mListViewSearch.setAdapter(mSearchAdapter);

        // Loading stays on screen until a parse task shows content or a failure path shows the
        // empty or error state.
        mStatusLayout.showLoading();

        if (lgvAlphadapter == null) {
            lgvAlphadapter = new ImageTextAdapter(getActivity());
        }
        style_group.setAdapter(lgvAlphadapter);


        // The two brand lists, the banner page and the hot search load independently; their
        // callbacks can arrive in any order.
        loadBrandLists();
        loadBannerData();

        loadHotSearch();


    }

    /**
     * Opens the clicked search result and records it in history; the analytics event marks search
     * results with POS_ID 0.
     */
    private void onBrandItemClick(int position) {
        BrandInfo details = mShowBrands.get(position);
        // wa 搜索结果页PAGE：0，pos_id：0
        EventTracker.reportEventWithParams(attachedContext, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{"KEYWORD", details
                .getmBrandName(), "POS_ID", "0", "FLR_INDEX", "0"});

        // 进入品牌详情
        if (details != null) {
            String brand_name = details.getmBrandName();
            String brand_id = String.valueOf(details.getmBrandID());
            String type = details.getmType();
            String shopId = details.getmShopId();
            String shop_template_type = details.getShop_template_type();

            // Type "3" replaces the numeric id with the global brand id string before navigation.
            if ("3".equals(type)) {
                brand_id = details.getmGlobalBrandId();
            }
            int is_red_shop = details.getIs_red_shop();

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("type", type);
            params.put("shop_id", shopId);
            params.put("brand_id", brand_id);
            params.put("name", brand_name);
            params.put("shop_template_type", shop_template_type);
            params.put("is_red_shop", is_red_shop);
            Utils.navigateByParams(attachedContext, params);
        }

        // History is re-read from the cache and updated: an equal entry, as BrandInfo.equals
        // decides, moves to the front; otherwise a full list of ten drops index 9 first. Example:
        // ten entries without the brand become nine, then ten with the brand first.
        recentBrands = BrandHistoryCache.getHistory(false);
        boolean b = false;
        if (recentBrands != null && recentBrands.contains(mShowBrands.get(position))) {
            b = true;
        }
        if (recentBrands == null || recentBrands.size() < 10) {
            if (recentBrands == null) {
                recentBrands = new ArrayList<>();
            }

        } else {
            if (!b) {
                recentBrands.remove(9);
            }

        }
        if (b) {
            recentBrands.remove(mShowBrands.get(position));
        }

        recentBrands.add(0, mShowBrands.get(position));

        // As in saveRecentBrand, the write waits until mBrands has loaded.
        if (mBrands != null) {
            StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getHistoryPath(false));
        }
    }

    /**
     * Fetches hot search keywords in a background task; data fills the hot tags, while empty data,
     * failure or an exception hide the hot block.
     */
    public void loadHotSearch() {
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestHotSearch(params);
            }

            @Override
            public void onResultSuccess(Object t) {
                applyHotSearch((ApiResult) t);
            }

            @Override
            public void onResultFail(Object t) {
                onHotSearchFail((ApiResult) t);
            }

            @Override
            public void onResultExcepiton() {
                // 将热门品牌入口隐藏掉
                setHotVisible(false);
            }

            /**
             * 调用接口获取数据
             */
            public ApiResult requestHotSearch(Object... params) {
                return ApiServiceFactory.getMessageApi().requestHotSearch("aFP_HotSearch");
            }

            /**
             * 更新热门搜索UI并展示
             */
            public void applyHotSearch(ApiResult result) {
                // The result is cast to HotSearchResult; an empty data list counts as no hot
                // search.
                hot = (HotSearchResult) result;
                if (hot == null || hot.getData() == null || hot.getData().size() <= 0) {
                    setHotVisible(false);
                } else {
                    // Tags are built before the block is made visible, so it appears with its
                    // tags.
                    showHotSearchTags();
                    setHotVisible(true);
                }
            }

            public void onHotSearchFail(ApiResult result) {
                // 将热门品牌入口隐藏掉
                setHotVisible(false);
            }

        }).build().execute();
    }

    /**
     * 展示热搜关键字
     */
    private void showHotSearchTags() {
        // Skips while the fragment is detached, since tags are inflated from the activity, or when
        // no data has arrived.
        if (attachedActivity == null || attachedActivity.isFinishing() || getActivity() == null || hot == null || hot.getData() == null) {
            return;
        }

        // mhots is reused and refilled, so hot tag click positions match the tags now shown.
        if (mhots == null) {
            mhots = new ArrayList<>();
        } else {
            mhots.clear();
        }

        for (int j = 0; j < hot.getData().size(); j++) {
            // Entries are copied with id and name only; type and shop id stay at their defaults,
            // and the click handler sets type "0" when the type is empty.
            HotSearchResult.HotSearchBrand m = new HotSearchResult.HotSearchBrand();
            m.setBrandId(hot.getData().get(j).getBrandId());
            m.setBrandName(hot.getData().get(j).getBrandName());
            mhots.add(m);
        }
        hot_tag_flowlayout.setAdapter(new TagAdapter<HotSearchResult.HotSearchBrand>(mhots) {
            @Override
            public View getView(FlowLayout parent, int position, HotSearchResult.HotSearchBrand o) {
                TextView tv = (TextView) getActivity().getLayoutInflater().inflate(R.layout.tv,
                        hot_tag_flowlayout, false);
                if (o != null) {
                    tv.setText(o.getBrandName());

                }
                return tv;
            }
        });

    }

    private void setListeners() {

        // Tapping the failure view retries both brand lists and the banner page, not the hot
        // search.
        mStatusLayout.getFailureLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBrandLists();
                loadBannerData();
            }
        });

        mLetterListView.setOnTouchingLetterChangedListener(new LetterChangeListener());
        // 历史浏览点击事件
        history_tag_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Without a network the tap only shows a toast. Otherwise the name fills the
                // search box, which runs a search; the brand moves to the front of history and the
                // click is reported with POS_ID 1 and a one-based FLR_INDEX.
                if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if (recentBrands.get(position) != null) {
                    HotSearchResult.HotSearchBrand e = new HotSearchResult.HotSearchBrand();
                    e.setBrandName(recentBrands.get(position).getmBrandName());
                    e.setBrandId((int) recentBrands.get(position).getmBrandID());

                    if (TextUtils.isEmpty(recentBrands.get(position).getmType())) {
                        e.setType("0");
                    } else {
                        e.setType(recentBrands.get(position).getmType());

                    }
                    fillSearchText(e);
                    // The name is taken before saveRecentBrand, which reorders and reloads
                    // recentBrands, so afterwards position may point to another brand.
                    String clickedName = recentBrands.get(position).getmBrandName();
                    saveRecentBrand(recentBrands.get(position).getmBrandName(), (int) recentBrands.get(position).getmBrandID(), recentBrands.get(position).getmShopId(), recentBrands.get(position).getmType());
                    EventTracker.reportEventWithParams(attachedContext, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{"KEYWORD", clickedName, "POS_ID", "1", "FLR_INDEX", position + 1});// 用户点击第i个text;

                }
                return true;
            }
        });
        // 热门搜索点击事件
        hot_tag_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same flow for hot tags, with POS_ID 2. e is the stored mhots entry, so setting
                // its type changes that entry.
                if (!Utils.isNetworkConnected(getActivity().getApplicationContext())) {
                    Toast.makeText(getActivity().getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                } else {
                    HotSearchResult.HotSearchBrand e = mhots.get(position);

                    if (TextUtils.isEmpty(mhots.get(position).getType())) {
                        e.setType("0");
                    } else {
                        e.setType(mhots.get(position).getType());

                    }

                    fillSearchText(e);
                    saveRecentBrand(e.getBrandName(), e.getBrandId(), e.getShop_id(), e.getType());
                    EventTracker.reportEventWithParams(attachedContext, "YB_BRAND_KEYWORD_SEARCH_C", new Object[]{"KEYWORD", e.getBrandName(), "POS_ID", "2", "FLR_INDEX", position + 1});
                }
                return true;
            }
        });
        clearHistory.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After confirmation the in-memory history is emptied and the empty list written
                // to disk; refreshHistory then reads the empty cache and hides the history block.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.batch_delete)
                        .setMessage(getResources().getString(R.string.delete_tips))
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (recentBrands != null) {
                                            recentBrands.clear();
                                            StorageUtil.SerializeToFile(recentBrands, BrandHistoryCache.getHistoryPath(false));

                                        }
                                        refreshHistory();
                                    }
                                }).setNegativeButton(R.string.cancel, null).show();
            }
        });

        mSearchEntry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening search posts the tab toggle event, hides the directory and letter bar,
                // shows the history panel, focuses the input with the keyboard and sets isSearch.
                EventTracker.reportEvent(attachedActivity, "YB_CATEGORY_BRAND_LIST_SC");
                //统计
                EventTracker.reportEventWithParams(getContext(), "YB_SEARCH_CLICK",
                        new Object[]{"SEARCH_POS", 2});

                EventBus.getDefault().post("show_or_hide_brand_tab");
                mSearchView.setVisibility(View.VISIBLE);
                mSearchEntry.setVisibility(View.GONE);
                mLetterListView.setVisibility(View.GONE);
                mBrandListView.setVisibility(View.GONE);
                mLetterListView.setVisibility(View.GONE);
                searchHotTips.setVisibility(View.VISIBLE);
                refreshHistory();
                mInputBox.setFocusable(true);
                mInputBox.setFocusableInTouchMode(true);
                mInputBox.requestFocus();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                // Flag value 1 is InputMethodManager.SHOW_IMPLICIT.
                imm.showSoftInput(mInputBox, 1);
                isSearch = true;
            }
        });

        mDeleteSearchBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clearing the text lets mSearchWatcher switch back to the history panel.
                mInputBox.setText("");
            }
        });

        mCancelBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Order matters: setText("") first runs the watcher, which shows the history
                // panel, and the calls after it hide the panel again and bring back the directory.
                EventBus.getDefault().post("show_or_hide_brand_tab");
                mInputBox.setText("");
                mSearchView.setVisibility(View.GONE);
                mSearchEntry.setVisibility(View.VISIBLE);
                if (mCurrentTab != 0) {
                    mLetterListView.setVisibility(View.GONE);
                } else {
                    mLetterListView.setVisibility(View.VISIBLE);
                }
                mBrandListView.setVisibility(View.VISIBLE);
                searchHotTips.setVisibility(View.GONE);
                isSearch = false;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mInputBox.getWindowToken(), 0);
            }
        });
        // Keeps the dot indicator in step with the looping pager, whose positions keep growing:
        // the dot is the position modulo the item count. Example: with 3 items, page 7 lights dot
        // 1.
        banner_viewpager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mBannerAdapter.getItems() == null) {
                    return;
                }
                // mPosition is synced so bannerRunnable continues from the page the user reached.
                mPosition = position;
                updateBannerIndicator(position % mBannerAdapter.getItems().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        banner_viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing or dragging removes the pending auto-advance; lifting reposts it after
                // a full interval. Returning false leaves the touch to the pager.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        bannerHandler.removeCallbacks(bannerRunnable);
                        break;
                    case MotionEvent.ACTION_UP:
                        bannerHandler.postDelayed(bannerRunnable, bannerIntervalMs);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        bannerHandler.removeCallbacks(bannerRunnable);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });
        style_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes into mCustomBrands, and that item's URL is opened
                // as an action.
                EventTracker.reportEventWithParams(attachedContext, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{"BR_NUM", position + 1, "BR_ID", mCustomBrands.get(position).getId(), "GDER", 1});
                ActionIntentUtil.getInstance().openAction(getActivity(), mCustomBrands.get(position).getUrl());
            }
        });
        mTvLetterTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switches only when it is not already selected, so repeated taps neither
                // report nor reload.
                if (mCurrentTab != 0) {
                    mCurrentTab = 0;
                    refreshTabs();
                }
            }
        });
        mTvNewTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != 1) {
                    mCurrentTab = 1;
                    refreshTabs();
                }
            }
        });
        mTvHotTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentTab != 2) {
                    mCurrentTab = 2;
                    refreshTabs();
                }
            }
        });

    }

    private void refreshTabs() {
        // Style first, then data, both for mCurrentTab.
        updateTabStyle(mCurrentTab);
        loadTabContent(mCurrentTab);
    }

    /**
     * Only the letter tab shows the letter bar and the list dividers; the other two tabs hide the
     * bar and drop the dividers. The selected title gets black_54 and the others
     * app_background_gray. Errors are ignored so the content switch still runs.
     */
    private void updateTabStyle(int tabId) {
        switch (tabId) {
            case 0:
                try {
                    mLetterListView.setVisibility(View.VISIBLE);
                    mBrandListView.setDivider(getResources().getDrawable(R.color.simple_divider));
                    mBrandListView.setDividerHeight(1);
                    mTvLetterTitle.setTextColor(getResources().getColor(R.color.black_54));
                    mTvNewTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                    mTvHotTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                } catch (Throwable ignored) {
                }
                break;
            case 1:
                try {
                    mLetterListView.setVisibility(View.GONE);
                    mBrandListView.setDivider(null);
                    mTvLetterTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                    mTvNewTitle.setTextColor(getResources().getColor(R.color.black_54));
                    mTvHotTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                } catch (Throwable ignored) {
                }
                break;
            case 2:
                try {
                    mLetterListView.setVisibility(View.GONE);
                    mBrandListView.setDivider(null);
                    mTvLetterTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                    mTvNewTitle.setTextColor(getResources().getColor(R.color.app_background_gray));
                    mTvHotTitle.setTextColor(getResources().getColor(R.color.black_54));
                } catch (Throwable ignored) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reports the tab as CAT_NUM 1 to 3 and hands the matching list to the shared mBrandAdapter;
     * errors are ignored.
     */
    private void loadTabContent(int tabId) {
        switch (tabId) {
            case 0:
                try {
                    EventTracker.reportEventWithParams(attachedActivity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 1, "GDER", 1});
                    applyAllBrands();
                } catch (Throwable ignored) {
                }
                break;
            case 1:
                try {
                    EventTracker.reportEventWithParams(attachedActivity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 2, "GDER", 1});
                    applyNewBrands();
                } catch (Throwable ignored) {
                }
                break;
            case 2:
                try {
                    EventTracker.reportEventWithParams(attachedActivity, "YB_CATEGORY_BRAND_LIST_SG", new Object[]{"CAT_NUM", 3, "GDER", 1});
                    applyHotBrands();
                } catch (Throwable ignored) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Flattens the grouped brands into one list with a title row before each group, keys in
     * natural String order, and the "0~9" group moved to the end; mIndexLetters gets the keys in
     * that order. Example: keys B, 0~9, A sort to 0~9, A, B and give A title, A brands, B title, B
     * brands, 0~9 title, its brands; the letters become A, B, 0~9.
     */
    private List<BrandInfo> buildIndexedBrands(BrandListData brandData, List<BrandInfo> list) {
        // With no data the given list is returned untouched, which may be null.
        if (brandData != null) {
            // The given list is cleared and reused, so its previous contents are replaced.
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }

            if (mIndexLetters == null) {
                mIndexLetters = new ArrayList<>();
            } else {
                mIndexLetters.clear();
            }

            Set<String> keys = brandData.brands.keySet();
            TreeSet<String> sortedKeys = new TreeSet<>(keys);
            String key200 = null;
            List<BrandInfo> isNumberArray200 = null;
            BrandInfo title200 = null;
            for (String key : sortedKeys) {
                List<BrandInfo> items = brandData.brands.get(key);
                BrandInfo itemTitle = new BrandInfo();
                // An empty key gets the title "#", while the empty key itself still goes into
                // mIndexLetters.
                if (key != null && key.length() != 0) {
                    itemTitle.setTitle(true);
                    itemTitle.setmBrandName(key);


                } else {
                    itemTitle.setTitle(true);
                    itemTitle.setmBrandName("#");

                }

                // 数字分组放到最后
                if (TextUtils.equals("0~9", key)) {
                    // The digits group is held back and appended after the loop.
                    key200 = key;
                    isNumberArray200 = items;
                    title200 = itemTitle;
                } else {
                    mIndexLetters.add(key);
                    list.add(itemTitle);
                    list.addAll(items);
                }


            }
            // Added only when a "0~9" key was seen.
            if (!TextUtils.isEmpty(key200)) {
                mIndexLetters.add(key200);
                list.add(title200);
                list.addAll(isNumberArray200);
            }

        }
        return list;
    }

    /**
     * Parses the response of the request without a channel id into mSearchData. It shows content
     * only when mBrands is already loaded, and shows the empty state only when this parse failed
     * and mBrands is still missing.
     */
    class BrandIndexParseTask extends AsyncTask<Void, Void, Boolean> {

        private List<BrandInfo> mData;
        private ResultInfo<?> mEntity;

        public BrandIndexParseTask(ResultInfo<?> entity) {
            this.mEntity = entity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return parseAllBrands(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onAllBrandsParsed(result);
        }

        protected Boolean parseAllBrands(Void... params) {
            try {
                // Any exception while parsing, such as malformed JSON, makes the task report
                // false.
                JSONObject json = new JSONObject(this.mEntity.getInfo().toString());
                if (json != null) {
                    BrandListData brandData = new BrandListData(json.optJSONObject("all_list"));
                    mData = buildIndexedBrands(brandData, mData);
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        protected void onAllBrandsParsed(Boolean result) {
            if (result) {
                // Assigned in onPostExecute, on the UI thread, after the list is fully built.
                mSearchData = mData;

                if (mBrands != null) {
                    mStatusLayout.showContent();
                }
            } else if (mBrands == null) {
                mStatusLayout.showEmpty(true, true);
                mStatusLayout.setNoDataButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new
                                HashMap<String, String>(), false);
                    }
                });
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Parses the response of the channel request: the recommend array, the indexed all_list for
     * mBrands, and new_list and hot_list for the other tabs. Success shows the list and content;
     * failure shows the empty state, whose button opens the "go.new" action.
     */
    class RecommendParseTask extends AsyncTask<Void, Void, Boolean> {

        private List<Brand> recommendData;
        private List<BrandInfo> mData;

        private ResultInfo<?> mEntity;

        public RecommendParseTask(ResultInfo<?> entity) {
            this.mEntity = entity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return parseRecommendAndBrands(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRecommendParsed(result);
        }

        protected Boolean parseRecommendAndBrands(Void... params) {
            try {
                // A missing recommend array gives an empty list rather than null.
                if (new JSONObject(this.mEntity.getInfo().toString()).optJSONArray(RECOMMEND_KEY) != null) {
                    recommendData = Brand
                            .extractFromJson(
                                    new JSONObject(this.mEntity.getInfo().toString()).optJSONArray(RECOMMEND_KEY));
                } else {
                    recommendData = new ArrayList<>();
                }
                JSONObject json = new JSONObject(this.mEntity.getInfo().toString());
                if (json != null) {
                    BrandListData brandData = new BrandListData(
                            json.optJSONObject("all_list"));
                    mData = buildIndexedBrands(brandData, mData);
                    // These fill the fragment fields mNewBrands and mHotBrands from the worker
                    // thread; they are read later when the tabs switch.
                    parseNewBrands(json.optJSONArray("new_list"));
                    parseHotBrands(json.optJSONArray("hot_list"));
                    HomeDataBridge.showBrandList(getActivity(), brandData, mNewBrands, mHotBrands);
                }
            } catch (Exception e) {
                return false;
            }

            return true;
        }

        protected void onRecommendParsed(Boolean result) {
            if (result) {
                // From here on history writes and letter jumps use mBrands.
                mBrands = mData;
                showBrandList(mBrands);
                mStatusLayout.showContent();
            } else {
                mStatusLayout.showEmpty(true, true);
                mStatusLayout.setNoDataButtonListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new
                                HashMap<String, String>(), false);
                    }
                });
            }

            super.onPostExecute(result);
        }
    }

    /**
     * New brands go through the full parser, hot brands through the short one.
     */
    private void parseNewBrands(JSONArray newBrandLists) {
        mNewBrands = new BrandParser().parseBrandsFull(newBrandLists);
    }

    private void parseHotBrands(JSONArray hotBrandLists) {
        mHotBrands = new BrandParser().parseBrandsShort(hotBrandLists);
    }

    private void applyAllBrands() {
        mBrandAdapter.setData(mBrands);
    }

    private void applyNewBrands() {
        mBrandAdapter.setData(mNewBrands);
    }

    private void applyHotBrands() {
        mBrandAdapter.setData(mHotBrands);
    }

    /**
     * A null or empty list leaves the adapter's data as it was.
     */
    private void showBrandList(List<BrandInfo> brands) {
        if (brands != null && brands.size() != 0) {
            mBrandAdapter.setData(brands);
        }
    }

    /**
     * Maps an index letter to a ListView position that counts the header. "#" and "0" jump to
     * brandList.size(), the last row, since the header sits at position 0. Other letters match the
     * first entry whose name starts with them, ignoring case, and return its index plus one: with
     * title A at index 0 and B at index 4, "b" gives 5. Returns -1 for null or empty input or no
     * match.
     */
    public int getLetterPosition(List<BrandInfo> brandList, String character) {
        if (brandList == null || character == null || character.length() == 0) {
            return -1;
        }
        if ("#".equals(character)) {
            return brandList.size();
        }
        if ("0".equals(character)) {
            return brandList.size();
        }

        for (int i = 0; i < brandList.size(); i++) {
            if (character.equalsIgnoreCase("" + brandList.get(i).getmBrandName().charAt(0))) {
                return i + 1;
            }

        }

        return -1;
    }

    /**
     * Case-insensitive substring match on the brand name or its pinyin initials, skipping title
     * rows. Names starting with the keyword come first, other matches after, each group in list
     * order. Example: "ad" over Adidas, Bad Boy, Adam gives Adidas, Adam, Bad Boy. Returns null
     * when the keyword is empty or mSearchData is not loaded.
     */
    private List<BrandInfo> searchBrands(String keyword) {
        List<BrandInfo> result = null;
        if (keyword != null && !keyword.equals("") && mSearchData != null) {
            Logger.d("NewBrandActivity", "getBrandListByKeyWord001: " + keyword);

            String keyInput = keyword.toLowerCase();
            ArrayList<BrandInfo> matched = new ArrayList<BrandInfo>();
            result = new ArrayList<BrandInfo>();

            for (int i = 0; i < mSearchData.size(); ++i) {
                BrandInfo brand = mSearchData.get(i);
                if (brand == null) continue;

                String brandName = brand.getmBrandName();
                // Pinyin initials come from the unchanged name, before the symbol replacements
                // below.
                String brandPinyin = AppUtils.toPinyinInitials(brandName);


                // Full-width plus, full-width minus and the multiplication sign are mapped to "+",
                // "-" and "x" so typed ASCII matches.
                if (brandName != null && brandName.contains("＋"))
                    brandName = brandName.replaceAll("＋", "+");

                if (brandName != null && brandName.contains("－"))
                    brandName = brandName.replaceAll("－", "-");

                if (brandName != null && brandName.contains("×"))
                    brandName = brandName.replaceAll("×", "x");

                if ((brandName != null && brandName.toLowerCase().indexOf(keyInput) >= 0)
                        || (brandPinyin != null && brandPinyin.toLowerCase().indexOf(keyInput) >= 0)
                        ) {
                    Logger.d("NewBrandActivity", "getBrandListByKeyWord002: " + brandName + " == " + brandPinyin);
                    // Title rows can match too, since their name is the section key, so they are
                    // left out here.
                    if (!brand.isTitle()) {
                        // 前缀匹配的排在前面
                        if (brandName.toLowerCase().startsWith(keyInput)) {
                            result.add(brand);
                        } else {
                            matched.add(brand);
                        }
                    }
                }
            }

            // Appends the non-prefix matches after the prefix matches; the checks skip entries
            // that belong to the first group.
            for (int j = 0; j < matched.size(); ++j) {
                BrandInfo matchedBrand = matched.get(j);
                if ((matchedBrand == null) || (matchedBrand.isTitle()) || (matchedBrand.getmBrandName().toLowerCase().startsWith(keyInput)))
                    continue;
                result.add(matchedBrand);
            }
        }

        return result;
    }

    /**
     * 加载品牌列表
     */
    private void loadBrandLists() {
        // Sends two brand-list requests: one with channelId1, which feeds RecommendParseTask and
        // the displayed list, and one with an empty channel id, which feeds BrandIndexParseTask
        // and search. Only the first one switches to the error or empty state when it fails.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestBrandBannerTask(params);
                    }

                    @Override
                    public void onResultSuccess(Object t) {
                        applyBannerResult((ApiResult) t);
                    }

                    @Override
                    public void onResultFail(Object t) {
                        onBannerFail((ApiResult) t);
                    }

                    @Override
                    public void onResultExcepiton() {
                        mStatusLayout.showError();
                    }

                    /**
                     * 调用接口获取数据
                     */
                    public ApiResult requestBrandBannerTask(Object... params) {
                        return ApiServiceFactory.getMessageApi()
                                .requestBrandList(AppConfig.channelId1, "aFP_Brand");
                    }

                    /**
                     * 解析品牌列表数据
                     */
                    public void applyBannerResult(ApiResult result) {
                        // Ignores results that arrive after the activity finishes or carry no
                        // data; the raw JSON string is wrapped in a ResultInfo for the parse task.
                        if (attachedActivity.isFinishing() || result == null || TextUtils.isEmpty(result.getmData())) {
                            return;
                        }
                        ResultInfo<String> ceshi = new ResultInfo<String>();
                        ceshi.setInfo(result.getmData());
                        ceshi.setSuccess(true);
                        ceshi.setFailInfo(result.getMessage());


                        new RecommendParseTask(ceshi)
                                .execute();
                    }

                    public void onBannerFail(ApiResult result) {
                        mStatusLayout.showEmpty(true, true);
                        mStatusLayout.setNoDataButtonListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                            }
                        });

                    }

                })
                .build()
                .execute();

        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestBrandListTask(params);
                    }

                    @Override
                    public void onResultSuccess(Object t) {
                        applyListResult((ApiResult) t);
                    }

                    @Override
                    public void onResultFail(Object t) {
                        onListFail((ApiResult) t);
                    }

                    @Override
                    public void onResultExcepiton() {

                    }

                    /**
                     * 调用接口获取数据
                     */
                    public ApiResult requestBrandListTask(Object... params) {
                        return ApiServiceFactory.getMessageApi()
                                .requestBrandList("", "aFP_Brand");
                    }

                    /**
                     * 解析品牌列表数据
                     */
                    public void applyListResult(ApiResult result) {
                        // Same handling as the first request, but the data goes to
                        // BrandIndexParseTask.
                        if (attachedActivity.isFinishing() || result == null || TextUtils.isEmpty(result.getmData())) {
                            return;
                        }
                        ResultInfo<String> ceshi = new ResultInfo<String>();
                        ceshi.setInfo(result.getmData());
                        ceshi.setSuccess(true);
                        ceshi.setFailInfo(result.getMessage());


                        new BrandIndexParseTask(ceshi)
                                .execute();
                    }

                    public void onListFail(ApiResult result) {
                    }

                })
                .build()
                .execute();
    }


    private class HideHintRunnable implements Runnable {
        private HideHintRunnable() {
        }

        public void run() {
            mLetterHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Key of the recommend array read by RecommendParseTask.
     */
    private static final String RECOMMEND_KEY = "recommend";

    @SuppressLint({"DefaultLocale"})
    private class LetterChangeListener
            implements YohoLetterListView.LetterTouchListener {
        private LetterChangeListener() {
        }

        // Shows the touched letter, jumps within mBrands whatever tab is shown, then reschedules
        // the hide; removing the pending runnable first keeps the hint up until 500 ms after the
        // last letter change.
        @SuppressLint({"DefaultLocale"})
        public void onTouchingLetterChanged(String s) {
            mLetterHintView.setText(s);
            mLetterHintView.setVisibility(View.VISIBLE);


            int index = getLetterPosition(mBrands, s);
            if (index != -1) {
                mBrandListView.setSelection(index);
            }
            mHandler.removeCallbacks(mHideRunnable);
            mHandler.postDelayed(mHideRunnable, 500L);
        }
    }

    /**
     * True while the search panel shows history and hot tags with an empty keyword; false once a
     * keyword is typed or search is left.
     */
    public boolean isSearch;
    private View mHeaderView;
    private Timer mTimer = null;
    /**
     * Interval in milliseconds for both the banner's auto-turn and bannerRunnable.
     */
    private final int bannerIntervalMs = 3000;

    /**
     * Current pager position, moved forward by bannerRunnable and synced on page selection; it is
     * never reset, so it only grows.
     */
    private int mPosition = 0;

    Handler bannerHandler = new Handler();
    /**
     * Moves the pager one page on and reposts itself each interval while there are two or more
     * focus items; with fewer it does not repost, which ends the loop.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFocusItems != null && mFocusItems.size() > 1) {
                mPosition++;
                banner_viewpager.setCurrentItem(mPosition, true);
                bannerHandler.postDelayed(this, bannerIntervalMs);
            }
        }
    };

    /**
     * Lights dot next and resets the others; skipped when next lies outside mFocusItems or no dots
     * exist.
     */
    private void updateBannerIndicator(int next) {
        if (mFocusItems == null || mFocusItems.size() <= next) {
            return;
        }

        if (ivArray == null) {
            return;
        }

        for (int i = 0; i < ivArray.length; i++) {
            ImageView indicator = ivArray[i];
            if (i == next) {
                indicator.setImageResource(R.drawable.banner_dot_foc);
            } else {
                indicator.setImageResource(R.drawable.banner_dot_nor);
            }
        }
    }

    /**
     * 加载banner和自定义品牌
     */
    private void loadBannerData() {
        // Loads the brand page template: banner, custom-brand strip and tab titles. Failure, an
        // exception or no network hide both the banner and the custom brands.
        new HttpStateTask.Builder(getActivity())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestBrandPageTask(params);
                    }

                    @Override
                    public void onResultSuccess(Object t) {
                        applyPage((ApiResult) t);
                    }

                    @Override
                    public void onResultFail(Object t) {
                        onPageFail((ApiResult) t);
                    }

                    @Override
                    public void onResultExcepiton() {
                        ll_banner.setVisibility(View.GONE);
                        ll_custom_brands.setVisibility(View.GONE);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        ll_banner.setVisibility(View.GONE);
                        ll_custom_brands.setVisibility(View.GONE);
                        super.onInvalidNetWork();
                    }

                    /**
                     * 调用接口获取数据
                     */
                    public ApiResult requestBrandPageTask(Object... params) {
                        // The content code comes from ContentCodeStore, falling back to the
                        // built-in default when nothing is cached.
                        String contentCode = ContentCodeStore.getCachedString(
                                "BRANDBANNER_CONTENTCODE_BOY", "ce6ac059493ec26241a8cbe0bfa1b17a");
                        return ApiServiceFactory.getMessageApi().requestBrandBanner(contentCode, AppConfig.channelId1);
                    }

                    /**
                     * 更新banner和自定义品牌UI并展示
                     */
                    public void applyPage(ApiResult result) {
                        HomeTemplateData listData = (HomeTemplateData) result;
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }

                        // 隐藏Banner，不占位置
                        ll_banner.setVisibility(View.GONE);
                        // Both sections start hidden and become visible only when their template
                        // carries items.
                        ll_custom_brands.setVisibility(View.GONE);
                        if (listData != null && listData.getData() != null && listData.getData().size() > 0) {
                            int size = listData.getData().size();
                            for (int i = 0; i < size; i++) {
                                // Templates are matched by name; others at index 2 and 3 set the
                                // new and hot tab titles. Example: data [focus, custom_brands, X,
                                // Y] fills the banner and the strip, then takes the tab titles
                                // from X and Y.
                                if ("focus".equals(listData.getData().get(i).getTemplate_name())) {
                                    final List<HomeTemplateData.TemplateItem> items = listData.getData().get(i).getList();
                                    mFocusItems = items;
                                    if (items != null && items.size() > 0) {
                                        convenientBanner.setPages(
                                                new CBViewHolderCreator<BrandBannerFactory>() {
                                                    @Override
                                                    public BrandBannerFactory createHolder() {
                                                        return new BrandBannerFactory(1);
                                                    }
                                                }, mFocusItems).setPageIndicator(new int[]{R.drawable.banner_dot_nor, R.drawable.banner_dot_foc})
                                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                                        // A single page neither loops nor turns.
                                        if (items.size() > 1) {
                                            convenientBanner.startTurning(bannerIntervalMs);
                                            convenientBanner.setCanLoop(true);
                                        } else {
                                            convenientBanner.setCanLoop(false);
                                        }
                                        ll_banner.setVisibility(View.VISIBLE);
                                    }

                                } else if ("custom_brands".equals(listData.getData().get(i).getTemplate_name())) {
                                    final List<HomeTemplateData.TemplateItem> items = listData.getData().get(i).getList();
                                    mCustomBrands = items;
                                    mCustomBrandsTitle.setText(listData.getData().get(i).getTitleAttr().getTitle());
                                    // items is checked for null, as in the focus branch.
                                    if (items != null && items.size() > 0) {
                                        //这里要设置布局管理
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

                                        //设置横向还是竖向滑动，默认竖直方向
                                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                                        //设置布局管理
                                        brand_horizontal_recycler.setLayoutManager(linearLayoutManager);

                                        // The click handler looks positions up in mCustomBrands,
                                        // which holds the same items list given to the adapter.
                                        mBrandImageAdapter = new BrandImageAdapter(getActivity(), items);
                                        mBrandImageAdapter.setOnItemClickListener(new BrandImageAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View view, final int position) {
                                                EventTracker.reportEventWithParams(attachedContext, "YB_CATEGORY_BRAND_LIST_BR", new Object[]{"BR_NUM", position + 1, "BR_ID", mCustomBrands.get(position).getId(), "GDER", 1});
                                                ActionIntentUtil.getInstance().openAction(getActivity(), mCustomBrands.get(position).getUrl());

                                            }
                                        });
                                        brand_horizontal_recycler.setAdapter(mBrandImageAdapter);
                                        ll_custom_brands.setVisibility(View.VISIBLE);
                                    }
                                } else if (i == 2) {
                                    mTvNewTitle.setText(listData.getData().get(i).getBannerDetailData().getText());
                                } else if (i == 3) {
                                    mTvHotTitle.setText(listData.getData().get(i).getBannerDetailData().getText());
                                }
                            }
                        }

                        // The template data is also passed to HomeDataBridge, even when it is null
                        // or empty.
                        HomeDataBridge.showBrandBanner(getActivity(), listData);

                    }

                    public void onPageFail(ApiResult result) {
                        ll_banner.setVisibility(View.GONE);
                        ll_custom_brands.setVisibility(View.GONE);
                    }

                })
                .build()
                .execute();
    }


}
