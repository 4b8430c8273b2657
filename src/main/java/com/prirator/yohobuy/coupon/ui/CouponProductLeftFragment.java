/*
 * Shows the products a coupon applies to, as a four-tab pager of CouponProductDetailFragment lists
 * with a header that has a search bar, a sort popup and a filter button. onCreateView must run
 * initViews, bindListeners and registerReceiver in that order, since listeners and the pager
 * adapter use the views and tab titles set up first. The adapter creates page fragments lazily and
 * caches them in pageFragments, which the sort, search and filter code then reads by position. Tab
 * reselects and a local "failure_action_coupon" broadcast flip the price and discount
 * ascending/descending state kept in each checkbox's tag.
 */
package com.prirator.yohobuy.coupon.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.slidingmenu.SlidingMenu;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.prirator.yhexposure.ExposureManager;

/**
 * 优惠券适用商品
 */
public class CouponProductLeftFragment extends BaseFragment implements
		PagerSlidingTabStrip.PageChangeCallback {

	/**
	 * Drives the adapter's page count and titles; initTabTitles fills exactly four entries,
	 * matching the positions 0 to 3 that getItem can build.
	 */
	public List<String> tabTitles = new ArrayList<String>();
	private PagerSlidingTabStrip tabStrip;// tab栏ui
	private MyViewPager viewPager;// viewpager

	private SlidingMenu slidingMenu;// 左右滑动控件
	private RelativeLayout filterPopup;// 筛选
	private Button filterConfirmButton;//筛选页面确认按钮
	private CheckBox comprehensiveCheck;//综合筛选
	private CheckBox newCheck;// 新品筛选
	private CheckBox priceCheck;//价格
	private CheckBox discountCheck;//折扣
	private View headerBar;

	private RelativeLayout sortDefaultItem;// 默认
	private RelativeLayout sortDescItem;// 新品降序

	private TextView sortDefaultText;// 综合筛选文本
	private TextView sortDescText;// 新品文本

	private ImageView sortDefaultCheck;// 综合筛选选中图标
	private ImageView sortDescCheck;// 新品选中图标

	// 子fragment
	private SparseArray<BaseFragment> pageFragments = new SparseArray<BaseFragment>();

	private TextView keywordText;//顶部搜索框默认字样
	private TextView subtitleText;//副标题
	private RelativeLayout subtitleContainer;//副标题整组

	private LinearLayout searchBar;// 搜索bar
	private EditText searchInput;// 搜索输入框
	private ImageView clearButton;// 清除搜索内容按钮
	private Button searchButton;// 搜索确认按钮
	private View searchMask;// 搜索蒙版
	private RelativeLayout searchEntryLayout;// 搜索入口

	private ImageButton backButton;// 返回按钮
	private TextView titleText;// 标题

	private LocalBroadcastManager broadcastManager;// localBroadCast管理器
	/**
	 * Registered in registerReceiver and unregistered in onDestroy through broadcastManager.
	 */
	private BroadcastReceiver failureReceiver;// 失败通知接收器

	/**
	 * 配置左右控件
	 *
	 * @param slideMenu
	 *            左右滑动控件
	 */
	public void setSlidingMenu(SlidingMenu slideMenu) {
		// The filter confirm button calls showMenu on this, so it must be set before that button
		// is clicked.
		this.slidingMenu = slideMenu;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in contentView, which initViews searches for every child view.
		contentView = inflater.inflate(R.layout.activity_brand_left, container,
				false);
		initViews();
		bindListeners();
		registerReceiver();
		return contentView;
	}

	/**
	 * Does nothing when the fragment has no activity; otherwise the activity is cast to
	 * CouponProductActivity, so the fragment only works hosted by that activity.
	 */
	private void initViews() {
		if (getActivity() != null) {
			// Titles are filled before bindListeners sets the adapter, so getCount already returns
			// 4.
			initTabTitles();
			tabStrip = (PagerSlidingTabStrip) contentView
					.findViewById(R.id.indicator);
			viewPager = (MyViewPager) contentView.findViewById(R.id.pager);
			backButton = (ImageButton) contentView.findViewById(R.id.btn_back);
			titleText = (TextView) contentView.findViewById(R.id.title);
			filterConfirmButton = (Button) contentView.findViewById(R.id.sh_filterBtn_confirm);
			comprehensiveCheck = (CheckBox) contentView
					.findViewById(R.id.id_cb_comprehensive);
			newCheck = (CheckBox) contentView
					.findViewById(R.id.id_cb_new);
			priceCheck = (CheckBox) contentView
					.findViewById(R.id.id_cb_price);
			discountCheck = (CheckBox) contentView
					.findViewById(R.id.id_cb_discount);
			headerBar = contentView.findViewById(R.id.header_bar);
			subtitleText = (TextView) contentView.findViewById(R.id.subtitle);
			subtitleContainer = (RelativeLayout) contentView.findViewById(R.id.container_subtitle);
			// An empty or null coupon title hides the whole subtitle group instead of showing a
			// blank line.
			if (TextUtils.isEmpty(((CouponProductActivity)getActivity()).couponTitle)) {
				subtitleContainer.setVisibility(View.GONE);
			} else {
				subtitleText.setText(((CouponProductActivity)getActivity()).couponTitle);
			}
			// 搜索入口
			searchEntryLayout = (RelativeLayout) contentView
					.findViewById(R.id.rly_entry);
			keywordText = (TextView) contentView.findViewById(R.id.tv_keyword);
			// 搜索控件
			searchBar = (LinearLayout) contentView
					.findViewById(R.id.rly_serach);
			searchInput = (EditText) contentView
					.findViewById(R.id.et_search_input);
			clearButton = (ImageView) contentView.findViewById(R.id.tv_clear);
			searchButton = (Button) contentView
					.findViewById(R.id.btn_search_confirm);
			searchMask = contentView.findViewById(R.id.rly_search_mask);

			filterPopup = (RelativeLayout) contentView
					.findViewById(R.id.rly_popup);
			sortDefaultItem = (RelativeLayout) contentView
					.findViewById(R.id.ly_default);
			sortDescItem = (RelativeLayout) contentView
					.findViewById(R.id.ly_desc);
			sortDefaultText = (TextView) contentView
					.findViewById(R.id.tv_default);
			sortDescText = (TextView) contentView.findViewById(R.id.tv_desc);
			sortDefaultCheck = (ImageView) contentView
					.findViewById(R.id.iv_default);
			sortDescCheck = (ImageView) contentView.findViewById(R.id.iv_desc);
			applyHeaderTheme();
		}
	}

	private void bindListeners() {
		tabStrip.setmPageChangeListenerCallBack(this);
		// With four pages, every page is at most three away from the current one, so a limit of 4
		// keeps all pages alive once created.
		viewPager.setOffscreenPageLimit(4);
		// The adapter uses the activity's support fragment manager, and its getItem stores each
		// new page in pageFragments for later lookups.
		CouponPagerAdapter pagerAdpater = new CouponPagerAdapter(getActivity()
				.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdpater);
		tabStrip.setViewPager(viewPager);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// ExposureManager.exposeView is called on every scroll step, not only when a page
				// settles.
				ExposureManager.exposeView();
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});

		// 返回按钮（点击关闭当前页面）
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// 侧拉确认
		filterConfirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.setVisibility(View.GONE);
				resetSearchState();
				// This opens the sliding menu after confirming the filter, following the
				// popup and search reset above.
				slidingMenu.showMenu();
			}
		});

		// Swaps the search entry for the editable search bar and its mask, then focuses the input
		// and opens the keyboard.
		searchEntryLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.setVisibility(View.GONE);
				searchEntryLayout.setVisibility(View.GONE);
				searchBar.setVisibility(View.VISIBLE);
				searchMask.setVisibility(View.VISIBLE);
				searchInput.requestFocus();
				KeyboardUtil.showSoftInput(searchInput);
			}
		});

		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Visibility ends up set by the length check below: typing "a" shows the clear
				// button, deleting back to "" hides it.
				if (null == s || "".equals(s.toString())) {
					clearButton.setVisibility(View.GONE);
				}
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
				} else {
					clearButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; other actions return
				// false so default handling continues.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Trimming means input "  shoes " searches for "shoes", and an all-space input
					// counts as empty.
					String key = ((EditText) v).getText().toString().trim();
					if (key == null || key.length() == 0) {
						// An empty key shows the default search hint in the header; a non-empty
						// key clears the hint so the keyword text shows alone.
						keywordText.setHint(R.string.s_coupon_serach);
					} else {
						keywordText.setHint("");
					}
					keywordText.setText(key);
					// The search UI is closed before the query is sent to the pages.
					resetSearchState();
					search(key);
					return true;
				}
				return false;
			}
		});

		// 清除搜索输入框内容
		clearButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged with an empty value, which hides the
				// button as well.
				searchInput.setText("");
				clearButton.setVisibility(View.GONE);
			}
		});

		// 搜索确认
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only closes the search UI and hides the keyboard; it does not call search.
				resetSearchState();
			}
		});

		searchMask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetSearchState();
			}
		});

		// 点击关闭选项框
		filterPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filterPopup.setVisibility(View.GONE);
			}
		});

		// 按默认排序
		sortDefaultItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.setVisibility(View.GONE);
				// Acts only when page 0's order is non-empty, so choosing the default sort again
				// does nothing; it assumes page 0 already exists in pageFragments.
				if (!TextUtils.isEmpty(((CouponProductDetailFragment) pageFragments.get(0)).getOrder())) {
					// Renames tab 0, highlights the default row, dims the new-arrivals row and
					// then clears page 0's order.
					tabStrip.setTabTitle(0, getString(R.string.coupon_total));
					sortDefaultText.setTextColor(getResources().getColor(
							R.color.brand_sort_selected));
					sortDefaultCheck.setVisibility(View.VISIBLE);
					sortDescText.setTextColor(getResources().getColor(
							R.color.brand_sort));
					sortDescCheck.setVisibility(View.INVISIBLE);
					((CouponProductDetailFragment) pageFragments.get(0)).setOrder("");
				}
			}
		});

		// 按新品降序
		sortDescItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.setVisibility(View.GONE);
				// Skips the update when page 0 already uses "h_v_desc"; otherwise it renames tab
				// 0, moves the highlight to this row and sets that order.
				if (!"h_v_desc".equals(((CouponProductDetailFragment) pageFragments.get(0)).getOrder())) {
					tabStrip.setTabTitle(0, getString(R.string.s_brand_new));
					sortDefaultText.setTextColor(getResources().getColor(
							R.color.brand_sort));
					sortDefaultCheck.setVisibility(View.INVISIBLE);
					sortDescText.setTextColor(getResources().getColor(
							R.color.brand_sort_selected));
					sortDescCheck.setVisibility(View.VISIBLE);
					((CouponProductDetailFragment) pageFragments.get(0)).setOrder("h_v_desc");
				}
			}
		});
	}

	/**
	 * Builds one CouponProductDetailFragment per tab and caches it by position; positions 1, 2 and
	 * 3 get sort types "new", "price" and "discount", position 0 gets none.
	 */
	private class CouponPagerAdapter extends FragmentPagerAdapter {
		public CouponPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			// A cached fragment is returned as-is, so each position keeps the one instance that
			// the sort and search code reach through pageFragments.
			BaseFragment fragment = pageFragments.get(position);
			switch (position) {
			case 0:
				if (fragment == null) {
					fragment = new CouponProductDetailFragment();
					pageFragments.put(position, fragment);
				}
				break;
			case 1:
				if (fragment == null) {
					fragment = new CouponProductDetailFragment();
					fragment.setSortType("new");
					pageFragments.put(position, fragment);
				}
				break;
			case 2:
				if (fragment == null) {
					fragment = new CouponProductDetailFragment();
					fragment.setSortType("price");
					pageFragments.put(position, fragment);
				}
				break;
			case 3:
				if (fragment == null) {
					fragment = new CouponProductDetailFragment();
					fragment.setSortType("discount");
					pageFragments.put(position, fragment);
				}
				break;
			default:
				// Positions beyond 3 return null; tabTitles never yields more than four pages.
				fragment = null;
				break;
			}
			return fragment;
		}
	}

	/**
	 * Checks exactly one of the four tab checkboxes to match the selected index; tabs 1 to 3 also
	 * close the sort popup, while tab 0 leaves it as it is.
	 */
	@Override
	public void onTabSelected(int index) {
		switch (index) {
		case 0:
			comprehensiveCheck.setChecked(true);
			newCheck.setChecked(false);
			priceCheck.setChecked(false);
			discountCheck.setChecked(false);
			break;
		case 1:
			comprehensiveCheck.setChecked(false);
			newCheck.setChecked(true);
			priceCheck.setChecked(false);
			discountCheck.setChecked(false);
			filterPopup.setVisibility(View.GONE);
			break;
		case 2:
			comprehensiveCheck.setChecked(false);
			newCheck.setChecked(false);
			priceCheck.setChecked(true);
			discountCheck.setChecked(false);
			filterPopup.setVisibility(View.GONE);
			break;
		case 3:
			comprehensiveCheck.setChecked(false);
			newCheck.setChecked(false);
			priceCheck.setChecked(false);
			discountCheck.setChecked(true);
			filterPopup.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * Runs only for pages already created, because the price and discount cases cast and call the
	 * cached fragment.
	 */
	@Override
	public void onTabReselected(int index) {
		if (pageFragments.get(index) != null) {
			switch (index) {
			case 0:
				// Tapping the first tab again toggles the sort popup open or closed.
				if (filterPopup.getVisibility() == View.VISIBLE) {
					filterPopup.setVisibility(View.GONE);
				} else {
					filterPopup.setVisibility(View.VISIBLE);
				}
				break;
			case 1:
				break;
			case 2:
				// The tag holds the current direction: a tag that is set and not "up" becomes "up"
				// with order "s_p_asc"; a null or "up" tag becomes "down" with "s_p_desc". So the
				// first reselect gives descending, the second ascending.
				if (priceCheck.getTag() != null
						&& !priceCheck.getTag().equals("up")) {
					priceCheck.setTag("up");
					priceCheck.setBackgroundResource(R.drawable.up_price);
					((CouponProductDetailFragment) pageFragments.get(2))
							.setOrder("s_p_asc");
				} else {
					priceCheck.setTag("down");
					priceCheck.setBackgroundResource(R.drawable.down_price);
					((CouponProductDetailFragment) pageFragments.get(2))
							.setOrder("s_p_desc");
				}
				break;
			case 3:
				// Same toggle as the price tab, using the discount checkbox tag and the orders
				// "p_d_asc" and "p_d_desc".
				if (discountCheck.getTag() != null
						&& !discountCheck.getTag().equals("up")) {
					discountCheck.setTag("up");
					discountCheck.setBackgroundResource(R.drawable.item_up);
					((CouponProductDetailFragment) pageFragments.get(3))
							.setOrder("p_d_asc");
				} else {
					discountCheck.setTag("down");
					discountCheck.setBackgroundResource(R.drawable.item_down);
					((CouponProductDetailFragment) pageFragments.get(3))
							.setOrder("p_d_desc");
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Closes the search UI and keyboard without clearing the typed text, so reopening search shows
	 * the last input.
	 */
	private void resetSearchState() {
		searchMask.setVisibility(View.GONE);
		searchBar.setVisibility(View.GONE);
		searchEntryLayout.setVisibility(View.VISIBLE);
		KeyboardUtil.hideSoftInput(searchInput);
	}

	/**
	 *
	 * apply extra params to the sublist
	 */
	public void applyFilter(Map<String, String> map) {
		// Looks up each page by key i for i from 0 to size - 1, so it reaches the pages stored
		// under keys 0 up to one less than the number of cached pages.
		for (int i = 0; i < pageFragments.size(); i++) {
			((CouponProductDetailFragment) pageFragments.get(i)).setExtraParams(map);
		}
	}

	/**
	 *
	 * search by keyword
	 */
	private void search(String searchKey) {
		// Without a network only a toast is shown and no page gets the query.
		if (!Utils.isNetworkAvailable(YohoBuyApplicationLike.getContext())) {
			showToast(R.string.error_network_msg);
		} else if (getActivity() != null) {
			((CouponProductActivity) getActivity()).rightFragment.setEnabled(true);
			for (int i = 0; i < pageFragments.size(); i++) {
				((CouponProductDetailFragment) pageFragments.get(i)).setQuery(searchKey);
			}
		}
	}

	/**
	 * 注册本地广播，收到失败通知时更新排序状态
	 */
	private void registerReceiver() {
		// Uses the context field to get the app-local broadcast manager; the receiver reacts only
		// to "failure_action_coupon" and passes its "type" extra on.
		broadcastManager = LocalBroadcastManager.getInstance(context);
		IntentFilter failureItemFilter = new IntentFilter();
		failureItemFilter.addAction("failure_action_coupon");
		failureReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String type = intent.getStringExtra("type");
				updateSortState(type);
			}
		};
		broadcastManager.registerReceiver(failureReceiver, failureItemFilter);
	}

	/**
	 * 更新排序icon（ 不同的排序icon对应不同的排序类型:上升，下降）
	 *
	 * @param type
	 *            (price 单价，其他为商品折扣)
	 */
	private void updateSortState(String type) {
		// Only "price" updates the price checkbox; any other type, including a missing extra that
		// gives null, updates the discount checkbox.
		if ("price".equals(type)) {
			// Flips the tag with the same rule as onTabReselected but sets no order and no
			// background, and the box is checked only while its own tab (2 for price, 3 for
			// discount) is the current page.
			if (priceCheck.getTag() != null
					&& !priceCheck.getTag().equals("up")) {
				priceCheck.setTag("up");
				if(viewPager.getCurrentItem() == 2){
					priceCheck.setChecked(true);
				}else{
					priceCheck.setChecked(false);
				}
			} else {
				priceCheck.setTag("down");
				if(viewPager.getCurrentItem() == 2){
					priceCheck.setChecked(true);
				}else{
					priceCheck.setChecked(false);
				}
			}
		} else {
			if (discountCheck.getTag() != null
					&& !discountCheck.getTag().equals("up")) {
				discountCheck.setTag("up");
				if(viewPager.getCurrentItem() == 3){
					discountCheck.setChecked(true);
				}else{
					discountCheck.setChecked(false);
				}
			} else {
				discountCheck.setTag("down");
				if(viewPager.getCurrentItem() == 3){
					discountCheck.setChecked(true);
				}else{
					discountCheck.setChecked(false);
				}
			}
		}
	}

	/**
	 * 初始化tab的title
	 */
	private void initTabTitles() {
		// Clearing first keeps exactly four titles when the view is created again.
		tabTitles.clear();
		tabTitles.add(getString(R.string.coupon_total));
		tabTitles.add(getString(R.string.t_sort_new_tag));
		tabTitles.add(getString(R.string.s_price));
		tabTitles.add(getString(R.string.coupon_discount));
	}

	public void applyHeaderTheme() {
		// The header background comes from the resource id that Utils.getChannelIconRes returns.
		headerBar.setBackgroundResource(Utils.getChannelIconRes());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreateView so the broadcast manager stops calling
		// into this fragment.
		broadcastManager.unregisterReceiver(failureReceiver);
	}
}
