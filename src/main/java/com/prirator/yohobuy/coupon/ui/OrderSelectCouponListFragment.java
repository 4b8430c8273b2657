/*
 * Lets the user pick a coupon for an order and hands the chosen coupon back to the calling
 * activity. init reads the host activity's intent extras to choose between an instalment-order
 * mode (product SKU and quantity) and the default per-user mode, then loads the list through
 * HttpStateTask with the usableCouponsTask callback. The list shows usable coupons first and
 * unusable ones after. Tapping a row runs a second task, couponDetailTask, for that coupon code. A
 * successful detail result is packed into an Intent and the activity finishes with result code 1.
 */
package com.prirator.yohobuy.coupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import com.prirator.yohobuy.coupon.adapter.CouponAdapter;
import unnamed.CouponListResponse;
import unnamed.CouponResponse3;
import com.prirator.yohobuy.order.model.CouponData;
import unnamed.HttpStateTask;

public class OrderSelectCouponListFragment extends BaseListFragment {
    private CouponAdapter couponAdapter;

    private final int fragmentCode = 0x4A630;

    private boolean instalmentOrder;
    private String productSku;
    private int productNum;

    private EditText searchEditText;

    public OrderSelectCouponListFragment() {
        super(R.layout.fragment_coupon_list_common);
    }

    public OrderSelectCouponListFragment(EditText editText) {
        super(R.layout.fragment_coupon_list_common);
        searchEditText = editText;
    }


    @Override
    protected void init() {
        couponAdapter = new CouponAdapter(getActivity());
        container.setAdapter(couponAdapter);
        // Both tasks get this state option, with the empty-data text and image, so an empty
        // response shows the same tips view.
        stateDialog = new StateOptions.Builder().setTipsText(activity.getResources().getString(R.string.emptydata)).setTipsImageRes(R.drawable.bg_empty_selected).build();

        // Extras come from the host activity's intent, not from fragment arguments. They are read
        // only when "fromFlag" is present, so without it ProductSKU and product_num are ignored
        // and productNum stays 0.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle != null && bundle.containsKey("fromFlag")) {
            if (TextUtils.equals("instalment_order", (String) bundle.get("fromFlag"))) {
                instalmentOrder = true;
            }
            if (bundle.containsKey("ProductSKU")) {
                productSku = (String) bundle.get("ProductSKU");
            }
            if (bundle.containsKey("product_num")) {
                // The extra must be stored as an Integer: any other boxed type throws
                // ClassCastException on this cast, and a null value throws NullPointerException on
                // unboxing.
                productNum = (Integer) bundle.get("product_num");
            }
        }

