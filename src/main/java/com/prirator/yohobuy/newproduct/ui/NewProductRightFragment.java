/*
 * Runs the right-hand filter panel of the new-product list, which builds a map of query parameters
 * from the user's choices and asks the list to refresh with them. Filter options for each list
 * page arrive by the local broadcast "get_Screen_data" and are cached under the page index, and
 * only the sections that page has options for are shown. Each row opens a picker activity, and
 * onActivityResult writes the chosen id into filterParams and the label. Confirm closes the
 * sliding menu, compares the choices with the filter last applied to the current page, and
 * broadcasts "set_Screen_data" and posts "refresh" only when they differ. The EventBus event
 * "productlist_menu_open" resets the panel and loads the cached options and last-applied filter
 * for the page now selected.
 */
package com.prirator.yohobuy.newproduct.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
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
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * The host activity must be a NewProductActivity, because the event handler and the broadcast
 * receiver cast getActivity() to it and read its leftFragment.
 */
public class NewProductRightFragment extends BaseFragment {

    private View ageLayout;
    private TextView sortText;
    private TextView colorText;
    private TextView sizeText;
    private TextView priceText;
    private TextView discountText;
    private TextView shelveTimeText;
    private TextView brandText;
    private TextView genderText;
    private TextView ageText;
    private View footerLayout;
    private View productTypeLayout;
    private View globalToggle;
    private TextView globalText;
    private ImageView globalToggleIcon;
    private View limitedToggle;
    private ImageView limitedToggleIcon;
    private Button resetButton;
    private Button confirmButton;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver screenDataReceiver;
    /**
     * Options of the page now shown in the panel; every picker gets this whole object as
     * "SelectConditionList", and it may be null until a broadcast for the current page arrives.
     */
    private FilterOptions screenData;
    private View sortLayout;
    private View colorLayout;
    private View sizeLayout;
    private View priceLayout;
    private View discountLayout;
    private View shelveTimeLayout;
    private View brandLayout;
    private View genderLayout;
    /**
     * Filter options per list page, keyed by the page index as a string, such as "0"; filled by
     * the receiver for every page, whether or not that page is current.
     */
    private ConcurrentHashMap<String, FilterOptions> screenDataCache = new ConcurrentHashMap<>();

    public NewProductRightFragment(){}

    /**
     * The sliding menu given here is the one the confirm button closes; the no-argument
     * constructor leaves it unset.
     */
    public NewProductRightFragment(SlidingMenu slidingMenu) {
        this.slidingMenu = slidingMenu;
    }

    /**
     * Pending choices, parameter name to id, such as "color" to "5"; edited by the pickers,
     * toggles and resetFilters, and compared with appliedParams on confirm.
     */
    public Map<String, String> filterParams = new HashMap<>();
    /**
     * Entries merged into filterParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<>();
    /**
     * The filter of the current page as it stood at the last confirm; isSameFilter compares
     * filterParams against it so that an unchanged filter does not reload the list.
     */
    private Map<String, String> appliedParams = new HashMap<>();
    // The filter last applied to each page's list, keyed like screenDataCache.
    private HashMap<String, Map<String, String>> appliedParamsByPage = new HashMap<>();
    /**
     * Bound to the looper of the thread that constructed the fragment; confirm uses it to run the
     * apply step after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Selected state of the global toggle; kept in step with the "is_global" entry and with the
     * toggle's look.
     */
    private boolean globalSelected = false;
    /**
     * Selected state of the limited-time toggle; kept in step with the "is_limited" entry in the
     * same way.
     */
    private boolean limitedSelected = false;
    /**
     * Holds the sort picker's last ids under "msort" and "misort", which are sent back to the
     * picker so it opens with that sort selected.
     */
    private HashMap<String, String> sortSelection = new HashMap<>();
    /**
     * True when the current page offers more than one gender; the gender default is then "1,2,3"
     * rather than the first gender's id.
     */
    private boolean multiSex = false;
    private SlidingMenu slidingMenu;

