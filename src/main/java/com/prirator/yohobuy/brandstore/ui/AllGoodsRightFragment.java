/*
 * Builds a product filter panel shown in a sliding menu. Rows for sort, brand, color, size, price,
 * discount, gender and age each open a picker activity with startActivityForResult, and
 * onActivityResult writes the picked id into filterParams (or removes it when the id is "-1") and
 * shows the picked name. Which rows appear depends on filter data that arrives over EventBus under
 * the key "set_screen_data" and is parsed once by FilterParser. Confirm closes the menu, waits 500
 * ms, and posts filterParams wrapped under requestKey on EventBus unless it matches the
 * appliedParams snapshot taken at the previous confirm. setSlidingMenu must be called before
 * confirm is pressed, because the confirm handler calls showContent on that menu.
 */
package com.prirator.yohobuy.brandstore.ui;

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

public class AllGoodsRightFragment extends BaseFragment {
	private View productTypeContainer;
	private TextView globalLabel;
	private View globalToggle;
	private ImageView globalToggleIcon;
	private View limitedToggle;
	private ImageView limitedToggleIcon;
	private Button resetButton;
	private Button confirmButton;
	private SlidingMenu slidingMenu;
	/**
	 * Key under which filterParams is wrapped in the map posted on confirm; it is set only through
	 * setRequestKey.
	 */
	private String requestKey;
	/**
	 * Parsed filter data. It stays null until the first "set_screen_data" event, and the whole
	 * object is passed to every picker activity.
	 */
	private FilterOptions filterOptions;

	/**
	 * These rows are only ever made visible, in showAvailableFilters, and only when the matching
	 * option list is non-empty.
	 */
	private View sortRow, brandRow, productTypeFooter, colorRow, sizeRow,
			priceRow, discountRow, sexRow, ageRow;
	private TextView sortText, brandText, colorText, sizeText, priceText,
			discountText, sexText, ageText;
	/**
	 * The toggle flags mirror whether filterParams holds "is_global" or "is_limited" with value
	 * "Y". They are flipped by the toggles and cleared by resetFilters.
	 */
	private boolean globalChecked = false;
	private boolean limitedChecked = false;
	/**
	 * The pending selection. Pickers and toggles edit it, and confirm posts it. initViews seeds it
	 * with gender "", so it holds one entry even before any pick.
	 */
	private Map<String, String> filterParams = new HashMap<String, String>();
	/**
	 * Copy of filterParams taken at the last confirm. isSameFilter compares against it to skip
	 * posting unchanged filters.
	 */
	private Map<String, String> appliedParams = new HashMap<String, String>();
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment. It is used only for the delayed confirm runnable.
	 */
	private Handler handler = new Handler();
	/**
	 * Holds the current sort's msort and misort ids outside filterParams. They are handed back to
	 * the sort picker so it can show the current choice.
	 */
	private HashMap<String, String> sortParams = new HashMap<String, String>();
	/**
	 * Entries merged into filterParams from the sort picker's parameter map, removed again when
	 * the sort is cleared.
	 */
	private Map<String, String> sortRelationParams = new HashMap<String, String>();
	/**
	 * Set when the parsed sex list has more than one entry. resetFilters and confirm then use
	 * "1,2,3" as the gender value instead of the first option's id.
	 */
	private boolean allGenders = false;

	/**
	 * Guards onEventMainThread so that only the first "set_screen_data" event is parsed. It is
	 * public, so outside code can clear it to allow a reparse.
	 */
	public boolean dataLoaded;

