/*
 * Runs the checkout screen for buying one product on an instalment plan. It reads the product SKU,
 * quantity and plan from the launching intent and fetches checkout data. The user then picks the
 * address, delivery way and time, payment way, a coupon or promo code, envelope use, coin use and
 * an invoice, and submits the order. Every choice is written into one OrderSubmitParams,
 * orderRequest, which goes to the price call after most changes and finally to the submit call,
 * each tagged with type "I". Checkout data sits in the static orderInfo and the latest price
 * result in computeResult; the three option adapters read and write these and orderRequest while
 * they bind rows, and other screens report back through onActivityResult by request code.
 */
package com.prirator.yohobuy.order.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.addressmanager.AddressEditActivity;
import com.prirator.yohobuy.addressmanager.AddressSelectManagerActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.coupon.ui.OrderSelectCouponActivity;
import com.prirator.yohobuy.mine.ui.PromoCodeActivity;
import com.prirator.yohobuy.publicmodel.CheckoutInfo;
import com.prirator.yohobuy.publicmodel.ContentData;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.publicmodel.DeliveryTime;
import com.prirator.yohobuy.publicmodel.DeliveryWay;
import com.prirator.yohobuy.publicmodel.InstalmentPlan;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.InvoiceType;
import com.prirator.yohobuy.publicmodel.PaymentWay;
import com.prirator.yohobuy.publicmodel.ResultInfo;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.ViewUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TipDialog2;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.togglebutton.ToggleButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BaseListAdapter2;
import unnamed.CountResponse;
import unnamed.GoodsAdapter3;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.order.model.InvoiceInfo;
import unnamed.StringUtil;
import unnamed.OrderPayResponse;
import unnamed.OrderPriceInfo;
import unnamed.OrderSubmitParams;
import unnamed.PriceAdapter;
import unnamed.CartResponse;
import unnamed.ShoppingCartGoodsInfo;

/**
 * All checkout state lives in the fields below and is read and written from click handlers,
 * adapter binds and task callbacks. Only the background step of computeOrderPrice runs off the UI
 * thread. initViews must have filled the view fields before bindListeners and initData touch them,
 * because none of those uses is null-checked.
 */
public class InstalmentGoodsTakeOrderActivity extends BaseActivity {

    private RelativeLayout headerLayout;
    private ImageButton backButton;
    private LinearLayout addressSelectedLayout;
    private TextView nameText;
    private TextView addressText;
    private TextView phoneText;
    private RelativeLayout addressEmptyLayout;
    private TextView tipText;
    private TextView deliveryWayLabel;
    private TextView deliveryCostText;
    private TextView deliveryTimeText;
    private TextView paymentTypeText;
    private TextView couponCountText;
    private TextView yohoCoinText;
    private TextView totalText;

    private TextView couponText;
    private TextView promoText;
    private ImageView couponArrow;
    private ImageView promoArrow;
    private RelativeLayout paymentTypeRow;
    private RelativeLayout deliveryWayRow;
    private RelativeLayout deliveryTimeRow;
    /**
     * At most one of these three expandable panels is open at a time. Each row click that opens
     * its panel closes the other two, together with their arrow icons.
     */
    private LinearLayout deliveryTimePanel, paymentTypePanel, deliveryWayPanel;
    private View couponDivider;
    private NoScrollListview paymentWayListView, deliveryWayListView, deliveryTimeListView;
    private NoScrollListview goodsListView;
    private ToggleButton yohoCoinToggle;

    private TextView envelopeText;
    private ToggleButton envelopeToggle;
    private RelativeLayout couponRow;
    private RelativeLayout promoRow;
    private RelativeLayout envelopeRow;
    private EditText remarkEdit;

    private Button submitButton;

    private NoScrollListview priceDetailListView;
    private PriceAdapter priceDetailAdapter;
    private List<CartResponse.PromotionItem> priceDetailItems;
    /**
     * Invoice sent with the order. initData seeds it, loadCheckoutInfo replaces it with the server
     * defaults, and the invoice screen's result replaces it again.
     */
    private InvoiceInfo invoiceInfo;
    /**
     * Becomes true once the invoice screen returns data. From then on, a change of address no
     * longer overwrites the invoice phone.
     */
    private boolean invoiceChanged;

    private TextView noteText;
    private RelativeLayout deliveryInfoRow;
    private TextView deliveryInfoTitle;
    private TextView instalmentText;
    private String stageNumber; // 分期数
    private String productSku;
    /**
     * -1 when the intent has no product_num. Every request sends it as text, so that case goes out
     * as "-1".
     */
    private int productNum;
    /**
     * Plan chosen before this screen. Only its stage is read, and a missing plan gives stage "0".
     */
    private InstalmentPlanListResponse.InstalmentPlanItem instalmentProduct;

    /**
     * Static, so it is shared by every instance until onDestroy clears it. loadCheckoutInfo sets
     * it, and click handlers, the price callback and the submit callback read it. The coupon,
     * promo and coin-rule handlers do nothing while it is null.
     */
    public static CheckoutInfo orderInfo;
    /**
     * The one request object that every selection updates. It is sent both to price computation
     * and to submit. initData creates it, so listeners that write to it rely on initData having
     * run before the user can act.
     */
    private OrderSubmitParams orderRequest;
    /**
     * Address currently in use. While it is null, taps on delivery way, delivery time or payment
     * way only show a prompt to pick an address first.
     */
    private DeliveryAddress addressInfo;
    private LinearLayout gainCoinLayout;

    private TextView gainCoinText;
    private ImageView yohoCoinRuleIcon;

    /**
     * Row holder shared by the three option adapters. Each initViewHolder fills only the views its
     * rows use, so noteText stays null for delivery-time rows and subtitleText is set only for
     * payment rows.
     */
    class ViewHolder {
        TextView titleText, subtitleText, costText, noteText;
        ImageView checkIcon;
        View dividerView;
    }

    private String cartType;
    /**
     * Limited-purchase mode from the intent. It disables coupons and promo codes, hides the coupon
     * count in every path and hides the envelope row.
     */
    private boolean limitProductFlag = false;
    // 限量抢的OrderSubmitParams中参数
    private String productSkuList;
    /**
     * Blocks a second submit. It is set just before submitOrder and cleared in every
     * submitCallback path.
     */
    private boolean submitting = false;
    private List<InvoiceType> invoiceTypeItems = null;

    private List<DeliveryTime> deliveryTimes;
    private DeliveryTimeAdapter deliveryTimeAdapter;

    private List<DeliveryWay> deliveryWays;
    private DeliveryWayAdapter deliveryWayAdapter;

    private List<PaymentWay> paymentWays;
    private PaymentWayAdapter paymentWayAdapter;
    /**
     * Coin amount offered for use, taken from the last checkout or price result. It is copied into
     * orderRequest when the coin toggle is switched on.
     */
    private String yohoCoinBalance;
    /**
     * False until the user taps a delivery way. Before that, the default flag "Y" decides which
     * way counts as chosen; afterwards each way's isSelected flag decides, in the adapter, in
     * selectDeliveryWay and in the item click handler.
     */
    private boolean deliveryWaySelected = false;

    private List<ShoppingCartGoodsInfo> goodsList;
    private GoodsAdapter3 goodsAdapter;

    /**
     * Index into paymentWays of the last payment way the price call accepted. It starts at 0,
     * changes only in computeOrderPrice's success path, and is passed by every recompute that is
     * not itself a payment tap.
     */
    private int selectedPaymentIndex;
    /**
     * Latest price result. It is first taken from the checkout response and then replaced by each
     * computeOrderPrice response that has a body. DeliveryWayAdapter and selectDeliveryWay read
     * its package list, so it must be set before delivery way rows bind.
     */
    private OrderPriceInfo computeResult;
    private ToggleButton invoiceToggle;
    private LinearLayout invoicePanel;
    private RelativeLayout invoiceRow;
    private TextView invoiceText;
    /**
     * Mobile of the first entry in the user's address list. loadExpressPhone fills it and copies
     * it into the invoice; loadCheckoutInfo also passes it to the invoice it builds.
     */
    private String expressPhone;
    /**
     * couponCode and promoCode never both go out: choosing one in onActivityResult clears the
     * other in orderRequest.
     */
    private String couponCode;
    private String promoCode;
    private String promoCodeName;
    /**
     * The code as the user typed it. It is handed back to the promo screen on the next visit.
     */
    private String userPromoCode;
    private ImageView deliveryTimeArrow, deliveryWayArrow, paymentTypeArrow;
    /**
     * Cost text of the delivery way currently shown as chosen. It is passed to the delivery
     * information screen.
     */
    private String deliveryCost;
    /**
     * Goods split into packages, passed to the delivery information screen. It is set from the
     * checkout for multi-package orders and again from computeResult whenever a chosen delivery
     * way is bound or carried over.
     */
    private List<ShoppingPackage> packageGoods;
    private View line1, line2;
    /**
     * Sent only with the checkout request, as "1" or "0". initViews sets it from the coin toggle's
     * starting state, and the toggle listener changes it only when it flips the toggle back for
     * lack of network.
     */
    private String yohoCoinMode = "0";
    private View divider;

    public InstalmentGoodsTakeOrderActivity() { super(R.layout.instalment_activity_goods_take_order); }

