/*
 * Runs a side filter panel for search results. Each filter row opens a picker activity under its
 * own request code, and onActivityResult writes the chosen id into the shared params map and the
 * chosen name into that row's label. The global and limited toggles add or drop the "is_global"
 * and "is_limited" flags in params, and the global toggle also animates the size, age and style
 * rows and drops their keys. The confirm button compares params with appliedParams, the copy saved
 * at the last confirm, and passes params to dispatchFilter only when a compared key differs; it
 * then saves a new copy. The FilterOptions given to setConditions decides which rows are visible
 * and is sent to every picker.
 */
package com.prirator.yohobuy.search.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.app.community.util.Logger;
import com.prirator.yohobuy.filter.ui.BaseListRightFragment;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.animation.Animator;
import unnamed.EventTracker;
import android.animation.ValueAnimator;

/**
 * 搜索页面筛选列表
 */
public class SearchResultFragment extends BaseListRightFragment {
	private Button resetButton, confirmButton;
	/**
	 * Working filter map that the pickers, toggles and reset edit, and that dispatchFilter
	 * receives. bindViews seeds "gender" with an empty string, and resetFilters replaces it with a
	 * real default.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * 记录上一个被填充到listview 的parameter
	 */
	private Map<String, String> appliedParams = new HashMap<String, String>();

