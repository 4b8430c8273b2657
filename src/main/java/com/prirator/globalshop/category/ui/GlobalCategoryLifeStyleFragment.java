/*
 * Shows the lifestyle category tree as two lists: a main list of top-level categories and a sub
 * list that slides in over the right side to show the children of the tapped category. The parent
 * fragment feeds it through onDataLoaded or onDataFailed, and populate builds both adapters over
 * the same lifestyle list from the response. Both adapters share selectedIndex, which picks the
 * main category whose children the sub list shows, and subListShown, which records whether the sub
 * list is slid in. Tapping a category with no children, or any sub list row, starts
 * GlobalGoodsListActivity with category ids as extras and reports a tracking event. A tap on the
 * failure view asks the parent, through the reload callback, to fetch again.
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

@SuppressLint("InflateParams")
public class GlobalCategoryLifeStyleFragment extends BaseFragment {
    /**
     * Kept from onCreateView so both adapters can inflate their rows later; it is null until the
     * view is created.
     */
    private LayoutInflater inflater;

    private ListView mainList;
    private ListView subList;
    private LeftListAdapter mainAdapter;
    private RightListAdapter subAdapter;

    /**
     * Position in the menus list of the main category whose children the sub list shows; both
     * adapters read it, so it must be set before subAdapter.notifyDataSetChanged() for the sub
     * list to rebuild from the new category.
     */
    private int selectedIndex = 0;
    /**
     * True while the sub list is slid in or sliding in; the main list shows the arrow on the
     * selected row only while it is true.
     */
    public boolean subListShown;
    private RelativeLayout contentLayout;
    private StatusSwitchLayout statusLayout;
    /**
     * Null until the first slide; the click handler uses that null to detect the very first open,
     * and afterwards uses its isRunning() so taps during a slide change no state.
     */
    private ValueAnimator slideAnimator;

    private boolean visible;
    private GlobalCategorySubFragment.ReloadCallback callback;

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A view from an earlier creation may still be attached to its old container; it is
            // removed before a fresh one is inflated, since a view can have only one parent.
            if (rootView != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
            this.inflater = inflater;
            // attachToRoot is false so the fragment system, not the inflater, adds the view to
            // container.
            rootView = inflater.inflate(2130968944, container, false);
            bindViews();
            bindListeners();
        } catch (Throwable e) {
            Logger.e("CategoryFragment", "onCreateView error");
        }
        return rootView;
    }

    private void bindViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.category_sub_switch);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.category_sub_relay);
        mainList = (ListView) rootView.findViewById(R.id.category_main_list);
        subList = (ListView) rootView.findViewById(R.id.category_sub_list);
        // Hands the panel holding both lists to the status layout as its content view.
        statusLayout.setContentView(contentLayout);
    }

    private void bindListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state first, then asks the parent to reload; if no callback
                // was set, retry does nothing and the loading state stays.
                statusLayout.showLoading();
                retry();
            }
        });
    }

    // Slides the sub list in or out, depending on its current position
    private void startSlideAnimation() {
        // Exact float equality with 190 × DENSITY marks the slid-in position: from there the list
        // slides out to SCREEN_W, and from any other position it slides in from SCREEN_W. With
        // DENSITY 2 the slid-in translation is 380 px.
        if (subList.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
            slideAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            slideAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        slideAnimator.setInterpolator(new LinearInterpolator());
        slideAnimator.setDuration(350);
        // A new animator and new listeners are built on each call, so the field always refers to
        // the latest slide.
        slideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // A GONE sub list is made visible as the slide starts so it can be seen moving in;
                // nothing here sets it back to GONE, as sliding out only moves it to a translation
                // of SCREEN_W.
                if (subList.getVisibility() == View.GONE) {
                    subList.setVisibility(View.VISIBLE);
                }
            }
        });
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the list to the animated value, so translationX passes linearly
                // through the whole range over 350 ms.
                float f = (Float) animation.getAnimatedValue();
                subList.setTranslationX(f);
            }
        });
        slideAnimator.start();
    }

    private void populate(List<CategoryResponse.Category> menus) {
        // An empty lifestyle list shows the empty state, whose button opens the "go.new" action
        // with no parameters; the adapters are not touched in that case.
        if (menus.size() == 0) {
            statusLayout.showEmpty(true, true);
            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
        } else {
            statusLayout.showContent();
            // Both adapters wrap the same list, so they stay in step through selectedIndex alone.
            mainAdapter = new LeftListAdapter(menus);
            subAdapter = new RightListAdapter(menus);
            mainList.setAdapter(mainAdapter);
            subList.setAdapter(subAdapter);
        }
    }

    /**
     * Adapter for the main list; besides binding rows it keeps the row views styled by the last
     * tap so the next tap can reset them.
     */
    private class LeftListAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;
        /**
         * Row views styled by the last tap; updateSelection resets and clears them before styling
         * the new row, and the click handler adds the tapped view afterwards.
         */
        private List<View> expandedViews = new ArrayList<View>();
        /**
         * Set by updateSelection from its expand argument: true when the last tap opened a
         * category, false when it closed one.
         */
        private boolean expanded;

        /**
         * Puts the previously tapped rows back to the plain look (no arrow, normal panel visible,
         * selected panel gone) and then styles view: the selected panel shows when expand is true,
         * the plain look returns when false, and the arrow shows only if the sub list is shown and
         * position equals selectedIndex. Callers set subListShown and selectedIndex first so the
         * arrow matches the new state. A null view only resets the old rows.
         */
        public void updateSelection(View view, boolean expand, final int position) {
            try {
                expanded = expand;
                if (expandedViews != null) {
                    int size = expandedViews.size();
                    for (int iter = 0; iter < size; ++iter) {
                        View v = expandedViews.get(iter);
                        v.findViewById(R.id.category_main_arrow).setVisibility(View.GONE);
                        v.findViewById(R.id.category_sub_relay).setVisibility(View.VISIBLE);
                        v.findViewById(R.id.category_main_selected).setVisibility(View.GONE);
                    }
                    expandedViews.clear();
                }
                if (view != null) {
                    if (expand) {
                        view.findViewById(R.id.category_main_selected).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.category_sub_relay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.category_main_selected).setVisibility(View.GONE);
                    }
                    if (subListShown) {
                        if (selectedIndex == position) {
                            view.findViewById(R.id.category_main_arrow).setVisibility(View.VISIBLE);
                        } else {
                            view.findViewById(R.id.category_main_arrow).setVisibility(View.GONE);
                        }
                    } else {
                        view.findViewById(R.id.category_main_arrow).setVisibility(View.GONE);
                    }
                }
            } catch (Throwable e) {
                Logger.e("CategoryFragment", "setSelect error");
            }
        }

        /**
         * Row view lookups cached in the row's tag so recycled rows skip findViewById.
         */
        class CategoryItemHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView arrowView;
            LinearLayout normalPanel;
            RelativeLayout selectedPanel;
            YohobuyImageView iconView;
        }

        public LeftListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return categories == null ? 0 : categories.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryResponse.Category category;
            CategoryItemHolder holder;
            View view;
            try {
                // Reuses convertView when given, else inflates a row and stores a new holder in
                // its tag; if any of this throws, the recycled view is returned as is without
                // rebinding.
                category = categories.get(position);
                view = convertView;
                if (view == null) {
                    holder = new CategoryItemHolder();
                    view = inflater.inflate(2130969105, null);
                    holder.titleView = (TextView) view.findViewById(R.id.category_item_main_title);
                    holder.subtitleView = (TextView) view.findViewById(R.id.category_item_main_subtitle);
                    holder.normalPanel = (LinearLayout) view.findViewById(R.id.category_sub_relay);
                    holder.selectedPanel = (RelativeLayout) view.findViewById(R.id.category_main_selected);
                    holder.iconView = (YohobuyImageView) view.findViewById(R.id.category_item_main_image);
                    holder.arrowView = (ImageView) view.findViewById(R.id.category_main_arrow);
                    view.setTag(holder);
                } else {
                    holder = (CategoryItemHolder) view.getTag();
                }
            } catch (Throwable e) {
                Logger.e("CategoryFragment", "getView error");
                return convertView;
            }

            try {
                // A new listener is set on every bind because it captures this row's category and
                // position.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Logger.d("CategoryFragment", "category click");
                            if (category.getSub() != null && category.getSub().size() > 0) {
                                // First tap ever: no animator exists yet, so the sub list slides
                                // in for this category. The checks below test isRunning(), so the
                                // slide just started is not turned straight back by them.
                                if (slideAnimator == null) {
                                    selectedIndex = position;
                                    subAdapter.notifyDataSetChanged();
                                    startSlideAnimation();
                                    subListShown = true;
                                    updateSelection(v, true, position);
                                }
                                // Sub list out and no slide running: slide it in for this
                                // category.
                                if (!subListShown && !slideAnimator.isRunning()) {
                                    selectedIndex = position;
                                    startSlideAnimation();
                                    subAdapter.notifyDataSetChanged();
                                    subListShown = true;
                                    updateSelection(v, true, position);
                                }
                                // No slide running and the list is out: tapping the open category
                                // again slides the list out and clears the selected look, while
                                // tapping another category only swaps the sub list's contents
                                // without sliding. Example: with row 2 open, a tap on row 2 closes
                                // it, and a tap on row 4 sets selectedIndex to 4 and rebuilds the
                                // sub list.
                                if (!slideAnimator.isRunning()) {
                                    if (selectedIndex == position) {
                                        startSlideAnimation();
                                        subListShown = false;
                                        updateSelection(v, false, position);
                                    } else {
                                        selectedIndex = position;
                                        subAdapter.notifyDataSetChanged();
                                        subListShown = true;
                                        updateSelection(v, true, position);
                                    }
                                }
                                // Recorded after updateSelection so the next tap can reset this
                                // row's look.
                                expandedViews.add(v);
                            } else {
                                // No sub categories: open the goods list directly
                                EventTracker.reportEventWithParams(
                                        context, "YB_CATEGORY_CAT_LIST",
                                        "CAT_NUM", position + 1,
                                        "NAV_CAT_ID", category.getCategory_id(),
                                        "GDER", 3
                                );
                                // The event above reports the row 1-based, so the first row sends
                                // CAT_NUM 1; the intent carries the category's parent id as msort
                                // and its own id as misort.
                                Intent intent = new Intent(getActivity(), GlobalGoodsListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                intent.putExtra("sort_name", category.getCategory_name());
                                intent.putExtra("msort", categories.get(position).getParent_id());
                                intent.putExtra("misort", categories.get(position).getCategory_id());
                                intent.putExtra("category_relation_parameter", category.getRelation_parameterStr());
                                intent.putExtra("category_channel_id", AppConfig.channelId4);
                                startActivity(intent);
                            }
                        } catch (Throwable e) {
                            Logger.e("CategoryFragment", "onClick error");
                        }
                    }
                });
                // Same arrow rule as updateSelection, so rebound or recycled rows match the tapped
                // one.
                if (subListShown) {
                    if (selectedIndex == position) {
                        holder.arrowView.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrowView.setVisibility(View.GONE);
                    }
                } else {
                    holder.arrowView.setVisibility(View.GONE);
                }
                holder.titleView.setText(category.getCategory_name());
                // The icon is requested at 70 × DENSITY pixels square, e.g. 210 × 210 at DENSITY
                // 3.
                holder.iconView.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));
                // expanded is shared by the whole adapter, not stored per row, so it is combined
                // with selectedIndex to style only the selected row.
                if (expanded && selectedIndex == position) {
                    holder.selectedPanel.setVisibility(View.VISIBLE);
                } else {
                    holder.normalPanel.setVisibility(View.VISIBLE);
                    holder.selectedPanel.setVisibility(View.GONE);
                }
            } catch (Throwable e) {
                Logger.e("CategoryFragment", "getView error");
            }

            return view;
        }
    }

    /**
     * Adapter for the sub list; it holds the full main category list and reads the children of the
     * entry at selectedIndex on each call, so notifyDataSetChanged() after changing selectedIndex
     * is enough to show another category.
     */
    private class RightListAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;

        public RightListAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            // Example: a selected category with 5 children gives 6 rows; null children give 0, and
            // an index outside the list throws inside the try and also gives 0.
            int size = 0;
            try {
                // One extra row for the "all" entry at position 0
                size = categories.get(selectedIndex).getSub() == null ?
                        0 : (categories.get(selectedIndex).getSub().size() + 1);
            } catch (Throwable e) {
                Logger.e("CategoryFragment", "RightListAdapter error");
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
            final String allLabel;
            SubItemHolder holder;
            View view;
            // Recycled rows carry their holder in the tag, so only new rows are inflated.
            if (convertView == null) {
                holder = new SubItemHolder();
                view = inflater.inflate(2130969106, null);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.subtitleView = (TextView) view.findViewById(R.id.category_right_list_subtitle);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SubItemHolder) convertView.getTag();
            }

            try {
                // With no categories the row is returned unbound.
                if (categories != null && categories.size() > 0) {
                    // Row 0's label is a fixed prefix followed by the selected main category's
                    // name; it is final so the click listener can use it.
                    allLabel = "全部" + categories.get(selectedIndex).getCategory_name();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                CategoryResponse.CategorySub sortCategory = null;
                                Intent intent = new Intent(getActivity(), GlobalGoodsListActivity.class);
                                intent.putExtra("fromChannel", "fromCategory");
                                // Rows after 0 map to child position - 1, e.g. row 3 opens child
                                // 2; msort is then the main category's own id.
                                if (position != 0) {
                                    sortCategory = categories.get(selectedIndex).getSub().get(position - 1);
                                    if (sortCategory != null) {
                                        intent.putExtra("sort_name", sortCategory.getCategory_name());
                                        intent.putExtra("misort", sortCategory.getCategory_id());
                                        intent.putExtra("category_relation_parameter", sortCategory.getRelation_parameterStr());
                                    }
                                    intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                    intent.putExtra("category_channel_id", AppConfig.channelId4);
                                } else {
                                    // Row 0 sends the same extras a childless main category sends
                                    // from the main list: parent id as msort and own id as misort.
                                    intent.putExtra("sort_name", allLabel);
                                    intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                                    intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                                    intent.putExtra("category_relation_parameter", categories.get(selectedIndex).getRelation_parameterStr());
                                    intent.putExtra("category_channel_id", AppConfig.channelId4);
                                }
                                // The event reports the main category 1-based as CAT_NUM, and for
                                // row 0 it sends 0 as NAV_CAT_ID in place of a child id.
                                EventTracker.reportEventWithParams(
                                        context, "YB_CATEGORY_CAT_LIST",
                                        "CAT_NUM", selectedIndex + 1,
                                        "NAV_CAT_ID", position == 0 ? 0 : sortCategory.getCategory_id(),
                                        "GDER", 3
                                );
                                startActivity(intent);
                            } catch (Throwable e) {
                                Logger.e("CategoryFragment", "onClick error");
                            }
                        }
                    });
                    if (position == 0) {
                        holder.titleView.setText(allLabel);
                    } else {
                        // A null child shows an empty title.
                        CategoryResponse.CategorySub rowSub = categories.get(selectedIndex).getSub().get(position - 1);
                        holder.titleView.setText(rowSub != null ? rowSub.getCategory_name() : "");
                    }
                }
            } catch (Throwable e) {
                Logger.e("CategoryFragment", "getView error");
            }

            return view;
        }

        class SubItemHolder {
            TextView titleView;
            TextView subtitleView;
        }
    }

    /**
     * Does nothing until setCallback has supplied a callback.
     */
    private void retry() {
        if (callback != null) {
            callback.reload();
        }
    }

    /**
     * The parent fragment passes its shared reload listener here.
     */
    public void setCallback(GlobalCategorySubFragment.ReloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Called by the parent on success; it takes only the lifestyle list from the shared response,
     * so the same result can feed every tab.
     */
    public void onDataLoaded(ApiResult result) {
        CategoryResponse rs = (CategoryResponse) result;
        List<CategoryResponse.Category> lifeStyle = rs.getData().getLifestyle();
        populate(lifeStyle);
    }

    /**
     * The result is not read and may be null; retry is offered by the failure tap handler set in
     * bindListeners.
     */
    public void onDataFailed(ApiResult result) {
        statusLayout.showFailure();
    }
}
