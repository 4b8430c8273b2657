/*
 * Shows a two-pane category browser: a left list of the top-level categories taken from the
 * response's boy list, and a right list of the selected category's subcategories that slides in
 * and out horizontally. Results arrive from outside through onDataReceived or onLoadCompleted, and
 * reloads (failure tap or refreshData) go through a listener the host supplies with
 * setRetryListener. Both adapters share the fragment's selectedIndex, which picks the left
 * category whose subs the right list shows, and subPanelShown, which drives the selection mark on
 * left rows. Tapping a leaf category or any right-list row starts a goods-list activity chosen by
 * globalMode.
 */
package com.prirator.yohobuy.category.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

/**
 * Rows are inflated with a null parent in both adapters, and this keeps lint from flagging those
 * calls.
 */
@SuppressLint("InflateParams")
public class CategoryBoyFragment extends BaseFragment {

    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    private ListView leftListView;
    private ListView rightListView;
    /**
     * Saved in onCreateView and used by both adapters to inflate rows.
     */
    private LayoutInflater inflater;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    /**
     * Stays null until the first sub-panel opens; the left click handler uses null to detect that
     * first open. Each toggle replaces it, so isRunning checks only the latest animation.
     */
    private ValueAnimator panelAnimator;
    /**
     * True while the right panel counts as open; left rows show their selected mark only while
     * this is set.
     */
    public boolean subPanelShown;
    /**
     * May stay null, in which case a retry only shows the loading state.
     */
    private CategorySubFragment.ReloadListener retryListener;
    /**
     * Index into the left category list, shared by both adapters; the right adapter's row count
     * and titles all read items.get(selectedIndex).
     */
    private int selectedIndex = 0;
    /**
     * 是否是环球购
     */
    private boolean globalMode = false;

