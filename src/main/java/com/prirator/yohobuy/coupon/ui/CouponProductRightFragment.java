/*
 * A slide-in filter panel for a coupon product list: each row opens a picker activity, and the
 * picker's result is written into the shared queryParams map and shown as that row's label. Apply
 * closes the sliding menu and, after 500 ms, compares queryParams with the lastParams snapshot
 * taken at the previous apply. It then sets the gender value and passes the map to dispatchFilter,
 * or shows a toast if nothing changed. setFilterData stores the option lists once per enable cycle
 * and hides rows that have no options. setEnabled(true) resets every label and parameter, so it
 * must come before the next setFilterData call.
 */
package com.prirator.yohobuy.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventTracker;

/**
 * The picker request codes used in setListeners must match the cases in onActivityResult: 1 sort,
 * 2 brand, 3 color, 4 size, 5 price, 6 discount, 8 sex, 9 style, 16 age.
 */
public class CouponProductRightFragment extends BaseListRightFragment {

    private Button resetButton;
    private Button applyButton;
    private View sortView;
    private View colorView;
    private View sizeView;
    private View priceView;
    private View discountView;
    private View sexView;
    private View ageView;
    private View brandView;

    private TextView sortText;
    private TextView colorText;
    private TextView sizeText;
    private TextView priceText;
    private TextView discountText;
    private TextView sexText;
    private TextView ageText;
    private TextView brandText;
    private TextView styleText;
    private View styleView;

