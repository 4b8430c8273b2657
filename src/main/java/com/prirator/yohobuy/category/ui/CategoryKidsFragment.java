/*
 * Shows the kids categories from a CategoryResponse as two lists: a left list of top-level
 * categories and a right list of the selected category's subcategories. The right list slides
 * horizontally between 190dp from the left and the screen width. The host drives loading: it calls
 * onDataLoaded with a result or onLoadFinished on failure, and both clear isLoading. Retries from
 * the failure view or from refreshData go back to the host through the listener set with
 * setRetryCallback. Tapping a left row either opens a goods list directly or slides, switches or
 * hides the right list, while tapping a right row opens a goods list for the whole category or for
 * one subcategory. The fragment fields selectedIndex and subListVisible are shared by both
 * adapters and decide what each row shows.
 */
package com.prirator.yohobuy.category.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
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

public class CategoryKidsFragment extends BaseFragment {

    /**
     * Switches between the loading, empty, failure and content states; contentLayout is registered
     * as its content view in initViews.
     */
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    /**
     * Replaced by each startSlideAnimation call, so it refers to the most recent slide; it is null
     * until the first slide, which click handling and collapseSubList check before calling
     * isRunning.
     */
    private ValueAnimator slideAnimator;
    /**
     * Kept from onCreateView so both adapters can inflate their rows.
     */
    private LayoutInflater layoutInflater;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    private ListView categoryListView;
    private ListView subListView;
    /**
     * Host's reload hook; while it is null, a retry only shows the loading state.
     */
    private CategorySubFragment.ReloadListener retryCallback;

