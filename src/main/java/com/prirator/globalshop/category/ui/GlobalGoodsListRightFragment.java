/*
 * Drives the goods-list filter panel. Each row opens a picker activity with its own request code.
 * onActivityResult writes the choice into filterParams and updates that row's label. The confirm
 * button closes the sliding menu and, 500 ms later, posts filterParams on EventBus unless the map
 * matches the snapshot taken at the previous confirm. Filter options arrive once as a
 * FilterOptions event and feed the pickers and the default gender. EventBus registration lasts
 * from onCreateView to onDestroyView.
 */
package com.prirator.globalshop.category.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventTracker;
import de.greenrobot.event.EventBus;

public class GlobalGoodsListRightFragment extends BaseFragment {
    private View categoryRow;
    private View brandRow;
    private View colorRow;
    private View priceRow;
    private View genderRow;
    private View limitedRow;
    private ImageView limitedIcon;
    private View limitedBanner;
    private TextView sortValue;
    private TextView brandValue;
    private TextView colorValue;
    private TextView priceValue;
    private TextView promoText;
    private TextView genderValue;
    private Button resetButton;
    private Button confirmButton;
    /**
     * Tracks whether is_limited=Y is in filterParams; the limited row toggles it and resetFilters
     * clears it.
     */
    private boolean limitedChecked;
    /**
     * Set by the first FilterOptions event. Later events are ignored, so conditionData keeps the
     * first options received.
     */
    private boolean conditionLoaded;
    private FilterOptions conditionData;
    /**
     * Runs the delayed confirm work; onDestroyView removes its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Pending filter choices keyed by query name (gender, brand, color, price, is_limited,
     * sort-picker entries and fromChannel). This same map object is posted at confirm.
     */
    private Map<String, String> filterParams = new HashMap<String,String>();
    private String fromChannel;
    /**
     * True once the options list more than one sex; an unset gender then defaults to "1,2,3"
     * instead of the first sex id.
     */
    private boolean allGenders = false;
    /**
     * Copy of filterParams taken at the end of every confirm and read by isFilterUnchanged.
     */
    private Map<String, String> appliedParams = new HashMap<String, String>();
    /**
     * Holds the current msort/misort ids only so they can be handed back to the sort picker; they
     * are never posted.
     */
    private HashMap<String, String> sortIds = new HashMap<String, String>();
    /**
     * Entries merged into filterParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();
    private SlidingMenu slidingMenu;

    public GlobalGoodsListRightFragment() {
    }

    /**
     * Needed so confirm can call slidingMenu.showContent(); with the no-arg constructor slidingMenu stays
     * null.
     */
    public GlobalGoodsListRightFragment(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.global_slidingmenu_right_view, container, false);
        // Views are looked up first because the listener setup and the channel-based hiding use
        // them. EventBus registration comes last and is undone in onDestroyView.
        initViews();
        setupClickListeners();
        initFromIntent();
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews(){
        resetButton = (Button) rootView.findViewById(R.id.reset_button);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
        categoryRow = rootView.findViewById(R.id.category_row);
        brandRow = rootView.findViewById(R.id.brand_row);
        colorRow = rootView.findViewById(R.id.color_row);
        priceRow = rootView.findViewById(R.id.price_row);
        limitedBanner = rootView.findViewById(R.id.limited_banner);
        genderRow = rootView.findViewById(R.id.gender_row);
        sortValue = (TextView) rootView.findViewById(R.id.sort_value);
        brandValue = (TextView) rootView.findViewById(R.id.brand_value);
        colorValue = (TextView) rootView.findViewById(R.id.color_value);
        priceValue = (TextView) rootView.findViewById(R.id.price_value);
        promoText = (TextView) rootView.findViewById(R.id.promo_text);
        genderValue = (TextView) rootView.findViewById(R.id.gender_value);
        limitedRow = rootView.findViewById(R.id.limited_row);
        limitedIcon = (ImageView) rootView.findViewById(R.id.limited_switch_icon);

        // 性别默认为空
        filterParams.put("gender", "");
    }

