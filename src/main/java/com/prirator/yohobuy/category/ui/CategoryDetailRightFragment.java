/*
 * Builds the filter side panel for a product list. It turns the user's picks into a string map of
 * request parameters and hands that map on when the user confirms. Each row opens a picker
 * activity under its own request code. onActivityResult writes the returned id into filterParams
 * under a fixed key and shows the returned name; an id of "-1" removes the key. setData supplies
 * the FilterOptions that decide which rows are visible and that every picker receives, and it must
 * run after onCreateView because it touches the bound views. Confirm dispatches filterParams only
 * when it differs from snapshotParams, then copies it into the snapshot, while reset returns every
 * row to its placeholder text and a default gender.
 */
package com.prirator.yohobuy.category.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * Extends BaseListRightFragment, which supplies the rootView, slidingMenu and enabled fields and
 * the showToastRes and dispatchFilter methods used below, since none of them are declared here.
 */
public class CategoryDetailRightFragment extends BaseListRightFragment {
    private Button resetButton;
    private Button confirmButton;
    private View brandLayout, sortLayout, colorLayout, sizeLayout,
            priceLayout, discountLayout, sexLayout, ageLayout, styleLayout, productTypeLayout,
            productTypeContainer;
    /**
     * The parameter map that dispatchFilter receives. Keys written here are sort, categoryId,
     * subCategoryId, brand, color, size, price, p_d, gender, style, age_level, is_global and
     * is_limited, plus any keys merged from the sort picker. The map is public and mutable, so
     * code holding this fragment can read or change the pending filters directly.
     */
    public Map<String, String> filterParams = new HashMap<>();
    private TextView brandText;
    private TextView colorText;
    private TextView sizeText;
    private TextView priceText;
    private TextView discountText;
    private TextView sexText;
    private TextView sortText;
    private TextView ageText;
    private TextView styleText;
    private TextView titleText;
    private View globalToggle;
    private View limitedToggle;
    private ImageView globalToggleIcon;
    private ImageView limitedToggleIcon;
    /**
     * Mirrors the global toggle. It decides whether animateLayoutHeights collapses the age, style
     * and size rows (true) or expands them (false).
     */
    private boolean globalOn = false;
    private boolean limitedOn = false;
    /**
     * Full height in pixels of one filter row, measured once in bindViews. It is the end point of
     * the expand animation and the start point of the collapse animation.
     */
    private int collapsedHeight = 0;

    /**
     * Set to true by setData when more than one sex option exists. In that case the default gender
     * on reset or on confirm is "1,2,3" instead of the first option's id.
     */
    private boolean multiGender = false;

    /**
     * Holds the "msort" and "misort" ids of the last sort pick. They are sent back to the sort
     * picker as Selected_Msort and Selected_Misort. They are kept apart from filterParams, which
     * stores them as categoryId and subCategoryId.
     */
    private HashMap<String, String> sortSelection = new HashMap<String, String>();
    /**
     * Entries merged into filterParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();

    // filters as they were at the last confirm
    private Map<String, String> snapshotParams = new HashMap<String, String>();

    /**
     * Options from setData, passed whole to every picker as SelectConditionList. It stays null
     * until setData runs.
     */
    private FilterOptions screenData;