        couponAdapter.setItemClickListener(new CouponAdapter.OnCouponItemClickListener() {
            @Override
            public void onClick(int position) {
                // Only the coupon code is taken from the row; the data returned to the caller
                // comes from the detail response, not from this CouponData.
                String coupon_code = couponAdapter.mList.get(position).getCoupon_code();
                requestCouponDetail(coupon_code);
            }
        });

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard of the search field on any touch of the list; returning false
                // leaves the event unconsumed, so scrolling and item clicks still work.
                KeyboardUtil.hideKeyboard(searchEditText);
                return false;
            }
        });

        loadCoupons();
    }

    @Override
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        loadCoupons();
    }


    @Override
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Unlike pull-down, this does not call the superclass handler; it only fetches again with
        // the current page.
        loadCoupons();
    }

    /**
     * start() passes no parameters, so onInBackground gets an empty params array. The refresh and
     * state views are handed over so the task can drive them.
     */
    public void loadCoupons() {
        new HttpStateTask.Builder(this.getActivity())
                .setListener(usableCouponsTask)
                .setOptions(stateDialog)
                .setRefreshView(refreshListView)
                .setStateView(stateView)
                .build()
                .start();
    }

    private AbstractTaskCallback<ApiResult> usableCouponsTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object[] params) {
            return fetchCoupons(params);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFail(result);
        }

        @Override
        public void onResultExcepiton() {
        }

        @Override
        public void _onResultNoData(ApiResult res) {
            handleNoData(res);
        }

        @Override
        public void onAgainTask() {
            loadCoupons();
        }

        // With no logged-in user this returns null without any request. Instalment mode sends the
        // SKU and the quantity as a string (2 becomes "2"); otherwise the request uses the user's
        // uid, "notuse", a page size of 10 and the current page.
        public ApiResult fetchCoupons(Object... params) {
            if (AppConfig.getLoginUser() == null) {
                return null;
            }
            if (instalmentOrder) {
                return ApiServiceFactory.getGoodsApi().getGoodsSize(productSku, productNum + "");
            } else {
                return ApiServiceFactory.getGoodsApi().getGoodsPage(AppConfig.getLoginUser().getUid(), "notuse", 10, page);
            }
        }

        public void handleNoData(ApiResult result) {
            super._onResultNoData(result);
        }

        public void handleFail(ApiResult result) {
        }

        public void handleSuccess(ApiResult result) {
            // needReload is inherited state: when set, the adapter is emptied once before the new
            // list goes in, and the flag is reset so later calls keep their rows.
            if (needReload) {
                couponAdapter.clear();
                needReload = false;
            }

            // An ApiResult of any other subtype throws ClassCastException here.
            CouponListResponse couponListResult = (CouponListResponse) result;
            if (couponListResult != null && couponListResult.getData() != null) {
                List<CouponData> coupons = new ArrayList<CouponData>();

                if (couponListResult.getData().getUsable_coupons() != null && couponListResult.getData().getUsable_coupons().size() > 0) {

                    // Trace with usable coupons A, B, C: A and B are added as they are, and C is
                    // replaced by a new CouponData with the split flag set. Only code, name, type,
                    // validity and value are copied, so the response's own C object is not changed
                    // and any other field keeps its default.
                    int totalSize = couponListResult.getData().getUsable_coupons().size();
                    for (int index = 0; index < totalSize; index++) {

                        // the last usable coupon is copied and flagged to show the split button
                        if (index == totalSize - 1) {
                            CouponData coupon = new CouponData();
                            coupon.setSplitButtonView(true);
                            coupon.setCoupon_code(couponListResult.getData().getUsable_coupons().get(index).getCoupon_code());
                            coupon.setCoupon_name(couponListResult.getData().getUsable_coupons().get(index).getCoupon_name());
                            coupon.setCoupon_type(couponListResult.getData().getUsable_coupons().get(index).getCoupon_type());
                            coupon.setCoupon_validity(couponListResult.getData().getUsable_coupons().get(index).getCoupon_validity());
                            coupon.setCoupon_value(couponListResult.getData().getUsable_coupons().get(index).getCoupon_value());
                            coupons.add(coupon);
                        } else {
                            coupons.add(couponListResult.getData().getUsable_coupons().get(index));
                        }
                    }
                }
                if (couponListResult.getData().getUnusable_coupons() != null && couponListResult.getData().getUnusable_coupons().size() > 0) {
                    List<CouponData> unUsableCoupons = couponListResult.getData().getUnusable_coupons();

                    // Unlike the usable coupons, these response objects are flagged in place. With
                    // 3 usable and 2 unusable coupons the list has 5 rows, and row index 3 carries
                    // the first-unusable flag.
                    unUsableCoupons.get(0).setFirstUnUsableCoupon(true);
                    for (CouponData unUsableCoupon : unUsableCoupons) {
                        unUsableCoupon.setUnUsableCoupon(true);
                    }

                    coupons.addAll(unUsableCoupons);
                }

                // Reached only when the response has data; if both lists are null or empty, an
                // empty list is set.
                couponAdapter.setList(coupons);
            }
            // This runs after every successful response, even with no data, so after the first
            // success neither pull gesture triggers another load.
            setMode(PullToRefreshBase.Mode.DISABLED);
        }
    };

    /**
     * execute passes the code as params[0] for fetchCouponDetail. No refresh or state view is
     * attached to this task.
     */
    public void requestCouponDetail(String couponCode) {
        new HttpStateTask.Builder(getActivity())
                .setListener(couponDetailTask)
                .setOptions(stateDialog)
                .build()
                .execute(couponCode);
    }

    private AbstractTaskCallback<ApiResult> couponDetailTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object[] params) {
            return fetchCouponDetail(params);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFail(result);
        }

        public ApiResult fetchCouponDetail(Object... params) {
            if (instalmentOrder) {
                // Instalment mode sends the SKU and quantity together with the coupon code; the
                // default mode sends only the code.
                return ApiServiceFactory.getGoodsApi().getGoodsFilter(productSku, productNum + "", params[0].toString());
            } else {
                return ApiServiceFactory.getGoodsApi().getGoodsDetail(params[0].toString());
            }
        }

        public void handleFail(ApiResult result) {
            // Shows the server's message from the failed result as a short toast.
            showShortToast(result.getMessage());
        }

        public void handleSuccess(ApiResult result) {

            // The cast is outside the try, so a wrong result subtype is not caught. Exceptions
            // inside the try, such as getActivity() returning null after the fragment detaches,
            // are printed and swallowed.
            CouponResponse3 couponResult = (CouponResponse3) result;
            try {
                CouponResponse3.CouponInfo couponInfo = couponResult.getData();
                // When the response has no data nothing happens, and the selection screen stays
                // open.
                if (couponInfo != null) {
                    // The caller reads the extras "couponCode", "couponPrice" and "couponTitle".
                    // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("couponCode", couponInfo.getCoupon_code());
                    intent.putExtra("couponPrice", couponInfo.getCouponAmount());
                    intent.putExtra("couponTitle", couponInfo.getCoupon_title());

                    getActivity().setResult(1, intent);
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