    /**
     * Request codes map to rows: 1 sort, 2 brand, 3 color, 4 size, 5 price, 6 discount, 7 shelve
     * time, 8 gender, 16 age. Results are used only when data is present and the result is
     * RESULT_OK, so a cancelled picker leaves the choices unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (data != null) {
            Bundle mSelectedBundle = data.getExtras();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 3:
                        if (mSelectedBundle != null) {
                            // For these pickers an id of "-1" drops the key from filterParams and
                            // sets the label to the string with the numeric resource id used in
                            // each such branch.
                            if ("-1".equals(mSelectedBundle
                                    .getString("colorId"))) {
                                filterParams.remove("color");
                                colorText.setText(
                                        getActivity().getResources().getString(
                                                2131296469));
                            } else {
                                // The id is stored even if no name came back; the label then keeps
                                // its old text while the parameter holds the new id.
                                filterParams.put("color", mSelectedBundle.getString("colorId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("colorName")))
                                    colorText.setText(mSelectedBundle.getString("colorName"));
                            }
                        }
                        break;
                    case 4:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("sizeId"))) {
                                filterParams.remove("size");
                                sizeText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("size", mSelectedBundle.getString("sizeId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("sizeName")))
                                    sizeText.setText(mSelectedBundle.getString("sizeName"));
                            }

                        }
                        break;
                    case 5:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("priceId"))) {
                                filterParams.remove("price");
                                priceText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("price", mSelectedBundle.getString("priceId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("priceName")))
                                    priceText.setText(mSelectedBundle.getString("priceName"));
                            }

                        }
                        break;
                    case 6:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("p_dId"))) {
                                filterParams.remove("p_d");
                                discountText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("p_d", mSelectedBundle.getString("p_dId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("p_dName")))
                                    discountText.setText(mSelectedBundle.getString("p_dName"));
                            }

                        }
                        break;
                    case 8:
                        if (mSelectedBundle != null) {
                            // Unlike the other rows, the gender result has no "-1" branch;
                            // whatever "SexId" holds is stored, so a missing id puts null under
                            // "gender".
                            filterParams.put("gender", mSelectedBundle.getString("SexId"));
                            if (!TextUtils.isEmpty(mSelectedBundle.getString("SexName")))
                                genderText.setText(mSelectedBundle.getString("SexName"));
                        }
                        break;
                    case 16:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("AgeId"))) {
                                filterParams.remove("age_level");
                                ageText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("age_level", mSelectedBundle.getString("AgeId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("AgeName")))
                                    ageText.setText(mSelectedBundle.getString("AgeName"));
                            }
                        }
                        break;
                    // Sort can bring extra params through "relation_parameter", which are merged
                    // into filterParams. Clearing the sort removes them again, if they still hold
                    // the merged values.
                    case 1:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("msorId"))) {
                                // A merged entry is removed only if its value is unchanged. For
                                // example, a relation map {"brand":"12"} followed by a brand pick
                                // of "30" leaves "brand" at "30" when the sort is cleared, while
                                // an untouched "12" is removed.
                                for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                    if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
                                        filterParams.remove(entry.getKey());
                                    }
                                }
                                // Only after the merged keys are checked is the record emptied, so
                                // the next sort choice starts a fresh record.
                                sortRelationParams.clear();
                                sortSelection.remove("msort");
                                sortSelection.remove("misort");
                                filterParams.remove("sort");
                                sortText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                // The relation map can overwrite keys that other pickers set. In
                                // this code "sort" reaches filterParams only through this map, and
                                // the "-1" branch removes it directly.
                                if (mSelectedBundle.getSerializable("relation_parameter") != null) {
                                    filterParams
                                            .putAll((Map<String, String>) mSelectedBundle
                                                    .getSerializable("relation_parameter"));
                                    sortRelationParams.putAll((Map<String, String>) mSelectedBundle
                                            .getSerializable("relation_parameter"));
                                }
                                // Only the ids are kept here; "msorId" itself is not written into
                                // filterParams.
                                sortSelection.put("msort", mSelectedBundle.getString("msorId"));
                                sortSelection.put("misort", mSelectedBundle.getString("misortId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("msortName")))
                                    sortText.setText(mSelectedBundle.getString("msortName"));
                            }
                        }
                        break;
                    case 2:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("brandId"))) {
                                filterParams.remove("brand");
                                brandText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("brand", mSelectedBundle.getString("brandId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("brandName")))
                                    brandText.setText(mSelectedBundle.getString("brandName"));
                            }
                        }
                        break;
                    case 7:
                        if (mSelectedBundle != null) {
                            if ("-1".equals(mSelectedBundle
                                    .getString("timeId"))) {
                                filterParams.remove("shelve_time");
                                shelveTimeText.setText(getActivity().getResources().getString(
                                        2131296469));
                            } else {
                                filterParams.put("shelve_time", mSelectedBundle.getString("timeId"));
                                if (!TextUtils.isEmpty(mSelectedBundle.getString("timeName")))
                                    shelveTimeText.setText(mSelectedBundle.getString("timeName"));
                            }
                        }
                        break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before bindListeners, because the listeners are attached to the views
        // it looks up. The receiver and the EventBus registration made here are undone in
        // onDestroyView.
        rootView = inflater.inflate(R.layout.fragment_new_product_right, container, false);
        initViews();
        bindListeners();
        registerScreenDataReceiver();
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Delivered on the main thread for every String posted on the default EventBus, including the
     * "refresh" this fragment posts itself; only "productlist_menu_open" is acted on.
     */
    public void onEventMainThread(String name) {
        if ("productlist_menu_open".equals(name)) {
            // The reset runs before the current page's options are loaded, so its gender default
            // comes from the options of the previous page.
            resetFilters();
            // Does nothing when the fragment is detached or the activity has no leftFragment yet.
            if (getActivity() != null && ((NewProductActivity) getActivity()).leftFragment != null) {
                NewProductFragment productFragment = (NewProductFragment) ((NewProductActivity) getActivity()).leftFragment;
                int currentPage = NewProductFragment.productListMenuIndex;
                // If no broadcast has arrived for this page, the lookup gives null;
                // updateFilterVisibility then changes nothing and multiSex becomes false.
                screenData = screenDataCache.get(currentPage + "");
                updateFilterVisibility(screenData);
                multiSex = null != screenData && null != screenData.getSexList() && screenData.getSexList().size() > 1;
                // This clears what resetFilters() just wrote, including its default gender. The
                // filter last applied to this page's list is kept, so the next confirm compares
                // against it.
                filterParams.clear();
                // The saved map is copied in rather than shared, so edits to appliedParams never
                // change the entry for the page.
                appliedParams.clear();
                if (appliedParamsByPage.containsKey(currentPage + "")) {
                    appliedParams.putAll(appliedParamsByPage.get(currentPage + ""));
                }
                if (screenData != null) {
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Pairs with registerScreenDataReceiver, which runs once per onCreateView.
        localBroadcastManager.unregisterReceiver(screenDataReceiver);
        super.onDestroyView();
    }

    /**
     * Looks up every row, label, toggle and button once; every other method reads these fields and
     * assumes they are set.
     */
    private void initViews() {
        resetButton = (Button) rootView.findViewById(R.id.screen_reset_btn);
        confirmButton = (Button) rootView.findViewById(R.id.screen_confirm_btn);
        sortLayout = rootView.findViewById(R.id.screen_sort_layout);
        colorLayout = rootView.findViewById(R.id.productlist_color_layout);
        sizeLayout = rootView.findViewById(R.id.screen_size_layout);
        priceLayout = rootView.findViewById(R.id.screen_price_layout);
        discountLayout = rootView.findViewById(R.id.screen_discount_layout);
        shelveTimeLayout = rootView.findViewById(R.id.screen_shelve_time_layout);
        brandLayout = rootView.findViewById(R.id.productlist_brand_layout);
        genderLayout = rootView.findViewById(R.id.screen_gender_layout);
        ageLayout = rootView.findViewById(R.id.screen_age_layout);
        sortText = (TextView) rootView.findViewById(R.id.screenSortText);
        colorText = (TextView) rootView.findViewById(R.id.productlist_color_text);
        ageText = (TextView) rootView.findViewById(R.id.screen_age_text);
        sizeText = (TextView) rootView.findViewById(R.id.productlist_size_text);
        priceText = (TextView) rootView.findViewById(R.id.screen_price_text);
        discountText = (TextView) rootView.findViewById(R.id.screen_discount_text);
        shelveTimeText = (TextView) rootView.findViewById(R.id.screen_shelve_time_text);
        brandText = (TextView) rootView.findViewById(R.id.productlist_brand_text);
        genderText = (TextView) rootView.findViewById(R.id.screenGenderText);
        productTypeLayout = rootView.findViewById(R.id.product_type_layout);
        globalText = (TextView) rootView.findViewById(R.id.global_good_text);
        globalToggle = rootView.findViewById(R.id.global_good_toggle_layout);
        globalToggleIcon = (ImageView) rootView.findViewById(R.id.global_good_toggle_iv);
        footerLayout = rootView.findViewById(R.id.screen_footer_layout);
        limitedToggle = rootView.findViewById(R.id.limited_time_buy_toggle_layout);
        limitedToggleIcon = (ImageView) rootView.findViewById(R.id.limited_time_buy_toggle_iv);

        // An empty gender counts as unset in isSameFilter, because nullToEmpty treats "" like
        // absent, but it gives filterParams a size of 1, so the first confirm gets past the "both
        // empty" check.
        filterParams.put("gender", "");
        // 右滑菜单上架时间选项直接写死不显示
        shelveTimeLayout.setVisibility(View.GONE);
    }

    /**
     * Each picker row sends the whole screenData, a title, and its label text as
     * "SelectedItemName", then starts the picker with the request code that onActivityResult uses
     * to pick its branch.
     */
    private void bindListeners() {
        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectSex = new Intent(getActivity(), SelectConditionActivity.class);
                selectSex.putExtra("SelectConditionList", screenData);
                selectSex.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_gender));
                selectSex.putExtra("SelectedItemName", genderText.getText().toString().trim());
                startActivityForResult(selectSex, 8);
            }
        });

        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectAge = new Intent(getActivity(), SelectConditionActivity.class);
                selectAge.putExtra("SelectConditionList", screenData);
                selectAge.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_age));
                selectAge.putExtra("SelectedItemName", ageText.getText().toString().trim());
                startActivityForResult(selectAge,
                        16);
            }
        });

        shelveTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shelveTimeIntent = new Intent(getActivity(), SelectConditionActivity.class);
                shelveTimeIntent.putExtra("SelectConditionList", screenData);
                shelveTimeIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.screen_shelve_time));
                shelveTimeIntent.putExtra("SelectedItemName", shelveTimeText.getText().toString().trim());
                startActivityForResult(shelveTimeIntent, 7);
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sortActivity = new Intent(getActivity(), SelectSortActivity.class);
                sortActivity.putExtra("SelectConditionList", screenData);
                sortActivity.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.sort_title));
                sortActivity.putExtra("SelectedItemName", sortText.getText().toString().trim());
                sortActivity.putExtra("Selected_Msort",sortSelection.get("msort"));
                sortActivity.putExtra("Selected_Misort", sortSelection.get("misort"));
                startActivityForResult(sortActivity, 1);
            }
        });

        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectBrand = new Intent(getActivity(),
                        BrandListForScreenActivity.class);
                // The brand picker opens only when the page has at least one brand; otherwise a
                // toast is shown and nothing is started.
                if (screenData == null || screenData.getBrandList() == null
                        || screenData.getBrandList().size() <= 0) {
                    showToast(R.string.no_brand_data);
                } else {
                    selectBrand.putExtra("SelectConditionList", screenData);
                    selectBrand.putExtra("SelectedItemName", brandText.getText().toString().trim());
                    startActivityForResult(selectBrand,
                            2);
                }
            }
        });

        colorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectBrand = new Intent(getActivity(),
                        SelectConditionActivity.class);
                selectBrand.putExtra("SelectConditionList", screenData);
                selectBrand.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_color));
                selectBrand.putExtra("SelectedItemName", colorText.getText().toString().trim());
                startActivityForResult(selectBrand,
                        3);
            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectBrand = new Intent(getActivity(),
                        SelectConditionActivity.class);
                selectBrand.putExtra("SelectConditionList", screenData);
                selectBrand.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_size));
                selectBrand.putExtra("SelectedItemName", sizeText.getText().toString().trim());
                startActivityForResult(selectBrand,
                        4);
            }
        });

        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectBrand = new Intent(getActivity(),
                        SelectConditionActivity.class);
                selectBrand.putExtra("SelectConditionList", screenData);
                selectBrand.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_price));
                selectBrand.putExtra("SelectedItemName", priceText.getText().toString().trim());
                startActivityForResult(selectBrand,
                        5);
            }
        });

        discountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectBrand = new Intent(getActivity(),
                        SelectConditionActivity.class);
                selectBrand.putExtra("SelectConditionList", screenData);
                selectBrand.putExtra("SelectConditionTitle", getActivity().getResources().getString(
                        R.string.screen_discount));
                selectBrand.putExtra("SelectedItemName", discountText.getText().toString().trim());
                startActivityForResult(selectBrand,
                        6);
            }
        });

        // Each tap flips the flag, restyles the toggle, and adds "is_global" = "Y" or removes it,
        // so the key exists only while the toggle is selected.
        globalToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                globalSelected = !globalSelected;
                UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, globalSelected);
                if (globalSelected) {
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
        // Works like the global toggle, with "is_limited" = "Y".
        limitedToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                limitedSelected = !limitedSelected;
                UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, limitedSelected);
                if (limitedSelected) {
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

        // Resetting changes only the panel and filterParams; the list is not reloaded until
        // confirm is pressed.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetFilters();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes at once; the comparison and the broadcast run 500 ms later
                // through the handler.
                slidingMenu.showContent();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With nothing pending and nothing applied there is nothing to do, so
                        // appliedParams and the per-page record are left as they are.
                        if (appliedParams.size() == 0 && filterParams.size() == 0)
                            return;
                        // Worked example: page "0" with nothing applied, user picks color "5". The
                        // maps differ, so gender is filled in, both notices go out, and
                        // appliedParams becomes {"color":"5","gender":"1,2,3"} when multiSex is
                        // true. Confirming again with no change takes the toast branch.
                        if (!isSameFilter(filterParams, appliedParams)) {
                            if(genderText != null) {
                                // The gender default is added only when the gender label still
                                // shows the product_no_detail string, that is, when no gender was
                                // picked since the last reset.
                                if (getResources().getString(R.string.product_no_detail).equals(genderText.getText())) {
                                    if (multiSex) {
                                        filterParams.put("gender", "1,2,3");
                                    } else {
                                        if (screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0 && screenData.getSexList().get(0) != null) {
                                            filterParams.put("gender", screenData.getSexList().get(0).getId());
                                        }
                                    }
                                }
                            }
                            // The "set_Screen_data" intent carries no extras, and "refresh" is a
                            // bare string on the default EventBus.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(
                                    new Intent("set_Screen_data"));
                            EventBus.getDefault().post(
                                            "refresh");
                        } else {
                            showToast(R.string.empty_web);
                        }
                        // Runs in both branches, so the current choices become the applied filter
                        // of the current page even when nothing was sent.
                        appliedParams.clear();
                        appliedParams.putAll(filterParams);
                        // A new HashMap is stored, so later edits to filterParams do not alter
                        // what is saved for the page.
                        appliedParamsByPage.put(NewProductFragment.productListMenuIndex + "", new HashMap<>(filterParams));
                    }

                }, 500L);
            }
        });
    }

    /**
     * Sets every label to the product_no_detail string, clears both toggles and the sort ids, then
     * empties filterParams and puts back only the gender default: "1,2,3" for multiSex, else the
     * first gender's id, else no gender at all.
     */
    public void resetFilters() {
        genderText.setText(getResources().getString(R.string.product_no_detail));
        ageText.setText(getResources().getString(R.string.product_no_detail));
        sortText.setText(getResources().getString(R.string.product_no_detail));
        colorText.setText(getResources().getString(R.string.product_no_detail));
        sizeText.setText(getResources().getString(R.string.product_no_detail));
        priceText.setText(getResources().getString(R.string.product_no_detail));
        discountText.setText(getResources().getString(R.string.product_no_detail));
        brandText.setText(getResources().getString(R.string.product_no_detail));
        shelveTimeText.setText(getResources().getString(R.string.product_no_detail));
        // The look of the toggles and their selected flags are reset together.
        globalSelected = false;
        limitedSelected = false;
        UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
        UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
        filterParams.clear();
        if (sortSelection != null) {
            if (sortSelection.containsKey("msort")) {
                sortSelection.remove("msort");
            }

            if (sortSelection.containsKey("misort")) {
                sortSelection.remove("misort");
            }
        }
        // The default is added after the clear, otherwise the clear would remove it.
        if (multiSex) {
            filterParams.put("gender", "1,2,3");
        } else {
            if (screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0 && screenData.getSexList().get(0) != null) {
                filterParams.put("gender", screenData.getSexList().get(0).getId());
            }
        }
    }

    /**
     * Listens only for "get_Screen_data"; each such intent carries a page index in "current_page"
     * and that page's options in "screen_data".
     */
    private void registerScreenDataReceiver() {

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_Screen_data");

        screenDataReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (context == null || intent == null)
                    return;
                String currentPage = intent.getStringExtra("current_page");
                // Without a page index the options cannot be keyed, so the intent is ignored.
                if (currentPage == null) {
                    return;
                }
                if (getActivity() == null || ((NewProductActivity) getActivity()).leftFragment == null) {
                    return;
                }
                FilterOptions data = (FilterOptions) (intent.getSerializableExtra("screen_data"));
                // The options are cached for any page, but the panel is updated only when the page
                // is the one now selected.
                screenDataCache.put(currentPage, data);
                NewProductFragment productFragment = (NewProductFragment) ((NewProductActivity) getActivity()).leftFragment;
                int selectedMenuIndex = NewProductFragment.productListMenuIndex;
                if (!currentPage.equals(selectedMenuIndex + "")) {
                    return;
                }
                screenData = data;
                updateFilterVisibility(screenData);
                // 判断性别选项是不是多选 默认全选
                if (null != screenData && null != screenData.getSexList() && screenData.getSexList().size() > 1) {
                    multiSex = true;
                } else {
                    multiSex = false;
                }
            }
        };
        localBroadcastManager.registerReceiver(screenDataReceiver, intentFilter);
    }

    /**
     * Compares only the eleven keys listed here, so other keys, such as those merged from the
     * sort's relation map, never make two filters differ. Returns false when there is no earlier
     * map.
     */
    private boolean isSameFilter(Map<String, String> params, Map<String, String> preParams) {
        if (preParams == null)
            return false;
        return strEquals(params, preParams, "shelve_time") && strEquals(params, preParams,"gender") &&
                strEquals(params, preParams, "age_level") &&
                strEquals(params, preParams, "color") &&
                strEquals(params, preParams, "size") &&
                strEquals(params, preParams, "price") &&
                strEquals(params, preParams, "p_d") &&
                strEquals(params, preParams, "sort") &&
                strEquals(params, preParams, "brand") &&
                strEquals(params, preParams, "is_global") &&
                strEquals(params, preParams, "is_limited");
    }

    /**
     * Missing and empty values count as equal; for example "gender" = "" matches a map without
     * "gender".
     */
    private boolean strEquals(Map<String, String> m1, Map<String, String> m2, String key) {
        return nullToEmpty(m1.get(key)).equals(nullToEmpty(m2.get(key)));
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both come back as "".
     */
    private String nullToEmpty(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the same receiver that onDestroyView unregisters.
        localBroadcastManager.unregisterReceiver(screenDataReceiver);
    }

    /**
     * 根据本地的内容动态显示筛选面板中选项
     */
    private void updateFilterVisibility(FilterOptions screenData) {
        // A null argument changes no visibility, so the panel keeps its sections from the last
        // page. Otherwise each section is shown when its option list is non-empty and hidden when
        // it is null or empty.
        if (screenData != null) {
            if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
                genderLayout.setVisibility(View.VISIBLE);
            } else {
                genderLayout.setVisibility(View.GONE);
            }

            if (this.screenData.getAgeList() != null && this.screenData.getAgeList().size() > 0) {
                ageLayout.setVisibility(View.VISIBLE);
            } else {
                ageLayout.setVisibility(View.GONE);
            }

            if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
                brandLayout.setVisibility(View.VISIBLE);
            } else {
                brandLayout.setVisibility(View.GONE);
            }

            if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
                sortLayout.setVisibility(View.VISIBLE);
            } else {
                sortLayout.setVisibility(View.GONE);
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

            // The product-type section and its toggles are hidden first, then shown only for
            // the product types this page offers.
            productTypeLayout.setVisibility(View.GONE);
            globalToggle.setVisibility(View.GONE);
            limitedToggle.setVisibility(View.GONE);
            // When the page has product types, the section and the footer are shown, and each
            // toggle appears only if its type is listed; for example ["is_global"] shows just the
            // global toggle.
            if (screenData.getProductType() != null) {
                List<String> productTypes = screenData.getProductType();
                if (productTypes.size() > 0) {
                    productTypeLayout.setVisibility(View.VISIBLE);
                    if (productTypes.contains("is_global")) {
                        globalToggle.setVisibility(View.VISIBLE);
                    }
                    if (productTypes.contains("is_limited")) {
                        limitedToggle.setVisibility(View.VISIBLE);
                    }
                    footerLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

}
