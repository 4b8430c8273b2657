/*
 * A brand-detail filter panel, shown in a sliding menu, that collects the shopper's filter choices
 * into the string map filterParams. Filter options arrive once through the local broadcast
 * "get_Screen_data" and decide which rows are shown. Each row opens a picker activity with its own
 * request code. onActivityResult writes the picked id into filterParams and the picked name into
 * the row label. Apply closes the menu and, after a short delay, compares filterParams with the
 * last applied snapshot; it broadcasts "set_Screen_data" only when they differ, and that broadcast
 * carries no extras.
 */
package com.prirator.yohobuy.brand.ui;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventTracker;

/**
 * Listeners, the result handler and the delayed apply task all read and write the same
 * filterParams, screenData and toggle flags on the main thread. bindViews must run before
 * bindListeners, and both run before any result or broadcast touches the views.
 */
public class BrandDetailRightFragment extends BaseFragment {

	private Button buttonReset;
	private Button buttonApply;

	private View sexLayout;
	private View sizeLayout;
	private View colorLayout;
	private View priceLayout;
	private View discountLayout;
	private View styleLayout;
	private View ageLayout;
	private View sortLayout;
	
	private TextView sexText;
	private TextView sizeText;
	private TextView colorText;
	private TextView priceText;
	private TextView discountText;
	private TextView styleText;
	private TextView ageText;
	private TextView sortText;

	private View productTypeHeadLayout;
	private TextView globalHeadText;
	private View globalContainerLayout;
	private ImageView globalImage;

	private View productTypeFooterLayout;

	private View limitedContainerLayout;
	private ImageView limitedImage;

