/*
 * Shows one page-by-page list of the logged-in user's coupons filtered by useStatus, with an empty
 * view and a shop button when there are none. Subclasses set useStatus before initComponents,
 * which picks the empty text and adapter mode from it. loadCoupons runs a request whose success
 * callback appends the page, advances page, and turns off pull-up paging once the server total is
 * reached; a failure disables pulling until a retry.
 */
package com.prirator.yohobuy.coupon.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.CouponListAdapter;
import com.prirator.yohobuy.serverapi.model.MineCoupon;
import unnamed.HttpStateTask;

public class BaseCouponUseStatusListFragment extends BaseListFragment {
    private View emptyView;
    private CouponListAdapter adapter;
    private Button shopButton;
    private TextView titleView;
    /**
     * Coupon filter sent to the server and the adapter; -1 until a subclass sets it, and 0 selects
     * the no-valid-coupons empty text.
     */
    protected int useStatus = -1;
    private final int typeId = 304688;
    private List<MineCoupon.MineCouponDetail1> currentCoupons;
    /**
     * Every coupon loaded since the last reload, kept alongside the adapter's own items.
     */
    private List<MineCoupon.MineCouponDetail1> couponList = new ArrayList<>();

    public BaseCouponUseStatusListFragment() {
        super(R.layout.activity_layout_useless_coupon);
    }

    @Override
    protected void initComponents() {

        String emptyText;
        if (useStatus == 0) {
            emptyText = getString(R.string.coupon_no_effective);
        } else {
            emptyText = getString(R.string.coupon_used_or_unable_use);
        }
        emptyView = findView(R.id.noCouponView);
        titleView = (TextView) findView(R.id.no_coupon_title);
        shopButton = (Button) findView(R.id.coupon_go_shop);
        titleView.setText(emptyText);
        adapter = new CouponListAdapter(getActivity(), useStatus);
        container.setAdapter(adapter);
        adapter.setListener(new CouponListAdapter.OnCouponChangeListener() {
        });

        stateOptions = new StateOptions.Builder().setTipsImageRes(R.drawable.common_nodata_icon).
                       setTipsText(emptyText).setHasMargin(true).build();

        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens an in-app action with an empty parameter map.
               ActionIntentUtil.getInstance().openActionWithParams(getActivity(), "go.new",
                       new HashMap<String, String>(), false);
            }
        });
    }

    @Override
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // A refresh restores both pull directions, undoing an earlier end-of-list or failure
        // state.
        setMode(PullToRefreshBase.Mode.BOTH);
        loadCoupons();
    }

    @Override
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadCoupons();
    }

    public void loadCoupons() {
        new HttpStateTask.Builder(getActivity())
                .setListener(dataCallback)
                .setOptions(stateOptions)
                .setStateView(stateView)
                .setRefreshView(refreshView)
                .build()
                .execute();
    }

    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            // Returns null without a request when no user is logged in; otherwise asks for the
            // current page with 10 coupons per page.
            return AppConfig.getLoginUser() == null ? null : ApiServiceFactory.getGoodsApi().getGoodsList(AppConfig.getLoginUser().getUid(), useStatus, page, 10, "aFP_MineCoupon");
        }

        @Override
        public void onResultSuccess(ApiResult model) {
            // needReload makes the first page after a refresh replace the list instead of
            // appending to it.
            if (needReload) {
                adapter.clearItems();
                couponList.clear();
                needReload = false;
            }

            MineCoupon response = (MineCoupon) model;
            // Assumes a non-null response with data; total is the server's count for this status.
            int total = response.getData().getTotal();
            currentCoupons = response.getData().getCouponList();
            if (currentCoupons != null && currentCoupons.size() > 0) {
                couponList.addAll(currentCoupons);
            }
            adapter.addItems(currentCoupons);
            if (adapter.getCount() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            page++;
            // Paging stops once everything is shown: with total 25 and pages of 10, the third page
            // brings the count to 25 and pull-up is turned off.
            if (adapter.getCount() >= total) {
                setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }

        @Override
        public void onResultFail(ApiResult model) {
            // A failure turns off both pull directions until a retry or the list is set up again.
            setMode(PullToRefreshBase.Mode.DISABLED);
        }

        @Override
        public void onAgainTask() {
            // A retry re-enables both directions turned off by a failure, then reloads.
            setMode(PullToRefreshBase.Mode.BOTH);
            loadCoupons();
        }
    };

}
