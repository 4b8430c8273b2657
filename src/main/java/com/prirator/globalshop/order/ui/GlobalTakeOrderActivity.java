/*
 * Drives the cross-border order confirmation page. It loads a checkout preview for the current
 * user and shows the delivery address, ID card state, grouped goods, promotion lines and total,
 * then submits the order. The preview callback fills shared fields (orderData, deliveryAddress,
 * cartData, goodsList, promotionList) that the click handlers and submit code later read. A submit
 * must pass checkAddressReady, which needs a consignee and a card number, before the confirm
 * request runs; on success the page opens online payment and finishes. Address and card edits all
 * use request code 6 and come back through onActivityResult, which redraws the address block.
 */
package com.prirator.globalshop.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.publicmodel.OrderSubmitResponse;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.List;

import unnamed.AbstractTaskCallback;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.OrderGroupAdapter;
import unnamed.PromotionAdapter;
import unnamed.UserUtils;
import de.greenrobot.event.EventBus;

/**
 * 描述：海淘订单提交页
 */
public class GlobalTakeOrderActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;
    /**
     * Built in initData with the layoutInclude display mode.
     */
    public StateOptions stateConfig;
    public NormalStateView stateView;
    private RelativeLayout addressSelectLayout, addressEmptyLayout, cardMissingLayout;
    private NoScrollListview goodsListView;
    private LinearLayout cardInfoLayout;
    private Button submitButton;
    private ImageView checkBox;
    private TextView consigneeText, addressText, mobileText, cardNumberText, helpText;
    private ImageView cardImage;
    private View addressBackgroundView;

    private View collectServiceView;
    private TextView priceText, titleText;
    /**
     * Raw preview response; orderData is its data section, from which the remaining preview fields
     * are taken.
     */
    private ShoppingCartResponse orderInfo;
    private ShoppingCartResponse.CartData orderData;

    /**
     * Goods in groups: each inner list is one group. The adapter receives the nested lists as they
     * are, and buildSkuParams flattens them.
     */
    private List<List<ShoppingCartResponse.CartGoodsItem>> goodsList;
    private ShoppingCartResponse.CartSummary cartData;
    private List<ShoppingCartResponse.PromotionFormula> promotionList;
    /**
     * Set from the preview and replaced by an address returned to onActivityResult. Read by the
     * check, display, card edit and confirm code.
     */
    private GlobalAddress deliveryAddress;
    private NoScrollListview productList;
    private PromotionAdapter cartAdapter;
    /**
     * Starts true, so the promise box begins ticked; the submit click refuses to send while it is
     * false.
     */
    private boolean checkBoxChecked = true;
    /**
     * Result of the latest address check; showAddressRequiredDialog also clears it.
     */
    private boolean canSubmit = true;
    /**
     * Set true only by the submit click and cleared at the end of every checkAddressReady call.
     * The card upload dialog therefore appears for a submit click, but not for the check that runs
     * after the preview loads.
     */
    private boolean userSubmitted = false;
    /**
     * Guards against a second submit while one is in flight. submitOrder sets it, every failure
     * callback clears it, and success clears it after the payment page is opened.
     */
    private boolean submitting = false;
    private ScrollView scrollView;

    private RelativeLayout promotionLayout, expandedDetailLayout, collapsedSummaryLayout;
    private ImageView arrowUpImage, arrowDownImage;
    private FrameLayout expandArea;
    private LinearLayout expandedPanel;
    /**
     * Starts false, meaning collapsed; toggleCardDetail flips it together with the arrow and
     * layout visibility.
     */
    private boolean isPanelExpanded;

    /**
     * The next three values come from the confirm response and are handed to the payment page.
     */
    private String orderCode;
    private String orderAmount;
    private String payExpire;
    /**
     * Taken from the preview and used as the URL of the help page.
     */
    private String refundUrl;
    /**
     * Overwritten in initData by the "ProductSKN" intent extra, which may be null.
     */
    private String productSkn = "";

    /**
     * Hands the page layout to BaseActivity.
     */
    public GlobalTakeOrderActivity() {
        super(R.layout.activity_global_take_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates and registers the shared WeChat API handle only when none exists yet. This runs
        // before super.onCreate, so the handle is already set when base-class setup runs.
        if (YohoBuyApplicationLike.mWXApi == null) {
            YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(GlobalTakeOrderActivity.this, "YOUR_WECHAT_APP_ID");
            YohoBuyApplicationLike.mWXApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        cardMissingLayout = (RelativeLayout) findView(R.id.rel_card_miss);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        actionBar = (YohoBuyActionBar) findViewById(R.id.actionBar);
        submitButton = (Button) findViewById(R.id.btn_submit);
        consigneeText = (TextView) findViewById(R.id.consignee_name);
        addressText = (TextView) findViewById(R.id.delivery_address);
        mobileText = (TextView) findViewById(R.id.mobilephone);
        cardInfoLayout = (LinearLayout) findViewById(R.id.lay_card_info);
        cardNumberText = (TextView) findViewById(R.id.card_number);
        cardImage = (ImageView) findViewById(R.id.img_card);
        addressSelectLayout = (RelativeLayout) findViewById(R.id.lay_add_address);
        addressEmptyLayout = (RelativeLayout) findViewById(R.id.lay_no_address);
        addressBackgroundView = findViewById(R.id.address_background);
        goodsListView = (NoScrollListview) findViewById(R.id.goods_grid);
        collectServiceView = findViewById(R.id.collect_service_info);
        priceText = (TextView) findViewById(R.id.total_price);
        checkBox = (ImageView) findViewById(R.id.img_promise);
        helpText = (TextView) findViewById(R.id.help_info);
        titleText = (TextView) findViewById(R.id.title_text);
        priceText = (TextView) findViewById(R.id.total_price);
        stateView = (NormalStateView) findView(R.id.state_view);
        promotionLayout = (RelativeLayout) findViewById(R.id.goods_promotion_list);
        expandedDetailLayout = (RelativeLayout) findViewById(R.id.layout_expanded);
        arrowUpImage = (ImageView) findViewById(R.id.img_add);
        arrowDownImage = (ImageView) findViewById(R.id.img_arrow);
        productList = (NoScrollListview) findViewById(R.id.expanded_goods_list);
        expandArea = (FrameLayout) findViewById(R.id.clk_expand_amount);
        collapsedSummaryLayout = (RelativeLayout) findViewById(R.id.layout_collapsed);
        expandedPanel = (LinearLayout) findViewById(R.id.panel_expanded);
    }

    @Override
    protected void bindListeners() {
        // Without an address, opens the edit page flagged fromSelectAddr. Every address and card
        // page here uses request code 6, so onActivityResult handles them all in one branch.
        addressEmptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GlobalTakeOrderActivity.this, GlobalAddressEditActivity.class);
                intent.putExtra("fromSelectAddr", true);
                startActivityForResult(intent, 6);
            }
        });

        // Passes the current address id to the select page.
        addressSelectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GlobalTakeOrderActivity.this, GlobalAddressSelectActivity.class);
                intent.putExtra("addressId", deliveryAddress.getAddress_id());
                startActivityForResult(intent, 6);
            }
        });

        // Flips the flag and swaps the icon; only the flag is checked at submit time.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxChecked = !checkBoxChecked;
                if (checkBoxChecked) {
                    checkBox.setImageResource(R.drawable.yes);
                } else {
                    checkBox.setImageResource(R.drawable.ic_no_check_big);
                }
            }
        });

        // Opens the help page with the refund URL from the preview, which stays null until the
        // preview has loaded.
        helpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEvent(activityContext, "YB_GLOBAL_SC_SRV");
                Bundle bundle = new Bundle();
                bundle.putString("helpTitle", getResources().getString(R.string.global_shopping_help_title));
                bundle.putString("helpUrl", refundUrl);
                Intent intent = new Intent(activityContext, HelpInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Checks run in this order: network, an in-flight submit, address and card, then the
        // promise box. userSubmitted is set before checkAddressReady so that a missing card raises
        // the upload dialog. Example: a consignee with an empty card number gives canSubmit false,
        // the dialog is shown and no request is sent.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    if (submitting) {
                        showLongToastRes(R.string.global_order_waiting);
                    } else {
                        userSubmitted = true;
                        if (checkAddressReady()) {
                            if (checkBoxChecked) {
                                submitOrder();
                            } else {
                                showLongToastRes(R.string.global_merchandise_need_confirm);
                            }
                        }
                    }
                }
            }
        });

        // The expand area and the expanded layout both toggle the same panel.
        expandArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCardDetail();
            }
        });

        expandedDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCardDetail();
            }
        });
    }

    /**
     * The right button opens the card edit page before dismissing. Text colour and gravity are set
     * on the content view after show.
     */
    private void showCardUploadDialog() {
        final ConfirmDialog5 dialog = new ConfirmDialog5(this, null, getResources().getString(R.string.global_upload_private_info), getResources().getString(R.string.global_upload_private_info_desc), getResources().getString(R.string.global_upload_private_info_update));
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCardEdit();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getContentView().setTextColor(getResources().getColor(R.color.color_black));
        dialog.setContentGravity(Gravity.CENTER);
    }

    /**
     * Each branch swaps both pairs together, so exactly one arrow and one of the expanded or
     * collapsed layouts is visible.
     */
    private void toggleCardDetail() {
        if (!isPanelExpanded) {
            isPanelExpanded = true;
            arrowUpImage.setVisibility(View.VISIBLE);
            arrowDownImage.setVisibility(View.GONE);
            expandedDetailLayout.setVisibility(View.VISIBLE);
            collapsedSummaryLayout.setVisibility(View.GONE);
        } else {
            isPanelExpanded = false;
            arrowUpImage.setVisibility(View.GONE);
            arrowDownImage.setVisibility(View.VISIBLE);
            expandedDetailLayout.setVisibility(View.GONE);
            collapsedSummaryLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        addressBackgroundView.setBackgroundResource(Utils.getChannelIconRes());
        stateConfig = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.layoutInclude).build();

        // Read here but not used anywhere else in this page.
        productSkn = getIntent().getStringExtra("ProductSKN");

        loadOrderData();
    }

    public void loadOrderData() {
        // Runs loadOrderCallback on the pool, with stateView showing the loading state.
        new HttpStateTask.Builder(this).setStateView(stateView).setListener(loadOrderCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> loadOrderCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object... params) {
            // Fetches the confirmation preview for the current user id.
            return ApiFactory.getAddressApi().getConfirmPreview(UserUtils.currentUid());
        }

        @Override
        public void onResultSuccess(Object o) {
            ApiResult result = (ApiResult) o;
            orderInfo = (ShoppingCartResponse) result;
            if (orderInfo == null) {
                showShortToast(result.getMessage());
            } else {
                orderData = orderInfo.getData();
                refundUrl = orderData.getRefund_url();
                goodsList = orderData.getGoods_list();
                deliveryAddress = orderData.getDelivery_address();
                cartData = orderData.getShopping_cart_data();
                promotionList = cartData.getPromotion_formula_list();
                // Runs with userSubmitted false. A missing consignee raises the address dialog; a
                // missing card shows the card row but no upload dialog.
                checkAddressReady();
                refreshAddressView();
                refreshSummary();
                // Must run before any submit, because handlePayOrder reports the skns and skus
                // built here.
                buildSkuParams();
                OrderGroupAdapter orderGroupAdapter = new OrderGroupAdapter(activityContext);
                orderGroupAdapter.setGlobalMode(false);
                orderGroupAdapter.setFilterTag("");
                goodsListView.setAdapter(orderGroupAdapter);
                // Groups are set after the adapter is attached to the list.
                orderGroupAdapter.setGroups(goodsList);
            }
        }

        @Override
        public void onResultFail(Object o) {
            ApiResult result = (ApiResult) o;
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
        }

        @Override
        public void onInvalidNetWork() {
            showShortToastRes(R.string.error_network);
        }

        @Override
        public void onAgainTask() {
            super.onAgainTask();
            // Retry simply starts the whole preview load again.
            loadOrderData();
        }
    };

    /**
     * Comma-joined product codes from every goods item, kept for the order event in
     * handlePayOrder.
     */
    StringBuilder skns, skus;

    /**
     * Flattens every group in order and drops the trailing comma. Example: items (A, a1) and (B,
     * b1) give skns "A,B" and skus "a1,b1", stored in the application map as skn_list and
     * sku_list. With no goods both builders stay empty, the length check fails and the map is left
     * as it was.
     */
    private void buildSkuParams() {
        skns = new StringBuilder();
        skus = new StringBuilder();

        for (List<ShoppingCartResponse.CartGoodsItem> goodsSubGroup : goodsList) {
            for (ShoppingCartResponse.CartGoodsItem item : goodsSubGroup) {
                skns.append(item.getProduct_skn()).append(",");
                skus.append(item.getProduct_sku()).append(",");
            }
        }

        if (skns.length() > 1 && skus.length() > 1) {
            skns.deleteCharAt(skns.length() - 1);
            skus.deleteCharAt(skus.length() - 1);
            YohoBuyApplicationLike.mHashMap.put("skn_list", skns.toString());
            YohoBuyApplicationLike.mHashMap.put("sku_list", skus.toString());
        }
    }

    /**
     * Returns canSubmit. No consignee raises the address dialog, which clears it; a consignee
     * without a card clears it and shows the card row; otherwise it is set true. While the page is
     * finishing nothing is re-evaluated and the previous value is returned.
     */
    private boolean checkAddressReady() {
        if (!isFinishing()) {
            if (hasConsignee()) {
                if (isCardMissing()) {
                    canSubmit = false;
                    cardMissingLayout.setVisibility(View.VISIBLE);
                    // Tapping the card-missing row goes straight to card editing.
                    cardMissingLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openCardEdit();
                        }
                    });
                    if (userSubmitted) {
                        showCardUploadDialog();
                    }
                } else {
                    canSubmit = true;
                }
            } else {
                showAddressRequiredDialog();
            }
        }

        // Reset on every path so that only the next explicit submit can raise the upload dialog.
        userSubmitted = false;

        return canSubmit;
    }

    /**
     * Clears canSubmit first, so the caller's check fails. The right button opens the edit page
     * with no extras, under the shared request code.
     */
    private void showAddressRequiredDialog() {
        canSubmit = false;
        final ConfirmDialog5 dialog = new ConfirmDialog5(activityContext, activityContext.getResources().getString(R.string.global_express_address_required), activityContext.getResources().getString(R.string.global_express_address_required_desc), activityContext.getResources().getString(R.string.global_upload_private_info_update));
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(GlobalTakeOrderActivity.this, GlobalAddressEditActivity.class);
                startActivityForResult(intent, 6);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getContentView().setTextColor(getResources().getColor(R.color.color_global_blue));
    }

    private boolean hasConsignee() {
        // False for a null address or a null or empty consignee.
        return (deliveryAddress != null && !TextUtils.isEmpty(deliveryAddress.getConsignee()));
    }

    /**
     * Only reached with a non-null address: after hasConsignee passes, or in refreshAddressView's
     * non-empty branch. True for a null or empty card number.
     */
    private boolean isCardMissing() {
        return TextUtils.isEmpty(deliveryAddress.getCard_number());
    }

    /**
     * Sends the current address fields with setCardInfo true, so the edit page starts from the
     * existing address.
     */
    private void openCardEdit() {
        EventTracker.reportEvent(activityContext, "YB_GLOBAL_SC_IDCARD");
        Intent intent = new Intent();
        intent.setClass(this, GlobalAddressEditActivity.class);
        intent.putExtra("addressId", deliveryAddress.getAddress_id());
        intent.putExtra("setCardInfo", true);
        intent.putExtra("area_code", deliveryAddress.getArea_code());
        intent.putExtra("consignee", deliveryAddress.getConsignee());
        intent.putExtra("mobile", deliveryAddress.getMobile());
        intent.putExtra("area", deliveryAddress.getArea());
        intent.putExtra("address", deliveryAddress.getAddress());
        startActivityForResult(intent, 6);
    }


    public void submitOrder() {
        // Set before the task starts so that repeated clicks during the request only show a toast;
        // a null state view means no loading overlay.
        submitting = true;
        new HttpStateTask.Builder(this).setStateView((NormalStateView) null).setListener(submitOrderCallback).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> submitOrderCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object... params) {
            // The third argument to confirmOrder is always an empty string on this page.
            return ApiFactory.getAddressApi().confirmOrder(UserUtils.currentUid(), deliveryAddress.getAddress_id(), "");
        }

        @Override
        public void onResultSuccess(Object o) {
            // The success result is handled as an order submit response.
            handlePayOrder((ApiResult) o);
        }

        @Override
        public void onResultFail(Object o) {
            ApiResult result = (ApiResult) o;
            // Every failure path below clears submitting so the button works again. All except the
            // invalid-network one also notify "mine.info.num" listeners.
            submitting = false;
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(result.getMessage());
        }

        @Override
        public void onResultExcepiton() {
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            submitting = false;
        }

        @Override
        public void onResultNoData(Object o) {
            ApiResult result = (ApiResult) o;
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(result.getMessage());
            submitting = false;
        }

        @Override
        public void onInvalidNetWork() {
            showShortToastRes(R.string.error_network);
            submitting = false;
        }

        @Override
        public void onAgainTask() {
            super.onAgainTask();
            // Retry goes back through submitOrder, which sets submitting again.
            submitOrder();
        }
    };

    /**
     * With order data present, it reports the order event with the code and the skn and sku lists,
     * then stores the payment values. It notifies listeners, posts "RefreshOrder" on the default
     * EventBus and opens payment.
     */
    private void handlePayOrder(ApiResult result) {
        OrderSubmitResponse.OrderInfo orderInfo = ((OrderSubmitResponse) result).getData();
        if (orderInfo != null) {
            EventTracker.reportEventWithParams(activityContext, "YB_GLOBAL_SC_ORD", new Object[]{"ORD_NUM", orderInfo.getOrder_code(), "PRD_SKN", skns.toString(), "PRD_SKU", skus.toString()});
            orderCode = orderInfo.getOrder_code();
            orderAmount = orderInfo.getAmount();
            payExpire = orderInfo.getPay_expire();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            EventBus.getDefault().post("RefreshOrder");

            // goto online payment
            openOnlinePayment();

            submitting = false;
        }
    }


    /**
     * Passes the code, amount and expiry plus fromTakeOrderPage. This page then finishes and plays
     * a slide-left transition.
     */
    private void openOnlinePayment() {
        Intent intent = new Intent(this, GlobalOnlinePaymentActivity.class);
        intent.putExtra("order_code", orderCode);
        intent.putExtra("order_amount", orderAmount);
        intent.putExtra("pay_expire", payExpire);
        intent.putExtra("fromTakeOrderPage", true);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void refreshAddressView() {
        // A null address, or a null or empty consignee, shows the empty-address row instead of the
        // details.
        if (deliveryAddress == null || deliveryAddress.getConsignee() == null || "".equals(deliveryAddress.getConsignee())) {
            addressSelectLayout.setVisibility(View.GONE);
            addressEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            addressEmptyLayout.setVisibility(View.GONE);
            addressSelectLayout.setVisibility(View.VISIBLE);
            // Area and street are joined with no separator between them.
            addressText.setText(deliveryAddress.getArea() + deliveryAddress.getAddress());
            consigneeText.setText(deliveryAddress.getConsignee());
            mobileText.setText(deliveryAddress.getMobile());
            if (isCardMissing()) {
                cardMissingLayout.setVisibility(View.VISIBLE);
                cardInfoLayout.setVisibility(View.GONE);
            } else {
                cardInfoLayout.setVisibility(View.VISIBLE);
                cardMissingLayout.setVisibility(View.GONE);
                // The card number is shown through Utils.maskMiddle; the icon depends on whether
                // the card image has been uploaded.
                cardNumberText.setText(Utils.maskMiddle(deliveryAddress.getCard_number()));
                if (!deliveryAddress.is_card_upload()) {
                    cardImage.setImageResource(R.drawable.ic_id_card_big);
                } else {
                    cardImage.setImageResource(R.drawable.ic_id_card_confirmed);
                }
            }
        }
    }


    private void refreshSummary() {
        // The collect-service notice shows only for the exact value "N"; any other value, or null,
        // hides it.
        if ("N".equals(cartData.getCollect_service())) {
            collectServiceView.setVisibility(View.VISIBLE);
        } else {
            collectServiceView.setVisibility(View.GONE);
        }

        refreshPromotionList();

        // The last order amount is formatted by FormatUtil and prefixed with the yuan sign.
        priceText.setText("￥" + FormatUtil.formatGoodsPrice(cartData.getLast_order_amount()));
    }

    private void refreshPromotionList() {
        // A fresh adapter is created and attached on every refresh, then filled with the promotion
        // lines.
        cartAdapter = new PromotionAdapter(activityContext);
        productList.setAdapter(cartAdapter);
        cartAdapter.setItems(promotionList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pages may return no intent, so the extras bundle can be null.
        Bundle bundle = data != null ? data.getExtras() : null;
        switch (requestCode) {
            case 6:
                // Only request code 6 with a "global_address_info" extra replaces the address; the
                // result code is not checked. Only the address block is redrawn here, and
                // canSubmit is recomputed on the next submit click.
                if (bundle != null && bundle.containsKey("global_address_info")) {
                    deliveryAddress = (GlobalAddress) bundle.getSerializable("global_address_info");
                    refreshAddressView();
                }
                break;
        }
    }
}
