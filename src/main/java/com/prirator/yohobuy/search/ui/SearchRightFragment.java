/*
 * Runs the filter panel of a search result screen, shown in a sliding menu. It waits for one
 * GET_SCREEN_DATA local broadcast that carries a ScreenList, then shows only the rows whose option
 * lists are non-empty. Each row opens a picker activity with its own request code, and
 * onActivityResult writes the returned id into screen_params and the picked name into the row's
 * label. Confirm closes the menu and, after a short delay, compares screen_params with the
 * snapshot from the last confirm. It then sends SET_SCREEN_DATA or shows a "same selection" toast,
 * so setMenu must be called before confirm is tapped.
 */
package com.prirator.yohobuy.search.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.brand.ui.BrandScreenListAdapter;
import com.prirator.yohobuy.publicmodel.Screen;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.publicmodel.Sort;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.support.v4.content.LocalBroadcastManager;

/**
 * Filter fragment whose state lives in the maps below. The host activity must be a
 * SearchResultActivity, because initViews casts getActivity() to it.
 */
public class SearchRightFragment extends BaseFragment {
    /**
     * Delay in milliseconds, as Handler.postDelayed takes it, between closing the menu and
     * checking whether the filters changed.
     */
    private static final int DELAY_TIME = 500;
    /**
     * Action this fragment listens for; the intent must carry a ScreenList under the extra
     * "screen_data".
     */
    public static final String GET_SCREEN_DATA = "get_Screen_data";
    TextView vSelectSort;
    TextView vSelectColor;
    TextView vSelectSize;
    TextView vSelectPrice;
    TextView vSelectDic;
    TextView vSelectSex;
    TextView vSelectBrand;
    private Button vConfirmScreenBtn;
    private Button vClearSreenBtn;
    private View vSortIayout;
    private View vColorLayout;
    private View vSizeLayout;
    private View vPriceLayout;
    private View vDicLayout;
    private View vSexLayout;
    private View vBrandLayout;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BrandScreenListAdapter mAdapter;
    /**
     * Current filter selections, keyed by query names such as brand, color, size, price, p_d and
     * gender, plus any relation keys from the sort picker. They are filled by onActivityResult and
     * emptied by cleanParams.
     */
    public Map<String, String> screen_params = new HashMap<String, String>();
    /**
     * Copy of screen_params taken at the last confirm, used to tell whether the user changed
     * anything since then.
     */
    Map<String, String> old_screen_params = new HashMap<String, String>();
    ScreenList screenList;
    /**
     * Maps a group index (0 sort, 1 color, 2 size, 3 price, 4 discount) to a chosen position in
     * that group's list. A missing key or -1 means nothing is chosen in that group.
     */
    private SparseArray<Integer> mScreenMap = new SparseArray<Integer>();
    /**
     * Holds the msort and misort ids returned by the sort picker, which are passed back to it on
     * the next open. They are kept apart from screen_params.
     */
    HashMap<String, String> tempMap = new HashMap<String, String>();
    /**
     * Records exactly which keys the sort picker's relation_parameter added to screen_params, so
     * that choosing "all" sorts can remove those keys again.
     */
    private Map<String, String> relationParams = new HashMap<String, String>();
    /**
     * Bound to the Looper of the thread that constructs the fragment; the delayed confirm check
     * runs on that thread.
     */
    Handler mHandler = new Handler();
    SlidingMenu menu;
    public static final String SET_SCREEN_DATA = "set_Screen_data";
    /**
     * Set by the first GET_SCREEN_DATA broadcast; while it stays true, later broadcasts are
     * ignored and screenList is not replaced.
     */
    public boolean isReceivedBC;
    private BroadcastReceiver mBroadcastReceiver;

    public SlidingMenu getMenu() {
        return menu;
    }

    public void setMenu(SlidingMenu menu) {
        this.menu = menu;
    }

