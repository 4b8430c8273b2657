/*
 * Loads and shows one sort tab of the category product grid, twenty products per page, and feeds
 * the side menus their data. The first view creation registers for filter events and loads page
 * one; loadPage merges the host activity's search fields, the category label filter, the menu
 * filter and the sort order into one request, and the answer either replaces the grid (page one)
 * or is appended to it. listData holds the last page received and drives the next page number and
 * whether pull-up stays on; a null goodsAdapter marks that no first page is on screen. Filter
 * options and category labels go out once per fragment.
 */
package com.prirator.yohobuy.category.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.BrandGoodsList;
import com.prirator.yohobuy.publicmodel.CategoryModel;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.FromPageConst;
import com.prirator.yohobuy.widget.StatusRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.GoodsListAdapter;
import unnamed.HttpStateTask;

/**
 * One sort tab of the category product list (CategoryDetailListActivity). The tab is created with
 * its sort type: "" (default), "new", "price" or "discount"; the left fragment later sets the
 * explicit order ("h_v_desc", "s_p_desc", "s_p_asc", "p_d_desc", "p_d_asc"), the right menu's
 * filter, and a standard (category label) filter through FilterEvent, each reloading page one.
 */
@SuppressLint("ValidFragment")
public class CategoryDetailListFragment extends BaseFragment {

    /**
     * Posted by the left fragment when the chosen category labels change; standard is the
     * comma-separated "id_id" list.
     */
    public static class FilterEvent {
        /**
         * Null or empty drops the standard parameter from the next request.
         */
        private String standard;

        public String getStandard() {
            return standard;
        }

        public void setStandard(String standard) {
            this.standard = standard;
        }
    }

    /**
     * Sent as the request's limit.
     */
    private static final String PAGE_SIZE = "20";

    private PullToRefreshRecyclerView refreshRecyclerView;
    private StatusRecyclerView statusRecyclerView;
    private RelativeLayout listLayout;
    private GoodsListAdapter goodsAdapter;
    /**
     * The last page received, not all rows: its page number is the base for the next pull-up.
     */
    private BrandGoodsList listData;

    private String sortType;
    private String standard;
    private Map<String, String> screenFilter;
    private int itemWidth;
    private int itemHeight;
    /**
     * One-shot flags: the filter options and labels are sent once for this fragment's life, even
     * across reloads.
     */
    private boolean filterDataSent;
    private boolean labelsSent;

    public CategoryDetailListFragment() {
        // An empty sort type sends an empty order.
        this("");
    }

