package com.prirator.yohobuy.coupon.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;

/**
 * Coupon choice for an order (from the order screens, with "fromFlag"/"ProductSKU"/"product_num"
 * for an instalment order) and from the coupon page. The list fragment loads the coupons and
 * returns the chosen one (result code 1, "couponCode", "couponPrice", "couponTitle"). A coupon
 * code typed above the list is exchanged (bound to the account); then the list reloads and
 * "exchangecoupon" tells the coupon page to reload too.
 */
public class OrderSelectCouponActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;
    private EditText codeEdit;
    private Button exchangeButton;
    private OrderSelectCouponListFragment listFragment;

    public OrderSelectCouponActivity() {
        super(R.layout.activity_order_select_coupon);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.order_select_coupon_actionBar);
        codeEdit = (EditText) findView(R.id.order_select_coupon_code);
        exchangeButton = (Button) findView(R.id.order_select_coupon_exchange);
    }

    @Override
    protected void bindListeners() {
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showShortToastRes(R.string.order_select_coupon_code_hint);
                    return;
                }
                KeyboardUtil.hideKeyboard(codeEdit);
                exchangeCoupon(code);
            }
        });
    }

    @Override
    protected void initData() {
        listFragment = new OrderSelectCouponListFragment(codeEdit);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.order_select_coupon_container, listFragment)
                .commit();
    }

    private void exchangeCoupon(String code) {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return ApiServiceFactory.getGoodsApi().getGoodsPrice(params[0].toString());
            }

            @Override
            public void onResultSuccess(Object result) {
                showShortToast(((ApiResult) result).getMessage());
                codeEdit.setText("");
                EventBus.getDefault().post("exchangecoupon");
                listFragment.loadCoupons();
            }

            @Override
            public void onResultFail(Object result) {
                showShortToast(((ApiResult) result).getMessage());
            }
        }).build().execute(code);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBar.unregisterBus();
    }
}
