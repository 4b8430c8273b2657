/*
 * Screen for picking options of one FilterGroup from its full item list, received as the "filter"
 * extra. The list starts with an extra all-option with id "0", which is selected when the group
 * has no selected ids. Multi-select groups stay open while options are toggled; single-select
 * groups return as soon as a new choice is made. The result carries the group id and its selected
 * ids under RESULT_OK.
 */
package com.prirator.yohobuy.filter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterGroup;
import unnamed.FilterItem;
import unnamed.SimpleFilterAdapter;

public class SubFilterActivity extends BaseActivity {
    private RelativeLayout rootLayout;
    private ImageButton backButton;
    private TextView titleText;
    private ListView listView;
    private TextView clearButton;

    /**
     * The first entry is the extra all-option; the rest come from the group's full item list.
     */
    private List<FilterItem> items;

    private FilterGroup filter;
    private SimpleFilterAdapter<FilterItem> itemAdapter;


    public SubFilterActivity() {
        // Passes the content layout to the base activity.
        super(R.layout.act_flt_sub);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.flt_list_view);
        titleText = (TextView) findViewById(R.id.flt_title_text);
        backButton = (ImageButton) findViewById(R.id.flt_back_btn);
        clearButton = (TextView) findViewById(R.id.flt_clear_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.flt_layout_root);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterItem item = items.get(position);
                if (filter.isMultiSelect()) {
                    // The all-option acts only when it is not yet selected: it clears the group
                    // and marks itself selected, and the screen stays open.
                    if (position == 0) {
                        if (!item.isSelected()) {
                            filter.clearAllSelected();
                            item.setSelected(true);
                            itemAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Toggles the id in a copy of the current ids and marks the all-option
                        // selected exactly when that copy is empty, then writes the list back. For
                        // example, removing the only selected id selects the all-option.
                        List<String> selectedIds = new ArrayList<>(filter.getSelectInfoIds());
                        if (!item.isSelected()) {
                            selectedIds.add(item.getItemId());
                        } else {
                            selectedIds.remove(item.getItemId());
                        }
                        FilterItem option = items.get(0);
                        if (selectedIds.size() == 0) {
                            option.setSelected(true);
                        } else {
                            option.setSelected(false);
                        }
                        filter.setItemSelected(selectedIds);
                        itemAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Tapping the current choice closes the screen without setting a result.
                    if (item.isSelected()) {
                        finish();
                    } else {
                        // Position 0 clears the group, and any other position selects only that
                        // id; the result is then returned.
                        if (position == 0) {
                            filter.clearAllSelected();
                        } else {
                            filter.setSingleSelected(item.getItemId());
                        }
                        onPageShown();
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result, so the caller keeps its selection.
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the current selection and closes; the button is shown only for
                // multi-select groups.
                onPageShown();
            }
        });
    }

    @Override
    protected void initData() {
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        Bundle bundle = getIntent().getExtras();
        // Without a bundle or a filter, the screen shows an error toast and closes.
        if (bundle != null) {
            filter = (FilterGroup) bundle.getSerializable("filter");
            if (null != filter) {
                titleText.setText("选择" + filter.getFilterName());
                clearButton.setVisibility(filter.isMultiSelect() ? View.VISIBLE : View.GONE);
                items = new ArrayList<>();
                FilterItem allItem = new FilterItem();
                allItem.setItemId("0");
                allItem.setItemName("全部" + filter.getFilterName());
                if (filter.getSelectInfoIds().size() == 0) {
                    allItem.setSelected(true);
                }
                items.add(allItem);
                items.addAll(filter.getAllItemList());

                // The adapter shares items, so changes to those entries show after
                // notifyDataSetChanged.
                itemAdapter = new SimpleFilterAdapter<>(getApplicationContext(), items);
                listView.setAdapter(itemAdapter);
            } else {
                showShortToastRes(R.string.parameter_err);
                finish();
            }
        } else {
            showShortToastRes(R.string.parameter_err);
            finish();
        }
    }

    private void onPageShown() {
        Intent intent = new Intent();
        intent.putExtra("filterId", filter.getFilterId());
        // The cast requires getSelectInfoIds to return an ArrayList.
        intent.putStringArrayListExtra("filterSelectIds", (ArrayList<String>) filter.getSelectInfoIds());
        setResult(RESULT_OK, intent);
        finish();
    }
}