    /**
     * Returns true only when all eight listed keys hold equal values after null and empty values
     * are both turned into "". It returns false when oldParam is null. Other keys, such as misort
     * or relation keys, do not affect the result. Example: new {color:"3"} against old {} gives
     * "3" vs "", so the result is false.
     */
    final boolean checkScreenParams(Map<String, String> newParam, Map<String, String> oldParam) {
        if (null == oldParam)
            return false;
        if (convertScreenParams(newParam.get("brand")).equals(convertScreenParams(oldParam.get("brand")))
                && convertScreenParams(newParam.get("msort")).equals(convertScreenParams(oldParam.get("msort")))
                && convertScreenParams(newParam.get("gender")).equals(convertScreenParams(oldParam.get("gender")))
                && convertScreenParams(newParam.get("color")).equals(convertScreenParams(oldParam.get("color")))
                && convertScreenParams(newParam.get("size")).equals(convertScreenParams(oldParam.get("size")))
                && convertScreenParams(newParam.get("price")).equals(convertScreenParams(oldParam.get("price")))
                && convertScreenParams(newParam.get("p_d")).equals(convertScreenParams(oldParam.get("p_d")))
                && convertScreenParams(newParam.get("sort")).equals(convertScreenParams(oldParam.get("sort")))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Normalizes a value so that a missing key and an empty value compare as equal in
     * checkScreenParams.
     */
    private String convertScreenParams(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        } else {
            return param;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(R.layout.layout_search_screen, container, false);
        // Views must be found before setListener attaches click handlers to them. The receiver is
        // registered last, so setScreenVisible can always reach the row views.
        initViews();
        setListener();
        initBroadCast();
        return mContentView;
    }

    /**
     * Builds query params from the positions in mScreenMap, looking up each position's id in the
     * matching ScreenList list. It returns an empty map when mAdapter is null.
     */
    private Map<String, String> createScreenData() {
        Map<String, String> data = new HashMap<String, String>();
        if (mAdapter == null) {
            return data;
        }
        SparseArray<Integer> map = mScreenMap;
        // The null check must come first: SparseArray.get returns null for a missing key, and
        // comparing a null Integer with -1 would throw when it is unboxed.
        if (null != map.get(0) && map.get(0) != -1) {
            data.put("msort", screenList.getSortList().get(map.get(0)).getId());
            // Whenever a sort is chosen this way, misort is fixed to "0".
            data.put("misort", "0");
        }
        if (null != map.get(1) && map.get(1) != -1) {
            data.put("color", screenList.getColorList().get(map.get(1)).getId());
        }
        if (null != map.get(2) && map.get(2) != -1) {
            data.put("size", screenList.getSizeList().get(map.get(2)).getId());
        }
        if (null != map.get(3) && map.get(3) != -1) {
            data.put("price", screenList.getPriceRangeList().get(map.get(3)).getId());
        }
        if (null != map.get(4) && map.get(4) != -1) {
            data.put("p_d", screenList.getDiscountList().get(map.get(4)).getId());
        }
        return data;
    }

    /**
     * Registers the receiver that delivers the ScreenList for this fragment.
     */
    private void initBroadCast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        // Drops a receiver left from an earlier view creation, so two receivers are never
        // registered at once for this fragment.
        if (null != mBroadcastReceiver) {
            mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(GET_SCREEN_DATA);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the first broadcast is taken; screenList then stays the same for the life
                // of this fragment unless isReceivedBC is reset to false.
                if (!isReceivedBC) {
                    isReceivedBC = true;
                    screenList = (ScreenList) intent.getSerializableExtra("screen_data");
                    setScreenVisible(screenList);
                }
            }
        };
        // Registered with the app-local broadcast manager; the matching unregister is in
        // onDestroy.
        mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
    }

