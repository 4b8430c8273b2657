/*
 * Hosts the order list screen: a four-tab pager where each tab is an OrderListFragment filtered by
 * a tab type string, with the starting tab optionally chosen by the select_num extra. initData
 * fills the tab titles, wires the adapter and tab strip, and starts two background requests that
 * store cancel and refund reasons in static fields. The tab strip reports page selection back
 * through PageChangeCallback, which triggers a fragment's tip animation. The share row opens an
 * anti-fraud help page, and both it and the bottom bar are hidden when AppConstants.enabled is
 * false.
 */
package com.prirator.yohobuy.mine.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.common.util.AppConstants;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MyViewPager;
import com.prirator.yohobuy.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ReasonData;

public class OrderListActivity extends BaseActivity implements PagerSlidingTabStrip.PageChangeCallback {

	private MyViewPager viewPager;

	/**
	 * Fragments created by the adapter, keyed by tab position, so each tab gets one instance and
	 * onPageSelected can reach it.
	 */
	private SparseArray<OrderListFragment> fragments = new SparseArray<OrderListFragment>();
	private OrderPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private List<String> tabTitles = new ArrayList<>();
	/**
	 * Intent extra naming the tab to open first, 0 to 3; without it the pager starts at tab 0.
	 */
	public static String selectNumExtra = "select_num";
	public int currentPosition;
    /**
     * Tab the screen opened on; set only in initData and not updated on later selections.
     */
    private int currentPage;
    private View tabBackgroundView;
    private ImageButton backButton;
    private RelativeLayout shareContainer;
    /**
     * Cancel and refund reasons from the last successful request; being static they stay after
     * this activity ends, and a failed request leaves the earlier value in place.
     */
    public static ReasonData orderContentFirst;
    public static ReasonData orderContentSecond;
    private View bottomBar;

    public OrderListActivity() {
		super(R.layout.activity_order_yk_list);
	}

	@Override
	protected void initViews() {
		((TextView) findView(R.id.top_bar_title)).setText(R.string.order_my_order);
		viewPager = (MyViewPager) findViewById(R.id.order_yk_container);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabBackgroundView = findViewById(R.id.top_bar_bg);
		backButton = (ImageButton) findViewById(R.id.title_btn_left);
        shareContainer = (RelativeLayout) findView(R.id.my_order_list_share_container);
        bottomBar = findView(R.id.my_order_bottom);
        // Passes this activity to the tab strip as its PageChangeCallback.
        tabStrip.setmPageChangeListenerCallBack(this);
	}

	@Override
	protected void initData() {
		// 订单类型 1-全部订单 2-待支付 3-待发货 4-待收货
        tabTitles.clear();
		tabTitles.add(getString(R.string.order_title_all));
		tabTitles.add(getString(R.string.order_title_wait_pay));
		tabTitles.add(getString(R.string.order_title_wait_send_out));
		tabTitles.add(getString(R.string.order_title_wait_get_goods));
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
        // Keeps two pages on either side alive, so from tab 1 or 2 all four fragments stay in
        // memory.
        viewPager.setOffscreenPageLimit(2);
        // The extra is read twice, first against -1 to test that it exists and then for its value;
        // e.g. select_num 2 opens the third tab.
        if (getIntent().getIntExtra(selectNumExtra, -1) != -1) {
            currentPage = getIntent().getIntExtra(selectNumExtra, 0);
            viewPager.setCurrentItem(currentPage);
        }
        onPageShown();
        loadOrderContentFirst();
        loadOrderContentSecond();
		initReceivers();
	}

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        // The tip animation runs when the selected tab differs from the launch tab; a fragment the
        // adapter has not created yet is skipped.
        if (currentPage != position) {
            if (fragments != null) {
                OrderListFragment orderListFragment = fragments.get(position);
                if (orderListFragment != null) {
                    orderListFragment.showOrderTipAnimation();
                }
            }
        }
    }

	private void initReceivers() {
        // When the flag is off, both the anti-fraud share row and the bottom bar are hidden;
        // otherwise the layout's visibility stands.
        if (!AppConstants.enabled) {
            shareContainer.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
	protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
            }
        });

        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the anti-fraud help page after appending the shared request parameters,
                // with no extra parameters of its own.
                UiUtil.openHelpInfo(activityContext,getString(R.string.help_anti_fraud),
                        NetHelper.appendCommonParams(ApiConfig.Endpoints.antiFraudUrl, (HashMap) null));
            }
        });
	}

    private void loadOrderContentFirst() {
        // The request runs on a pool thread; the success hook casts the result to ReasonData and
        // stores it in orderContentFirst.
        HttpStateTask hstr = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return loadContent(params);
            }

            @Override
            public void onResultFail(Object result) {
                onContentFailed((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                onContentLoaded((ApiResult)result);
            }

            public ApiResult loadContent(Object[] params) {
                return ApiServiceFactory.getSearchApi().getCancelReasonsByPage("aFP_MineOrderContent");
            }

            public void onContentLoaded(ApiResult result) {
                orderContentFirst = (ReasonData) result;
            }

            // A failed request is ignored and the previous static value stays.
            public void onContentFailed(ApiResult result) {

            }
        }).build();
        hstr.executeOnPool();
    }

    private void loadOrderContentSecond() {
        // Same flow as loadOrderContentFirst, but the refund reasons are stored in
        // orderContentSecond.
        HttpStateTask hstr = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return loadContent(params);
            }

            @Override
            public void onResultFail(Object result) {
                onContentFailed((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                onContentLoaded((ApiResult)result);
            }

            public ApiResult loadContent(Object[] params) {
                return ApiServiceFactory.getSearchApi().getRefundReasonsByPage("aFP_MineOrderContent");
            }

            public void onContentLoaded(ApiResult result) {
                orderContentSecond = (ReasonData) result;
            }

            public void onContentFailed(ApiResult result) {

            }
        }).build();
        hstr.executeOnPool();
    }

    public void onPageShown() {
        // The top bar background follows the channel icon resource returned by
        // Utils.getChannelIconRes.
        tabBackgroundView.setBackgroundResource(Utils.getChannelIconRes());
    }

    private class OrderPagerAdapter extends FragmentPagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A cached fragment is returned as is; otherwise one is created, tagged and stored.
			// The tab type is the position plus one as a string, so tab 0 (default branch) gets 1
			// and tab 3 gets 4, matching the order types listed in initData.
			OrderListFragment ordertLftr = fragments.get(position);
			switch (position) {
			case 1:
				if (ordertLftr == null) {
					ordertLftr = new OrderListFragment();
					ordertLftr.setTabType("2");
					fragments.put(position, ordertLftr);
				}
				break;
			case 2:
				if (ordertLftr == null) {
					ordertLftr = new OrderListFragment();
					ordertLftr.setTabType("3");
					fragments.put(position, ordertLftr);
				}
				break;
			case 3:
				if (ordertLftr == null) {
					ordertLftr = new OrderListFragment();
					ordertLftr.setTabType("4");
					fragments.put(position, ordertLftr);
				}
				break;
			case 4:
				if (ordertLftr == null) {
					ordertLftr = new OrderListFragment();
					ordertLftr.setTabType("5");
					fragments.put(position, ordertLftr);
				}
				break;
			default:
				if (ordertLftr == null) {
					ordertLftr = new OrderListFragment();
					ordertLftr.setTabType("1");
					fragments.put(position, ordertLftr);
				}
				break;
			}
			return ordertLftr;
		}

		@Override
		public int getCount() {
			// The tab count comes from tabTitles, so positions run 0 to 3 with the four titles
			// added in initData.
			return tabTitles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles.get(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

}