    /**
     * Read at click time, so it can be set any time before a tap; when true every launch targets
     * GlobalGoodsListActivity instead of CategoryDetailListActivity.
     */
    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view kept from an earlier creation is detached from its old parent, but a fresh
            // layout is inflated right after, so the old view is not reused. Any exception is only
            // logged, and the possibly null or half-initialised rootView is returned.
            if (rootView != null) {
                ViewGroup p = (ViewGroup) rootView.getParent();
                if (p != null) {
                    p.removeView(rootView);
                }
            }
            // Stored before inflation because the adapters inflate their rows with this inflater
            // later.
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_category_boy, container, false);
            initViews();
            initListeners();
        } catch (Throwable e) {
            Logger.error("CategoryFragment", "onCreateView error");
        }
        return rootView;
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_switch_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_item);
        leftListView = (ListView) rootView.findViewById(R.id.lv_left);
        rightListView = (ListView) rootView.findViewById(R.id.lv_right);
        // From here statusLayout switches contentLayout between loading, empty, failure and
        // content states.
        statusLayout.setContentView(contentLayout);
    }

    private void initListeners() {
        // Tapping the failure layout shows loading and asks the listener to reload; unlike
        // refreshData it does not set isLoading.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                onRetryClicked();
            }
        });
    }

    /**
     * 展开收起右侧子分类面板
     */
    private void animateRightPanel() {
        // Toggle decided by exact position: a translation equal to 190dp in pixels counts as open
        // and slides out to the screen width; any other translation counts as hidden and slides in
        // to 190dp. With DENSITY 3 the open position is 570px.
        if (rightListView.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
            panelAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            panelAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        panelAnimator.setInterpolator(new LinearInterpolator());
        panelAnimator.setDuration(350);
        // Makes a GONE list visible so the first slide-in can be seen; nothing here sets it GONE
        // again, so after sliding out it stays visible but off screen.
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (rightListView.getVisibility() == View.GONE) {
                    rightListView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each frame moves the list to the animated value, so the panel travels linearly over
        // 350ms.
        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                rightListView.setTranslationX(value);
            }
        });
        panelAnimator.start();
    }

    /**
     * Does nothing before the first open (animator null) or while an animation runs. Otherwise
     * clears subPanelShown, toggles the panel, and resets every recorded left row through
     * updateSelection with a null view, which also clears expanded.
     */
    public void collapseSubPanel() {
        if (panelAnimator != null && !panelAnimator.isRunning()) {
            subPanelShown = false;
            animateRightPanel();
            leftAdapter.updateSelection(null, false, 0);
        }
    }

    private void showCategories(List<CategoryResponse.Category> categories) {
        // A null list leaves the status layout unchanged; an empty list shows the empty state,
        // whose button opens the "go.new" action.
        if (categories != null) {
            if (categories.size() == 0) {
                statusLayout.showEmpty(true, true);
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            } else {
                statusLayout.showContent();
                // First load creates the adapter on the given list; later loads refill the
                // existing adapter's list in place.
                if (leftAdapter == null) {
                    leftAdapter = new LeftListAdapter(categories);
                    leftListView.setAdapter(leftAdapter);
                } else {
                    leftAdapter.updateData(categories);
                    // onCreateView inflates a new ListView each time, which has no adapter, so the
                    // kept adapter is attached again.
                    if (leftListView.getAdapter() != leftAdapter) {
                        leftListView.setAdapter(leftAdapter);
                    }
                }
                // When both adapters are created in the same call they hold the same list
                // instance, so each later updateData refills that shared list.
                if (rightAdapter == null) {
                    rightAdapter = new RightListAdapter(categories);
                    rightListView.setAdapter(rightAdapter);
                } else {
                    rightAdapter.updateData(categories);
                    if (rightListView.getAdapter() != rightAdapter) {
                        rightListView.setAdapter(rightAdapter);
                    }
                }
            }
        }
    }

    private void onRetryClicked() {
        if (retryListener != null) {
            retryListener.onReload();
        }
    }

    public void setRetryListener(CategorySubFragment.ReloadListener listener) {
        retryListener = listener;
    }

    /**
     * The result is cast to CategoryResponse, so callers must pass that type; a null result clears
     * isLoading but leaves the status layout as it was.
     */
    public void onDataReceived(ApiResult apiResult) {
        isLoading = false;
        if (apiResult != null) {
            CategoryResponse response = (CategoryResponse) apiResult;
            showCategories(response.getData().getBoy());
        }
    }

    /**
     * Ignores its argument and always switches to the failure layout.
     */
    public void onLoadCompleted(ApiResult apiResult) {
        isLoading = false;
        statusLayout.showFailure();
    }

    /**
     * One row per top-level category; expanded and selectedViews hold the highlight state that
     * updateSelection and getView apply.
     */
    private class LeftListAdapter extends BaseAdapter {

        private List<CategoryResponse.Category> categories;
        /**
         * Set by updateSelection; getView shows the selected container only for the row at
         * selectedIndex while this is true.
         */
        private boolean expanded;
        /**
         * Row views recorded by the click handler; the next updateSelection resets each of them
         * and empties the list.
         */
        private List<View> selectedViews = new ArrayList<View>();

        public LeftListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        /**
         * Copies the new categories into this adapter's list, creating one if it is null, then
         * redraws.
         */
        public void updateData(List<CategoryResponse.Category> categories) {
            if (this.categories != null) {
                this.categories.clear();
            } else {
                this.categories = new ArrayList<CategoryResponse.Category>();
            }
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        /**
         * First resets every recorded row (mark hidden, item container shown, selected container
         * hidden), then styles the given view: selected container shown when expanded, mark shown
         * only while the panel is open and position equals selectedIndex. A null view only resets.
         */
        public void updateSelection(View view, boolean expanded, int position) {
            this.expanded = expanded;
            if (selectedViews != null) {
                int size = selectedViews.size();
                for (int i = 0; i < size; i++) {
                    View prevView = selectedViews.get(i);
                    prevView.findViewById(R.id.iv_selected_mark).setVisibility(View.GONE);
                    prevView.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
                    prevView.findViewById(R.id.rl_selected).setVisibility(View.GONE);
                }
                selectedViews.clear();
            }
            if (view != null) {
                if (expanded) {
                    view.findViewById(R.id.rl_selected).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ll_item).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rl_selected).setVisibility(View.GONE);
                }
                if (subPanelShown) {
                    if (selectedIndex == position) {
                        view.findViewById(R.id.iv_selected_mark).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_selected_mark).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.iv_selected_mark).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound straight from the categories list, so getItem and getItemId are not
            // used for lookup.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Holder pattern: child views are looked up once per inflated row and reused when
            // convertView is recycled.
            LeftItemHolder holder;
            final CategoryResponse.Category category = categories.get(position);
            if (convertView == null) {
                holder = new LeftItemHolder();
                convertView = inflater.inflate(R.layout.listitem_left_category_boy, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.subNameView = (TextView) convertView.findViewById(R.id.tv_sub_name);
                holder.itemContainer = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.selectedContainer = (RelativeLayout) convertView.findViewById(R.id.rl_selected);
                holder.iconView = (YohobuyImageView) convertView.findViewById(R.id.iv_icon);
                holder.selectedMark = (ImageView) convertView.findViewById(R.id.iv_selected_mark);
                convertView.setTag(holder);
            } else {
                holder = (LeftItemHolder) convertView.getTag();
            }
            // A new listener is bound on each getView, capturing this row's position and category.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("CategoryFragment", "category click");
                    // A category with null or no subs opens its goods list directly. CAT_NUM is
                    // one-based (position 2 reports 3) and NAV_CAT_ID is 0 for the first row;
                    // msort and misort come from the category at selectedIndex, which was just set
                    // to position.
                    if (category.getSub() == null || category.getSub().size() <= 0) {
                        Intent intent = new Intent();
                        selectedIndex = position;
                        rightAdapter.notifyDataSetChanged();
                        EventTracker.reportEventWithParams(context, "YB_CATEGORY_CAT_LIST",
                                new Object[]{"CAT_NUM", selectedIndex + 1, "NAV_CAT_ID", (position == 0 ? 0 : category.getCategory_id()), "GDER", 1});
                        intent.setClass(activity, globalMode ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                        intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                        intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id", AppConfig.channelId1);
                        intent.putExtra("fromChannel", "fromCategory");
                        startActivity(intent);
                    } else {
                        // The three checks below run in order, not exclusively. First tap ever:
                        // the first block opens the panel, the second is skipped because
                        // subPanelShown is now true, the third because the animator runs. Tap when
                        // closed and idle: the second opens and the third is skipped. Tap when
                        // open and idle: the same row closes the panel, another row switches the
                        // selection without animating.
                        if (panelAnimator == null) {
                            selectedIndex = position;
                            rightAdapter.notifyDataSetChanged();
                            animateRightPanel();
                            subPanelShown = true;
                            updateSelection(v, true, position);
                        }
                        if (!subPanelShown && !panelAnimator.isRunning()) {
                            selectedIndex = position;
                            animateRightPanel();
                            rightAdapter.notifyDataSetChanged();
                            subPanelShown = true;
                            updateSelection(v, true, position);
                        }
                        // 1. check animation state
                        // 2. if shown and selected, gone
                        // 3. if shown but not selected, selectAndShow
                        if (!panelAnimator.isRunning()) {
                            if (selectedIndex == position) {
                                animateRightPanel();
                                subPanelShown = false;
                                updateSelection(v, false, position);
                            } else {
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();
                                subPanelShown = true;
                                updateSelection(v, true, position);
                            }
                        }
                        // Added even when a tap during an animation changed nothing, so the next
                        // updateSelection resets this row.
                        selectedViews.add(v);
                    }
                }
            });
            // Applies the same mark rule as updateSelection, because a recycled row may still show
            // another row's mark.
            if (subPanelShown) {
                if (selectedIndex == position) {
                    holder.selectedMark.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedMark.setVisibility(View.GONE);
                }
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
            holder.nameView.setText(category.getCategory_name());

            String imgurl = category.getSort_ico();
            // Icon requested as a 70dp square in pixels, e.g. 140 by 140 with DENSITY 2.
            holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(imgurl,
                    (int) (70 * YohoBuyApplicationLike.DENSITY),
                    (int) (70 * YohoBuyApplicationLike.DENSITY)));

            // Recycled rows carry the previous row's visibility, so non-selected rows are reset
            // here explicitly.
            if (expanded && selectedIndex == position) {
                holder.selectedContainer.setVisibility(View.VISIBLE);
            } else {
                holder.itemContainer.setVisibility(View.VISIBLE);
                holder.selectedContainer.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached child views of a left row.
         */
        class LeftItemHolder {
            TextView nameView;
            TextView subNameView;
            LinearLayout itemContainer;
            RelativeLayout selectedContainer;
            YohobuyImageView iconView;
            ImageView selectedMark;
        }

    }

    /**
     * Shows the subs of items.get(selectedIndex) after a leading "all" row at position 0.
     */
    private class RightListAdapter extends BaseAdapter {

        private List<CategoryResponse.Category> items;

        public RightListAdapter(List<CategoryResponse.Category> items) {
            this.items = items;
        }

        public void updateData(List<CategoryResponse.Category> items) {
            if (this.items != null) {
                this.items.clear();
            } else {
                this.items = new ArrayList<CategoryResponse.Category>();
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One row per sub plus the "all" row, so 4 subs give 5 rows; any exception, such as a
            // null sub list or an index out of range, gives 0 rows.
            int count = 0;
            try {
                count = items.get(selectedIndex).getSub().size() + 1;
            } catch (Throwable e) {
                Logger.error("CategoryFragment", "RightListAdapter error");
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            RightItemHolder holder;
            if (convertView == null) {
                holder = new RightItemHolder();
                convertView = inflater.inflate(R.layout.listitem_category_sub_boy, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.subTitle);
                convertView.setTag(holder);
            } else {
                holder = (RightItemHolder) convertView.getTag();
            }
            try {
                // The "all" row title is 全部 followed by the selected category's name.
                final String title = "全部" + items.get(selectedIndex).getCategory_name();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(activity, globalMode ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                            intent.putExtra("fromChannel", "fromCategory");
                            CategoryResponse.CategorySub subCate = null;
                            // Row n maps to sub n-1, so row 3 opens the sub at index 2 with misort
                            // set to its id and msort to the parent category's id; row 0 opens the
                            // whole parent with an empty misort and the parent's relation
                            // parameter.
                            if (position != 0) {
                                subCate = items.get(selectedIndex).getSub().get(position - 1);
                                if (subCate != null) {
                                    intent.putExtra("sort_name", subCate.getCategory_name());
                                    intent.putExtra("misort", subCate.getCategory_id());
                                    intent.putExtra("category_relation_parameter", subCate.getRelation_parameter().getSort());
                                }
                                intent.putExtra("msort", items.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_channel_id", AppConfig.channelId1);
                            } else {
                                intent.putExtra("sort_name", title);
                                intent.putExtra("msort", items.get(selectedIndex).getCategory_id());
                                intent.putExtra("misort", "");
                                intent.putExtra("category_relation_parameter", items.get(selectedIndex).getRelation_parameter().getSort());
                                intent.putExtra("category_channel_id", AppConfig.channelId1);
                            }

                            // NAV_CAT_ID is 0 for the "all" row and the sub's id otherwise; any
                            // exception in this handler is swallowed and nothing is launched.
                            EventTracker.reportEventWithParams(context, "YB_CATEGORY_CAT_LIST",
                                    new Object[]{"CAT_NUM", (selectedIndex + 1), "NAV_CAT_ID", (position == 0 ? 0 : subCate.getCategory_id()), "GDER", 1});
                            startActivity(intent);
                        } catch (Throwable e) {

                        }
                    }
                });
                // Position 0 gets the "all" title; later rows are offset by one into the sub list.
                if (position == 0) {//全部XX
                    holder.titleView.setText(title);
                } else {
                    // adapt for header view
                    holder.titleView.setText(items.get(selectedIndex).getSub().get(position - 1).getCategory_name());
                }
            } catch (Throwable e) {

            }
            return convertView;
        }

        /**
         * Cached child views of a right row.
         */
        class RightItemHolder {
            TextView titleView, subTitleView;
        }

    }


    /** True from refreshData until the reloaded categories (or the failure) arrive. */
    public boolean isLoading;

    /** Reloads the categories through the host's reload listener, showing the loading state. */
    public void refreshData() {
        isLoading = true;
        statusLayout.showLoading();
        // With no listener set only the loading state shows, and isLoading stays true until
        // onDataReceived or onLoadCompleted is called.
        onRetryClicked();
    }
}