    private void initViews() {
        vClearSreenBtn = (Button) mContentView.findViewById(R.id.screen_clear_btn);
        vConfirmScreenBtn = (Button) mContentView.findViewById(R.id.screen_confirm_btn);
        vSortIayout = mContentView.findViewById(R.id.search_sort_layout);
        vColorLayout = mContentView.findViewById(R.id.search_color_lienarLayout);
        vSizeLayout = mContentView.findViewById(R.id.search_size_linearLayout);
        vPriceLayout = mContentView.findViewById(R.id.search_price_linearLayout);
        vDicLayout = mContentView.findViewById(R.id.search_dic_linearLayout);
        vSexLayout = mContentView.findViewById(R.id.sex_layout);
        vBrandLayout = mContentView.findViewById(R.id.brand_layout);
        vSelectSort = (TextView) mContentView.findViewById(R.id.sort_select);
        vSelectColor = (TextView) mContentView.findViewById(R.id.colorscreen_select);
        vSelectSize = (TextView) mContentView.findViewById(R.id.sizescreen_select);
        vSelectPrice = (TextView) mContentView.findViewById(R.id.pricerangescreen_select);
        vSelectDic = (TextView) mContentView.findViewById(R.id.discountscreen_select);
        vSelectSex = (TextView) mContentView.findViewById(R.id.sex_select);
        vSelectBrand = (TextView) mContentView.findViewById(R.id.brand_select);
        // The host must be a SearchResultActivity, or this cast throws. gender is dropped unless
        // that activity's actionFlag is "action_flag".
        if (!"action_flag".equals(((SearchResultActivity) getActivity()).actionFlag)) {
            screen_params.remove("gender");
        }
    }

