/*
 * Lets the user choose values for one FilterGroup, received as the serializable "filter" extra, in
 * an expandable list. The list has a whole-group title row at the top, followed by one
 * OptionGroupItem per group built by FilterFactory; each group may have a group-wide "all" row and
 * child rows. Clicks edit filterModel's list of selected ids. In single-select mode a click picks
 * a value and returns at once; in multi-select mode the confirm button returns. The result carries
 * filterId and the selected ids with RESULT_OK. If the extra or the group is missing, the activity
 * shows a toast and finishes.
 */
package com.prirator.yohobuy.filter.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExpandableFilterAdapter;
import unnamed.FilterFactory;
import unnamed.FilterGroup;
import unnamed.FilterItem;

public class ExpandSubFilterActivity extends BaseActivity {

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageButton backButton;
    private TextView confirmButton;
    private RecyclerView itemList;
    /**
     * The adapter's type parameter is the row class from this package, written out in full because
     * the unqualified FilterItem imported above is the data model.
     */
    private ExpandableFilterAdapter<com.prirator.yohobuy.filter.ui.FilterItem> filterAdapter;

    private FilterGroup filterModel;
    /**
     * Group rows built from filterModel; the click handler walks them to reach each group's "all"
     * row.
     */
    private List<OptionGroupItem> filterItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ExpandSubFilterActivity() {
        super(R.layout.activity_expand_filter_page);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (ImageButton) findViewById(R.id.back_ibtn);
        confirmButton = (TextView) findViewById(R.id.top_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.common_navigation);
        itemList = (RecyclerView) findViewById(R.id.filter_item_list);

        LinearLayoutManager state = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        itemList.setLayoutManager(state);

        itemList.setItemAnimator(new DefaultItemAnimator());
        itemList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the default is applied, so items get no extra spacing.
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        filterAdapter = new ExpandableFilterAdapter<com.prirator.yohobuy.filter.ui.FilterItem>();
        itemList.setAdapter(filterAdapter);
    }

    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPageShown();
            }
        });

        filterAdapter.setItemClickListener(new ExpandableFilterAdapter.ItemClickListener() {


            @Override
            public void onItemClick(com.prirator.yohobuy.filter.ui.FilterItem item, int position) {
                if (filterModel.isMultiSelect()) {
                    if (item instanceof OptionTitleItem) {
                        // Tapping the title row clears every selection and unticks each group's
                        // "all" row, but only when something is selected.
                        if (filterModel.getSelectInfoIds().size() > 0) {
                            filterModel.clearAllSelected();
                            for (OptionGroupItem groupItem : filterItems) {
                                if (groupItem.allItem != null) {
                                    ((GroupAllItem) groupItem.allItem).getData().setSelected(false);
                                }
                            }
                        }
                    } else if (item instanceof GroupAllItem) {
                        FilterItem innerItem = ((GroupAllItem) item).getData();
                        innerItem.setSelected(!innerItem.isSelected());
                        // A copy of the selected ids is edited and then stored back through
                        // setItemSelected.
                        List<String> selectIds = new ArrayList<String>(filterModel.getSelectInfoIds());

                        if (innerItem.isSelected()) {
                            selectIds.add(innerItem.getItemId());

                            // the group-wide item replaces any single children picked in that group
                            GroupAllItem parentModel = (GroupAllItem) item;
                            OptionGroupItem parentGroup = (OptionGroupItem) parentModel.getParent();

                            // Clears any other child that is selected, keeping the one just toggled
                            // on, so selectIds still holds the item added above.
                            for (FilterItem model : parentGroup.getData().getChildItems()) {
                                // For example, if children A and B are selected and the group's
                                // "all" row G is ticked, the ids go from [A, B] to [A, B, G] and
                                // then to [G]. The identity check keeps G itself.
                                if (model != innerItem && model.isSelected()) {
                                    model.setSelected(false);
                                    selectIds.remove(model.getItemId());
                                }
                            }
                        } else {
                            selectIds.remove(innerItem.getItemId());
                        }

                        filterModel.setItemSelected(selectIds);

                    } else if (item instanceof ChildItem) {
                        FilterItem innerItem = ((ChildItem) item).getData();
                        innerItem.setSelected(!innerItem.isSelected());
                        List<String> selectIds = new ArrayList<String>(filterModel.getSelectInfoIds());

                        // For example, if G is selected and child A is ticked, the ids go from [G]
                        // to [G, A] and then to [A].
                        if (innerItem.isSelected()) {
                            selectIds.add(innerItem.getItemId());

                            // picking a single child clears the group-wide item
                            ChildItem parentModel = (ChildItem) item;
                            OptionGroupItem parentGroup = (OptionGroupItem) parentModel.getParent();

                            if (parentGroup.allItem != null) {
                                FilterItem model = ((GroupAllItem) parentGroup.allItem).getData();
                                model.setSelected(false);
                                selectIds.remove(model.getItemId());
                            }
                        } else {
                            selectIds.remove(innerItem.getItemId());
                        }

                        filterModel.setItemSelected(selectIds);
                    }
                } else {
                    // Single-select mode: the title row clears the choice, and any other row
                    // becomes the only selected id; the result is then returned immediately.
                    if (item instanceof OptionTitleItem) {
                        filterModel.clearAllSelected();
                    } else if (item instanceof GroupAllItem) {
                        filterModel.setSingleSelected(((GroupAllItem) item).getData().getItemId());
                    } else if (item instanceof ChildItem){
                        filterModel.setSingleSelected(((ChildItem) item).getData().getItemId());
                    }
                    onPageShown();
                }
            }
        });
    }

    @Override
    protected void initData() {
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filterModel = (FilterGroup) bundle.getSerializable("filter");
            if (filterModel != null) {
                titleView.setText("选择" + filterModel.getFilterName());
                // The confirm button is shown only in multi-select mode, because single-select
                // returns on the click itself.
                confirmButton.setVisibility(filterModel.isMultiSelect() ? View.VISIBLE : View.GONE);
                filterItems = FilterFactory.createFilters(this, filterModel.getAllItemList(), OptionGroupItem.class);

                // The first group opens by default only when nothing is selected yet.
                if (filterItems.size() > 0
                        && (filterModel.getSelectInfoIds().size() == 0)) {
                    filterItems.get(0).setExpanded(true);
                }
                // The title row's data is the whole FilterGroup.
                OptionTitleItem all = new OptionTitleItem();
                all.setContext(this);
                all.setData(filterModel);

                List<com.prirator.yohobuy.filter.ui.FilterItem> allItemList = new ArrayList<com.prirator.yohobuy.filter.ui.FilterItem>();
                allItemList.add(all);
                allItemList.addAll(filterItems);

                filterAdapter.setItems(allItemList);
                filterAdapter.notifyDataSetChanged();

            } else {
                showShortToastRes(R.string.filter_error);
                finish();
            }
        } else {
            showShortToastRes(R.string.filter_error);
            finish();
        }
    }



    /**
     * getSelectInfoIds must return an ArrayList, or the cast throws ClassCastException.
     */
    private void onPageShown(){

        Intent it = new Intent();
        it.putExtra("filterId", filterModel.getFilterId());
        it.putStringArrayListExtra("filterSelectIds",
                (ArrayList<String>) filterModel.getSelectInfoIds());
        setResult(RESULT_OK, it);
        finish();

    }

}
