/*
 * Shows a brand store's product categories as two lists: top-level categories on the left, and the
 * subcategories of the chosen one in a right list that slides in over the screen. The first data
 * comes from the host BrandStoreCategoryActivity's categories field. A network fetch through
 * dataCallback runs only when the user taps the failure view, and either path ends in
 * showCategories, which builds both adapters over the same list. Both adapters read the shared
 * selectedIndex and categorySelected fields, so the right list's contents follow whichever left
 * row was last selected, and it has to be notified after that index changes. Leaf categories, the
 * right list's rows and the all-goods item each report a tracking event and then start a listing
 * activity with the shop id and category ids as extras.
 */
package com.prirator.yohobuy.brandstore.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.widget.MineMenuItem;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse;
import cn.cyretix.util.Logger;
import com.prirator.AppConfig;

public class BrandStoreCategoryFragment extends BaseFragment {
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;

    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;

    private ListView leftListView;
    private ListView rightListView;

    private MineMenuItem allGoodsItem;

    /**
     * Position in the category list whose subcategories the right list shows. Both adapters read
     * it, so after changing it rightAdapter must be notified or its rows and count stay stale.
     */
    private int selectedIndex = 0;
    /**
     * True while a left row with subcategories counts as selected and the right panel is open or
     * opening. It drives the indicator in the left rows and decides whether a click opens, closes
     * or switches the panel.
     */
    public boolean categorySelected;
    /**
     * Stays null until the first slide. The click handler treats null as the first selection and
     * uses isRunning to ignore panel changes while a slide is in progress.
     */
    private ValueAnimator slideAnimator;

    /**
     * Both default to empty. They are filled from the application-wide map in initComponents and
     * sent with every tracking event this fragment reports.
     */
    private String keyWord = "";
    private String fromWhere = "";

    public BrandStoreCategoryFragment() {
        super(R.layout.fragment_brandstore_category);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        statusLayout = (StatusSwitchLayout) findView(R.id.layout_switch);
        contentLayout = (RelativeLayout) findView(R.id.layout_content);
        leftListView = (ListView) findView(R.id.listview_l);
        rightListView = (ListView) findView(R.id.listview_r);
        allGoodsItem = (MineMenuItem) findView(R.id.item_all_goods);

        // The status layout swaps between loading, failure, no-data and the content layout holding
        // both lists.
        statusLayout.setContentView(contentLayout);
        setListeners();
        // The first display uses categories already held by the host activity, with no request.
        // The cast requires the host to be a BrandStoreCategoryActivity.
        showCategories(((BrandStoreCategoryActivity) mActivity).categories);
        if(YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")){
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
            // fromWhere is "1" whenever a non-empty keyword was stored, for example a keyword
            // "coat" gives "1", and it is empty otherwise.
            fromWhere = TextUtils.equals("", keyWord) ? "" : "1";
        }
    }

