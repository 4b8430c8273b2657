/*
 * Drives a filter side panel for a sale product list. Filter options for each page arrive over a
 * local broadcast and are cached per page; only the rows with options are shown. Tapping a row
 * opens a picker activity, and its result is written into screen_params and the row's label.
 * Confirming closes the sliding menu and, after a delay, broadcasts SET_SCREEN_DATA if the filters
 * differ from the last confirmed set; otherwise it shows a toast. onCreateView registers the
 * broadcast receiver and the EventBus subscriber, and onDestroyView unregisters both. The
 * "productlist_menu_open" event resets everything and loads the cached options for the left
 * fragment's current page.
 */
package com.prirator.yohobuy.sale.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.ScreenList;
import com.prirator.yohobuy.search.ui.SelectSortActivity;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.sort.ui.BrandListForScreenActivity;
import com.prirator.yohobuy.sort.ui.SelectConditionActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;
import android.support.v4.content.LocalBroadcastManager;
import cn.cyretix.util.Logger;

public class SaleProductRightFragment extends BaseFragment {
	/**
	 * Milliseconds the confirm handler waits after calling showContent before it compares the
	 * filters and broadcasts.
	 */
	private static final int DELAY_TIME = 500;
	/**
	 * Action this fragment sends, with no extras, when a confirmed filter set differs from the
	 * previous confirmed one.
	 */
	public static final String SET_SCREEN_DATA = "set_Screen_data";
	/**
	 * Action this fragment listens for; its intents carry a page number string under
	 * "current_page" and a serializable ScreenList under "screen_data".
	 */
	public static final String GET_SCREEN_DATA = "get_Screen_data";


	/**
	 * Filter values picked so far, keyed by request parameter name; onActivityResult fills it, and
	 * cleanParams and the menu-open event empty it.
	 */
	public Map<String, String> screen_params = new HashMap<String, String>();
	/**
	 * Copy of screen_params taken at the last confirm that got past the size check;
	 * checkScreenParams compares against it.
	 */
	Map<String, String> old_screen_params = new HashMap<String, String>();
	private BroadcastReceiver mBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	SlidingMenu menu;
	private Button vClearSreenBtn, vConfirmScreenBtn;
	private View vSexLayout, vBrandLayout, vSortIayout, vColorLayout, vSizeLayout,
			vPriceLayout, vDicLayout, vTimeLayout;
	TextView vSelectSex, vSelectBrand, vSelectSort, vSelectColor, vSelectSize, vSelectPrice,
			vSelectDic, vSelectTime;

	ScreenList mScreenList;

	Handler mHandler = new Handler();
	/**
	 * Options cached per page, keyed by the page number as a string, so opening the menu can show
	 * a page's options without waiting for another broadcast.
	 */
	ConcurrentHashMap<String ,ScreenList> mScreenListHashMap = new ConcurrentHashMap<>();
	/**
	 * Holds the picked msort and misort ids so the sort picker can be reopened with them
	 * preselected; these ids are not placed in screen_params here.
	 */
	HashMap<String,String> tempMap = new HashMap<String,String>();
	/**
	 * Extra parameters returned with sort picks, kept so that clearing the sort removes exactly
	 * those keys from screen_params.
	 */
	private Map<String, String> relationParams = new HashMap<String, String>();
	public boolean isReceivedBC ;

	/**
	 * Returns true only when both maps agree on the nine listed keys, treating a missing, null or
	 * empty value as "". A null last map gives false. Example: now has brand "12" and last has no
	 * brand, so "12" is compared with "" and the result is false. Any other key in the maps does
	 * not affect the result.
	 */
	final boolean checkScreenParams(Map<String, String> now, Map<String, String> last) {

		if (last == null)
			return false;

		return convertScreenParams(now.get("shelve_time")).equals(convertScreenParams(last.get("shelve_time")))
				&& convertScreenParams(now.get("gender")).equals(convertScreenParams(last.get("gender")))
				&& convertScreenParams(now.get("brand")).equals(convertScreenParams(last.get("brand")))
				&& convertScreenParams(now.get("msort")).equals(convertScreenParams(last.get("msort")))
				&& convertScreenParams(now.get("color")).equals(convertScreenParams(last.get("color")))
				&& convertScreenParams(now.get("size")).equals(convertScreenParams(last.get("size")))
				&& convertScreenParams(now.get("price")).equals(convertScreenParams(last.get("price")))
				&& convertScreenParams(now.get("p_d")).equals(convertScreenParams(last.get("p_d")))
				&& convertScreenParams(now.get("sort")).equals(convertScreenParams(last.get("sort")));
	}
	/**
	 * Turns null and "" into "" so the equals calls in checkScreenParams never run on null.
	 */
	private String convertScreenParams(String string){
		if(TextUtils.isEmpty(string)){
			string = "";
		}
		return string;
	}