    public CategoryDetailListFragment(String sortType) {
        this.sortType = sortType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; when the fragment's view is created again the kept view is
        // returned without another load.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_brand_tab, container, false);
            initViews();
            // Image size: a third of the screen width at 3:4, e.g. 1080 wide gives 360x479.
            itemWidth = YohoBuyApplicationLike.SCREEN_W / 3;
            itemHeight = (int) (itemWidth * 1.333);
            EventBus.getDefault().register(this);
            showListLoading();
            loadPage(1);
        }
        return rootView;
    }

    private void initViews() {
        statusRecyclerView = (StatusRecyclerView) rootView.findViewById(R.id.brand_state_tab_layout);
        listLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        refreshRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.brand_recycler_view);
        // Two columns, scrolling down.
        refreshRecyclerView.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
        // Only pull-up is offered, to load the next page; page one is reloaded through the status
        // view's retry or a sort or filter change.
        refreshRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Without a shown list there is no page to continue from, so pull-up loads
                // nothing.
                if (listData != null) {
                    loadPage(listData.getPage() + 1);
                }
            }
        });
        statusRecyclerView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry on the loading, empty or error view starts again from page one.
                showListLoading();
                loadPage(1);
            }
        });
    }

    public String getSortType() {
        return sortType;
    }

    @Override
    public void setSortType(String sortType) {
        // Any value is kept as is; getOrder maps only the three starting names.
        this.sortType = sortType;
        reload();
    }

    /**
     * The right menu's filter; it replaces the previous one.
     */
    public void applyFilter(Map<String, String> filter) {
        // Null removes the menu filter from later requests.
        this.screenFilter = filter;
        reload();
    }

    /**
     * Delivered on the main thread by EventBus because of the method name; the new standard
     * reloads page one.
     */
    public void onEventMainThread(FilterEvent event) {
        standard = event.getStandard();
        reload();
    }

    private void reload() {
        // Before the view exists the first load will use the new values anyway.
        if (rootView != null) {
            showListLoading();
            loadPage(1);
        }
    }

    /**
     * The tab's initial sort types stand for a starting order; any other value is the order
     * itself.
     */
    private String getOrder() {
        // For example "price" gives "s_p_asc" and "h_v_desc" passes through unchanged.
        if ("new".equals(sortType)) {
            return "s_t_desc";
        } else if ("price".equals(sortType)) {
            return "s_p_asc";
        } else if ("discount".equals(sortType)) {
            return "p_d_asc";
        }
        return sortType == null ? "" : sortType;
    }

    private Map<String, String> buildParams(int page) {
        Map<String, String> params = new HashMap<String, String>();
        // The host's search fields come first, so later entries can override keys of the banner
        // map.
        CategoryDetailListActivity host = (CategoryDetailListActivity) getActivity();
        if (host.bannerMap != null) {
            params.putAll(host.bannerMap);
        }
        putIfPresent(params, "msort", host.mSort);
        putIfPresent(params, "misort", host.miSort);
        putIfPresent(params, "gender", host.gender);
        putIfPresent(params, "yh_channel", host.channelId);
        putIfPresent(params, "app_type", host.appType);
        putIfPresent(params, "shop_id", host.brandstoreShopId);
        putIfPresent(params, "standard", standard);
        // The menu filter is added after the other filter fields and can override any of them,
        // including standard.
        if (screenFilter != null) {
            params.putAll(screenFilter);
        }
        // These five always win over any same key from the banner map or the filter. For page 3 on
        // a 1080-wide screen: page "3", limit "20", productSize "360x479".
        params.put("order", getOrder());
        params.put("page", "" + page);
        params.put("limit", PAGE_SIZE);
        params.put("productSize", itemWidth + "x" + itemHeight);
        params.put("fromPage", FromPageConst.CATEGORY);
        return params;
    }

    private static void putIfPresent(Map<String, String> params, String key, String value) {
        // Null and empty values are left out rather than sent empty.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    private void loadPage(final int page) {
        // Requests need the host's fields, so a fragment outside CategoryDetailListActivity loads
        // nothing.
        if (!(getActivity() instanceof CategoryDetailListActivity)) {
            return;
        }
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                // params[0] is the map passed to execute below.
                return ApiServiceFactory.getUserApi().getCategorySearch((Map<String, String>) params[0]);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // An answer arriving after the screen closed is dropped.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // The page number is the one requested, captured when the task started.
                if (page == 1) {
                    showFirstPage(result);
                } else {
                    showNextPage(result);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // Server failure, exception, no network and no data all end in onLoadFailed.
                onLoadFailed();
            }

            @Override
            public void onResultExcepiton() {
                onLoadFailed();
            }

            // HttpStateTask reports no network and a bad request through these hooks instead.
            @Override
            public void onInvalidNetWork() {
                onLoadFailed();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                onLoadFailed();
            }
        }).build().execute(buildParams(page));
    }

    /**
     * Returns null for a missing, empty or unparsable answer; callers treat null like an empty
     * page.
     */
    private BrandGoodsList parse(ApiResult result) {
        if (result == null || TextUtils.isEmpty(result.getmData())) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(result.getmData());
            // Labels are posted while parsing, before the rows are checked, so an answer with
            // labels but no products still delivers them.
            postCategoryLabels(data.optJSONArray("standard"));
            return new BrandGoodsList(data, DeviceUtils.generateToken());
        } catch (Exception e) {
            return null;
        }
    }

    private void showFirstPage(ApiResult result) {
        BrandGoodsList page = parse(result);
        // An empty first page clears the list state, so pull-up and later failures act as if
        // nothing was shown.
        if (page == null || page.getData() == null || page.getData().size() == 0) {
            listData = null;
            goodsAdapter = null;
            toggleList(false);
            statusRecyclerView.setNoDataOptions(true, false);
            statusRecyclerView.showNoData();
            return;
        }
        listData = page;
        toggleList(true);
        // A fresh adapter for each first page; the tag carries the order, e.g. "category-s_p_asc".
        goodsAdapter = new GoodsListAdapter(context, listData.getData(), "category-" + getOrder());
        goodsAdapter.setTotal(listData.getTotal());
        refreshRecyclerView.setAdapter(goodsAdapter);
        updateLoadMode();
        sendFilterData();
    }

    private void showNextPage(ApiResult result) {
        BrandGoodsList page = parse(result);
        // Without a first page on screen a later page has nothing to append to, so it only ends
        // the pull.
        if (page == null || page.getData() == null || goodsAdapter == null) {
            refreshRecyclerView.onRefreshComplete();
            return;
        }
        // Replacing listData moves its page number on, so the next pull-up asks for the page after
        // this one.
        listData = page;
        goodsAdapter.appendItems(listData.getData());
        updateLoadMode();
    }

    private void updateLoadMode() {
        refreshRecyclerView.onRefreshComplete();
        // Pull-up stays on while pages remain: with 5 pages in all, page 3 keeps it and page 5
        // turns it off.
        refreshRecyclerView.setMode(listData.getTotalPageNum() > listData.getPage()
                ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * The right menu gets the filter options of the first list that carries them.
     */
    private void sendFilterData() {
        CategoryDetailListActivity host = (CategoryDetailListActivity) getActivity();
        // Nothing is sent, and the flag stays false, until a list carries screen data and the
        // right menu is a CategoryDetailRightFragment.
        if (!filterDataSent && host.rightFragment instanceof CategoryDetailRightFragment
                && listData.getScreenData() != null) {
            ((CategoryDetailRightFragment) host.rightFragment).setData(FilterParser.parseFilter(listData.getScreenData()));
            filterDataSent = true;
        }
    }

    /**
     * The category labels ("standard" entries with their "sub" values) go to the left fragment,
     * once: it keeps the user's choices in the items it was given, and the reload each choice
     * starts must not replace them.
     */
    private void postCategoryLabels(JSONArray standards) {
        if (labelsSent || standards == null || standards.length() == 0) {
            return;
        }
        // Set first so later answers, including every reload, skip this.
        labelsSent = true;
        List<CategoryModel.CategoryItem> items = new ArrayList<CategoryModel.CategoryItem>();
        for (int i = 0; i < standards.length(); i++) {
            JSONObject entry = standards.optJSONObject(i);
            // Entries that are not objects are skipped; a missing sub array gives a label with no
            // values.
            if (entry == null) {
                continue;
            }
            CategoryModel.CategoryItem item = new CategoryModel.CategoryItem();
            item.setId(entry.optString("standard_id"));
            item.setName(entry.optString("standard_name"));
            List<CategoryModel.CategorySubItem> subs = new ArrayList<CategoryModel.CategorySubItem>();
            JSONArray subArray = entry.optJSONArray("sub");
            for (int j = 0; subArray != null && j < subArray.length(); j++) {
                JSONObject subEntry = subArray.optJSONObject(j);
                if (subEntry == null) {
                    continue;
                }
                CategoryModel.CategorySubItem sub = new CategoryModel.CategorySubItem();
                sub.setId(subEntry.optString("standard_id"));
                sub.setName(subEntry.optString("standard_name"));
                subs.add(sub);
            }
            item.setCategorySubLists(subs);
            items.add(item);
        }
        // The left fragment receives the list through EventBus.
        EventBus.getDefault().post(items);
    }

    /**
     * A failed price or discount order tells the left fragment, which turns its sort arrow back.
     */
    private void onLoadFailed() {
        if (getActivity() == null) {
            return;
        }
        String order = getOrder();
        // The type comes from the order prefix: "s_p_desc" reports "price", "p_d_asc" reports
        // "discount"; other orders send nothing.
        if (order.startsWith("s_p") || order.startsWith("p_d")) {
            Intent intent = new Intent("failure_action");
            intent.putExtra("type", order.startsWith("s_p") ? "price" : "discount");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // With no list shown the error view takes over; otherwise the rows stay and only the pull
        // ends.
        if (goodsAdapter == null) {
            toggleList(false);
            statusRecyclerView.showError();
        } else {
            refreshRecyclerView.onRefreshComplete();
        }
    }

    /**
     * Also used by reload, so every new filter or order shows the progress view until the answer
     * arrives.
     */
    private void showListLoading() {
        toggleList(false);
        statusRecyclerView.showProgress();
    }

    private void toggleList(boolean showList) {
        // The status view and the list are never visible together.
        statusRecyclerView.setVisibility(showList ? View.GONE : View.VISIBLE);
        listLayout.setVisibility(showList ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registered with the first view, which is kept for the fragment's life.
        EventBus.getDefault().unregister(this);
    }
}
