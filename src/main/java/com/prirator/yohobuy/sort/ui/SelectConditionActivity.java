/*
 * Shows the options of one filter kind and returns the option the user taps. initData reads the
 * kind's display title, the current selection and the FilterOptions from the intent. It picks the
 * matching list by comparing the title with string resources, puts an "all" entry at its head and
 * hands it to FilterTagAdapter. The click listener repeats the same title comparison, indexes that
 * list by the tapped position and returns the entry's id and name under keys that differ per kind.
 * When the extras or options are missing, the screen shows a network error toast and closes.
 */
package com.prirator.yohobuy.sort.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;
import java.util.List;

import unnamed.FilterTagAdapter;

/**
 * 选择排列条件页面
 */
public class SelectConditionActivity extends BaseActivity {

    private ListView optionList;
    private TextView titleView;
    private ImageButton backButton;
    private RelativeLayout rootLayout;
    /**
     * Display title from SelectConditionTitle. Equality with the condition_* strings decides which
     * option list and which result keys are used.
     */
    private String conditionTitle;
    private String selectedItemName;
    private FilterTagAdapter<Object> conditionAdapter;
    /**
     * Its option lists get an "all" entry at index 0 in initData, and the click handler indexes
     * them directly.
     */
    private FilterOptions conditionList;
    /**
     * Set in initData and read by the style branch of the click handler, so clicks depend on
     * initData having run.
     */
    private Resources resources;


    public SelectConditionActivity() {
        super(R.layout.activity_select_condition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        optionList = (ListView) findViewById(R.id.option_list);
        titleView = (TextView) findViewById(R.id.title_tv);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.condition_root_layout);
    }

