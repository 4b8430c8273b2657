/*
 * Drives a side filter panel for a product list. Each row opens a picker activity that receives
 * the loaded filter options, and onActivityResult writes the returned id into selectedParams, or
 * removes it when the id is "-1", and updates that row's label. The filter options arrive once
 * through EventBus as a JSON object under "set_Screen_data"; they are parsed into screenData,
 * which decides which rows become visible. Confirming closes the sliding menu and, after 500 ms,
 * compares selectedParams with appliedParams, posts the selection keyed by cacheKey when they
 * differ, and then copies selectedParams into appliedParams.
 */
package com.prirator.yohobuy.outlet.ui;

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

/**
 * 侧边筛选的逻辑
 */
public class OutletDetailRightFragment extends BaseFragment {
  /**
   * Row containers; showAvailableFilters makes each one visible only when its list in screenData
   * is non-empty, and it never hides them again.
   */
  private View sortLayout;
  private View brandLayout;
  private View colorLayout;
  private View sizeLayout;
  private View priceLayout;
  private View discountLayout;
  private View genderLayout;
  private View ageLayout;
  /**
   * Row labels show the chosen name or a default string, and each picker receives its row's
   * trimmed label as SelectedItemName so it can mark the current choice.
   */
  private TextView genderText;
  private TextView ageText;
  private TextView sortText;
  private TextView brandText;
  private TextView colorText;
  private TextView sizeText;
  private TextView priceText;
  private TextView discountText;

  /**
   * Views for the product type section, where the global and limited toggles appear only if
   * screenData's product type list names them.
   */
  private View productTypeGroup;
  private TextView headerText;
  private View globalToggle;
  private ImageView globalToggleIcon;
  private View productTypeContainer;
  private View limitedToggle;
  private ImageView limitedToggleIcon;

  private Button resetButton;
  private Button confirmButton;
  private SlidingMenu slidingMenu;
  /**
   * Set on the first event that carries "set_Screen_data"; after that, later filter data events
   * are ignored.
   */
  public boolean screenDataLoaded;
  /**
   * Null until the filter data event is parsed; it is passed as the "SelectConditionList" extra to
   * every picker.
   */
  private FilterOptions screenData;
  /**
   * Keys written here include brand, color, size, price, p_d, gender, age_level, is_global,
   * is_limited and any entries the sort picker returns.
   */
  private Map<String, String> selectedParams = new HashMap<>();// 在某项筛选时选中的条件结果map
  /**
   * Snapshot taken at each confirm, used only to decide whether the next confirm changed anything.
   */
  private Map<String, String> appliedParams = new HashMap<>();// 在确定时条件结果map
  /**
   * Runs the delayed confirm work; pending callbacks are removed in onDestroyView.
   */
  private Handler handler = new Handler();
  /**
   * Mirrors whether selectedParams holds "is_global" = "Y"; both the global toggle listener and
   * resetFilters keep the two in step.
   */
  private boolean isGlobal = false; // 扫货全球
  private boolean isLimited = false; // 限量
  /**
   * Holds "msort" and "misort" so the sort picker can be reopened with its previous choice; these
   * codes are not written into selectedParams.
   */
  private HashMap<String, String> sortCodes = new HashMap<>(); // 筛选信息
  /**
   * Entries merged into selectedParams from the sort picker's parameter map, removed again when
   * the sort is cleared.
   */
  private Map<String, String> sortRelationParams = new HashMap<>();
  /**
   * True when the loaded sex list has more than one entry; the default gender then becomes "1,2,3"
   * instead of the first sex id.
   */
  private boolean multiGender = false;
  /**
   * Used as the key of the map posted on confirm, so receivers can tell which list the selection
   * belongs to.
   */
  private String cacheKey; // id