    private void setupClickListeners() {
        // Request codes 8, 1, 2, 3 and 5 mark the gender, sort, brand, color and price pickers;
        // onActivityResult switches on them.
        genderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", "ENT_TYP", 0);
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", conditionData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sex_condition));
                intent.putExtra("SelectedItemName", genderValue.getText().toString().trim());
                startActivityForResult(intent, 8);
            }
        });
        categoryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", "ENT_TYP", 1);
                Intent intent =new Intent(getActivity(), SelectSortActivity.class);
                intent.putExtra("SelectConditionList", conditionData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_type));
                intent.putExtra("SelectedItemName", sortValue.getText().toString().trim());
                intent.putExtra("Selected_Msort", sortIds.get("msort"));
                intent.putExtra("Selected_Misort", sortIds.get("misort"));
                startActivityForResult(intent, 1);
            }
        });

        brandRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", "ENT_TYP", 1);
                Intent intent =new Intent(getActivity(), BrandListForScreenActivity.class);
                // The brand picker opens only once options with a non-empty brand list have
                // arrived, and shows a loading toast before that. The other pickers open even
                // while conditionData is still null.
                if(conditionData!=null&&conditionData.getBrandList()!=null&&conditionData.getBrandList().size()>0){
                    intent.putExtra("SelectConditionList", conditionData);
                    intent.putExtra("SelectedItemName", brandValue.getText().toString().trim());
                    startActivityForResult(intent, 2);
                }else{
                    showShortToastRes(R.string.data_is_loading);
                }
            }
        });
        colorRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", "ENT_TYP", 2);
                Intent intent =new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", conditionData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.color_type));
                intent.putExtra("SelectedItemName", colorValue.getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        });
        priceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", "ENT_TYP", 4);
                Intent intent =new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", conditionData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.price_area));
                intent.putExtra("SelectedItemName", priceValue.getText().toString().trim());
                startActivityForResult(intent, 5);
            }
        });


        limitedRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and adds or removes is_limited=Y, so the map and the switch icon
                // stay in step.
                limitedChecked = !limitedChecked;
                if (limitedChecked) {
                    filterParams.put("is_limited", "Y");
                } else {
                    filterParams.remove("is_limited");
                }
                UiUtil.applyToggleStyle(limitedRow, limitedIcon, limitedChecked);
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // slidingMenu is null when the no-arg constructor was used; the menu is then left
                // alone.
                if (slidingMenu != null) {
                    slidingMenu.showContent();
                }
                // The filter work runs 500 ms later on the handler, after showContent has been
                // called.
                handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Nothing is sent and appliedParams is kept when both
                                            // maps are empty. Because initViews puts gender "",
                                            // this can only happen after resetFilters left no
                                            // gender default and nothing had been applied yet.
                                            if (0 == appliedParams.size() && 0 == filterParams.size()) {
                                                return;
                                            }
                                            if(isFilterUnchanged()){
                                                showShortToastRes(R.string.filter_unchanged);
                                            }else{
                                                // While the gender label still reads select_all, the
                                                // default is written: "1,2,3" when several sexes are
                                                // offered, otherwise the first sex id. With no
                                                // options loaded, the existing gender value stays.
                                                if(genderValue != null && getResources().getString(R.string.select_all).equals(genderValue.getText())){
                                                    // 未选择性别时使用默认性别
                                                    if(allGenders){
                                                        filterParams.put("gender", "1,2,3");
                                                    } else if(conditionData != null && conditionData.getSexList() != null && !conditionData.getSexList().isEmpty() && conditionData.getSexList().get(0) != null){
                                                        filterParams.put("gender", conditionData.getSexList().get(0).getId());
                                                    }
                                                }
                                                // fromChannel is added at every confirm, so
                                                // appliedParams carries it too, but
                                                // isFilterUnchanged never compares it.
                                                filterParams.put("fromChannel",fromChannel);
                                                EventBus.getDefault().post(filterParams);
                                            }
                                            // The snapshot is also taken after the unchanged
                                            // toast, so the next confirm compares against this
                                            // state.
                                            appliedParams.clear();
                                            appliedParams.putAll(filterParams);
                                        }
                                    },
                        500);

            }
        });
    }

    /**
     * Reads fromChannel from the hosting activity's intent. fromCategory hides the category row
     * and fromBrand hides the brand row; any other or missing value hides neither.
     */
    private void initFromIntent() {
        fromChannel = getActivity().getIntent().getStringExtra("fromChannel");
        if("fromCategory".equals(fromChannel)){
            //来自分类
            categoryRow.setVisibility(View.GONE);
        }else if("fromBrand".equals(fromChannel)){
            //来自品牌
            brandRow.setVisibility(View.GONE);
        }
    }



    /**
     * Restores every label to select_all, turns the limited switch off, and empties filterParams
     * and the sort ids. It then writes only the default gender, so the map afterwards holds at
     * most a gender entry, and fromChannel returns at the next confirm.
     */
    public void resetFilters() {
        genderValue.setText(getResources().getString(R.string.select_all));
        sortValue.setText(getResources().getString(R.string.select_all));
        brandValue.setText(getResources().getString(R.string.select_all));
        colorValue.setText(getResources().getString(R.string.select_all));
        priceValue.setText(getResources().getString(R.string.select_all));
        if(limitedChecked){
            limitedChecked = false;
            // The icon style is redrawn only if the switch was on.
            UiUtil.applyToggleStyle(limitedRow, limitedIcon, false);
        }
        filterParams.clear();
        if(sortIds != null){
            if (sortIds.containsKey("msort")) {
                sortIds.remove("msort");
            }
            if (sortIds.containsKey("misort")) {
                sortIds.remove("misort");
            }
        }


        // 未选择性别时使用默认性别
        if(allGenders){
            filterParams.put("gender", "1,2,3");
        } else if(conditionData != null && conditionData.getSexList() != null && !conditionData.getSexList().isEmpty() && conditionData.getSexList().get(0) != null){
            filterParams.put("gender", conditionData.getSexList().get(0).getId());
        }
    }

    private boolean isFilterUnchanged() {

        // Compares eight keys (msort, gender, color, price, p_d, sort, brand, is_limited) with
        // null and empty treated alike. For example, a pending gender "" against no gender applied
        // counts as unchanged. Keys outside the list, such as fromChannel or extra sort-picker
        // keys, never count as a change.
        return (null == appliedParams) ? false : (emptyIfNull(filterParams.get("msort")).equals(emptyIfNull(appliedParams.get("msort")))
                && emptyIfNull(filterParams.get("gender")).equals(emptyIfNull(appliedParams.get("gender"))) && emptyIfNull(filterParams.get("color")).equals(emptyIfNull(appliedParams.get("color")))
                && emptyIfNull(filterParams.get("price")).equals(emptyIfNull(appliedParams.get("price"))) && emptyIfNull(filterParams.get("p_d")).equals(emptyIfNull(appliedParams.get("p_d"))) && emptyIfNull(filterParams.get("sort")).equals(emptyIfNull(appliedParams.get("sort")))
                && emptyIfNull(filterParams.get("brand")).equals(emptyIfNull(appliedParams.get("brand"))) && emptyIfNull(filterParams.get("is_limited")).equals(emptyIfNull(appliedParams.get("is_limited"))));
    }

    private String emptyIfNull(String str) {
        // Maps null and "" to "" so that missing and blank values compare equal.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Pickers closed without data are ignored, and results other than RESULT_OK are dropped as
        // well, so filterParams and the labels stay as they were.
        if(intent == null){
            return ;
        }
        Bundle bundle = intent.getExtras();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 排序类型
                case 1:
                    if (bundle != null) {
                        //所有类型
                        if("-1".equals(bundle.getString("msorId"))) {
                            // "-1" clears the sort ids and the sort key. It then removes each key
                            // the sort picker merged earlier, but only while filterParams still
                            // holds that same value. For example, if the relation gave p_d=a and
                            // p_d now holds b, p_d stays.
                            sortIds.remove("msort");
                            sortIds.remove("misort");
                            filterParams.remove("sort");
                            for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
                                    filterParams.remove(entry.getKey());
                                }
                            }
                            sortRelationParams.clear();
                            sortValue.setText(getActivity().getResources().getString(R.string.allkey));
                        }else{
                            //选择分类
                            if (null != bundle.getSerializable("relation_parameter")) {
                                // Merges whatever key/value pairs the sort picker returns; keys it
                                // returns are cleared again when "all" is picked later, if they
                                // still hold these values.
                                filterParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                                sortRelationParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                            }

                            // The ids are stored even when msortName is empty; the label then
                            // keeps its old text.
                            sortIds.put("msort", bundle.getString("msorId"));
                            sortIds.put("misort", bundle.getString("misortId"));
                            if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
                                sortValue.setText(bundle.getString("msortName"));
                            }
                        }
                    }
                    break;

                // 品牌
                case 2:
                    if (bundle != null) {
                        //所有品牌
                        if("-1".equals(bundle.getString("brandId"))) {
                            filterParams.remove("brand");
                            brandValue.setText(getActivity().getResources().getString(R.string.allkey));
                        }else{
                            filterParams.put("brand", bundle.getString("brandId"));
                            if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
                                brandValue.setText(bundle.getString("brandName"));
                            }
                        }
                    }
                    break;

                // 颜色
                case 3:
                    if (bundle != null) {
                        //所有颜色
                        if("-1".equals(bundle.getString("colorId"))) {
                            filterParams.remove("color");
                            colorValue.setText(getActivity().getResources().getString(R.string.allkey));
                        }else{
                            filterParams.put("color",bundle.getString("colorId"));
                            if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
                                colorValue.setText(bundle.getString("colorName"));
                            }
                        }

                    }
                    break;
                // 价格
                case 5:
                    if (bundle != null) {
                        //所有价格
                        if("-1".equals(bundle.getString("priceId"))) {
                            filterParams.remove("price");
                            priceValue.setText(getActivity().getResources().getString(R.string.allkey));
                        }else{
                            filterParams.put("price", bundle.getString("priceId"));
                            if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
                                priceValue.setText(bundle.getString("priceName"));
                            }
                        }
                    }
                    break;
                // 性别
                case 8:
                    if (bundle != null) {

                        // Gender has no "-1" branch here; the returned SexId is stored directly.
                        filterParams.put("gender", bundle.getString("SexId"));
                        if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
                            genderValue.setText(bundle.getString("SexName"));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The greenrobot EventBus delivers every posted object here on the main thread. Only the first
     * FilterOptions is kept; it shows the limited banner when the options are limited and sets
     * allGenders when more than one sex is offered. For example, three sexes set the flag, while
     * one sex keeps the first-id default.
     */
    public void onEventMainThread(Object data){
        if (data instanceof FilterOptions && !conditionLoaded) {
            conditionData = (FilterOptions) data;
            conditionLoaded = true;
            if (conditionData != null) {
                if (conditionData.isLimited()) {
                    limitedBanner.setVisibility(View.VISIBLE);
                }
                if (conditionData.getSexList()!=null && conditionData.getSexList().size() > 1) {
                    allGenders = true;
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending confirm runnables are dropped and the subscription ends together with the view.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