    /**
     * Option lists from the last accepted setFilterData call; null until then, which makes the
     * brand row show a toast and stops apply and reset from writing a gender.
     */
    private FilterOptions filterData;
    /**
     * Filter parameters handed to dispatchFilter; keys are the query names written by
     * onActivityResult, plus any keys the sort picker returns.
     */
    public Map<String, String> queryParams = new HashMap<String, String>();
    /**
     * Copy of queryParams taken after each apply that has something in either map; used to tell
     * whether anything changed since then.
     */
    private Map<String, String> lastParams = new HashMap<String, String>();
    /**
     * Runs the delayed apply task; onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Set by apply when the sex row still shows the string with id 2131296901; resetFilters then
     * restores gender to "1,2,3" instead of the first sex option.
     */
    private boolean allGenderSelected = false;
    /**
     * Gender ids from the last sex pick that came with a name, written into queryParams on apply;
     * "1,2,3" until the user picks one.
     */
    private String selectedGenderIds = "1,2,3";
    /**
     * Holds only "msort" and "misort", sent back to the sort picker so it can preselect the
     * current choice.
     */
    private HashMap<String, String> sortParams = new HashMap<String, String>();
    /**
     * Entries merged into queryParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();

    /**
     * Each picker returns its choice as two string extras, an id and a display name. The id "-1"
     * means the choice was cleared: the key is removed and the label is set to the string with id
     * 2131296469. Any other id is stored in queryParams, and the label changes only when the
     * returned name is non-empty. Results with no data, or with a result code other than
     * RESULT_OK, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle bunde = data.getExtras();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 1: // 排序
                        if (null != bunde) {
                            // The clear path removes only the relation entries whose value in
                            // queryParams still equals what the sort picker added. A key that
                            // another choice has since overwritten keeps its newer value.
                            if ("-1".equals(bunde.getString("msorId"))) {
                                sortParams.remove("msort");
                                sortParams.remove("misort");
                                queryParams.remove("sort");
                                // Iterating sortRelationParams while removing only from
                                // queryParams is allowed, because the map being iterated is not
                                // changed inside the loop.
                                for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                    if (TextUtils.equals(entry.getValue(), queryParams.get(entry.getKey()))) {
                                        queryParams.remove(entry.getKey());
                                    }
                                }
                                sortRelationParams.clear();
                                sortText.setText(getActivity().getResources()
                                        .getString(2131296469));
                            } else {
                                // The same map goes into both collections. queryParams carries it
                                // to the query, and sortRelationParams remembers which entries to
                                // remove on a later clear. A new sort adds to the remembered
                                // entries without clearing the old ones.
                                if (null != bunde.getSerializable("relation_parameter")) {
                                    queryParams.putAll((Map<String, String>) bunde
                                            .getSerializable("relation_parameter"));
                                    sortRelationParams.putAll((Map<String, String>) bunde
                                            .getSerializable("relation_parameter"));
                                }

                                // These ids are stored only in sortParams, for preselection. What
                                // reaches the query comes from relation_parameter.
                                sortParams.put("msort", bunde.getString("msorId"));
                                sortParams.put("misort", bunde.getString("misortId"));

                                // An empty name keeps the previous label while the ids still
                                // change, so the label and the stored choice can differ.
                                if (!TextUtils.isEmpty(bunde.getString("msortName"))) {
                                    sortText.setText(bunde.getString("msortName"));
                                }
                            }
                        }
                        break;
                    case 2: // 品牌
                        if (null != bunde) {
                            if ("-1".equals(bunde.getString("brandId"))) {
                                queryParams.remove("brand");
                                brandText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                queryParams.put("brand", bunde.getString("brandId"));

                                if (!TextUtils.isEmpty(bunde.getString("brandName"))) {
                                    brandText.setText(bunde.getString("brandName"));
                                }
                            }
                        }
                        break;
                    case 3: // 颜色
                        if (null != bunde) {
                            if ("-1".equals(bunde.getString("colorId"))) {
                                queryParams.remove("color");
                                colorText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                queryParams.put("color", bunde.getString("colorId"));

                                if (!TextUtils.isEmpty(bunde.getString("colorName"))) {
                                    colorText.setText(bunde.getString("colorName"));
                                }
                            }
                        }
                        break;
                    case 4: // 尺码
                        if ("-1".equals(bunde.getString("sizeId"))) {
                            queryParams.remove("size");
                            sizeText.setText(getActivity().getResources().getString(
                                    2131296469));
                        } else {
                            queryParams.put("size", bunde.getString("sizeId"));

                            if (!TextUtils.isEmpty(bunde.getString("sizeName"))) {
                                sizeText.setText(bunde.getString("sizeName"));
                            }
                        }
                        break;

                    case 5: // 价格
                        if ("-1".equals(bunde.getString("priceId"))) {
                            queryParams.remove("price");
                            priceText.setText(getActivity().getResources().getString(
                                    2131296469));
                        } else {
                            queryParams.put("price", bunde.getString("priceId"));

                            if (!TextUtils.isEmpty(bunde.getString("priceName"))) {
                                priceText.setText(bunde.getString("priceName"));
                            }
                        }
                        break;

                    case 6: // 折扣
                        if ("-1".equals(bunde.getString("p_dId"))) {
                            queryParams.remove("p_d");
                            discountText.setText(getActivity().getResources().getString(
                                    2131296469));
                        } else {
                            queryParams.put("p_d", bunde.getString("p_dId"));

                            if (!TextUtils.isEmpty(bunde.getString("p_dName"))) {
                                discountText.setText(bunde.getString("p_dName"));
                            }
                        }
                        break;

                    // Gender has no "-1" clear branch: whatever SexId comes back, null included,
                    // is put into queryParams.
                    case 8: // 性别
                        if (null != bunde) {
                            queryParams.put("gender", bunde.getString("SexId"));

                            if (!TextUtils.isEmpty(bunde.getString("SexName"))) {
                                sexText.setText(bunde.getString("SexName"));
                                // selectedGenderIds changes only when a name is returned. Apply
                                // later overwrites queryParams' gender with it whenever sex
                                // options exist and the row does not show the string with id
                                // 2131296901.
                                selectedGenderIds = bunde.getString("SexId");
                            }
                        }
                        break;

                    case 9: // 风格
                        if ("-1".equals(bunde.getString("StyleId"))) {
                            queryParams.remove("style");
                            styleText.setText(getActivity().getResources().getString(
                                    2131296469));
                        } else {
                            queryParams.put("style", bunde.getString("StyleId"));

                            if (!TextUtils.isEmpty(bunde.getString("StyleName"))) {
                                styleText.setText(bunde.getString("StyleName"));
                            }
                        }
                        break;

                    // Request code 16 is the age picker started by ageView; the chosen id goes
                    // under the key "age_level".
                    case 16:
                        if (null != bunde) {
                            if ("-1".equals(bunde.getString("AgeId"))) {
                                queryParams.remove("age_level");
                                ageText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                queryParams.put("age_level", bunde.getString("AgeId"));

                                if (!TextUtils.isEmpty(bunde.getString("AgeName"))) {
                                    ageText.setText(bunde.getString("AgeName"));
                                }
                            }
                        }
                        break;

                }
            }
        }
    }

    /**
     * The views are looked up and the listeners attached before the root view is returned, so
     * every row field is set before any click or result can arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.coupon_list_right_menu, container, false);
        initViews();
        setListeners();
        return rootView;
    }

    @Override
    public void setSlidingMenu(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Every field here must exist in the coupon_list_right_menu layout. A missing id leaves the
     * field null, and setListeners or updateItemVisibility then fails on it.
     */
    private void initViews() {
        resetButton = (Button) rootView.findViewById(R.id.reset);
        applyButton = (Button) rootView.findViewById(R.id.appy);
        sortView = rootView.findViewById(R.id.sort);
        colorView = rootView.findViewById(R.id.color);
        sizeView = rootView.findViewById(R.id.size);
        priceView = rootView.findViewById(R.id.price);
        discountView = rootView.findViewById(R.id.discount);
        sexView = rootView.findViewById(R.id.sex);
        ageView = rootView.findViewById(R.id.age);
        brandView = rootView.findViewById(R.id.brand);
        brandText = (TextView) rootView.findViewById(R.id.brand_text);

        sortText = (TextView) rootView.findViewById(R.id.sort_text);
        colorText = (TextView) rootView.findViewById(R.id.color_text);
        sizeText = (TextView) rootView.findViewById(R.id.size_text);
        priceText = (TextView) rootView.findViewById(R.id.price_text);
        discountText = (TextView) rootView.findViewById(R.id.discount_text);
        sexText = (TextView) rootView.findViewById(R.id.sex_text);
        ageText = (TextView) rootView.findViewById(R.id.age_text);
        styleText = (TextView) rootView.findViewById(R.id.style_text);
        styleView = rootView.findViewById(R.id.style);

        // Seeding gender with "" makes queryParams non-empty from the start, so the first apply
        // always runs the comparison. With no other choice made, every compared key matches
        // lastParams (missing and empty both count as ""), so the user sees the "please reselect"
        // toast.
        queryParams.put("gender", "");
    }

