/*
 * Shows lifestyle categories in a left ListView and, for the chosen category, its subcategories in
 * a right ListView that slides horizontally over it. Loading is driven from outside: the host
 * calls onDataLoaded or onDataError, and retries go back through the listener set with
 * setSubListener. Both adapters read the fragment's shared selectedIndex and subListOpen, so a
 * left-row click updates those before refreshing the right list or a row's selection state.
 * Tapping a category without subcategories, or any right-list row, reports a tracking event and
 * starts a goods list activity chosen by globalMode.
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
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

/**
 * Both adapters inflate their rows with a null parent, which is the lint warning this suppresses.
 */
@SuppressLint("InflateParams")
public class CategoryLifeStyleFragment extends BaseFragment {
    private ListView leftList;
    private ListView rightList;
    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;

    private CategoryAdapter leftAdapter;
    private SubCategoryAdapter rightAdapter;

    private LayoutInflater inflater;
    /**
     * Index into the top-level list of the category whose subcategories the right list shows. It
     * starts at 0, so before any click the right list is built from the first category.
     */
    private int selectedIndex = 0;
    /**
     * Whether the right list counts as open. Clicks and collapseSubList change it, and both
     * adapters read it to decide arrow visibility.
     */
    public boolean subListOpen;
    /**
     * Stays null until the first click on a category that has subcategories. Each slide replaces
     * it, and isRunning() on it is how clicks made mid-slide are ignored.
     */
    private ValueAnimator slideAnimator;
    /**
     * Reload callback supplied by the host; while it is null, retries and refreshData load
     * nothing.
     */
    private CategorySubFragment.ReloadListener subListener;
    /** 区分全球购和生活方式的跳转页面 **/
    private boolean globalMode;


    /**
     * Read only when a row is clicked, so a change affects the next launch without rebinding
     * anything.
     */
    public void setGlobalMode(boolean globalMode) {
        this.globalMode = globalMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view kept from an earlier onCreateView may still be attached, so it is removed
            // from its parent before a new one is inflated.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }

            // Kept for the adapters, which inflate their rows with it in getView.
            this.inflater = inflater;

            rootView = inflater.inflate(R.layout.fragment_category, container, false);

            initViews();
            setListeners();
        } catch (Throwable t) {
            Logger.logError("CategoryFragment", "onCreateView error");
        }