    /**
     * Makes every goods list opened from either list use GlobalGoodsListActivity instead of
     * CategoryDetailListActivity.
     */
    private boolean useGlobalGoods = false;
    public void setUseGlobalGoods(boolean useGlobalGoods){
        this.useGlobalGoods = useGlobalGoods;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view left from an earlier onCreateView may still be attached to its old parent,
        // so it is detached first; a fresh view is then inflated anyway, and adapters kept from
        // before are reattached in renderCategories.
        try {
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            layoutInflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_category_boy, container, false);
            initViews();
            bindFailureClick();
        } catch (Throwable e) {
            Logger.error("CategoryKidsFragment", "onCreateView error");
        }
        return rootView;
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_category_layout_normal);
        categoryListView = (ListView) rootView.findViewById(R.id.category_list);
        subListView = (ListView) rootView.findViewById(R.id.sub_list);
        statusLayout.setContentView(contentLayout);
    }

    private void bindFailureClick() {
        // Tapping the failure view shows loading and asks the host to reload; onDataLoaded or
        // onLoadFinished later replaces the loading state.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusLayout.showLoadingView();
                notifyRetry();
            }
        });
    }

    /**
     * Picks the direction from the current offset. Only when translationX equals 190dp exactly
     * (570px at DENSITY 3) does it slide out from 570 to SCREEN_W. From any other offset,
     * including the initial one, it jumps to SCREEN_W and slides in to 570.
     */
    private void startSlideAnimation() {
        if (subListView.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
            slideAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list may start out GONE, so it is shown at the start of a slide; nothing
                // here hides it again, and a slid-out list stays at the screen width.
                if ((subListView.getVisibility() == View.GONE)) {
                    subListView.setVisibility(View.VISIBLE);
                }
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                subListView.setTranslationX(value);
            }
        });
        slideAnimator.start();
    }

    /**
     * Acts only when a slide has happened at least once, no slide is running and the right list is
     * shown. Passing a null view makes updateSelection only reset the recorded rows and clear
     * highlighted.
     */
    public void collapseSubList() {
        if (slideAnimator != null && !slideAnimator.isRunning() && subListVisible) {
            subListVisible = false;
            startSlideAnimation();
            leftAdapter.updateSelection(null, false, 0);
        }
    }

    /**
     * Index into the category list of the left row whose subcategories the right list shows; it
     * starts at 0, so the right list shows the first category's subcategories before any tap.
     */
    private int selectedIndex = 0;
    /**
     * True while the right list is slid in or sliding in; click handling sets it and collapsing
     * clears it.
     */
    public boolean subListVisible;

    /**
     * A null list changes nothing, so the status layout keeps its current state. An empty list
     * shows the empty view, whose button opens the go.new action with no parameters.
     */
    private void renderCategories(List<CategoryResponse.Category> categories) {
        if (categories == null) {
            return;
        }
        if (categories.size() == 0) {
            statusLayout.showEmptyView(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
            return;
        }
        statusLayout.showContentView();

        // Adapters outlive the view, so on later calls the kept adapter is first set on the newly
        // inflated ListView and then given the new data.
        if (leftAdapter == null) {
            leftAdapter = new LeftListAdapter(categories);
            categoryListView.setAdapter(leftAdapter);
        } else {
            //refresh data
            categoryListView.setAdapter(leftAdapter);
            leftAdapter.updateData(categories);
        }
        if (rightAdapter == null) {
            rightAdapter = new RightListAdapter(categories);
            subListView.setAdapter(rightAdapter);
        } else {
            //refresh data
            subListView.setAdapter(rightAdapter);
            rightAdapter.updateData(categories);
        }

    }

    private void notifyRetry() {
        if (retryCallback != null) {
            retryCallback.onReload();
        }
    }

    public void setRetryCallback(CategorySubFragment.ReloadListener reloadListener) {
        this.retryCallback = reloadListener;
    }

    /**
     * A null result only clears isLoading and leaves the loading state on screen; otherwise the
     * kids list of the CategoryResponse is rendered.
     */
    public void onDataLoaded(ApiResult result) {
        isLoading = false;
        if (null != result) {
            CategoryResponse results = (CategoryResponse) result;
            List<CategoryResponse.Category> categories = results.getData().getKids();
            renderCategories(categories);
        }
    }

    /**
     * Handles a failed load: it clears isLoading and shows the failure view, whose tap retries
     * through bindFailureClick.
     */
    public void onLoadFinished(ApiResult result) {
        isLoading = false;
        statusLayout.showFailureView();
    }

    /**
     * highlighted says whether the row at selectedIndex renders its selected layout. expandedViews
     * collects each row view tapped in a category with subcategories, so the next updateSelection
     * can reset them.
     */
    private class LeftListAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;
        private boolean highlighted;
        private List<View> expandedViews = new ArrayList<>();

        public LeftListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        /**
         * Copies the new items into the held list, creating that list if it is missing, and
         * redraws; RightListAdapter has the same method.
         */
        public void updateData(List<CategoryResponse.Category> categories) {
            if (this.categories != null) {
                this.categories.clear();
            } else {
                this.categories = new ArrayList<>();
            }
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        /**
         * First resets every row in expandedViews to the normal look and empties the list. Then,
         * for a non-null view, it shows the selected layout (leaving the normal one as it is) or
         * restores the normal look. Its arrow shows only while the right list is visible and
         * position is selectedIndex. For example, tapping row 2 after row 1 resets row 1 and marks
         * row 2.
         */
        public void updateSelection(View view, boolean selected, int position) {
            //if another category expand, need collapse
            highlighted = selected;
            if (expandedViews != null) {
                int size = expandedViews.size();
                for (int i = 0; i < size; i++) {
                    View anotherView = expandedViews.get(i);
                    anotherView.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                    anotherView.findViewById(R.id.ll_category_layout_normal).setVisibility(View.VISIBLE);
                    anotherView.findViewById(R.id.rl_category_layout_select).setVisibility(View.GONE);

                }
                expandedViews.clear();
            }
            if (view != null) {
                if (selected) {
                    view.findViewById(R.id.rl_category_layout_select).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.ll_category_layout_normal).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.rl_category_layout_select).setVisibility(View.GONE);
                }

                if (subListVisible) {
                    if (selectedIndex == position) {
                        view.findViewById(R.id.right_arrow).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.right_arrow).setVisibility(View.GONE);
                }
            }
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryResponse.Category category = categories.get(position);

            LeftItemHolder holder;

            // Rows are recycled through the holder stored as the view's tag; the click listener
            // below is set again on every bind, so it captures this position's category.
            if (convertView == null) {
                holder = new LeftItemHolder();
                convertView = layoutInflater.inflate(R.layout.layout_category_list_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_category_name_normal);
                holder.countView = (TextView) convertView.findViewById(R.id.tv_category_marketing_count);
                holder.normalLayout = (LinearLayout) convertView.findViewById(R.id.ll_category_layout_normal);
                holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.rl_category_layout_select);
                holder.iconView = (YohobuyImageView) convertView.findViewById(R.id.iv_category_pic);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow);
                convertView.setTag(holder);
            } else {
                holder = (LeftItemHolder) convertView.getTag();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("CategoryKidsFragment", "category click");
                    // A category without subcategories opens its goods list at once. The event
                    // sends CAT_NUM as the 1-based row (row index 2 gives 3), and NAV_CAT_ID is 0
                    // for the first row and the category id otherwise.
                    if (category.getSub() == null || category.getSub().size() <= 0) {
                        //send analytics
                        selectedIndex = position;
                        rightAdapter.notifyDataSetChanged();
                        EventTracker.reportEventWithParams(context, "YB_CATEGORY_CAT_LIST", new Object[]{"CAT_NUM", selectedIndex + 1, "NAV_CAT_ID", position == 0 ? 0 : category.getCategory_id(), "GDER", 2});

                        Intent intent = new Intent(activity, useGlobalGoods ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                        intent.putExtra("fromChannel", "fromCategory");
                        intent.putExtra("sort_name", category.getCategory_name());
                        // selectedIndex was just set to position, so these read the tapped
                        // category: msort is its parent id and misort its own id.
                        intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                        intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                        intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id", AppConfig.channelId3);
                        startActivity(intent);
                    } else {
                        // The three checks below run in order on the same tap. When no slide has
                        // happened yet, or the list is hidden and no slide is running, the tapped
                        // category is selected and slid in. The new animator is then running, so
                        // the third block is skipped rather than collapsing the list at once.
                        if (slideAnimator == null) {
                            selectedIndex = position;
                            startSlideAnimation();
                            rightAdapter.notifyDataSetChanged();
                            subListVisible = true;
                            updateSelection(v, true, position);
                        }
                        if(!subListVisible) {
                            if (!slideAnimator.isRunning()) {
                                selectedIndex = position;
                                startSlideAnimation();
                                rightAdapter.notifyDataSetChanged();
                                subListVisible = true;
                                updateSelection(v, true, position);
                            }
                        }
                        // With the list already shown and idle, tapping the selected row slides it
                        // out, while tapping another row only switches the right list's contents
                        // without animation. A tap while a slide runs changes nothing.
                        if (!slideAnimator.isRunning()) {
                            if (selectedIndex == position) {
                                //collapse the sub list
                                startSlideAnimation();
                                subListVisible = false;
                                updateSelection(v, false, position);
                            } else {
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();
                                subListVisible = true;
                                updateSelection(v, true, position);
                            }
                        }
                        // The tapped view is recorded even when nothing changed, so the next
                        // updateSelection resets it.
                        expandedViews.add(v);
                    }
                }
            });

            // Arrow and highlight are worked out again on every bind, so recycled views do not
            // keep another row's state.
            if (subListVisible) {
                if (selectedIndex == position) {
                    holder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
            } else {
                holder.arrowView.setVisibility(View.GONE);
            }


            holder.nameView.setText(category.getCategory_name());
            // The icon is requested at 70dp square, for example 210px at DENSITY 3.
            holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));
            if (highlighted && selectedIndex == position) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.normalLayout.setVisibility(View.VISIBLE);
                holder.selectedLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        class LeftItemHolder {
            TextView nameView;
            TextView countView;
            LinearLayout normalLayout;
            RelativeLayout selectedLayout;
            YohobuyImageView iconView;
            ImageView arrowView;
        }
    }

    /**
     * Shows the subcategories of the category at selectedIndex, read afresh on each call, with an
     * extra first row for the whole category. The left list redraws it with notifyDataSetChanged
     * whenever it changes selectedIndex.
     */
    private class RightListAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;

        public RightListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        public void updateData(List<CategoryResponse.Category> categories) {
            if (this.categories != null) {
                this.categories.clear();
            } else {
                this.categories = new ArrayList<>();
            }
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int size = 0;
            try {
                // One row per subcategory plus the leading whole-category row, so 4 subcategories
                // give 5 rows. Any failure, such as an empty list or missing subcategories, leaves
                // the count at 0.
                size = categories.get(selectedIndex).getSub().size() + 1;
            } catch (Throwable e) {
                Logger.error("CategoryKidsFragment", "RightListAdapter error");
            }
            return size;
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
            RightItemHolder holder;
            if (convertView == null) {
                holder = new RightItemHolder();
                convertView = layoutInflater.inflate(R.layout.layout_category_list_second_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_category_second_name_number);
                convertView.setTag(holder);
            } else {
                holder = (RightItemHolder) convertView.getTag();
            }

            // Errors while reading the selected category are swallowed, and the row is returned
            // with whatever title it already had.
            try {
                // The first row's title is the selected category's name prefixed with 全部; the same
                // text is sent as sort_name when that row is tapped.
                final String displayType = "全部" + categories.get(selectedIndex).getCategory_name();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = null;
                        try {
                            intent = new Intent(activity, useGlobalGoods ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                            intent.putExtra("fromChannel", "fromCategory");
                            CategoryResponse.CategorySub misort = null;
                            // Rows after the first map to subcategory position - 1, so row 1 is
                            // subcategory 0. msort is always the selected category's id, and the
                            // first row sends an empty misort with the category's own relation
                            // parameter.
                            if (position != 0) {
                                misort = categories.get(selectedIndex).getSub().get(position - 1);
                                if (misort != null) {
                                    intent.putExtra("sort_name", misort.getCategory_name());
                                    intent.putExtra("misort", misort.getCategory_id());
                                    intent.putExtra("category_relation_parameter", misort.getRelation_parameter().getSort());
                                }
                                intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_channel_id", AppConfig.channelId3);
                            } else {
                                intent.putExtra("sort_name", displayType);
                                intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("misort", "");
                                intent.putExtra("category_relation_parameter", categories.get(selectedIndex).getRelation_parameter().getSort());
                                intent.putExtra("category_channel_id", AppConfig.channelId3);
                            }
                            //send analytics
                            EventTracker.reportEventWithParams(context, "YB_CATEGORY_CAT_LIST", new Object[]{"CAT_NUM", selectedIndex + 1, "NAV_CAT_ID", position == 0 ? 0 : misort.getCategory_id(), "GDER", 2});

                            startActivity(intent);
                        } catch (Throwable t) {
                        }
                    }
                });
                if (position == 0) {
                    holder.titleView.setText(displayType);
                } else {
                    holder.titleView.setText(categories.get(selectedIndex).getSub().get(position - 1).getCategory_name());
                }
            } catch (Throwable e) {
            }
            return convertView;
        }

        class RightItemHolder {
            TextView titleView;
            TextView subtitleView;
        }
    }


    /** True from refreshData until the reloaded categories (or the failure) arrive. */
    public boolean isLoading;

    /** Reloads the categories through the host's reload listener, showing the loading state. */
    public void refreshData() {
        // onDataLoaded and onLoadFinished clear this again. This path calls showLoading, while a
        // tap on the failure view calls showLoadingView.
        isLoading = true;
        statusLayout.showLoading();
        notifyRetry();
    }
}