    /**
     * Each row passes the whole filterData, a title, and its current label text. The label lets
     * the picker mark the present choice, and the row's request code routes the result back to the
     * matching case in onActivityResult.
     */
    private void setListeners() {
        sexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.select_sex));
                intent.putExtra("SelectedItemName", sexText.getText().toString().trim());
                startActivityForResult(intent, 8);
            }
        });

        brandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);

                // The brand picker opens only when there is at least one brand; otherwise a toast
                // is shown and no activity starts.
                if (filterData == null || filterData.getBrandList() == null
                        || filterData.getBrandList().size() <= 0) {
                    showToast(R.string.search_brand_is_empty);
                    return;
                }

                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectedItemName", brandText.getText().toString().trim());
                startActivityForResult(intent, 2);

            }
        });

        ageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.search_age));
                intent.putExtra("SelectedItemName", ageText.getText().toString().trim());
                startActivityForResult(intent, 16);

            }
        });

        sortView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectSortActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort));
                intent.putExtra("SelectedItemName", sortText.getText().toString().trim());
                // Either value may be null before any sort is picked or after a reset.
                intent.putExtra("Selected_Msort", sortParams.get("msort"));
                intent.putExtra("Selected_Misort", sortParams.get("misort"));
                startActivityForResult(intent, 1);

            }
        });

        colorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.custom_color));
                intent.putExtra("SelectedItemName", colorText.getText().toString().trim());
                startActivityForResult(intent, 3);

            }
        });

        sizeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.custom_size));
                intent.putExtra("SelectedItemName", sizeText.getText().toString().trim());
                startActivityForResult(intent, 4);

            }
        });

        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.price_range));
                intent.putExtra("SelectedItemName", priceText.getText().toString().trim());
                startActivityForResult(intent, 5);

            }
        });

        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The discount row reports a tracking event before it opens its picker; no other
                // row does.
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[] {"ENT_TYP", 5});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.preferential));
                intent.putExtra("SelectedItemName", discountText.getText().toString().trim());
                startActivityForResult(intent, 6);

            }
        });

        styleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", filterData);
                intent.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.styles));
                intent.putExtra("SelectedItemName", styleText.getText().toString().trim());
                startActivityForResult(intent, 9);

            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        // The menu is closed first and the filter runs 500 ms later from the handler. onDestroy
        // removes that pending task, so it cannot touch views or resources after the fragment is
        // gone.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenu.showContent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing happens when both maps are empty, which can occur after a reset
                        // with no sex options, before any pick. lastParams then keeps its previous
                        // empty state.
                        if (lastParams.size() != 0 || queryParams.size() != 0) {
                            // The comparison runs on queryParams as the pickers left it, before
                            // gender is rewritten below. The snapshot taken afterwards includes
                            // the rewritten gender.
                            if (!isSameParams(queryParams, lastParams)) {
                                // A sex label equal to the string with id 2131296901 is taken as
                                // "all genders" and sends "1,2,3". Example: after a reset the
                                // label shows that string, so gender becomes "1,2,3" and
                                // allGenderSelected turns true.
                                if (null != sexText
                                        && getResources().getString(2131296901).equals(
                                                sexText.getText())) {
                                    allGenderSelected = true;
                                    queryParams.put("gender", "1,2,3");
                                } else {
                                    allGenderSelected = false;
                                    if (null != filterData && null != filterData.getSexList()
                                            && filterData.getSexList().size() > 0) {
                                        queryParams.put("gender", selectedGenderIds);
                                    }
                                }

                                // dispatchFilter receives the live queryParams map itself, not a
                                // copy.
                                dispatchFilter(queryParams);
                            } else {
                                showToast(R.string.please_reselected);
                            }
                            // The snapshot is refreshed on both paths, so an unchanged apply still
                            // updates lastParams to the current map.
                            lastParams.clear();
                            lastParams.putAll(queryParams);
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * Puts every row label back to the string with id 2131296901, empties queryParams and the sort
     * preselection ids, then sets a single default gender.
     */
    public void resetFilters() {
        // reset menu items content
        sexText.setText(getResources().getString(2131296901));
        ageText.setText(getResources().getString(2131296901));
        sortText.setText(getResources().getString(2131296901));
        colorText.setText(getResources().getString(2131296901));
        sizeText.setText(getResources().getString(2131296901));
        priceText.setText(getResources().getString(2131296901));
        discountText.setText(getResources().getString(2131296901));
        styleText.setText(getResources().getString(2131296901));
        brandText.setText(getResources().getString(2131296901));

        // reset filter parameters
        queryParams.clear();
        // sortRelationParams is left as it is, although its entries were removed from queryParams
        // by the clear above.
        if (null != sortParams) {
            if (sortParams.containsKey("msort")) {
                sortParams.remove("msort");
            }
            if (sortParams.containsKey("misort")) {
                sortParams.remove("misort");
            }
        }
        // The gender default depends on the last apply. If that apply chose all genders, "1,2,3"
        // is used; otherwise it is the id of the first sex option. With no sex options, gender
        // stays absent instead of the "" set in initViews.
        if (allGenderSelected) {
            queryParams.put("gender", "1,2,3");
        } else {
            if (null != filterData && null != filterData.getSexList()
                    && filterData.getSexList().size() > 0 && filterData.getSexList().get(0) != null) {
                queryParams.put("gender", filterData.getSexList().get(0).getId());
            }
        }
    }

    /**
     * The options are accepted only while the inherited enabled flag is true. The flag is then
     * cleared, so later calls are ignored until setEnabled(true).
     */
    public void setFilterData(FilterOptions filterOptions) {
        if (!enabled) {
            return;
        }

        // The flag is cleared even when filterOptions is null, so a null call uses up the enabled
        // state.
        enabled = false;
        this.filterData = filterOptions;
        updateItemVisibility(filterOptions);
    }

    /**
     * Enabling resets all choices first, so options that arrive afterwards never meet choices made
     * under older options.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            resetFilters();
        }
    }

    /**
     * Both maps are read through nullToEmpty, so a missing key, null and "" all count as equal.
     * Only the ten listed keys are compared. Other keys, such as ones added only by the sort
     * picker's relation map, never make the maps differ.
     */
    private boolean isSameParams(Map<String, String> lastParams, Map<String, String> curParmas) {
        if (null == curParmas) {
            return false;
        }

        // Example: last {gender:"", color:"5"} and current {gender:"", color:"7"}. Color gives "5"
        // against "7", so the result is false and apply dispatches.
        return nullToEmpty(lastParams.get("msort")).equals(nullToEmpty(curParmas.get("msort")))
                && nullToEmpty(lastParams.get("gender")).equals(nullToEmpty(curParmas.get("gender")))
                && nullToEmpty(lastParams.get("age_level")).equals(
                        nullToEmpty(curParmas.get("age_level")))
                && nullToEmpty(lastParams.get("color")).equals(nullToEmpty(curParmas.get("color")))
                && nullToEmpty(lastParams.get("size")).equals(nullToEmpty(curParmas.get("size")))
                && nullToEmpty(lastParams.get("price")).equals(nullToEmpty(curParmas.get("price")))
                && nullToEmpty(lastParams.get("p_d")).equals(nullToEmpty(curParmas.get("p_d")))
                && nullToEmpty(lastParams.get("sort")).equals(nullToEmpty(curParmas.get("sort")))
                && nullToEmpty(lastParams.get("style")).equals(nullToEmpty(curParmas.get("style")))
                && nullToEmpty(lastParams.get("brand")).equals(nullToEmpty(curParmas.get("brand")));
    }

    /**
     * TextUtils.isEmpty is true for null and "", so both come out as "" and any other string is
     * returned unchanged.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message of this handler, including a
        // delayed apply posted less than 500 ms earlier.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A row is shown only when its option list is non-null and non-empty; a null argument leaves
     * every row's visibility unchanged.
     */
    private void updateItemVisibility(FilterOptions filterOptions) {
        if (null == filterOptions) {
            return;
        }

        //品牌
        if (filterOptions.getBrandList() == null || filterOptions.getBrandList().size() <= 0) {
            // GONE removes the row from the layout, so the other rows close up the gap.
            brandView.setVisibility(View.GONE);
        } else {
            brandView.setVisibility(View.VISIBLE);
        }
        //性别
        if (filterOptions.getSexList() == null || filterOptions.getSexList().size() <= 0) {
            sexView.setVisibility(View.GONE);
        } else {
            sexView.setVisibility(View.VISIBLE);
        }
        //年龄级别
        if (filterOptions.getAgeList() == null || filterOptions.getAgeList().size() <= 0) {
            ageView.setVisibility(View.GONE);
        } else {
            ageView.setVisibility(View.VISIBLE);
        }
        //排序
        if (filterOptions.getSortList() == null || filterOptions.getSortList().size() <= 0) {
            sortView.setVisibility(View.GONE);
        } else {
            sortView.setVisibility(View.VISIBLE);
        }
        //颜色
        if (filterOptions.getColorList() == null || filterOptions.getColorList().size() <= 0) {
            colorView.setVisibility(View.GONE);
        } else {
            colorView.setVisibility(View.VISIBLE);
        }
        //尺码
        if (filterOptions.getSizeList() == null || filterOptions.getSizeList().size() <= 0) {
            sizeView.setVisibility(View.GONE);
        } else {
            sizeView.setVisibility(View.VISIBLE);
        }
        //价格
        if (filterOptions.getPriceRangeList() == null || filterOptions.getPriceRangeList().size() <= 0) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }
        //优惠
        if (filterOptions.getDiscountList() == null || filterOptions.getDiscountList().size() <= 0) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setVisibility(View.VISIBLE);
        }
        //风格
        if (filterOptions.getStyleList() == null || filterOptions.getStyleList().size() <= 0) {
            styleView.setVisibility(View.GONE);
        } else {
            styleView.setVisibility(View.VISIBLE);
        }
    }

}