    @Override
    protected void initViews() {

        backButton = (ImageButton) findViewById(R.id.btn_back);

        headerLayout = (RelativeLayout) findViewById(R.id.area_header_container);

        submitButton = (Button) findViewById(R.id.btn_submit);

        nameText = (TextView) findViewById(R.id.textview_name);
        addressText = (TextView) findViewById(R.id.textview_address);
        phoneText = (TextView) findViewById(R.id.textview_phone);

        deliveryCostText = (TextView) findViewById(R.id.text_delivery_cost_value);

        paymentTypeRow = (RelativeLayout) findViewById(R.id.row_payment_type);
        deliveryWayRow = (RelativeLayout) findViewById(R.id.row_delivery_way);

        couponRow = (RelativeLayout) findViewById(R.id.row_coupon);
        envelopeRow = (RelativeLayout) findViewById(R.id.row_envelope);

        addressSelectedLayout = (LinearLayout) findViewById(R.id.layout_address_selected);
        addressEmptyLayout = (RelativeLayout) findViewById(R.id.layout_address_empty);

        goodsListView = (NoScrollListview) findViewById(R.id.listview_goods_list);

        deliveryTimeText = (TextView) findViewById(R.id.text_delivery_time_value);
        paymentTypeText = (TextView) findViewById(R.id.text_payment_type_value);
        yohoCoinText = (TextView) findViewById(R.id.text_yoho_coin_value);

        totalText = (TextView) findViewById(R.id.text_total_value);
        noteText = (TextView) findViewById(R.id.text_business_message_tip);
        tipText = (TextView) findViewById(R.id.text_tip_value);

        couponText = (TextView) findViewById(R.id.text_coupon_value);

        envelopeText = (TextView) findViewById(R.id.text_envelope_value);

        deliveryTimeRow = (RelativeLayout) findViewById(R.id.row_delivery_time);
        paymentTypePanel = (LinearLayout) findViewById(R.id.panel_payment_type);
        deliveryWayLabel = (TextView) findViewById(R.id.text_delivery_way_label);

        invoiceToggle = (ToggleButton) findViewById(R.id.toggle_invoice);
        invoicePanel = (LinearLayout) findViewById(R.id.layout_invoice_area);
        invoiceRow = (RelativeLayout) findViewById(R.id.layout_invoice_title_and_value);
        invoiceText = (TextView) findViewById(R.id.text_invoice_value);

        envelopeToggle = (ToggleButton) findViewById(R.id.toggle_envelope);
        yohoCoinToggle = (ToggleButton) findViewById(R.id.toggle_yoho_coin);

        deliveryWayListView = (NoScrollListview) findViewById(R.id.listview_delivery_way);
        deliveryTimeListView = (NoScrollListview) findViewById(R.id.listview_delivery_time);
        paymentWayListView = (NoScrollListview) findViewById(R.id.listview_payment_way);

        deliveryTimePanel = (LinearLayout) findViewById(R.id.panel_delivery_time);
        deliveryWayPanel = (LinearLayout) findViewById(R.id.panel_delivery_way);

        line1 = findViewById(com.facebook.react.R.id.line1);
        line2 = findViewById(R.id.line2);

        remarkEdit = (EditText) findViewById(R.id.edittext_remark);

        deliveryTimeArrow = (ImageView) findViewById(R.id.image_delivery_time_arrow);
        deliveryWayArrow = (ImageView) findViewById(R.id.image_delivery_way_arrow);
        paymentTypeArrow = (ImageView) findViewById(R.id.image_payment_type_arrow);
        priceDetailListView = (NoScrollListview) findViewById(R.id.listview_price_detail);
        couponDivider = findViewById(R.id.viewDivider1);
        couponArrow = (ImageView) findViewById(R.id.image_coupon_arrow);
        promoRow = (RelativeLayout) findViewById(R.id.row_promo_code);
        promoText = (TextView) findViewById(R.id.text_promo_value);
        promoArrow = (ImageView) findViewById(R.id.image_promo_code_arrow);
        noteText = (TextView) findViewById(R.id.text_business_message_tip);
        couponCountText = (TextView) findViewById(R.id.text_coupon_count);
        divider = findViewById(R.id.line_divider);

        deliveryInfoRow = (RelativeLayout) findView(R.id.row_delivery_information);
        deliveryInfoTitle = (TextView) findView(R.id.text_normal_1);
        instalmentText = (TextView) findView(R.id.text_instalment_tooltip);
        gainCoinLayout = (LinearLayout) findView(R.id.layout_related_yoho_coin);
        gainCoinText = (TextView) findView(R.id.text_related_yoho_coin);
        yohoCoinRuleIcon = (ImageView) findView(R.id.icon_yoho_coin_rule);

        // Seeds the coin mode before any toggle listener is attached. The first checkout request
        // therefore asks for coin use only if the toggle starts out checked.
        if (yohoCoinToggle.isChecked()) {
            yohoCoinMode = "1";
        }
        else {
            yohoCoinMode = "0";
        }
    }

    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        promoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promo code screen only after checkout data has arrived. It passes the
                // SKU, the quantity and the code typed last time, and the answer comes back as
                // request code 2.
                if (null != orderInfo) {
                    Intent intent = new Intent(InstalmentGoodsTakeOrderActivity.this, PromoCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("promo_code_name_by_user_enter", userPromoCode);
                    bundle.putString("fromFlag", "instalment_order");
                    bundle.putString("ProductSKU", productSku);
                    bundle.putInt("product_num", productNum);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                }
            }
        });

        invoiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes invoice type 3 and the current invoice to the invoice screen. The edited
                // invoice comes back as request code 102 and sets invoiceChanged.
                Intent intent = new Intent(InstalmentGoodsTakeOrderActivity.this, InvoiceActivity.class);
                intent.putExtra("invoice_type", 3);
                intent.putExtra("invoice_info", invoiceInfo);
                startActivityForResult(intent, 102);
            }
        });

        invoiceToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean isToggleOn) {
                // Closes the keyboard first when the remark box is the input target. At submit,
                // the panel's visibility, not this toggle's state, decides whether an invoice is
                // requested.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && remarkEdit.isInputMethodTarget()) {
                    imm.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
                }
                if (isToggleOn) {
                    EventTracker.reportEvent(activityContext, "YB_SC_INVOICE_ISSUE_CLICK");
                    ViewUtil.setVisible(invoicePanel, true);
                } else {
                    ViewUtil.setVisible(invoicePanel, false);
                }
            }
        });

        paymentTypeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the payment panel closes the delivery time and delivery way panels. Both
                // separator lines are shown after either action.
                if (paymentTypePanel.isShown()) {
                    ViewUtil.setVisible(paymentTypePanel, false);
                    ViewUtil.setVisible(paymentTypeArrow, false);
                } else {
                    ViewUtil.setVisible(paymentTypePanel, true);
                    ViewUtil.setVisible(paymentTypeArrow, true);
                    if (deliveryTimePanel.isShown()) {
                        ViewUtil.setVisible(deliveryTimePanel, false);
                        ViewUtil.setVisible(deliveryTimeArrow, false);
                    }
                    if (deliveryWayPanel.isShown()) {
                        ViewUtil.setVisible(deliveryWayPanel, false);
                        ViewUtil.setVisible(deliveryWayArrow, false);
                    }
                }
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
            }
        });

        deliveryTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the delivery time panel closes the other two and hides line2; closing it
                // shows line2 again. line1 is always shown afterwards.
                if (deliveryTimePanel.isShown()) {
                    ViewUtil.setVisible(deliveryTimePanel, false);
                    ViewUtil.setVisible(deliveryTimeArrow, false);
                    line2.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setVisible(deliveryTimePanel, true);
                    ViewUtil.setVisible(deliveryTimeArrow, true);
                    if (paymentTypePanel.isShown()) {
                        ViewUtil.setVisible(paymentTypePanel, false);
                        ViewUtil.setVisible(paymentTypeArrow, false);
                    }
                    if (deliveryWayPanel.isShown()) {
                        ViewUtil.setVisible(deliveryWayPanel, false);
                        ViewUtil.setVisible(deliveryWayArrow, false);
                    }
                    line2.setVisibility(View.GONE);
                }
                line1.setVisibility(View.VISIBLE);
            }
        });

        deliveryWayRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Works like the time row with the lines swapped: opening the way panel hides
                // line1, closing it shows line1, and line2 is always shown.
                if (deliveryWayPanel.isShown()) {
                    ViewUtil.setVisible(deliveryWayPanel, false);
                    ViewUtil.setVisible(deliveryWayArrow, false);
                    line1.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setVisible(deliveryWayPanel, true);
                    ViewUtil.setVisible(deliveryWayArrow, true);
                    if (paymentTypePanel.isShown()) {
                        ViewUtil.setVisible(paymentTypePanel, false);
                        ViewUtil.setVisible(paymentTypeArrow, false);
                    }
                    if (deliveryTimePanel.isShown()) {
                        ViewUtil.setVisible(deliveryTimePanel, false);
                        ViewUtil.setVisible(deliveryTimeArrow, false);
                    }
                    line1.setVisibility(View.GONE);
                }
                line2.setVisibility(View.VISIBLE);
            }
        });

        deliveryWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // No delivery way can be chosen without an address. Unlike the time and payment
                // lists, this check comes before the bounds check on position.
                if (addressInfo == null) {
                    showDialog(getResources().getString(R.string.dialog_title), getResources().getString(R.string.tip_address_select_first));
                    return;
                }
                if ((deliveryWays != null) && (position < deliveryWays.size())) {
                    // way "2" already chosen while the address does not support it: nothing to do
                    if (("2".equals(deliveryWays.get(position).getDelivery_way_id())) &&
                            ((deliveryWaySelected) ? deliveryWays.get(position).isSelected() :
                                    ("Y".equalsIgnoreCase(deliveryWays.get(position).getIsDefault()))) &&
                            (!addressInfo.isIs_support())) {
                        return;
                    }
                    // Tapping way "2" while the address lacks support only shows the restore
                    // notice. orderRequest keeps the way it already had.
                    if (("2".equals(deliveryWays.get(position).getDelivery_way_id())) &&
                            (!addressInfo.isIs_support())) {
                        showDialog(getResources().getString(R.string.dialog_delivery_way),
                                getResources().getString(R.string.dialog_delivery_restore));
                    }
                    else {
                        // Stores the tapped way, flags only that item as selected and switches to
                        // isSelected-based selection. Coin use is reset to "0" and the price is
                        // recomputed with requestCoupon false, which switches a checked coin
                        // toggle off when coins stay usable.
                        orderRequest.setDeliveyWayID(deliveryWays.get(position).getDelivery_way_id());
                        for (int i = 0; i < deliveryWays.size(); i++) {
                            deliveryWays.get(i).setIsSelected(false);
                        }
                        deliveryWays.get(position).setIsSelected(true);
                        deliveryWaySelected = true;
                        orderRequest.setUseYohoCoin("0");
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, false);
                    }
                }
            }
        });

        deliveryTimeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped time becomes the only item flagged "Y", so the adapter's bind shows
                // it and rewrites the time id. The recompute passes requestCoupon true, which
                // leaves the coin toggle as it is.
                if ((deliveryTimes != null) && (position < deliveryTimes.size())) {
                    if (addressInfo == null) {
                        showDialog(getResources().getString(R.string.dialog_title), getResources().getString(R.string.tip_address_select_first));
                        return;
                    }
                    orderRequest.setDeliveryTimeID(deliveryTimes.get(position).getDelivery_time_id());
                    for (int i = 0; i < deliveryTimes.size(); i++) {
                        deliveryTimes.get(i).setIsDefault("N");
                    }
                    deliveryTimes.get(position).setIsDefault("Y");
                    computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, true);
                }
            }
        });

        paymentWayListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if ((paymentWays != null) && (position < paymentWays.size())) {
                    if (addressInfo == null) {
                        showDialog(getResources().getString(R.string.dialog_title), getResources().getString(R.string.tip_address_select_first));
                        return;
                    }
                    // A way whose isSupport is not "Y" shows its support message and is not
                    // priced. If reading isSupport throws, for example because it is null, the
                    // exception is dropped and the way is priced anyway.
                    try {
                        if (!paymentWays.get(position).getIsSupport()
                                .equalsIgnoreCase("Y")) {
                            showDialog(getResources().getString(R.string.dialog_confirm), paymentWays.get(position).getIs_support_message());
                            return;
                        }
                    } catch (Throwable t) {
                    }

                    // The tapped position goes in as the index. The selection moves to it only if
                    // the new price result still supports that payment id; otherwise
                    // computeOrderPrice shows the message and keeps the old choice.
                    computeOrderPrice(orderRequest, cartType, position, true);
                }
            }
        });

        envelopeToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {

            @Override
            public void onToggleChanged(boolean isToggleOn) {
                // Offline, the toggle is flipped back to its previous state and nothing is sent.
                // Once checkout data exists, coin use is reset to "0", the envelope price is set
                // from orderInfo or cleared to "", and the price is recomputed with requestCoupon
                // false.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    if (isToggleOn) {
                        envelopeToggle.turnOff();
                    }
                    else {
                        envelopeToggle.turnOn();
                    }
                }
                else if (orderInfo != null) {
                    orderRequest.setUseYohoCoin("0");
                    if (isToggleOn) {
                        orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, false);
                    } else {
                        orderRequest.setEnvelopePrice("");
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, false);
                    }
                }
            }
        });

        yohoCoinToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean isToggleOn) {
                // Offline, the toggle and yohoCoinMode go back to their earlier state. Switching
                // on asks for yohoCoinBalance coins and switching off sends "", both with
                // requestCoupon true. Nothing is sent before orderInfo and orderRequest exist, and
                // any exception here is swallowed.
                try {
                    if (!isNetworkAvailable()) {
                        showNoNetworkToast();
                        if (isToggleOn) {
                            yohoCoinMode = "0";
                            orderRequest.setYoho_coin_mode("0");
                            yohoCoinToggle.turnOff();
                        }
                        else {
                            orderRequest.setYoho_coin_mode("1");
                            yohoCoinMode = "1";
                            yohoCoinToggle.turnOn();
                        }
                    }
                    else if ((orderInfo == null) || (orderRequest == null)) {
                    }
                    else if (isToggleOn) {
                        orderRequest.setUseYohoCoin(yohoCoinBalance);
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, true);
                    } else {
                        orderRequest.setUseYohoCoin("");
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, true);
                    }
                } catch (Throwable t) {
                }
            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the whole text on every change, so orderRequest always holds the current
                // remark without any step at submit.
                orderRequest.setRemark(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        addressSelectedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens address selection in select mode with the current address id. The picked
                // address comes back under request code 6 as the "addressInfo" extra.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putBoolean("isSelect", true);
                b.putString("address_id", String.valueOf(orderRequest.getAddressId()));
                intent.putExtras(b);
                intent.setClass(InstalmentGoodsTakeOrderActivity.this, AddressSelectManagerActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        couponRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens coupon selection for this SKU and quantity once checkout data exists. The
                // choice comes back as request code 1 with couponCode and couponTitle.
                if (null != orderInfo) {
                    Intent intent = new Intent(InstalmentGoodsTakeOrderActivity.this, OrderSelectCouponActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("fromFlag", "instalment_order");
                    bundle.putString("ProductSKU", productSku);
                    bundle.putInt("product_num", productNum);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The checks run in this order and stop at the first failure: network, a submit
                // still pending, an address id below 0, an empty payment type, an empty delivery
                // way, an empty delivery time, and finally way "2" with an address that lacks
                // support.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    return;
                }
                if (submitting) {
                    showLongToastRes(R.string.take_order_submitting);
                    return;
                }
                if (orderRequest.getAddressId() < 0) {
                    showLongToastRes(R.string.tip_address_select_first);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getPaymentTypeId())) {
                    showLongToastRes(R.string.payment_type_select_first);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getDeliveyWayID())) {
                    showLongToastRes(R.string.delivery_way_select_first);
                    return;
                }
                if (StringUtil.isEmpty(orderRequest.getDeliveryTimeID())) {
                    showLongToastRes(R.string.delivery_time_select_first);
                    return;
                }
                if (addressInfo != null) {
                    if (!addressInfo.isIs_support()) {
                        if ("2".equals(orderRequest.getDeliveyWayID())) {
                            showDialog(getResources().getString(R.string.dialog_delivery_way),
                                    getResources().getString(R.string.dialog_delivery_restore));
                            return;
                        }
                    }
                }

                // An invoice is requested only if its panel is visible at the moment of submit.
                if (invoicePanel.isShown()) {
                    orderRequest.setOpenInvoice(true);
                }
                else {
                    orderRequest.setOpenInvoice(false);
                }

                // submitOrder shows the loading view once more. Setting submitting here makes
                // further taps show a notice until a callback clears it.
                showLoading(getResources().getString(R.string.order_dialog_title));
                submitting = true;

                submitOrder(orderRequest);
            }
        });

        addressEmptyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the add-address screen marked as coming from selection. Its result shares
                // request code 6 with address selection, so both paths end in the same handling.
                Intent intent = new Intent();
                intent.setClass(InstalmentGoodsTakeOrderActivity.this, AddressEditActivity.class);
                intent.putExtra("fromSelectAddr", true);
                startActivityForResult(intent, 6);
            }
        });

        deliveryInfoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes packageGoods and deliveryCost as last set by the checkout data, the
                // adapter bind or selectDeliveryWay. The package list can be null when no split
                // was reported.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(InstalmentGoodsTakeOrderActivity.this, DeliveryInformationActivity.class);
                bundle.putSerializable("delivery_goods_list", (Serializable) packageGoods);
                bundle.putString("total_delivery_cost", deliveryCost);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        yohoCoinRuleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs the coin rule from the checkout data. Four text lines go to the dialog:
                // the coin-count heading, then the minimum-count, maximum-pay-rate and failure
                // tips, each formatted from the rule. The first entry and the whole list are both
                // passed to bindList.
                if (orderInfo == null || orderInfo.getYoho_coin_pay_rule() == null) {
                    return;
                }
                TipDialog2 tipDialog = new TipDialog2(InstalmentGoodsTakeOrderActivity.this, R.style.customer_dialog3);
                tipDialog.show();
                ContentData contentData1 = new ContentData();
                contentData1.setContetn(getString(R.string.yoho_coin_number));
                ContentData contentData2 = new ContentData();
                // These texts read the coin rule from orderInfo.
                contentData2.setContetn(String.format(getResources().getString(R.string.yoho_coin_not_use_tip),
                        orderInfo.getYoho_coin_pay_rule().getNum_limit()));
                ContentData contentData3 = new ContentData();
                contentData3.setContetn(String.format(getResources().getString(R.string.yoho_coin_max_pay_tip),
                        orderInfo.getYoho_coin_pay_rule().getMax_pay_rate_desc() + ""));
                ContentData contentData4 = new ContentData();
                contentData4.setContetn(String.format(getResources().getString(R.string.yoho_coin_fail_down_tip),
                        orderInfo.getYoho_coin_pay_rule().getNum_limit()));
                ArrayList<ContentData> mdatas = new ArrayList<ContentData>();
                mdatas.add(contentData1);
                mdatas.add(contentData2);
                mdatas.add(contentData3);
                mdatas.add(contentData4);
                tipDialog.bindList(mdatas.get(0), mdatas);
            }
        });
    }

    @Override
    protected void initData() {

        // Starting invoice of type "1" with default content. loadCheckoutInfo may replace it once
        // invoice defaults arrive, and loadExpressPhone fills its express phone.
        invoiceInfo = new InvoiceInfo("1", getString(R.string.invoice_type_process),
                getString(R.string.invoice_content_software_product), "", "", "1",
                getString(R.string.invoice_type_default_other), "", "", 0);

        orderRequest = new OrderSubmitParams();

        // Intent values feed both orderRequest and the checkout, coupon-count and price requests.
        // The SKU type is always "I" and the bill term is the plan's stage, or "0" without a plan.
        if (getIntent() != null) {
            cartType = getIntent().getStringExtra("cart_type");
            limitProductFlag = getIntent().getBooleanExtra("limit_product_type", false);

            productSku = getIntent().getStringExtra("ProductSKU");
            productNum = getIntent().getIntExtra("product_num", -1);
            instalmentProduct = (InstalmentPlanListResponse.InstalmentPlanItem) getIntent().getSerializableExtra("product_instalment");
            if (null != instalmentProduct) {
                stageNumber = instalmentProduct.getStage();
            }
            else {
                stageNumber = "0";
            }

            orderRequest.setProduct_sku(productSku);
            orderRequest.setBuy_number(productNum + "");
            orderRequest.setSku_type("I");
            orderRequest.setYoho_bill_term(stageNumber);

        }

        // Limited purchase switches off the coupon and promo rows, replaces their texts and hides
        // the coupon count. The intent's product_sku_list is attached to the request.
        if (limitProductFlag) {
            couponRow.setEnabled(false);
            couponText.setText(R.string.limit_product_coupon);
            promoRow.setEnabled(false);
            promoText.setText(R.string.limit_product_promo_code);

            couponCountText.setVisibility(View.GONE);

            productSkuList = getIntent().getStringExtra("product_sku_list");
            orderRequest.setLimitProductParam(productSkuList);

        }

        // Carts of type "advance" hide the coupon row and its divider; any other or missing type
        // shows them.
        if ((cartType != null) && ("advance".equals(cartType))) {
            couponRow.setVisibility(View.GONE);
            couponDivider.setVisibility(View.GONE);
        }
        else {
            couponRow.setVisibility(View.VISIBLE);
            couponDivider.setVisibility(View.VISIBLE);
        }

        headerLayout.setBackgroundResource(Utils.getChannelIconRes());
        divider.setBackgroundResource(Utils.getChannelBannerRes());

        // These three requests start together and can finish in any order. loadCheckoutInfo builds
        // its invoice from whatever expressPhone holds when it finishes, and loadExpressPhone
        // writes into whichever invoiceInfo exists when it finishes.
        loadExpressPhone();
        loadCheckoutInfo();

        loadCartCount();

        // The adapters start with lists that are still null, because the checkout request has not
        // answered yet. loadCheckoutInfo later hands them the real lists through setItems.
        deliveryTimeAdapter = new DeliveryTimeAdapter(this, deliveryTimes);
        deliveryTimeListView.setAdapter(deliveryTimeAdapter);

        deliveryWayAdapter = new DeliveryWayAdapter(this, deliveryWays);
        deliveryWayListView.setAdapter(deliveryWayAdapter);

        paymentWayAdapter = new PaymentWayAdapter(this, paymentWays);
        paymentWayListView.setAdapter(paymentWayAdapter);

        goodsAdapter = new GoodsAdapter3(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);

        priceDetailAdapter = new PriceAdapter(this, priceDetailItems);
        priceDetailListView.setAdapter(priceDetailAdapter);
        // The envelope starts on. This matches loadCheckoutInfo putting orderInfo's envelope price
        // into orderRequest.
        envelopeToggle.turnOn();

        invoiceText.setText(String.format(getString(R.string.product_info_and_price),
                        getString(R.string.invoice_type_default_other), getString(R.string.invoice_type_process)));
    }

    /**
     * Fetches the user's address list and uses the first entry's mobile as the express phone on
     * the invoice. An empty body or empty array changes nothing, a JSON error is only printed, and
     * a failed or broken call shows a toast.
     */
    private void loadExpressPhone() {

        // get my express phone number for invoice
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getAddressList();
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // Does no UI or field work once the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(result.getmData())) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(result.getmData());
                        if (jsonArray.length() > 0) {
                            DeliveryAddress firstAddress = new DeliveryAddress(jsonArray.optJSONObject(0));
                            expressPhone = firstAddress.getmMobile();
                            invoiceInfo.setExpressPhone(expressPhone);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onResultFail(ApiResult result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                showShortToast(getResources().getString(R.string.api_internal_error));
            }
        }).build().executeOnPool();

    }

    /**
     * Shows loading, then asks for checkout data for this SKU, quantity, coin mode and stage with
     * type "I". On success it fills orderInfo, addressInfo, computeResult and the invoice, sets up
     * every row and list, and finally applies the server's default choices to orderRequest.
     */
    private void loadCheckoutInfo() {

        showLoading(getResources().getString(R.string.order_dialog_title));
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getCheckoutInfo(productSku, productNum + "", yohoCoinMode, stageNumber, "I");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                try {
                    hideLoading();
                    if (isFinishing()) {
                        return;
                    }
                    // A missing result or empty body ends here without a message. The lists stay
                    // empty and orderRequest gets no delivery or payment choice.
                    if((result == null) || (TextUtils.isEmpty(result.getmData()))) {
                       return;
                    }

                    ResultInfo resultWrapper = new ResultInfo<CheckoutInfo>();
                    if (!TextUtils.isEmpty(result.getmData())) {
                        try {
                            JSONObject object = new JSONObject(result.getmData());
                            orderInfo = new CheckoutInfo(object);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    resultWrapper.setInfo(orderInfo);
                    resultWrapper.setSuccess(true);
                    resultWrapper.setFailInfo(result.getMessage());

                    // Throws if parsing failed and orderInfo is still null. The outer catch then
                    // shows a data error.
                    addressInfo = orderInfo.getDelivery_address();
                    computeResult = orderInfo.getmComputeResultInfo();

                    // A missing address, or one with a null or empty name, brings up a prompt to
                    // add one, answered as request code 6. refreshAddressView runs in both cases
                    // so the matching address block is shown.
                    if ((addressInfo == null) || (addressInfo.getmName() == null)
                            || ("".equals(addressInfo.getmName()))) {

                        if (!isFinishing()) {
                            new AlertDialog.Builder(InstalmentGoodsTakeOrderActivity.this)
                                    .setTitle(R.string.dialog_title)
                                    .setMessage(R.string.complete_delivery_address)
                                    .setPositiveButton(R.string.btn_add_address,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(InstalmentGoodsTakeOrderActivity.this,
                                                            AddressEditActivity.class);
                                                    startActivityForResult(intent, 6);
                                                }
                                            }).setNegativeButton(R.string.address_label_cancel, null)
                                    .show();
                        }
                    }
                    refreshAddressView();

                    com.prirator.yohobuy.publicmodel.InvoiceInfo invoiceType = null;
                    // With both an address and invoice defaults, the invoice becomes type "2". It
                    // carries the server's default content id, content and checked position, the
                    // address mobile and id, and the current expressPhone.
                    if ((addressInfo != null) && (orderInfo != null)) {
                        invoiceType = orderInfo.getInvoices();
                        if (invoiceType != null) {
                            if (addressInfo != null) {
                                invoiceInfo = new InvoiceInfo(
                                        "2", getString(R.string
                                                .invoice_type_general),
                                        getString(R.string.invoice_content_software_product),
                                        addressInfo.getmMobile(), "",
                                        invoiceType.getDefContentId(),
                                        invoiceType.getDefContent(), addressInfo.getmAddressID(),
                                        expressPhone, invoiceType.getCheckedPosition());
                            } else {
                                invoiceInfo = new InvoiceInfo(
                                        "2", getString(R.string
                                                .invoice_type_general),
                                        getString(R.string.invoice_content_software_product), "",
                                        "", invoiceType.getDefContentId(),
                                        invoiceType.getDefContent(), "", expressPhone,
                                        invoiceType.getCheckedPosition());
                            }

                            // A stored user_config "sei" value of "0" (the fallback is "1")
                            // switches the invoice back to type "1" with the process label.
                            if (TextUtils.equals("0",
                                    SharedPrefUtil.getInstance(activityContext, "user_config").getString(
                                            "sei", "1"))) {
                                invoiceInfo.setTypeId("1");
                                invoiceInfo.setType(getString(R.string.invoice_type_process));
                            }
                        }
                    }
                    // The invoice summary shows the default content and type only when defaults
                    // arrived. Otherwise it keeps the text initData set.
                    if ((invoiceType != null) && (invoiceInfo != null)) {
                        invoiceText.setText(String.format(getString(R.string.product_info_and_price),
                                invoiceType.getDefContent(),
                                invoiceInfo.getType()));

                    }

                    // All of the setup below needs a price result. Without one, the lists stay
                    // empty and applyDefaultSelections never runs.
                    if (computeResult != null) {
                        String isMultiPackage;
                        if (orderInfo.getmComputeResultInfo() == null) {
                            isMultiPackage = "";
                        } else {
                            isMultiPackage = orderInfo.getmComputeResultInfo().getIs_multi_package();
                        }

                        // Only "Y" shows the delivery information row. Its title and the package
                        // list passed to that screen come from the price result.
                        if ((!StringUtil.isEmpty(isMultiPackage)) && ("Y".equals(isMultiPackage))) {
                            deliveryInfoRow.setVisibility(View.VISIBLE);
                            deliveryInfoTitle.setText(orderInfo.getmComputeResultInfo().getPackage_title());
                            packageGoods = orderInfo.getmComputeResultInfo().getPackage_list();
                        }

                        // Seeds computeResult with the coin and envelope amounts already applied.
                        // The envelope price goes into orderRequest because the envelope toggle
                        // starts on.
                        computeResult.setUse_yoho_coin(orderInfo.getUsed_yoho_coin());
                        computeResult.setEnvelopePrice(orderInfo.getUsed_envelopePrice());
                        orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());

                        priceDetailItems = computeResult.getPriceDetails();

                        if (null != priceDetailItems) {
                            priceDetailAdapter.setItems(priceDetailItems);
                        }

                        totalText.setText(getString(R.string.product_price) +
                                computeResult.getLast_order_amount());

                        yohoCoinBalance = orderInfo.getYoho_coin();
                        // yohoCoinCount holds the total coins, with -1 as the parse fallback.
                        // Example: 80 coins and a num_limit of 100 (also the fallback): 80 < 100,
                        // so the shortage text shows and the toggle is locked. With 500 coins, the
                        // usable amount decides: 0 or less turns the toggle off and locks it, more
                        // unlocks it and shows either the used or the available amount.
                        yohoCoinCount = StringUtil.parseIntOrDefault(orderInfo.getTotal_yoho_coin_num(), -1);
                        if (yohoCoinCount < StringUtil.parseIntOrDefault(orderInfo.getYoho_coin_pay_rule()
                                .getNum_limit(), 100)) {
                            yohoCoinText.setText(String.format(getResources().getString(
                                            R.string.yoho_coin_short_string),
                                    String.valueOf(yohoCoinCount), orderInfo.getYoho_coin_pay_rule().getNum_limit()));
                            yohoCoinToggle.setClickable(false);
                        }
                        else {
                            if (((orderInfo != null) ?
                                    StringUtil.parseIntOrDefault(orderInfo.getYoho_coin(), -1) : 0) <= 0) {
                                yohoCoinText.setText(R.string.please_input_more_yoho_coin_receipt);
                                if (yohoCoinToggle.isChecked()) {
                                    yohoCoinToggle.turnOff();
                                }
                                yohoCoinToggle.setClickable(false);
                            }
                            else {
                                yohoCoinToggle.setClickable(true);
                                if (yohoCoinToggle.isChecked()) {
                                    yohoCoinText.setText(getString(R.string.use_yoho_coin_edit) +
                                            FormatUtil.formatPriceDisplay(orderInfo.getUsed_yoho_coin()));
                                }
                                else {
                                    yohoCoinText.setText(getString(R.string.yoho_coin_order_spend)
                                            + FormatUtil.formatPriceDisplay(orderInfo.getYoho_coin()));
                                }
                            }
                        }

                        // The earned-coin line shows unless the value is null or exactly "0".
                        if (orderInfo.getmComputeResultInfo() != null) {
                            String relatedYohoCoin = orderInfo.getmComputeResultInfo().getGain_yoho_coin();
                            if ((relatedYohoCoin != null) && (!TextUtils.equals("0", relatedYohoCoin))) {
                                gainCoinLayout.setVisibility(View.VISIBLE);
                                gainCoinText.setText(getString(R.string.related_yoho_coin, relatedYohoCoin));
                            }
                            else {
                                gainCoinLayout.setVisibility(View.GONE);
                            }
                        }
                        else {
                            gainCoinLayout.setVisibility(View.GONE);
                        }

                        // 分期购：期数与每期金额提示
                        if (computeResult.getInstalment() != null) {
                            // Example: a plan with term 12 shows the term text followed by the
                            // per-term amount, while a term of 0 hides the tip. With no plan in
                            // the result, the tip keeps its current visibility.
                            instalmentText.setVisibility(View.VISIBLE);
                            InstalmentPlan plan = computeResult.getInstalment();
                            if ((null != plan)
                                    && (0 != plan.getTerm())) {
                                instalmentText.setVisibility(View.VISIBLE);
                                instalmentText.setText(
                                        getString(R.string.instalment_pay_and_payment, plan.getTerm())
                                                + getString(R.string.instalment_pay_tip_str,
                                                plan.getPlan_amount_per()));
                            }
                            else {
                                instalmentText.setVisibility(View.GONE);
                            }
                        }

                        // The envelope row shows only when the checkout has an envelope price. It
                        // is hidden again below for advance carts and for limited purchases.
                        if (!orderInfo.isHasEnvelopePrice()) {
                            envelopeRow.setVisibility(View.GONE);
                        }
                        else {
                            envelopeRow.setVisibility(View.VISIBLE);
                        }

                        // The promo row shows only when promo_code_enabled is exactly "1".
                        if ("1".equals(orderInfo.getPromo_code_enabled())) {
                            promoRow.setVisibility(View.VISIBLE);
                        }
                        else {
                            promoRow.setVisibility(View.GONE);
                        }

                        // 预售
                        if ((cartType != null) && ("advance".equals(cartType))) {
                            envelopeRow.setVisibility(View.GONE);
                        }

                        if (limitProductFlag) {
                            envelopeRow.setVisibility(View.GONE);
                        }

                        envelopeText.setText(getString(R.string.use_yoho_coin_edit) + FormatUtil.formatPriceDisplay(
                                orderInfo.getUsed_envelopePrice()));

                        // Each list replaces its adapter's contents. Binding the rows then also
                        // writes the default or selected ids into orderRequest, alongside
                        // applyDefaultSelections.
                        deliveryTimes = orderInfo.getDelivery_time_list();
                        deliveryTimeAdapter.setItems(deliveryTimes);

                        deliveryWays = orderInfo.getDelivery_way_list();
                        deliveryWayAdapter.setItems(deliveryWays);

                        paymentWays = orderInfo.getPayment_way_list();
                        paymentWayAdapter.setItems(paymentWays);

                        goodsList = orderInfo.getGoods_list();
                        goodsAdapter.setItems(goodsList);

                        applyDefaultSelections(deliveryTimes, deliveryWays, paymentWays);
                    }
                } catch (Throwable e) {
                    // Any failure in this handler is printed and reported with a data-error toast.
                    // Fields and views set before the failure keep their new values.
                    e.printStackTrace();
                    showShortToast(getResources().getString(R.string.api_data_error));
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                hideLoading();
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                showShortToast(getResources().getString(R.string.api_internal_error));
            }

            @Override
            public void onResultNoData(ApiResult result) {
                // No data only hides the loading view, with no message.
                hideLoading();
            }
        }).build().executeOnPool();
    }

    /**
     * Total coins from the last checkout or price result, or -1 when it cannot be parsed. It is
     * compared with the rule's num_limit to lock or unlock the coin toggle.
     */
    int yohoCoinCount;

    /**
     * Requests the coupon count for this SKU and quantity and shows it beside the coupon row.
     * Limited purchases never show it, a failed call shows a count of "0", and an empty count
     * leaves it hidden.
     */
    private void loadCartCount() {

        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getTopicApi().getInstalmentCouponCount(productSku, productNum + "");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // The result is cast to CountResponse. A missing data block or empty count returns
                // before any view changes.
                CountResponse resp = (CountResponse)result;
                if ((resp == null) || (resp.getData() == null)) {
                    return;
                }
                String count = resp.getData().getCount();
                if (StringUtil.isEmpty(count)) {
                    return;
                }
                if (limitProductFlag) {
                    return;
                }
                couponCountText.setVisibility(View.VISIBLE);
                couponCountText.setText(getResources().getString(R.string.take_order_coupon_tip, count));
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (limitProductFlag) {
                    return;
                }
                couponCountText.setVisibility(View.VISIBLE);
                couponCountText.setText(getResources().getString(R.string.take_order_coupon_tip, "0"));
            }
        }).build().executeOnPool();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates the app-wide WXAPIFactory API and registers it, only when the shared field is
        // still null. This happens before the base onCreate.
        if (YohoBuyApplicationLike.mWXApi == null) {
            YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
            YohoBuyApplicationLike.mWXApi.registerApp("YOUR_WX_APP_ID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static field drops this order's checkout data, so a later instance starts
        // without it.
        orderInfo = null;
    }

    /**
     * Request codes: 6 for address select or add, 102 for invoice, 1 for coupon and 2 for promo
     * code. A missing data intent leaves extras null, and every case except the invoice one checks
     * extras before use.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bundle extras = null;

        if (data != null) {
            extras = data.getExtras();
        }
        switch (requestCode) {
            case 6:
                if ((extras != null) && (extras.containsKey("addressInfo"))) {
                    DeliveryAddress deliveryAddress =
                            (DeliveryAddress) extras.getSerializable("addressInfo");
                    if (deliveryAddress != null) {
                        addressInfo = deliveryAddress;

                        // Unless the user has edited the invoice, its phone follows the new
                        // address and the express phone is fetched again.
                        if (!invoiceChanged) {
                            invoiceInfo.setPhone(addressInfo.getmMobile());
                            loadExpressPhone();
                        }
                    }
                    // Shows the new address and writes its id into orderRequest. No price
                    // recompute follows an address change.
                    refreshAddressView();
                }
                break;
            case 102:
                if (null != data) {
                    // Marks the invoice as user-edited and takes the returned object whole, then
                    // shows its content and type in the summary.
                    invoiceChanged = true;
                    invoiceInfo = (InvoiceInfo) data.getSerializableExtra("invoice_info");
                    invoiceText.setText(String.format(getString(R.string.product_info_and_price),
                            invoiceInfo.getContent(), invoiceInfo.getType()));
                }
                break;

            case 1:
                try {
                    if (null != extras) {
                        couponCode = extras.getString("couponCode");
                        String titleText = extras.getString("couponTitle");

                        // A non-empty coupon clears any promo code in orderRequest and resets the
                        // promo text, so the two are never sent together.
                        if (!StringUtil.isEmpty(couponCode)) {
                            orderRequest.setCouponCode(couponCode);
                            couponText.setText(titleText);
                            couponCountText.setVisibility(View.GONE);
                            promoCode = "";
                            orderRequest.setPromoCode(promoCode);
                            promoText.setText(R.string.take_order_promo_code_tip);
                        }
                        else {
                            // An empty coupon code clears both codes in orderRequest and resets
                            // both texts, whichever code was set before.
                            if (StringUtil.isEmpty(promoCode) && StringUtil.isEmpty(couponCode)) {
                                couponText.setText(R.string.take_order_select_coupon);
                                couponCountText.setVisibility(View.GONE);
                                promoText.setText(R.string.take_order_select_coupon);
                                orderRequest.setPromoCode("");
                                orderRequest.setCouponCode("");
                            }
                            else {
                                orderRequest.setCouponCode("");
                                orderRequest.setPromoCode("");
                                promoText.setText(R.string.take_order_select_coupon);
                                couponText.setText(R.string.take_order_select_coupon);
                                couponCountText.setVisibility(View.GONE);
                            }
                        }
                        // Coin use is cleared before the recompute, and the envelope price is sent
                        // again if the envelope is on. Passing requestCoupon false then switches
                        // the coin toggle off when coins stay usable.
                        if ((yohoCoinToggle.isChecked()) && (orderInfo != null)) {
                            orderRequest.setUseYohoCoin("");
                        }
                        if (orderInfo != null) {
                            orderRequest.setUseYohoCoin("");
                        }
                        orderRequest.setUseYohoCoin("");
                        if ((envelopeToggle.isChecked()) && (orderInfo != null)) {
                            orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        }
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, false);
                    }
                } catch (Throwable t) {
                }
                break;
            case 2:
                try {
                    // Only a result carrying promo_code_key counts. The code, its display name and
                    // the typed text are kept, and a non-empty code clears the coupon, marks the
                    // coupon as not in use and shows the promo name.
                    if ((null != extras) && (extras.containsKey("promo_code_key"))) {
                        promoCode = extras.getString("promo_code_key");
                        promoCodeName = extras.getString("promo_code_name");
                        userPromoCode = extras.getString("promo_code_name_by_user_enter");
                        orderRequest.setPromoCode(promoCode);
                        if (!StringUtil.isEmpty(promoCode)) {
                            couponCode = "";
                            orderRequest.setCouponCode(couponCode);
                            couponText.setText(R.string.take_order_coupon_not_sue);
                            couponCountText.setVisibility(View.GONE);
                            promoText.setText(promoCodeName);
                        }
                        else {
                            // An empty promo code clears both codes and resets both texts, just as
                            // an empty coupon does in case 1.
                            if (StringUtil.isEmpty(promoCode) && StringUtil.isEmpty(couponCode)) {
                                couponText.setText(R.string.take_order_select_coupon);
                                promoText.setText(R.string.take_order_select_coupon);
                                orderRequest.setPromoCode("");
                                orderRequest.setCouponCode("");
                                couponCountText.setVisibility(View.GONE);
                            }
                            else {
                                promoText.setText(R.string.take_order_select_coupon);
                                couponText.setText(R.string.take_order_select_coupon);
                                orderRequest.setCouponCode("");
                                orderRequest.setPromoCode("");
                                couponCountText.setVisibility(View.GONE);
                            }
                        }
                        // Here coin use is cleared only when checkout data exists. The envelope
                        // price is sent again when the envelope is on, before the recompute with
                        // requestCoupon false.
                        if ((yohoCoinToggle.isChecked()) && (orderInfo != null)) {
                            orderRequest.setUseYohoCoin("");
                        }
                        if (orderInfo != null) {
                            orderRequest.setUseYohoCoin("");
                        }
                        if ((envelopeToggle.isChecked()) && (orderInfo != null)) {
                            orderRequest.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        }
                        computeOrderPrice(orderRequest, cartType, selectedPaymentIndex, false);
                    }
                } catch (Throwable t) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty-address block when there is no address or its name is null or empty.
     * Otherwise it fills the name, area plus street and phone (passed through Utils.identity) and
     * stores the address id. The id is written only in the filled case, so an empty address leaves
     * orderRequest's id unchanged.
     */
    private void refreshAddressView() {
        if ((addressInfo == null)
                || (addressInfo.getmName() == null)
                || ("".equals(addressInfo.getmName()))) {
            addressSelectedLayout.setVisibility(View.GONE);
            addressEmptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            addressEmptyLayout.setVisibility(View.GONE);
            addressSelectedLayout.setVisibility(View.VISIBLE);
            addressText.setText(addressInfo.getmAreaName() + addressInfo.getmAddress());
            nameText.setText(addressInfo.getmName());
            phoneText.setText(Utils.identity(addressInfo.getmMobile()));
            orderRequest.setAddressId(addressInfo.getmAddressID());
        }
    }

    /**
     * Carries the delivery choice from the old way list (basicDeliveryWays) into a fresh list from
     * a price result. After a user pick, it finds the selected old entry, flags the entry with the
     * same id in the new list, and shows its label and cost as the current way. Example: old [A, B
     * selected] and new [B, C]: i=1 matches j=0, so the new B is flagged and its cost shown. The
     * new list is returned in every case.
     */
    private List<DeliveryWay> selectDeliveryWay(
            List<DeliveryWay> basicDeliveryWays, List<DeliveryWay> deliveryWays) {
        if ((basicDeliveryWays != null) && (deliveryWays != null)) {
            try {
                for (int i = 0; i < basicDeliveryWays.size(); i++) {
                    if (deliveryWaySelected) {
                        if (basicDeliveryWays.get(i).isSelected()) {
                            int matched = i;
                            for (int j = 0; j < deliveryWays.size(); j++) {
                                if (TextUtils.equals(basicDeliveryWays.get(i).getDelivery_way_id(),
                                        deliveryWays.get(j).getDelivery_way_id())) {
                                    deliveryWays.get(j).setIsSelected(true);
                                    matched = j;
                                    break;
                                }
                            }
                            // Reads deliveryWays at the matched index; without a match it falls
                            // back to i, the old list's index.
                            orderRequest.setDeliveyWayID(deliveryWays.get(matched).getDelivery_way_id());
                            deliveryWayLabel.setText(deliveryWays.get(matched).getDelivery_way_name()
                                    + ":");
                            deliveryCostText.setText(getString(R.string.text_flag_price)
                                    + deliveryWays.get(matched).getDelivery_way_cost());

                            deliveryCost = deliveryWays.get(matched).getDelivery_way_cost();
                            packageGoods = computeResult.getPackage_list();
                            return deliveryWays;
                        }
                    }
                    else {
                        // Before any user pick, position i of the new list is tested for the
                        // default flag, with i running over the old list's size. The first default
                        // found becomes the current way.
                        if ("Y".equalsIgnoreCase(deliveryWays.get(i).getIsDefault())) {
                            orderRequest.setDeliveyWayID(deliveryWays.get(i).getDelivery_way_id());
                            deliveryWayLabel.setText(deliveryWays.get(i).getDelivery_way_name()
                                    + ":");
                            deliveryCostText.setText(getString(R.string.text_flag_price)
                                    + deliveryWays.get(i).getDelivery_way_cost());

                            deliveryCost = deliveryWays.get(i).getDelivery_way_cost();
                            packageGoods = computeResult.getPackage_list();
                            return deliveryWays;
                        }
                    }
                }
            } catch (Throwable t) {
                // On any exception, the first entry of the new list is flagged selected and the
                // request and labels are left as they were.
                if (deliveryWays != null) {
                    deliveryWays.get(0).setIsSelected(true);
                }
            }
        }

        return deliveryWays;
    }

    /**
     * For each list, the first entry flagged "Y" in any case becomes the choice and fills its
     * summary text: the time id; the way id with its label and cost; and the payment way id with
     * its payment type. A list without "Y" leaves those request fields empty, and the submit
     * checks report that.
     */
    private void applyDefaultSelections(List<DeliveryTime> deliveryTimes,
                                        List<DeliveryWay> deliveryWays,
                                        List<PaymentWay> paymentWays) {
        if (deliveryTimes != null) {
            for (int i = 0; i < deliveryTimes.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryTimes.get(i).getIsDefault())) {
                    orderRequest.setDeliveryTimeID(deliveryTimes.get(i).getDelivery_time_id());
                    deliveryTimeText.setText(deliveryTimes.get(i).getDelivery_time_string());
                    break;
                }
            }
        }

        if (deliveryWays != null) {
            for (int i = 0; i < deliveryWays.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryWays.get(i).getIsDefault())) {
                    orderRequest.setDeliveyWayID(deliveryWays.get(i).getDelivery_way_id());
                    deliveryWayLabel.setText(deliveryWays.get(i).getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(R.string.text_flag_price)
                            + deliveryWays.get(i).getDelivery_way_cost());

                    deliveryCost = deliveryWays.get(i).getDelivery_way_cost();
                    break;
                }
            }
        }

        if (paymentWays != null) {
            for (int i = 0; i < paymentWays.size(); i++) {
                if ("Y".equalsIgnoreCase(paymentWays.get(i).getIsDefault())) {
                    orderRequest.setPaymentWayID(paymentWays.get(i).getPayment_id());
                    orderRequest.setPaymentTypeId(paymentWays.get(i).getPayment_type());
                    paymentTypeText.setText(paymentWays.get(i).getPayment_type_name());
                    break;
                }
            }
        }

    }

    /**
     * Binding a row flagged "Y" also writes its time into the summary text and orderRequest, so
     * redrawing the list applies the current time again.
     */
    public class DeliveryTimeAdapter extends BaseListAdapter2<DeliveryTime> {

        /**
         * Set only through setItems, never by the constructor. Until then the last-row test below
         * is skipped and every divider shows.
         */
        private List<DeliveryTime> items;

        public DeliveryTimeAdapter(Context context, List<DeliveryTime> items) {
            super(context, items);
        }

        @Override
        public void setItems(List<DeliveryTime> items) {
            super.setItems(items);
            this.items = items;
        }

        @Override
        protected void bindView(View convertView, DeliveryTime item, int position) {

            ViewHolder holder = (ViewHolder) convertView.getTag();

            if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                holder.checkIcon.setImageResource(R.drawable.icon_address_selected);
                deliveryTimeText.setText(item.getDelivery_time_string());
                orderRequest.setDeliveryTimeID(item.getDelivery_time_id());
            }
            else {
                holder.checkIcon.setImageResource(R.drawable.icon_address_not_selected);
            }

            // The last row hides its divider. Rows are reused, so every other row must show it
            // again explicitly.
            if ((items != null) && (position == items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            }
            else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleText.setText(item.getDelivery_time_string());
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.take_order_popup_list_item;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_item_description);
            holder.costText = (TextView) convertView.findViewById(R.id.text_item_cost);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.image_item_check_mark);
            holder.dividerView = convertView.findViewById(R.id.view_item_divider);
            convertView.setTag(holder);
        }
    }

    /**
     * Which row counts as chosen follows deliveryWaySelected: isSelected after a user pick, the
     * default flag before. Binding the chosen row updates the label, cost, deliveryCost,
     * packageGoods from computeResult and orderRequest's way id.
     */
    public class DeliveryWayAdapter extends BaseListAdapter2<DeliveryWay> {

        private List<DeliveryWay> items;

        public DeliveryWayAdapter(Context context, List<DeliveryWay> items) {
            super(context, items);
            this.items = items;
        }

        @Override
        public void setItems(List<DeliveryWay> items) {
            super.setItems(items);
            this.items = items;
        }

        @Override
        protected void bindView(View convertView, DeliveryWay item, int position) {

            ViewHolder holder = (ViewHolder) convertView.getTag();

            if (deliveryWaySelected) {
                if (item.isSelected()) {
                    holder.checkIcon.setImageResource(R.drawable.icon_address_selected);
                    deliveryWayLabel.setText(item.getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(R.string.text_flag_price)
                            + item.getDelivery_way_cost());

                    deliveryCost = item.getDelivery_way_cost();
                    packageGoods = computeResult.getPackage_list();
                    orderRequest.setDeliveyWayID(item.getDelivery_way_id());
                }
                else {
                    holder.checkIcon.setImageResource(R.drawable.icon_address_not_selected);
                }
            }
            else {
                if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                    holder.checkIcon.setImageResource(R.drawable.icon_address_selected);
                    deliveryWayLabel.setText(item.getDelivery_way_name() + ":");
                    deliveryCostText.setText(getString(R.string.text_flag_price)
                            + item.getDelivery_way_cost());

                    deliveryCost = item.getDelivery_way_cost();
                    packageGoods = computeResult.getPackage_list();
                    orderRequest.setDeliveyWayID(item.getDelivery_way_id());
                }
                else {
                    holder.checkIcon.setImageResource(R.drawable.icon_address_not_selected);
                }
            }

            if ((items != null) && (position == items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            }
            else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            holder.titleText.setText(item.getDelivery_way_name() + ":");

            // Way "2" rows carry an extra note. Other rows clear it, because row views are reused.
            if ("2".equals(item.getDelivery_way_id())) {
                holder.noteText.setText(R.string.delivery_way_desc_coupon);
            }
            else {
                holder.noteText.setText("");
            }
            holder.costText.setText(getString(R.string.text_flag_price)
                    + item.getDelivery_way_cost());
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.take_order_popup_list_item;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_item_description);
            holder.costText = (TextView) convertView.findViewById(R.id.text_item_cost);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.image_item_check_mark);
            holder.noteText = (TextView) convertView.findViewById(R.id.text_item_note);
            holder.dividerView = convertView.findViewById(R.id.view_item_divider);
            convertView.setTag(holder);
        }
    }

    /**
     * Rows show only the payment name, in the note view, with the title view hidden. Binding the
     * "Y" row sets the payment summary and both payment ids in orderRequest.
     */
    public class PaymentWayAdapter extends BaseListAdapter2<PaymentWay> {
        private List<PaymentWay> items;

        public PaymentWayAdapter(Context context, List<PaymentWay> items) {
            super(context, items);
            this.items = items;
        }

        @Override
        public void setItems(List<PaymentWay> items) {
            super.setItems(items);
            this.items = items;
        }

        @Override
        protected void bindView(View convertView, PaymentWay item, int position) {

            ViewHolder holder = (ViewHolder) convertView.getTag();

            if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                holder.checkIcon.setImageResource(R.drawable.icon_address_selected);
                paymentTypeText.setText(item.getPayment_type_name());
                orderRequest.setPaymentTypeId(item.getPayment_type());
                orderRequest.setPaymentWayID(item.getPayment_id());
            }
            else {
                holder.checkIcon.setImageResource(R.drawable.icon_address_not_selected);
            }
            if ((items != null) && (position == items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            }
            else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleText.setVisibility(View.GONE);
            holder.subtitleText.setText(item.getPayment_type_name());
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.take_order_popup_list_item;
        }

        @Override
        protected void initViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_item_description);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.text_item_note);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_item_description);
            holder.costText = (TextView) convertView.findViewById(R.id.text_item_cost);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.image_item_check_mark);
            holder.dividerView = convertView.findViewById(R.id.view_item_divider);
            convertView.setTag(holder);
        }
    }

    /**
     * Finds the payment way with this id and returns its support message when its isSupport is not
     * "Y" (in any case). It returns null when the way is supported, no id matches, the list is
     * null, or anything throws. Example: a matching way with isSupport "N" returns its message;
     * with "y" the result is null.
     */
    private String getPaymentSupportMessage(String paymentID, List<PaymentWay> paymentWays) {
        String result = null;
        try {
            if (paymentWays != null) {
                int size = paymentWays.size();
                for (int i = 0; i < size; i++) {
                    if (TextUtils.equals(paymentID, paymentWays.get(i).getPayment_id())) {
                        result = paymentWays.get(i).getIsSupport()
                                .equalsIgnoreCase("Y") ?
                                null : paymentWays.get(i).getIs_support_message();
                        break;
                    }
                }
            }
        }
        catch (Throwable t) {
        }

        return result;
    }

    /**
     * Shows a one-button dialog using the dialog_confirm layout. The content view is set after
     * show(), once the dialog window exists, and tapping the confirm text dismisses it.
     */
    private void showDialog(String title, String info) {
        final AlertDialog dialog = new AlertDialog.Builder(InstalmentGoodsTakeOrderActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_confirm);

        TextView titleText = (TextView) window.findViewById(R.id.text_title);
        titleText.setText(title);
        TextView infoText = (TextView) window.findViewById(R.id.text_info);
        infoText.setText(info);
        TextView confirmText = (TextView) window.findViewById(R.id.text_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends orderRequest to the price call and refreshes the screen from the answer. index is the
     * payment way being tried: a non-empty support message for its id in the new result refuses it
     * with a dialog and leaves the screen's selections as they were, though computeResult is still
     * replaced. requestCoupon false switches a checked coin toggle off after callers have reset
     * coin use.
     */
    private void computeOrderPrice(final OrderSubmitParams orderRequest,
                                   final String cartType, final int index,
                                   final boolean requestCoupon) {

        showLoading(getResources().getString(R.string.order_dialog_title));
        // Get order pay price
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            private String paymentMessage;
            // Starts as the current result. If the body fails to parse, the previous result is
            // reused, both for the support check and for computeResult.
            private OrderPriceInfo priceInfo = computeResult;

            @Override
            public ApiResult onInBackground(Object... params) {
                ApiResult result = ApiServiceFactory.getTopicApi().computeOrderPrice(orderRequest, "I");

                // A missing result or empty body skips parsing and the support check.
                // onResultSuccess then returns right after hiding the loading view.
                if (result == null || TextUtils.isEmpty(result.getmData())) {
                    return result;
                }

                ResultInfo resultWrapper = new ResultInfo<OrderPriceInfo>();
                if (!TextUtils.isEmpty(result.getmData())) {
                    try {
                        JSONObject object = new JSONObject(result.getmData());
                        // Parsed into this task's own field; the shared computeResult is replaced
                        // on the UI thread in onResultSuccess.
                        priceInfo = new OrderPriceInfo(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                resultWrapper.setInfo(priceInfo);
                resultWrapper.setSuccess(true);
                resultWrapper.setFailInfo(result.getMessage());

                // The id comes from paymentWays, the checkout list, at index; support is checked
                // against the payment list in the new result.
                paymentMessage = getPaymentSupportMessage(paymentWays.get(index).getPayment_id(),
                        priceInfo.getPayment_way_list());
                return result;
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                if (InstalmentGoodsTakeOrderActivity.this == null) {
                    return;
                }
                hideLoading();

                if ((result == null) || TextUtils.isEmpty(result.getmData())) {
                    return;
                }
                computeResult = priceInfo;

                if (!TextUtils.isEmpty(paymentMessage)) {
                    showDialog(getResources().getString(R.string.dialog_confirm), paymentMessage);
                }
                else {
                    // Accepted: index becomes the selected payment, its id goes into orderRequest,
                    // and that way alone is flagged "Y". Resetting the payment and time adapters
                    // redraws their rows, whose bind writes the payment type and time id again.
                    selectedPaymentIndex = index;
                    orderRequest.setPaymentWayID(paymentWays.get(index).getPayment_id());

                    for (int i = 0; i < paymentWays.size(); i++) {
                        paymentWays.get(i).setIsDefault("N");
                    }
                    paymentWays.get(index).setIsDefault("Y");
                    paymentWayAdapter.setItems(paymentWays);

                    deliveryTimeAdapter.setItems(deliveryTimes);

                    // get available delivery ways
                    if (computeResult != null) {
                        // selectDeliveryWay first flags the kept choice in the new way list, and
                        // then the adapter shows that list. The deliveryWays field itself keeps
                        // the checkout list.
                        selectDeliveryWay(deliveryWays, computeResult.getDelivery_way_list());
                        if (computeResult.getDelivery_way_list() != null) {
                            deliveryWayAdapter.setItems(computeResult.getDelivery_way_list());
                        }
                        priceDetailItems = computeResult.getPriceDetails();
                        if (null != priceDetailItems) {
                            priceDetailAdapter.setItems(priceDetailItems);
                        }

                        totalText.setText(getString(R.string.product_price) + computeResult.getLast_order_amount());

                        yohoCoinBalance = computeResult.getYoho_coin();

                        yohoCoinCount = StringUtil.parseIntOrDefault(
                                computeResult.getTotal_yoho_coin_num(), -1);
                        // Same coin rules as in loadCheckoutInfo, now read from the price result.
                        // A null orderInfo counts as 0 usable coins, which turns the toggle off
                        // and locks it.
                        if (yohoCoinCount < StringUtil.parseIntOrDefault(computeResult.getYoho_coin_pay_rule()
                                .getNum_limit(), 100)) {
                            yohoCoinText.setText(String.format(getResources().getString(R.string.yoho_coin_short_string),
                                    String.valueOf(yohoCoinCount), computeResult.getYoho_coin_pay_rule().getNum_limit()));
                            yohoCoinToggle.setClickable(false);
                        }
                        else {
                            if (((orderInfo != null) ?
                                    StringUtil.parseIntOrDefault(computeResult.getYoho_coin(), -1) : 0) <= 0) {
                                if (yohoCoinToggle.isChecked()) {
                                    yohoCoinToggle.turnOff();
                                }
                                yohoCoinText.setText(R.string.please_input_more_yoho_coin_receipt);
                                yohoCoinToggle.setClickable(false);
                            }
                            else {
                                yohoCoinToggle.setClickable(true);
                                // After a change that reset coin use (requestCoupon false), a
                                // checked toggle is switched off so the display matches the
                                // request.
                                if ((!requestCoupon) && (yohoCoinToggle.isChecked())) {
                                    yohoCoinToggle.turnOff();
                                }
                                if (yohoCoinToggle.isChecked()) {
                                    yohoCoinText.setText(getString(R.string.use_yoho_coin_edit) +
                                            FormatUtil.formatPriceDisplay(
                                                    computeResult.getUse_yoho_coin()));
                                }
                                else {
                                    yohoCoinText.setText(getString(R.string.yoho_coin_order_spend) +
                                            FormatUtil.formatPriceDisplay(
                                                    computeResult.getYoho_coin()));
                                }
                            }
                        }

                        // With the envelope on, the text shows the envelope amount used in this
                        // result. With it off, it shows the amount offered in the checkout data.
                        if (envelopeToggle.isChecked()) {
                            envelopeText.setText(getString(R.string.use_yoho_coin_edit) +
                                    FormatUtil.formatPriceDisplay(
                                            computeResult.getUsedEnvelopePrice()));
                        }
                        else {
                            envelopeText.setText(getString(R.string.yoho_coin_order_spend) +
                                    FormatUtil.formatPriceDisplay(orderInfo.getEnvelopePrice()));
                        }

                        String relateYohoCoin = computeResult.getGain_yoho_coin();
                        if ((relateYohoCoin != null) && (!TextUtils.equals("0", relateYohoCoin))) {
                            gainCoinLayout.setVisibility(View.VISIBLE);
                            gainCoinText.setText(getString(R.string.related_yoho_coin, relateYohoCoin));
                        }
                        else {
                            gainCoinLayout.setVisibility(View.GONE);
                        }

                        // 分期购：期数与每期金额提示
                        if (computeResult.getInstalment() != null) {
                            // Unlike in loadCheckoutInfo, the tip is made visible only inside the
                            // term check. A plan with term 0 hides it.
                            InstalmentPlan plan = computeResult.getInstalment();
                            if ((null != plan)
                                    && (0 != plan.getTerm())) {
                                instalmentText.setVisibility(View.VISIBLE);
                                instalmentText.setText(
                                        getString(R.string.instalment_pay_and_payment, plan.getTerm())
                                                + getString(R.string.instalment_pay_tip_str,
                                                plan.getPlan_amount_per()));
                            }
                            else {
                                instalmentText.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                if (InstalmentGoodsTakeOrderActivity.this == null) {
                    return;
                }
                hideLoading();
                // Shows the server's message from the failed result. The previous price result and
                // the selections stay as they were.
                ToastHelper.makeText(
                        InstalmentGoodsTakeOrderActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResultExcepiton() {
                if (InstalmentGoodsTakeOrderActivity.this == null) {
                    return;
                }
                hideLoading();
                ToastHelper.makeText(
                        InstalmentGoodsTakeOrderActivity.this,
                        getResources().getString(R.string.api_data_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultNoData(ApiResult result) {
                if (InstalmentGoodsTakeOrderActivity.this == null) {
                    return;
                }
                hideLoading();
            }
        }).build().executeOnPool();
    }

    /**
     * Posts params[0], the request handed over by submitOrder, with the current invoiceInfo and
     * type "I". Every path hides loading and clears submitting. The success, fail, exception and
     * no-data paths also notify "mine.info.num" listeners and close the screen, so only a network
     * failure leaves it open for another try.
     */
    private AbstractTaskCallback<ApiResult> submitCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return ApiServiceFactory.getTopicApi().submitBuynowOrder((OrderSubmitParams) params[0], invoiceInfo, "I");
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");

            OrderPayResponse resp = (OrderPayResponse) result;
            if ((resp != null) && (resp.getData() != null)) {

                Intent intent = new Intent();
                String productId = "";
                String itemName = "";
                // The first goods entry supplies the name and product id for the payment screen
                // and tracking, and its SKN is stored in the shared map. Without goods, the order
                // code is used as the name.
                if ((null != orderInfo) &&
                        (orderInfo.getGoods_list() != null) &&
                        (orderInfo.getGoods_list().size() > 0) &&
                        (orderInfo.getGoods_list().get(0) != null)) {
                    itemName = orderInfo.getGoods_list().get(0).getmProductName();
                    String productSkn = orderInfo.getGoods_list().get(0).getmProductSkn();
                    productId = orderInfo.getGoods_list().get(0).getmProductId();
                    YohoBuyApplicationLike.mHashMap.put("buy_already_buy_product_skn", productSkn);
                }
                else {
                    itemName = resp.getData().getOrder_code();
                }

                EventTracker.reportEventPairs(activityContext, "YB_SC_ORD", new Object[]{"ORD_NUM",
                        resp.getData().getOrder_code(), "PRD_ID", productId});

                EventTracker.reportOrderCode(activityContext, resp.getData().getOrder_code());

                // Payment type "2", or an order amount of "0", goes straight to the payment-done
                // screen; the cash-on-delivery extras are added only for type "2". Type "1" goes
                // to online payment with the expiry and the instalment stage, and any other type
                // just closes.
                if ("2".equals(orderRequest.getPaymentTypeId())
                        || "0".equals(resp.getData().getOrder_amount())) {
                    EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", new Object[]{"ORD_NUM",
                            resp.getData().getOrder_code(), "PAY_TYPE", 3});

                    intent.putExtra("order_tyle", 3);
                    intent.putExtra("order_amount", resp.getData().getOrder_amount());
                    intent.putExtra("order_code", resp.getData().getOrder_code());

                    if ("2".equals(orderRequest.getPaymentTypeId())) {
                        intent.putExtra("Payment_platform", getString(R.string.cash_on_delivery));
                        intent.putExtra("Payment_type", 2);
                    }

                    intent.setClass(InstalmentGoodsTakeOrderActivity.this, PaymentDoneActivity.class);
                    startActivity(intent);
                    finish();

                } else if ("1".equals(orderRequest.getPaymentTypeId())) {
                    intent.putExtra("order_amount", resp.getData().getOrder_amount());
                    intent.putExtra("order_code", resp.getData().getOrder_code());
                    intent.putExtra("pay_expire", resp.getData().getPay_expire());
                    intent.putExtra("order_name", itemName);
                    intent.putExtra("fromFlag", "INSTALMENT");
                    intent.putExtra("instalment_stage_number", stageNumber);
                    intent.setClass(InstalmentGoodsTakeOrderActivity.this, OnlinePaymentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            }
            else {
                // A success without order data shows the submit_order_success_but_can_not_confirm
                // message and closes.
                showLongToastRes(R.string.submit_order_success_but_can_not_confirm);
                finish();
            }

            submitting = false;
        }

        @Override
        public void onResultFail(ApiResult results) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(results.getMessage());
            finish();
            submitting = false;
        }

        @Override
        public void onInvalidNetWork() {
            // Keeps the screen open with its selections, so the user can submit again.
            hideLoading();
            showShortToastRes(R.string.api_no_network);
            submitting = false;
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToastRes(R.string.submit_order_error);
            finish();
            submitting = false;
        }

        @Override
        public void onResultNoData(ApiResult results) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(results.getMessage());
            finish();
            submitting = false;
        }

    };

    /**
     * Runs the submit task with execute rather than executeOnPool, passing orderRequest as
     * params[0] for submitCallback.
     */
    private void submitOrder(final OrderSubmitParams orderRequest) {
        showLoading(getResources().getString(R.string.order_dialog_title));
        new HttpStateTask.Builder(activityContext).setListener(submitCallback).build().execute(orderRequest);

    }
}
