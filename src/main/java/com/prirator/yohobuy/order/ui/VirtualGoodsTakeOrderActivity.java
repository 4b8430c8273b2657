/*
 * The request object is filled with the SKU and count from the intent in initData, and the
 * settlement is fetched at once to show the first goods line and the total. On submit, the mobile
 * number is checked and written into the same request, which is then sent as the order. The
 * reply's order amount decides the next screen: the exact string "0" goes straight to
 * VirtualGoodsOrderDoneActivity, and anything else goes to OnlinePaymentActivity with
 * take_order_type 2. The submitting flag is set before the submit request and cleared in the
 * success, failure and exception callbacks, so a double tap sends one order.
 */
package com.prirator.yohobuy.order.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.Widget.AsyncImageView;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartResponse;
import unnamed.HttpStateTask;
import unnamed.OrderPayResponse;
import unnamed.OrderSubmitRequest;

/**
 * Confirms and submits the order of a virtual product (an e-ticket). The product detail page
 * opens it with "ProductSKU" and "product_num". The settlement is loaded first and shows the
 * goods and the amount to pay; the ticket goes to the mobile number entered here. A submitted
 * order with an amount to pay goes on to online payment, one with nothing to pay to the
 * virtual-goods result page.
 */
public class VirtualGoodsTakeOrderActivity extends BaseActivity {

    /**
     * Page tag passed along with the settlement request only; the submit request does not get it.
     */
    private static final String FROM_PAGE = "aFP_ConfirmVirtualOrder";

    private ImageButton backButton;
    private Button submitButton;
    private TextView totalPriceText;
    private AsyncImageView goodsImage;
    private TextView promotionFlagText;
    private TextView goodsNameText;
    private TextView sizeText;
    private TextView amountText;
    private TextView priceText;
    private EditText mobileEdit;

    /**
     * Shared by loadSettlement and submitOrder, so the settlement is computed for the same SKU,
     * count and coin setting that is later submitted; only the mobile is added in between.
     */
    private final OrderSubmitRequest orderRequest = new OrderSubmitRequest();
    private String productName;
    /**
     * True only while a submit request is running; clicks in that time are ignored.
     */
    private boolean submitting;