  /**
   * Request codes match those used in initListeners: 1 sort, 2 brand, 3 color, 4 size, 5 price, 6
   * discount, 8 gender, 16 age. A returned id of "-1" means the user picked "all". A result that
   * is not OK, or one with no data intent, leaves every field unchanged.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if ( data != null ) {
      Bundle mBundle = data.getExtras();
      if (resultCode == Activity.RESULT_OK) {

        switch (requestCode){
          case 1:// 排序条件的设置
            if (mBundle != null) {
              // Clearing the sort drops both stored codes, the "sort" key and the related entries
              // that were merged earlier.
              if("-1".equals(mBundle.getString("msorId"))){
                sortCodes.remove("msort");
                sortCodes.remove("misort");
                selectedParams.remove("sort");
                // An entry is removed only while it still holds the value the sort picker merged
                // in. Example: if the merge added gender "1" and the gender picker later set
                // gender to "2", clearing the sort keeps gender "2".
                for (Map.Entry<String, String> entry : sortRelationParams.entrySet()) {
                  if (TextUtils.equals(entry.getValue(), selectedParams.get(entry.getKey()))) {
                    selectedParams.remove(entry.getKey());
                  }
                }
                // Emptied after the removal loop so a later clear does not touch keys the sort
                // picker no longer owns.
                sortRelationParams.clear();
                sortText.setText(getActivity().getResources().getString(R.string.filter_all));
              }else{
                // The sort screen can return extra related parameters; they are merged into the
                // selection as they are, and any existing keys are overwritten. Clearing the sort
                // removes them again if they still hold the merged values.
                if(mBundle.getSerializable("relation_parameter") != null){
                  Map<String, String> relationMap = (Map)mBundle.getSerializable("relation_parameter");
                  selectedParams.putAll(relationMap);
                  sortRelationParams.putAll(relationMap);
                }
                // Stored before the label update, so even a result with an empty msortName still
                // records the codes.
                sortCodes.put("msort", mBundle.getString("msorId"));
                sortCodes.put("misort", mBundle.getString("misortId"));
                if(!TextUtils.isEmpty(mBundle.getString("msortName"))){
                  sortText.setText(mBundle.getString("msortName"));
                }

              }
            }
            break;
          case 2:
            if (mBundle != null) {
              // Brand, color, age and the remaining pickers follow the same shape: "-1" removes
              // the key and shows the "all" text, and any other id is stored with its name shown
              // if the name is non-empty.
              if("-1".equals(mBundle.getString("brandId"))){
                selectedParams.remove("brand");
                brandText.setText(getActivity().getResources().getString(R.string.filter_all));
              }else{
                selectedParams.put("brand", mBundle.getString("brandId"));
                if(!TextUtils.isEmpty(mBundle.getString("brandName"))){
                  brandText.setText(mBundle.getString("brandName"));
                }
              }
            }
            break;

          case 3:

            if (mBundle != null) {
              if("-1".equals(mBundle.getString("colorId"))){
                selectedParams.remove("color");
                colorText.setText(getActivity().getResources().getString(R.string.filter_all));
              }else{
                selectedParams.put("color", mBundle.getString("colorId"));
                if(!TextUtils.isEmpty(mBundle.getString("colorName"))){
                  colorText.setText(mBundle.getString("colorName"));
                }
              }
            }
            break;

          case 4:

            if("-1".equals(mBundle.getString("sizeId"))){
              selectedParams.remove("size");
              sizeText.setText(getActivity().getResources().getString(R.string.filter_all));
            }else{
              selectedParams.put("size", mBundle.getString("sizeId"));
              if(!TextUtils.isEmpty(mBundle.getString("sizeName"))){
                sizeText.setText(mBundle.getString("sizeName"));
              }
            }
            break;

          case 5:

            if("-1".equals(mBundle.getString("priceId"))){
              selectedParams.remove("price");
              priceText.setText(getActivity().getResources().getString(R.string.filter_all));
            }else{
              selectedParams.put("price", mBundle.getString("priceId"));
              if(!TextUtils.isEmpty(mBundle.getString("priceName"))){
                priceText.setText(mBundle.getString("priceName"));
              }
            }
            break;
          case 6:
            if("-1".equals(mBundle.getString("p_dId"))){
              selectedParams.remove("p_d");
              discountText.setText(getActivity().getResources().getString(R.string.filter_all));
            }else{
              selectedParams.put("p_d", mBundle.getString("p_dId"));
              if(!TextUtils.isEmpty(mBundle.getString("p_dName"))){
                discountText.setText(mBundle.getString("p_dName"));
              }
            }
            break;
          case 8:
            if(mBundle != null){
              // Gender has no "-1" branch: the returned SexId is stored as it is. If the bundle
              // lacks it, the key maps to null, which isSameFilters treats as empty.
              selectedParams.put("gender",mBundle.getString("SexId"));
              if(!TextUtils.isEmpty(mBundle.getString("SexName"))){
                genderText.setText(mBundle.getString("SexName"));
              }
            }
            break;
          case 16:
            if(mBundle != null){
              if("-1".equals(mBundle.getString("AgeId"))){
                selectedParams.remove("age_level");
                ageText.setText(getActivity().getResources().getString(R.string.filter_all));
              }else{
                selectedParams.put("age_level", mBundle.getString("AgeId"));
                if(!TextUtils.isEmpty(mBundle.getString("AgeName"))){
                  ageText.setText(mBundle.getString("AgeName"));
                }
              }
            }
            break;
          default:
            break;
        }
      }
    }
  }

  /**
   * Must be called before the confirm button is tapped, because the confirm listener calls
   * showContent on this menu.
   */
  public void setSlidingMenu(SlidingMenu menu) {
    slidingMenu = menu;
  }