	/**
	 * Each request code matches one row's startActivityForResult call: 1 sort, 2 brand, 3 color, 4
	 * size, 5 price, 6 discount, 8 gender, 16 age. The result is ignored unless data is non-null
	 * and the result is RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case 1:
					if (null != bundle) {
						// An id of "-1" means the user cleared the sort. Both sort ids and the
						// "sort" key are dropped, and so are the relation parameters.
						if ("-1".equals(bundle.getString("msorId"))) {
							sortParams.remove("msort");
							sortParams.remove("misort");
							filterParams.remove("sort");
							// A relation entry is removed only if filterParams still holds the
							// same value. Example: the relation map put brand "5", then the brand
							// picker set brand "9"; clearing the sort leaves brand "9" in place.
							for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
								if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
									filterParams.remove(entry.getKey());
								}
							}
							sortRelationParams.clear();
							// Resets the label to a fixed resource string, the same one used by
							// the other rows when they are cleared.
							sortText.setText(getActivity().getResources().getString(2131296469));
						} else {
							// Extra parameters tied to the chosen sort are merged into
							// filterParams and are removed again when the sort is cleared later.
							if (bundle.getSerializable("relation_parameter") != null)	{
								filterParams.putAll((Map<String,String>)bundle.getSerializable("relation_parameter"));
								sortRelationParams.putAll((Map<String,String>)bundle.getSerializable("relation_parameter"));
							}
							// Only the ids go into sortParams. The matching "sort" value reaches
							// filterParams solely through the relation map above.
							sortParams.put("msort", bundle.getString("msorId"));
							sortParams.put("misort", bundle.getString("misortId"));
							// A picker that returns an empty name leaves the previous label text
							// on screen.
							if (!TextUtils.isEmpty(bundle.getString("msortName")))
								sortText.setText(bundle.getString("msortName"));
						}
					}
					break;
				case 2:
					if (null != bundle) {
						// Brand, color, size, price, discount and age all follow one pattern: "-1"
						// removes their key from filterParams and resets the label, and any other
						// id is stored under the key.
						if ("-1".equals(bundle.getString("brandId"))) {
							filterParams.remove("brand");
							brandText.setText(getActivity().getResources().getString(2131296469));
						} else {
							filterParams.put("brand", bundle.getString("brandId"));
							if (!TextUtils.isEmpty(bundle.getString("brandName")))
								brandText.setText(bundle.getString("brandName"));
						}
					}
					break;
				case 3:
					if (null != bundle) {
						if ("-1".equals(bundle.getString("colorId"))) {
							filterParams.remove("color");
							colorText.setText(getActivity().getResources().getString(2131296469));
						} else {
							filterParams.put("color", bundle.getString("colorId"));
							if (!TextUtils.isEmpty(bundle.getString("colorName")))
								colorText.setText(bundle.getString("colorName"));
						}
					}
					break;
				case 4:
					if ("-1".equals(bundle.getString("sizeId"))) {
						filterParams.remove("size");
						sizeText.setText(getActivity().getResources().getString(2131296469));
					} else {
						filterParams.put("size", bundle.getString("sizeId"));
						if (!TextUtils.isEmpty(bundle.getString("sizeName")))
							sizeText.setText(bundle.getString("sizeName"));
					}
					break;
				case 5:
					if ("-1".equals(bundle.getString("priceId"))) {
						filterParams.remove("price");
						priceText.setText(getActivity().getResources().getString(2131296469));
					} else {
						filterParams.put("price", bundle.getString("priceId"));
						if (!TextUtils.isEmpty(bundle.getString("priceName")))
							priceText.setText(bundle.getString("priceName"));
					}
					break;
				case 6:
					if ("-1".equals(bundle.getString("p_dId"))) {
						filterParams.remove("p_d");
						discountText.setText(getActivity().getResources().getString(2131296469));
					} else {
						filterParams.put("p_d", bundle.getString("p_dId"));
						if (!TextUtils.isEmpty(bundle.getString("p_dName")))
							discountText.setText(bundle.getString("p_dName"));
					}
					break;
				case 8:

					if (null != bundle) {
						// Stores whatever SexId the picker returns, even null, under "gender".
						filterParams.put("gender", bundle.getString("SexId"));
						if (!TextUtils.isEmpty(bundle.getString("SexName")))
							sexText.setText(bundle.getString("SexName"));
					}
					break;
				case 16:
					if (null != bundle) {
						if ("-1".equals(bundle.getString("AgeId"))) {
							filterParams.remove("age_level");
							ageText.setText(getActivity().getResources().getString(2131296469));
						} else {
							filterParams.put("age_level", bundle.getString("AgeId"));
							if (!TextUtils.isEmpty(bundle.getString("AgeName")))
								ageText.setText(bundle.getString("AgeName"));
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before bindListeners, because every listener reads the view fields
		// that initViews assigns.
		rootView = inflater.inflate(2130969025, container, false);
		initViews();
		initEventBus();
		bindListeners();
		return rootView;
	}


	private void initViews() {
		resetButton = (Button) rootView.findViewById(2131757100);
		confirmButton = (Button) rootView.findViewById(2131757101);
		sortRow = rootView.findViewById(2131757111);
		brandRow = rootView.findViewById(2131757196);
		colorRow = rootView.findViewById(2131756318);
		sizeRow = rootView.findViewById(2131757116);
		priceRow = rootView.findViewById(2131757119);
		discountRow = rootView.findViewById(2131757122);
		sexRow = rootView.findViewById(2131757104);
		ageRow = rootView.findViewById(2131757107);
		sortText = (TextView) rootView.findViewById(2131757113);
		brandText = (TextView) rootView.findViewById(2131757198);
		colorText = (TextView) rootView.findViewById(2131757115);
		sizeText = (TextView) rootView.findViewById(2131757118);
		priceText = (TextView) rootView.findViewById(2131757121);
		discountText = (TextView) rootView.findViewById(2131757124);
		sexText = (TextView) rootView.findViewById(2131757106);
		ageText = (TextView) rootView.findViewById(2131757110);
		productTypeContainer = rootView.findViewById(2131757129);
		globalLabel = (TextView) rootView.findViewById(2131757134);
		globalToggle = rootView.findViewById(2131757133);
		globalToggleIcon = (ImageView) rootView.findViewById(2131757135);
		productTypeFooter = rootView.findViewById(2131757136);
		limitedToggle = rootView.findViewById(2131757130);
		limitedToggleIcon = (ImageView) rootView.findViewById(2131757132);
		// This seed entry keeps filterParams non-empty, so the early return in the confirm
		// runnable does not trigger on a first confirm with no picks.
		filterParams.put("gender", "");

	}
	private void initEventBus() {
		// Paired with the unregister call in onDestroyView, so the fragment receives events only
		// while its views exist.
		EventBus.getDefault().register(this);
	}

	private void bindListeners() {
		// Each picker row reports a tracking event, then launches its picker with the full
		// filterOptions, a title, and the row's current label text so the picker can mark the
		// selected item.
		sexRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 0 });
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296756));
				i.putExtra("SelectedItemName", sexText.getText().toString()
						.trim());
				// The request code 8 routes the result to the gender case in onActivityResult.
				startActivityForResult(i, 8);
			}
		});
		ageRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296747));
				i.putExtra("SelectedItemName", ageText.getText().toString()
						.trim());
				startActivityForResult(i, 16);
			}
		});
		sortRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 1 });
				Intent i = new Intent(getActivity(), SelectSortActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources().getString(2131296749));
				i.putExtra("SelectedItemName", sortText.getText().toString().trim());
				// Passes the stored ids, which are null when no sort has been picked or after a
				// reset.
				i.putExtra("Selected_Msort", sortParams.get("msort"));
				i.putExtra("Selected_Misort", sortParams.get("misort"));
				startActivityForResult(i, 1);
			}
		});
		brandRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 1 });
				Intent i = new Intent(getActivity(), BrandListForScreenActivity.class);
				// When there is no brand list, a message is shown and the picker is not opened, so
				// request code 2 is never issued in that case.
				if(filterOptions == null
						|| filterOptions.getBrandList() == null
						|| filterOptions.getBrandList().size() <= 0){
					showMessageRes(2131297062);
				}else{
					i.putExtra("SelectConditionList", filterOptions);
					i.putExtra("SelectedItemName", brandText.getText().toString().trim());
					startActivityForResult(i, 2);
				}
			}
		});

		colorRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 2 });
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296750));
				i.putExtra("SelectedItemName", colorText.getText().toString()
						.trim());
				startActivityForResult(i, 3);
			}
		});
		sizeRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 3 });
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296757));
				i.putExtra("SelectedItemName", sizeText.getText().toString()
						.trim());
				startActivityForResult(i, 4);
			}
		});
		priceRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 4 });
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296755));
				i.putExtra("SelectedItemName", priceText.getText().toString()
						.trim());
				startActivityForResult(i, 5);
			}
		});
		discountRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES",
                        new Object[]{ "ENT_TYP", 5 });
				Intent i = new Intent(getActivity(),
						SelectConditionActivity.class);
				i.putExtra("SelectConditionList", filterOptions);
				i.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(2131296753));
				i.putExtra("SelectedItemName", discountText.getText().toString()
						.trim());
				startActivityForResult(i, 6);
			}
		});
		globalToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is flipped first, so the style and the filterParams edit below both
				// reflect the new state.
				globalChecked = !globalChecked;
				UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, globalChecked);
				if (globalChecked) {
					// The containsKey checks make repeated presses harmless: on it always means
					// the value "Y", and off means the key is absent.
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
		limitedToggle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				limitedChecked = !limitedChecked;
				UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, limitedChecked);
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
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the menu at once. The filter work is deferred 500 ms in the runnable
				// below.
				slidingMenu.showContent();
				// Apply the filters once the menu has had time to close
				handler.postDelayed(new Runnable() {
					public void run() {
						// Nothing is posted when both maps are empty. Example: after resetFilters
						// with no sex options, filterParams is empty, and appliedParams is still
						// empty if no confirm has run yet.
						if (appliedParams.size() == 0 && filterParams.size() == 0) {
							return;
						}
						// On a first confirm with no picks, filterParams is {gender:""} and
						// appliedParams is {}. Gender compares "" with null, which nullToEmpty
						// turns into "", so the filters count as the same and the message branch
						// runs.
						if (!isSameFilter(filterParams, appliedParams)) {
							// No gender picked: fall back to all genders or the only available one
							if (sexText != null
									&& getResources()
											.getString(2131296901)
											.equals(sexText.getText())) {
								if (allGenders) {
									filterParams.put("gender", "1,2,3");
								} else if (filterOptions != null
										&& filterOptions.getSexList() != null
										&& !filterOptions.getSexList().isEmpty()
										&& filterOptions.getSexList().get(0) != null) {
									filterParams.put("gender", filterOptions
											.getSexList().get(0).getId());
								}
							}
							Map<String,Map<String,String>> eventObject = new HashMap<String, Map<String,String>>();
							eventObject.put(requestKey, filterParams);
							// EventBus matches subscribers by runtime class, which is HashMap
							// here. This fragment's own onEventMainThread therefore receives the
							// post too, and it ignores the post unless the map has a
							// "set_screen_data" key.
							EventBus.getDefault().post(eventObject);

						} else {
							showMessageRes(2131298241);
						}
						// The snapshot is taken in both branches and after the gender fallback, so
						// the next comparison sees exactly what was last confirmed.
						saveAppliedFilters();
					}
				},500);
			}
		});
	}

	public void setSlidingMenu(SlidingMenu sm) {
		slidingMenu = sm;
	}

	public void setRequestKey(String key) {
		requestKey = key;
	}


	/**
	 * Labels are reset to the same resource string that the confirm runnable checks for gender.
	 * sortRelationParams is left as it is.
	 */
	public void resetFilters() {
		sexText.setText(getResources().getString(
				2131296901));
		ageText.setText(getResources().getString(
				2131296901));
		sortText.setText(getResources().getString(
				2131296901));
		brandText.setText(getResources().getString(
				2131296901));
		colorText.setText(getResources().getString(
				2131296901));
		sizeText.setText(getResources().getString(
				2131296901));
		priceText.setText(getResources().getString(
				2131296901));
		discountText.setText(getResources().getString(
				2131296901));
		globalChecked = false;
		limitedChecked = false;
		UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
		UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
		// Everything is cleared first, then gender is refilled with the same default the confirm
		// runnable uses: "1,2,3" when allGenders is true, otherwise the first sex option's id.
		// filterParams stays empty when there is no usable sex option.
		filterParams.clear();
		if (sortParams != null) {
			if (sortParams.containsKey("msort")) {
				sortParams.remove("msort");
			}
			if (sortParams.containsKey("misort")) {
				sortParams.remove("misort");
			}
		}
		if (allGenders) {
			filterParams.put("gender", "1,2,3");
		} else if (filterOptions != null && filterOptions.getSexList() != null
				&& !filterOptions.getSexList().isEmpty()
				&& filterOptions.getSexList().get(0) != null) {
			filterParams.put("gender", filterOptions.getSexList().get(0).getId());
		}
	}