	/**
	 * Keys written here include gender, age_level, color, size, price, p_d, style, is_global,
	 * is_limited and any relation keys from the sort picker. A value of "-1" from a picker removes
	 * the key rather than storing it.
	 */
	public Map<String, String> filterParams = new HashMap<String, String>();
	/**
	 * Snapshot of filterParams taken at the end of each apply run; the next apply compares against
	 * it to decide whether anything changed.
	 */
	private Map<String, String> cloneFilterParams = new HashMap<String, String>();
	/**
	 * Handler created on the fragment's thread; it delays the apply work until the menu has
	 * started closing, and onDestroy drops its pending work.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Set by the first accepted get_Screen_data broadcast; while it is true, later broadcasts are
	 * ignored.
	 */
	public boolean dataLoaded;
	/**
	 * Options last received by broadcast; passed whole to every picker and read for the default
	 * gender. Null until the first broadcast arrives.
	 */
	private FilterOptions screenData;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver screenReceiver;
	// true when more than one gender is offered
	private boolean sizeMulti = false;
	/**
	 * Toggle states for the global and limited rows; each click flips one, and resetFilters sets
	 * both false.
	 */
	private boolean globalProduct = false;
	private boolean limitedProduct = false;
	/**
	 * Holds the current sort ids under "msort" and "misort" so the sort picker can preselect them;
	 * these ids are not copied into filterParams.
	 */
	private HashMap<String,String> sortMap = new HashMap<String,String>();
	/**
	 * Entries merged into filterParams from the sort picker's parameter map, removed again when
	 * the sort is cleared.
	 */
	private Map<String, String> sortRelationParams = new HashMap<String, String>();
	/**
	 * Menu whose content Apply brings back into view; only the one-argument constructor sets it.
	 */
	private SlidingMenu slidingMenu;
	public BrandDetailRightFragment(){
	}
	public BrandDetailRightFragment(SlidingMenu slidingMenu) {
		super();
		this.slidingMenu = slidingMenu;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent responseData) {
		// A result without data, such as a cancelled picker, leaves every filter unchanged.
		if (responseData == null) {
			return;
		}
		Bundle bundle = responseData.getExtras();

		// Request codes map to rows as 16 age, 1 sort, 3 color, 4 size, 5 price, 6 discount, 9
		// style and 8 gender, matching the codes passed to startActivityForResult in
		// bindListeners.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 16: {
					if(bundle != null){
						// "-1" means the picker cleared the choice: the key is dropped and the
						// label shows the default string. Any other id is stored; the label
						// changes only when a non-empty name came back, so an empty name keeps the
						// old label beside the new id.
						if("-1".equals(bundle.getString("AgeId"))){
							filterParams.remove("age_level");
							ageText.setText(getActivity().getResources().getString(R.string.search_filter_default));
						}else {
							filterParams.put("age_level", bundle.getString("AgeId"));
							if (!TextUtils.isEmpty(bundle.getString("AgeName"))) {
								ageText.setText(bundle.getString("AgeName"));
							}
						}
					}
					break;
				}
				case 1: {
					if(bundle != null){
						if("-1".equals(bundle.getString("msorId"))){
							sortMap.remove("msort");
							sortMap.remove("misort");
							filterParams.remove("sort");
							// Removes only the relation keys whose current value still equals the
							// merged one. For example, if the sort merged gender=2 and the shopper
							// later picked gender 1, gender stays at 1 while every still-matching
							// key is removed.
							for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
								if (TextUtils.equals(entry.getValue(), filterParams.get(entry.getKey()))) {
									filterParams.remove(entry.getKey());
								}
							}
							sortRelationParams.clear();
							sortText.setText(getActivity().getResources().getString(R.string.search_filter_default));
						}else{
							if(bundle.getSerializable("relation_parameter") != null){
								// The picker must put a Map<String,String> under
								// relation_parameter; anything else fails with ClassCastException
								// here. putAll overwrites existing keys with the same name; "-1"
								// removes them again if they still hold the merged values.
								Map<String,String> map = (Map<String, String>) bundle.getSerializable("relation_parameter");
								filterParams.putAll(map);
								sortRelationParams.putAll(map);
							}
							// Both ids are stored as returned, even null, so the next sort picker
							// launch receives exactly what the last result held.
							sortMap.put("msort", bundle.getString("msorId"));
							sortMap.put("misort", bundle.getString("misortId"));
							if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
								sortText.setText(bundle.getString("msortName"));
							}
						}
					}
					break;
				}
				case 3: {

					if(bundle != null){
						if("-1".equals(bundle.getString("colorId"))){
							filterParams.remove("color");
							colorText.setText(getActivity().getResources().getString(R.string.search_filter_default));
						}else{
							filterParams.put("color", bundle.getString("colorId"));
							if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
								colorText.setText(bundle.getString("colorName"));
							}
						}


					}
					break;
				}
				case 4: {

					if("-1".equals(bundle.getString("sizeId"))){
						filterParams.remove("size");
						sizeText.setText(getActivity().getResources().getString(R.string.search_filter_default));
					}else{
						filterParams.put("size", bundle.getString("sizeId"));
						if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
							sizeText.setText(bundle.getString("sizeName"));
						}
					}
					break;
				}
				case 5: {

					if("-1".equals(bundle.getString("priceId"))){
						filterParams.remove("price");
						priceText.setText(getActivity().getResources().getString(R.string.search_filter_default));
					}else{
						filterParams.put("price", bundle.getString("priceId"));
						if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
							priceText.setText(bundle.getString("priceName"));
						}
					}
					break;
				}
				case 6: {

					if("-1".equals(bundle.getString("p_dId"))){
						filterParams.remove("p_d");
						discountText.setText(getActivity().getResources().getString(R.string.search_filter_default));
					}else{
						filterParams.put("p_d", bundle.getString("p_dId"));
						if (!TextUtils.isEmpty(bundle.getString("p_dName"))) {
							discountText.setText(bundle.getString("p_dName"));
						}
					}
					break;
				}
				case 9: {
					if("-1".equals(bundle.getString("StyleId"))){
						filterParams.remove("style");
						styleText.setText(getActivity().getResources().getString(R.string.search_filter_default));
					}else{
						filterParams.put("style", bundle.getString("StyleId"));
						if (!TextUtils.isEmpty(bundle.getString("StyleName"))) {
							styleText.setText(bundle.getString("StyleName"));
						}
					}
					break;
				}
				// Gender has no "-1" branch: the returned SexId is always stored, and a missing id
				// stores null, which isSameFilter treats the same as empty.
				case 8: {
					if(bundle != null){
						filterParams.put("gender", bundle.getString("SexId"));
						if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
							sexText.setText(bundle.getString("SexName"));
						}
					}
					break;
				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound before listeners, and the receiver is registered last, so a broadcast
		// can only arrive once the rows exist for updateVisibility.
		rootView = inflater.inflate(R.layout.fragment_brand_detail_right, container, false);
		bindViews();
		bindListeners();
        registerScreenReceiver();
		return rootView;
	}

	private void bindViews() {
		buttonReset = (Button) rootView.findViewById(R.id.search_reset);
		buttonApply = (Button) rootView.findViewById(R.id.search_ok);

		sortLayout = rootView.findViewById(R.id.sort_container);
		colorLayout = rootView
				.findViewById(R.id.product_detail_buy_color);
		sizeLayout = rootView
				.findViewById(R.id.product_detail_buy_size);
		priceLayout = rootView.findViewById(R.id.price_container);
		discountLayout = rootView
				.findViewById(R.id.discount_container);
		sexLayout = rootView.findViewById(R.id.sex_container);
		ageLayout = rootView.findViewById(R.id.age_container);

		sortText = (TextView) rootView.findViewById(R.id.sort_container_content);
		colorText = (TextView) rootView
				.findViewById(R.id.product_detail_buy_color_content);
		sizeText = (TextView) rootView
				.findViewById(R.id.product_detail_buy_size_content);
		priceText = (TextView) rootView.findViewById(R.id.price_container_content);
		discountText = (TextView) rootView
				.findViewById(R.id.discount_container_content);
		sexText = (TextView) rootView.findViewById(R.id.sex_container_content);
		ageText = (TextView) rootView.findViewById(R.id.age_container_content);
		styleText = (TextView)rootView.findViewById(R.id.style_container_content);
		styleLayout = rootView.findViewById(R.id.style_container);
		productTypeHeadLayout = rootView.findViewById(R.id.genuine_products_container);
		globalHeadText = (TextView) rootView.findViewById(R.id.global_products_head);
		globalContainerLayout = rootView.findViewById(R.id.global_products_footer);
		globalImage = (ImageView) rootView.findViewById(R.id.global_products_footer_image);
    	
    	productTypeFooterLayout = rootView.findViewById(R.id.genuine_products_footer_container);

		limitedContainerLayout = rootView.findViewById(R.id.limited_edition_footer);
		limitedImage = (ImageView)rootView.findViewById(R.id.limited_edition_image);

		// Seeds gender with an empty value, so filterParams is never empty before the first apply.
		// On a first apply with no changes, isSameFilter sees "" against a missing key as equal,
		// and the toast is shown instead of nothing.
		filterParams.put("gender", "");

		
	}

	private void bindListeners() {
		sexLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ENT_TYP value sent differs per row: 0 gender, 1 sort, 2 color, 3 size, 4
				// price, 5 discount; the age and style rows send none.
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 0);
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				// screenData may still be null here if no options broadcast has arrived.
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.product_detail_buy_gender));
				// The current label is passed so the picker can mark the shown choice; a reset
				// label sends the location_city_all text.
				intent.putExtra("SelectedItemName", sexText.getText().toString()
						.trim());
				startActivityForResult(intent, 8);
			}
		});
		ageLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent  = new Intent(getActivity(),SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.age_level));
				intent.putExtra("SelectedItemName", ageText.getText().toString()
						.trim());
				startActivityForResult(intent, 16);
			}
		});

		sortLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 1);
				Intent intent = new Intent(getActivity(), SelectSortActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.product_detail_buy_viewsort));
				intent.putExtra("SelectedItemName", sortText.getText().toString()
						.trim());
				// These come from sortMap and are null until a sort result has stored them or
				// after reset.
				intent.putExtra("Selected_Msort", sortMap.get("msort"));
				intent.putExtra("Selected_Misort", sortMap.get("misort"));
				startActivityForResult(intent, 1);

			}
		});

		colorLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 2);

				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.product_detail_buy_color));
				intent.putExtra("SelectedItemName", colorText.getText().toString()
						.trim());
				startActivityForResult(intent, 3);
			}
		});

		sizeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 3);

				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.product_detail_buy_size));
				intent.putExtra("SelectedItemName", sizeText.getText().toString()
						.trim());
				startActivityForResult(intent, 4);
			}
		});

		priceLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 4);

				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.search_filter_price));
				intent.putExtra("SelectedItemName", priceText.getText().toString()
						.trim());
				startActivityForResult(intent, 5);
			}
		});

		discountLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", "ENT_TYP", 5);

				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle", getActivity().getResources()
						.getString(R.string.search_filter_discount));
				intent.putExtra("SelectedItemName", discountText.getText()
						.toString().trim());
				startActivityForResult(intent, 6);
			}
		});
		styleLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", screenData);
				intent.putExtra("SelectConditionTitle",getActivity().getResources().getString(R.string.offhukiMen_product_style));
				intent.putExtra("SelectedItemName",styleText.getText().toString().trim());
				startActivityForResult(intent, 9);
				
			}
		});
		globalContainerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the state first, then restyles the row and adds or removes is_global with
				// the fixed value "Y", so the map and the image always follow the same flag.
				globalProduct = !globalProduct;
				UiUtil.applyToggleStyle(globalContainerLayout,globalImage,globalProduct);
				if(globalProduct){
					if(!filterParams.containsKey("is_global")) {
						filterParams.put("is_global", "Y");
					}
				}else{
					if(filterParams.containsKey("is_global")) {
						filterParams.remove("is_global");
					}
				}

			}
		});
		limitedContainerLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as the global row, keyed on is_limited.
				limitedProduct = !limitedProduct;
				UiUtil.applyToggleStyle(limitedContainerLayout,limitedImage,limitedProduct);
				if(limitedProduct){
					if(!filterParams.containsKey("is_limited")) {
						filterParams.put("is_limited", "Y");
					}
				}else{
					if(filterParams.containsKey("is_limited")) {
						filterParams.remove("is_limited");
					}
				}
			}
		});
		

		buttonReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
			}
		});

		buttonApply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes at once, while the comparison and broadcast run 500 ms later on
				// the same handler.
				slidingMenu.showContent();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Both maps empty means nothing was ever set or applied, so no toast and
						// no broadcast. The snapshot below is still refreshed.
						if (cloneFilterParams.size() == 0&&filterParams.size()==0) {

						} else if (isSameFilter(filterParams, cloneFilterParams)) {
							showToast(R.string.difference_brand_detail_filter);
						} else {
							// A gender label still showing location_city_all is replaced before
							// broadcasting: "1,2,3" when more than one gender was offered,
							// otherwise the first offered gender's id. The replacement happens
							// after the comparison, so it enters the snapshot but did not take
							// part in this check.
							if (sexText != null&&getResources().getString(R.string.location_city_all).equals(sexText.getText())) {
								if (sizeMulti) {
									filterParams.put("gender", "1,2,3");
								}else {
									if (screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0) {
										if (screenData.getSexList().get(0) != null) {
											filterParams.put("gender", screenData.getSexList().get(0).getId());
										}

									}
								}
							}

							// Only the action is sent; consumers of this broadcast find the
							// choices in the public filterParams field.
							LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("set_Screen_data"));
						}

						// The snapshot is refreshed on every run, including the no-change and
						// empty cases.
						cloneFilterParams.clear();
						cloneFilterParams.putAll(filterParams);
					}
				}, 500);

			}
		});
	}

	/**
	 * Restores every label to location_city_all and both toggles to off, then rebuilds
	 * filterParams with just the default gender. That default is "1,2,3" when several genders were
	 * offered, else the first gender id, else no key at all, which leaves the map empty.
	 */
	public void resetFilters ()
	{
		sexText.setText(getResources().getString(R.string.location_city_all));
		ageText.setText(getResources().getString(R.string.location_city_all));
		sortText.setText(getResources().getString(R.string.location_city_all));
		colorText.setText(getResources().getString(R.string.location_city_all));
		sizeText.setText(getResources().getString(
				R.string.location_city_all));
		priceText.setText(getResources().getString(
				R.string.location_city_all));
		discountText.setText(getResources().getString(
				R.string.location_city_all));
		styleText.setText(getResources().getString(R.string.location_city_all));
		UiUtil.applyToggleStyle(globalContainerLayout,globalImage,false);
		globalProduct = false;
		UiUtil.applyToggleStyle(limitedContainerLayout,limitedImage,false);
		limitedProduct = false;
		// The map is cleared before the default gender is re-added, so no picked value survives a
		// reset.
		filterParams.clear();
		if (sortMap != null) {
			if (sortMap.containsKey("msort")) {
				sortMap.remove("msort");
			}
			if (sortMap.containsKey("misort")) {
				sortMap.remove("misort");
			}
		}
		if (sizeMulti) {
			filterParams.put("gender", "1,2,3");
		}else {
			if (screenData != null && screenData.getSexList() != null && screenData.getSexList().size() > 0) {
				if (screenData.getSexList().get(0) != null) {
					filterParams.put("gender", screenData.getSexList().get(0).getId());
				}
			}
		}
	}
	/**
	 * Registered in onCreateView; a receiver from an earlier view is unregistered here, and the
	 * last one is removed in onDestroy.
	 */
	private void registerScreenReceiver() {
		// The context field must be set before onCreateView, since the manager is fetched from it.
		broadcastManager = LocalBroadcastManager.getInstance(context);
		// Avoids stacking receivers when the view is recreated and this method runs again on the
		// same instance.
		if (screenReceiver != null) {
			broadcastManager.unregisterReceiver(screenReceiver);
		}
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_Screen_data");
        screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Accepts only the first broadcast while dataLoaded is false; flipping the flag
				// before reading means a repeated broadcast cannot replace screenData.
				if (!dataLoaded) {
					dataLoaded = true;
				} else {
					return;
				}
				screenData = (FilterOptions) intent.getSerializableExtra("screen_data");
				// sizeMulti is only ever set true here; a later list with one gender does not
				// clear it.
				if (screenData != null&&screenData.getSexList()!= null&&screenData.getSexList().size() > 1) {
					sizeMulti = true;
				}
				updateVisibility(screenData);

			}
		};
        broadcastManager.registerReceiver(screenReceiver, intentFilter);
	}

	// Compares the filter values of both maps, treating missing and empty values alike
	private boolean isSameFilter(Map<String, String> m1, Map<String, String> m2) {
		// A null snapshot never matches; m1 itself must be non-null.
		if (m2==null)return false;
		// Only these eleven keys are compared; relation keys merged from the sort picker under
		// other names do not affect the result.
		return nullToEmpty(m1.get("msort")).equals(nullToEmpty(m2.get("msort")))
				&& nullToEmpty(m1.get("gender")).equals(nullToEmpty(m2.get("gender")))
				&& nullToEmpty(m1.get("age_level")).equals(nullToEmpty(m2.get("age_level")))
				&& nullToEmpty(m1.get("color")).equals(nullToEmpty(m2.get("color")))
				&& nullToEmpty(m1.get("size")).equals(nullToEmpty(m2.get("size")))
				&& nullToEmpty(m1.get("price")).equals(nullToEmpty(m2.get("price")))
				&& nullToEmpty(m1.get("p_d")).equals(nullToEmpty(m2.get("p_d")))
				&& nullToEmpty(m1.get("sort")).equals(nullToEmpty(m2.get("sort")))
				&& nullToEmpty(m1.get("style")).equals(nullToEmpty(m2.get("style")))
				&& nullToEmpty(m1.get("is_global")).equals(nullToEmpty(m2.get("is_global")))
				&& nullToEmpty(m1.get("is_limited")).equals(nullToEmpty(m2.get("is_limited")));
	}

	/**
	 * Folds null and "" into "" so a missing key and an empty value compare equal.
	 */
	private String nullToEmpty(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}
	
	@Override
	public void onDestroy() {
		// Drops any pending apply task before teardown, so no delayed comparison or broadcast runs
		// after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		// The receiver last registered by registerScreenReceiver is removed here; the null check
		// keeps a second call from unregistering again.
		if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(screenReceiver);
            broadcastManager = null;
        }
	}

	/**
	 * Each picker row is shown only when its option list is non-empty and hidden otherwise. A null
	 * screenData changes nothing.
	 */
	private void updateVisibility(FilterOptions screenData){
		if(screenData == null){
			return;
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
		if (screenData.getStyleList() != null && screenData.getStyleList().size() > 0) {
			styleLayout.setVisibility(View.VISIBLE);
		} else {
			styleLayout.setVisibility(View.GONE);
		}
		// Product-type rows are only ever set VISIBLE here, never GONE: the header, footer and
		// each listed type show when the list is non-empty. For example, ["is_limited"] shows the
		// limited row but leaves the global row as it was.
		if (screenData.getProductType() != null) {
			List<String> list=screenData.getProductType();
			int headerSize = list.size();
			if (headerSize > 0) {
				productTypeHeadLayout.setVisibility(View.VISIBLE);
				if (list.contains("is_global")) {
					globalContainerLayout.setVisibility(View.VISIBLE);
				}
				if (list.contains("is_limited")) {
					limitedContainerLayout.setVisibility(View.VISIBLE);
				}
				productTypeFooterLayout.setVisibility(View.VISIBLE);
			}

		}
	}
	}