    public VirtualGoodsTakeOrderActivity() {
        super(R.layout.activity_order_virtual_take);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findViewById(R.id.vorder_take_back);
        submitButton = (Button) findViewById(R.id.vmake_sure_order);
        totalPriceText = (TextView) findViewById(R.id.vtext_total_price);
        goodsImage = (AsyncImageView) findViewById(R.id.virtual_goods_image);
        promotionFlagText = (TextView) findViewById(R.id.virtual_promotion_flag);
        goodsNameText = (TextView) findViewById(R.id.virtual_goods_name);
        sizeText = (TextView) findViewById(R.id.text_virtual_size);
        amountText = (TextView) findViewById(R.id.text_virtual_amount);
        priceText = (TextView) findViewById(R.id.text_virtual_current_price);
        mobileEdit = (EditText) findViewById(R.id.vrl_yoho_mobileNum);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A start without "ProductSKU" leaves the SKU null, and the request still goes out.
        orderRequest.setProduct_sku(intent.getStringExtra("ProductSKU"));
        // Defaults to 1 when "product_num" is missing, and is sent as text, e.g. "1".
        orderRequest.setBuy_number("" + intent.getIntExtra("product_num", 1));
        // Coins are never offered on this page, so every settlement and order is computed without
        // them.
        orderRequest.setUse_yoho_coin(0);
        loadSettlement();
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that leading or trailing spaces do not break the length check below.
                String mobile = mobileEdit.getText().toString().trim();
                // The ticket is sent to this number, so it must be an 11-digit mobile number.
                if (TextUtils.isEmpty(mobile)) {
                    showShortToast(R.string.fill_mobile);
                } else if (mobile.length() != 11 || !mobile.startsWith("1")) {
                    showShortToast(R.string.seven_mobileNum);
                } else if (!isNetworkAvailable()) {
                    showShortToast(R.string.net_work_error);
                } else if (!submitting) {
                    orderRequest.setMobile(mobile);
                    submitOrder();
                }
            }
        });
    }

    private void loadSettlement() {
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                // Runs off the main thread.
                return ApiServiceFactory.getTopicApi().getVirtualOrderSettlement(orderRequest, FROM_PAGE);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Drops the result if the user has already left, so no views of a closing activity
                // are touched.
                if (!isFinishing()) {
                    showSettlement((CartResponse) result);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                // A null failure result shows no message and leaves the page without settlement
                // data.
                if (result != null) {
                    showShortToast(result.getMessage());
                }
            }
        }).build().execute();
    }

    private void showSettlement(CartResponse settlement) {
        // An empty reply leaves the placeholder views untouched and productName null.
        if (settlement == null || settlement.getData() == null) {
            return;
        }
        List<CartResponse.CartItem> goods = settlement.getData().getGoods_list();
        // Only the first goods line is shown; a virtual order is expected to hold one product.
        if (goods != null && goods.size() > 0) {
            CartResponse.CartItem item = goods.get(0);
            productName = item.getProduct_name();
            goodsNameText.setText(productName);
            sizeText.setText(item.getSize_name());
            amountText.setText(item.getBuy_number());
            priceText.setText(item.getSales_price());
            promotionFlagText.setText(item.getPromotion_flag());
            // Requests the image at 150 by 200 through ImageUrlUtil.
            goodsImage.setSource(ImageUrlUtil.getImageUrl(item.getGoods_images(), 150, 200), 0, false);
        }
        CartResponse.CartSummary summary = settlement.getData().getShopping_cart_data();
        if (summary != null) {
            // The total shown is the settlement's last order amount, the same figure the order
            // will ask to be paid.
            totalPriceText.setText(summary.getLast_order_amount());
        }
    }

    private void submitOrder() {
        // Set before the task starts, so a second click arriving during the request is already
        // blocked.
        submitting = true;
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().submitVirtualOrder(orderRequest);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                submitting = false;
                OrderPayResponse response = (OrderPayResponse) result;
                // A reply without data counts as a failed order; the user stays here and can
                // submit again.
                if (response == null || response.getData() == null) {
                    showLongToastRes(R.string.construct_order_failed);
                    return;
                }
                OrderPayResponse.OrderPayData order = response.getData();
                Intent intent = new Intent();
                intent.putExtra("order_amount", order.getOrder_amount());
                intent.putExtra("order_code", order.getOrder_code());
                // An order with nothing left to pay (e.g. paid with coins) needs no payment step.
                if ("0".equals(order.getOrder_amount())) {
                    intent.setClass(VirtualGoodsTakeOrderActivity.this, VirtualGoodsOrderDoneActivity.class);
                } else {
                    // The payment screen gets the expiry and the product name; productName is null
                    // if the settlement never loaded.
                    intent.putExtra("pay_expire", order.getPay_expire());
                    intent.putExtra("order_name", productName);
                    // Type 2 makes the payment screens finish on the virtual-goods result page.
                    intent.putExtra("take_order_type", 2);
                    intent.setClass(VirtualGoodsTakeOrderActivity.this, OnlinePaymentActivity.class);
                }
                startActivity(intent);
                // Closes the confirmation page so back does not lead to a second submit of the
                // same order.
                finish();
            }

            @Override
            public void onResultFail(ApiResult result) {
                submitting = false;
                if (result != null) {
                    showShortToast(result.getMessage());
                }
            }

            @Override
            public void onResultExcepiton() {
                // Cleared before the default handling, so the button works again after a network
                // exception.
                submitting = false;
                super.onResultExcepiton();
            }
        }).build().execute();
    }
}
