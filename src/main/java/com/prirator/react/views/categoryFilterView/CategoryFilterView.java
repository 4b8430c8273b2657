/*
 * Shows a horizontal row of categories with a collapsible two-column grid of sub-categories
 * beneath it, and records the picked sub-category on the chosen category item. setSource fills the
 * top adapter. Tapping a category opens, toggles or clears the grid. Tapping a sub-category writes
 * the pick back to the category and closes the grid. Both click handlers share selectedIndex,
 * which ties the grid's contents to one category position.
 */
package com.prirator.react.views.categoryFilterView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.CategoryModel;
import com.prirator.yohobuy.widget.YohoRecyclerView;

import java.util.List;

import unnamed.CategoryAdapter;
import unnamed.SubCategoryAdapter;
import cn.cyretix.util.Logger;

public class CategoryFilterView extends RelativeLayout {

    private View dividerView;
    private View labelView;
    private YohoRecyclerView categoryRecyclerView;
    private RecyclerView subRecyclerView;
    private CategoryAdapter categoryAdapter;
    private SubCategoryAdapter subCategoryAdapter;
    private View subLabelContainer;

    /**
     * Position of the category whose sub-categories the grid last showed. It is -1 until the first
     * category tap, and it is kept after the grid closes, so a second tap on the same category
     * toggles the grid instead of reloading it.
     */
    private int selectedIndex = -1;
    private Context context;
    public CategoryFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {

        try {

            // Views and adapters are created inside this try, so a failure here is only logged;
            // bindListeners still runs afterwards and expects both adapters to exist.
            View.inflate(getContext(), 2130969321, this);

            categoryRecyclerView = (YohoRecyclerView) findViewById(R.id.rv_category);
            subRecyclerView = (RecyclerView) findViewById(R.id.rv_sub_category);

            subLabelContainer = findViewById(R.id.cl_sub_label);
            dividerView = findViewById(R.id.top_divider);
            labelView = findViewById(R.id.sub_label);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            categoryRecyclerView.setLayoutManager(linearLayoutManager);

            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

            subRecyclerView.setLayoutManager(gridLayoutManager);
            categoryAdapter = new CategoryAdapter(context);
            categoryRecyclerView.setAdapter(categoryAdapter);
            subCategoryAdapter = new SubCategoryAdapter(context);
            subRecyclerView.setAdapter(subCategoryAdapter);

        } catch (Exception e) {
            Logger.log("CategoryFilterHeaderView ", e.getMessage());
        }

        bindListeners();

    }

    /**
     * Shows or hides the sub-category panel and swaps the label background to match. The panel's
     * visibility changes only here, so the two stay in step.
     */
    private void setSubLabelVisible(boolean visible) {
        if (visible) {
            labelView.setBackgroundResource(2131689493);
            subLabelContainer.setVisibility(View.VISIBLE);
        } else {
            labelView.setBackgroundResource(2130841337);
            subLabelContainer.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {

        categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // A category that already carries a pick is reset by clear() and the panel is
                // collapsed, without touching selectedIndex.
                if (categoryAdapter.getData().get(position).isSelected()) {
                    categoryAdapter.getData().get(position).clear();
                    categoryAdapter.setExpanded(false);
                    categoryAdapter.notifyDataSetChanged();
                    setSubLabelVisible(false);
                } else {
                    if (selectedIndex == position) {

                        // Same category tapped again: the panel's current visibility decides
                        // whether this tap opens it with fresh data or closes it.
                        if (subLabelContainer.getVisibility() == View.GONE) {

                            setSubLabelVisible(true);
                            categoryAdapter.setExpanded(true);

                            subCategoryAdapter.setData(categoryAdapter.getData().get(position).getCategorySubLists());
                            subCategoryAdapter.notifyDataSetChanged();

                            // Row count for the two-column grid. Math.round rounds a half up, so 5
                            // items give 3 rows and 4 items give 2.
                            setSubLabelViewHigh(Math.round(subCategoryAdapter.getItemCount() / 2f));
                        } else {

                            setSubLabelVisible(false);
                            categoryAdapter.setExpanded(false);
                            subCategoryAdapter.notifyDataSetChanged();
                        }

                    } else {

                        setSubLabelVisible(true);
                        categoryAdapter.setExpanded(true);

                        subCategoryAdapter.setData(categoryAdapter.getData().get(position).getCategorySubLists());
                        subCategoryAdapter.notifyDataSetChanged();
                        setSubLabelViewHigh(Math.round(subCategoryAdapter.getItemCount() / 2f));
                    }
                    // Updated only on this path, so a later sub-category tap applies to this
                    // category.
                    selectedIndex = position;
                }
            }
        });

        subCategoryAdapter.setOnItemClickListener(new SubCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Returns without change when the stored position no longer fits the category
                // list, as after setSource supplies a shorter list.
                if (selectedIndex >= categoryAdapter.getData().size()) {
                    return;
                }

                setSubLabelVisible(false);

                categoryAdapter.getData().get(selectedIndex).setIsSelected(true);

                boolean selectedChanged = !subCategoryAdapter.getData().get(position).getName().equals(categoryAdapter.getData().get(selectedIndex).getSelectedName());

                categoryAdapter.setExpanded(false);
                categoryAdapter.getData().get(selectedIndex).setSelectedName(subCategoryAdapter.getData().get(position).getName());
                categoryAdapter.getData().get(selectedIndex).setIsOpen(false);
                // The standard becomes the category id and the sub-category id joined by an
                // underscore; for example, ids 12 and 34 give 12_34.
                categoryAdapter.getData().get(selectedIndex).setStandard(categoryAdapter.getData().get(selectedIndex).getId() + "_" + subCategoryAdapter.getData().get(position).getId());
                categoryAdapter.notifyDataSetChanged();


            }
        });

    }

    /**
     * 行数
     *
     * @param line 高度为行高乘以行数，最多只能为屏幕一半高度
     */
    private void setSubLabelViewHigh(int line) {

        int maxHigh;
        // Height is one row dimension times the row count, capped at half the screen height. With
        // a 100 px row on a 1920 px screen, 3 rows give 300 px and 12 rows are cut to 960 px.
        int high = getResources().getDimensionPixelSize(2131361987) * line;

        if (high >= YohoBuyApplicationLike.SCREEN_H / 2) {
            maxHigh = YohoBuyApplicationLike.SCREEN_H / 2;
        } else {
            maxHigh = high;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxHigh);

        subRecyclerView.setLayoutParams(params);


    }

    public void setSource(List<CategoryModel.CategoryItem> categoryItemList) {

        // Replaces the category items without resetting selectedIndex or closing the panel.
        categoryAdapter.setData(categoryItemList);
        categoryAdapter.notifyDataSetChanged();

    }

}