  public void setCacheKey(String id) {
    cacheKey = id;
  }

  /**
   * initViews must run before initListeners, since the listeners are attached to the fields it
   * fills. Registering here is paired with the unregister call in onDestroyView.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.layout_outlet_detail_screen, container, false);
    initViews();
    registerEventBus();
    initListeners();
    return rootView;
  }

  private void initViews() {
    resetButton = (Button) rootView.findViewById(R.id.btn_reset_filters);
    confirmButton = (Button) rootView.findViewById(R.id.btn_apply_filters);
    sortLayout = rootView.findViewById(R.id.layout_sort);
    brandLayout = rootView.findViewById(R.id.layout_brand);
    colorLayout = rootView.findViewById(R.id.layout_color);
    sizeLayout = rootView.findViewById(R.id.layout_size);
    priceLayout = rootView.findViewById(R.id.layout_price);
    discountLayout = rootView.findViewById(R.id.layout_discount);

    genderLayout = rootView.findViewById(R.id.layout_gender);
    ageLayout = rootView.findViewById(R.id.layout_age_level);

    sortText = (TextView) rootView.findViewById(R.id.tv_sort);
    brandText = (TextView) rootView.findViewById(R.id.tv_brand);
    colorText = (TextView) rootView.findViewById(R.id.tv_color);
    sizeText = (TextView) rootView.findViewById(R.id.tv_size);
    priceText = (TextView) rootView.findViewById(R.id.tv_price);
    discountText = (TextView) rootView.findViewById(R.id.tv_discount);

    genderText = (TextView) rootView.findViewById(R.id.tv_gender);
    ageText = (TextView) rootView.findViewById(R.id.tv_age);

    productTypeGroup = rootView.findViewById(R.id.product_type_group);
    headerText = (TextView) rootView.findViewById(R.id.product_type_header_text);

    globalToggle = rootView.findViewById(R.id.product_type_global_toggle);
    globalToggleIcon = (ImageView) rootView.findViewById(R.id.product_type_global_icon);

    productTypeContainer = rootView.findViewById(R.id.other_filters_container);
    limitedToggle = rootView.findViewById(R.id.product_type_limited_toggle);
    limitedToggleIcon = (ImageView) rootView.findViewById(R.id.product_type_limited_icon);

    // Seeds gender with an empty value. nullToEmpty makes this equal to an absent key, and it
    // keeps selectedParams non-empty so the first confirm is not skipped by the early return.
    selectedParams.put("gender", "");
  }

  /**
   * EventBus delivers events to onEventMainThread by the event's runtime class. Because of
   * erasure, any posted HashMap reaches that method, including the one this fragment posts on
   * confirm, which its containsKey check ignores unless cacheKey equals "set_Screen_data".
   */
  private void registerEventBus() {
    EventBus.getDefault().register(this);
  }

