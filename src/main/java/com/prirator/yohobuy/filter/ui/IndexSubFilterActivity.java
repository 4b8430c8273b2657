/*
 * Lets the user choose values for one FilterGroup, received as the "filter" extra, in a flat list
 * with an alphabet index. The list is headed by a synthetic "all" entry that is selected while no
 * ids are selected. Multi-select taps toggle ids and keep the "all" entry in step, and the confirm
 * button returns. Single-select taps return at once. The result contract matches
 * ExpandSubFilterActivity: filterId and the selected ids with RESULT_OK.
 */
package com.prirator.yohobuy.filter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import unnamed.FilterAdapter2;
import unnamed.FilterGroup;
import unnamed.FilterItem;
import unnamed.IndexableFilterItem;

public class IndexSubFilterActivity extends BaseActivity{

    private RelativeLayout rootLayout;
    private TextView titleView;
    private ImageButton backButton;
    private TextView confirmButton;
    private IndexableLayout indexLayout;
    private FilterAdapter2 indexAdapter;
    private List<IndexableFilterItem> items;

    private FilterGroup filterModel;
    private IndexableFilterItem allItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public IndexSubFilterActivity() {
        super(R.layout.activity_index_filter_page);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        backButton = (ImageButton) findViewById(R.id.back_ibtn);
        confirmButton = (TextView) findViewById(R.id.top_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.common_navigation);
        indexLayout = (IndexableLayout) findViewById(R.id.indexedLayout);

        indexLayout.setLayoutManager(new LinearLayoutManager(this));
        indexLayout.a(false);
        indexLayout.setOverlayStyle_Center();

        indexAdapter = new FilterAdapter2(this);
        indexLayout.setAdapter(indexAdapter);
    }

    @Override
    protected void bindListeners() {
        indexAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<IndexableFilterItem>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, IndexableFilterItem entity) {

                if (filterModel.isMultiSelect()) {
                    // The "all" entry is recognised by equals against the instance built in
                    // buildAllItem. Tapping it while it is unselected clears every selection;
                    // tapping it again does nothing.
                    if (entity.equals(allItem)) {
                        if (!entity.isSelected()) {
                            filterModel.clearAllSelected();
                            entity.setSelected(true);
                            indexAdapter.notifyDataSetChanged();
                        }
                    } else {
                        List<String> selectIds = new ArrayList<String>(filterModel.getSelectInfoIds());
                        if (!entity.isSelected()) {
                            selectIds.add(entity.getItemId());
                        } else {
                            selectIds.remove(entity.getItemId());
                        }

                        // For example, if the ids are [x] and x is tapped again, the list becomes
                        // empty and the "all" entry turns back on. Any non-empty list turns it
                        // off.
                        if (selectIds.size() == 0) {
                            allItem.setSelected(true);
                        } else {
                            allItem.setSelected(false);
                        }

                        filterModel.setItemSelected(selectIds);

                        indexAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Tapping the entry that is already selected finishes without calling
                    // setResult, so the caller receives Android's default RESULT_CANCELED.
                    if (entity.isSelected()) {
                        finish();
                    } else {
                        if (entity.equals(allItem)) {
                            filterModel.clearAllSelected();
                        } else {
                            filterModel.setSingleSelected(entity.getItemId());
                        }
                        onPageShown();
                    }
                }
            }
        });
        indexAdapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {

            @Override
            public void onItemClick(View v, int currentPosition, String indexTitle) {

            }
        });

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
    }

    @Override
    protected void initData() {
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            filterModel = (FilterGroup) bundle.getSerializable("filter");
            if (filterModel != null) {
                titleView.setText("选择" + filterModel.getFilterName());
                confirmButton.setVisibility(filterModel.isMultiSelect() ? View.VISIBLE : View.GONE);
                items = initReceivers();
                indexAdapter.setDatas(items);
                // buildAllItem also assigns the allItem field that the click handler compares
                // against. It is created here, before any click can arrive.
                indexLayout.addHeaderAdapter(new SimpleHeaderAdapter(indexAdapter, null , null, buildAllItem()));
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
     * As in ExpandSubFilterActivity, getSelectInfoIds must return an ArrayList for this cast to
     * succeed.
     */
    private void onPageShown(){

        Intent it = new Intent();
        it.putExtra("filterId", filterModel.getFilterId());
        it.putStringArrayListExtra("filterSelectIds",
                (ArrayList<String>) filterModel.getSelectInfoIds());
        setResult(RESULT_OK, it);
        finish();

    }

    /**
     * Wraps each FilterItem of the group, in the group's order, for the indexed adapter.
     */
    private List<IndexableFilterItem> initReceivers(){
        List<IndexableFilterItem> items = new ArrayList<IndexableFilterItem>();
        for (FilterItem item : filterModel.getAllItemList()) {
            items.add(new IndexableFilterItem(item));
        }
        return items;
    }

    private List<IndexableFilterItem> buildAllItem(){
        List<IndexableFilterItem> items = new ArrayList<IndexableFilterItem>();
        FilterItem all = new FilterItem();
        all.setItemId("0");
        all.setItemName("全部" + filterModel.getFilterName());
        // The synthetic entry starts selected exactly when the group has no selected ids.
        all.setSelected(filterModel.getSelectInfoIds().size() == 0);
        allItem = new IndexableFilterItem(all);
        items.add(allItem);
        return items;
    }

}
