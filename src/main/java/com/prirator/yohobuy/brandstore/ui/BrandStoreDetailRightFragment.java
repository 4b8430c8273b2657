/*
 * Drives the filter panel of a brand store page that sits in a sliding menu. Filter options arrive
 * once through the local broadcast "get_Screen_data", and setScreenVisible then shows only the
 * groups that have options. Tapping a group opens a picker activity for a result, and
 * onActivityResult writes the returned id into selectedParams and the picked name into that
 * group's label. The two toggles add or remove their own keys directly. Confirm closes the menu,
 * waits 500 ms, compares selectedParams with the snapshot from the last confirm, and broadcasts
 * "set_Screen_data" only when they differ.
 */
package com.prirator.yohobuy.brandstore.ui;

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

import com.prirator.R;
import com.prirator.app.community.util.Logger;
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

import unnamed.EventTracker;

/**
 * 品牌街右侧筛选
 */
@SuppressWarnings("deprecation")
public class BrandStoreDetailRightFragment extends BaseFragment {
    /**
     * 重置,确定
     */
    private Button btnReset, btnConfirm;

    private View groupSort, groupBrand, groupColor, groupSize, groupPrice, groupDiscount, groupSex, groupAge, groupStyle;
    private TextView tvSort, tvBrand, tvColor, tvSize, tvPrice, tvDiscount, tvSex, tvAge, tvStyle;

    private View groupProductType;
    private View productTypeDivider;
    private TextView tvGlobal;
    private View imgGlobal;//全球购
    private ImageView imgGlobalInner;//全球购内层
    private View imgLimited;//限定
    private ImageView imgLimitedInner;//限定内层

    /**
     * Track the on/off state of the two toggle views. Each flip redraws the toggle and adds
     * "is_global"/"is_limited" = "Y" to selectedParams, or removes it. resetSort forces both back
     * to false.
     */
    private boolean isGlobalCheck = false;
    private boolean isLimitedCheck = false;

    private SlidingMenu slidingMenu;
    /**
     * Stays null until the first "get_Screen_data" broadcast arrives. It is passed whole to every
     * picker, and resetSort and confirm read its sex list for default genders.
     */
    private FilterOptions screenData;
    /**
     * Current filter choices, keyed by the names the pickers and toggles write ("gender", "brand",
     * "color", "size", "price", "p_d", "age_level", "style", "is_global", "is_limited", plus any
     * sort relation keys). It is public, so code outside this class can read or change it.
     */
    public Map<String, String> selectedParams = new HashMap<String, String>();
    /**
     * Copy of selectedParams taken at the end of each confirm that gets past the early return. The
     * next confirm compares against it to tell whether anything changed.
     */
    private Map<String, String> selectedParamsTemp = new HashMap<String, String>();
    /**
     * Runs the delayed confirm work on the main thread. onDestroy clears it so a pending confirm
     * cannot run after the fragment is gone.
     */
    private Handler handler = new Handler();

    private SparseArray<Integer> sparseIds = new SparseArray<Integer>();
    /**
     * Holds the "msort"/"misort" ids last returned by the sort picker. They are sent back as
     * Selected_Msort/Selected_Misort the next time the picker opens and are not copied into
     * selectedParams.
     */
    private HashMap<String, String> sortParamMap = new HashMap<String, String>();
    /**
     * Entries merged into selectedParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver screenDataReceiver;
    /**
     * Set true by the first accepted broadcast, after which further filter data broadcasts are
     * ignored. Because the field is public, other code can clear it so a later broadcast is
     * accepted.
     */
    public boolean screenInfo;
    private boolean selectBrand = false;//筛选数据中性别多于一个

    /**
     * Leaves slidingMenu null. The confirm button calls slidingMenu.showContent(), so it needs the
     * menu from the other constructor.
     */
    public BrandStoreDetailRightFragment() {

    }

    /**
     * Keeps the sliding menu so confirm can close the panel before the filter is applied.
     */
    public BrandStoreDetailRightFragment(SlidingMenu mMenu) {
        slidingMenu = mMenu;
    }