    @Override
    protected void bindListeners() {

        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The list has no header, so position indexes the option list directly. Position 0
                // is the "all" entry. Example: tapping position 0 on the color screen returns
                // colorId "-1".
                Intent intent = new Intent();
                if (getResources().getString(R.string.condition_category).equals(conditionTitle)) {
                    CategoryItem item = conditionList.getSortList().get(position);
                    // Category picks also return the relation parameter map. For the "all" entry
                    // that map holds "sort" mapped to an empty string.
                    intent.putExtra("subCategoryId", item.getId());
                    intent.putExtra("msortName", item.getSort_name());
                    intent.putExtra("relation_parameter", item.getRelation_parameter());
                } else if (getResources().getString(R.string.condition_color).equals(conditionTitle)) {
                    FilterItem item = conditionList.getColorList().get(position);
                    intent.putExtra("colorId", item.getId());
                    intent.putExtra("colorName", item.getName());
                } else if (getResources().getString(R.string.condition_size).equals(conditionTitle)) {
                    FilterItem item = conditionList.getSizeList().get(position);
                    intent.putExtra("sizeId", item.getId());
                    intent.putExtra("sizeName", item.getName());
                } else if (getResources().getString(R.string.condition_priceRange).equals(conditionTitle)) {
                    FilterItem item = conditionList.getPriceRangeList().get(position);
                    intent.putExtra("priceId", item.getId());
                    intent.putExtra("priceName", item.getName());
                } else if (getResources().getString(R.string.condition_discount).equals(conditionTitle)) {
                    FilterItem item = conditionList.getDiscountList().get(position);
                    intent.putExtra("p_dId", item.getId());
                    intent.putExtra("p_dName", item.getName());
                } else if (getResources().getString(R.string.condition_time).equals(conditionTitle)) {
                    FilterItem item = conditionList.getTimeList().get(position);
                    intent.putExtra("timeId", item.getId());
                    intent.putExtra("timeName", item.getName());

                } else if (getResources().getString(R.string.condition_sex).equals(conditionTitle)) {
                    FilterItem item = conditionList.getSexList().get(position);
                    // From sex onward the extra keys are capitalised, so the caller must read
                    // exactly SexId, AgeName and so on.
                    intent.putExtra("SexId", item.getId());
                    intent.putExtra("SexName", item.getName());

                } else if (getResources().getString(R.string.condition_age).equals(conditionTitle)) {
                    FilterItem item = conditionList.getAgeList().get(position);
                    intent.putExtra("AgeId", item.getId());
                    intent.putExtra("AgeName", item.getName());

                } else if (resources.getString(R.string.condition_style).equals(conditionTitle)) {
                    FilterItem item = conditionList.getStyleList().get(position);
                    intent.putExtra("StyleId", item.getId());
                    intent.putExtra("StyleName", item.getName());
                }
                // RESULT_OK is set even when the title matched no branch. The intent then carries
                // no extras.
                SelectConditionActivity.this.setResult(RESULT_OK, intent);
                SelectConditionActivity.this.finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller receives RESULT_CANCELED.
                SelectConditionActivity.this.finish();
            }
        });
    }

    /**
     * A recreated screen gets back the same options object, whose list already starts with the
     * "all" entry inserted the first time.
     */
    private static boolean startsWithAll(List list, FilterItem all) {
        // Matches on the display name only, not the id, so it also works for the sex entry, whose
        // id is empty. An empty list, or a first element that is not a FilterItem, counts as not
        // yet prefixed.
        return !list.isEmpty() && list.get(0) instanceof FilterItem
                && all.getName().equals(((FilterItem) list.get(0)).getName());
    }

    @Override
    protected void initData() {
        // Cached for the title comparisons here and in the click handler's style branch.
        resources = getResources();
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            conditionTitle = bundle.getString("SelectConditionTitle");
            selectedItemName = bundle.getString("SelectedItemName");
            conditionList = (FilterOptions) bundle.getSerializable("SelectConditionList");
            titleView.setText(conditionTitle);
            // Stays null when the title matches no kind or the matching getter returns null. The
            // adapter is then given null.
            List tmpList = null;
            if (null != conditionList) {
                if (resources.getString(R.string.condition_category).equals(conditionTitle)) {
                    tmpList = conditionList.getSortList();
                    CategoryItem item = new CategoryItem();
                    item.setSort_name(resources.getString(R.string.condition_all));
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("sort", "");
                    item.setRelation_parameter(map);
                    item.setId("-1");
                    // Category lists hold CategoryItem, so this check tests the first item's id
                    // against "-1" instead of using startsWithAll. An empty list also gets the
                    // entry.
                    if (null != tmpList && (tmpList.isEmpty()
                            || !"-1".equals(((CategoryItem) tmpList.get(0)).getId()))) {
                        // The entry goes into the list the getter returned. The click handler
                        // calls the getter again, so its positions match the adapter's rows only
                        // while the getter returns that same list.
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_color).equals(conditionTitle)) {
                    // Each remaining kind follows the same steps: fetch its list, build an entry
                    // named with the kind's "all" string and id "-1", and prepend it unless it is
                    // already there.
                    tmpList = conditionList.getColorList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_color));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_size).equals(conditionTitle)) {
                    tmpList = conditionList.getSizeList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_size));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_priceRange).equals(conditionTitle)) {
                    tmpList = conditionList.getPriceRangeList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_price_range));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_discount).equals(conditionTitle)) {
                    tmpList = conditionList.getDiscountList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_discount));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_time).equals(conditionTitle)) {
                    tmpList = conditionList.getTimeList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_region));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_sex).equals(conditionTitle)) {
                    tmpList = conditionList.getSexList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_male_all));
                    // The sex entry gets an empty id instead of "-1", and the click handler
                    // returns that empty id when it is tapped.
                    item.setId("");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_age).equals(conditionTitle)) {
                    tmpList = conditionList.getAgeList();
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_age));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                } else if (resources.getString(R.string.condition_style).equals(conditionTitle)) {
                    tmpList = conditionList.getStyleList();
                    // Logs the style count before the "all" entry is added, or 0 when the list is
                    // null.
                    cn.cyretix.util.Logger.debug("dev", "init: 风格数量 adapter:" + (null != tmpList ? tmpList.size() : 0));
                    FilterItem item = new FilterItem();
                    item.setName(resources.getString(R.string.condition_all_style));
                    item.setId("-1");
                    if (null != tmpList && !startsWithAll(tmpList, item)) {
                        tmpList.add(0, item);
                    }
                }
                // The raw list goes through an unchecked cast to List<Object>. The selection and
                // title are passed along for the adapter.
                conditionAdapter = new FilterTagAdapter<Object>(getApplicationContext(), (List<Object>) tmpList,
                        selectedItemName, conditionTitle);
                optionList.setAdapter(conditionAdapter);
            } else {
                // Without options there is nothing to list, so the screen shows the network error
                // toast and closes with no result set.
                showShortToastRes(R.string.toast_error_net);
                this.finish();
            }
        } else {
            showShortToastRes(R.string.toast_error_net);
            this.finish();
        }
    }
}
