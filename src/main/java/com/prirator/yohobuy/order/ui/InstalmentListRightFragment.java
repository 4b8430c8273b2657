/*
 * Runs the right-hand filter panel for a list screen that sits in a sliding menu. It builds a map
 * of pending filter values from picker screens started for result and from two toggles, and on
 * confirm posts that map on the default EventBus under requestKey. Filter options arrive as an
 * EventBus event keyed "instalment_screen_data"; they are parsed once, and only rows with options
 * are shown. selectedParams holds the pending choice and appliedParams the last confirmed one, and
 * confirm compares the two. setSlidingMenu and setRequestKey must be called before confirm is
 * pressed, and the bus registration made in onCreateView is undone in onDestroyView.
 */
package com.prirator.yohobuy.order.ui;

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

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;

public class InstalmentListRightFragment extends BaseFragment {

    /**
     * Key of the single entry in the map posted on confirm, set through setRequestKey.
     */
    private String requestKey;
    private SlidingMenu slidingMenu;
    /**
     * Parsed filter options, null until the screen-data event has been handled; every picker
     * receives it as "SelectConditionList".
     */
    private FilterOptions screenData;

    private Button resetButton;
    private Button confirmButton;

    private View sortRow;
    private View brandRow;
    private View colorRow;
    private View sizeRow;
    private View priceRow;
    private View discountRow;
    private View genderRow;
    private View ageRow;

    private TextView sortValueText;
    private TextView brandValueText;
    private TextView colorValueText;
    private TextView sizeValueText;
    private TextView priceValueText;
    private TextView discountValueText;
    private TextView genderValueText;
    private TextView ageValueText;

    private View limitedToggle;
    private ImageView limitedToggleIcon;
    /**
     * Mirrors the limited toggle and decides whether selectedParams holds is_limited = "Y".
     */
    private boolean limitedSelected = false;

    private View globalToggle;
    private ImageView globalToggleIcon;
    private TextView globalLabel;
    /**
     * Mirrors the global toggle and decides whether selectedParams holds is_global = "Y".
     */
    private boolean globalSelected = false;

    private View filterContainer;
    private View productTypeContainer;

    /**
     * Pending filter values edited by pickers, toggles and reset; they are posted on confirm.
     */
    private Map<String, String> selectedParams = new HashMap<>();
    /**
     * Snapshot taken by saveSnapshot after each confirm run; isSameFilter compares it with
     * selectedParams to detect an unchanged filter.
     */
    private Map<String, String> appliedParams = new HashMap<>();
    /**
     * Entries merged into selectedParams from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<>();

    /**
     * Delays the confirm work until the menu has closed; pending runs are dropped in
     * onDestroyView.
     */
    private Handler handler = new Handler();
    /**
     * Sort ids last returned by the sort screen, handed back to it as Selected_Msort and
     * Selected_Misort so it can show the current choice.
     */
    private HashMap<String, String> sortParams = new HashMap<>();
    /**
     * True when the options hold more than one sex entry; gender shown as "all" is then sent as
     * "1,2,3" instead of a single id.
     */
    private boolean hasMultiGender = false;
    /**
     * Set by the first accepted screen-data event so that later ones are ignored.
     */
    public boolean dataLoaded;