    private void setListeners() {
        // Tapping the failure view shows loading again and repeats the fetch. This is the only
        // place loadData is called.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reload data
                statusLayout.showLoading();
                loadData();
            }
        });

        allGoodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PL_ID of "-1" marks the all-goods entry rather than a specific category.
                EventTracker.reportEventWithParams(mActivity, "YB_BSN_PR_CAT_PL",
                        new Object[]{"SHOP_ID", ((BrandStoreCategoryActivity) mActivity).shopId ,
                                "PL_ID", "-1",
                                "KEY_WORD", keyWord,
                                "FROM_WHERE", fromWhere});
                Intent intent = new Intent(mActivity, AllGoodsListActivity.class);
                intent.putExtra("brandstore_shop_id", ((BrandStoreCategoryActivity) mActivity).shopId);
                startActivity(intent);
            }
        });
    }

    /**
     * load data from remote server.
     */
    private void loadData() {
        // Runs dataCallback's background fetch on a pool. The callback's success, failure or
        // invalid-network method then updates the status layout.
        new HttpStateTask.Builder(mActivity).setListener(dataCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return fetchStoreMain(params);
        }

        private ApiResult fetchStoreMain(Object... params) {
            // Requests the categories for the host activity's shopId.
            return ApiServiceFactory.getStatApi().getShopCategories(((BrandStoreCategoryActivity) mActivity).shopId, "aFP_StoreMain");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onDataLoaded(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onDataFailed(result);
        }

        @Override
        public void onInvalidNetWork() {
            statusLayout.showFailure();
        }

        private void onDataLoaded(ApiResult result) {
            // The result is cast to ItemListResponse, and its data is taken as the category list
            // for showCategories.
            List<CategoryResponse.Category> categories = ((ItemListResponse) result).getData();
            showCategories(categories);
        }

        private void onDataFailed(ApiResult result) {
            statusLayout.showFailure();
        }
    };

    /**
     * show categories data, and create adapters
     *
     * @param categories the categories data
     */
    private void showCategories(List<CategoryResponse.Category> categories) {
        // A null or empty list switches to the no-data state, whose button opens the "go.new"
        // action with empty parameters. The existing adapters are left as they were.
        if (null == categories || categories.size() == 0) {
            statusLayout.showNoData(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
            return;
        }
        statusLayout.showContent();
        // Both adapters hold the same list. The right one reads the sub list of the entry at
        // selectedIndex.
        leftAdapter = new LeftListAdapter(categories);
        rightAdapter = new RightListAdapter(categories);
        leftListView.setAdapter(leftAdapter);
        rightListView.setAdapter(rightAdapter);
    }

    /**
     * show/hide the right ListView with a slide animation
     */
    private void toggleRightPanel() {
        // panel is shown: slide out
        if (rightListView.getTranslationX() == (180 * YohoBuyApplicationLike.DENSITY)) {
            // The open position is a translation of 180 times DENSITY. Only an exact match counts
            // as open and slides out to SCREEN_W. Any other translation, such as the starting one
            // or SCREEN_W after a slide-out, slides in to the open position. Example: with DENSITY
            // 3, the panel rests open at 540 px and slides out from 540 to SCREEN_W.
            slideAnimator = ValueAnimator.ofFloat(180 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            // slide enter
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 180 * YohoBuyApplicationLike.DENSITY);
        }
        // Each call builds a new animator with fresh listeners, so listeners from earlier slides
        // are never added to it.
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list is made visible before the first frame, so a list that starts hidden
                // can be seen sliding in.
                if (rightListView.getVisibility() == View.GONE) {
                    rightListView.setVisibility(View.VISIBLE);
                }
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                // Each frame moves the list to the animated value, which runs linearly over 350
                // ms.
                rightListView.setTranslationX(x);
            }
        });
        slideAnimator.start();
    }

    /**
     * Rows for the top-level categories. getItem returns null and getItemId returns 0 for every
     * position, so rows are identified only by position.
     */
    private class LeftListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        List<CategoryResponse.Category> categories;
        /**
         * The last expanded state passed to updateItemState. getView uses it with selectedIndex to
         * restore the expanded look when a row is bound again.
         */
        private boolean expanded;
        /**
         * Row views clicked since the last reset. Because the ListView recycles views, an entry
         * may by now be showing a different position.
         */
        private List<View> expandedViews = new ArrayList<>();

        public LeftListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        /**
         * update the state for each item view
         *
         * @param currentView the clicked item view
         * @param expanded  expanded or not
         * @param curIndex  the clicked category index
         */
        public void updateItemState(View currentView, boolean expanded, int curIndex) {
            // Every collected view is first returned to its normal look, then the clicked view
            // gets the requested state. This limits the expanded look and the indicator to the
            // current row among the views touched.
            this.expanded = expanded;
            // set all expanded views to normal state
            if (null != expandedViews) {
                int expandedCount = expandedViews.size();
                for (int i = 0; i < expandedCount; i++) {
                    View v = expandedViews.get(i);
                    v.findViewById(R.id.indicator).setVisibility(View.GONE);
                    v.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.layout_category_selected).setVisibility(View.GONE);
                }
                expandedViews.clear();
            }
            // update current view state
            if (null != currentView) {
                if (expanded) {
                    currentView.findViewById(R.id.layout_category_selected).setVisibility(View.VISIBLE);
                } else {
                    currentView.findViewById(R.id.layout_content).setVisibility(View.VISIBLE);
                    currentView.findViewById(R.id.layout_category_selected).setVisibility(View.GONE);
                }

                // The indicator shows only when a category is selected and the clicked index
                // equals selectedIndex.
                if (categorySelected) {
                    if (selectedIndex == curIndex) {
                        currentView.findViewById(R.id.indicator).setVisibility(View.VISIBLE);
                    } else {
                        currentView.findViewById(R.id.indicator).setVisibility(View.GONE);
                    }
                } else {
                    currentView.findViewById(R.id.indicator).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryResponse.Category category = categories.get(position);
            LeftViewHolder holder;
            if (convertView == null) {
                holder = new LeftViewHolder();
                // Inflated without a parent. The holder caches the child views so a recycled row
                // skips the findViewById calls.
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.layout_list_items_category_l, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_l);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_l);
                holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.layout_content);
                holder.expandedLayout = (RelativeLayout) convertView.findViewById(R.id.layout_category_selected);
                holder.indicatorView = (ImageView) convertView.findViewById(R.id.indicator);
                convertView.setTag(holder);
            } else {
                holder = (LeftViewHolder) convertView.getTag();
            }

            // Captured as final so the click listener can pass the row view to updateItemState.
            final View selectedView = convertView;

            // The listener is set again on every bind so it captures this position and category,
            // not those of the row's earlier use.
            selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("BrandStoreCategoryFragment", "category click");
                    // Categories with subcategories control the right panel. Categories without
                    // any open their listing directly.
                    if (null != category.getSub()&&category.getSub().size()>0) {
                        // First selection ever: slide in and mark selected. In this same click the
                        // next two checks then see categorySelected true and a running animator,
                        // so neither runs.
                        if(null == slideAnimator){
                            selectedIndex = position;
                            toggleRightPanel();
                            categorySelected = true;
                            updateItemState(selectedView, true, position);
                        }
                        // The panel is closed and idle, so it reopens for this row, and the right
                        // list is refreshed for the new index. Afterwards the animator is running,
                        // so the check below is skipped in this click.
                        if (!categorySelected && !slideAnimator.isRunning()) {
                            selectedIndex = position;
                            toggleRightPanel();
                            rightAdapter.notifyDataSetChanged();
                            categorySelected = true;
                            updateItemState(selectedView, true, position);
                        }

                        // The panel is open and idle. Clicking the selected row again slides it
                        // out and clears the selection, while another row only swaps the right
                        // list's contents. Trace: tap A opens, tap A after the slide closes, then
                        // tap B reopens through the block above.
                        if (!slideAnimator.isRunning()) {
                            // same category clicked again: toggle the right panel
                            if (selectedIndex == position) {
                                toggleRightPanel();
                                categorySelected = false;
                                updateItemState(selectedView, false, position);
                            } else {
                                // set data new
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();
                                //并不需要toggleRightPanel
                                categorySelected = true;
                                updateItemState(selectedView, true, position);
                            }
                        }
                        // The view is recorded even when a running slide caused the click to be
                        // ignored, so the next updateItemState resets it.
                        expandedViews.add(selectedView);
                    } else {
                        // Leaf category: report it with its own id, then open the listing with
                        // msort as its parent id and misort as its own id.
                        final int leafIndex = position;
                        EventTracker.reportEventWithParams(mActivity, "YB_BSN_PR_CAT_PL",
                                new Object[]{"SHOP_ID", ((BrandStoreCategoryActivity) mActivity).shopId,
                                        "PL_ID", categories.get(leafIndex).getCategory_id(),
                                        "KEY_WORD", keyWord,
                                        "FROM_WHERE",fromWhere});
                        Intent intent = new Intent(mContext, CategoryDetailListActivity.class);
                        intent.putExtra("brandstore_shop_id", ((BrandStoreCategoryActivity) mActivity).shopId);
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", categories.get(leafIndex).getParent_id());
                        intent.putExtra("misort", categories.get(leafIndex).getCategory_id());
                        // Reads the sort value from the category's relation parameter and passes
                        // it on.
                        intent.putExtra("category_relation_parameter",category.getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id",AppConfig.getPlusChannel());
                        intent.putExtra("fromChannel","fromCategory");
                        startActivity(intent);
                    }
                }
            });

            // The indicator is recomputed on every bind, because a recycled row may still show
            // another position's state.
            if (categorySelected) {
                if (selectedIndex == position) {
                    holder.indicatorView.setVisibility(View.VISIBLE);
                } else {
                    holder.indicatorView.setVisibility(View.GONE);
                }
            } else {
                holder.indicatorView.setVisibility(View.GONE);
            }

            holder.titleView.setText(category.getCategory_name());

            // Only the selected row shows its expanded layout while expanded. Every other row gets
            // its normal layout back.
            if (expanded && selectedIndex == position) {
                holder.expandedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.expandedLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        class LeftViewHolder {
            TextView titleView;
            TextView subtitleView;
            LinearLayout normalLayout;
            RelativeLayout expandedLayout;
            ImageView indicatorView;
        }
    }

    /**
     * Rows for the subcategories of the entry at selectedIndex, preceded by one row at position 0
     * for the whole parent category.
     */
    private class RightListAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;

        public RightListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // The count is the number of subcategories plus one, so three subcategories give four
            // rows. Any error, such as a missing sub list, is logged and leaves the count at 0,
            // giving an empty list.
            int count = 0;
            try {
                count = categories.get(selectedIndex).getSub().size()+1;
            } catch (Throwable e) {
                Logger.error("BrandStoreCategoryFragment", "RightListAdapter error");
            }

            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Title for row 0: a fixed prefix followed by the parent's name, rebuilt on each bind
            // from the current selectedIndex.
            final String allTitle = "全部"+categories.get(selectedIndex).getCategory_name();
            RightViewHolder holder;
            if (convertView == null) {
                holder = new RightViewHolder();
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).inflate(R.layout.layout_list_items_category_r, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle_r);
                convertView.setTag(holder);
            } else {
                holder = (RightViewHolder) convertView.getTag();
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, CategoryDetailListActivity.class);
                    intent.putExtra("brandstore_shop_id", ((BrandStoreCategoryActivity) mActivity).shopId);
                    intent.putExtra("fromChannel","fromCategory");
                    // Row positions above 0 map to subcategory position-1, so row 2 opens
                    // subcategory 1. A null subcategory still starts the activity, with only the
                    // shop id and fromChannel extras.
                    if(position!=0){
                        CategoryResponse.CategorySub categorySub = categories.get(selectedIndex).getSub().get(position-1);
                        if(null!=categorySub){
                            EventTracker.reportEventWithParams(mActivity, "YB_BSN_PR_CAT_PL",
                                    new Object[]{"SHOP_ID", ((BrandStoreCategoryActivity) mActivity).shopId,
                                            "PL_ID", categories.get(selectedIndex).getCategory_id(),
                                            "PL_SUB_ID", categorySub.getCategory_id(),
                                            "KEY_WORD", keyWord,
                                            "FROM_WHERE", fromWhere});
                            intent.putExtra("sort_name", categorySub.getCategory_name());
                            // For a subcategory, msort is the parent category's id and misort is
                            // the subcategory's id.
                            intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                            intent.putExtra("misort", categorySub.getCategory_id());
                            intent.putExtra("category_relation_parameter",categorySub.getRelation_parameter().getSort());
                            intent.putExtra("category_channel_id",AppConfig.getPlusChannel());
                        }
                    }else{
                        // Row 0 reports PL_SUB_ID "-1" and fills the extras like a leaf click on
                        // the parent: msort is the parent's own parent id and misort is the
                        // parent's id.
                        EventTracker.reportEventWithParams(mActivity, "YB_BSN_PR_CAT_PL",
                                new Object[]{"SHOP_ID", ((BrandStoreCategoryActivity) mActivity).shopId,
                                        "PL_ID", categories.get(selectedIndex).getCategory_id(),
                                        "PL_SUB_ID", "-1",
                                        "KEY_WORD", keyWord,
                                        "FROM_WHERE",fromWhere});
                        intent.putExtra("sort_name", allTitle);
                        intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                        intent.putExtra("misort",categories.get(selectedIndex).getCategory_id());
                        intent.putExtra("category_relation_parameter",categories.get(selectedIndex).getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id",AppConfig.getPlusChannel());
                    }
                    startActivity(intent);
                }
            });
            // Titles follow the same offset as clicks: row 0 shows the combined title, and later
            // rows show subcategory position-1.
            if(position==0){
                holder.titleView.setText(allTitle);
            }else{
                CategoryResponse.CategorySub category = categories.get(selectedIndex).getSub().get(position-1);
                holder.titleView.setText(category.getCategory_name());
            }

            return convertView;
        }

        class RightViewHolder {
            TextView titleView;
            TextView subtitleView;
        }
    }
}