	/**
	 * Row labels that show the current choice. The "-1" picker results overwrite them with a fixed
	 * resource string, and resetFilters, the global animation end and the confirm gender check
	 * also read or reset them.
	 */
	private TextView sortText, brandText, colorText, sizeText, priceText, discountText, sexText, ageText, styleText, extraText;
	private View sortButton, productTypeView, brandRow, colorRow, sizeRow, priceRow, discountRow, sexRow, ageRow,
			styleRow;
	private View globalToggle, limitedToggle, productTypeBar;
	private ImageView globalToggleIcon, limitedToggleIcon;
	/**
	 * Natural height of one filter row, measured once from priceRow. animateFilterRows uses it as
	 * the expanded height, so it must be set before the global toggle is first used.
	 */
	private int collapsedHeight = 0;
	private FilterOptions conditions;
	/**
	 * True when the conditions list more than one sex. Decides whether the gender default is
	 * "1,2,3" or the first sex entry's id.
	 */
	private boolean multiSex = false;
	private boolean globalOn = false;
	private boolean limitedOn = false;
	/**
	 * Holds msort and misort from the sort picker so they can be sent back as the preselection.
	 * These keys live here and not in params, so they reach dispatchFilter only if the picker's
	 * relation map also carries them.
	 */
	private HashMap<String, String> sortParams = new HashMap<String, String>();
	/**
	 * Entries merged into params from the sort picker's parameter map, removed again when
	 * the sort is cleared.
	 */
	private Map<String, String> sortRelationParams = new HashMap<String, String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_menu_frame, container, false);
		// Runs first, because measureCollapsedHeight and every listener below read the fields it
		// fills.
		bindViews();
		measureCollapsedHeight();
		bindListeners();
		return rootView;
	}

	private void bindViews() {
		resetButton = (Button) rootView.findViewById(R.id.bt_reset_option);
		confirmButton = (Button) rootView.findViewById(R.id.bt_filter_confirmed);

		sortButton = rootView.findViewById(R.id.ll_sortby);
		brandRow = rootView.findViewById(R.id.ll_brand);
		colorRow = rootView.findViewById(R.id.ll_color);
		sizeRow = rootView.findViewById(R.id.ll_size);
		priceRow = rootView.findViewById(R.id.ll_price);
		discountRow = rootView.findViewById(R.id.ll_discount);
		sexRow = rootView.findViewById(R.id.ll_sex);
		ageRow = rootView.findViewById(R.id.ll_age);
		styleRow = rootView.findViewById(R.id.ll_style);
		productTypeView = rootView.findViewById(R.id.ll_product_type);

		sortText = (TextView) rootView.findViewById(R.id.tv_sortby);
		brandText = (TextView) rootView.findViewById(R.id.tv_brand);
		colorText = (TextView) rootView.findViewById(R.id.tv_color);
		sizeText = (TextView) rootView.findViewById(R.id.tv_size);
		priceText = (TextView) rootView.findViewById(R.id.tv_price);
		discountText = (TextView) rootView.findViewById(R.id.tv_discount);
		sexText = (TextView) rootView.findViewById(R.id.tv_sex);
		ageText = (TextView) rootView.findViewById(R.id.tv_age);
		styleText = (TextView) rootView.findViewById(R.id.tv_style);
		extraText = (TextView) rootView.findViewById(R.id.tv_brand_extra);

		globalToggle = rootView.findViewById(R.id.rl_global);
		globalToggleIcon = (ImageView) rootView.findViewById(R.id.im_global);
		productTypeBar = rootView.findViewById(R.id.ll_extra);
		limitedToggle = rootView.findViewById(R.id.rl_limited);
		limitedToggleIcon = (ImageView) rootView.findViewById(R.id.iv_limited);

		// With nullToEmpty an empty gender compares equal to a missing one, but the entry makes
		// params non-empty. So a confirm with nothing chosen skips the early return and reaches
		// the not-changed toast.
		params.put("gender", "");

	}

	/**
	 * priceRow is shown for a moment so that measure(0, 0) (UNSPECIFIED specs) reports its
	 * wrap-content height, then it is hidden again. The zero guard keeps the first measured value
	 * when the view is created again.
	 */
	private void measureCollapsedHeight(){
		if(collapsedHeight == 0) {
			priceRow.setVisibility(View.VISIBLE);
			priceRow.measure(0, 0);
			collapsedHeight = priceRow.getMeasuredHeight();
			priceRow.setVisibility(View.GONE);
		}
	}

	/**
	 * Request codes: sort 1, brand 2, color 3, size 4, price 5, discount 6, sex 8, style 9, age
	 * 16. onActivityResult switches on these same numbers, so a code must change in both places.
	 * Each intent sends the row's current label as SelectedItemName.
	 */
	private void bindListeners() {
		sexRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes an event name and an ENT_TYP index to EventTracker. The sex, sort, color,
				// size, price and discount rows use indexes 0 to 5, the brand row uses a different
				// event name, and the age and style rows send nothing.
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 0});
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_gender));
				intent.putExtra("SelectedItemName", sexText.getText()
						.toString().trim());
				startActivityForResult(intent, 8);
			}
		});

		ageRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_age));
				intent.putExtra("SelectedItemName", ageText.getText()
						.toString().trim());
				startActivityForResult(intent, 16);
			}
		});

		sortButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1});
				Intent intent = new Intent(getActivity(),
						SelectSortActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.search_sortby));
				intent.putExtra("SelectedItemName", sortText.getText()
						.toString().trim());
				// Both values are null until a sort is chosen, and again after a clearing result
				// or resetFilters.
				intent.putExtra("Selected_Msort", sortParams.get("msort"));
				intent.putExtra("Selected_Misort", sortParams.get("misort"));
				startActivityForResult(intent, 1);

			}
		});

		brandRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1});
				Intent intent = new Intent(getActivity(),
						BrandListForScreenActivity.class);
				// The brand picker opens only when at least one brand exists. Otherwise a toast is
				// shown and no request is started.
				if (conditions != null && conditions.getBrandList() != null
						&& conditions.getBrandList().size() > 0) {
					intent.putExtra("SelectConditionList", conditions);
					intent.putExtra("SelectedItemName", brandText.getText()
							.toString().trim());
					startActivityForResult(intent, 2);
				} else {
					showToast(R.string.screening_no_brands);
				}
			}
		});

		colorRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 2});
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_color));
				intent.putExtra("SelectedItemName", colorText.getText()
						.toString().trim());
				startActivityForResult(intent, 3);
			}
		});

		sizeRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 3});
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_size));
				intent.putExtra("SelectedItemName", sizeText.getText()
						.toString().trim());
				startActivityForResult(intent, 4);
			}
		});

		priceRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 4});
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_price));
				intent.putExtra("SelectedItemName", priceText.getText()
						.toString().trim());
				startActivityForResult(intent, 5);
			}
		});

		discountRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				EventTracker.trackEvent(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 5});
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(
								R.string.screening_discount_low));
				intent.putExtra("SelectedItemName", discountText.getText()
						.toString().trim());
				startActivityForResult(intent, 6);
			}
		});

		styleRow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditions);
				intent.putExtra("SelectConditionTitle", getActivity()
						.getResources().getString(R.string.screening_style));
				intent.putExtra("SelectedItemName", styleText.getText()
						.toString().trim());
				startActivityForResult(intent, 9);
			}
		});

		globalToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Flips the state, restyles the toggle, and keeps "is_global" in params only while
				// the toggle is on. The row animation runs in both directions.
				globalOn = !globalOn;
				UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, globalOn);
				if (globalOn) {
					if (!params.containsKey("is_global")) {
						params.put("is_global", "Y");
					}
				} else {
					if (params.containsKey("is_global")) {
						params.remove("is_global");
					}
				}
				animateFilterRows();
			}
		});

		limitedToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Works like the global toggle for "is_limited", but it starts no animation and
				// leaves the other keys alone.
				limitedOn = !limitedOn;
				UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, limitedOn);
				if (limitedOn) {
					if (!params.containsKey("is_limited")) {
						params.put("is_limited", "Y");
					}
				} else {
					if (params.containsKey("is_limited")) {
						params.remove("is_limited");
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
				// The menu is toggled before any check, so it closes even when no search follows.
				slidingMenu.toggle();
				// Both maps are empty only when the gender seed is gone, for example after
				// resetFilters found no sex list and no choice was made since. In that case no
				// copy is saved either.
				if(appliedParams.size() == 0 && params.size() == 0){
					return;
				}
				// 检测各个条件是否是重复的， 重复就不出发搜索.
				if (!isSameFilter(params, appliedParams)) {
					// The default gender is filled in after the comparison, so it cannot change
					// this confirm's decision. It is still included in the copy saved below.
					if (sexText != null
							&& getResources().getString(R.string.all).equals(
									sexText.getText())) {
						if (multiSex) {
							params.put("gender", "1,2,3");
						} else {
							if (conditions != null
									&& conditions.getSexList() != null
									&& conditions.getSexList().size() > 0
									&& conditions.getSexList().get(0) != null) {
								params.put("gender", conditions.getSexList()
										.get(0).getId());
							}
						}
					}
					dispatchFilter(params);
				} else {
					showToast(R.string.filter_not_changed);
				}
				// Runs on both the changed and unchanged branches, so the next confirm compares
				// against the params just checked.
				saveAppliedParams();

			}
		});
	}

	/**
	 * The rows animate from |target - collapsedHeight| to target. With collapsedHeight 120,
	 * turning global on gives target 0 and animates 120 to 0. Turning it off gives target 120 and
	 * animates 0 to 120.
	 */
	private void animateFilterRows() {
		 int targetHeight;
		 int distanceFromCollapsed;
		// 全球购开启时收起尺码、年龄、风格行，关闭时展开
		if(globalOn){
			targetHeight = 0;
		}else{
			targetHeight = collapsedHeight;
		}
		distanceFromCollapsed = Math.abs(targetHeight-collapsedHeight);
		// 移除少量参数
		removeParam("style");
		removeParam("age_level");
		removeParam("size");

		final ValueAnimator animator = ValueAnimator.ofFloat(distanceFromCollapsed, targetHeight);
		animator.setDuration(500L);
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				styleText.setText(getResources().getString(R.string.all));
				ageText.setText(getResources().getString(R.string.all));
				sizeText.setText(getResources().getString(R.string.all));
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
				// All three heights are set on every frame, but a row is laid out again only when
				// its list in conditions is non-empty. updateRowVisibility already hides the rows
				// with empty lists.
				float value = ((Float) animation.getAnimatedValue()).floatValue();
				ViewGroup.LayoutParams ageParams = ageRow.getLayoutParams();
				ViewGroup.LayoutParams styleParams = styleRow.getLayoutParams();
				ViewGroup.LayoutParams sizeParams = sizeRow.getLayoutParams();
				ageParams.height = (int) value;
				styleParams.height = (int) value;
				sizeParams.height = (int) value;
				if (conditions.getSizeList() != null
						&& conditions.getSizeList().size() > 0) {
					sizeRow.requestLayout();
				}
				if (conditions.getAgeList() != null
						&& conditions.getAgeList().size() > 0) {
					ageRow.requestLayout();
				}
				if (conditions.getStyleList() != null
						&& conditions.getStyleList().size() > 0) {
					styleRow.requestLayout();
				}
			}
		});
		animator.start();
	}

	/**
	 * Does nothing when the key is absent.
	 */
	private void removeParam(String key) {
		if (this.params != null && this.params.containsKey(key)) {
			this.params.remove(key);
		}
	}

	/**
	 * Puts every label and toggle back to the off state. The global animation runs only if global
	 * was on, and that run also drops the style, age and size keys. After params is cleared,
	 * gender is set to "1,2,3" when several sexes exist, or to the first sex id when there is one.
	 * Otherwise params stays empty.
	 */
	public void resetFilters() {

		sexText.setText(getResources().getString(R.string.all));
		ageText.setText(getResources().getString(R.string.all));
		sortText.setText(getResources().getString(R.string.all));
		brandText.setText(getResources().getString(R.string.all));
		colorText.setText(getResources().getString(R.string.all));
		sizeText.setText(getResources().getString(R.string.all));
		priceText.setText(getResources().getString(R.string.all));
		discountText.setText(getResources().getString(R.string.all));
		styleText.setText(getResources().getString(R.string.all));
		UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
		UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
		limitedOn = false;
		if(globalOn){
			globalOn = false;
			animateFilterRows();
		}
		// 通过传递键值对的方式来传递筛选条件
		params.clear();
		// Only the sort preselection is dropped here. Entries already merged from the sort
		// relation map went away with params.clear().
		if (sortParams != null) {
			if (sortParams.containsKey("msort")) {
				sortParams.remove("msort");
			}
			if (sortParams.containsKey("misort")) {
				sortParams.remove("misort");
			}
		}
		if (multiSex) {
			params.put("gender", "1,2,3");
		} else {
			if (conditions != null && conditions.getSexList() != null
					&& conditions.getSexList().size() > 0
					&& conditions.getSexList().get(0) != null) {
				params.put("gender", conditions.getSexList().get(0).getId());
			}
		}
	}

	/**
	 * Copies entries instead of keeping a reference, so later edits to params leave the saved copy
	 * unchanged.
	 */
	public void saveAppliedParams() {
		appliedParams.clear();
		appliedParams.putAll(params);
	}

	/**
	 * 根据前台请求的状态来决定显示或是隐藏的界面
	 */
	private void updateRowVisibility(){
		// Each row is shown when its list in conditions is non-empty and hidden otherwise. The
		// exceptions are the price row and the product-type views, which are only ever made
		// visible here and are never hidden again.
		if (conditions.getBrandList() != null
				&& conditions.getBrandList().size() > 0) {
			brandRow.setVisibility(View.VISIBLE);
		} else {
			brandRow.setVisibility(View.GONE);
		}
		if (conditions.getColorList() != null
				&& conditions.getColorList().size() > 0) {
			colorRow.setVisibility(View.VISIBLE);
		} else {
			colorRow.setVisibility(View.GONE);
		}
		if (conditions.getDiscountList() != null
				&& conditions.getDiscountList().size() > 0) {
			discountRow.setVisibility(View.VISIBLE);
		} else {
			discountRow.setVisibility(View.GONE);
		}
		if (conditions.getPriceRangeList() != null
				&& conditions.getPriceRangeList().size() > 0) {
			priceRow.setVisibility(View.VISIBLE);
		}
		// 排查性别
		if (conditions.getSexList() != null
				&& conditions.getSexList().size() > 0) {
			sexRow.setVisibility(View.VISIBLE);
		} else {
			sexRow.setVisibility(View.GONE);
		}
		if (conditions.getAgeList() != null
				&& conditions.getAgeList().size() > 0) {
			ageRow.setVisibility(View.VISIBLE);
		} else {
			ageRow.setVisibility(View.GONE);
		}
		if (conditions.getSizeList() != null
				&& conditions.getSizeList().size() > 0) {
			sizeRow.setVisibility(View.VISIBLE);
		} else {
			sizeRow.setVisibility(View.GONE);
		}
		if (conditions.getSortList() != null
				&& conditions.getSortList().size() > 0) {
			sortButton.setVisibility(View.VISIBLE);
		} else {
			sortButton.setVisibility(View.GONE);
		}
		if (conditions.getStyleList() != null
				&& conditions.getStyleList().size() > 0) {
			cn.cyretix.util.Logger.debug("dev", "setScreenVisible: 风格数量:" + conditions.getStyleList().size());
			styleRow.setVisibility(View.VISIBLE);
		} else {
			styleRow.setVisibility(View.GONE);
		}
		// The product-type area appears only for a non-empty type list. Each toggle appears only
		// if its own key name is in that list.
		if (conditions.getProductType() != null) {
			List<String> types = conditions.getProductType();
			if (types.size() > 0) {
				productTypeView.setVisibility(View.VISIBLE);
				if (types.contains("is_global")) {
					globalToggle.setVisibility(View.VISIBLE);
				}
				if (types.contains("is_limited")) {
					limitedToggle.setVisibility(View.VISIBLE);
				}
				productTypeBar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Compares twelve keys after nullToEmpty, so missing, null and "" all count as equal. Keys
	 * outside these twelve, such as other entries from the sort relation map, never make the
	 * filter count as changed. A null dist always counts as changed.
	 */
	private boolean isSameFilter(Map<String, String> src,
								 Map<String, String> dist) {
		if (dist == null) {
			return false;
		}
		boolean sameMsort = nullToEmpty(src.get("msort")).equals(
				nullToEmpty(dist.get("msort")));
		boolean sameGender = nullToEmpty(src.get("gender")).equals(
				nullToEmpty(dist.get("gender")));
		boolean sameAge = nullToEmpty(src.get("age_level")).equals(
				nullToEmpty(dist.get("age_level")));
		boolean sameColor = nullToEmpty(src.get("color")).equals(
				nullToEmpty(dist.get("color")));

		boolean sameSize = nullToEmpty(src.get("size")).equals(
				nullToEmpty(dist.get("size")));

		boolean samePrice = nullToEmpty(src.get("price")).equals(
				nullToEmpty(dist.get("price")));

		boolean sameDiscount = nullToEmpty(src.get("p_d")).equals(
				nullToEmpty(dist.get("p_d")));

		boolean sameSort = nullToEmpty(src.get("sort")).equals(
				nullToEmpty(dist.get("sort")));

		boolean sameBrand = nullToEmpty(src.get("brand")).equals(
				nullToEmpty(dist.get("brand")));

		boolean sameStyle = nullToEmpty(src.get("style")).equals(
				nullToEmpty(dist.get("style")));

		boolean sameGlobal = nullToEmpty(src.get("is_global")).equals(
				nullToEmpty(dist.get("is_global")));

		boolean sameLimit = nullToEmpty(src.get("is_limited")).equals(
				nullToEmpty(dist.get("is_limited")));

		return sameMsort && sameGender && sameAge && sameColor && sameSize
				&& samePrice && sameDiscount && sameSort && sameBrand
				&& sameStyle && sameGlobal && sameLimit;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so both map to "".
	 */
	private String nullToEmpty(String src) {
		return TextUtils.isEmpty(src) ? "" : src;
	}

	/**
	 * multiSex is recomputed here whenever non-null conditions arrive. Null conditions are stored
	 * without updating row visibility.
	 */
	public void setConditions(FilterOptions conditions) {
		// A sex list with exactly one entry sets multiSex to false, so the gender default becomes
		// that entry's id. Three entries set it to true, so the default becomes "1,2,3".
		enabled = false;
		this.conditions = conditions;
		if (conditions != null && conditions.getSexList() != null && conditions.getSexList().size() > 1) {
			multiSex = true;
		} else if (conditions != null) {
			multiSex = false;
		}
		if (conditions != null) {
			updateRowVisibility();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with null data or a result code other than RESULT_OK are ignored. An id of "-1"
		// clears that filter: the key is removed and the label is set to the fixed resource id.
		// Any other id is stored, and the label changes only when a non-empty name comes with it.
		if(data!=null){
			Bundle bundle = data.getExtras();
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
					case 2:
						if(bundle != null) {
							if ("-1".equals(bundle.getString("brandId"))) {
								params.remove("brand");
								brandText.setText(getActivity().getResources().getString(
										2131296469));
							} else {
								params.put("brand", bundle.getString("brandId"));
								if (!TextUtils.isEmpty(bundle.getString("brandName")))
									brandText.setText(bundle.getString("brandName"));
							}
						}
						break;
					case 1:
						if(bundle != null) {
							// A relation entry is removed only if params still holds the same
							// value. For example, if the relation map set gender "1" and the sex
							// picker later set "2", clearing the sort keeps gender "2".
							if ("-1".equals(bundle.getString("msorId"))) {
								sortParams.remove("msort");
								sortParams.remove("misort");
								params.remove("sort");
								for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
									if (TextUtils.equals(entry.getValue(), params.get(entry.getKey()))) {
										params.remove(entry.getKey());
									}
								}
								sortRelationParams.clear();
								sortText.setText(getActivity().getResources().getString(
										2131296469));
							} else {
								// The relation map is merged into params and also recorded, so a
								// later clearing result can take it out again. Entries from
								// successive sort choices pile up in sortRelationParams until a
								// clearing result or a new view.
								if (bundle.getSerializable("relation_parameter") != null) {
									params.putAll((Map) bundle
											.getSerializable("relation_parameter"));
									sortRelationParams.putAll((Map) bundle
											.getSerializable("relation_parameter"));
								}
								sortParams.put("msort", bundle.getString("msorId"));
								sortParams.put("misort", bundle.getString("misortId"));
								if (!TextUtils.isEmpty(bundle.getString("msortName")))
									sortText.setText(bundle.getString("msortName"));
							}
						}
						break;
					case 8:
						if(bundle != null) {

							// Gender has no "-1" case: whatever SexId holds is stored directly.
							params.put("gender", bundle.getString("SexId"));
							if (!TextUtils.isEmpty(bundle.getString("SexName")))
								sexText.setText(bundle.getString("SexName"));
						}
						break;
					case 16:
						if(bundle != null) {
							if ("-1".equals(bundle.getString("AgeId"))) {
								params.remove("age_level");
								ageText.setText(getActivity().getResources().getString(
										2131296469));
							} else {
								params.put("age_level", bundle.getString("AgeId"));
								if (!TextUtils.isEmpty(bundle.getString("AgeName")))
									ageText.setText(bundle.getString("AgeName"));
							}
						}
						break;
					case 3:
						if(bundle != null) {
							if ("-1".equals(bundle.getString("colorId"))) {
								params.remove("color");
								colorText.setText(getActivity().getResources().getString(
										2131296469));
							} else {
								params.put("color", bundle.getString("colorId"));
								if (!TextUtils.isEmpty(bundle.getString("colorName")))
									colorText.setText(bundle.getString("colorName"));
							}
						}
						break;
					case 4:
						// Unlike the cases above, the size, price, discount and style cases read
						// the bundle without checking it for null first.
						if ("-1".equals(bundle.getString("sizeId"))) {
							params.remove("size");
							sizeText.setText(getActivity().getResources().getString(
									2131296469));
						} else {
							params.put("size", bundle.getString("sizeId"));
							if (!TextUtils.isEmpty(bundle.getString("sizeName")))
								sizeText.setText(bundle.getString("sizeName"));
						}
						break;
					case 5:
						if ("-1".equals(bundle.getString("priceId"))) {
							params.remove("price");
							priceText.setText(getActivity().getResources().getString(
									2131296469));
						} else {
							params.put("price", bundle.getString("priceId"));
							if (!TextUtils.isEmpty(bundle.getString("priceName")))
								priceText.setText(bundle.getString("priceName"));
						}
						break;
					case 6:
						if ("-1".equals(bundle.getString("p_dId"))) {
							params.remove("p_d");
							discountText.setText(getActivity().getResources().getString(
									2131296469));
						} else {
							params.put("p_d", bundle.getString("p_dId"));
							if (!TextUtils.isEmpty(bundle.getString("p_dName")))
								discountText.setText(bundle.getString("p_dName"));
						}
						break;
					case 9:
						if ("-1".equals(bundle.getString("StyleId"))) {
							params.remove("style");
							styleText.setText(getActivity().getResources().getString(
									2131296469));
						} else {
							params.put("style", bundle.getString("StyleId"));
							if (!TextUtils.isEmpty(bundle.getString("StyleName")))
								styleText.setText(bundle.getString("StyleName"));
						}
						break;
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		// After the view is rebuilt, the first confirm compares against an empty saved copy, and
		// bindViews seeds gender again.
		if (params != null) {
			params.clear();
		}
		if (appliedParams != null) {
			appliedParams.clear();
		}

		super.onDestroyView();
	}

}
