/*
 * Shows the kids category tree as two lists: a left list of top categories and a right list of the
 * selected category's subcategories, which slides in over it. onDataLoaded passes the kids list to
 * updateCategories, which builds both adapters over one shared list. onLoadFailed shows the
 * failure state, and tapping it reloads through the callback set by setCallback. Both adapters
 * read the fragment-wide selectedIndex, so the right list shows the subcategories of whichever
 * left row it points to. Tapping a left row either toggles the right panel or, when the row has no
 * subcategories, opens the goods list directly, as do taps on right rows.
 */
package com.prirator.globalshop.category.ui;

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

public class GlobalCategoryKidsFragment extends BaseFragment {

    private StatusSwitchLayout statusSwitchLayout;
    private RelativeLayout contentLayout;
    private ListView primaryList;
    private ListView subList;

    private LayoutInflater inflater;

    /**
     * True while a row with subcategories is selected and the right panel is meant to be open; it
     * decides the check mark both in getView and in updateExpandedState.
     */
    public boolean hasSubSelected;

    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;

    /**
     * Null until the first slide; the left-row click logic treats null as never having slid, and
     * each later slide replaces it with a new animator.
     */
    private ValueAnimator slideAnimator;

    /**
     * Index into the category list of the row whose subcategories the right list shows, read by
     * both adapters; RightListAdapter catches the errors that arise if it is out of range for the
     * current list.
     */
    private int selectedIndex = 0;
    private boolean hiddenState = false;
    /**
     * Receives the reload request when the failure layout is tapped; with none set the tap only
     * shows loading.
     */
    private GlobalCategorySubFragment.ReloadCallback callback;



    public void setHiddenState(final boolean hiddenState) {
        this.hiddenState = hiddenState;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        try {
            // A root view kept from an earlier creation is detached from its old parent, then a
            // fresh one is inflated in its place, so views and listeners are rebuilt on every
            // call.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            initViews();
            bindListeners();
        } catch (Throwable exception) {
            Logger.e("CategoryKidsFragment", "onCreateView error");
        }
        return rootView;
    }

    private void initViews() {
        statusSwitchLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        primaryList = (ListView) rootView.findViewById(R.id.primary_listview);
        subList = (ListView) rootView.findViewById(R.id.secondary_listview);
        // Registers the content layout with the status layout so its loading, failure and no-data
        // states can swap it out.
        statusSwitchLayout.setContentView(contentLayout);
    }