    /**
     * Each row starts a picker with a fixed request code: sort 1, brand 2, color 3, size 4, price
     * 5, discount 6, sex 17. These codes must match the cases in onActivityResult.
     */
    private void setListener() {
        // 点击Brand
        vBrandLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent brandSreen = new Intent(getActivity(), BrandListForScreenActivity.class);
                // The brand picker opens only when screenList has at least one brand; otherwise a
                // "no data" toast is shown.
                if (null == screenList || null == screenList.getBrandList() || screenList.getBrandList().size() <= 0) {
                    showShortToastRes(R.string.nodata);
                } else {
                    brandSreen.putExtra("SelectConditionList", screenList);
                    // The trimmed current label is passed so the picker can mark the current
                    // choice.
                    brandSreen.putExtra("SelectedItemName", vSelectBrand.getText().toString().trim());
                    startActivityForResult(brandSreen, 2);
                }

            }
        });
        // 点击Sex
        vSexLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent selectScreen = new Intent(getActivity(), SelectConditionActivity.class);
                // screenList is passed even when it is still null, because the sex row has no
                // empty-list check like the brand row has.
                selectScreen.putExtra("SelectConditionList", screenList);
                selectScreen.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_sex_title));
                selectScreen.putExtra("SelectedItemName", vSelectSex.getText().toString().trim());
                startActivityForResult(selectScreen, 17);
            }
        });
        // 点击Sort
        vSortIayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent selectSort = new Intent(getActivity(), SelectSortActivity.class);
                selectSort.putExtra("SelectConditionList", screenList);
                selectSort.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_sort_title));
                selectSort.putExtra("SelectedItemName", vSelectSort.getText().toString().trim());
                // These are null when no sort has been picked yet or after "all" was chosen, since
                // tempMap then lacks both keys.
                selectSort.putExtra("Selected_Msort", tempMap.get("msort"));
                selectSort.putExtra("Selected_Misort", tempMap.get("misort"));
                startActivityForResult(selectSort, 1);
            }
        });
        // 点击Color
        vColorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent colorSreen = new Intent(getActivity(), SelectConditionActivity.class);
                colorSreen.putExtra("SelectConditionList", screenList);
                colorSreen.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_color_title));
                colorSreen.putExtra("SelectedItemName", vSelectColor.getText().toString().trim());
                startActivityForResult(colorSreen, 3);
            }
        });
        // 点击Size
        vSizeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sizeSreen = new Intent(getActivity(), SelectConditionActivity.class);
                sizeSreen.putExtra("SelectConditionList", screenList);
                sizeSreen.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_size_title));
                sizeSreen.putExtra("SelectedItemName", vSelectSize.getText().toString().trim());
                startActivityForResult(sizeSreen, 4);
            }
        });
        // Price
        vPriceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent priceSreen = new Intent(getActivity(), SelectConditionActivity.class);
                priceSreen.putExtra("SelectConditionList", screenList);
                priceSreen.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_price_title));

                priceSreen.putExtra("SelectedItemName", vSelectPrice.getText().toString().trim());
                startActivityForResult(priceSreen, 5);
            }
        });
        // Discount
        vDicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent priceSreen = new Intent(getActivity(), SelectConditionActivity.class);
                priceSreen.putExtra("SelectConditionList", screenList);
                priceSreen.putExtra("SelectConditionTitle",
                        getActivity().getResources().getString(R.string.sort_discount_title));
                priceSreen.putExtra("SelectedItemName", vSelectDic.getText().toString().trim());
                startActivityForResult(priceSreen, 6);
            }
        });

        // 点击清空筛选结果
        vClearSreenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cleanParams();
            }
        });
        // 点击确定筛选结果
        vConfirmScreenBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // menu must already be set through setMenu. The menu closes first, and the
                // comparison below runs DELAY_TIME later.
                menu.showContent();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        // When both maps are empty, nothing was filtered before or now, so nothing
                        // is sent or shown. Example: the first confirm with color "3" compares
                        // against an empty snapshot, sees "3" vs "", and broadcasts. A second
                        // confirm with no change shows the toast instead.
                        if (old_screen_params.size() != 0 || screen_params.size() != 0) {
                            if (!checkScreenParams(screen_params, old_screen_params)) {
                                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
                                // The broadcast carries no extras.
                                localBroadcastManager.sendBroadcast(new Intent(SET_SCREEN_DATA));
                            } else {
                                showShortToastRes(R.string.screen_select_same);
                            }
                            // The snapshot is taken in both branches, so the next confirm compares
                            // against the selection just confirmed.
                            old_screen_params.clear();
                            old_screen_params.putAll(screen_params);
                        }

                    }
                }, DELAY_TIME);

            }
        });

    }

    /**
     * Builds five group maps, each with a title ("gt") and an id string ("gc"), in the order sort,
     * color, size, price, discount. It then builds one child list of names ("cn") per group, using
     * the same index order as mScreenMap.
     */
    private void setScreenData(ScreenList screenList) {
        int size = 0;
        Map<String, String> item = null;
        List<Map<String, String>> groupItem = new ArrayList<Map<String, String>>();

        for (int i = 0; i < 5; i++) {
            item = new HashMap<String, String>();
            switch (i) {
            case 0:
                item.put("gt", getResources().getString(R.string.search_sort));
                item.put("gc", getResources().getString(R.string.search_sort_id));
                break;
            case 1:
                item.put("gt", getResources().getString(R.string.search_color));
                item.put("gc", getResources().getString(R.string.search_color_id));
                break;
            case 2:
                item.put("gt", getResources().getString(R.string.search_size));
                item.put("gc", getResources().getString(R.string.search_size_id));

                break;
            case 3:
                item.put("gt", getResources().getString(R.string.search_price));
                item.put("gc", getResources().getString(R.string.search_price_id));
                break;
            case 4:
                item.put("gt", getResources().getString(R.string.search_discount));
                item.put("gc", getResources().getString(R.string.search_discount_id));
                break;
            }
            groupItem.add(item);
        }

        List<Map<String, String>> childItem = null;
        List<List<Map<String, String>>> chidItems = new ArrayList<List<Map<String, String>>>();
        // 添加每一项Item
        for (int i = 0; i < 5; i++) {
            childItem = new ArrayList<Map<String, String>>();
            switch (i) {
            case 0:
                // size is set again for each group before the inner loop, so each child list has
                // as many entries as that group's source list.
                size = screenList.getSortList().size();
                break;
            case 1:
                size = screenList.getColorList().size();
                break;
            case 2:
                size = screenList.getSizeList().size();
                break;
            case 3:
                size = screenList.getPriceRangeList().size();
                break;
            case 4:
                size = screenList.getDiscountList().size();
                break;
            }

            for (int j = 0; j < size; j++) {
                item = new HashMap<String, String>();
                switch (i) {
                case 0:
                    item.put("cn", screenList.getSortList().get(j).getSort_name());
                    break;
                case 1:
                    item.put("cn", screenList.getColorList().get(j).getName());
                    break;
                case 2:
                    item.put("cn", screenList.getSizeList().get(j).getName());
                    break;
                case 3:
                    item.put("cn", screenList.getPriceRangeList().get(j).getName());
                    break;
                case 4:
                    item.put("cn", screenList.getDiscountList().get(j).getName());
                    break;
                }

                childItem.add(item);
            }
            chidItems.add(childItem);
        }

    }

    /**
     * Shows each row only when its list is non-null and non-empty, and hides it otherwise. A null
     * screenList leaves every row as it was.
     */
    final void setScreenVisible(ScreenList screenList) {
        if (null != screenList) {
            if (null != screenList.getSexList() && screenList.getSexList().size() > 0) {
                vSexLayout.setVisibility(View.VISIBLE);
            } else {
                vSexLayout.setVisibility(View.GONE);
            }
            if (null != screenList.getBrandList() && screenList.getBrandList().size() > 0) {
                vBrandLayout.setVisibility(View.VISIBLE);
            } else {
                vBrandLayout.setVisibility(View.GONE);
            }
            if (null != screenList.getSortList() && screenList.getSortList().size() > 0) {
                vSortIayout.setVisibility(View.VISIBLE);
            } else {
                vSortIayout.setVisibility(View.GONE);
            }
            if (null != screenList.getColorList() && screenList.getColorList().size() > 0) {
                vColorLayout.setVisibility(View.VISIBLE);
            } else {
                vColorLayout.setVisibility(View.GONE);
            }
            if (null != screenList.getSizeList() && screenList.getSizeList().size() > 0) {
                vSizeLayout.setVisibility(View.VISIBLE);
            } else {
                vSizeLayout.setVisibility(View.GONE);
            }
            if (null != screenList.getPriceRangeList() && screenList.getPriceRangeList().size() > 0) {
                vPriceLayout.setVisibility(View.VISIBLE);
            } else {
                vPriceLayout.setVisibility(View.GONE);
            }
            if (null != screenList.getDiscountList() && screenList.getDiscountList().size() > 0) {
                vDicLayout.setVisibility(View.VISIBLE);
            } else {
                vDicLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resets every row label and empties screen_params. old_screen_params is left as it is, so a
     * later confirm after an earlier filtered confirm sees a change and broadcasts.
     */
    public void cleanParams() {
        vSelectSort.setText("ALL");
        vSelectColor.setText("ALL");
        vSelectSize.setText("ALL");
        vSelectPrice.setText("ALL");
        vSelectDic.setText("ALL");
        vSelectBrand.setText("ALL");
        // Unlike the other rows, the sex label resets to a string resource rather than the "ALL"
        // literal.
        vSelectSex.setText(getResources().getString(R.string.sort_filter_sex_def));
        screen_params.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker that finishes without result data, for example when the user backs out, changes
        // nothing.
        if (null == data)
            return;
        Bundle bundle = data.getExtras();
        switch (requestCode) {
        case 1:
            if (Activity.RESULT_OK == resultCode && null != bundle) {
                // "-1" is the picker's "all" choice. It drops the sort ids, removes every key the
                // relation parameters added, and restores the default label.
                if ("-1".equals(bundle.getString("msorId"))) {
                    tempMap.remove("msort");
                    tempMap.remove("misort");
                    screen_params.remove("sort");
                    // Removing through keySet() writes through to screen_params, so only the keys
                    // recorded in relationParams are deleted.
                    screen_params.keySet().removeAll(relationParams.keySet());
                    relationParams.clear();
                    vSelectSort.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                // Relation parameters are merged into both maps: screen_params for the query, and
                // relationParams to remember which keys to remove later.
                if (null != bundle.getSerializable("relation_parameter")) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> tempHashMap = (Map<String, String>) bundle.getSerializable("relation_parameter");
                    screen_params.putAll(tempHashMap);
                    relationParams.putAll(tempHashMap);
                }
                // The sort ids go only into tempMap; screen_params gets no "sort" key from this
                // picker.
                tempMap.put("msort", bundle.getString("msorId"));
                tempMap.put("misort", bundle.getString("misortId"));
                // An empty name keeps the label it had, so a result with an id but no name changes
                // only the stored id.
                if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
                    vSelectSort.setText(bundle.getString("msortName"));
                }
            }

            break;
        case 2:
            if (Activity.RESULT_OK == resultCode && null != bundle) {
                // The same "-1" means "all" here: the brand key is removed and the label falls
                // back to the default text.
                if ("-1".equals(bundle.getString("brandId"))) {
                    screen_params.remove("brand");
                    vSelectBrand.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                // The returned id is stored as given; the next confirm compares it against the
                // snapshot.
                screen_params.put("brand", bundle.getString("brandId"));
                if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
                    vSelectBrand.setText(bundle.getString("brandName"));
                }
            }

            break;
        case 3:
            if (Activity.RESULT_OK == resultCode && null != bundle) {
                if ("-1".equals(bundle.getString("colorId"))) {
                    screen_params.remove("color");
                    vSelectColor.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                screen_params.put("color", bundle.getString("colorId"));
                if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
                    vSelectColor.setText(bundle.getString("colorName"));
                }
            }

            break;
        case 4:
            if (Activity.RESULT_OK == resultCode) {
                // This case, like price and discount below, does not check bundle for null before
                // reading from it.
                if ("-1".equals(bundle.getString("sizeId"))) {
                    screen_params.remove("size");
                    vSelectSize.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                screen_params.put("size", bundle.getString("sizeId"));
                if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
                    vSelectSize.setText(bundle.getString("sizeName"));
                }
            }

            break;
        case 5:
            if (Activity.RESULT_OK == resultCode) {
                if ("-1".equals(bundle.getString("priceId"))) {
                    screen_params.remove("price");
                    vSelectPrice.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                screen_params.put("price", bundle.getString("priceId"));
                if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
                    vSelectPrice.setText(bundle.getString("priceName"));
                }
            }

            break;
        case 6:
            if (Activity.RESULT_OK == resultCode) {
                if ("-1".equals(bundle.getString("p_dId"))) {
                    screen_params.remove("p_d");
                    vSelectDic.setText(getActivity().getResources().getString(R.string.sort_filter_def));
                    return;
                }
                screen_params.put("p_d", bundle.getString("p_dId"));
                if (!TextUtils.isEmpty(bundle.getString("p_dName"))) {
                    vSelectDic.setText(bundle.getString("p_dName"));
                }
            }

            break;
        case 17:
            if (Activity.RESULT_OK == resultCode && null != bundle) {
                // The sex picker has no "-1" branch; whatever SexId it returns, including null, is
                // stored under gender.
                screen_params.put("gender", bundle.getString("SexId"));
                if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
                    vSelectSex.setText(bundle.getString("SexName"));
                }
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initBroadCast, which runs from onCreateView; it relies on that
        // method having set the manager and receiver.
        mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
    }
}
