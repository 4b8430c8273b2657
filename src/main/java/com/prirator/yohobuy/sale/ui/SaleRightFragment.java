/*
 * Side filter panel that gathers product-list filter choices into a string map and posts that map
 * over EventBus when the user confirms. Filter options arrive once, in an EventBus HashMap under
 * "set_Screen_data". They are parsed into FilterOptions, and that decides which filter rows become
 * visible. Tapping a row opens a picker activity with a request code, and onActivityResult writes
 * the returned id into conditions, or removes it when the picker returns "-1", and updates the
 * row's label. Confirm closes the sliding menu, then compares conditions with the last applied
 * snapshot, posts them keyed by activityName if they differ, and takes a new snapshot.
 * setSlidingMenu must be called before confirm is tapped, and setActivityName before the data
 * event, because both values are read there.
 */
package com.prirator.yohobuy.sale.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.EventTracker;

/**
 * 筛选界面
 */
public class SaleRightFragment extends BaseFragment {
	private Button resetButton;
	private Button confirmButton;
	private View sortLayout;
	private View brandLayout;
	private View colorLayout;
	private View sizeLayout;
	private View priceLayout;
	private View discountLayout;
	private View sexLayout;
	private View ageLayout;
	private TextView sortText;
	private TextView brandText;
	private TextView colorText;
	private TextView sizeText;
	private TextView priceText;
	private TextView discountText;
	private TextView sexText;
	private TextView ageText;

