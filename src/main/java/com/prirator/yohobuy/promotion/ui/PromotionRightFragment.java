/*
 * Side-menu filter panel for a promotion product list. It receives the available filter options by
 * local broadcast, hides rows that have no options, and opens a picker activity for each row. Each
 * returned choice is written into filterParams and shown on the row's label. Each row's click and
 * its onActivityResult branch share one request code: 1 sort, 2 brand, 3 color, 4 size, 5 price, 6
 * discount, 8 gender, 16 age. Confirm closes the sliding menu, then after 500 ms broadcasts
 * "set_Screen_data" only if filterParams differs from the last applied snapshot. Reset clears
 * labels, toggles and parameters, then restores a gender default.
 */
package com.prirator.yohobuy.promotion.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromotionRightFragment extends BaseFragment {
    private Button resetButton;
    private Button confirmButton;

    private TextView sexText;
    private TextView ageText;
    private TextView brandText;
    private TextView sortText;
    private TextView colorText;
    private TextView sizeText;
    private TextView priceText;
    private TextView discountText;
    private TextView headerText;

    private ImageView globalToggleIcon;
    private ImageView limitedToggleIcon;

    private View sexView;
    private View ageView;
    private View brandView;
    private View sortView;
    private View colorView;
    private View sizeView;
    private View priceView;
    private View discountView;
    private View productTypeContainer;
    private View globalToggleView;
    private View limitedToggleView;
    private View bottomView;

    private SlidingMenu slidingMenu;
    /**
     * Set to true by the first options broadcast, after which later broadcasts are ignored. It is
     * public, and nothing in this class sets it back to false.
     */
    public boolean dataLoaded;

    /**
     * The current selection as key/value pairs: gender, age_level, color, size, price, p_d, brand,
     * sort, is_global, is_limited, plus any entries merged from the sort picker. A picker result
     * of "-1" removes its key instead of storing it.
     */
    public Map<String, String> filterParams = new HashMap<String, String>();
    /**
     * A copy of filterParams taken at the end of each delayed confirm. The next confirm compares
     * against it to decide whether anything changed.
     */
    private Map<String, String> lastAppliedParams = new HashMap<String, String>();
    /**
     * Posts the delayed confirm work; it is bound to the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private FilterOptions screenData;
    private LocalBroadcastManager broadcastManager;
    private android.content.BroadcastReceiver screenDataReceiver;
    private SparseArray<Integer> idMap = new SparseArray<Integer>();
    /**
     * Mirrors the is_global toggle's shown state. Clicks flip it and resetFilters sets it to
     * false; the limited flag below works the same way for is_limited.
     */
    private boolean globalChecked = false;
    private boolean limitedChecked = false;
    /**
     * Holds the msort and misort ids returned by the sort picker and sends them back to it as the
     * current choice. These ids are kept apart from filterParams.
     */
    private HashMap<String, String> selectedSortParams = new HashMap<String, String>();
    /**
     * Entries merged into filterParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();
    /**
     * Becomes true once the options hold more than one gender entry. The gender default is then
     * "1,2,3" instead of the first entry's id.
     */
    private boolean hasMultipleGenders = false;

    /**
     * The confirm button calls showContent on this menu, so it must be set before confirm is
     * clicked.
     */
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only when an Intent came back and the picker returned RESULT_OK;
        // cancelled pickers leave filterParams and labels unchanged.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // Sort result. An id of "-1" clears the stored sort ids, the "sort" key and
                    // the merged entries. Any other id stores msort/misort and merges the picker's
                    // map.
                    case 1: {
                        if (bundle != null) {
                            String sortId = bundle.getString("msorId");
                            if ("-1".equals(sortId)) {
                                selectedSortParams.remove("msort");
                                selectedSortParams.remove("misort");
                                filterParams.remove("sort");
                                for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                    // Only keys whose current value still equals the merged value
                                    // are removed. For example, if {"brand":"7"} was merged and
                                    // the brand picker later set brand to "9", clearing the sort
                                    // keeps brand=9.
                                    if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
                                        filterParams.remove(entry.getKey());
                                    }
                                }
                                // Emptied so the next merge tracks only its own entries.
                                sortRelationParams.clear();
                                // The label is reset only on "-1"; in the else branch a missing or
                                // empty name leaves the old label in place.
                                sortText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                // The sort picker returns its own parameter map, which is merged
                                // over filterParams. Entries it adds are removed again when "-1"
                                // is chosen later, if they still hold the merged values.
                                if (bundle.getSerializable("relation_parameter") != null) {
                                    filterParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                                    sortRelationParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                                }
                                // Both ids are stored even when a key is absent, in which case
                                // getString gives null; isSameFilter treats null like an empty
                                // value.
                                selectedSortParams.put("msort", bundle.getString("msorId"));
                                selectedSortParams.put("misort", bundle.getString("misortId"));
                                if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
                                    sortText.setText(bundle.getString("msortName"));
                                }
                            }
                        }
                    }
                    break;
                    // Gender result. There is no "-1" branch here, so the returned id is stored as
                    // given, even null when the key is absent.
                    case 8: {
                        if (bundle != null) {
                            filterParams.put("gender", bundle.getString("SexId"));
                            if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
                                sexText.setText(bundle.getString("SexName"));
                            }
                        }
                    }
                    break;
                    case 16: {
                        if (bundle != null) {
                            String ageId = bundle.getString("AgeId");
                            if ("-1".equals(ageId)) {
                                filterParams.remove("age_level");
                                ageText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("age_level", bundle.getString("AgeId"));
                                if (!TextUtils.isEmpty(bundle.getString("AgeName"))) {
                                    ageText.setText(bundle.getString("AgeName"));
                                }
                            }
                        }
                    }
                    break;
                    // Color result, following the same pattern as the age, brand, size, price and
                    // discount cases. For example, colorId "-1" removes "color" and resets the
                    // label, while colorId "12" with colorName "Red" stores color=12 and shows
                    // "Red".
                    case 3: {
                        if (bundle != null) {
                            String colorId = bundle.getString("colorId");
                            if ("-1".equals(colorId)) {
                                filterParams.remove("color");
                                colorText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("color", bundle.getString("colorId"));
                                if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
                                    colorText.setText(bundle.getString("colorName"));
                                }
                            }
                        }
                    }
                    break;
                    case 2: {
                        if (bundle != null) {
                            String brandId = bundle.getString("brandId");
                            if ("-1".equals(brandId)) {
                                filterParams.remove("brand");
                                brandText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("brand", bundle.getString("brandId"));
                                if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
                                    brandText.setText(bundle.getString("brandName"));
                                }
                            }
                        }
                    }
                    break;
                    case 4: {
                        if (bundle != null) {
                            String sizeId = bundle.getString("sizeId");
                            if ("-1".equals(sizeId)) {
                                filterParams.remove("size");
                                sizeText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("size", bundle.getString("sizeId"));
                                if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
                                    sizeText.setText(bundle.getString("sizeName"));
                                }
                            }
                        }
                    }
                    break;
                    case 5: {
                        if (bundle != null) {
                            String priceId = bundle.getString("priceId");
                            if ("-1".equals(priceId)) {
                                filterParams.remove("price");
                                priceText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("price", bundle.getString("priceId"));
                                if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
                                    priceText.setText(bundle.getString("priceName"));
                                }
                            }
                        }
                    }
                    break;
                    // The discount picker uses the key prefix "p_d" for both its extras and the
                    // stored parameter.
                    case 6: {
                        if (bundle != null) {
                            String discountId = bundle.getString("p_dId");
                            if ("-1".equals(discountId)) {
                                filterParams.remove("p_d");
                                discountText.setText(getActivity().getResources().getString(2131296469));
                            } else {
                                filterParams.put("p_d", bundle.getString("p_dId"));
                                if (!TextUtils.isEmpty(bundle.getString("p_dName"))) {
                                    discountText.setText(bundle.getString("p_dName"));
                                }
                            }
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up before the listeners are bound, because the listeners read those
        // fields. The receiver is registered again each time the view is created.
        rootView = inflater.inflate(2130969032, container, false);
        initViews();
        bindClickListeners();
        registerScreenDataReceiver();

        return rootView;
    }

    private void initViews() {
        resetButton = (Button) rootView.findViewById(R.id.reset_btn);
        confirmButton = (Button) rootView.findViewById(R.id.confirm_btn);

        sortView = rootView.findViewById(R.id.sort);
        colorView = rootView.findViewById(R.id.layout_color);
        sizeView = rootView.findViewById(R.id.layout_size);
        priceView = rootView.findViewById(R.id.layout_price);
        discountView = rootView.findViewById(R.id.layout_discount);
        sexView = rootView.findViewById(R.id.sex);
        brandView = rootView.findViewById(R.id.brand);
        ageView = rootView.findViewById(R.id.age);

        sortText = (TextView) rootView.findViewById(R.id.sort_value);
        colorText = (TextView) rootView.findViewById(R.id.color_value);
        sizeText = (TextView) rootView.findViewById(R.id.size_value);
        priceText = (TextView) rootView.findViewById(R.id.price_value);
        discountText = (TextView) rootView.findViewById(R.id.discount_value);
        sexText = (TextView) rootView.findViewById(R.id.sex_value);
        brandText = (TextView) rootView.findViewById(R.id.brand_value);
        ageText = (TextView) rootView.findViewById(R.id.age_value);

        productTypeContainer = rootView.findViewById(R.id.product_type_container);
        headerText = (TextView) rootView.findViewById(R.id.header);

        globalToggleView = rootView.findViewById(R.id.is_global_container);
        globalToggleIcon = (ImageView) rootView.findViewById(R.id.is_global);
        bottomView = rootView.findViewById(R.id.bottom_bar_line);

        limitedToggleView = rootView.findViewById(R.id.is_limited_container);
        limitedToggleIcon = (ImageView) rootView.findViewById(R.id.is_limited);

        // Seeds gender with an empty value, so filterParams starts with one entry. isSameFilter
        // treats "" like a missing key, so confirming with nothing chosen counts as unchanged.
        filterParams.put("gender", "");
    }

    private void bindClickListeners() {
        brandView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);
                // The brand picker opens only when the options include at least one brand;
                // otherwise a message is shown and no request is started.
                if (screenData != null && screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                    intent.putExtra("SelectConditionList", screenData);
                    intent.putExtra("SelectedItemName", brandText.getText().toString().trim());
                    startActivityForResult(intent, 2);

                } else {
                    showMessageRes(2131296885);
                }
            }
        });

        sexView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                // screenData is passed even when no options broadcast has arrived yet, so the
                // picker may receive null.
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296756));
                intent.putExtra("SelectedItemName", sexText.getText().toString().trim());
                startActivityForResult(intent, 8);

            }
        });

        ageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296747));
                intent.putExtra("SelectedItemName", ageText.getText().toString().trim());
                startActivityForResult(intent, 16);

            }
        });

        sortView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectSortActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296749));
                intent.putExtra("SelectedItemName", sortText.getText().toString().trim());
                // The previous sort ids go back to the picker; both are null until a sort has been
                // chosen or after it was cleared.
                intent.putExtra("Selected_Msort", selectedSortParams.get("msort"));
                intent.putExtra("Selected_Misort", selectedSortParams.get("misort"));
                startActivityForResult(intent, 1);
            }
        });

        colorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296750));
                intent.putExtra("SelectedItemName", colorText.getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        });

        sizeView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296757));
                intent.putExtra("SelectedItemName", sizeText.getText().toString().trim());
                startActivityForResult(intent, 4);
            }
        });

        priceView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources()
                        .getString(2131296755));
                intent.putExtra("SelectedItemName", priceText.getText().toString().trim());
                startActivityForResult(intent, 5);
            }
        });

        discountView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296753));
                intent.putExtra("SelectedItemName", discountText.getText().toString().trim());
                startActivityForResult(intent, 6);
            }
        });

        globalToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, restyles the row, then adds is_global=Y or removes the key to
                // match. The containsKey checks make a repeated call harmless.
                globalChecked = !globalChecked;
                UiUtil.applyToggleStyle(globalToggleView, globalToggleIcon, globalChecked);
                if (globalChecked) {
                    if (!filterParams.containsKey("is_global")) {
                        filterParams.put("is_global", "Y");
                    }
                } else {
                    if (filterParams.containsKey("is_global")) {
                        filterParams.remove("is_global");
                    }
                }
            }
        });

        limitedToggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                limitedChecked = !limitedChecked;
                UiUtil.applyToggleStyle(limitedToggleView, limitedToggleIcon, limitedChecked);
                if (limitedChecked) {
                    if (!filterParams.containsKey("is_limited")) {
                        filterParams.put("is_limited", "Y");
                    }
                } else {
                    if (filterParams.containsKey("is_limited")) {
                        filterParams.remove("is_limited");
                    }
                }
            }
        });

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes at once, and the comparison and broadcast run 500 ms later on
                // the handler's thread, reading filterParams as it is then.
                slidingMenu.showContent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without taking a snapshot only when both maps are empty. That
                        // happens after a reset when no gender default could be set, because the
                        // options were missing or had an empty gender list.
                        if (lastAppliedParams.size() == 0 && filterParams.size() == 0) {
                            return;
                        }
                        // Only the fixed keys in isSameFilter are compared, so a change limited to
                        // other merged sort entries counts as unchanged.
                        if (!isSameFilter(filterParams, lastAppliedParams)) {
                            if (sexText != null) {
                                // When the gender label shows the text that resetFilters writes,
                                // gender is set to its default before broadcasting. That default
                                // is "1,2,3" for several genders, otherwise the first entry's id.
                                if (context.getResources().getString(2131296901)
                                        .equals(sexText.getText())) {
                                    if (hasMultipleGenders) {
                                        filterParams.put("gender", "1,2,3");
                                    } else if (screenData != null && screenData.getSexList() != null
                                            && screenData.getSexList().size() > 0
                                            && screenData.getSexList().get(0) != null) {
                                        filterParams.put("gender", screenData.getSexList().get(0).getId());
                                    }
                                }
                            }
                            // The broadcast carries no extras; only the action name is sent.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("set_Screen_data"));
                        } else {
                            showMessageRes(2131298241);
                        }
                        // The snapshot is refreshed in both branches, so an unchanged confirm
                        // still updates it.
                        lastAppliedParams.clear();
                        lastAppliedParams.putAll(filterParams);
                    }
                }, 500);

            }
        });
    }

    /**
     * Returns every label to the same default text and turns both toggles off. It then clears
     * filterParams and the sort ids, and re-adds a gender default. For example, with three gender
     * entries gender becomes "1,2,3"; with one entry it becomes that entry's id; with no options
     * filterParams stays empty.
     */
    public void resetFilters() {
        sexText.setText(getResources().getString(2131296901));
        ageText.setText(getResources().getString(2131296901));
        sortText.setText(getResources().getString(2131296901));
        colorText.setText(getResources().getString(2131296901));
        sizeText.setText(getResources().getString(2131296901));
        priceText.setText(getResources().getString(2131296901));
        discountText.setText(getResources().getString(2131296901));
        brandText.setText(getResources().getString(2131296901));

        globalChecked = false;
        limitedChecked = false;
        UiUtil.applyToggleStyle(globalToggleView, globalToggleIcon, false);
        UiUtil.applyToggleStyle(limitedToggleView, limitedToggleIcon, false);

        // Clearing after the toggles means is_global and is_limited are removed along with every
        // picker choice.
        filterParams.clear();

        if (selectedSortParams != null) {
            if (selectedSortParams.containsKey("msort")) {
                selectedSortParams.remove("msort");
            }

            if (selectedSortParams.containsKey("misort")) {
                selectedSortParams.remove("misort");
            }
        }
        // The gender default depends on the options having arrived: hasMultipleGenders and
        // screenData are both set by the receiver.
        if (hasMultipleGenders) {
            filterParams.put("gender", "1,2,3");
        } else if (screenData != null && screenData.getSexList() != null
                && screenData.getSexList().size() > 0 && screenData.getSexList().get(0) != null) {
            filterParams.put("gender", screenData.getSexList().get(0).getId());
        }
    }

    /**
     * Receives the filter options by local broadcast; a receiver from an earlier view is
     * unregistered here, and the last one is unregistered in onDestroy, not onDestroyView.
     */
    private void registerScreenDataReceiver() {
        // Uses the context field, which is not declared in this class.
        broadcastManager = LocalBroadcastManager.getInstance(context);
        if (screenDataReceiver != null) {
            broadcastManager.unregisterReceiver(screenDataReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_Screen_data");

        screenDataReceiver = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first broadcast is taken; dataLoaded blocks any later options until it
                // is set to false from outside.
                if (!dataLoaded) {
                    dataLoaded = true;
                    screenData = (FilterOptions) intent.getSerializableExtra("screen_data");

                    // Row visibility is updated before hasMultipleGenders, which this receiver
                    // only ever sets to true. An options object with one or zero genders leaves
                    // any earlier true value in place.
                    updateFilterVisibility(screenData);

                    if (screenData != null && screenData.getSexList() != null
                            && screenData.getSexList().size() > 1) {
                        hasMultipleGenders = true;
                    }
                }
            }
        };
        broadcastManager.registerReceiver(screenDataReceiver, filter);
    }

    /**
     * Returns false when there is no previous snapshot. Otherwise it compares eleven keys, with
     * null and empty values treated as equal. Keys outside that list never make two maps differ.
     */
    private boolean isSameFilter(Map<String, String> filterParams, Map<String, String> lastAppliedParams) {
        if (lastAppliedParams == null) {
            return false;
        }
        // Example: filterParams {color:"3"} against lastAppliedParams {} compares "3" with "" and
        // returns false. By contrast, {gender:""} against {} returns true.
        return emptyIfNull(filterParams.get("msort")).equals(emptyIfNull(lastAppliedParams.get("msort")))
                && emptyIfNull(filterParams.get("gender")).equals(emptyIfNull(lastAppliedParams.get("gender")))
                && emptyIfNull(filterParams.get("age_level")).equals(emptyIfNull(lastAppliedParams.get("age_level")))
                && emptyIfNull(filterParams.get("color")).equals(emptyIfNull(lastAppliedParams.get("color")))
                && emptyIfNull(filterParams.get("size")).equals(emptyIfNull(lastAppliedParams.get("size")))
                && emptyIfNull(filterParams.get("price")).equals(emptyIfNull(lastAppliedParams.get("price")))
                && emptyIfNull(filterParams.get("p_d")).equals(emptyIfNull(lastAppliedParams.get("p_d")))
                && emptyIfNull(filterParams.get("sort")).equals(emptyIfNull(lastAppliedParams.get("sort")))
                && emptyIfNull(filterParams.get("brand")).equals(emptyIfNull(lastAppliedParams.get("brand")))
                && emptyIfNull(filterParams.get("is_global")).equals(emptyIfNull(lastAppliedParams.get("is_global")))
                && emptyIfNull(filterParams.get("is_limited")).equals(emptyIfNull(lastAppliedParams.get("is_limited")));
    }

    /**
     * Returns "" for a null or empty value, otherwise the value itself.
     */
    private String emptyIfNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is released when the fragment is destroyed, not when its view is.
        broadcastManager.unregisterReceiver(screenDataReceiver);
    }

    /**
     * Each picker row is shown when its option list is non-empty and hidden otherwise; null
     * options leave every row as the layout set it.
     */
    private void updateFilterVisibility(FilterOptions screenData) {
        if (screenData != null) {
            if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
                sexView.setVisibility(View.VISIBLE);
            } else {
                sexView.setVisibility(View.GONE);
            }
            if (screenData.getAgeList() != null && screenData.getAgeList().size() > 0) {
                ageView.setVisibility(View.VISIBLE);
            } else {
                ageView.setVisibility(View.GONE);
            }
            if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                brandView.setVisibility(View.VISIBLE);
            } else {
                brandView.setVisibility(View.GONE);
            }
            if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
                sortView.setVisibility(View.VISIBLE);
            } else {
                sortView.setVisibility(View.GONE);
            }
            if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
                colorView.setVisibility(View.VISIBLE);
            } else {
                colorView.setVisibility(View.GONE);
            }
            if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
                sizeView.setVisibility(View.VISIBLE);
            } else {
                sizeView.setVisibility(View.GONE);
            }
            if (screenData.getPriceRangeList() != null
                    && screenData.getPriceRangeList().size() > 0) {
                priceView.setVisibility(View.VISIBLE);
            } else {
                priceView.setVisibility(View.GONE);
            }
            if (screenData.getDiscountList() != null
                    && screenData.getDiscountList().size() > 0) {
                discountView.setVisibility(View.VISIBLE);
            } else {
                discountView.setVisibility(View.GONE);
            }
            // The product-type container, its toggles and the bottom line are only ever made
            // visible here. An empty list leaves them as they were, and each toggle appears only
            // when its name is in the list.
            if (screenData.getProductType() != null) {
                List<String> productTypeList = screenData.getProductType();
                if (productTypeList.size() > 0) {
                    productTypeContainer.setVisibility(View.VISIBLE);
                    if (productTypeList.contains("is_global")) {
                        globalToggleView.setVisibility(View.VISIBLE);
                    }
                    if (productTypeList.contains("is_limited")) {
                        limitedToggleView.setVisibility(View.VISIBLE);
                    }
                    bottomView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