    /**
     * Handles results from the pickers by request code, using the codes each row passes to
     * startActivityForResult: 1 sort, 2 brand, 3 color, 4 size, 5 price, 6 discount, 8 gender, 16
     * age. Only RESULT_OK with non-null data is used. An id of "-1" means "all": the key is
     * removed from selectedParams and the label reset to select_all.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            Bundle b = data.getExtras();
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
				case 1:
					if (b != null) {
						if ("-1".equals(b.getString("msorId"))) {
							// An entry is removed only while selectedParams still holds the value
							// the sort screen supplied, so a value another picker has since
							// written under the same key survives.
							for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
								if (TextUtils.equals(entry.getValue(), selectedParams.get(entry.getKey()))) {
									selectedParams.remove(entry.getKey());
								}
							}
							sortRelationParams.clear();
							sortParams.remove("msort");
							sortParams.remove("misort");
							// The "sort" key is dropped as well; isSameFilter compares it
							// alongside the other keys.
							selectedParams.remove("sort");
							sortValueText.setText(getActivity().getResources()
									.getString(R.string.select_all));
						} else {

							// Extra pairs from the sort screen are merged into the selected
							// filters as they are, and removed again when the sort is cleared.
							// msort and misort are kept separately in sortParams and handed back
							// to the sort screen on its next opening.
							if (b.getSerializable("relation_parameter") != null) {
								selectedParams
										.putAll((Map) b
												.getSerializable("relation_parameter"));
								sortRelationParams.putAll((Map) b
										.getSerializable("relation_parameter"));
							}
							// The ids are stored even when no name comes back, in which case the
							// label keeps its previous text.
							sortParams.put("msort", b.getString("msorId"));
							sortParams.put("misort",
									b.getString("misortId"));
							if (!TextUtils.isEmpty(b.getString("msortName"))) {
								sortValueText.setText(b.getString("msortName"));
							}
						}
					}
					break;
				case 2:
					if (b != null) {
						if ("-1".equals(b.getString("brandId"))) {
							selectedParams.remove("brand");
							brandValueText.setText(getActivity().getResources()
									.getString(R.string.select_all));
						} else {
							// The label changes only when a non-empty name comes back, but the id
							// is stored either way.
							selectedParams.put("brand", b.getString("brandId"));
							if (!TextUtils.isEmpty(b.getString("brandName"))) {
								brandValueText.setText(b.getString("brandName"));
							}
						}
					}
					break;
				case 3:
					if (b != null) {
						if ("-1".equals(b.getString("colorId"))) {
							selectedParams.remove("color");
							colorValueText.setText(getActivity().getResources()
									.getString(R.string.select_all));
						} else {
							selectedParams.put("color", b.getString("colorId"));
							if (!TextUtils.isEmpty(b.getString("colorName"))) {
								colorValueText.setText(b.getString("colorName"));
							}
						}
					}
					break;
				case 4:
					if ("-1".equals(b.getString("sizeId"))) {
						selectedParams.remove("size");
						sizeValueText.setText(getActivity().getResources()
								.getString(R.string.select_all));
					} else {
						selectedParams.put("size", b.getString("sizeId"));
						if (!TextUtils.isEmpty(b.getString("sizeName"))) {
							sizeValueText.setText(b.getString("sizeName"));
						}
					}
					break;
				case 5:
					if ("-1".equals(b.getString("priceId"))) {
						selectedParams.remove("price");
						priceValueText.setText(getActivity().getResources()
								.getString(R.string.select_all));
					} else {
						selectedParams.put("price", b.getString("priceId"));
						if (!TextUtils.isEmpty(b.getString("priceName"))) {
							priceValueText.setText(b.getString("priceName"));
						}
					}
					break;
				case 6:
					if ("-1".equals(b.getString("p_dId"))) {
						selectedParams.remove("p_d");
						discountValueText
								.setText(getActivity().getResources()
										.getString(R.string.select_all));
					} else {
						selectedParams.put("p_d", b.getString("p_dId"));
						if (!TextUtils.isEmpty(b.getString("p_dName"))) {
							discountValueText.setText(b
									.getString("p_dName"));
						}
					}
					break;
				// Age is stored under "age_level", which is the key isSameFilter checks.
				case 16:
					if (b != null)
						if ("-1".equals((b.getString("AgeId")))) {
							selectedParams.remove("age_level");
							ageValueText.setText(getActivity().getResources()
									.getString(R.string.select_all));
						} else {
							selectedParams.put("age_level",
									b.getString("AgeId"));
							if (!TextUtils.isEmpty(b.getString("AgeName")))
								ageValueText.setText(b.getString("AgeName"));
						}
					break;

				// Gender has no "-1" branch, so the returned SexId is stored as it is. If the
				// label still reads the "all" text at confirm, the confirm step rewrites this
				// value.
				case 8:
					if (b != null) {
						selectedParams.put("gender", b.getString("SexId"));
						if (!TextUtils.isEmpty(b.getString("SexName")))
							genderValueText.setText(b.getString("SexName"));
					}
					break;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // bindViews must run before bindListeners because the listeners attach to the views it
        // looks up. Registering on the bus here lets the screen-data event reach the panel.
        rootView = inflater.inflate(R.layout.global_list_search, container, false);
        bindViews();
        registerEventBus();
        bindListeners();
        return rootView;
    }

    private void bindViews() {
        resetButton = (Button) rootView.findViewById(R.id.btn_filter_reset);
        confirmButton = (Button) rootView.findViewById(R.id.btn_filter_confirm);

        sortRow = rootView.findViewById(R.id.rl_sort);
        brandRow = rootView.findViewById(R.id.rl_brand);
        colorRow = rootView.findViewById(R.id.rl_color);
        sizeRow = rootView.findViewById(R.id.rl_size);
        priceRow = rootView.findViewById(R.id.rl_price);
        discountRow = rootView.findViewById(R.id.rl_p_d);

        genderRow = rootView.findViewById(R.id.rl_gender);
        ageRow = rootView.findViewById(R.id.rl_age);

        sortValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_sort);
        brandValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_brand);
        colorValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_color);
        sizeValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_size);
        priceValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_price);
        discountValueText = (TextView) rootView.findViewById(R.id.rl_or_tv_p_d);

        genderValueText = (TextView) rootView.findViewById(R.id.tv_gender_value);
        ageValueText = (TextView) rootView.findViewById(R.id.tv_common_age_value);

        filterContainer = rootView.findViewById(R.id.ll_filter);
        globalLabel = (TextView) rootView.findViewById(R.id.tv_global_list_global_label);
        globalToggle = rootView.findViewById(R.id.rl_global_list_global);
        globalToggleIcon = (ImageView) rootView.findViewById(R.id.iv_global_list_global);
        productTypeContainer = rootView.findViewById(R.id.rl_global_list_type);
        limitedToggle = rootView.findViewById(R.id.rl_global_list_limited);
        limitedToggleIcon = (ImageView) rootView.findViewById(R.id.iv_global_list_limited);

        // Seeding gender with "" makes selectedParams non-empty from the start, so the first
        // confirm passes the early return and reaches isSameFilter. There emptyIfNull makes ""
        // equal to a missing key. Example: confirming with nothing chosen gives applied size 0 and
        // selected size 1; every compared key is empty on both sides, so the same_filter toast is
        // shown.
        selectedParams.put("gender", "");
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * Each row opens a picker with screenData, a title and the current label as
     * "SelectedItemName", using the request code that onActivityResult expects. The tracking calls
     * record which row was used through the ENT_TYP index.
     */
    private void bindListeners() {
        genderRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 0});
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_gender));
                intent.putExtra("SelectedItemName",
                        genderValueText.getText().toString().trim());
                startActivityForResult(intent, 8);
            }
        });

        ageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_age));
                intent.putExtra("SelectedItemName",
                        ageValueText.getText().toString().trim());
                startActivityForResult(intent, 16);
            }
        });

        sortRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 1});
                Intent intent = new Intent(getActivity(),
                        SelectSortActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_sort));
                intent.putExtra("SelectedItemName",
                        sortValueText.getText().toString().trim());
                // These ids are null before any sort is chosen and again after a reset or a "-1"
                // result.
                intent.putExtra("Selected_Msort",
                        sortParams.get("msort"));
                intent.putExtra("Selected_Misort",
                        sortParams.get("misort"));
                startActivityForResult(intent, 1);
            }
        });

        brandRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The brand row logs a different event name. If there are no brands it shows
                // sort_no_brand and never opens the picker.
                EventTracker.track(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 1});
                Intent intent = new Intent(getActivity(),
                        BrandListForScreenActivity.class);
                if (screenData == null || screenData.getBrandList() == null
                        || screenData.getBrandList().size() <= 0) {
                    showToast(R.string.sort_no_brand);
                } else {
                    intent.putExtra("SelectConditionList", screenData);
                    intent.putExtra("SelectedItemName", brandValueText
                            .getText().toString().trim());
                    startActivityForResult(intent, 2);
                }
            }
        });

        colorRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 2});
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_color));
                intent.putExtra("SelectedItemName", colorValueText
                        .getText().toString().trim());
                startActivityForResult(intent, 3);
            }
        });

        sizeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 3});
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_size));
                intent.putExtra("SelectedItemName", sizeValueText
                        .getText().toString().trim());
                startActivityForResult(intent, 4);
            }
        });

        priceRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 4});
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_price));
                intent.putExtra("SelectedItemName", priceValueText
                        .getText().toString().trim());
                startActivityForResult(intent, 5);
            }
        });

        discountRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.track(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{"ENT_TYP", 5});
                Intent intent = new Intent(getActivity(),
                        SelectConditionActivity.class);
                intent.putExtra("SelectConditionList", screenData);
                intent.putExtra("SelectConditionTitle", getActivity()
                        .getResources().getString(R.string.sort_by_discount));
                intent.putExtra("SelectedItemName", discountValueText
                        .getText().toString().trim());
                startActivityForResult(intent, 6);
            }
        });

        // Each tap flips the flag, restyles the row and adds or removes is_global = "Y", keeping
        // selectedParams in step with the icon.
        globalToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                globalSelected = !globalSelected;
                UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, globalSelected);
                if (globalSelected) {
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

        limitedToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                limitedSelected = !limitedSelected;
                UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, limitedSelected);
                if (limitedSelected) {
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

        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu is closed first. The filter work then runs 500 ms later on the handler
                // so it happens after the menu has closed.
                slidingMenu.showContent();
                // Apply after the menu has closed
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The run stops only when both maps are empty, which after a reset happens
                        // only if there are no sex options to re-seed gender.
                        if (appliedParams.size() == 0
                                && selectedParams.size() == 0) {
                            return;
                        }

                        // On a changed filter, a gender label reading the R.string.all text (as
                        // resetFilters sets it) is widened before posting. Example: with three sex
                        // options gender becomes "1,2,3"; with one option it becomes that option's
                        // id.
                        if (!isSameFilter(selectedParams, appliedParams)) {
							if(genderValueText!=null){
								if(getResources().getString(R.string.all).equals(genderValueText.getText())){
									if(hasMultiGender){
										selectedParams.put("gender","1,2,3");
									}else{
										if(screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0){
											if(screenData.getSexList().get(0) != null){
												selectedParams.put("gender",screenData.getSexList().get(0).getId());
											}
										}
									}
								}
							}
                            HashMap<String, Map<String, String>> params = new HashMap<String, Map<String, String>>();
                            // The posted map holds selectedParams itself, not a copy, so later
                            // edits to it are visible through the posted map.
                            params.put(requestKey, selectedParams);
                            EventBus.getDefault().post(params);
                        } else {
                            showToast(R.string.same_filter);
                        }
                        // The snapshot is taken in both branches, so after every confirm run
                        // appliedParams matches selectedParams.
                        saveSnapshot();
                    }
                }, 500);
            }
        });
    }

    public void setSlidingMenu(SlidingMenu menu) {
        this.slidingMenu = menu;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    /**
     * Returns every row label to R.string.all and both toggles to off, clears selectedParams and
     * the msort/misort ids, then re-seeds gender the same way confirm does. appliedParams is left
     * alone, so the next confirm compares the reset state with the last applied one. Example: with
     * no sex list, selectedParams ends empty and no gender key is sent.
     */
    public void resetFilters() {
        genderValueText.setText(getResources().getString(R.string.all));
        ageValueText.setText(getResources().getString(R.string.all));
        sortValueText.setText(getResources().getString(R.string.all));
        brandValueText.setText(getResources().getString(R.string.all));
        colorValueText.setText(getResources().getString(R.string.all));
        sizeValueText.setText(getResources().getString(R.string.all));
        priceValueText.setText(getResources().getString(R.string.all));
        discountValueText.setText(getResources().getString(R.string.all));
        UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
        UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
        globalSelected = false;
        limitedSelected = false;
        selectedParams.clear();
        if (sortParams != null) {
            if(sortParams.containsKey("msort")){
            	sortParams.remove("msort");
            }
            if(sortParams.containsKey("misort")){
            	sortParams.remove("misort");
            }
        }
        if (hasMultiGender) {
        	selectedParams.put("gender","1,2,3");
        } else {
        	if(screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0){
        		if(screenData.getSexList().get(0) != null){
        			selectedParams.put("gender",screenData.getSexList().get(0).getId());
        		}
        	}
        }
    }

    /**
     * Copies entries rather than sharing the map, so later edits to selectedParams do not change
     * the snapshot.
     */
    public void saveSnapshot() {
        appliedParams.clear();
        appliedParams.putAll(selectedParams);
    }

    /**
     * Makes a row visible only when its option list is non-empty and never hides one. The caller
     * ensures screenData is non-null.
     */
    private void showAvailableFilters() {
        if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
            brandRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
            colorRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getDiscountList() != null && screenData.getDiscountList().size() > 0) {
            discountRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getPriceRangeList() != null && screenData.getPriceRangeList().size() > 0) {
            priceRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
            genderRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getAgeList() != null && screenData.getAgeList().size() > 0) {
            ageRow.setVisibility(View.VISIBLE);
        }
        if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
            sizeRow.setVisibility(View.VISIBLE);
        }
        if(screenData.getSortList()!=null&&screenData.getSortList().size()>0){
        	sortRow.setVisibility(View.VISIBLE);
        }

        // The product-type area appears when the list has any entries, but each toggle appears
        // only if its own key, "is_global" or "is_limited", is in the list.
        if (screenData.getProductType() != null) {
            List<String> productTypes = screenData.getProductType();
            if (productTypes.size() > 0) {
                filterContainer.setVisibility(View.VISIBLE);
                if (productTypes.contains("is_global")) {
                    globalToggle.setVisibility(View.VISIBLE);
                }
                if (productTypes.contains("is_limited")) {
                    limitedToggle.setVisibility(View.VISIBLE);
                }
                productTypeContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Compares eleven fixed keys: msort, gender, age_level, color, size, price, p_d, sort, brand,
     * is_global and is_limited. Other keys, such as extra sort relation entries, do not count. A
     * missing key and an empty value count as equal. Example: selected gender "" against an
     * applied map with no gender key gives "" equals "" and the check passes.
     */
    private boolean isSameFilter(Map<String, String> selectedParams, Map<String, String> appliedParams) {
        // appliedParams is a non-null field, so the confirm path never takes this branch.
        if (appliedParams == null) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("msort")).equals(emptyIfNull(appliedParams.get("msort")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("gender")).equals(emptyIfNull(appliedParams.get("gender")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("age_level")).equals(emptyIfNull(appliedParams.get("age_level")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("color")).equals(emptyIfNull(appliedParams.get("color")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("size")).equals(emptyIfNull(appliedParams.get("size")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("price")).equals(emptyIfNull(appliedParams.get("price")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("p_d")).equals(emptyIfNull(appliedParams.get("p_d")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("sort")).equals(emptyIfNull(appliedParams.get("sort")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("brand")).equals(emptyIfNull(appliedParams.get("brand")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("is_global")).equals(emptyIfNull(appliedParams.get("is_global")))) {
            return false;
        }

        if (!emptyIfNull(selectedParams.get("is_limited")).equals(emptyIfNull(appliedParams.get("is_limited")))) {
            return false;
        }

        return true;
    }

    /**
     * Maps both null and "" to "", so the comparisons above never meet a null.
     */
    private String emptyIfNull(String o) {
        if (TextUtils.isEmpty(o)) {
            return "";
        }
        return o;
    }

    /**
     * EventBus matches subscribers by event class, so any HashMap posted on the default bus
     * reaches this method, including this panel's own confirm post. The key check, together with
     * dataLoaded, limits handling to the first screen-data event.
     */
    @SuppressWarnings("unused")
	public void onEventMainThread(HashMap<String, JSONObject> result) {
        if (result.containsKey("instalment_screen_data") && !dataLoaded) {
            dataLoaded = true;
            screenData = FilterParser.parseFilter(result.get("instalment_screen_data"));
            if (screenData != null) {
                showAvailableFilters();
                // Exactly one sex option leaves hasMultiGender false, so an "all" gender becomes
                // that option's id.
                if (screenData.getSexList() != null && screenData.getSexList().size() > 1) {
                    hasMultiGender = true;
                }
            }
        }
    }

    /**
     * Unregistering matches the registration in onCreateView. Removing callbacks drops a confirm
     * run still waiting on the 500 ms delay, so nothing is posted after the view is gone.
     */
    @Override
    public void onDestroyView(){
    	EventBus.getDefault().unregister(this);
    	handler.removeCallbacksAndMessages(null);
    	super.onDestroyView();
    }

}