  /**
   * Each picker row starts an activity for a result with screenData, a title and the current
   * label. The request code it uses selects the matching branch in onActivityResult.
   */
  private void initListeners() {
    genderLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Reports a tracking event whose ENT_TYP value identifies the row that was tapped.
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 0});

        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.sex_list));
        mIntent.putExtra("SelectedItemName", genderText.getText().toString().trim());
        startActivityForResult(mIntent, 8);
      }
    });
    ageLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.age_list));
        mIntent.putExtra("SelectedItemName", ageText.getText().toString().trim());
        startActivityForResult(mIntent, 16);
      }
    });
    sortLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1});

        Intent mIntent = new Intent(getActivity(), SelectSortActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle",getActivity().getResources().getString(R.string.sort_list));
        mIntent.putExtra("SelectedItemName", sortText.getText().toString().trim());
        // The stored sort codes go back to the picker; they are null before any sort has been
        // chosen.
        mIntent.putExtra("Selected_Msort", sortCodes.get("msort"));
        mIntent.putExtra("Selected_Misort", sortCodes.get("misort"));
        startActivityForResult(mIntent, 1);
      }
    });
    brandLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GLOBAL_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 1}
        );

        Intent mIntent = new Intent(getActivity(), BrandListForScreenActivity.class);
        // The brand picker opens only when the brand list is loaded and non-empty; otherwise a
        // toast reports the failure and nothing starts.
        if (screenData == null || screenData.getBrandList() == null || screenData.getBrandList().size() <= 0) {
          showShortToastRes(R.string.filters_loading_failed);
        } else {
          mIntent.putExtra("SelectConditionList", screenData);
          mIntent.putExtra("SelectedItemName", brandText.getText().toString().trim());
          startActivityForResult(mIntent, 2);
        }
      }
    });
    colorLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 2}
        );

        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.color_list));
        mIntent.putExtra("SelectedItemName", colorText.getText().toString().trim());
        startActivityForResult(mIntent, 3);
      }
    });
    sizeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 3}
        );

        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.size_list));
        mIntent.putExtra("SelectedItemName", sizeText.getText().toString().trim());
        startActivityForResult(mIntent, 4);
      }
    });
    priceLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 4}
        );

        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.price_list));
        mIntent.putExtra("SelectedItemName", priceText.getText().toString().trim());
        startActivityForResult(mIntent, 5);
      }
    });
    discountLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.reportEventWithParams(getActivity(), "YB_GDS_LIST_CHG_RES", new Object[]{"ENT_TYP", 5}
        );

        Intent mIntent = new Intent(getActivity(), SelectConditionActivity.class);
        mIntent.putExtra("SelectConditionList", screenData);
        mIntent.putExtra("SelectConditionTitle",
                getActivity().getResources().getString(R.string.discount_list));
        mIntent.putExtra("SelectedItemName", discountText.getText().toString().trim());
        startActivityForResult(mIntent, 6);
      }
    });
    globalToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Flips the flag, restyles the toggle, and then adds or removes "is_global" = "Y". The
        // containsKey checks keep the map consistent with the flag.
        isGlobal = !isGlobal;
        UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, isGlobal);
        if (isGlobal) {
          if (!selectedParams.containsKey("is_global"))
            selectedParams.put("is_global", "Y");
        } else {
          if (selectedParams.containsKey("is_global"))
            selectedParams.remove("is_global");
        }
      }
    });

    limitedToggle.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same scheme as the global toggle, applied to the "is_limited" key.
        isLimited = !isLimited;
        UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, isLimited);
        if (isLimited) {
          if (!selectedParams.containsKey("is_limited"))
            selectedParams.put("is_limited", "Y");
        } else {
          if (selectedParams.containsKey("is_limited"))
            selectedParams.remove("is_limited");
        }
      }
    });

    resetButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Clears only the pending selection. appliedParams is left as it was, so the next confirm
        // still detects the reset as a change.
        resetFilters();
      }
    });
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The menu closes at once, and the comparison and posting run 500 ms later on this
        // fragment's handler.
        slidingMenu.showContent();
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {

            // Nothing has ever been selected or applied, so there is nothing to compare or commit.
            if(appliedParams.size() == 0 && selectedParams.size() == 0){
              return;
            }
            if (!isSameFilters(selectedParams, appliedParams)) {
              // If the gender label still shows the default text, a concrete gender is filled in.
              // Example: with a sex list of one entry whose id is "2", gender becomes "2"; with
              // several entries it becomes "1,2,3". This runs after the comparison, so the filled
              // value is not treated as a change but is saved by commitFilters.
              if (genderText != null && getResources().getString(R.string.filter_default).equals(genderText.getText())) {
                if(multiGender){
                  selectedParams.put("gender", "1,2,3");
                }else{
                  if(screenData != null && screenData.getSexList() != null
                          && screenData.getSexList().size() > 0 && screenData.getSexList().get(0) != null){
                    selectedParams.put("gender", screenData.getSexList().get(0).getId());
                  }
                }
              }

              // The posted map's value is the selectedParams instance itself, keyed by cacheKey.
              Map<String, Object> map = new HashMap<>();
              map.put(cacheKey,selectedParams);
              EventBus.getDefault().post(map);

            } else {
              showShortToastRes(R.string.no_filter_change);
            }
            // Runs whether or not anything changed, so appliedParams always matches the last
            // confirmed selection.
            commitFilters();
          }
        }, 500);
      }
    });
  }

  /**
   * Labels return to the filter_default text and selectedParams is emptied, along with the stored
   * sort codes. The default gender is then put back using the same rule as the confirm step.
   */
  public void resetFilters() {
    genderText.setText(getResources().getString(R.string.filter_default));
    ageText.setText(getResources().getString(R.string.filter_default));
    sortText.setText(getResources().getString(R.string.filter_default));
    brandText.setText(getResources().getString(R.string.filter_default));
    colorText.setText(getResources().getString(R.string.filter_default));
    sizeText.setText(getResources().getString(R.string.filter_default));
    priceText.setText(getResources().getString(R.string.filter_default));
    discountText.setText(getResources().getString(R.string.filter_default));
    // The toggle styles and the isGlobal and isLimited flags are reset together.
    UiUtil.applyToggleStyle(globalToggle, globalToggleIcon, false);
    UiUtil.applyToggleStyle(limitedToggle, limitedToggleIcon, false);
    isGlobal = false;
    isLimited = false;
    selectedParams.clear();
    // The sort codes are removed so the sort picker reopens with no previous choice.
    if(sortCodes != null){
      if(sortCodes.containsKey("msort")) sortCodes.remove("msort");
      if(sortCodes.containsKey("misort")) sortCodes.remove("misort");
    }

    // If screenData is not loaded and multiGender is false, gender stays absent after the reset.
    if(multiGender){
      selectedParams.put("gender", "1,2,3");
    }else{
      if(screenData != null && screenData.getSexList() != null
              && screenData.getSexList().size() > 0 && screenData.getSexList().get(0) != null){
        selectedParams.put("gender", screenData.getSexList().get(0).getId());
      }
    }
  }

  /** 确定条件筛选之后，保存所选的条件 **/
  public void commitFilters() {
    // putAll copies the entries, so later picker results change selectedParams without altering
    // this snapshot.
    appliedParams.clear();
    appliedParams .putAll(selectedParams);
  }

  /** 请求结束之后，做筛选页面的显示 **/
  private void showAvailableFilters() {
    if (screenData.getBrandList() != null && screenData.getBrandList().size() > 0) {
      brandLayout.setVisibility(View.VISIBLE);
    }
    if (screenData.getColorList() != null && screenData.getColorList().size() > 0) {
      colorLayout.setVisibility(View.VISIBLE);
    }

    if (screenData.getDiscountList() != null && screenData.getDiscountList().size() > 0) {
      discountLayout.setVisibility(View.VISIBLE);
    }

    if (screenData.getPriceRangeList() != null && screenData.getPriceRangeList().size() > 0) {
      priceLayout.setVisibility(View.VISIBLE);
    }
    if (screenData.getSexList() != null && screenData.getSexList().size() > 0) {
      genderLayout.setVisibility(View.VISIBLE);
    }
    if (screenData.getAgeList() != null && screenData.getAgeList().size() > 0) {
      ageLayout.setVisibility(View.VISIBLE);
    }
    if (screenData.getSizeList() != null && screenData.getSizeList().size() > 0) {
      sizeLayout.setVisibility(View.VISIBLE);
    }
    if (screenData.getSortList() != null && screenData.getSortList().size() > 0) {
      sortLayout.setVisibility(View.VISIBLE);
    }
    // The product type list names which toggles exist. The group and container become visible
    // whenever the list has any entries, even if it names neither "is_global" nor "is_limited".
    if (screenData.getProductType() != null) {
      List<String> mList = screenData.getProductType();
      if (mList.size() > 0) {
        productTypeGroup.setVisibility(View.VISIBLE);
        if (mList.contains("is_global")) {
          globalToggle.setVisibility(View.VISIBLE);
        }
        if (mList.contains("is_limited")) {
          limitedToggle.setVisibility(View.VISIBLE);
        }
        productTypeContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Only these eleven keys take part: msort, gender, age_level, color, size, price, p_d, sort,
   * brand, is_global and is_limited. Other keys, such as entries merged in by the sort picker, are
   * ignored. A missing key equals an empty one, so {gender:""} matches {}. A null snapshot always
   * counts as different.
   */
  private boolean isSameFilters(Map<String, String> selectedParams, Map<String, String> selectResult) {
    if (selectResult == null) {
      return false;
    }
    String msort = nullToEmpty(selectedParams.get("msort"));
    String msort2 = nullToEmpty(selectResult.get("msort"));
    String gender = nullToEmpty(selectedParams.get("gender"));
    String gender2 = nullToEmpty(selectResult.get("gender"));
    String age_level = nullToEmpty(selectedParams.get("age_level"));
    String age_level2 = nullToEmpty(selectResult.get("age_level"));
    String color = nullToEmpty(selectedParams.get("color"));
    String color2 = nullToEmpty(selectResult.get("color"));
    String size = nullToEmpty(selectedParams.get("size"));
    String size2 = nullToEmpty(selectResult.get("size"));
    String price = nullToEmpty(selectedParams.get("price"));
    String price2 = nullToEmpty(selectResult.get("price"));
    String p_d = nullToEmpty(selectedParams.get("p_d"));
    String p_d2 = nullToEmpty(selectResult.get("p_d"));
    String sort = nullToEmpty(selectedParams.get("sort"));
    String sort2 = nullToEmpty(selectResult.get("sort"));
    String brand = nullToEmpty(selectedParams.get("brand"));
    String brand2 = nullToEmpty(selectResult.get("brand"));
    String isGlobal = nullToEmpty(selectedParams.get("is_global"));
    String isGlobal2 = nullToEmpty(selectResult.get("is_global"));
    String isLimited = nullToEmpty(selectedParams.get("is_limited"));
    String isLimited2 = nullToEmpty(selectResult.get("is_limited"));

    return msort.equals(msort2) && gender.equals(gender2) && age_level.equals(age_level2) && color.equals(color2) && size.equals(size2)
            && price.equals(price2) && p_d.equals(p_d2) && sort.equals(sort2) && brand.equals(brand2) && isGlobal.equals(isGlobal2)
              && isLimited.equals(isLimited2);
  }

  /**
   * TextUtils.isEmpty covers both null and "", so both come back as "".
   */
  private String nullToEmpty(String s) {
    if (TextUtils.isEmpty(s)) {
      return "";
    }
    return s;
  }

  /**
   * Called on the main thread for posted HashMap events. The flag is set before parsing, so a
   * parse that returns null is not retried by later events.
   */
  public void onEventMainThread(HashMap<String, JSONObject> data) {
    if (data.containsKey("set_Screen_data") && !screenDataLoaded) {
      screenDataLoaded = true;

      screenData = FilterParser.parseFilter(data.get("set_Screen_data"));
      if (screenData != null) {
        showAvailableFilters();
        // A single sex entry leaves multiGender false, so its id is used as the default gender.
        if(screenData.getSexList() != null && screenData.getSexList().size() > 1)
          multiGender = true;
      }


    }
  }

  /**
   * Unregisters from EventBus and drops any pending confirm runnable, so the delayed work cannot
   * run against the destroyed view.
   */
  @Override
  public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    handler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }
}