    private void bindListeners() {
        statusSwitchLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Loading is shown before the reload request, so the result handlers can replace
                // it with content or failure.
                statusSwitchLayout.showLoading();
                invokeCallback();
            }
        });
    }




    private void startSlideAnimation() {
        // Toggles the panel by its current offset: at exactly 190dp from the left (380px when
        // DENSITY is 2) it slides out to the screen width, and from any other offset it slides in
        // from the screen width to 190dp, so an offset between the two ends counts as closed.
        if (subList.getTranslationX() == 190f * YohoBuyApplicationLike.DENSITY) {
            slideAnimator = ValueAnimator.ofFloat(190f * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190f * YohoBuyApplicationLike.DENSITY);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animation) {
                // The list's visibility is only raised here, never lowered, so after the first
                // slide it stays visible and only its offset moves it off screen.
                if (subList.getVisibility() == View.GONE) {
                    subList.setVisibility(View.VISIBLE);
                }
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the list directly by translation rather than by layout, so no
                // relayout is needed during the 350ms slide.
                float value = (float) animation.getAnimatedValue();
                subList.setTranslationX(value);
            }
        });
        slideAnimator.start();
    }

    private void updateCategories(List<CategoryResponse.Category> categories) {
        // A null list changes nothing, leaving the status layout in whatever state it already
        // shows.
        if (categories != null) {
            if (categories.size() == 0) {
                // An empty list shows the no-data state, whose button opens the "go.new" action
                // with no parameters.
                statusSwitchLayout.showNoData(true, true);
                statusSwitchLayout.setNoDataButtonListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            } else {
                statusSwitchLayout.showContent();
                // Both adapters wrap the same list, so selectedIndex names the same category in
                // each.
                leftAdapter = new LeftListAdapter(categories);
                rightAdapter = new RightListAdapter(categories);
                primaryList.setAdapter(leftAdapter);
                subList.setAdapter(rightAdapter);
            }
        }
    }

    private void invokeCallback() {
        if (callback != null) {
            callback.reload();
        }
    }

    public void setCallback(final GlobalCategorySubFragment.ReloadCallback callback) {
        this.callback = callback;
    }

    public void onDataLoaded(final ApiResult response) {
        // The response is cast without a check, so onDataLoaded must only receive a
        // CategoryResponse.
        CategoryResponse categoryResponse = (CategoryResponse) response;
        updateCategories(categoryResponse.getData().getKids());
    }

    public void onLoadFailed(final ApiResult response) {
        statusSwitchLayout.showFailure();
    }

    

    private class LeftListAdapter extends BaseAdapter {

        private List<CategoryResponse.Category> categories;

        /**
         * Adapter-wide flag set by updateExpandedState; getView combines it with selectedIndex to
         * pick the one expanded row.
         */
        private boolean expanded;
        /**
         * Rows touched by earlier selections; updateExpandedState resets each one before marking a
         * new row. ListView recycles rows, so a stored view may by then show a different position.
         */
        private List<View> expandedViews = new ArrayList<View>();

        public LeftListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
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
            LeftItemHolder holder = null;
            final CategoryResponse.Category category = categories.get(position);
            // Row views are inflated once and their child views cached in a holder on the tag, so
            // recycled rows skip the lookups.
            if (convertView == null) {
                holder = new LeftItemHolder();
                convertView = inflater.inflate(R.layout.item_category_left, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
                holder.countView = (TextView) convertView.findViewById(R.id.count_view);
                holder.subLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
                holder.expandLayout = (RelativeLayout) convertView.findViewById(R.id.expand_layout);
                holder.iconView = (YohobuyImageView) convertView.findViewById(R.id.icon_layout);
                holder.checkView = (ImageView) convertView.findViewById(R.id.check_view);
                convertView.setTag(holder);
            } else {
                holder = (LeftItemHolder) convertView.getTag();
            }

            final View finalView = convertView;
            // A new listener is set on every bind so it captures this bind's position and
            // category, including on recycled rows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d("CategoryKidsFragment", "category click");
                    // Rows with subcategories toggle the right panel, and the three checks below
                    // run in turn on a single tap.
                    if(category.getSub() != null && category.getSub().size()>0){

                        // First tap ever: no animator exists yet, so the row is selected and the
                        // panel slides in.
                        if (slideAnimator == null) {
                            selectedIndex = position;
                            startSlideAnimation();
                            rightAdapter.notifyDataSetChanged();
                            hasSubSelected = true;
                            updateExpandedState(finalView, true, position);
                        }

                        // Panel closed and idle: open it for this row. hasSubSelected is set
                        // before updateExpandedState so the row gets its check mark.
                        if (!hasSubSelected && !slideAnimator.isRunning()) {// 第一次点击时
                            selectedIndex = position;
                            startSlideAnimation();
                            rightAdapter.notifyDataSetChanged();
                            hasSubSelected = true;
                            updateExpandedState(finalView, true, position);
                        }

                        // Reached on the same tap after the blocks above; a slide just started by
                        // them must count as running, or selectedIndex == position would hold and
                        // the panel would close at once. When idle, tapping the selected row
                        // closes the panel and clears the selection, while another row only swaps
                        // the right list's content without sliding.
                        if (!slideAnimator.isRunning()) {
                            if (selectedIndex == position) {
                                // 当前选中的item
                                startSlideAnimation();// 收缩
                                hasSubSelected = false;
                                updateExpandedState(finalView, false, position);
                            }else{
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();
                                hasSubSelected = true;
                                updateExpandedState(finalView, true, position);
                            }
                        }
                        // The row is remembered so the next updateExpandedState resets it; a tap
                        // during a running slide only records the row and changes nothing else.
                        expandedViews.add(finalView);
                    }else{
                        // Rows without sub categories open the goods list straight away.
                        EventTracker.reportEventWithParams(context,
                                "YB_CATEGORY_CAT_LIST", new Object[] {
                                        "CAT_NUM",
                                        position + 1,
                                        "NAV_CAT_ID",
                                        category.getCategory_id(),
                                        "GDER",
                                        2
                                });
                        // The tracking event above sends a 1-based row number, so the third row
                        // reports CAT_NUM 3. The goods list gets the row's parent id as msort and
                        // its own id as misort.
                        Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                        intent.putExtra("fromChannel", "fromCategory");
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", categories.get(position).getParent_id());
                        intent.putExtra("misort",categories.get(position).getCategory_id());
                        intent.putExtra("category_relation_parameter",category.getRelation_parameterStr());
                        intent.putExtra("category_channel_id",AppConfig.channelId3);
                        startActivity(intent);
                    }
                }
            });

            // The check mark shows only on the selected row, and only while a subcategory panel is
            // open.
            if (hasSubSelected) {
                if (selectedIndex == position) {
                    // 当前选中的item
                    holder.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder.checkView.setVisibility(View.GONE);
                }
            } else {
                holder.checkView.setVisibility(View.GONE);
            }
            holder.nameView.setText(category.getCategory_name());
            // The icon is requested as a square of 70dp in pixels, truncated to int; with DENSITY
            // 1.5 that is 105 by 105.
            holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));

            // The expanded flag is shared by the whole adapter, so it is combined with selectedIndex
            // to show the expand layout only on the selected row. In this branch the content
            // layout is left as the row already had it.
            if (expanded && selectedIndex == position) {
                holder.expandLayout.setVisibility(View.VISIBLE);
            } else {
                holder.subLayout.setVisibility(View.VISIBLE);
                holder.expandLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Stores the flag getView reads, puts every remembered row back to its plain state and
         * forgets it, then styles the given row. The check mark uses hasSubSelected and
         * selectedIndex as they are at call time, so callers set both first.
         */
        public void updateExpandedState(View view, boolean expanded, int position) {
            this.expanded = expanded;

            if (expandedViews != null) {
                int size = expandedViews.size();
                for (int i = 0; i < size; i++) {
                    View expandedView = expandedViews.get(i);
                    expandedView.findViewById(R.id.check_view).setVisibility(View.GONE);
                    expandedView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    expandedView.findViewById(R.id.expand_layout).setVisibility(View.GONE);
                }
                expandedViews.clear();
            }

            // With a null view only the remembered rows are reset.
            if (view != null) {
                // Opening shows the expand layout but leaves the content layout as it is, matching
                // getView.
                if (expanded) {
                    view.findViewById(R.id.expand_layout).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.expand_layout).setVisibility(View.GONE);
                }

                if (hasSubSelected) {
                    if (selectedIndex == position) {
                        // 当前选中的item
                        view.findViewById(R.id.check_view).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.check_view).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.check_view).setVisibility(View.GONE);
                }

            }
        }

        /**
         * Caches a left row's child views; countView is looked up but never set in this code.
         */
        class LeftItemHolder {
            TextView nameView;
            TextView countView;
            LinearLayout subLayout;
            RelativeLayout expandLayout;
            YohobuyImageView iconView;
            ImageView checkView;

        }
    }

    private class RightListAdapter extends BaseAdapter {

        private List<CategoryResponse.Category> categories;

        public RightListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // Row 0 stands for the whole selected category, followed by one row per subcategory,
            // so four subcategories give five rows. Any error, such as a null sub list or an
            // out-of-range selectedIndex, yields zero rows and is only logged.
            int size = 0;
            try {
                size = categories.get(selectedIndex).getSub().size() + 1;
            } catch (Throwable exception) {
                Logger.e("CategoryKidsFragment", "RightListAdapter error");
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
            RightItemHolder holder = null;
            // Same holder pattern as the left list: inflate and look up once, then reuse via the
            // tag.
            if (convertView == null) {
                holder = new RightItemHolder();
                convertView = inflater.inflate(R.layout.item_category_right, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
                convertView.setTag(holder);
            } else {
                holder = (RightItemHolder) convertView.getTag();
            }
            try {
                // Row 0's title is a fixed prefix plus the selected category's name; it is built
                // on every bind so the listener can capture it.
                final String catName = "全部" + categories.get(selectedIndex).getCategory_name();

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Row 0 opens the goods list for the whole selected category with its
                            // parent id as msort. Other rows map to subcategory position - 1, so
                            // row 3 opens the third subcategory, with the selected category's own
                            // id as msort.
                            if(position == 0){
                                Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                intent.putExtra("sort_name", catName);
                                intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                                intent.putExtra("misort",categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_relation_parameter",categories.get(selectedIndex).getRelation_parameterStr());
                                intent.putExtra("category_channel_id",AppConfig.channelId3);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                CategoryResponse.CategorySub categorySub = categories.get(selectedIndex).getSub().get(position - 1);
                                // A null subcategory still opens the list, but without its name,
                                // id or relation extras.
                                if (categorySub != null) {
                                    intent.putExtra("sort_name", categorySub.getCategory_name());
                                    intent.putExtra("misort", categorySub.getCategory_id());
                                    intent.putExtra("category_relation_parameter", categorySub.getRelation_parameterStr());
                                }
                                intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_channel_id",AppConfig.channelId3);
                                startActivity(intent);
                            }
                        } catch (Throwable exception) {
                            // Any failure here is logged and the tap does nothing.
                            Logger.e("CategoryKidsFragment", "RightListAdapter click error");
                        }
                    }
                });
                if (position == 0) {

                    holder.titleView.setText(catName);
                } else {
                    CategoryResponse.CategorySub rowSub = categories.get(selectedIndex).getSub().get(position - 1);
                    // A null subcategory gives an empty title.
                    holder.titleView.setText(rowSub != null ? rowSub.getCategory_name() : "");
                }
            } catch (Throwable exception) {
                // On failure the row is returned as it was, so a recycled row keeps its previous
                // title.
                Logger.e("CategoryKidsFragment", "RightListAdapter getView error");
            }
            return convertView;
        }

        class RightItemHolder {
            TextView titleView;
            TextView subtitleView;
        }
    }
}
