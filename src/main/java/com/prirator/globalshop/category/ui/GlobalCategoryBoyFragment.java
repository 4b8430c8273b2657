/*
 * Shows a two-pane category browser: a left list of top-level categories, and a right list that
 * slides in over it with the subcategories of the tapped one. Category data arrives through
 * onCategoryLoaded, which fills both adapters from the same list. onLoadFailed switches the status
 * layout to its failure view; tapping that view shows loading and asks the registered
 * ReloadCallback to fetch again. The two adapters share selectedIndex and rightPanelOpen: the left
 * adapter's click handler sets them, runs the slide animation and refreshes the right adapter,
 * which reads selectedIndex to choose its rows. Tapping a category with no subcategories, or any
 * right-list row, opens GlobalGoodsListActivity with the category ids as extras.
 */
package com.prirator.globalshop.category.ui;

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
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.publicmodel.CategoryResponse.Category;
import com.prirator.yohobuy.publicmodel.CategoryResponse.CategorySub;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.StatusSwitchLayout;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import cn.cyretix.util.Logger;

/**
 * 分类男装fragment
 * 
 */
@SuppressLint("InflateParams")
public class GlobalCategoryBoyFragment extends BaseFragment {
    private StatusSwitchLayout statusLayout;
    private RelativeLayout      contentLayout;
    private ListView            leftList;
    private ListView            rightList;
    /**
     * Index into the loaded category list of the row whose subcategories the right list shows;
     * both adapters read it, and only the left list's click handler changes it.
     */
    private int                 selectedIndex   = 0;
    /**
     * True once a slide-in has been started and false once a slide-out has been started, so it
     * already holds the new state while the animation is still running.
     */
    public boolean              rightPanelOpen  = false;
    private boolean             visibleToUser   = false;
    private LayoutInflater      inflater;
    private LeftListAdapter     leftAdapter;
    private RightListAdapter    rightAdapter;
    /**
     * Stays null until the first tap on a category with subcategories; after that it holds the
     * latest slide, and isRunning on it is used to ignore taps while the panel is moving.
     */
    private ValueAnimator       slideAnimator;
    /**
     * Asked to reload when the user taps the failure view; it may be null, and then the tap only
     * shows the loading state.
     */
    private GlobalCategorySubFragment.ReloadCallback callback;

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A root view from an earlier creation is detached from its old parent first; a new
            // layout is then inflated anyway and replaces it.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.fragment_category_boy, container, false);
            initViews();
            initListeners();
        } catch (Throwable e) {
            // Any error in inflating or binding is only logged, so the method can return the
            // previous rootView, or null on the first creation.
            Logger.error("CategoryFragment", "onCreateView error");
        }
        return rootView;
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.category_content_layout);
        leftList = (ListView) rootView.findViewById(R.id.list_left);
        rightList = (ListView) rootView.findViewById(R.id.list_right);
        // The status layout switches between this content and its own loading, failure and no-data
        // views.
        statusLayout.setContentView(contentLayout);
    }

    private void initListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoading();
                notifyCallback();
            }
        });
    }

    private void startSlideAnimation() {
        // The panel counts as open only when its translation is exactly 190dp in pixels. For
        // example, with DENSITY 2 a translation of 380 slides it out to SCREEN_W, the right screen
        // edge, and any other position slides it in from SCREEN_W to 380.
        if (rightList.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
            slideAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);

        // On a slide-in the list may still be GONE, so it is made visible before it starts moving;
        // a slide-out leaves it visible off screen.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (rightList.getVisibility() == View.GONE) {
                    rightList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Moves the list by setting its translation to each interpolated value over the 350 ms
        // linear run.
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();
                rightList.setTranslationX(animatedValue);
            }
        });
        slideAnimator.start();
    }

    private void showCategories(List<Category> categoryBoy) {
        // With an empty list, the no-data view's button opens the "go.new" action with no
        // parameters instead of showing the lists.
        if (categoryBoy.size() == 0) {
            statusLayout.showNoData(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(),
                            "go.new", new HashMap<String, String>(), false);
                }
            });
        } else {
            statusLayout.showContent();
            // Both adapters are given the same list; the right adapter indexes into it with
            // selectedIndex, so the two stay consistent only while they share it.
            leftAdapter = new LeftListAdapter(categoryBoy);
            rightAdapter = new RightListAdapter(categoryBoy);
            leftList.setAdapter(leftAdapter);
            rightList.setAdapter(rightAdapter);
        }
    }

    /**
     * Binds one row per top-level category and handles taps that open, switch or close the
     * subcategory panel.
     */
    private class LeftListAdapter extends BaseAdapter {
        private List<Category> categories;
        /**
         * Rows that have been tapped since the last reset; updateExpandedViews collapses each of
         * them before it expands the current one.
         */
        private List<View>      expandedViews = new ArrayList<View>();
        /**
         * Shared expand flag read by getView, so rows rebound after scrolling match the last tap.
         */
        private boolean         subExpanded;

        public LeftListAdapter(List<Category> categories) {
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

        /**
         * First collapses every recorded row: its indicator is hidden, its content is shown and
         * its sub-list container is hidden. It then expands or collapses only the selected row.
         * The caller sets rightPanelOpen and selectedIndex first, so the indicator here reflects
         * the new state.
         */
        public void updateExpandedViews(View selected, boolean show, int pos) {
            subExpanded = show;
            if (expandedViews != null) {
                for (int i = 0, len = expandedViews.size(); i < len; i++) {
                    View item = expandedViews.get(i);
                    item.findViewById(R.id.category_selected_indicator).setVisibility(View.GONE);
                    item.findViewById(R.id.category_content_layout).setVisibility(View.VISIBLE);
                    item.findViewById(R.id.category_sub_list_container).setVisibility(View.GONE);
                }
                expandedViews.clear();
            }

            if (selected != null) {
                if (show) {
                    selected.findViewById(R.id.category_sub_list_container).setVisibility(View.VISIBLE);
                } else {
                    selected.findViewById(R.id.category_content_layout).setVisibility(View.VISIBLE);
                    selected.findViewById(R.id.category_sub_list_container).setVisibility(View.GONE);
                }
                // The selection indicator shows only when the panel is open and this row is the
                // selected one; the same rule is repeated in getView for recycled rows.
                if (rightPanelOpen) {
                    if (selectedIndex == pos) {
                        selected.findViewById(R.id.category_selected_indicator).setVisibility(View.VISIBLE);
                    } else {
                        selected.findViewById(R.id.category_selected_indicator).setVisibility(View.GONE);
                    }
                } else {
                    selected.findViewById(R.id.category_selected_indicator).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final int pos = position;
            final Category category = categories.get(position);
            final LeftViewHolder holder;
            if (view == null) {
                holder = new LeftViewHolder();
                view = inflater.inflate(R.layout.item_category_left_list, null);
                holder.titleView = (TextView) view.findViewById(R.id.title_text);
                holder.subtitleView = (TextView) view.findViewById(R.id.subtitle_text);
                holder.expandedContainer = (LinearLayout) view.findViewById(R.id.category_content_layout);
                holder.subListContainer = (RelativeLayout) view.findViewById(R.id.category_sub_list_container);
                holder.iconView = (YohobuyImageView) view.findViewById(R.id.category_icon);
                holder.selectedIndicator = (ImageView) view.findViewById(R.id.category_selected_indicator);
                view.setTag(holder);
            } else {
                holder = (LeftViewHolder) view.getTag();
            }

            // A new listener is set on each bind, so a recycled row always acts on the category at
            // its current position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("CategoryFragment", "category click");
                    // A category with no subcategories opens the goods list directly; msort gets
                    // its parent id and misort its own id.
                    if (category.getSub() == null || category.getSub().size() <= 0) {
                        Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", categories.get(pos).getParent_id());
                        intent.putExtra("misort", categories.get(pos).getCategory_id());
                        intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id", AppConfig.channelId1);
                        intent.putExtra("fromChannel", "fromCategory");
                        startActivity(intent);
                    } else {
                        // The first tap ever has no animator yet, so it opens the panel here. The
                        // checks below are then skipped because the new animator is already
                        // running.
                        if (slideAnimator == null) {
                            selectedIndex = pos;
                            startSlideAnimation();
                            rightAdapter.notifyDataSetChanged();
                            rightPanelOpen = true;
                            updateExpandedViews(v, true, pos);
                        }
                        // The panel is closed and idle, so the tapped row opens it. The last check
                        // is skipped for the same reason as above.
                        if (!rightPanelOpen && !slideAnimator.isRunning()) {
                            selectedIndex = pos;
                            startSlideAnimation();
                            rightAdapter.notifyDataSetChanged();
                            rightPanelOpen = true;
                            updateExpandedViews(v, true, pos);
                        }
                        // The panel is open and idle. Tapping the selected row again slides it
                        // out, and tapping another row only swaps the right list's content. Taps
                        // during a slide fall through all three checks and change nothing.
                        if (!slideAnimator.isRunning()) {
                            if (selectedIndex == pos) {
                                startSlideAnimation();
                                rightPanelOpen = false;
                                updateExpandedViews(v, false, pos);
                            } else {
                                selectedIndex = pos;
                                rightAdapter.notifyDataSetChanged();
                                rightPanelOpen = true;
                                updateExpandedViews(v, true, pos);
                            }
                        }
                        // Every tap on a category with subcategories is recorded, including
                        // ignored ones, so the next updateExpandedViews collapses that row too.
                        expandedViews.add(v);
                    }
                }
            });

            if (rightPanelOpen) {
                if (selectedIndex == pos) {
                    holder.selectedIndicator.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedIndicator.setVisibility(View.GONE);
                }
            } else {
                holder.selectedIndicator.setVisibility(View.GONE);
            }

            holder.titleView.setText(category.getCategory_name());
            // The icon is requested at 70dp square in pixels; for example, DENSITY 3 asks for 210
            // by 210.
            holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(),
                    (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));
            // subExpanded is shared by every row, so it is combined with selectedIndex to expand
            // only the selected row.
            if (subExpanded && selectedIndex == pos) {
                holder.subListContainer.setVisibility(View.VISIBLE);
            } else {
                holder.expandedContainer.setVisibility(View.VISIBLE);
                holder.subListContainer.setVisibility(View.GONE);
            }

            return view;
        }

        /**
         * Caches the row's child views, found once at inflation and kept in the view's tag, so
         * recycled rows skip findViewById.
         */
        class LeftViewHolder {
            TextView         titleView;
            TextView         subtitleView;
            YohobuyImageView iconView;
            LinearLayout     expandedContainer;
            RelativeLayout   subListContainer;
            ImageView        selectedIndicator;
        }
    }

    /**
     * Lists the selected category's subcategories behind a leading row that covers the whole
     * category.
     */
    private class RightListAdapter extends BaseAdapter {
        private List<Category> categories;

        public RightListAdapter(List<Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // One row per subcategory plus the leading row; for example, 5 subcategories give
                // 6 rows. If the index is out of range or the sub list is null, the exception is
                // logged and 0 rows are shown.
                count = categories.get(selectedIndex).getSub().size() + 1;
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
        public View getView(final int position, View view, ViewGroup parent) {
            RightViewHolder holder;
            if (view == null) {
                holder = new RightViewHolder();
                view = inflater.inflate(R.layout.item_category_right_list, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.descriptionView = (TextView) view.findViewById(R.id.description);
                view.setTag(holder);
            } else {
                holder = (RightViewHolder) view.getTag();
            }
            try {
                // Errors while binding are logged, and the row keeps whatever title the recycled
                // view already had.
                final String allTitle = "全部" + categories.get(selectedIndex).getCategory_name();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedIndex is read at tap time, not bind time, so the intent follows
                        // the currently selected category.
                        try {
                            Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                            intent.putExtra("fromChannel", "fromCategory");
                            // Row n maps to subcategory n-1. msort is the selected category's own
                            // id, while the leading row uses its parent id, the same as a leaf tap
                            // in the left list.
                            if (position != 0) {
                                CategorySub sub = categories.get(selectedIndex).getSub().get(position - 1);
                                // If that subcategory entry is null, its name, id and relation
                                // extras are left out, but msort, the channel and fromChannel are
                                // still sent.
                                if (sub != null) {
                                    intent.putExtra("sort_name", sub.getCategory_name());
                                    intent.putExtra("misort", sub.getCategory_id());
                                    intent.putExtra("category_relation_parameter",
                                            sub.getRelation_parameterStr());
                                }
                                intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_channel_id", AppConfig.channelId1);
                            } else {
                                intent.putExtra("sort_name", allTitle);
                                intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                                intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_relation_parameter",
                                        categories.get(selectedIndex).getRelation_parameterStr());
                                intent.putExtra("category_channel_id", AppConfig.channelId1);
                            }
                            startActivity(intent);
                        } catch (Throwable e) {
                            Logger.error("CategoryFragment", "RightListAdapter click error");
                        }
                    }
                });
                if (position == 0) {
                    holder.titleView.setText(allTitle);
                } else {
                    CategorySub rowSub = categories.get(selectedIndex).getSub().get(position - 1);
                    // A null subcategory entry shows an empty title rather than the recycled row's
                    // old text.
                    holder.titleView.setText(rowSub != null ? rowSub.getCategory_name() : "");
                }
            } catch (Throwable e) {
                Logger.error("CategoryFragment", "RightListAdapter getView error");
            }

            return view;
        }

        class RightViewHolder {
            TextView titleView;
            TextView descriptionView;
        }
    }

    private void notifyCallback() {
        // With no callback registered, a retry tap only leaves the loading view showing.
        if (callback != null) {
            callback.reload();
        }
    }

    public void setCallback(GlobalCategorySubFragment.ReloadCallback callback) {
        this.callback = callback;
    }

    public void onCategoryLoaded(ApiResult result) {
        // The result must be a CategoryResponse; only its boy category list is shown.
        CategoryResponse response = (CategoryResponse) result;
        showCategories(response.getData().getBoy());
    }

    public void onLoadFailed(ApiResult result) {
        // The failure view's click listener from initListeners provides the retry from here.
        statusLayout.showFailure();
    }
}
