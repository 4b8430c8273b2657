/*
 * Shows cross-border orders in four swipeable tabs, one GlobalOrderListFragment per tab, and tells
 * each fragment its order type through its arguments. initViews builds the position-to-type map,
 * the titles and the fragments in that order, then registers with EventBus; onDestroy unregisters.
 * Events posted on the bus update the per-tab badges, show or hide the parent-order view and
 * refresh the fragment lists. onPageSelected also toggles that view using the selected fragment's
 * order count. Static fields let other classes read the current tab, the fetched config and
 * whether the parent-order view is shown, without holding a reference to this activity.
 */
package com.prirator.globalshop.order.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.ReasonData;

/**
 * 订单列表
 */

public class GlobalOrderListActivity extends BaseActivity implements
		PagerSlidingTabStrip.PageChangeCallback {

	private PagerSlidingTabStrip tabStrip;
	private MyViewPager viewPager;
	private GlobalOrderPagerAdapter pagerAdapter;
	private List<String> titles;

	private LinearLayout badgeLayout;
	private HashMap<String, String> typeMap;
	private TextView badgeView2;
	private TextView badgeView3;
	private TextView badgeView4;
	private TextView parentOrderView;

	public static int currentPosition;
	public static ReasonData globalOrderConfig;
	/**
	 * Both collections hold the same fragments in tab order. The sparse array serves index lookups
	 * in onPageSelected, and the list serves the refresh loops.
	 */
	private SparseArray<GlobalOrderListFragment> fragmentsByPosition = new SparseArray();
	private Map<String, TextView> badgeViews = new HashMap<String, TextView>();
	private List<GlobalOrderListFragment> fragmentList = new ArrayList<GlobalOrderListFragment>();
	public static boolean parentOrderShown = false;

	public GlobalOrderListActivity() {
		super(2130968660);
	}

	@Override
	protected void initViews() {

		// The map and the titles must exist before onPageShown runs. createFragment reads each
		// fragment's type from typeMap, and the size of titles sets how many fragments are built.
		typeMap = initReceivers();

		titles = createTitles();

		parentOrderView = (TextView) findView(R.id.parent_order);
		tabStrip = (PagerSlidingTabStrip) findView(R.id.tabs);
		viewPager = (MyViewPager) findView(R.id.viewpager);
		pagerAdapter = new GlobalOrderPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setTitles(titles);
		viewPager.setAdapter(pagerAdapter);
		// The fragments are added after setAdapter, and addFragments calls notifyDataSetChanged so
		// the pager picks up all four pages.
		pagerAdapter.addFragments(onPageShown());
		tabStrip.setViewPager(viewPager);
		// A limit of 4 on each side means that, with four tabs, no tab's fragment is torn down
		// while the user swipes.
		viewPager.setOffscreenPageLimit(4);

		badgeLayout = (LinearLayout) findViewById(R.id.tab_badges_layout);
		badgeView2 = (TextView) findViewById(R.id.tab_badge_2);
		badgeView3 = (TextView) findViewById(R.id.tab_badge_3);
		badgeView4 = (TextView) findViewById(R.id.tab_badge_4);
		tabStrip.setmPageChangeListenerCallBack(this);
		EventBus.getDefault().register(this);

		// These keys match the order types that initReceivers gives to tabs 1 to 3. The BadgeEvent
		// handler looks up its view by the event's type string.
		badgeViews.put("2", badgeView2);
		badgeViews.put("3", badgeView3);
		badgeViews.put("4", badgeView4);
	}

	/**
	 * Builds one fragment per title, so the tab count follows createTitles. The fragments are
	 * appended to fragmentList, and that same list is returned; the adapter copies it into its own
	 * list.
	 */
	private List<GlobalOrderListFragment> onPageShown() {
		GlobalOrderListFragment fragment;
		HashMap<String, String> hashMap = createTitleMap();
		for (int index = 0; index < titles.size(); ++index) {
			fragment = createFragment(index);
			fragmentList.add(fragment);
		}
		return fragmentList;
	}

	private GlobalOrderListFragment createFragment(int index) {
		GlobalOrderListFragment fragment = new GlobalOrderListFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("globalOrder", true);
		// For example, index 2 becomes key "2", which maps to type "3" and is passed on as
		// globalOrderType.
		bundle.putString("globalOrderType", getTypeName(index+""));
		fragment.setArguments(bundle);
		fragmentsByPosition.put(index, fragment);
		return fragment;
	}

	private String getTypeName(String i) {
		return typeMap.get(i);
	}

	/**
	 * 标签位置 -> 订单类型
	 */
	private HashMap<String, String> initReceivers() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Each type runs one ahead of its tab index: tab 0 gets "1" and tab 3 gets "4".
		map.put("0", "1");
		map.put("1", "2");
		map.put("2", "3");
		map.put("3", "4");
		return map;
	}

	private List<String> createTitles() {
		List strings = new ArrayList();
		strings.clear();
		// The order of the titles must follow the type order in initReceivers, because the tab
		// index is the only link between a title and its type.
		strings.add(this.getString(2131297586));
		strings.add(this.getString(2131297588));
		strings.add(this.getString(2131297587));
		strings.add(this.getString(2131297590));
		return strings;
	}

	private HashMap<String, String> createTitleMap() {
		HashMap<String, String>  hashmap = new HashMap<String, String>();
		hashmap.put(this.getString(2131297586), "");
		hashmap.put(this.getString(2131297588), "");
		hashmap.put(this.getString(2131297587), "");
		hashmap.put(this.getString(2131297590), "");
		return hashmap;
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		loadConfig();
	}

	@Override
	public void onPageSelected(int position) {
		// Every index from 0 to 3 was stored by createFragment, so any tab the pager can select
		// has an entry here.
		int count = fragmentsByPosition.get(position).getOrderCount();
		// Only the VISIBLE and INVISIBLE states are switched here. Once hideParentOrder sets GONE,
		// changing pages leaves the view gone, and only a "showView" event brings it back.
		if (isParentOrderVisible()) {
			if (count <= 0) {
				setParentOrderInvisible();
			}
		} else if (isParentOrderHidden()) {
			if (count > 0)
				showParentOrder();
		}
		currentPosition = position;
	}

	private boolean isParentOrderVisible() {
		return parentOrderView.getVisibility() == View.VISIBLE;
	}

	private boolean isParentOrderHidden() {
		return View.INVISIBLE == parentOrderView.getVisibility();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Any action other than "showView" hides the view, including the default "hideView".
	 */
	public void onEventMainThread(GlobalOrderListActivity.ViewVisibilityEvent event) {
		if ("showView".equals(event.action)) {
			showParentOrder();
		} else {
			hideParentOrder();
		}
	}

	public void onEventMainThread(GlobalOrderListActivity.BadgeEvent event) {
		String type = event.type;
		if (!TextUtils.isEmpty(type)) {

			int count = event.count;
			// A count of 0 hides that tab's badge, and 100 or more shows "99+". For example, 150
			// gives "99+" and 7 gives "7". The whole badge row becomes visible for any non-empty
			// type.
			badgeLayout.setVisibility(View.VISIBLE);
			badgeViews.get(type).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
			badgeViews.get(type).setText(100 <= count ? "99+" : (count + ""));
		}

	}

	/**
	 * Refreshes every tab except the one at the event's position.
	 */
	public void onEventMainThread(GlobalOrderListActivity.PageSelectEvent event) {
		int size = fragmentList.size();
		for (int i = 0; i < size; i++)
			if (event.position != i)
				fragmentList.get(i).refreshOrderList();

	}

	/**
	 * Receives every String posted on the bus, but only "RefreshOrder" acts, and it reloads all
	 * tabs.
	 */
	public void onEventMainThread(String event) {
		if (event.equals("RefreshOrder")) {
			int size = fragmentList.size();
			for (int i = 0; i < size; i++) {
				fragmentList.get(i).refreshOrderList();
			}
		}
	}

	/**
	 * GONE also clears parentOrderShown, unlike setParentOrderInvisible.
	 */
	private void hideParentOrder() {
		parentOrderShown = false;
		parentOrderView.setVisibility(View.GONE);
	}

	/**
	 * INVISIBLE keeps the view's space and leaves parentOrderShown unchanged, so onPageSelected
	 * can show the view again when a tab has orders.
	 */
	private void setParentOrderInvisible() {
		parentOrderView.setVisibility(View.INVISIBLE);
	}

	private void showParentOrder() {
		parentOrderShown = true;
		parentOrderView.setVisibility(View.VISIBLE);
		// Records in shared preferences that the parent-order view has been shown, on every call.
		YohoBuyApplicationLike.mSharePre.putBoolean("parentOrderShowed", true);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * HttpStateTask runs the request through onInBackground. On success the result is stored in
	 * the static globalOrderConfig. On failure nothing happens, so any earlier value is kept,
	 * which is null before the first success.
	 */
	private void loadConfig() {
		new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

			@Override
			public Object onInBackground(Object... params) {
				return fetchOrderList(params);
			}

			@Override
			public void onResultSuccess(Object result) {
				storeConfig((ApiResult) result);
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			public ApiResult fetchOrderList(Object... params) {
				return ApiFactory.getGlobalApi().deleteItem("aFP_GlobalOrderList");
			}

			public void storeConfig(ApiResult result) {
				globalOrderConfig = (ReasonData) result;
			}

			public void handleFailure(ApiResult result) {

			}
		}).build().execute();
	}

	/**
	 * FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so getItem
	 * is asked only for pages that have no fragment yet.
	 */
	class GlobalOrderPagerAdapter extends FragmentPagerAdapter {

		private List<GlobalOrderListFragment> fragments = new ArrayList<GlobalOrderListFragment>();
		private List<String> titles = new ArrayList<String>();

		public void setTitles(List<String> titles) {
			// Keeps a reference to the caller's list rather than a copy.
			this.titles = titles;
		}

		public void addFragments(List<GlobalOrderListFragment> newFragments) {
			if (newFragments != null) {
				fragments.addAll(newFragments);
				notifyDataSetChanged();
			}
		}

		public GlobalOrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public android.support.v4.app.Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Falls back to the superclass title when no titles have been set.
			return titles.size() > 0 ? titles.get(position) : super.getPageTitle(position);
		}
	}

	/**
	 * Event types posted over EventBus and delivered to the matching onEventMainThread handlers in
	 * this activity.
	 */
	public static class PageSelectEvent {
		public int position;

		public PageSelectEvent(int position) {
			this.position = position;
		}
	}

	public static class BadgeEvent {
		public String type;
		public int count;

		public BadgeEvent(String type, int count) {
			this.type = type;
			this.count = count;
		}

		/**
		 * This constructor only replaces the shared static typeNameMap. It leaves type null and
		 * count 0, so the badge handler skips such an event.
		 */
		public BadgeEvent(HashMap<String, String> hashMap) {
			typeNameMap = hashMap;
		}
	}

	public static class ViewVisibilityEvent {
		public String action = "hideView";

		public ViewVisibilityEvent(String action) {
			this.action = action;
		}
	}

	private static HashMap<String, String> typeNameMap = new HashMap<String, String>();

}