	/**
	 * Copies entries rather than sharing the map, so later picker edits to filterParams do not
	 * change the snapshot.
	 */
	public void saveAppliedFilters() {
		appliedParams.clear();
		appliedParams.putAll(filterParams);
	}

	/**
	 * Reveals a row for each non-empty option list. The product-type block appears when the type
	 * list is non-empty, and each toggle inside it appears only if its key is listed. It must only
	 * run after filterOptions is set, as onEventMainThread ensures.
	 */
	private void showAvailableFilters() {
		if (filterOptions.getBrandList() != null
				&& filterOptions.getBrandList().size() > 0) {
			brandRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getColorList() != null
				&& filterOptions.getColorList().size() > 0) {
			colorRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getDiscountList() != null
				&& filterOptions.getDiscountList().size() > 0) {
			discountRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getPriceRangeList() != null
				&& filterOptions.getPriceRangeList().size() > 0) {
			priceRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getSexList() != null
				&& filterOptions.getSexList().size() > 0) {
			sexRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getAgeList() != null
				&& filterOptions.getAgeList().size() > 0) {
			ageRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getSizeList() != null
				&& filterOptions.getSizeList().size() > 0) {
			sizeRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getSortList() != null
				&& filterOptions.getSortList().size() > 0) {
			sortRow.setVisibility(View.VISIBLE);
		}
		if (filterOptions.getProductType() != null) {
			List<String> types = filterOptions.getProductType();
			if (types.size() > 0) {
				productTypeContainer.setVisibility(View.VISIBLE);
				if (types.contains("is_global")) {
					globalToggle.setVisibility(View.VISIBLE);
				}
				if (types.contains("is_limited")) {
					limitedToggle.setVisibility(View.VISIBLE);
				}
				productTypeFooter.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Compares 11 fixed keys, with null and empty treated as equal. Keys outside this list, such
	 * as other relation parameters, do not affect the result. A null old map always counts as
	 * different.
	 */
	private boolean isSameFilter(Map<String, String> current,
			Map<String, String> old) {
		if (old == null) {
			return false;
		} else {
			if (nullToEmpty(current.get("msort")).equals(nullToEmpty(old.get("msort")))
					&& nullToEmpty(current.get("gender")).equals(
							nullToEmpty(old.get("gender")))
					&& nullToEmpty(current.get("age_level")).equals(
							nullToEmpty(old.get("age_level")))
					&& nullToEmpty(current.get("color")).equals(
							nullToEmpty(old.get("color")))
					&& nullToEmpty(current.get("size")).equals(nullToEmpty(old.get("size")))
					&& nullToEmpty(current.get("price")).equals(nullToEmpty(old.get("price")))
					&& nullToEmpty(current.get("p_d")).equals(nullToEmpty(old.get("p_d")))
					&& nullToEmpty(current.get("sort")).equals(nullToEmpty(old.get("sort")))
					&& nullToEmpty(current.get("brand")).equals(nullToEmpty(old.get("brand")))
					&& nullToEmpty(current.get("is_global")).equals(
							nullToEmpty(old.get("is_global")))
					&& nullToEmpty(current.get("is_limited")).equals(
							nullToEmpty(old.get("is_limited")))) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Turns both null and "" into "", so a missing key matches a key set to an empty string.
	 */
	private String nullToEmpty(String str){
		return TextUtils.isEmpty(str)?"":str;
	}

	/**
	 * Called by EventBus on the main thread for every posted HashMap, regardless of value type.
	 * Only the first event carrying "set_screen_data" is parsed. If parsing yields null,
	 * dataLoaded stays true and no rows are shown.
	 */
	public void onEventMainThread(HashMap<String,JSONObject> eventMap){
		if (eventMap.containsKey("set_screen_data") && !dataLoaded) {
			dataLoaded = true;
			filterOptions = FilterParser.parseFilter(eventMap.get("set_screen_data"));
			if (filterOptions != null) {
				showAvailableFilters();
				if (filterOptions.getSexList() != null
						&& filterOptions.getSexList().size() > 1) {
					allGenders = true;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Removes a pending confirm runnable so it cannot touch the views after they are gone, and
		// unregisters from EventBus before the superclass tears the views down.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
