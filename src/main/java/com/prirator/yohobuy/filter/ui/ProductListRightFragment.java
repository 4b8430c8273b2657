/*
 * Right-side filter panel for a product list. It shows the FilterManager's groups as expandable
 * rows in a three-column grid and edits their selection in place. Tapping an all-row opens a
 * sub-filter screen for that group; its result returns through onActivityResult with request code
 * 17 and is written into the matching group. Reset clears every group. Confirm compares the new
 * selection map with the last applied one and reports and dispatches it only when it changed.
 */
package com.prirator.yohobuy.filter.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.utils.DensityUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.ExpandableFilterAdapter;
import unnamed.FilterFactory;
import unnamed.FilterGroup;
import unnamed.FilterManager;

/**
 * 商品列表筛选fragment
 */

public class ProductListRightFragment extends BaseListRightFragment {

    /**
     * Created in initRecyclerView; setFilter supplies its rows.
     */
    private ExpandableFilterAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Set by setFilter; the reset and confirm handlers check it for null, and the result and
     * option-click paths expect it to be set by then.
     */
    private FilterManager filter;
    private TextView resetView;
    private TextView confirmView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.flt_product_list_right, container, false);
        // The views and the adapter must exist before initListeners attaches its handlers to them.
        initRecyclerView();
        initListeners();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that carry extras, RESULT_OK and request code 17 (the code used to open a
        // sub-filter screen) are applied; anything else is ignored, such as a screen closed
        // without a result.
        if (null != data) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 17://列表二级页面
                            String filterId = bundle.getString("filterId");
                            List<String> filterSelectIds = bundle.getStringArrayList("filterSelectIds");
                            applyFilterResult(filterId, filterSelectIds);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 应用筛选结果
     */
    private void applyFilterResult(String filterId, List<String> selectedIds) {
        // Only the group with the matching id is updated. Multi-select groups take the whole list.
        // Single-select groups take its first id, or are cleared when the list is null or empty.
        if (!TextUtils.isEmpty(filterId)) {
            for (FilterGroup filterGroup : filter.getFilterList()) {
                if (filterGroup.getFilterId().equals(filterId)) {
                    if (filterGroup.isMultiSelect()) {
                        filterGroup.setItemSelected(selectedIds);
                    } else {
                        if (selectedIds != null && selectedIds.size() > 0) {
                            filterGroup.setSingleSelected(selectedIds.get(0));
                        } else {
                            filterGroup.clearAllSelected();
                        }
                    }
                    break;
                }
            }
            // A full adapter.refresh() runs when updateCtlFilterIds returns true; otherwise the
            // existing rows are only redrawn.
            if (filter.updateCtlFilterIds()) {
                adapter.refresh();
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.flt_recyclerview);
        resetView = (TextView) rootView.findViewById(R.id.flt_tv_reset);
        confirmView = (TextView) rootView.findViewById(R.id.flt_tv_confirm);

        // Three spans, so single-span option cells sit three to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                    GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = lp.getSpanIndex();
                    int spanSize = lp.getSpanSize();
                    int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                    // Only single-span cells get insets: the first column gets 15dp on the left,
                    // the last column 15dp on the right, and a middle column 8dp on each side.
                    // With 3 spans, spanIndex 1 gets 8dp on both sides. Wider rows keep zero
                    // offsets.
                    if (spanSize == 1) {
                        if (spanIndex == 0) {
                            outRect.set(DensityUtils.dp2px(getContext(), 15.0F), 0, 0, 0);
                        } else if (spanIndex == spanCount - 1) {
                            outRect.set(0, 0, DensityUtils.dp2px(getContext(), 15.0F), 0);
                        } else {
                            outRect.set(DensityUtils.dp2px(getContext(), 8.0F), 0, DensityUtils.dp2px(getContext(), 8.0F), 0);
                        }
                    }
                }
            }
        });

        adapter = new ExpandableFilterAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        adapter.setExpandListener(new ExpandableFilterAdapter.ExpandListener() {
            @Override
            public void onExpand(int position) {

            }
        });
        adapter.setItemClickListener(new ExpandableFilterAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FilterItem filterItem, int position) {
                // The group's subtype picks the screen: 2 opens ExpandSubFilterActivity, 1 opens
                // IndexSubFilterActivity, and any other value opens SubFilterActivity. The group
                // is passed as the "filter" extra.
                if (filterItem instanceof SubAllItem) {
                    // SubAllItem rows are created by FilterItemGroup with itself as parent, so the
                    // parent's data is a FilterGroup.
                    FilterGroup filterGroup = ((FilterGroup) filterItem.getParent().getData());
                    Class<?> intentClass = SubFilterActivity.class;
                    if (filterGroup.getSubFilterType() == 2) {
                        intentClass = ExpandSubFilterActivity.class;
                    } else if (filterGroup.getSubFilterType() == 1) {
                        intentClass = IndexSubFilterActivity.class;
                    }
                    Intent intent = new Intent(getActivity(), intentClass);
                    intent.putExtra("filter", filterGroup);
                    startActivityForResult(intent, 17);
                } else if (filterItem instanceof OptionItem) {
                    // 判断联控
                    if (filter.updateCtlFilterIds()) {
                        // Rows are rebuilt only when updateCtlFilterIds returns true; otherwise
                        // nothing is refreshed from here.
                        adapter.refresh();
                    }
                }
            }
        });
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != filter) {
                    // Unhides every group as well as clearing it, and clears the control ids
                    // before refreshing; then the list scrolls back to the top.
                    for (FilterGroup filterGroup : filter.getFilterList()) {
                        filterGroup.clearAllSelected();
                        filterGroup.setHidden(false);
                    }
                    filter.setCtlFilterIds(null);
                    adapter.refresh();
                    scrollToPosition(0, 0);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes on every confirm, even when nothing changed or no filter is set.
                slidingMenu.showContent();
                if (null != filter) {
                    Map<String, String> newSelectMap = filter.getSelectMap();
                    Map<String, String> oldSelectMap = filter.getOldSelectMap();
                    // Dispatch happens only when the maps differ and are not both empty. For
                    // example, two empty maps do nothing, while an empty old map and a new map
                    // with one entry report and dispatch.
                    if ((oldSelectMap.size() != 0 || newSelectMap.size() != 0) && !newSelectMap.equals(oldSelectMap)) {
                        // Stored before dispatch, so a repeated confirm with the same selection is
                        // skipped.
                        filter.setOldSelectMap(newSelectMap);
                        JSONObject jsonObject = new JSONObject(newSelectMap);
                        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_NEW_CHG_RES_C",
                                new Object[]{"TYPE_ID", Integer.valueOf(tabIndex), "ENT_PARAMS", jsonObject});
                        dispatchFilter(newSelectMap);
                    }
                }
            }
        });
    }

    /**
     * 使某个位置的item处于可见区域某个位置
     */
    private void scrollToPosition(int position, int offset) {
        // Puts the item at position, offset pixels from the start of the list; other layout
        // managers are left as they are.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    public void setFilter(FilterManager newFilter) {
        // Requires the adapter created in onCreateView. Builds one FilterItemGroup for each group
        // in the manager's list and replaces the adapter rows with them.
        this.enabled = false;
        this.filter = newFilter;
        List<FilterItemGroup> filterItemGroups = FilterFactory.createFilters(getContext(), newFilter.getFilterList(),
                FilterItemGroup.class);
        adapter.setItems(filterItemGroups);
        adapter.notifyDataSetChanged();
    }
}