	private View productTypeContainer;
	private TextView tipText;
	private View globalToggle;
	private ImageView globalCheck;
	private View productTypeFooter;
	private View limitedToggle;
	private ImageView limitedCheck;
	/**
	 * Parsed filter options; null until the first data event, and passed to every picker as
	 * "SelectConditionList".
	 */
	private FilterOptions screenData;
	/**
	 * Working filter map, edited by the pickers and toggles; this same instance is placed in the
	 * posted map and returned by getConditions, not a copy.
	 */
	private Map<String, String> conditions = new HashMap<String, String>();
	/**
	 * Snapshot of conditions taken by saveFilters after each confirm, used to tell whether
	 * anything changed since then.
	 */
	private Map<String, String> appliedConditions = new HashMap<String, String>();
	/**
	 * Set by the first data event so that later events carrying "set_Screen_data" are ignored.
	 */
	public boolean dataLoaded;
	/**
	 * Key under which conditions are posted; the value "ShortInSizeActivity" also keeps the size
	 * and sort rows from being shown.
	 */
	private String activityName;
	/**
	 * Created with the fragment, so the delayed confirm Runnable runs on the thread that created
	 * it.
	 */
	private Handler handler = new Handler();
	private SlidingMenu slidingMenu;
	private boolean globalChecked = false;
	private boolean limitedChecked = false;
    /**
     * Last sort ids from the sort picker under "msort" and "misort", sent back to it so it can
     * mark the current choice; these ids are not put into conditions.
     */
    private HashMap<String,String> sortSelection = new HashMap<String, String>();
    /**
     * Entries merged into conditions from the sort picker's parameter map, removed again when
     * the sort is cleared.
     */
    private Map<String, String> sortRelationParams = new HashMap<String, String>();
    /**
     * True when the parsed sex list has more than one entry; then the default gender becomes
     * "1,2,3" instead of the first entry's id.
     */
    private boolean allGenders = false;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			Bundle extra = data.getExtras();
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 1:// 选排序
					if (null != extra) {
                        // Clearing the sort drops the stored ids, the "sort" key, and any relation
                        // parameters the sort picker added earlier.
                        if ("-1".equals(extra.getString("msorId"))) {
                            sortSelection.remove("msort");
                            sortSelection.remove("misort");
                            conditions.remove("sort");
                            for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                                // A key is removed only if conditions still holds the value the
                                // sort picker put there. If the picker stored brand=12 and the
                                // brand picker later set brand=30, brand stays 30.
                                if (TextUtils.equals(entry.getValue(), conditions.get(entry.getKey()))) {
                                    conditions.remove(entry.getKey());
                                }
                            }
                            // Emptied after the loop so the next picked sort starts with only its
                            // own parameters.
                            sortRelationParams.clear();
                            sortText.setText(getActivity().getResources().getString(2131296469));
                        } else {
                            if (extra.getSerializable("relation_parameter") != null) {
                                // Copies every entry of the returned map into conditions, so extra
                                // keys besides "sort" can arrive here; they are removed again
                                // when "-1" is picked later, if they still hold these values.
                                conditions.putAll((Map<String, String>) extra.getSerializable("relation_parameter"));
                                // Kept in a separate map so that the clearing branch above knows
                                // which keys and values came from the sort picker.
                                sortRelationParams.putAll((Map<String, String>) extra.getSerializable("relation_parameter"));
                            }
                            sortSelection.put("msort", extra.getString("msorId"));
                            sortSelection.put("misort", extra.getString("misortId"));
                            if (!TextUtils.isEmpty(extra.getString("msortName"))) {
                                sortText.setText(extra.getString("msortName"));
                            }
                        }
					}
					break;
				case 2: // 品牌
					if (null != extra) {
						if ("-1".equals(extra.getString("brandId"))) {
							conditions.remove("brand");
							brandText.setText(getActivity().getResources().getString(2131296469));
						} else {
							conditions.put("brand", extra.getString("brandId"));
							if (!TextUtils.isEmpty(extra.getString("brandName"))) {
								brandText.setText(extra.getString("brandName"));
							}
						}
					}
					break;
				case 3: // 颜色
					if (null != extra) {
						if ("-1".equals(extra.getString("colorId"))) {
							conditions.remove("color");
							colorText.setText(getActivity().getResources().getString(2131296469));
						} else {
							conditions.put("color", extra.getString("colorId"));
							if (!TextUtils.isEmpty(extra.getString("colorName"))) {
								colorText.setText(extra.getString("colorName"));
							}
						}
					}
					break;
				case 4: // 尺寸
					// Unlike the sort, brand, color, gender and age cases, this and the next two
					// cases read extra without checking it for null.
					if ("-1".equals(extra.getString("sizeId"))) {
						conditions.remove("size");
						sizeText.setText(getActivity().getResources().getString(2131296469));
					} else {
						conditions.put("size", extra.getString("sizeId"));
						if (!TextUtils.isEmpty(extra.getString("sizeName"))) {
							sizeText.setText(extra.getString("sizeName"));
						}
					}
					break;
				case 5: // 价格
					if ("-1".equals(extra.getString("priceId"))) {
						conditions.remove("price");
						priceText.setText(getActivity().getResources().getString(2131296469));
					} else {
						conditions.put("price", extra.getString("priceId"));
						if (!TextUtils.isEmpty(extra.getString("priceName"))) {
							priceText.setText(extra.getString("priceName"));
						}
					}
					break;
				case 6: // 折扣
					if ("-1".equals(extra.getString("p_dId"))) {
						conditions.remove("p_d");
						discountText.setText(getActivity().getResources().getString(2131296469));
					} else {
						conditions.put("p_d", extra.getString("p_dId"));
						if (!TextUtils.isEmpty(extra.getString("p_dName"))) {
							discountText.setText(extra.getString("p_dName"));
						}
					}
					break;
				case 8:
					// Gender has no "-1" branch, so any returned SexId is stored. A default gender
					// is filled in at confirm only when the label shows the string that
					// resetFilters sets.
					if (null != extra) {
						conditions.put("gender", extra.getString("SexId"));
						if (!TextUtils.isEmpty(extra.getString("SexName"))) {
							sexText.setText(extra.getString("SexName"));
						}
					}
					break;
				case 16:
					if (null != extra) {
						if ("-1".equals(extra.getString("AgeId"))) {
							conditions.remove("age_level");
							ageText.setText(getActivity().getResources().getString(2131296469));
						} else {
							conditions.put("age_level", extra.getString("AgeId"));
							if (!TextUtils.isEmpty(extra.getString("AgeName"))) {
								ageText.setText(extra.getString("AgeName"));
							}
						}
					}
					break;
				}
			}
		}
	}

	/**
	 * Must be set before confirm is tapped, because the confirm listener calls showContent on it.
	 */
	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;

	}
	
	public void setActivityName(String activityName){
		this.activityName = activityName;
	}

	/**
	 * initViews must run before setListeners, since the listeners are attached to the views it
	 * looks up; the EventBus registration here is undone in onDestroyView.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(2130969025, container, false);
		initViews();
		registerEventBus();
		setListeners();
		return rootView;
	}

	private void initViews() {
        // 底部操作按钮
        resetButton = (Button) rootView.findViewById(R.id.btn_sort_rest);
        confirmButton = (Button) rootView.findViewById(R.id.btn_sort_confirm);
        // 商品列表
        sortLayout = rootView.findViewById(R.id.layout_product_sort_filter);
        brandLayout = rootView.findViewById(R.id.layout_product_brand_filter);
        colorLayout = rootView.findViewById(R.id.layout_product_color_filter);
        sizeLayout = rootView.findViewById(R.id.layout_product_size_filter);
        priceLayout = rootView.findViewById(R.id.layout_product_price_filter);
        discountLayout = rootView.findViewById(R.id.layout_product_discount_filter);
        sexLayout = rootView.findViewById(R.id.layout_product_gender_filter);
        ageLayout = rootView.findViewById(R.id.layout_product_age_level_filter);
        sortText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_sort);
        brandText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_brand);
        colorText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_color);
        sizeText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_size);
        priceText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_price);
        discountText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_discount);
        sexText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_gender);
        ageText = (TextView) rootView.findViewById(R.id.sale_right_filter_info_age_level);
        // 商品类型
        productTypeContainer = rootView.findViewById(R.id.layout_product_type);
        tipText = (TextView) rootView.findViewById(R.id.tv_product_type_tips);
        globalToggle = rootView.findViewById(R.id.layout_global_check);
        globalCheck = (ImageView) rootView.findViewById(R.id.iv_global_check);
        productTypeFooter = rootView.findViewById(R.id.footer_product_type);
        limitedToggle = rootView.findViewById(R.id.layout_limited_check);
        limitedCheck = (ImageView) rootView.findViewById(R.id.iv_limited_check);
        // Seeds gender with an empty value, so conditions is not empty after creation and the
        // confirm Runnable reaches its comparison; nullToEmpty makes this equal to an absent key.
        conditions.put("gender", "");
	}

	/**
	 * Registering lets EventBus call onEventMainThread with the filter data.
	 */
	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	private void setListeners() {
		// Each row listener below follows the same pattern: track the tap, open a picker with the
		// filter options, a title and the current label as "SelectedItemName", and use the request
		// code that onActivityResult handles for that key (8 for gender here).
		sexLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP",0});
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296756));
				intent.putExtra("SelectedItemName", sexText.getText().toString().trim());
				startActivityForResult(intent, 8);
			}
		});

		ageLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296747));
				intent.putExtra("SelectedItemName", ageText.getText().toString().trim());
				startActivityForResult(intent, 16);
			}
		});
		// The sort picker also receives the stored msort and misort ids, and its result comes back
		// under request code 1.
		sortLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP",1});
				Intent intent = new Intent(getActivity(), SelectSortActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296749));
				intent.putExtra("SelectedItemName", sortText.getText().toString().trim());
                intent.putExtra("Selected_Msort", sortSelection.get("msort"));
                intent.putExtra("Selected_Misort", sortSelection.get("misort"));
				startActivityForResult(intent, 1);
			}
		});
		brandLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                EventTracker.trackEvent(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1});
                Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);
                // 判断List大小
                if (null != screenData && null != screenData.getBrandList() && screenData.getBrandList().size() > 0) {
                    intent.putExtra("SelectConditionList", screenData);
                    intent.putExtra("SelectedItemName", brandText.getText().toString().trim());
                    startActivityForResult(intent, 2);
                } else {
                    showToast(2131297062);
                }
			}
		});
		colorLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 2});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296750));
				intent.putExtra("SelectedItemName", colorText.getText().toString().trim());
				startActivityForResult(intent, 3);
			}
		});
		sizeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 3});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296757));
				intent.putExtra("SelectedItemName", sizeText.getText().toString().trim());
				startActivityForResult(intent, 4);
			}
		});
		priceLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 4});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296755));
				intent.putExtra("SelectedItemName", priceText.getText().toString().trim());
				startActivityForResult(intent, 5);
			}
		});
		discountLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 5});
                Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296753));
				intent.putExtra("SelectedItemName", discountText.getText().toString().trim());
				startActivityForResult(intent, 6);
			}
		});
		// Flips the flag, restyles the toggle, and adds is_global=Y or removes it. The containsKey
		// checks make a repeated add or remove a no-op.
		globalToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				globalChecked = !globalChecked;
				UiUtil.applyToggleStyle(globalToggle, globalCheck, globalChecked);
                if (globalChecked) {
                    if (!conditions.containsKey("is_global")) {
                        conditions.put("is_global", "Y");
                    }
                } else {
                    if (conditions.containsKey("is_global")) {
                        conditions.remove("is_global");
                    }
                }
			}
		});
		// Same scheme as the global toggle, for the is_limited key.
		limitedToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				limitedChecked = !limitedChecked;
                UiUtil.applyToggleStyle(limitedToggle, limitedCheck, limitedChecked);
                if (limitedChecked) {
                    if (!conditions.containsKey("is_limited")) {
                        conditions.put("is_limited", "Y");
                    }
                } else {
                    if (conditions.containsKey("is_limited")) {
                        conditions.remove("is_limited");
                    }
                }
			}
		});
		resetButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                resetFilters();
			}
		});
		// Closes the menu first, then runs the filter logic in the delayed Runnable below.
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
                slidingMenu.showContent(); // 关闭菜单
				// The 500 ms delay lets the menu close before the filter is posted; onDestroyView
				// removes the Runnable if the view is destroyed in that time.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Nothing happens when both maps are empty, for example after a reset with
						// no sex list and nothing applied yet.
						if (appliedConditions.size() != 0 || conditions.size() != 0) {
							// An unchanged filter set shows a toast instead of posting, but the
							// snapshot below is still retaken.
							if (!isSameFilters(conditions, appliedConditions)) { // 条件改变时
                                // 性别
                                if (null != sexText && getResources().getString(2131296901).equals(sexText.getText())) {
                                    if (allGenders) {
                                        conditions.put("gender", "1,2,3");
                                    } else {
                                        if (null != screenData && null != screenData.getSexList()
                                                && screenData.getSexList().size() > 0 && null != screenData.getSexList().get(0)) {
                                            conditions.put("gender", screenData.getSexList().get(0).getId());
                                        }
                                    }
                                }
                                // The posted map holds a single entry, activityName mapped to
                                // conditions.
                                Map<String, Map<String, String>> filterMap = new HashMap<String, Map<String, String>>();
                                filterMap.put(activityName, conditions);
								EventBus.getDefault().post(filterMap);
							} else {
								showToast(2131298241);
							}
							// The snapshot is retaken after every comparison, so the next confirm
							// is judged against this one.
							saveFilters();
						}
					}
				}, 500);

			}
		});
	}

    /**
     * Restores every label to the reset string, turns off both toggles, clears conditions and the
     * sort ids, and then re-seeds gender. appliedConditions is left alone, so a confirm after a
     * reset posts only if the result differs from the last applied set.
     */
    public void resetFilters() {
        sexText.setText(getResources().getString(2131296901));
        ageText.setText(getResources().getString(2131296901));
        sortText.setText(getResources().getString(2131296901));
        brandText.setText(getResources().getString(2131296901));
        colorText.setText(getResources().getString(2131296901));
        sizeText.setText(getResources().getString(2131296901));
        priceText.setText(getResources().getString(2131296901));
        discountText.setText(getResources().getString(2131296901));
        globalChecked = false;
        limitedChecked = false;
        UiUtil.applyToggleStyle(globalToggle, globalCheck, false);
        UiUtil.applyToggleStyle(limitedToggle, limitedCheck, false);
        conditions.clear();
        if(null!=sortSelection) {
            if(sortSelection.containsKey("msort")) {
                sortSelection.remove("msort");
            }
            if(sortSelection.containsKey("misort")) {
                sortSelection.remove("misort");
            }
        }
        // 重置性别
        if (allGenders) {
            conditions.put("gender", "1,2,3");
        } else {
            if (null != screenData && null != screenData.getSexList()
                    && screenData.getSexList().size() > 0 && null != screenData.getSexList().get(0)) {
                conditions.put("gender", screenData.getSexList().get(0).getId());
            }
        }
    }

    /**
     * Copies entries into the snapshot rather than sharing the map, so later edits to conditions
     * do not change what was applied.
     */
    public void saveFilters() {
        appliedConditions.clear();
        appliedConditions.putAll(conditions);
    }
	/**
	 * Only ever makes rows visible, each one only when its list is non-null and non-empty; it
	 * never hides a row. The caller ensures screenData is not null.
	 */
	private void showAvailableFilters() {
		if (null != screenData.getBrandList() && screenData.getBrandList().size() > 0) {
			brandLayout.setVisibility(View.VISIBLE);
		}
		if (null != screenData.getColorList() && screenData.getColorList().size() > 0) {
			colorLayout.setVisibility(View.VISIBLE);
		}
		if (null != screenData.getDiscountList() && screenData.getDiscountList().size() > 0) {
			discountLayout.setVisibility(View.VISIBLE);
		}
		if (null != screenData.getPriceRangeList() && screenData.getPriceRangeList().size() > 0) {
			priceLayout.setVisibility(View.VISIBLE);
		}
		if (null != screenData.getSexList() && screenData.getSexList().size() > 0) {
			sexLayout.setVisibility(View.VISIBLE);
		}
		if (null != screenData.getAgeList() && screenData.getAgeList().size() > 0) {
			ageLayout.setVisibility(View.VISIBLE);
		}
		// Size and sort rows are left in their current state for ShortInSizeActivity even when
		// their lists have entries.
		if (!"ShortInSizeActivity".equals(activityName) &&null != screenData.getSizeList() && screenData.getSizeList().size() > 0) {
			sizeLayout.setVisibility(View.VISIBLE);
		}
		if (!"ShortInSizeActivity".equals(activityName) &&null != screenData.getSortList() && screenData.getSortList().size() > 0) {
			sortLayout.setVisibility(View.VISIBLE);
		}
		// 商品类型
		if (null != screenData.getProductType()) {
			List<String> productList = screenData.getProductType();
			if (productList.size() > 0) {
				productTypeContainer.setVisibility(View.VISIBLE);
				if (productList.contains("is_global")) {
					globalToggle.setVisibility(View.VISIBLE);
				}
				if (productList.contains("is_limited")) {
					limitedToggle.setVisibility(View.VISIBLE);
				}
				productTypeFooter.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Compares a fixed set of eleven keys. Keys outside this set, such as extra relation
     * parameters from the sort picker, do not count as a change. Null and empty values compare as
     * equal.
     */
    private boolean isSameFilters(Map<String, String> conditions, Map<String, String> appliedConditions) {
        if (null == appliedConditions) {
            return false;
        }
        return nullToEmpty(conditions.get("msort")).equals(nullToEmpty(appliedConditions.get("msort")))
                && nullToEmpty(conditions.get("gender")).equals(nullToEmpty(appliedConditions.get("gender")))
                && nullToEmpty(conditions.get("age_level")).equals(nullToEmpty(appliedConditions.get("age_level")))
                && nullToEmpty(conditions.get("color")).equals(nullToEmpty(appliedConditions.get("color")))
                && nullToEmpty(conditions.get("size")).equals(nullToEmpty(appliedConditions.get("size")))
                && nullToEmpty(conditions.get("price")).equals(nullToEmpty(appliedConditions.get("price"))) && nullToEmpty(conditions.get("p_d")).equals(nullToEmpty(appliedConditions.get("p_d")))
                && nullToEmpty(conditions.get("sort")).equals(nullToEmpty(appliedConditions.get("sort"))) && nullToEmpty(conditions.get("brand")).equals(nullToEmpty(appliedConditions.get("brand")))
                && nullToEmpty(conditions.get("is_global")).equals(nullToEmpty(appliedConditions.get("is_global"))) && nullToEmpty(conditions.get("is_limited")).equals(nullToEmpty(appliedConditions.get("is_limited")));
	}

    /**
     * TextUtils.isEmpty is true for both null and "", so both become "" and a missing key equals
     * an empty value.
     */
    private String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

	/**
	 * EventBus calls methods named onEventMainThread on the main thread and matches events by
	 * class. Because generic types are erased, any posted HashMap arrives here, including the one
	 * this fragment posts on confirm, so the key check is what selects the filter data.
	 */
	public void onEventMainThread(HashMap<String, JSONObject> objectMap) {
		if (objectMap.containsKey("set_Screen_data") && !dataLoaded) {
			dataLoaded = true;
			screenData = FilterParser.parseFilter(objectMap.get("set_Screen_data"));
			if (null != screenData) {
				showAvailableFilters();
                // More than one sex entry switches the default gender to "1,2,3" in resetFilters
                // and on confirm.
                if(null != screenData.getSexList() && screenData.getSexList().size() > 1) {
                    allGenders = true;
                }
			}
		}
	}

	@Override
	public void onDestroyView() {
        // Pairs with the register call in onCreateView, so no more events reach a fragment without
        // views.
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
		super.onDestroyView();
	}

	/**
	 * The filter conditions chosen in this panel (the map that is posted on confirm).
	 */
	public Map<String, String> getConditions() {
		// Returns the live map, so changes made by the caller also change what is compared and
		// posted here.
		return conditions;
	}
}
