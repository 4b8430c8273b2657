/*
 * Drives a side filter panel. Each row opens a picker screen for a result, and the chosen ids are
 * collected in selectedFilters under keys such as "brand", "color", "size", "price", "p_d",
 * "gender" and "age_level", while two toggles add "is_global" or "is_limited" set to "Y". Rows are
 * shown or hidden from a FilterOptions object that arrives over EventBus once onResume has
 * registered the fragment. Pressing confirm slides the menu back to the content. Half a second
 * later the filter map is posted on EventBus, but only if it differs from the snapshot taken at
 * the previous confirm. getInstance hands out one shared object, so onDestroy clears pending work
 * and selections before the object is handed out again.
 */
package com.prirator.yohobuy.newexclusive.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class NewExclusiveRightFragment extends BaseFragment{

	private Button btnReset;
	private Button btnConfirm;

	private TextView tvGender;
	private TextView tvAge;
	private TextView tvSort;
	private TextView tvColor;
	private TextView tvSize;
	private TextView tvPrice;
	private TextView tvDiscount;
	private TextView tvBrand;

	private TextView tvHint;
	private View discountView;
	private View priceView;
	private View sizeView;
	private View colorView;
	private View genderView;
	private View sortView;
	private View brandView;
	private View ageView;

	private View typeLayout;
	private View globalToggleView;
	private View limitedToggleView;
	private ImageView globalToggleIcon;
	private ImageView limitedToggleIcon;
	private View footerView;
	/**
	 * Holds the current selections keyed by request parameter name. The confirm event posts this
	 * same map object, so later edits here also change what a subscriber holds.
	 */
	public Map<String, String> selectedFilters = new HashMap<>();
	/**
	 * Copy of selectedFilters taken at the end of each confirm that gets past the empty check;
	 * isSameFilter compares against it to decide whether to post.
	 */
	private Map<String, String> lastFilters = new HashMap<>();
	/**
	 * Bound to the looper of the thread that constructs the fragment; the delayed confirm work and
	 * the removal in onDestroy both go through this one object.
	 */
	private Handler handler = new Handler();

	/**
	 * The last FilterOptions received. It is null until the first event arrives, which is what
	 * hasConditionData reports, and it is passed whole to every picker screen.
	 */
	private FilterOptions conditionData;
	private SlidingMenu slidingMenu;
	/**
	 * The shared object handed out by getInstance; nothing here sets it back to null, so its
	 * fields outlive a destroy.
	 */
	private static NewExclusiveRightFragment instance = null;

	/**
	 * These flags mirror the two toggle states. The matching key is in selectedFilters only while
	 * its flag is true, and resetFilters turns both off.
	 */
	private boolean globalChecked = false;
	private boolean limitedChecked = false;

	public NewExclusiveRightFragment() {
		super(R.layout.fragment_new_exclusive_right_menu);
	}

	/**
	 * Applies a picker's answer to selectedFilters and the row label, chosen by requestCode: 1
	 * sort, 2 brand, 3 color, 4 size, 5 price, 6 discount, 8 gender, 16 age. Only RESULT_OK with
	 * non-null data is handled. An id of "-1" removes the key and shows select_condition. Any
	 * other id is stored, and the label takes the returned name only when that name is non-empty,
	 * so an empty name leaves the old text. Gender has no "-1" case and stores SexId as returned.
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		if (null != data) {
			final Bundle bundle = data.getExtras();
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (requestCode == 2) {
					if (null != bundle) {
						if("-1".equals(bundle.getString("brandId"))) {
							selectedFilters.remove("brand");
							tvBrand.setText(getActivity().
									getResources().getString(R.string.select_condition));
						} else {
							selectedFilters.put("brand", bundle.getString("brandId"));
							if (!TextUtils.isEmpty(bundle.getString("brandName"))) {
								tvBrand.setText(bundle.getString("brandName"));
							}
						}
					}
				} else if (requestCode == 1) {
					if (null != bundle) {
						if("-1".equals(bundle.getString("msorId"))) {
							// Clearing the sort drops the preselection kept in sortParams as well
							// as the "sort" filter.
							sortParams.remove("msort");
							sortParams.remove("misort");
							selectedFilters.remove("sort");
							// Removes a merged relation key only if selectedFilters still holds
							// the value the sort merged. For example, if the sort merged {"color":
							// "7"} and the color picker later set "9", color stays at "9".
							for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
								if (TextUtils.equals(entry.getValue(), selectedFilters.get(entry.getKey()))) {
									selectedFilters.remove(entry.getKey());
								}
							}
							// Emptied after the loop so the next sort choice starts a fresh record
							// of merged entries.
							sortRelationParams.clear();
							tvSort.setText(getActivity().
									getResources().getString(R.string.select_condition));
						} else {
							// The relation map goes into both selectedFilters, to be posted, and
							// sortRelationParams, so a later clear knows which entries came from
							// the sort.
							if (null != bundle.getSerializable("relation_parameter")) {
								selectedFilters.putAll((Map) bundle.getSerializable("relation_parameter"));
								sortRelationParams.putAll((Map) bundle.getSerializable("relation_parameter"));
							}
							// The sort ids are kept out of selectedFilters; they are read back
							// only as the preselection when the sort picker opens again.
							sortParams.put("msort", bundle.getString("msorId"));
							sortParams.put("misort", bundle.getString("misortId"));
							if (!TextUtils.isEmpty(bundle.getString("msortName"))) {
								tvSort.setText(bundle.getString("msortName"));
							}
						}
					}
				} else if (requestCode == 3) {
					if (null != bundle) {
						if("-1".equals(bundle.getString("colorId"))) {
							selectedFilters.remove("color");
							tvColor.setText(getActivity().
									getResources().getString(R.string.select_condition));
						} else {
							selectedFilters.put("color", bundle.getString("colorId"));
							if (!TextUtils.isEmpty(bundle.getString("colorName"))) {
								tvColor.setText(bundle.getString("colorName"));
							}
						}	                 		
					}                  		
				} else if (requestCode == 4) {
					if("-1".equals(bundle.getString("sizeId"))) {
						selectedFilters.remove("size");
						tvSize.setText(getActivity().
								getResources().getString(R.string.select_condition));
					} else {
						selectedFilters.put("size", bundle.getString("sizeId"));
						if (!TextUtils.isEmpty(bundle.getString("sizeName"))) {
							tvSize.setText(bundle.getString("sizeName"));
						}
					}
				} else if (requestCode == 5) {
					if("-1".equals(bundle.getString("priceId"))) {
						selectedFilters.remove("price");
						tvPrice.setText(getActivity().
								getResources().getString(R.string.select_condition));
					} else {
						selectedFilters.put("price", bundle.getString("priceId"));
						if (!TextUtils.isEmpty(bundle.getString("priceName"))) {
							tvPrice.setText(bundle.getString("priceName"));
						}
					}
				} else if (requestCode == 6) {
					if("-1".equals(bundle.getString("p_dId"))) {
						selectedFilters.remove("p_d");
						tvDiscount.setText(getActivity().
								getResources().getString(R.string.select_condition));
					} else {
						selectedFilters.put("p_d", bundle.getString("p_dId"));
						if (!TextUtils.isEmpty(bundle.getString("p_dName"))) {
							tvDiscount.setText(bundle.getString("p_dName")); 
						}
					}
				} else if (requestCode == 8) {
					if (null != bundle) {
						selectedFilters.put("gender", bundle.getString("SexId"));
						if (!TextUtils.isEmpty(bundle.getString("SexName"))) {
							tvGender.setText(bundle.getString("SexName"));
						}
					}		
				} else if (requestCode == 16) {
					if (null != bundle) {
						if ("-1".equals(bundle.getString("AgeId"))) {
							selectedFilters.remove("age_level");
							tvAge.setText(getActivity().
									getResources().getString(R.string.select_condition));
						} else {
							selectedFilters.put("age_level", bundle.getString("AgeId"));
							if (!TextUtils.isEmpty(bundle.getString("AgeName"))) {
								tvAge.setText(bundle.getString("AgeName"));
							}	
						}	
					}		
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns the one shared fragment, creating it on the first call, and rebinds slidingMenu on
	 * every call. Confirm calls slidingMenu.showContent, so this must have been called with a menu
	 * before confirm is pressed.
	 */
	public static NewExclusiveRightFragment getInstance(SlidingMenu slidingMenu) {
		if (instance == null) {
			instance = new NewExclusiveRightFragment();
		}
		instance.slidingMenu = slidingMenu;

		return instance;
	}

	/**
	 * The isRegistered check matters because onResume runs on every return to the screen, and
	 * EventBus rejects registering the same subscriber twice.
	 */
	@Override
	public void onResume() {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onResume();
	}

	/**
	 * Views are looked up before listeners are attached, because initListeners dereferences the
	 * views that initViews assigns.
	 */
	@Override
	protected void initialize() {
		initViews();
		initListeners();
		super.initialize();
	}
	
	/**
	 * Becomes true when a FilterOptions event lists more than one sex, and nothing here sets it
	 * back to false. When gender is left at no_limit, it picks between the literal "1,2,3" and the
	 * first sex id.
	 */
	private boolean multiGender = false;

	/**
	 * EventBus delivers posted events to this method on the main thread. Because the parameter is
	 * Object, every event type arrives, including the map this fragment posts on confirm, but only
	 * FilterOptions is acted on. It replaces conditionData and refreshes row visibility, so
	 * initViews must already have run.
	 */
	public void onEventMainThread(Object event) {
		if (null != event) {
			if (event instanceof FilterOptions) {
				conditionData = (FilterOptions) event;
				if (conditionData != null) {
					updateViewVisibility(conditionData);
					if (conditionData.getSexList() != null && conditionData.getSexList().size() > 1) {
						multiGender = true;
					}
				}
			}
		}
	}

	private void initViews() {
		btnReset = (Button)findView(R.id.reset);
		btnConfirm = (Button)findView(R.id.completion);
		sortView = findView(R.id.sort_view);
		colorView = findView(R.id.color_view);
		sizeView = findView(R.id.size_view);
		priceView = findView(R.id.price_view);
		discountView = findView(R.id.discount_view);
		genderView = findView(R.id.gender_view);
		brandView = findView(R.id.brand_view);
		ageView = findView(R.id.age_view);

		tvSort = (TextView) findView(R.id.sort_name);
		tvColor = (TextView) findView(R.id.color_name);
		tvSize = (TextView) findView(R.id.size_name);
		tvPrice = (TextView) findView(R.id.price_name);
		tvDiscount = (TextView) findView(R.id.discount_name);
		tvGender = (TextView) findView(R.id.gender_name);
		tvBrand = (TextView) findView(R.id.brand_name);
		tvAge = (TextView) findView(R.id.age_name);

		typeLayout = findView(R.id.type_layout);
		tvHint = (TextView) findView(R.id.global_limited_hint);
		globalToggleView = findView(R.id.global_toggle_view);
		globalToggleIcon = (ImageView) findView(R.id.global_toggle_icon);
		footerView = findView(R.id.footer);
		limitedToggleView = findView(R.id.limited_toggle_view);
		limitedToggleIcon = (ImageView) findView(R.id.limited_toggle_icon);
		// Starts with an empty gender value, so the map is not empty before the first confirm and
		// the confirm empty check does not skip it.
		selectedFilters.put("gender", "");
	}

	private void initListeners() {
		brandView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);
				// The brand picker opens only when there are brands to choose; otherwise a no_data
				// toast is shown and nothing is launched.
				if (conditionData != null && conditionData.getBrandList() != null && conditionData.getBrandList().size() > 0) {
					intent.putExtra("SelectConditionList", conditionData);
					intent.putExtra("SelectedItemName", tvBrand.getText().toString().trim());
					startActivityForResult(intent, 2);	
				} else {
					showToast(R.string.no_data);
				}
			}
		});
		
		genderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				// Each condition picker gets the full FilterOptions, a title naming the list, and
				// the row's current label text, trimmed, to mark the current choice.
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.gender));
				intent.putExtra("SelectedItemName", tvGender.getText().toString().trim());	
				startActivityForResult(intent, 8);
			}
		});
		
		ageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.age));
				intent.putExtra("SelectedItemName", tvAge.getText().toString().trim());	
				startActivityForResult(intent, 16);
			}
		});

		sortView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectSortActivity.class);
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.publicdesc_sort));
				intent.putExtra("SelectedItemName", tvSort.getText().toString().trim());	
				// Hands back the last sort ids so the sort screen can mark them; both are null
				// after a "-1" sort pick or a reset.
				intent.putExtra("Selected_Msort", sortParams.get("msort"));
                intent.putExtra("Selected_Misort", sortParams.get("misort"));
				startActivityForResult(intent, 1);
			}
		});

		colorView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList",conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.publicdesc_color));
				intent.putExtra("SelectedItemName", tvColor.getText().toString().trim());
				startActivityForResult(intent, 3);
			}
		});

		sizeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.publicdesc_size));
				intent.putExtra("SelectedItemName", tvSize.getText().toString().trim());
				startActivityForResult(intent, 4);
			}
		});

		priceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.price));
				intent.putExtra("SelectedItemName", tvPrice.getText().toString().trim());
				startActivityForResult(intent, 5);
			}
		});

		discountView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", conditionData);
				intent.putExtra("SelectConditionTitle",
						getActivity().getResources().getString(R.string.discount));
				intent.putExtra("SelectedItemName", tvDiscount.getText().toString().trim());
				startActivityForResult(intent, 6);
			}
		});

		globalToggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the state, restyles the row, then adds or removes "is_global" = "Y" to
				// match. The containsKey check leaves an existing value in place instead of
				// overwriting it.
				globalChecked = !globalChecked;
				UiUtil.applyToggleStyle(globalToggleView, globalToggleIcon, globalChecked);
				if (globalChecked) {
					if (!selectedFilters.containsKey("is_global")) {
						selectedFilters.put("is_global", "Y");
					}
				} else {
					if (selectedFilters.containsKey("is_global")) {
						selectedFilters.remove("is_global");
					}
				}
			}
		});

		limitedToggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the same pattern as the global toggle, for the "is_limited" key.
				limitedChecked = !limitedChecked;
				UiUtil.applyToggleStyle(limitedToggleView, limitedToggleIcon, limitedChecked);
				if (limitedChecked) {
					if (!selectedFilters.containsKey("is_limited")) {
						selectedFilters.put("is_limited", "Y");
					}
				} else {
					if (selectedFilters.containsKey("is_limited")) {
						selectedFilters.remove("is_limited");
					}
				}
			}
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu closes at once; the filter check and the post wait 500 ms in the
				// runnable below.
				slidingMenu.showContent();
				// Runs 500 ms after the click. It reads views and resources; onDestroy removes it
				// if the fragment goes first.
				handler.postDelayed(new Runnable() {
					@Override public void run() {
						// When both maps are empty, nothing is posted and the snapshot is left
						// alone.
						if (lastFilters.size() == 0 && selectedFilters.size() == 0) {

						} else {
							// A changed selection is posted, while an unchanged one only shows a
							// no_condition toast; either way the snapshot is refreshed afterwards.
							if (!isSameFilter(selectedFilters, lastFilters)) {
								// A gender label still showing no_limit is turned into a concrete
								// value just before posting, using the same rule resetFilters
								// applies.
								if (null != tvGender && getResources().getString(R.string.no_limit).equals(tvGender.getText())) {
									if (multiGender) {
										selectedFilters.put("gender", "1,2,3");
									} else {
										// 只有一个性别可选时，默认传第一个性别
										if (conditionData != null && conditionData.getSexList() != null
												&& conditionData.getSexList().size() > 0 && conditionData.getSexList().get(0) != null) {
											selectedFilters.put("gender", conditionData.getSexList().get(0).getId());
										}
									}
								}
								// The event is a one-entry map keyed
								// "new_exclusive_screen_result_data", and its value is
								// selectedFilters itself.
								Map<String, Map<String, String>> map = new HashMap<>();
								map.put("new_exclusive_screen_result_data", selectedFilters);
								EventBus.getDefault().post(map);
							} else {
								showToast(R.string.no_condition);
							}
							// The snapshot is taken after any gender substitution, so the next
							// comparison sees the posted values.
							lastFilters.clear();
							lastFilters.putAll(selectedFilters);
						}
					}
				}, 500);
			}
		});
	}

	/**
	 * 重置筛选条件
	 */
	public void resetFilters() {
		// Labels go back to no_limit, not to the select_condition text that a "-1" pick shows.
		tvGender.setText(getResources().getString(R.string.no_limit));
		tvAge.setText(getResources().getString(R.string.no_limit));
		tvSort.setText(getResources().getString(R.string.no_limit));
		tvColor.setText(getResources().getString(R.string.no_limit));
		tvSize.setText(getResources().getString(R.string.no_limit));
		tvPrice.setText(getResources().getString(R.string.no_limit));
		tvDiscount.setText(getResources().getString(R.string.no_limit));
		tvBrand.setText(getResources().getString(R.string.no_limit));
		// 关闭 is_global / is_limited 开关
		globalChecked = false;
		limitedChecked = false;
		UiUtil.applyToggleStyle(globalToggleView, globalToggleIcon, false);
		UiUtil.applyToggleStyle(limitedToggleView, limitedToggleIcon, false);
		// Clears every key, toggle keys included, then puts back a gender default. If no
		// FilterOptions has arrived yet, the map ends up empty.
		selectedFilters.clear();
		if (sortParams != null) {
			if (sortParams.containsKey("msort")) {
				sortParams.remove("msort");
			}
			if (sortParams.containsKey("misort")) {
				sortParams.remove("misort");
			}
		}
		// With several sexes the default is the literal "1,2,3". With a one-entry sex list, it is
		// that entry's id.
		if (multiGender) {
			selectedFilters.put("gender", "1,2,3");
		} else {
			// 只有一个性别可选时，默认传第一个性别
			if (conditionData != null && conditionData.getSexList() != null
					&& conditionData.getSexList().size() > 0 && conditionData.getSexList().get(0) != null) {
				selectedFilters.put("gender", conditionData.getSexList().get(0).getId());
			}
		}
	}

    /**
     * 判断过滤条件是否变化
     */
    private boolean isSameFilter(Map<String, String> left, Map<String, String> right) {
        // Returns true only when every listed key has equal values on both sides, with a missing
        // key and an empty string counting as equal; a null right map gives false. For example,
        // left {"gender": "1,2,3"} and right {"gender": "1,2,3", "color": "5"} compare "" with "5"
        // for color and return false. Keys outside the list are ignored.
        boolean hasChanged = true;
        if (null == right) {
            hasChanged = false;
        } else {
            hasChanged = nullToEmpty(left.get("msort")).equals(nullToEmpty(right.get("msort")))
                    && nullToEmpty(left.get("gender")).equals(nullToEmpty(right.get("gender")))
            		&& nullToEmpty(left.get("age_level")).equals(nullToEmpty(right.get("age_level")))
                    && nullToEmpty(left.get("color")).equals(nullToEmpty(right.get("color")))
                    && nullToEmpty(left.get("size")).equals(nullToEmpty(right.get("size")))
                    && nullToEmpty(left.get("price")).equals(nullToEmpty(right.get("price")))
                    && nullToEmpty(left.get("p_d")).equals(nullToEmpty(right.get("p_d")))
                    && nullToEmpty(left.get("sort")).equals(nullToEmpty(right.get("sort")))
                    && nullToEmpty(left.get("brand")).equals(nullToEmpty(right.get("brand")))
                    && nullToEmpty(left.get("is_global")).equals(nullToEmpty(right.get("is_global")))
                    && nullToEmpty(left.get("is_limited")).equals(nullToEmpty(right.get("is_limited")));
        }

        return hasChanged;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so both map to "" and a removed key matches
     * a key set to empty.
     */
    private String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

	/**
	 * Pending confirm work is dropped first so it cannot touch views or post after the fragment is
	 * gone. Then the selections and the snapshot are cleared, since getInstance hands this same
	 * object out again.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		resetFilters();
		lastFilters.clear();
	}

    /**
     * 侧边栏是否有过滤数据
     * @return  boolean true有
     */
    public boolean hasConditionData() {
        // True once any FilterOptions event has arrived; nothing here clears conditionData
        // afterwards.
        return !(null == conditionData);
    }
	
	/**
	 * 初始化侧边栏item可见性
	 */
	private void updateViewVisibility(FilterOptions conditionData) {
		// Each condition row is shown only when its list is non-empty and hidden otherwise. The
		// product-type block only ever makes views visible, so an empty or missing list leaves the
		// type layout, toggles and footer as they were.
		if (conditionData != null) {
			if (conditionData.getSexList() != null && conditionData.getSexList().size() > 0) {
				genderView.setVisibility(View.VISIBLE);
			} else {
				genderView.setVisibility(View.GONE);
			}
			if (conditionData.getAgeList() != null && conditionData.getAgeList().size() > 0) {
				ageView.setVisibility(View.VISIBLE);
			} else {
				ageView.setVisibility(View.GONE);
			}
			if (conditionData.getBrandList() != null && conditionData.getBrandList().size() > 0) {
				brandView.setVisibility(View.VISIBLE);
			} else {
				brandView.setVisibility(View.GONE);
			}
			if (conditionData.getSortList() != null && conditionData.getSortList().size() > 0) {
				sortView.setVisibility(View.VISIBLE);
			} else {
				sortView.setVisibility(View.GONE);
			}
			if (conditionData.getColorList() != null && conditionData.getColorList().size() > 0) {
				colorView.setVisibility(View.VISIBLE);
			} else {
				colorView.setVisibility(View.GONE);
			}
			if (conditionData.getSizeList() != null && conditionData.getSizeList().size() > 0) {
				sizeView.setVisibility(View.VISIBLE);
			} else {
				sizeView.setVisibility(View.GONE);
			}
			if (conditionData.getPriceRangeList() != null && conditionData.getPriceRangeList().size() > 0) {
				priceView.setVisibility(View.VISIBLE);
			} else {
				priceView.setVisibility(View.GONE);
			}
			if (conditionData.getDiscountList() != null && conditionData.getDiscountList().size() > 0) {
				discountView.setVisibility(View.VISIBLE);
			} else {
				discountView.setVisibility(View.GONE);
			}
			if (conditionData.getProductType() != null) {
				List<String> productTypes = conditionData.getProductType();
				if (productTypes.size() > 0) {
					typeLayout.setVisibility(View.VISIBLE);
					if (productTypes.contains("is_global")) {
						globalToggleView.setVisibility(View.VISIBLE);
					}
					if (productTypes.contains("is_limited")) {
						limitedToggleView.setVisibility(View.VISIBLE);
					}
					footerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Holds the current "msort" and "misort" ids apart from selectedFilters. They serve only to
	 * preselect the sort screen and are cleared by a "-1" sort pick or by resetFilters.
	 */
	private HashMap<String, String> sortParams = new HashMap<>();
	/**
	 * Entries merged into selectedFilters from the sort picker's parameter map, removed again when
	 * the sort is cleared.
	 */
	private Map<String, String> sortRelationParams = new HashMap<>();
}