    /**
     * Request codes match the startActivityForResult calls in setListeners: 1 sort, 2 brand, 3
     * color, 4 size, 5 price, 6 discount, 8 gender, 9 style, 16 age. A null Intent returns at
     * once, so nothing changes. RESULT_CANCELED and any result code other than RESULT_OK fall
     * through without touching filterParams or the row texts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                break;
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (bundle != null) {
                            String msorId = bundle.getString("msorId");
                            // When "-1" is returned, sort and the saved category ids are cleared.
                            // The "categoryId" and "subCategoryId" keys written by an earlier pick
                            // are removed from filterParams as well.
                            if ("-1".equals(msorId)) {
                                sortSelection.remove("msort");
                                sortSelection.remove("misort");
                                filterParams.remove("sort");
                                filterParams.remove("categoryId");
                                filterParams.remove("subCategoryId");
                                // Removes only the relation keys whose current value still equals
                                // what the sort picker put in. A key that another picker later set
                                // to a different value survives. For example, relation
                                // {"gender":"1"} with filterParams gender now "2" leaves gender as
                                // "2".
                                for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                    if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
                                        filterParams.remove(entry.getKey());
                                    }
                                }
                                // Cleared only after the loop has used it, so the next sort pick
                                // records its relation keys from an empty set.
                                sortRelationParams.clear();
                                sortText.setText(getActivity().getResources().getString(R.string.all_option));
                            } else {
                                // The extra must be a Map. It is merged into filterParams for the
                                // request and into sortRelationParams so that a later "-1" result
                                // can remove exactly these entries.
                                if (bundle.getSerializable("relation_parameter") != null) {
                                    filterParams.putAll((Map<? extends String, ? extends String>) bundle.getSerializable("relation_parameter"));
                                    sortRelationParams.putAll((Map<? extends String, ? extends String>) bundle.getSerializable("relation_parameter"));
                                }
                                // sortSelection takes both ids as returned, even when empty or
                                // null, while filterParams below receives only non-empty ones.
                                sortSelection.put("msort", bundle.getString("msorId"));
                                sortSelection.put("misort", bundle.getString("misortId"));
                                // An empty misortId leaves an earlier subCategoryId in place. For
                                // example, an earlier pick set subCategoryId to "7"; a new result
                                // with msorId "5" and misortId "" gives categoryId "5" and
                                // subCategoryId still "7".
                                if (!TextUtils.isEmpty(bundle.getString("misortId"))) {
                                    filterParams.put("subCategoryId",
                                            bundle.getString("misortId"));
                                }
                                if (!TextUtils.isEmpty(bundle.getString("msorId"))) {
                                    filterParams
                                            .put("categoryId", bundle.getString("msorId"));
                                }
                                // The row text changes only for a non-empty name, so an empty name
                                // keeps whatever the row showed before.
                                if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
                                    sortText.setText(bundle.getString("msortName"));
                                }
                            }
                        }
                        break;
                    case 2:
                        if (bundle != null) {
                            // "-1" removes the brand key and shows the all-option text. Any other
                            // value, including null, is stored as the brand parameter.
                            String tag = bundle.getString("brandId");
                            if ("-1".equals(tag)) {
                                filterParams.remove("brand");
                                brandText.setText(getActivity().getResources().getString(R.string.all_option));
                            } else {
                                filterParams.put("brand", bundle.getString("brandId"));
                                if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
                                    brandText.setText(bundle.getString("brandName"));
                                }
                            }
                        }
                        break;
                    case 3:
                        if (bundle != null) {
                            String tag = bundle.getString("colorId");
                            if ("-1".equals(tag)) {
                                filterParams.remove("color");
                                colorText.setText(getActivity().getResources().getString(R.string.all_option));
                            } else {
                                filterParams.put("color", bundle.getString("colorId"));
                                if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
                                    colorText.setText(bundle.getString("colorName"));
                                }
                            }
                        }
                        break;
                    case 4:
                        // Size result: "-1" removes "size", and any other id is stored under
                        // "size" with the returned name shown when present.
                        String sizeId = bundle.getString("sizeId");
                        if ("-1".equals(sizeId)) {
                            filterParams.remove("size");
                            sizeText.setText(getActivity().getResources().getString(R.string.all_option));
                        } else {
                            filterParams.put("size", bundle.getString("sizeId"));
                            if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
                                sizeText.setText(bundle.getString("sizeName"));
                            }
                        }
                        break;
                    case 5:
                        // Price result, handled like size under the key "price".
                        String p_id = bundle.getString("priceId");
                        if ("-1".equals(p_id)) {
                            filterParams.remove("price");
                            priceText.setText(getActivity().getResources().getString(R.string.all_option));
                        } else {
                            filterParams.put("price", bundle.getString("priceId"));
                            if (!TextUtils.isEmpty((bundle.getString("priceName")))) {
                                priceText.setText(bundle.getString("priceName"));
                            }
                        }
                        break;
                    case 6:
                        // Discount result, stored under the key "p_d" and labelled from "p_dName".
                        String p_dId = bundle.getString("p_dId");
                        if ("-1".equals(p_dId)) {
                            filterParams.remove("p_d");
                            discountText.setText(getActivity().getResources().getString(R.string.all_option));
                        } else {
                            filterParams.put("p_d", bundle.getString("p_dId"));
                            if (!TextUtils.isEmpty((bundle.getString("p_dName")))) {
                                discountText.setText(bundle.getString("p_dName"));
                            }
                        }
                        break;
                    // Gender has no "-1" branch. Every result writes SexId into "gender", so once
                    // a gender is picked the key stays present until reset or view destruction.
                    case 8:
                        if (bundle != null) {
                            filterParams.put("gender", bundle.getString("SexId"));
                            if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
                                sexText.setText(bundle.getString("SexName"));
                            }
                        }
                        break;
                    case 9:
                        // Style result, handled like size under the key "style".
                        String styleId = bundle.getString("StyleId");
                        if ("-1".equals(styleId)) {
                            filterParams.remove("style");
                            styleText.setText(getActivity().getResources().getString(R.string.all_option));
                        } else {
                            filterParams.put("style", bundle.getString("StyleId"));
                            if (!TextUtils.isEmpty((bundle.getString("StyleName")))) {
                                styleText.setText(bundle.getString("StyleName"));
                            }
                        }
                        break;
                    // Age result, stored under "age_level". It uses the request code 16 that the
                    // age row's listener starts with.
                    case 16:
                        if (bundle != null) {
                            String ageId = bundle.getString("AgeId");
                            if ("-1".equals(ageId)) {
                                filterParams.remove("age_level");
                                ageText.setText(getActivity().getResources().getString(R.string.all_option));
                            } else {
                                filterParams.put("age_level", bundle.getString("AgeId"));
                                if (!TextUtils.isEmpty(bundle.getString("AgeName"))) {
                                    ageText.setText(bundle.getString("AgeName"));
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be inflated before bindViews, and listeners are attached only after every
        // view field they use has been bound.
        rootView = inflater.inflate(R.layout.filter_right, container, false);
        bindViews();
        setListeners();
        return rootView;
    }

    /**
     * Looks up every row, label and toggle view from rootView. Every other method that touches
     * these fields depends on this having run.
     */
    private void bindViews() {
        resetButton = (Button) rootView.findViewById(R.id.btn_reset_filter);
        confirmButton = (Button) rootView.findViewById(R.id.btn_confirm_filter);
        brandLayout = rootView.findViewById(R.id.fl_brand_layout);
        sortLayout = rootView.findViewById(R.id.fl_item_layout);
        colorLayout = rootView.findViewById(R.id.fl_color_layout);
        sizeLayout = rootView.findViewById(R.id.fl_size_layout);
        priceLayout = rootView.findViewById(R.id.fl_price_layout);
        discountLayout = rootView
                .findViewById(R.id.fl_discount_layout);
        sexLayout = rootView
                .findViewById(R.id.fl_sex_layout);
        ageLayout = rootView
                .findViewById(R.id.fl_age_layout);
        styleLayout = rootView
                .findViewById(R.id.fl_style_layout);
        brandText = (TextView) rootView.findViewById(R.id.tv_brand_name);
        colorText = (TextView) rootView.findViewById(R.id.tv_color_name);
        sizeText = (TextView) rootView.findViewById(R.id.tv_size_name);
        priceText = (TextView) rootView.findViewById(R.id.tv_price_name);
        discountText = (TextView) rootView.findViewById(R.id.tv_item_discount_name);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex_name);
        sortText = (TextView) rootView.findViewById(R.id.tv_item_name);
        ageText = (TextView) rootView.findViewById(R.id.tv_age_name);
        styleText = (TextView) rootView.findViewById(R.id.tv_style_name);
        titleText = (TextView) rootView.findViewById(R.id.tv_choose_title);
        productTypeLayout = rootView.findViewById(R.id.fl_product_type_layout);
        globalToggle = rootView.findViewById(R.id.fl_global_toggle);
        globalToggleIcon = (ImageView) rootView.findViewById(R.id.iv_global_toggle_icon);
        productTypeContainer = rootView.findViewById(R.id.ll_product_type_container);
        limitedToggle=rootView.findViewById(R.id.fl_limited_toggle);
        limitedToggleIcon=(ImageView) rootView.findViewById(R.id.iv_limited_description);
        // Seeds gender as "" so the key always exists. isSameFilter treats "" and a missing value
        // alike, so the seed alone never counts as a change. On a first confirm with nothing
        // picked, filterParams is {gender:""} and the snapshot is {}: the early return is skipped
        // (size 1), isSameFilter returns true, and only the tip toast appears.
        filterParams.put("gender", "");
        // cache the full row height used by the collapse animation
        ageLayout.measure(0, 0);
        collapsedHeight = ageLayout.getMeasuredHeight();
    }

    /**
     * Each row listener sends screenData, a title and the label's current trimmed text as
     * SelectedItemName, using the request code that onActivityResult switches on.
     */
    private void setListeners() {
        sexLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sexIntent = new Intent(getActivity(), SelectConditionActivity.class);
                sexIntent.putExtra("SelectConditionList", screenData);
                sexIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_sex));
                sexIntent.putExtra("SelectedItemName", sexText.getText().toString().trim());
                startActivityForResult(sexIntent, 8);
            }
        });

        ageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ageIntent = new Intent(getActivity(), SelectConditionActivity.class);
                ageIntent.putExtra("SelectConditionList", screenData);
                ageIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_agel));
                ageIntent.putExtra("SelectedItemName", ageText.getText().toString().trim());
                startActivityForResult(ageIntent, 16);
            }
        });

        sortLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sortIntent = new Intent(getActivity(), SelectSortActivity.class);
                sortIntent.putExtra("SelectConditionList", screenData);
                sortIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_sort));
                sortIntent.putExtra("SelectedItemName", sortText.getText().toString().trim());
                sortIntent.putExtra("Selected_Msort", sortSelection.get("msort"));
                sortIntent.putExtra("Selected_Misort", sortSelection.get("misort"));
                startActivityForResult(sortIntent, 1);
            }
        });

        brandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent brandIntent = new Intent(getActivity(), BrandListForScreenActivity.class);
                // The brand picker opens only when screenData has a non-empty brand list.
                // Otherwise it shows a toast and starts no activity.
                if (screenData != null && screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                    brandIntent.putExtra("SelectConditionList", screenData);
                    brandIntent.putExtra("SelectedItemName", brandText.getText().toString().trim());
                    startActivityForResult(brandIntent, 2);
                } else {
                    showToastRes(R.string.no_related_brand);
                }
            }
        });

        colorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent colorIntent = new Intent(getActivity(), SelectConditionActivity.class);
                colorIntent.putExtra("SelectConditionList", screenData);
                colorIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_color));
                colorIntent.putExtra("SelectedItemName", colorText.getText().toString().trim());
                startActivityForResult(colorIntent, 3);
            }
        });

        sizeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sizeIntent = new Intent(getActivity(), SelectConditionActivity.class);
                sizeIntent.putExtra("SelectConditionList", screenData);
                sizeIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_size));
                sizeIntent.putExtra("SelectedItemName", sizeText.getText().toString().trim());
                startActivityForResult(sizeIntent, 4);
            }
        });

        priceLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent priceIntent = new Intent(getActivity(), SelectConditionActivity.class);
                priceIntent.putExtra("SelectConditionList", screenData);
                priceIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_price));
                priceIntent.putExtra("SelectedItemName", priceText.getText().toString().trim());
                startActivityForResult(priceIntent, 5);
            }
        });

        discountLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent discountIntent = new Intent(getActivity(), SelectConditionActivity.class);
                discountIntent.putExtra("SelectConditionList", screenData);
                discountIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_item_discount));
                discountIntent.putExtra("SelectedItemName", discountText.getText().toString().trim());
                startActivityForResult(discountIntent, 6);
            }
        });

        styleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent styleIntent = new Intent(getActivity(), SelectConditionActivity.class);
                styleIntent.putExtra("SelectConditionList", screenData);
                styleIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.select_style));
                styleIntent.putExtra("SelectedItemName", styleText.getText().toString().trim());
                startActivityForResult(styleIntent, 9);
            }
        });
        globalToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the flag, restyles the toggle, then adds "is_global"="Y" or removes it.
                // The presence checks keep an existing value in place rather than overwriting it.
                // The height animation runs on every flip and also clears the style, age and size
                // filters.
                globalOn = !globalOn;
                UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, globalOn);
                if (globalOn) {
                    if (!filterParams.containsKey("is_global")) {
                        filterParams.put("is_global", "Y");
                    }
                } else {
                    if (filterParams.containsKey("is_global")) {
                        filterParams.remove("is_global");
                    }
                }
                animateLayoutHeights();
            }
        });


        limitedToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the global toggle with key "is_limited" but without any height
                // animation.
                limitedOn= !limitedOn;
                UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, limitedOn);
                if (limitedOn) {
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

        limitedToggleIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon always switches the limited flag off, whatever its current
                // state, so it never turns the flag on.
                UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
                limitedOn = false;
                if( filterParams.containsKey("is_limited") )
                    filterParams.remove("is_limited");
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
                // The panel is closed first, so it closes even when the method returns early
                // below.
                slidingMenu.showContent();
                // Both maps empty means nothing was ever chosen or sent. This occurs after reset
                // when no default gender could be set, because reset clears the seeded gender key.
                if (snapshotParams.size() == 0 && filterParams.size() == 0) {
                    return;

                }
                // nothing changed since the last confirm: only show a hint
                if (isSameFilter(filterParams, snapshotParams)) {
                    showToastRes(R.string.detail_filter_tips);

                } else {
                    // A label still showing the placeholder means no gender was picked, so a
                    // default is filled in. It is "1,2,3" for several sex options, otherwise the
                    // first option's id. If neither applies, the key keeps its current value.
                    if (sexText != null
                            && getResources().getString(R.string.select_name).equals(
                            sexText.getText())) {

                        if (multiGender) {
                            filterParams.put("gender", "1,2,3");
                        } else if (screenData != null
                                && screenData.getSexList() != null
                                && screenData.getSexList().size() > 0
                                && screenData.getSexList().get(0) != null) {
                            filterParams.put("gender", screenData.getSexList().get(0).getId());
                        }
                    }

                    dispatchFilter(filterParams);
                }
                // The snapshot is refreshed on both branches and after the default gender is
                // filled in. The next confirm therefore compares against exactly what was last
                // sent.
                snapshotParams.clear();
                snapshotParams.putAll(filterParams);
            }
        });
    }

    /**
     * For example, with collapsedHeight 120: globalOn true gives a target of 0 and a start of 120,
     * so the rows shrink from 120 to 0; globalOn false gives a start of 0 and a target of 120, so
     * they grow back. The whole run takes 500 ms. It relies on setData having set screenData,
     * because the update listener reads its lists.
     */
    private void animateLayoutHeights() {
        int targetSize = !globalOn ? collapsedHeight : 0;
        int value = Math.abs(targetSize - collapsedHeight);
        // 状态有改变则清一下状态列表数据
        removeParam("style");
        removeParam("age_level");
        removeParam("size");
        // The style, age_level and size keys are removed before the animation starts, so
        // filterParams is already free of them even while the rows are still moving.
        ValueAnimator animator = ValueAnimator.ofFloat(value, targetSize);
        animator.setDuration(500L);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The labels are reset only when the animation ends, about 500 ms after the
                // parameters were removed.
                styleText.setText(getResources().getString(R.string.select_name));
                ageText.setText(getResources().getString(R.string.select_name));
                sizeText.setText(getResources().getString(R.string.select_name));
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofFloat, so the value is a Float. intValue
                // truncates, so 59.7 becomes a 59-pixel height.
                Float value = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp1 = ageLayout.getLayoutParams();
                ViewGroup.LayoutParams lp2 = styleLayout.getLayoutParams();
                ViewGroup.LayoutParams lp3 = sizeLayout.getLayoutParams();

                lp1.height = value.intValue();
                lp2.height = value.intValue();
                lp3.height = value.intValue();
                // All three heights are written on every frame, but a layout pass is requested
                // only for rows whose option list is non-empty. Rows with empty lists were set to
                // GONE by updateVisibility.
                if ((screenData.getSizeList() != null && screenData
                        .getSizeList().size() > 0)) {
                    sizeLayout.requestLayout();
                }
                if ((screenData.getAgeList() != null && screenData.getAgeList()
                        .size() > 0)) {
                    ageLayout.requestLayout();
                }
                if ((screenData.getStyleList() != null && screenData
                        .getStyleList().size() > 0)) {
                    styleLayout.requestLayout();
                }
            }
        });
        animator.start();
    }

    /**
     * Removes key from filterParams when present, and does nothing for a null map or an absent
     * key.
     */
    private void removeParam(String key) {
        if (filterParams != null && filterParams.containsKey(key)) {
            filterParams.remove(key);
        }
    }

    /**
     * Returns every label to the placeholder text and turns both toggles off. The rows are
     * re-expanded only if global was on, because animateLayoutHeights collapses or expands
     * according to globalOn. Then filterParams and the sort selection are cleared, and a default
     * gender is set, so the map may hold just "gender" afterwards. snapshotParams is left alone,
     * so the next confirm still compares against the last filters sent.
     */
    public void resetFilters() {
        sexText.setText(getResources().getString(R.string.select_name));
        ageText.setText(getResources().getString(R.string.select_name));
        brandText.setText(getResources().getString(R.string.select_name));
        sortText.setText(getResources().getString(R.string.select_name));
        colorText.setText(getResources().getString(R.string.select_name));
        sizeText.setText(getResources().getString(R.string.select_name));
        priceText.setText(getResources().getString(R.string.select_name));
        discountText.setText(getResources().getString(R.string.select_name));
        styleText.setText(getResources().getString(R.string.select_name));
        UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
        UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon,false);
        limitedOn = false;
        if (globalOn) {
            globalOn = false;
            animateLayoutHeights();
        }
        filterParams.clear();
        if (sortSelection != null) {
            if (sortSelection.containsKey("msort")) {
                sortSelection.remove("msort");
            }
            if (sortSelection.containsKey("misort")) {
                sortSelection.remove("misort");
            }
        }
        if (multiGender) {
            filterParams.put("gender", "1,2,3");
        } else if (screenData != null && screenData.getSexList() != null
                && screenData.getSexList().size() > 0
                && screenData.getSexList().get(0) != null) {
            filterParams.put("gender", screenData.getSexList().get(0).getId());

        }
    }

    /**
     * Sets the inherited enabled flag to false, stores the options and updates row visibility.
     * multiGender is only ever switched on here. updateVisibility touches bound views, so the call
     * must come after onCreateView.
     */
    public void setData(FilterOptions screenData) {
        enabled = false;
        this.screenData = screenData;
        if (screenData != null && screenData.getSexList() != null
                && screenData.getSexList().size() > 1) {
            multiGender = true;
        }
        if (screenData != null) {
            updateVisibility(screenData);
        }

    }

    /**
     * 比较筛选条件是否相同
     */
    private boolean isSameFilter(Map<String, String> oldParam, Map<String, String> newParam) {
        if (newParam == null)
            return false;

        boolean isSame = emptyToBlank(oldParam.get("msort")).equals(emptyToBlank(newParam.get("msort")))
                && emptyToBlank(oldParam.get("categoryId")).equals(emptyToBlank(newParam.get("categoryId")))
                && emptyToBlank(oldParam.get("subCategoryId")).equals(emptyToBlank(newParam.get("subCategoryId")))
                && emptyToBlank(oldParam.get("gender")).equals(emptyToBlank(newParam.get("gender")))
                && emptyToBlank(oldParam.get("age_level")).equals(emptyToBlank(newParam.get("age_level")))
                && emptyToBlank(oldParam.get("color")).equals(emptyToBlank(newParam.get("color")))
                && emptyToBlank(oldParam.get("size")).equals(emptyToBlank(newParam.get("size")))
                && emptyToBlank(oldParam.get("price")).equals(emptyToBlank(newParam.get("price")))
                && emptyToBlank(oldParam.get("p_d")).equals(emptyToBlank(newParam.get("p_d")))
                && emptyToBlank(oldParam.get("sort")).equals(emptyToBlank(newParam.get("sort")))
                && emptyToBlank(oldParam.get("brand")).equals(emptyToBlank(newParam.get("brand")))
                && emptyToBlank(oldParam.get("style")).equals(emptyToBlank(newParam.get("style")))
                && emptyToBlank(oldParam.get("is_global")).equals(emptyToBlank(newParam.get("is_global")))
                && emptyToBlank(oldParam.get("is_limited")).equals(emptyToBlank(newParam.get("is_limited")));

        return isSame;
    }

    /**
     * Maps null and "" to ""; any other string is returned unchanged.
     */
    private String emptyToBlank(String param) {
        return TextUtils.isEmpty(param) ? "" : param;
    }


    /**
     * Each row is VISIBLE when its option list is non-null and non-empty, and GONE otherwise. The
     * product-type block is only ever made visible here, never hidden. Each toggle appears only if
     * the product-type list names its key.
     */
    private void updateVisibility(FilterOptions screenData) {
        if (screenData != null) {
            if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
                sortLayout.setVisibility(View.VISIBLE);
            } else {
                sortLayout.setVisibility(View.GONE);
            }
            if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                brandLayout.setVisibility(View.VISIBLE);
            } else {
                brandLayout.setVisibility(View.GONE);
            }
            if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
                sexLayout.setVisibility(View.VISIBLE);
            } else {
                sexLayout.setVisibility(View.GONE);
            }
            if (screenData.getAgeList() != null && screenData.getAgeList().size() > 0) {
                ageLayout.setVisibility(View.VISIBLE);
            } else {
                ageLayout.setVisibility(View.GONE);
            }
            if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
                colorLayout.setVisibility(View.VISIBLE);
            } else {
                colorLayout.setVisibility(View.GONE);
            }
            if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
                sizeLayout.setVisibility(View.VISIBLE);
            } else {
                sizeLayout.setVisibility(View.GONE);
            }
            if (screenData.getPriceRangeList() != null && screenData.getPriceRangeList().size() > 0) {
                priceLayout.setVisibility(View.VISIBLE);
            } else {
                priceLayout.setVisibility(View.GONE);
            }
            if (screenData.getDiscountList() != null && screenData.getDiscountList().size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
            } else {
                discountLayout.setVisibility(View.GONE);
            }
            if (screenData.getStyleList() != null && screenData.getStyleList().size() > 0) {
                cn.cyretix.util.Logger.log("tester","setScreenVisible: 风格数量:"+screenData.getStyleList().size());
                styleLayout.setVisibility(View.VISIBLE);
            } else {
                styleLayout.setVisibility(View.GONE);
            }
            if(screenData.getProductType()!=null){
                List<String> list = screenData.getProductType();
                if(list.size()>0){
                    productTypeLayout.setVisibility(View.VISIBLE);
                    if(list.contains("is_global")){
                        globalToggle.setVisibility(View.VISIBLE);
                    }
                    if(list.contains("is_limited")){
                        limitedToggle.setVisibility(View.VISIBLE);
                    }
                    productTypeContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
       // Both maps are cleared before the superclass handles view teardown. A recreated view
       // starts from only the gender seed that bindViews adds, and from an empty snapshot.
       if( filterParams != null){
           filterParams.clear();
       }
        if(snapshotParams != null){
            snapshotParams.clear();
        }
        super.onDestroyView();
    }
}