        return rootView;
    }

    private void initViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.statusSwitcher);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.category_contentLayout);
        leftList = (ListView) rootView.findViewById(R.id.listview_category);
        rightList = (ListView) rootView.findViewById(R.id.listview_category_sub);

        // From here on statusLayout switches between the content layout and its loading, empty and
        // failure views.
        statusLayout.setContentView(contentLayout);
    }

    private void setListeners() {
        // Tapping the failure view shows loading and asks the host to reload through the listener.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showLoadingView();
                retryLoad();
            }
        });
    }

    // 控制分类属性展开动画
    private void startSlideAnimation() {
        // An exact float match with the open position decides the direction. With DENSITY 3 a
        // translation of 570 slides the list out to SCREEN_W; any other value slides it in from
        // SCREEN_W to 570.
        if (rightList.getTranslationX() == (190 * YohoBuyApplicationLike.DENSITY)) {
            slideAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list may start hidden, so it is made visible when a slide begins.
                if (rightList.getVisibility() == View.GONE) {
                    rightList.setVisibility(View.VISIBLE);
                }
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat yields boxed Float values, which become the right list's horizontal
                // offset on each frame.
                float value = (Float) animation.getAnimatedValue();
                rightList.setTranslationX(value);
            }
        });
        slideAnimator.start();
    }

    /**
     * Does nothing until a slide has happened at least once, or while one is running. Otherwise it
     * flips the slide direction and clears the highlight on the recorded left rows.
     */
    public void collapseSubList() {
        if (slideAnimator != null && !slideAnimator.isRunning()) {
            subListOpen = false;
            startSlideAnimation();
            // With a null view only the recorded rows are reset; position is unused here.
            leftAdapter.setSelectedState(null, false, 0);
        }
    }

    /**
     * 展示分类数据
     */
    private void showCategories(List<Category> categories) {
        // A null list leaves the current view untouched; an empty one shows the empty view instead
        // of the lists.
        if (categories != null) {
            if (categories.size() == 0) {
                statusLayout.showEmptyView(true, true);

                // The empty view's button opens the "go.new" action with no parameters.
                statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                    }
                });
            } else {
                statusLayout.showContentView();
                // Each adapter is created once. Both get the same list instance, so after the
                // first load, replaceItems on either one rewrites the list the other reads.
                if (leftAdapter == null) {
                    leftAdapter = new CategoryAdapter(categories);
                    leftList.setAdapter(leftAdapter);
                } else {
                    leftAdapter.replaceItems(categories);
                }
                if (rightAdapter == null) {
                    rightAdapter = new SubCategoryAdapter(categories);
                    rightList.setAdapter(rightAdapter);
                } else {
                    rightAdapter.replaceItems(categories);
                }
            }
        }
    }

    private void retryLoad() {
        if (subListener != null) {
            subListener.onReload();
        }
    }

    public void setSubListener(CategorySubFragment.ReloadListener mReloadListener) {
        subListener = mReloadListener;
    }

    public void onDataLoaded(ApiResult t) {
        isLoading = false;
        if (t != null) {
            // The result is assumed to be a CategoryResponse; only its lifestyle list is shown.
            CategoryResponse response = (CategoryResponse) t;

            // 获取顶级分类数据
            showCategories(response.getData().getLifestyle());
        }
    }

    public void onDataError(ApiResult t) {
        isLoading = false;
        statusLayout.showFailureView();
    }

    /**
     * Adapter for the left list. Its selected flag, together with selectedIndex, decides which row
     * shows its selected layout.
     */
    private class CategoryAdapter extends BaseAdapter {
        private List<Category> categories;
        private boolean selected;
        /**
         * Rows clicked since the last setSelectedState call, kept so their highlight and arrow can
         * be reset when another row is chosen or the list collapses.
         */
        private List<View> expandedViews = new ArrayList<View>();

        public CategoryAdapter(List<Category> cates) {
            categories = cates;
        }

        /**
         * Refills the existing list in place, creating one only if none exists, then rebinds the
         * rows.
         */
        public void replaceItems(List<Category> items) {
            if (categories != null) {
                categories.clear();
            } else {
                categories = new ArrayList<Category>();
            }
            categories.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Records the selected flag, resets every recorded row to unselected, then styles the
         * given view. Callers update subListOpen and selectedIndex first, because the arrow on the
         * view is chosen from them.
         */
        public void setSelectedState(View view, boolean selectedState, final int position) {
            try {
                selected = selectedState;
                if (expandedViews != null) {
                    int count = expandedViews.size();
                    for (int i = 0; i < count; i++) {
                        View v = expandedViews.get(i);
                        v.findViewById(R.id.category_arrow_iv).setVisibility(View.GONE);
                        v.findViewById(R.id.category_contentLayout).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.category_selectedLayout).setVisibility(View.GONE);
                    }
                    expandedViews.clear();
                }

                if (view != null) {
                    if (selectedState) {
                        view.findViewById(R.id.category_selectedLayout).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.category_contentLayout).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.category_selectedLayout).setVisibility(View.GONE);
                    }

                    // 显示和隐藏箭头
                    if (subListOpen) {
                        if (selectedIndex == position) {
                            view.findViewById(R.id.category_arrow_iv).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.category_arrow_iv).setVisibility(View.GONE);
                        }
                    } else {
                        view.findViewById(R.id.category_arrow_iv).setVisibility(View.GONE);
                    }
                }
            } catch (Throwable t) {
                Logger.logError("CategoryFragment", "setSelect error");
            }
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Items are not exposed here; click handlers read the categories list directly.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Category category;
            CategoryHolder holder;

            try {
                category = categories.get(position);
                if (convertView == null) {
                    holder = new CategoryHolder();
                    convertView = inflater.inflate(R.layout.item_category, null);
                    holder.nameText = (TextView) convertView.findViewById(R.id.category_name_tv);
                    holder.countText = (TextView) convertView.findViewById(R.id.category_count_tv);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.category_contentLayout);
                    holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.category_selectedLayout);
                    holder.iconView = (YohobuyImageView) convertView.findViewById(R.id.category_iv);
                    holder.arrowView = (ImageView) convertView.findViewById(R.id.category_arrow_iv);
                    convertView.setTag(holder);
                } else {
                    holder = (CategoryHolder) convertView.getTag();
                }
            } catch (Throwable e) {
                Logger.logError("CategoryFragment", "getView error");
                return convertView;
            }

            try {
                // The listener is set again on every bind because recycled rows must capture this
                // row's position and category.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.logDebug("CategoryFragment", "category click");

                            // 右侧列表收起或展开
                            if (category.getSub() != null && category.getSub().size() > 0) {
                                // First click ever: there is no animator yet, so this opens the
                                // list. The following block is skipped because the new slide is
                                // still running.
                                if (slideAnimator == null) {
                                    selectedIndex = position;
                                    startSlideAnimation();
                                    rightAdapter.notifyDataSetChanged();
                                    subListOpen = true;
                                    setSelectedState(v, true, position);
                                }
                                // Closed and idle: opens the list on this category. The block
                                // after it is skipped for the same reason.
                                if (!subListOpen) {
                                    if (!slideAnimator.isRunning()) {
                                        selectedIndex = position;
                                        startSlideAnimation();
                                        rightAdapter.notifyDataSetChanged();
                                        subListOpen = true;
                                        setSelectedState(v, true, position);
                                    }
                                }

                                // Open and idle: the same row closes the list, and another row
                                // just switches the subcategories without sliding. For example,
                                // with row 1 open, clicking row 3 sets selectedIndex to 3 and
                                // refreshes the right list in place.
                                if (!slideAnimator.isRunning()) {
                                    if (selectedIndex == position) {
                                        startSlideAnimation();
                                        subListOpen = false;
                                        setSelectedState(v, false, position);
                                    } else {
                                        selectedIndex = position;
                                        rightAdapter.notifyDataSetChanged();
                                        subListOpen = true;
                                        setSelectedState(v, true, position);
                                    }
                                }

                                // Recorded even when the click was ignored mid-slide, so the next
                                // setSelectedState resets it too.
                                expandedViews.add(v);
                            } else {
                                // The right list is refreshed for this row even though it has no
                                // subcategories to show.
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();

                                // 数据埋点
                                EventTracker.reportEventWithParams(trackingContext, "YB_CATEGORY_CAT_LIST",
                                        new Object[] { "CAT_NUM", selectedIndex + 1, "NAV_CAT_ID",
                                                position == 0 ? 0 : category.getCategory_id(), "GDER", 3 });

                                Intent intent = new Intent(context, globalMode ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                intent.putExtra("sort_name", category.getCategory_name());
                                // selectedIndex was just set to position, so these ids come from
                                // the clicked category itself.
                                intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                                intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                                intent.putExtra("category_channel_id", AppConfig.channelId4);
                                startActivity(intent);
                            }
                        } catch (Throwable t) {
                            Logger.logError("CategoryFragment", "onClick error");
                        }
                    }
                });

                // 显示和隐藏箭头
                if (subListOpen) {
                    if (selectedIndex == position) {
                        holder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrowView.setVisibility(View.GONE);
                    }
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }

                holder.nameText.setText(category.getCategory_name());
                // The icon is requested at 70 density units square, for example 140 by 140 pixels
                // when DENSITY is 2.
                holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY),
                        (int) (70 * YohoBuyApplicationLike.DENSITY)));

                // While the selected flag is set, only the row at selectedIndex shows its
                // selected layout.
                if (selected && selectedIndex == position) {
                    holder.selectedLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.contentLayout.setVisibility(View.VISIBLE);
                    holder.selectedLayout.setVisibility(View.GONE);
                }
            } catch (Throwable t) {
                Logger.logError("CategoryFragment", "getView error");
            }

            return convertView;
        }

        class CategoryHolder {
            TextView nameText;
            TextView countText;
            LinearLayout contentLayout;
            RelativeLayout selectedLayout;
            YohobuyImageView iconView;
            ImageView arrowView;
        }

    }

    private class SubCategoryAdapter extends BaseAdapter {
        /**
         * After the first load this is the same list instance the left adapter holds.
         */
        private List<Category> categories;

        public SubCategoryAdapter(List<Category> cates) {
            categories = cates;
        }

        public void replaceItems(List<Category> items) {
            if (categories != null) {
                categories.clear();
            } else {
                categories = new ArrayList<Category>();
            }
            categories.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            int size;
            try {
                // One extra row for the "all" entry; a category with 4 subcategories gives 5 rows.
                // Null subcategories, or an empty list that makes get throw, give 0.
                size = categories.get(selectedIndex).getSub() == null ? 0 : categories.get(selectedIndex).getSub().size() + 1;
            } catch (Throwable t) {
                size = 0;
                Logger.logError("CategoryFragment", "RightListAdapter error");
            }
            return size;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SubCategoryHolder holder = null;
            // Rows are inflated only when no recycled view is offered; recycled views carry their
            // holder in the tag.
            if (convertView == null) {
                holder = new SubCategoryHolder();
                convertView = inflater.inflate(R.layout.item_category_sub, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.subView = (TextView) convertView.findViewById(R.id.sub_tv);
                convertView.setTag(holder);
            } else {
                holder = (SubCategoryHolder) convertView.getTag();
            }

            try {
                if (categories != null && categories.size() > 0) {

                    // Label of the first row: the "all" prefix followed by the selected category's
                    // name. It is captured at bind time for use in the click handler.
                    final String allLabel = "全部" + categories.get(selectedIndex).getCategory_name();
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(context, globalMode ? GlobalGoodsListActivity.class : CategoryDetailListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                CategorySub sub = null;
                                // Row 0 opens the whole selected category, with misort left empty
                                // and msort set to the category's own id.
                                if (position == 0) {
                                    intent.putExtra("sort_name", allLabel);
                                    intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                    intent.putExtra("misort", "");
                                    intent.putExtra("category_relation_parameter", categories.get(selectedIndex).getRelation_parameter().getSort());
                                    intent.putExtra("category_channel_id", AppConfig.channelId4);
                                } else {
                                    // Rows after the first are shifted by one, so row 3 opens
                                    // subcategory index 2.
                                    sub = categories.get(selectedIndex).getSub().get(position - 1);
                                    if (sub != null) {
                                        intent.putExtra("sort_name", sub.getCategory_name());
                                        intent.putExtra("misort", sub.getCategory_id());
                                        intent.putExtra("category_relation_parameter", sub.getRelation_parameter().getSort());
                                    }
                                    intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                    intent.putExtra("category_channel_id", AppConfig.channelId4);
                                }

                                // 数据埋点
                                EventTracker.reportEventWithParams(trackingContext, "YB_CATEGORY_CAT_LIST",
                                        new Object[] { "CAT_NUM", selectedIndex + 1, "NAV_CAT_ID",
                                                position == 0 ? 0 : sub.getCategory_id(), "GDER", 3 });

                                startActivity(intent);
                            } catch (Throwable t) {
                                // 跳转失败时忽略
                            }
                        }
                    });
                    // Titles follow the same offset as the click handler: row 0 is the "all"
                    // label, row n is subcategory n-1.
                    if (position == 0) {
                        holder.titleView.setText(allLabel);
                    } else {
                        holder.titleView.setText(categories.get(selectedIndex).getSub().get(position - 1).getCategory_name());
                    }
                }
            } catch (Throwable t) {
                // 数据异常时保持原视图
            }
            return convertView;
        }

        class SubCategoryHolder {
            TextView titleView;
            TextView subView;
        }
    }


    /** True from refreshData until the reloaded categories (or the failure) arrive. */
    public boolean isLoading;

    /** Reloads the categories through the host's reload listener, showing the loading state. */
    public void refreshData() {
        isLoading = true;
        statusLayout.showLoading();
        // With no reload listener set, nothing loads and isLoading stays true until onDataLoaded
        // or onDataError is called.
        retryLoad();
    }
}
