/*
 * Builds a two-pane category browser: a left list of top-level categories and a right list of the
 * selected category's sub-categories, which slides in and out horizontally. Category data is
 * pushed in from outside through onDataLoaded, or a failure through onLoadFailed, and the
 * StatusSwitchLayout switches between loading, failure, no-data and content states. Both adapters
 * share one category list and read the fragment's selectedIndex and subOpen fields, so the left
 * click handler must update those before the right list is refreshed. Retrying after a failure
 * only asks the registered ReloadCallback to reload.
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
public class GlobalCategoryGirlFragment extends BaseFragment {

    private StatusSwitchLayout statusLayout;
    private RelativeLayout contentLayout;
    private ListView leftList;
    private ListView rightList;

    /**
     * True while the right sub-category panel is open; the left rows read it to decide whether to
     * draw the arrow indicator and the selected background.
     */
    public boolean subOpen = false;
    private LayoutInflater inflater;

    private LeftAdapter leftAdapter;
    private RightAdapter rightAdapter;
    /**
     * Null until the first category with sub-categories is clicked; each toggle replaces it, and
     * the click handler checks isRunning on the latest one to ignore taps during a slide.
     */
    private ValueAnimator panelAnimator;
    /**
     * Position in the shared category list whose sub-categories the right list shows; it starts at
     * 0, so the right adapter reads the first category before any click.
     */
    private int selectedIndex = 0;

    private boolean loaded = false;

    /**
     * Receives reload requests when the user taps the failure view; with none set, a retry only
     * shows the loading state.
     */
    private GlobalCategorySubFragment.ReloadCallback callback;

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // A previous rootView may still be attached to an old container, so it is detached
            // before a fresh layout is inflated and assigned.
            if (rootView != null) {
                ViewGroup vg = (ViewGroup) rootView.getParent();
                if (vg != null) {
                    vg.removeView(rootView);
                }
            }

            this.inflater = inflater;
            // Any error while inflating or binding is caught and logged, so the returned rootView
            // may be null or only partly bound.
            rootView = inflater.inflate(R.layout.frag_category_girl,  container,false);
            bindViews();
            bindListeners();
        } catch (Throwable tr) {
            Logger.error("CategoryGirlFragment", "onCreateView error");
        }
        return rootView;
    }

    private void bindViews() {
        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_layout);
        leftList = (ListView) rootView.findViewById(R.id.left_list);
        rightList = (ListView) rootView.findViewById(R.id.right_list);

        // Registers the content area with the status layout, so showContent, showLoading,
        // showFailure and showNoData swap it with the status views.
        statusLayout.setContentView(contentLayout);
    }

    private void bindListeners() {
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state at once; the actual reload is delegated to the callback.
                statusLayout.showLoading();
                reloadData();
            }
        });
    }

    /**
     * Toggles the right panel by animating its translationX over 350 ms with a linear
     * interpolator, creating a new animator on each call.
     */
    private void startPanelAnimation() {
        // The panel counts as open only when its offset is exactly 190 dp in pixels (for example
        // 380 px at DENSITY 2); it then slides out to SCREEN_W. Any other offset, including the
        // initial one, makes it slide in from SCREEN_W to 190 dp.
        if (rightList.getTranslationX() == 190 * YohoBuyApplicationLike.DENSITY) {
            panelAnimator = ValueAnimator.ofFloat(190 * YohoBuyApplicationLike.DENSITY, YohoBuyApplicationLike.SCREEN_W);
        } else {
            panelAnimator = ValueAnimator.ofFloat(YohoBuyApplicationLike.SCREEN_W, 190 * YohoBuyApplicationLike.DENSITY);
        }
        panelAnimator.setInterpolator(new LinearInterpolator());
        panelAnimator.setDuration(350);
        panelAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list becomes visible as soon as sliding starts, so an opening slide is seen
                // from the screen edge.
                if (rightList.getVisibility() == View.GONE) {
                    rightList.setVisibility(View.VISIBLE);
                }
            }
        });

        panelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float xChanged = (float) animation.getAnimatedValue();
                rightList.setTranslationX(xChanged);
            }
        });
        panelAnimator.start();
    }

    /**
     * An empty list shows the no-data state with a button that opens the "go.new" action.
     * Otherwise both adapters are built over the same list, so positions in the left list index
     * the right adapter's data.
     */
    private void showGirlData(List<CategoryResponse.Category> datas) {
        if (datas.size() == 0) {
            statusLayout.showNoData(true, true);

            statusLayout.setNoDataButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new", new HashMap<String, String>(), false);
                }
            });
        } else {
            statusLayout.showContent();
            leftAdapter = new LeftAdapter(datas);
            rightAdapter = new RightAdapter(datas);
            leftList.setAdapter(leftAdapter);
            rightList.setAdapter(rightAdapter);
        }
    }

    private void reloadData() {
        if (callback != null) {
            callback.reload();
        }
    }


    /**
     * Binds the top-level categories. Clicking a row either toggles the sub-category panel or, for
     * a category with no sub-categories, opens the goods list directly.
     */
    private class LeftAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;
        /**
         * Row views whose selection state was changed by a click; updateSelection resets and
         * clears them before marking the new row.
         */
        private List<View> selectedViews = new ArrayList<>();
        private boolean selecting;

        public LeftAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        /**
         * First resets every tracked row to unselected: indicator hidden, content shown, selected
         * background hidden. Then marks view for the new state, showing the indicator only while
         * the panel is open and i equals selectedIndex.
         */
        public synchronized void updateSelection(View view, boolean select, int i) {
            selecting = select;
            if (selectedViews != null) {
                int size = selectedViews.size();
                for (int j = 0; j < size; j++) {
                    View tempView = selectedViews.get(j);
                    tempView.findViewById(R.id.iv_right).setVisibility(View.GONE);
                    tempView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    tempView.findViewById(R.id.selected_layout).setVisibility(View.GONE);
                }

                selectedViews.clear();
            }

            if (view != null) {
                if (select) {
                    view.findViewById(R.id.selected_layout).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.selected_layout).setVisibility(View.GONE);
                }

                if (subOpen) {
                    if (selectedIndex == i) {
                        view.findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.iv_right).setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.iv_right).setVisibility(View.GONE);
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

        /**
         * Uses the holder pattern: a recycled row reuses the views cached in its tag. Because the
         * same row view can be bound to a different position, the click listener and visibility
         * states are reset on every bind.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CategoryResponse.Category category = categories.get(position);
            LeftHolder holder = null;
            if (convertView == null) {
                holder = new LeftHolder();
                convertView = inflater.inflate(R.layout.view_category_left, null);
                holder.title = (TextView) convertView.findViewById(R.id.left_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.left_subtitle);
                holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
                holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.selected_layout);
                holder.icon = (YohobuyImageView) convertView.findViewById(R.id.category_icon);
                holder.indicator = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (LeftHolder) convertView.getTag();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.debug("CategoryGirlFragment", "category click");
                    // A category with at least one sub-category toggles the panel instead of
                    // navigating; an empty or null sub list falls through to opening the goods
                    // list.
                    if (category.getSub() != null && category.getSub().size() > 0) {
                        // 首次点击, 动画尚未创建.
                        if (panelAnimator == null) {
                            // The panel starts from its initial offset, so this call slides it in.
                            // The animator is now running, so the isRunning checks below skip
                            // their branches for this tap.
                            selectedIndex = position;
                            startPanelAnimation();
                            rightAdapter.notifyDataSetChanged();
                            subOpen = true;
                            updateSelection(v, true, position);
                        }
                        // Panel closed and idle: reopen it for this row, following the same steps
                        // as the first click.
                        if (!subOpen) {
                            if (!panelAnimator.isRunning()) {
                                selectedIndex = position;
                                startPanelAnimation();
                                rightAdapter.notifyDataSetChanged();
                                subOpen = true;
                                updateSelection(v, true, position);
                            }
                        }

                        // Runs only when no slide is in progress, so taps during an animation
                        // change nothing but the tracked views. Tapping the open row again slides
                        // the panel out. Tapping another row swaps the right list's content
                        // without any animation.
                        if (!panelAnimator.isRunning()) {
                            if (selectedIndex == position) {
                                startPanelAnimation();
                                subOpen = false;
                                updateSelection(v, false, position);
                            } else {
                                selectedIndex = position;
                                rightAdapter.notifyDataSetChanged();
                                subOpen = true;
                                updateSelection(v, true, position);
                            }
                        }
                        // Every tap on a row with sub-categories is tracked, even one ignored
                        // during an animation, so the next updateSelection resets it.
                        selectedViews.add(v);
                    } else {
                        // CAT_NUM is one-based, so position 0 is reported as 1.
                        EventTracker.reportEventWithParams(context, "YB_CATEGORY_CAT_LIST"
                                , new Object[]{"CAT_NUM", position + 1
                                , "NAV_CAT_ID", category.getCategory_id()
                                , "GDER", 0});

                        // For a leaf category, msort carries its parent id and misort its own id.
                        Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                        intent.putExtra("fromChannel", "fromCategory");
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", categories.get(position).getParent_id());
                        intent.putExtra("misort", categories.get(position).getCategory_id());
                        intent.putExtra("category_relation_parameter", category.getRelation_parameterStr());
                        intent.putExtra("category_channel_id", AppConfig.channelId2);
                        startActivity(intent);
                    }
                }
            });

            // Restores the indicator for recycled rows from the current panel state, mirroring
            // updateSelection.
            if (subOpen) {
                if (selectedIndex == position) {
                    holder.indicator.setVisibility(View.VISIBLE);
                } else {
                    holder.indicator.setVisibility(View.GONE);
                }
            } else {
                holder.indicator.setVisibility(View.GONE);
            }

            holder.title.setText(category.getCategory_name());
            // Requests the icon at 70 dp square in pixels, for example 140 x 140 at DENSITY 2.
            holder.icon.setImageUrl(ImageUrlUtil.getImageUrl(category.getSort_ico(), (int) (70 * YohoBuyApplicationLike.DENSITY), (int) (70 * YohoBuyApplicationLike.DENSITY)));

            // A row shows selected_layout only while the panel is open and it is the selected
            // category, matching the state set by updateSelection.
            if (subOpen && selectedIndex == position) {
                holder.selectedLayout.setVisibility(View.VISIBLE);
            } else {
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.selectedLayout.setVisibility(View.GONE);
            }
            return convertView;
        }

        class LeftHolder {
            YohobuyImageView icon;
            TextView title;
            TextView subtitle;
            LinearLayout contentLayout;
            RelativeLayout selectedLayout;

            ImageView indicator;
        }
    }

    /**
     * Lists the sub-categories of the category at selectedIndex, preceded by one row that opens
     * the whole category.
     */
    private class RightAdapter extends BaseAdapter {
        private List<CategoryResponse.Category> categories;

        public RightAdapter(List<CategoryResponse.Category> categories) {
            this.categories = categories;
        }

        @Override
        public int getCount() {
            int count = 0;
            try {
                // One extra row for the whole-category entry: 4 sub-categories give 5 rows. If the
                // sub list is null or the index is out of range, the error is logged and the count
                // stays 0.
                count = categories.get(selectedIndex).getSub().size();
                count++;
            } catch (Throwable tr) {
                Logger.error("CategoryGirlFragment", "RightListAdapter error");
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

        /**
         * Position 0 is the whole-category row; position n maps to sub-category n - 1. Errors in
         * binding are logged, and the row is returned as it stands.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RightHolder holder = null;
            if (convertView == null) {
                holder = new RightHolder();
                convertView = inflater.inflate(R.layout.view_category_right, null);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                convertView.setTag(holder);
            } else  {
                holder = (RightHolder) convertView.getTag();
            }

            try {
                // The whole-category label is the selected category's name with a fixed prefix,
                // captured when the row is bound.
                final String allName = "全部" + categories.get(selectedIndex).getCategory_name();
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent(activity, GlobalGoodsListActivity.class);
                            intent.putExtra("fromChannel", "fromCategory");
                            // The whole-category row passes the category's parent id as msort and
                            // its own id as misort, matching a leaf click in the left list.
                            if (position == 0) {
                                intent.putExtra("sort_name", allName);
                                intent.putExtra("msort", categories.get(selectedIndex).getParent_id());
                                intent.putExtra("misort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_relation_parameter", categories.get(selectedIndex).getRelation_parameterStr());
                                intent.putExtra("category_channel_id", AppConfig.channelId2);
                            } else {
                                // selectedIndex is read again at click time, not at bind time. For
                                // a sub-category, msort is the selected category's id and misort
                                // the sub-category's id. A null sub-category leaves out the name,
                                // misort and relation parameter.
                                CategoryResponse.CategorySub subCategory = categories.get(selectedIndex).getSub().get(position - 1);
                                if (subCategory != null) {
                                    intent.putExtra("sort_name", subCategory.getCategory_name());
                                    intent.putExtra("misort", subCategory.getCategory_id());
                                    intent.putExtra("category_relation_parameter", subCategory.getRelation_parameterStr());
                                }
                                intent.putExtra("msort", categories.get(selectedIndex).getCategory_id());
                                intent.putExtra("category_channel_id", AppConfig.channelId2);
                            }
                            startActivity(intent);
                        } catch (Throwable tr) {
                            Logger.error("CategoryGirlFragment", "RightListAdapter click error");
                        }
                    }
                });

                if (position == 0) {
                    holder.title.setText(allName);
                } else {
                    // A null sub-category entry is shown as an empty title, not an error.
                    CategoryResponse.CategorySub rowSub = categories.get(selectedIndex).getSub().get(position - 1);
                    holder.title.setText(rowSub != null ? rowSub.getCategory_name() : "");
                }
            } catch (Throwable tr) {
                Logger.error("CategoryGirlFragment", "RightListAdapter getView error");
            }
            return convertView;
        }

        class RightHolder {
            TextView title;
            TextView subtitle;
        }
    }

    /**
     * Must be set before a failure retry can trigger a reload.
     */
    public void setCallback(GlobalCategorySubFragment.ReloadCallback callback) {
        this.callback = callback;
    }

    // 外部接口.

    public void onDataLoaded(ApiResult result) {
        // Assumes the result is a CategoryResponse and shows only the list returned by getGirl.
        List<CategoryResponse.Category> categories = ((CategoryResponse) result).getData().getGirl();
        showGirlData(categories);
    }

    /**
     * Shows the failure view, whose click listener offers a retry through the callback.
     */
    public void onLoadFailed(ApiResult result) {
        statusLayout.showFailure();
    }
}
