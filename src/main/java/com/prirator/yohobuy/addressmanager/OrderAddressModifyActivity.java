/*
 * Edits the consignee, mobile and street of an order's address and sends the change. BaseActivity
 * calls initViews, bindListeners and initData in order. bindListeners hooks the action bar's more
 * action to saveAddress, and initData reads the extras and fills the fields. saveAddress validates
 * the input, builds a new address that keeps the order's area, and sends it through an
 * HttpStateTask shown as a dialog. Success toasts, posts "RefreshOrder" and finishes; failure
 * toasts the server message and keeps the screen open.
 */
package com.prirator.yohobuy.addressmanager;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.io.Serializable;

import unnamed.AbstractTaskCallback;
import unnamed.AddressInfo2;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import de.greenrobot.event.EventBus;

/**
 * Changes the delivery address of an order that is not shipped yet. Opened from the order list
 * (whereFrom 0) and the order detail (whereFrom 1) with the order's address ("orderAddressInfo"),
 * and its code ("orderCode"). The
 * consignee, mobile and street address are edited here; the area stays the order's. A saved
 * change posts "RefreshOrder", which both order screens reload on.
 */
public class OrderAddressModifyActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;
    private EditText consigneeEdit;
    private EditText mobileEdit;
    private TextView areaText;
    private EditText addressEdit;
    private NormalStateView stateView;

    /**
     * The address from the intent, or an empty AddressInfo2 when the extra is missing or of
     * another type; its area code and area go into the update unchanged.
     */
    private AddressInfo2 orderAddress;
    private String orderCode;
    /**
     * Defaults to 0; a value of 1 picks the detail tag in the update call, and any other value
     * picks the content tag.
     */
    private int whereFrom;
    /**
     * Dialog display mode makes the state view show the save's progress as a dialog.
     */
    private StateOptions dialogConfig;

    public OrderAddressModifyActivity() {
        super(R.layout.activity_order_address_modify);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.order_address_modify_actionBar);
        consigneeEdit = (EditText) findView(R.id.order_address_consignee);
        mobileEdit = (EditText) findView(R.id.order_address_mobile);
        areaText = (TextView) findView(R.id.order_address_area);
        addressEdit = (EditText) findView(R.id.order_address_detail);
        stateView = (NormalStateView) findView(R.id.order_address_modify_stateView);
    }

    @Override
    protected void bindListeners() {
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                saveAddress();
            }
        });
    }

    @Override
    protected void initData() {
        // May be null, in which case saveAddress refuses to send.
        orderCode = getIntent().getStringExtra("orderCode");
        whereFrom = getIntent().getIntExtra("whereFrom", 0);
        Serializable address = getIntent().getSerializableExtra("orderAddressInfo");
        orderAddress = address instanceof AddressInfo2 ? (AddressInfo2) address : new AddressInfo2();

        dialogConfig = new StateOptions.Builder()
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .build();

        consigneeEdit.setText(orderAddress.getUser_name());
        mobileEdit.setText(orderAddress.getMobile());
        areaText.setText(orderAddress.getArea());
        addressEdit.setText(orderAddress.getAddress());
    }

    private void saveAddress() {
        // Inputs are trimmed, so a field holding only spaces counts as empty.
        String name = consigneeEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String street = addressEdit.getText().toString().trim();
        // If any of the five values is empty, a toast is shown and nothing is sent; for example, a
        // mobile of "  " trims to "" and stops here, as does an order address with no area code.
        if (TextUtils.isEmpty(orderCode) || TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(street) || TextUtils.isEmpty(orderAddress.getArea_code())) {
            showShortToastRes(R.string.order_address_incomplete);
            return;
        }
        // A new object is built, so orderAddress keeps its values whatever the request returns.
        final AddressInfo2 changed = new AddressInfo2();
        changed.setUser_name(name);
        changed.setMobile(mobile);
        changed.setArea_code(orderAddress.getArea_code());
        changed.setArea(orderAddress.getArea());
        changed.setAddress(street);

        new HttpStateTask.Builder(this).setStateView(stateView).setOptions(dialogConfig)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        return ApiServiceFactory.getSearchApi().updateOrderAddressDetail(changed, orderCode,
                                whereFrom == 1 ? "aFP_MineOrderDetail" : "aFP_MineOrderContent");
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        showShortToastRes(R.string.order_address_modified);
                        // Posted before finish so the order screens reload with the new address.
                        EventBus.getDefault().post("RefreshOrder");
                        finish();
                    }

                    @Override
                    public void onResultFail(Object result) {
                        // The failure result is cast to ApiResult and its message is shown as it
                        // is.
                        showShortToast(((ApiResult) result).getMessage());
                    }
                }).build().execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBar.unregisterBus();
    }
}