	private void initBroadCast(){
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(mContext);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GET_SCREEN_DATA);
		mBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Intents without a page, or arriving when there is no activity or left fragment,
				// are dropped without being cached.
				if (context == null || intent == null){
					return;
				}
				String currentPage = intent.getStringExtra("current_page");
				if (currentPage == null || getActivity() == null || ((SaleProductActivity)getActivity()).leftFragment == null){
					return;
				}
				ScreenList screenList = (ScreenList)intent.getSerializableExtra("screen_data");
				// Cached even when the page is not the current one, so the menu-open event can
				// pick it up later.
				mScreenListHashMap.put(currentPage, screenList);
				// Visible rows are refreshed only for the current page, compared as a string; for
				// example, getCurrentPage() returning 3 matches "3".
				if (currentPage.equals(((SaleProductActivity)getActivity()).leftFragment.getCurrentPage() + "")){
					mScreenList = screenList;
					setScreenVisible(mScreenList);
				}
			}
		};
		// Registered once per view creation and paired with the unregister in onDestroyView.
		mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
	}

	private void initViews() {
		vClearSreenBtn = (Button) mContentView.findViewById(R.id.clean_screen_bt);
		vConfirmScreenBtn = (Button) mContentView.findViewById(R.id.confirm_screen_bt);
		vSortIayout = mContentView.findViewById(R.id.product_sort_layout);
		vColorLayout = mContentView.findViewById(R.id.product_color_layout);
		vSizeLayout = mContentView.findViewById(R.id.product_size_layout);
		vPriceLayout = mContentView.findViewById(R.id.product_price_layout);
		vDicLayout = mContentView.findViewById(R.id.product_dic_layout);
		vTimeLayout = mContentView.findViewById(R.id.shelve_time_layout);
		vBrandLayout = mContentView.findViewById(R.id.product_brand_layout);
		vSexLayout = mContentView.findViewById(R.id.rl_filter_sex);
		vSelectSort = (TextView) mContentView.findViewById(R.id.filter_select_sort);
		vSelectColor = (TextView) mContentView.findViewById(R.id.filter_select_color);
		vSelectSize = (TextView) mContentView.findViewById(R.id.filter_select_size);
		vSelectPrice = (TextView) mContentView.findViewById(R.id.filter_select_price);
		vSelectDic = (TextView) mContentView.findViewById(R.id.filter_select_dic);
		vSelectTime = (TextView) mContentView.findViewById(R.id.filter_select_time);
		vSelectBrand = (TextView) mContentView.findViewById(R.id.filter_select_brand);

		// setScreenVisible never changes these two rows; the dic row is switched only by the
		// menu-open event, and no code here shows the time row again.
		vDicLayout.setVisibility(View.GONE);
		vTimeLayout.setVisibility(View.GONE);

		vSelectSex = (TextView) mContentView.findViewById(R.id.filter_select_sex);
		// An empty gender counts as missing in checkScreenParams, but it still makes screen_params
		// non-empty for the confirm size check until something clears it.
		screen_params.put("gender", "");
	}
	/**
	 * Each row starts a picker with its own request code, which onActivityResult matches: 17 sex,
	 * 16 time, 1 sort, 2 brand, 3 color, 4 size, 5 price, 6 dic. Each passes mScreenList and the
	 * current label text.
	 */
	private void setListener() {
		//性别
		vSexLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_sex));
				intent.putExtra("SelectedItemName", vSelectSex.getText().toString().trim());
				startActivityForResult(intent, 17);

			}
		});

		vTimeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_select_time_hint));
				intent.putExtra("SelectedItemName", vSelectTime.getText().toString().trim());
				startActivityForResult(intent, 16);

			}
		});

		vSortIayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectSortActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_sort));
				intent.putExtra("SelectedItemName", vSelectSort.getText().toString().trim());
				// Only the sort picker also receives the stored msort and misort ids.
				intent.putExtra("Selected_Msort", tempMap.get("msort"));
				intent.putExtra("Selected_Misort", tempMap.get("misort"));
				startActivityForResult(intent, 1);

			}
		});
		//品牌
		vBrandLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), BrandListForScreenActivity.class);
				// The brand picker opens only when brands exist; the other pickers open even when
				// mScreenList is null.
				if(mScreenList == null || mScreenList.getBrandList() == null
						||mScreenList.getBrandList().size() <= 0){
					showShortToastRes(R.string.cannot_select_brand);
				} else {
					intent.putExtra("SelectConditionList", mScreenList);
					intent.putExtra("SelectedItemName", vSelectBrand.getText().toString().trim());
					startActivityForResult(intent, 2);
				}

			}
		});
		//颜色
		vColorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_color));
				intent.putExtra("SelectedItemName", vSelectColor.getText().toString().trim());
				startActivityForResult(intent, 3);

			}
		});
		//尺码
		vSizeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_size));
				intent.putExtra("SelectedItemName", vSelectSize.getText().toString().trim());
				startActivityForResult(intent, 4);


			}
		});
		//价格
		vPriceLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_price));
				intent.putExtra("SelectedItemName", vSelectPrice.getText().toString().trim());
				startActivityForResult(intent, 5);


			}
		});
		//分类
		vDicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectConditionActivity.class);
				intent.putExtra("SelectConditionList", mScreenList);
				intent.putExtra("SelectConditionTitle", getActivity().getResources().getString(R.string.filter_dic));
				intent.putExtra("SelectedItemName", vSelectDic.getText().toString().trim());
				startActivityForResult(intent, 6);


			}
		});
		vClearSreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets labels and screen_params only; old_screen_params, tempMap and
				// relationParams are left as they are.
				cleanParams();
			}
		});
		vConfirmScreenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The menu is closed first, and the comparison runs DELAY_TIME ms later on the
				// main-thread Handler.
				menu.showContent();
				//菜单关闭后延迟发送筛选广播，条件未变化时只提示
				mHandler.postDelayed(new Runnable() {
					public void run() {
						// When both maps are empty, nothing happens: no broadcast, no toast, and
						// the snapshot stays the same. For example, confirming right after the
						// menu-open event with no picks does nothing.
						if (old_screen_params.size() != 0 || screen_params.size() != 0) {
							if (!checkScreenParams(screen_params, old_screen_params)) {
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(SET_SCREEN_DATA));
							} else {
								showShortToastRes(R.string.search_orig);
							}
							// The snapshot is taken after either branch, so the next confirm
							// compares against this one.
							old_screen_params.clear();
							old_screen_params.putAll(screen_params);
						}

					};
				}, DELAY_TIME);
			}
		});
	}
	/**
	 * Each of the six rows is shown only when its list is non-null and non-empty. A null
	 * ScreenList leaves all visibility unchanged. The parameter shadows the field of the same
	 * name.
	 */
	final void setScreenVisible(ScreenList mScreenList){
		if (mScreenList == null){
			return;
		}
		if (mScreenList.getSexList() != null && mScreenList.getSexList().size() > 0){
			vSexLayout.setVisibility(View.VISIBLE);
		} else {
			vSexLayout.setVisibility(View.GONE);
		}

		if (mScreenList.getBrandList() != null && mScreenList.getBrandList().size() > 0){
			vBrandLayout.setVisibility(View.VISIBLE);
		} else {
			vBrandLayout.setVisibility(View.GONE);
		}

		if (mScreenList.getSortList() != null && mScreenList.getSortList().size() > 0){
			vSortIayout.setVisibility(View.VISIBLE);
		} else {
			vSortIayout.setVisibility(View.GONE);
		}

		if (mScreenList.getColorList() != null && mScreenList.getColorList().size() > 0){
			vColorLayout.setVisibility(View.VISIBLE);
		} else {
			vColorLayout.setVisibility(View.GONE);
		}

		if (mScreenList.getSizeList() != null && mScreenList.getSizeList().size() > 0){
			vSizeLayout.setVisibility(View.VISIBLE);
		} else {
			vSizeLayout.setVisibility(View.GONE);
		}

		if (mScreenList.getPriceRangeList() != null && mScreenList.getPriceRangeList().size() > 0){
			vPriceLayout.setVisibility(View.VISIBLE);
		} else {
			vPriceLayout.setVisibility(View.GONE);
		}

	}

	public void cleanParams(){
		// Labels are reset to "ALL", while a picker result of "-1" sets the default_no_selected
		// string instead; the time label is not reset here.
		vSelectSex.setText("ALL");
		vSelectSort.setText("ALL");
		vSelectColor.setText("ALL");
		vSelectSize.setText("ALL");
		vSelectPrice.setText("ALL");
		vSelectDic.setText("ALL");
		vSelectBrand.setText("ALL");
		screen_params.clear();
	}

	public SlidingMenu getMenu() {
		return menu;
	}
	public void setMenu(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			Bundle bundle = data.getExtras();
			switch (requestCode) {
				case 1:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						// Clearing the sort removes "sort" and every key that relation parameters
						// merged into screen_params earlier, then forgets those keys.
						if("-1".equals(bundle.getString("msorId"))) {
							tempMap.remove("msort");
							tempMap.remove("misort");
							screen_params.remove("sort");
							screen_params.keySet().removeAll(relationParams.keySet());
							relationParams.clear();
							vSelectSort.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							//将排序的关联参数填充
							if (bundle.getSerializable("relation_parameter") != null){
								screen_params.putAll((Map<String,String>)bundle.getSerializable("relation_parameter"));
								relationParams.putAll((Map<String,String>)bundle.getSerializable("relation_parameter"));
							}
							//记录二级分类
							tempMap.put("msort",bundle.getString("msorId"));
							tempMap.put("misort",bundle.getString("misortId"));
							if(!TextUtils.isEmpty(bundle.getString("msortName"))){
								vSelectSort.setText(bundle.getString("msortName"));
							}
						}

					}
					break;
				case 2:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("brandId"))) {
							screen_params.remove("brand");
							vSelectBrand.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("brand", bundle.getString("brandId"));
							if(!TextUtils.isEmpty(bundle.getString("brandName"))) {
								vSelectBrand.setText(bundle.getString("brandName"));
							}
						}
					}
					break;
				case 17:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						// The sex result has no "-1" branch, so whatever SexId comes back,
						// including null, is stored under "gender".
						screen_params.put("gender", bundle.getString("SexId"));
						if(!TextUtils.isEmpty(bundle.getString("SexName"))) {
							vSelectSex.setText(bundle.getString("SexName"));
						}
					}
					break;
				case 3:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("colorId"))) {
							screen_params.remove("color");
							vSelectColor.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("color", bundle.getString("colorId"));
							if(!TextUtils.isEmpty(bundle.getString("colorName"))) {
								vSelectColor.setText(bundle.getString("colorName"));
							}
						}
					}
					break;
				case 4:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("sizeId"))) {
							screen_params.remove("size");
							vSelectSize.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("size", bundle.getString("sizeId"));
							if(!TextUtils.isEmpty(bundle.getString("sizeName"))) {
								vSelectSize.setText(bundle.getString("sizeName"));
							}
						}
					}
					break;
				case 5:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("priceId"))) {
							screen_params.remove("price");
							vSelectPrice.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("price", bundle.getString("priceId"));
							if(!TextUtils.isEmpty(bundle.getString("priceName"))) {
								vSelectPrice.setText(bundle.getString("priceName"));
							}
						}
					}
					break;
				case 6:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("p_dId"))) {
							screen_params.remove("p_d");
							vSelectDic.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("p_d", bundle.getString("p_dId"));
							if(!TextUtils.isEmpty(bundle.getString("p_dName"))) {
								vSelectDic.setText(bundle.getString("p_dName"));
							}
						}
					}
					break;
				case 16:
					if(resultCode == Activity.RESULT_OK && bundle != null) {
						if("-1".equals(bundle.getString("timeId"))) {
							screen_params.remove("shelve_time");
							vSelectTime.setText(getActivity().getResources().getString(R.string.default_no_selected));
						} else {
							screen_params.put("shelve_time", bundle.getString("timeId"));
							if(!TextUtils.isEmpty(bundle.getString("timeName"))) {
								vSelectTime.setText(bundle.getString("timeName"));
							}
						}
					}
					break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// mContentView must be set before initViews, because every view lookup goes through it.
		mContentView = inflater.inflate(R.layout.activity_sale_product, container, false);
		initViews();
		setListener();
		initBroadCast();
		// Registration makes onEventMainThread receive posted strings; onDestroyView undoes it.
		EventBus.getDefault().register(this);
		return mContentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onDestroyView() {
		// The receiver is registered in onCreateView, so it is unregistered here with the view.
		mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		// Without this, EventBus would keep delivering events to a fragment whose views are gone.
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * Handles only "productlist_menu_open". cleanParams runs before the activity check, so labels
	 * and screen_params are reset even when the event then returns early. On a cache miss,
	 * mScreenList becomes null and setScreenVisible leaves the rows as they were.
	 */
	public void onEventMainThread(String result) {
		if ("productlist_menu_open".equals(result)) {
			Logger.e("shix",  mScreenListHashMap.size() + "==");
			cleanParams();
            if (getActivity() ==null || ((SaleProductActivity)getActivity()).leftFragment == null){
                return;
            }
			int currentPage = ((SaleProductActivity)getActivity()).leftFragment.getCurrentPage();
			mScreenList = mScreenListHashMap.get(currentPage + "");
			// The dic row is shown only on page 3.
			if (currentPage == 3) {
				vDicLayout.setVisibility(View.VISIBLE);
			} else {
				vDicLayout.setVisibility(View.GONE);
			}
			setScreenVisible(mScreenList);
			// Clearing both maps, including the gender placeholder from initViews, means the next
			// confirm acts only if something is picked after opening.
			screen_params.clear();
			old_screen_params.clear();
			if (mScreenList != null ){
			}
		}
	}
}