    /**
     * Request codes map to the groups started in initListener: 1 sort, 2 brand, 3 color, 4 size, 5
     * price, 6 discount, 8 sex, 9 style, 16 age. An id of "-1" means the user cleared that group.
     * That removes the key and puts the sort_pop_title text back on the label.
     */
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // A cancelled picker usually returns no Intent, so nothing changes and the previous choice
        // stays.
        if (null == data)
            return;
        Bundle bundle = data.getExtras();
        if (reqCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle != null) {

                    // Clearing the sort drops the stored picker ids and the "sort" key, then
                    // removes the relation keys that were merged in earlier.
                    if ("-1".equals(bundle.getString("msorId"))) {
                        sortParamMap.remove("msort");
                        sortParamMap.remove("misort");
                        selectedParams.remove("sort");
                        // A relation key is removed only if selectedParams still holds the value
                        // that was merged. For example, with {"k":"a"} merged, "k" is removed if
                        // it is still "a", but kept if something has since set it to "b". Then the
                        // record is emptied.
                        for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                            if (TextUtils.equals(entry.getValue(), selectedParams.get(entry.getKey()))) {
                                selectedParams.remove(entry.getKey());
                            }
                        }
                        sortRelationParams.clear();
                        tvSort.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                    } else {
                        // The picker may return extra related parameters. They are merged over
                        // selectedParams and can replace existing keys. They are removed again
                        // when the sort is cleared, if they still hold the merged values.
                        if (bundle.getSerializable("relation_parameter") != null) {
                            selectedParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                            sortRelationParams.putAll((Map<String, String>) bundle.getSerializable("relation_parameter"));
                        }
                        // A non-cleared sort only records the picker ids here. They come back to
                        // the picker as the current selection and are never sent as filter keys by
                        // this branch.
                        sortParamMap.put("msort", bundle.getString("msorId"));
                        sortParamMap.put("misort", bundle.getString("misortId"));

                        // An empty name leaves the previous label text in place, although the ids
                        // above are already replaced.
                        if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
                            tvSort.setText(bundle.getString("msortName"));
                        }
                    }
                }
            }
        } else if (reqCode == 8) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle != null) {
                    // Sex has no "-1" clearing branch. Whatever SexId comes back is stored,
                    // including null, which isSameParams then treats like "".
                    selectedParams.put("gender", bundle.getString("SexId"));
                    if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
                        tvSex.setText(bundle.getString("SexName"));
                    }

                }
            }
        } else if (reqCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle != null) {
                    if ("-1".equals(bundle.getString("colorId"))) {
                        selectedParams.remove("color");
                        // This cleared label uses sort_pop_title, while resetSort writes
                        // sort_condition_filter_no_gender. Only the sex label's text is checked
                        // later, by confirm.
                        tvColor.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                    } else {
                        selectedParams.put("color", bundle.getString("colorId"));
                        if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
                            tvColor.setText(bundle.getString("colorName"));
                        }
                    }
                }

            }
        } else if (reqCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle != null) {
                    if ("-1".equals(bundle.getString("brandId"))) {
                        selectedParams.remove("brand");
                        tvBrand.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                    } else {
                        selectedParams.put("brand", bundle.getString("brandId"));
                        if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
                            tvBrand.setText(bundle.getString("brandName"));
                        }
                    }
                }
            }
        } else if (reqCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                if (bundle != null) {
                    if ("-1".equals(bundle.getString("AgeId"))) {
                        selectedParams.remove("age_level");
                        tvAge.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                    } else {
                        selectedParams.put("age_level", bundle.getString("AgeId"));
                        if (!TextUtils.isEmpty(bundle.getString("AgeName"))) {
                            tvAge.setText(bundle.getString("AgeName"));
                        }
                    }
                }
            }
        } else if (reqCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // Unlike the groups above, the size, price, discount and style branches read the
                // bundle without a null check first.
                if ("-1".equals(bundle.getString("sizeId"))) {
                    selectedParams.remove("size");
                    tvSize.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                } else {
                    selectedParams.put("size", bundle.getString("sizeId"));
                    if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
                        tvSize.setText(bundle.getString("sizeName"));
                    }
                }
            }
        } else if (reqCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if ("-1".equals(bundle.getString("priceId"))) {
                    selectedParams.remove("price");
                    tvPrice.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                } else {
                    selectedParams.put("price", bundle.getString("priceId"));
                    if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
                        tvPrice.setText(bundle.getString("priceName"));
                    }
                }
            }
        } else if (reqCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                if ("-1".equals(bundle.getString("p_dId"))) {
                    selectedParams.remove("p_d");
                    tvDiscount.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                } else {
                    selectedParams.put("p_d", bundle.getString("p_dId"));
                    if (!TextUtils.isEmpty(bundle.getString("p_dName"))) {
                        tvDiscount.setText(bundle.getString("p_dName"));
                    }
                }
            }
        } else if (reqCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                if ("-1".equals(bundle.getString("StyleId"))) {
                    selectedParams.remove("style");
                    tvStyle.setText(getActivity().getResources().getString(R.string.sort_pop_title));
                } else {
                    selectedParams.put("style", bundle.getString("StyleId"));
                    if (!TextUtils.isEmpty(bundle.getString("StyleName"))) {
                        tvStyle.setText(bundle.getString("StyleName"));
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before listeners attach to them, and the receiver is registered
        // last. setScreenVisible, which the receiver calls, touches the bound views.
        rootView = inflater.inflate(R.layout.fragment_brand_store_detail_right, container, false);
        initView();
        initListener();
        reSetBroadCast();
        return rootView;
    }


    private void initView() {
        btnReset = (Button) rootView.findViewById(R.id.btn_reset);
        btnConfirm = (Button) rootView.findViewById(R.id.btn_confirm);
        groupSort = rootView.findViewById(R.id.group_sort);
        groupBrand = rootView.findViewById(R.id.group_brand);
        groupColor = rootView.findViewById(R.id.group_color);
        groupSize = rootView.findViewById(R.id.group_size);
        groupPrice = rootView.findViewById(R.id.group_price);
        groupDiscount = rootView.findViewById(R.id.group_discount);
        groupSex = rootView.findViewById(R.id.group_sex);
        groupAge = rootView.findViewById(R.id.group_age);
        groupStyle = rootView.findViewById(R.id.group_style);

        tvSort = (TextView) rootView.findViewById(R.id.tv_sort);
        tvBrand = (TextView) rootView.findViewById(R.id.tv_brand);
        tvColor = (TextView) rootView.findViewById(R.id.tv_color);
        tvSize = (TextView) rootView.findViewById(R.id.tv_size);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvDiscount = (TextView) rootView.findViewById(R.id.tv_discount);
        tvSex = (TextView) rootView.findViewById(R.id.tv_sex);
        tvAge = (TextView) rootView.findViewById(R.id.tv_age);
        tvStyle = (TextView) rootView.findViewById(R.id.tv_style);

        groupProductType = rootView.findViewById(R.id.group_product_type);
        tvGlobal = (TextView) rootView.findViewById(R.id.text);

        imgGlobal = rootView.findViewById(R.id.toggle_global);
        imgGlobalInner = (ImageView) rootView.findViewById(R.id.toggle_inner_global);
        productTypeDivider = rootView.findViewById(R.id.product_type_divider);
        imgLimited = rootView.findViewById(R.id.toggle_limited);
        imgLimitedInner = (ImageView) rootView.findViewById(R.id.toggle_inner_limited);

        // Seeds "gender" with "". selectedParams is then never empty at the first confirm, so the
        // early return there is skipped. The first confirm with no choices compares "" with a
        // missing key, and both count as equal in isSameParams, so it shows the "same filter"
        // toast.
        selectedParams.put("gender", "");
    }

    private void initListener() {
        groupSex.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tracking event type codes: sex 0, sort 1, color 2, size 3, price 4, discount 5.
                // Age, brand and style report no event.
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 0});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_sex));
                // The current label text, trimmed, is sent as SelectedItemName, so the picker
                // receives what the panel now shows.
                intent.putExtra("SelectedItemName", tvSex.getText().toString().trim());
                // Code 8 brings the answer back to the sex branch of onActivityResult.
                startActivityForResult(intent, 8);
            }
        });
        groupAge.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_age));
                intent.putExtra("SelectedItemName", tvAge.getText().toString().trim());
                startActivityForResult(intent, 16);
            }
        });

        groupSort.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1});
                Intent intent = new Intent(getActivity(), SelectSortActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_sort));
                intent.putExtra("SelectedItemName", tvSort.getText().toString().trim());
                // The previously chosen sort ids go with the request. They are null on the first
                // open and after a clear or reset.
                intent.putExtra("Selected_Msort", sortParamMap.get("msort"));
                intent.putExtra("Selected_Misort", sortParamMap.get("misort"));


                startActivityForResult(intent, 1);
            }
        });

        groupBrand.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);
                // The brand picker opens only when brand options exist. Otherwise a toast is shown
                // and nothing is launched.
                if (screenData != null && screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                    intent.putExtra("SelectConditionList", screenData);
                    intent.putExtra("SelectedItemName", tvBrand.getText().toString().trim());
                    startActivityForResult(intent, 2);
                } else {
                    showToast(R.string.sort_no_brand);
                }

            }
        });

        groupColor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 2});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_color));
                intent.putExtra("SelectedItemName", tvColor.getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        });

        groupSize.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 3});

                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_size));
                intent.putExtra("SelectedItemName", tvSize.getText().toString().trim());
                startActivityForResult(intent, 4);
            }
        });

        groupPrice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 4});

                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_price));
                intent.putExtra("SelectedItemName", tvPrice.getText().toString().trim());
                startActivityForResult(intent, 5);
            }
        });

        groupDiscount.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 5});

                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_discount));

                intent.putExtra("SelectedItemName", tvDiscount.getText().toString().trim());
                startActivityForResult(intent, 6);
            }
        });

        groupStyle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sort_condition_style));
                intent.putExtra("SelectedItemName", tvStyle.getText().toString().trim());
                startActivityForResult(intent, 9);
            }
        });

        imgGlobal.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The state flips before the redraw and the map update, so the view and the
                // "is_global" key always follow the new value.
                isGlobalCheck = !isGlobalCheck;
                UiUtil.applyToggleStyle(imgGlobal, imgGlobalInner, isGlobalCheck);
                if (isGlobalCheck) {
                    if (!selectedParams.containsKey("is_global")) {
                        selectedParams.put("is_global", "Y");
                    }

                } else {
                    if (selectedParams.containsKey("is_global")) {
                        selectedParams.remove("is_global");
                    }
                }
            }
        });

        imgLimited.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same pattern as the global toggle, keyed on "is_limited".
                isLimitedCheck = !isLimitedCheck;
                UiUtil.applyToggleStyle(imgLimited, imgLimitedInner, isLimitedCheck);
                if (isLimitedCheck) {
                    if (!selectedParams.containsKey("is_limited")) {
                        selectedParams.put("is_limited", "Y");
                    }

                } else {
                    if (selectedParams.containsKey("is_limited")) {
                        selectedParams.remove("is_limited");
                    }
                }
            }
        });

        btnReset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetSort();
            }
        });

        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is closed at once. The comparison and broadcast run 500 ms later
                // through handler, and onDestroy cancels that pending step.
                slidingMenu.showContent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns without refreshing the snapshot only when both maps are empty.
                        // That state is reached after something empties selectedParams and no
                        // default gender is seeded, such as a reset with no sex options loaded.
                        if (selectedParamsTemp.size() == 0 && selectedParams.size() == 0) {
                            return;
                        } else if (!isSameParams(selectedParams, selectedParamsTemp)) {
                            // When the sex label shows the no-gender text that resetSort writes, a
                            // gender is put in before broadcasting. If the data listed more than
                            // one sex, it is "1,2,3". Otherwise it is the id of the first sex
                            // entry. With no sex data loaded, "gender" keeps whatever value it
                            // had.
                            if (tvSex != null && getResources().getString(R.string.sort_condition_filter_no_gender).equals(tvSex.getText())) {
                                if (selectBrand) {
                                    //若用户没有对性别进行过选择,则要把当前品牌街的所有性别也传递给服务器
                                    selectedParams.put("gender", "1,2,3");
                                } else if (screenData != null && screenData.getSexList() != null
                                        && screenData.getSexList().size() > 0
                                        && screenData.getSexList().get(0) != null) {
                                    selectedParams.put("gender", screenData.getSexList().get(0).getId());
                                }

                            }
                            // The broadcast carries no extras. Whoever receives "set_Screen_data"
                            // must read the filter from selectedParams itself.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("set_Screen_data"));
                        } else {
                            // No filter key in the compared set changed since the last confirm, so
                            // nothing is broadcast.
                            showToast(R.string.sort_same_filter);
                        }
                        // The snapshot is refreshed after both the broadcast and the toast paths.
                        // The next confirm then compares against this one, including any gender
                        // default just added.
                        selectedParamsTemp.clear();
                        selectedParamsTemp.putAll(selectedParams);
                    }
                }, 500);
            }
        });
    }

    /**
     * The "no gender" string is used as the empty label for every group, and the confirm step
     * looks for that exact text on the sex label. The toggles are redrawn off and isGlobalCheck
     * and isLimitedCheck are cleared with them.
     */
    public void resetSort() {
        tvSex.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvAge.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvSort.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvBrand.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvColor.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvSize.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvPrice.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvDiscount.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        tvStyle.setText(getResources().getString(R.string.sort_condition_filter_no_gender));
        // The toggles are drawn off before their flags are cleared. The next tap on either toggle
        // then turns it on.
        UiUtil.applyToggleStyle(imgGlobal, imgGlobalInner, false);
        UiUtil.applyToggleStyle(imgLimited, imgLimitedInner, false);
        isGlobalCheck = false;
        isLimitedCheck = false;
        // Clears every key, including sort relation keys and the toggle keys. sortRelationParams
        // itself is left as it was.
        selectedParams.clear();
        if (sortParamMap != null) {
            if (sortParamMap.containsKey("msort")) {
                sortParamMap.remove("msort");
            }
            if (sortParamMap.containsKey("misort")) {
                sortParamMap.remove("misort");
            }
        }
        // Gender is re-seeded right after the clear, using the same rule as confirm. For example,
        // a sex list of two entries has set selectBrand, so "gender" becomes "1,2,3". With no sex
        // data loaded, the map stays empty.
        if (selectBrand) {
            selectedParams.put("gender", "1,2,3");
        } else {
            if (screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0
                    && screenData.getSexList().get(0) != null) {
                selectedParams.put("gender", screenData.getSexList().get(0).getId());
            }
        }
    }

    /**
     * 注册接收过滤器数据的广播
     */
    private void reSetBroadCast() {
        // Registered in onCreateView and removed in onDestroy. A receiver from an earlier view is
        // unregistered here first.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Only non-null after an earlier onCreateView, for example when the view is rebuilt.
        // Unregistering first keeps one receiver active at a time.
        if (screenDataReceiver != null) {
            localBroadcastManager.unregisterReceiver(screenDataReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_Screen_data");
        screenDataReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first payload is taken. Later broadcasts are ignored while screenInfo
                // stays true, so new data needs that flag cleared first.
                if (!screenInfo) {
                    screenInfo = true;
                    screenData = (FilterOptions) intent.getSerializableExtra("screen_data");
                    if (screenData != null) {
                        setScreenVisible();
                        // More than one sex option sets selectBrand, which makes reset and confirm
                        // send "1,2,3" instead of the single first id. It is never set back to
                        // false here.
                        if (screenData.getSexList() != null && screenData.getSexList().size() > 1) {
                            selectBrand = true;
                        }
                    }
                }

            }
        };
        localBroadcastManager.registerReceiver(screenDataReceiver, intentFilter);
    }

    private void setScreenVisible() {
        // Groups are only ever switched to VISIBLE here, except style, which is hidden when its
        // list is empty. Any group not shown keeps the visibility it has in the layout.
        if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
            groupBrand.setVisibility(View.VISIBLE);
        }
        if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
            groupColor.setVisibility(View.VISIBLE);
        }
        if (screenData.getDiscountList() != null && screenData.getDiscountList().size() > 0) {
            groupDiscount.setVisibility(View.VISIBLE);
        }
        if (screenData.getPriceRangeList() != null && screenData.getPriceRangeList().size() > 0) {
            groupPrice.setVisibility(View.VISIBLE);
        }
        if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
            groupSex.setVisibility(View.VISIBLE);
        }
        if (screenData.getAgeList() != null && screenData.getAgeList().size() > 0) {
            groupAge.setVisibility(View.VISIBLE);
        }
        if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
            groupSize.setVisibility(View.VISIBLE);
        }
        if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
            groupSort.setVisibility(View.VISIBLE);
        }
        if (screenData.getStyleList() != null && screenData.getStyleList().size() > 0) {
            cn.cyretix.util.Logger.debug("dev", "setScreenVisible: 风格数量:" + screenData.getStyleList().size());
            groupStyle.setVisibility(View.VISIBLE);
        } else {
            groupStyle.setVisibility(View.GONE);
        }
        // The product type row and its divider appear whenever the list is non-empty. Each toggle
        // appears only if its key, "is_global" or "is_limited", is in that list.
        if (screenData.getProductType() != null) {
            List<String> productTypes = screenData.getProductType();
            if (productTypes.size() > 0) {
                groupProductType.setVisibility(View.VISIBLE);
                if (productTypes.contains("is_global")) {
                    imgGlobal.setVisibility(View.VISIBLE);
                }
                if (productTypes.contains("is_limited")) {
                    imgLimited.setVisibility(View.VISIBLE);
                }
                productTypeDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 比较两次发给服务器的参数是否相同,如果相同,则提示不筛选
     */
    private boolean isSameParams(Map<String, String> map, Map<String, String> mapTemp) {
        // A null snapshot counts as "different". Both callers pass the field, which is never null.
        if (mapTemp == null) {
            return false;
        }
        // Only these twelve keys are compared, and null and "" count as equal. A change limited to
        // some other key, such as a sort relation key outside this list, still reports the maps as
        // the same. "msort" is compared, but nothing in this class writes it into selectedParams.
        return (emptyIfNull(map.get("msort")).equals(emptyIfNull(mapTemp.get("msort")))
                && emptyIfNull(map.get("gender")).equals(emptyIfNull(mapTemp.get("gender")))
                && emptyIfNull(map.get("age_level")).equals(emptyIfNull(mapTemp.get("age_level")))
                && emptyIfNull(map.get("color")).equals(emptyIfNull(mapTemp.get("color")))
                && emptyIfNull(map.get("size")).equals(emptyIfNull(mapTemp.get("size")))
                && emptyIfNull(map.get("price")).equals(emptyIfNull(mapTemp.get("price")))
                && emptyIfNull(map.get("p_d")).equals(emptyIfNull(mapTemp.get("p_d")))
                && emptyIfNull(map.get("sort")).equals(emptyIfNull(mapTemp.get("sort")))
                && emptyIfNull(map.get("style")).equals(emptyIfNull(mapTemp.get("style")))
                && emptyIfNull(map.get("brand")).equals(emptyIfNull(mapTemp.get("brand")))
                && emptyIfNull(map.get("is_global")).equals(emptyIfNull(mapTemp.get("is_global")))
                && emptyIfNull(map.get("is_limited")).equals(emptyIfNull(mapTemp.get("is_limited"))));
    }

    /**
     * @param data 如果data为空,则返回空字符串;否则,返回data本身
     */
    private String emptyIfNull(String data) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so both become "".
        return TextUtils.isEmpty(data) ? "" : data;
    }

    @Override
    public void onDestroy() {
        // Drops the pending delayed confirm, so it cannot run against a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Earlier receivers were removed as each new one was registered.
        localBroadcastManager.unregisterReceiver(screenDataReceiver);
    }
}
