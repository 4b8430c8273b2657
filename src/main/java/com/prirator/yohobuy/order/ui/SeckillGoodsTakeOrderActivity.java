/*
 * Runs checkout for one flash-sale SKU. It reads the SKU, activity id, quantity and instalment
 * plan from the launching intent, fetches the settlement data and the address list, and fills the
 * address block, option lists, price breakdown and coin and envelope rows from the settlement
 * response. Each later change (delivery way, delivery time, payment way, coin or envelope toggle,
 * coupon, promo code or address) is written into one shared OrderSubmitParams and sent for a price
 * recompute, whose answer redraws the same views. The list adapters also write into that object
 * while binding the checked row, which keeps the on-screen choice and the request in step.
 * Submitting validates the params, posts them with the invoice details and routes to a payment or
 * completion screen by payment type.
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
import android.view.ViewTreeObserver;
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
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.addressmanager.AddressEditActivity;
import com.prirator.yohobuy.addressmanager.AddressSelectManagerActivity;
import com.prirator.yohobuy.base.BaseActivity;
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
import com.prirator.yohobuy.widget.CustomScrollView;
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
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BaseListAdapter2;
import unnamed.CartResponse;
import unnamed.EventTracker;
import unnamed.GoodsAdapter3;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.order.model.InvoiceInfo;
import unnamed.StringUtil;
import unnamed.OrderPayResponse;
import unnamed.OrderPriceInfo;
import unnamed.OrderSubmitParams;
import unnamed.PriceAdapter;
import unnamed.ShoppingCartGoodsInfo;

/**
 * initViews, bindListeners and initData override base-class hooks, and each of them works on views
 * looked up in initViews, so the layout passed by the constructor must be inflated before any of
 * them touches a field below.
 */
public class SeckillGoodsTakeOrderActivity extends BaseActivity {
    private RelativeLayout paymentWayRow;
    private RelativeLayout deliveryTimeRow;
    private RelativeLayout deliveryWayRow;
    private LinearLayout deliveryWayPanel;
    private LinearLayout deliveryTimePanel;
    private TextView deliveryWayName;
    private TextView deliveryWayCost;
    private ToggleButton envelopeToggle;
    private ToggleButton yohoCoinToggle;
    private ToggleButton invoiceToggle;
    private LinearLayout invoicePanel;
    private LinearLayout paymentWayPanel;
    private RelativeLayout invoiceRow;
    private TextView invoiceText;
    private List<DeliveryTime> deliveryTimes;
    private List<DeliveryWay> deliveryWays;
    private List<PaymentWay> paymentWays;
    private List<ShoppingCartGoodsInfo> goodsList;
    private DeliveryTimeAdapter deliveryTimeAdapter;
    private DeliveryWayAdapter deliveryWayAdapter;
    private PaymentWayAdapter paymentWayAdapter;
    private GoodsAdapter3 goodsAdapter;
    private NoScrollListview deliveryWayList;
    private NoScrollListview deliveryTimeList;
    private NoScrollListview paymentWayList;
    private List<CartResponse.PromotionItem> priceDetails;
    private NoScrollListview priceDetailList;
    private PriceAdapter priceAdapter;
    private DeliveryAddress deliveryAddress;
    /**
     * One request object serves both the price recompute and the final submission. Click
     * listeners, activity results, task callbacks and the adapters' bindView calls all write into
     * it, so its contents are always the last write from any of these paths rather than a snapshot
     * taken at one moment.
     */
    private OrderSubmitParams orderParams;
    /**
     * Latest price computation. It starts as the compute block of the settlement response and is
     * replaced by each recompute that returns a parsed result; a failed parse keeps the previous
     * one. The delivery-way adapter reads its package list while binding.
     */
    private OrderPriceInfo computeResult;
    /**
     * Static so it outlives a single callback: the settlement handler sets it, the toggles, promo
     * row, coin-rule dialog and submit handler read it, and onDestroy sets it back to null.
     */
    public static CheckoutInfo orderInfo;
    private TextView paymentTypeText;
    private TextView yohoCoinText;
    private EditText remarkEdit;
    private ImageView paymentWayArrow;
    private ImageView deliveryWayArrow;
    private ImageView deliveryTimeArrow;
    private RelativeLayout headerLayout;
    private String saleType;
    private View couponDivider;
    private ImageView promoArrow;
    private RelativeLayout promoRow;
    private TextView promoText;
    private ImageView promoHintIcon;
    /**
     * promoCode is the key sent to the server, promoName the label shown in the promo row, and
     * promoCodeByUser the text the user typed, which is handed back to the promo screen the next
     * time it opens.
     */
    private String promoCode;
    private String promoName;
    private String promoCodeByUser;
    /**
     * False until the user taps a delivery way. While false, the server's isDefault flag decides
     * which way is checked; afterwards the isSelected flag does, both in
     * DeliveryWayAdapter.bindView and in applyDeliveryWaySelection.
     */
    private boolean deliveryWaySelected = false;
    private View topBackground;
    private List<ShoppingPackage> packageGoodsList;
    private String productSkuList;
    /**
     * Index into paymentWays of the last payment way the server accepted. It changes only inside
     * handlePriceInfo, and every recompute that is not itself a payment-way change passes it back
     * in as the position to keep.
     */
    private int paymentIndex;
    private RelativeLayout packageRow;
    private TextView packageTitleText;
    private String deliveryCost;
    /**
     * Invoice data sent with the order; it starts as a local default, may be replaced by server
     * defaults after settlement, and is replaced wholesale when the invoice screen returns.
     */
    private InvoiceInfo invoiceInfo;
    private String expressPhone;
    /**
     * Becomes true once the invoice screen returns data; after that, picking a new address no
     * longer overwrites the invoice phone.
     */
    private boolean invoiceChanged;
    private TextView instalmentText;

    /**
     * Initial SKU only matters when there is no launching intent; whenever an intent exists,
     * initData overwrites it with the ProductSKU extra.
     */
    private String productSku = "1385642";
    private String seckillActivityId;
    /**
     * Quantity sent with the settlement request and to the promo screen; stays 1 when the intent
     * has no product_num extra.
     */
    private int productNum = 1;
    /**
     * Instalment term taken from the passed plan, or "0" when no plan was passed. It is sent with
     * the settlement request, set as the bill term in the params, and forwarded to the online
     * payment screen after submission.
     */
    private String instalmentStage;
    private InstalmentPlanListResponse.InstalmentPlanItem productInstalment;
    private LinearLayout gainCoinRow;
    private TextView gainCoinText;
    /**
     * "1" or "0" mirroring the coin toggle, sent with the settlement request; the coin toggle
     * listener rewrites it only when it has to revert the toggle for lack of network.
     */
    private String yohoCoinMode = "0";
    private CustomScrollView scrollView;
    private RelativeLayout stickyBar;
    private TextView fullAddressText;
    /**
     * Comes from the limit_product_type extra; when true, coupon and promo rows are disabled and
     * the envelope row is hidden after settlement.
     */
    private boolean limitedProduct = false;
    private RelativeLayout couponRow;

    /**
     * Coin amount offered by the latest settlement or recompute; the coin toggle sends it as the
     * amount to use when switched on.
     */
    private String yohoCoinAmount;

    /**
     * Total coin count parsed from the latest response, -1 when the text can't be parsed; compared
     * with the pay-rule limit to decide whether the coin toggle can be used at all.
     */
    int yohoCoinUsed;
    private ImageButton backButton;
    private Button submitButton;
    private TextView consigneeName;
    private TextView addressText;
    private TextView consigneeMobile;
    private TextView productTotalText;
    private TextView deliveryTimeText;
    private TextView totalText;
    private TextView couponArrow;
    private RelativeLayout envelopeRow;
    private LinearLayout addressContainer;
    private RelativeLayout addressEmptyRow;
    private NoScrollListview goodsListView;

    /**
     * Blocks a second submission while one is in flight: the submit button sets it just before
     * calling submitOrder, and every callback of orderCallback clears it.
     */
    private boolean submitting = false;

    private List<InvoiceType> unusedChargeList = null;

    private TextView addressLabel;
    private TextView couponText;
    private TextView envelopePriceText;

    /**
     * Hands the checkout layout to the base class, which inflates it before the view lookups in
     * initViews can succeed.
     */
    public SeckillGoodsTakeOrderActivity() {
        super(R.layout.settlement_activity);
    }

    private ImageView yohoCoinRuleIcon;

    private View topDivider;

    private View bottomDivider;

    private String couponCode;

    @Override
    protected void initViews() {
        // Each view is looked up once here and kept in a field; the listeners, the result handlers
        // and the adapters all use these fields instead of looking views up again.
        backButton = (ImageButton) findViewById(R.id.title_back);
        headerLayout = (RelativeLayout) findViewById(R.id.header);
        submitButton = (Button) findViewById(R.id.confirm_order_btn);
        consigneeName = (TextView) findViewById(R.id.consignee_name);
        addressText = (TextView) findViewById(R.id.address);
        consigneeMobile = (TextView) findViewById(R.id.consignee_mobile);
        deliveryWayCost = (TextView) findViewById(R.id.delivery_way_price);


        deliveryTimeRow = (RelativeLayout) findViewById(R.id.delivery_focus);
        paymentWayRow = (RelativeLayout) findViewById(R.id.payment_way_row);
        couponRow = (RelativeLayout) findViewById(R.id.coupon_code_row);
        envelopeRow = (RelativeLayout) findViewById(R.id.envelope_row);
        addressContainer = (LinearLayout) findViewById(R.id.address_info_container);
        addressEmptyRow = (RelativeLayout) findViewById(R.id.address_no_container);
        goodsListView = (NoScrollListview) findViewById(R.id.delivery_goods_list);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time);
        paymentTypeText = (TextView) findViewById(R.id.payment_display);
        yohoCoinText = (TextView) findViewById(R.id.yoho_coin_detail_price);

        totalText = (TextView) findViewById(R.id.total_price);

        productTotalText = (TextView) findViewById(R.id.good_price_value);
        addressLabel = (TextView) findViewById(R.id.address_tip);
        couponText = (TextView) findViewById(R.id.coupon_code_label);
        envelopePriceText = (TextView) findViewById(R.id.envelope_detail_price);

        deliveryWayRow = (RelativeLayout) findViewById(R.id.delivery_way_row);
        deliveryTimePanel = (LinearLayout) findViewById(R.id.delivery_time_panel);
        deliveryWayName = (TextView) findViewById(R.id.delivery_way_name);

        invoiceToggle = (ToggleButton) findViewById(R.id.invoice_toggle_button);
        invoicePanel = (LinearLayout) findViewById(R.id.invoice_panel);

        invoiceRow = (RelativeLayout) findViewById(R.id.invoice_row);
        invoiceText = (TextView) findViewById(R.id.invoice_text);

        envelopeToggle = (ToggleButton) findViewById(R.id.envelope_toggle_button);
        yohoCoinToggle = (ToggleButton) findViewById(R.id.yoho_coin_toggle_button);

        deliveryWayList = (NoScrollListview) findViewById(R.id.delivery_way_list);
        deliveryTimeList = (NoScrollListview) findViewById(R.id.delivery_time_list);
        paymentWayList = (NoScrollListview) findViewById(R.id.payment_way_list);
        deliveryWayPanel = (LinearLayout) findViewById(R.id.delivery_way_panel);
        paymentWayPanel = (LinearLayout) findViewById(R.id.payment_way_panel);
        // The top divider is looked up through the React Native library's R class rather than the
        // app's own R.
        topDivider = findViewById(com.facebook.react.R.id.line1);
        bottomDivider = findViewById(R.id.bottom_divider);

        remarkEdit = (EditText) findViewById(R.id.order_memo);

        deliveryWayArrow = (ImageView) findViewById(R.id.delivery_way_arrow);
        paymentWayArrow = (ImageView) findViewById(R.id.payment_way_arrow);
        deliveryTimeArrow = (ImageView) findViewById(R.id.delivery_time_arrow);

        priceDetailList = (NoScrollListview) findViewById(R.id.cost_detail);

        couponDivider = findViewById(R.id.between_coupon);
        promoArrow = (ImageView) findViewById(R.id.promo_arrow);
        promoRow = (RelativeLayout) findViewById(R.id.promo_code_row);
        promoText = (TextView) findViewById(R.id.promo_code_text);
        promoHintIcon = (ImageView) findViewById(R.id.promo_help);
        productTotalText = (TextView) findViewById(R.id.good_price_value);

        couponArrow = (TextView) findViewById(R.id.coupon_code_arrow);

        topBackground = findViewById(R.id.view_top_background);
        packageRow = (RelativeLayout) findView(R.id.package_row);
        packageTitleText = (TextView) findView(R.id.package_title);
        instalmentText = (TextView) findView(R.id.instalment_text);

        gainCoinRow = (LinearLayout) findView(R.id.gain_coin_row);
        gainCoinText = (TextView) findView(R.id.gain_coin_text);

        scrollView = (CustomScrollView) findView(R.id.scrollView);
        stickyBar = (RelativeLayout) findView(R.id.sticky_bar);
        fullAddressText = (TextView) findView(R.id.address_full);
        yohoCoinRuleIcon = (ImageView) findView(R.id.yoho_coin_help);

        // Re-reads the address block's measured height before every draw, so the sticky-bar
        // threshold follows changes in address text length; returning true lets each draw proceed.
        addressContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                stickyBarOffset = addressContainer.getMeasuredHeight();
                return true;
            }
        });

        // 滚动超过地址栏高度时显示顶部悬浮地址栏
        scrollView.setOnScrollListener(new CustomScrollView.ScrollListener() {
            @Override
            public void onScrolled(int position, boolean isUp) {
                // The sticky address bar appears once the scroll passes the full height of the
                // visible address block. Until the first draw the offset is 0, so any scroll shows it.
                if (position >= stickyBarOffset && addressContainer.getVisibility() == View.VISIBLE) {
                    stickyBar.setVisibility(View.VISIBLE);
                } else {
                    stickyBar.setVisibility(View.GONE);
                }
            }
        });

        // Seeds the coin mode from the toggle's starting state, so the first settlement request
        // matches what the toggle shows.
        if (yohoCoinToggle.isToggleOn()) {
            yohoCoinMode = "1";
        } else {
            yohoCoinMode = "0";
        }


    }

    /**
     * Threshold for the sticky address bar: the address block's height as measured at the last
     * pre-draw, 0 until the first one.
     */
    int stickyBarOffset = 0;

    /**
     * Marker sent with both the price compute call and the order submit call.
     */
    private String seckillFlag = "is_seckill";

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Does nothing until the settlement has loaded. Passes the SKU, quantity and last
        // user-typed code, and the chosen promo comes back in onActivityResult under request code
        // 2.
        promoRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderInfo != null) {
                    Intent intent = new Intent(SeckillGoodsTakeOrderActivity.this, PromoCodeActivity.class);
                    Bundle b = new Bundle();
                    b.putString("promo_code_name_by_user_enter", promoCodeByUser);
                    b.putString("fromFlag", "instalment_order");

                    b.putString("ProductSKU", productSku);
                    b.putInt("product_num", productNum);

                    intent.putExtras(b);
                    startActivityForResult(intent, 2);
                }
            }
        });


        // Sends the current invoice info with type 2; the edited copy comes back under request
        // code 102 and replaces invoiceInfo entirely.
        invoiceRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeckillGoodsTakeOrderActivity.this, InvoiceActivity.class);
                intent.putExtra("invoice_type", 2);
                intent.putExtra("invoice_info", invoiceInfo);
                startActivityForResult(intent, 102);

            }
        });

        invoiceToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Dismisses the keyboard when the remark field is its target, before the invoice
                // panel expands or collapses.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im != null && remarkEdit.isInputMethodTarget()) {
                    im.hideSoftInputFromWindow(remarkEdit.getWindowToken(), 0);
                }

                // Panel visibility is the only invoice on/off state kept here; the submit handler
                // reads invoicePanel.isShown() to decide whether an invoice is requested.
                if (on) {
                    EventTracker.reportEvent(activityContext, "YB_SC_INVOICE_ISSUE_CLICK");
                    ViewUtil.setExpanded(invoicePanel, true);
                } else {
                    ViewUtil.setExpanded(invoicePanel, false);
                }

            }

        });

        // The three option panels behave like an accordion: tapping a closed row opens its panel
        // and closes the other two, while tapping an open row only closes its own panel. The
        // arrows follow their panels.
        deliveryTimeRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deliveryTimePanel.isShown()) {
                    ViewUtil.setExpanded(deliveryTimePanel, false);
                    ViewUtil.setExpanded(deliveryTimeArrow, false);
                } else {
                    ViewUtil.setExpanded(deliveryTimePanel, true);
                    ViewUtil.setExpanded(deliveryTimeArrow, true);
                    if (deliveryWayPanel.isShown()) {
                        ViewUtil.setExpanded(deliveryWayPanel, false);
                        ViewUtil.setExpanded(deliveryWayArrow, false);
                    }
                    if (paymentWayPanel.isShown()) {
                        ViewUtil.setExpanded(paymentWayPanel, false);
                        ViewUtil.setExpanded(paymentWayArrow, false);
                    }
                }
                // Opening or closing the time panel always leaves both dividers visible, unlike
                // the other two rows, which each hide one divider while open.
                topDivider.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
            }
        });

        deliveryWayRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (deliveryWayPanel.isShown()) {
                    ViewUtil.setExpanded(deliveryWayPanel, false);
                    ViewUtil.setExpanded(deliveryWayArrow, false);
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setExpanded(deliveryWayPanel, true);
                    ViewUtil.setExpanded(deliveryWayArrow, true);
                    if (deliveryTimePanel.isShown()) {
                        ViewUtil.setExpanded(deliveryTimePanel, false);
                        ViewUtil.setExpanded(deliveryTimeArrow, false);
                    }
                    if (paymentWayPanel.isShown()) {
                        ViewUtil.setExpanded(paymentWayPanel, false);
                        ViewUtil.setExpanded(paymentWayArrow, false);
                    }
                    // An open delivery-way panel hides the bottom divider; the top divider is
                    // shown in both cases.
                    bottomDivider.setVisibility(View.GONE);
                }
                topDivider.setVisibility(View.VISIBLE);
            }
        });

        paymentWayRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (paymentWayPanel.isShown()) {
                    ViewUtil.setExpanded(paymentWayPanel, false);
                    ViewUtil.setExpanded(paymentWayArrow, false);
                    topDivider.setVisibility(View.VISIBLE);
                } else {
                    ViewUtil.setExpanded(paymentWayPanel, true);
                    ViewUtil.setExpanded(paymentWayArrow, true);
                    if (deliveryTimePanel.isShown()) {
                        ViewUtil.setExpanded(deliveryTimePanel, false);
                        ViewUtil.setExpanded(deliveryTimeArrow, false);
                    }
                    if (deliveryWayPanel.isShown()) {
                        ViewUtil.setExpanded(deliveryWayPanel, false);
                        ViewUtil.setExpanded(deliveryWayArrow, false);
                    }
                    // An open payment panel hides the top divider; the bottom divider is shown in
                    // both cases.
                    topDivider.setVisibility(View.GONE);
                }
                bottomDivider.setVisibility(View.VISIBLE);
            }
        });

        deliveryWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every option list refuses a pick until a delivery address is known and explains
                // why in a dialog.
                if (deliveryAddress == null) {
                    showInfoDialog(getResources().getString(R.string.order_tips),
                            getResources().getString(R.string.address_need));
                } else {
                    if (deliveryWays != null && position < deliveryWays.size()) {
                        // Way id "2" is refused when the address reports no support for it.
                        // "Already chosen" means isSelected after a user pick, or the server
                        // default before one, so tapping the current choice stays silent while
                        // tapping it as a new choice shows the warning. Either way nothing is
                        // recomputed.
                        if ("2".equals(deliveryWays.get(position).getDelivery_way_id())
                                && !deliveryAddress.isIs_support()) {
                            // 不支持的配送方式：已选中时不处理，未选中时提示
                            boolean alreadyChosen;
                            if (deliveryWaySelected) {
                                alreadyChosen = deliveryWays.get(position).isSelected();
                            } else {
                                alreadyChosen = "Y".equalsIgnoreCase(deliveryWays.get(position).getIsDefault());
                            }
                            if (!alreadyChosen) {
                                showInfoDialog(getResources().getString(R.string.delivery_not_support),
                                        getResources().getString(R.string.delivery_not_support_tip));
                            }
                            return;
                        }
                        // The id goes into the params, then the single isSelected flag moves to
                        // this row and deliveryWaySelected turns on, so later binds and recomputes
                        // follow the user's pick instead of isDefault.
                        orderParams.setDeliveyWayID(deliveryWays.get(position).getDelivery_way_id());
                        for (int i = 0; i < deliveryWays.size(); i++) {
                            deliveryWays.get(i).setIsSelected(false);
                        }
                        deliveryWays.get(position).setIsSelected(true);//点击配送方式后标记该配送方式需要高亮显示
                        deliveryWaySelected = true;
                        // Coin use is reset to "0" and the recompute passes resetCoin false, which
                        // switches the coin toggle off when the user has coins available.
                        orderParams.setUseYohoCoin("0");
                        refreshOrderInfo(orderParams, saleType, paymentIndex, false);
                    }
                }
            }
        });
        deliveryTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (deliveryTimes != null && position < deliveryTimes.size()) {
                    if (deliveryAddress == null) {
                        showInfoDialog(getResources().getString(R.string.order_tips),
                                getResources().getString(R.string.address_need));
                    } else {
                        // Moves the single "Y" flag to the tapped time. When the list is redrawn,
                        // the adapter writes that time's text and id into the summary and params;
                        // the recompute keeps the coin toggle as it is.
                        orderParams.setDeliveryTimeID(deliveryTimes.get(position).getDelivery_time_id());
                        for (int i = 0; i < deliveryTimes.size(); i++) {
                            deliveryTimes.get(i).setIsDefault("N");
                        }
                        deliveryTimes.get(position).setIsDefault("Y");
                        refreshOrderInfo(orderParams, saleType, paymentIndex, true);
                    }

                }
            }
        });

        paymentWayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (paymentWays != null && position < paymentWays.size()) {
                    if (deliveryAddress == null) {
                        showInfoDialog(getResources().getString(R.string.order_tips),
                                getResources().getString(R.string.address_need));
                    } else {

                        // The local support flag is checked first. If reading it throws, for
                        // example when the flag is null, the error is swallowed and the tap still
                        // goes on to the recompute.
                        try {
                            if (!paymentWays.get(position).getIsSupport().equalsIgnoreCase("Y")) {
                                showInfoDialog(getResources().getString(R.string.payment_not_support),
                                        paymentWays.get(position).getIs_support_message());
                                return;
                            }
                        } catch (Throwable e) {
                        }
                        // The tapped index is passed as the position rather than paymentIndex, so
                        // the selection moves only if the server also accepts that payment way in
                        // handlePriceInfo.
                        refreshOrderInfo(orderParams, saleType, position, true);
                    }
                }
            }
        });

        envelopeToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                // Without a network the toggle is flipped back, so it keeps matching the envelope
                // price already in the params.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                    if (on) {
                        envelopeToggle.setToggleOff();
                    } else {
                        envelopeToggle.setToggleOn();
                    }
                } else {
                    // On takes the envelope amount from the settlement and off clears it with an
                    // empty string. Both reset coin use to "0" and recompute with resetCoin false,
                    // so available coins get switched off.
                    orderParams.setUseYohoCoin("0");
                    if (on) {
                        orderParams.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        refreshOrderInfo(orderParams, saleType, paymentIndex, false);
                    } else {
                        orderParams.setEnvelopePrice("");
                        refreshOrderInfo(orderParams, saleType, paymentIndex, false);
                    }
                }


            }
        });

        yohoCoinToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean on) {
                try {
                    // Without a network, the toggle reverts. The mode fields follow the reverted
                    // state the user sees.
                    if (!isNetworkAvailable()) {
                        showNoNetworkToast();
                        if (on) {
                            orderParams.setYoho_coin_mode("0");
                            yohoCoinMode = "0";
                            yohoCoinToggle.setToggleOff();
                        } else {
                            orderParams.setYoho_coin_mode("1");
                            yohoCoinMode = "1";
                            yohoCoinToggle.setToggleOn();
                        }
                    } else if (orderInfo != null && orderParams != null) {
                        // With settlement data present, on sends the full available coin amount
                        // and off sends an empty string; both recompute with resetCoin true so the
                        // toggle keeps the state the user just chose.
                        if (on) {
                            orderParams.setUseYohoCoin(yohoCoinAmount);
                            refreshOrderInfo(orderParams, saleType, paymentIndex, true);

                        } else {
                            orderParams.setUseYohoCoin("");
                            refreshOrderInfo(orderParams, saleType, paymentIndex, true);
                        }
                    }
                } catch (Throwable e) {
                }

            }
        });

        remarkEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit is copied straight into the params, so the remark is already current
                // when submit runs.
                orderParams.setRemark(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        addressContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address picker in select mode with the current address id; request
                // code 6 is shared with both add-address paths, so one result branch handles all
                // three.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSelect", true);
                bundle.putString("address_id", String.valueOf(orderParams.getAddressId()));
                intent.putExtras(bundle);
                intent.setClass(SeckillGoodsTakeOrderActivity.this, AddressSelectManagerActivity.class);
                startActivityForResult(intent, 6);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: network, duplicate
                // submit, address id below 0, empty payment type, empty delivery way, empty
                // delivery time, then way "2" on an address that doesn't support it.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    if (submitting) {
                        showLongToastRes(R.string.no_submit_order_repeat);
                        return;
                    }
                    if (orderParams.getAddressId() < 0) {
                        showLongToastRes(R.string.address_need);
                        return;
                    }
                    if (StringUtil.isEmpty(orderParams.getPaymentTypeId())) {
                        showLongToastRes(R.string.error_message_payment_way);
                        return;
                    }
                    if (StringUtil.isEmpty(orderParams.getDeliveyWayID())) {
                        showLongToastRes(R.string.error_message_delivery_way);
                        return;
                    }

                    if (StringUtil.isEmpty(orderParams.getDeliveryTimeID())) {
                        showLongToastRes(R.string.error_message_delivere_time);
                        return;
                    }
                    if (deliveryAddress != null && !deliveryAddress.isIs_support() && "2".equals(orderParams.getDeliveyWayID())) {
                        showInfoDialog(getResources().getString(R.string.delivery_not_support),
                                getResources().getString(R.string.delivery_not_support_tip));
                        return;
                    }

                    // An invoice is requested only while the invoice panel is visible at the
                    // moment of submission.
                    if (invoicePanel.isShown()) {
                        orderParams.setOpenInvoice(true);
                    } else {
                        orderParams.setOpenInvoice(false);
                    }

                    showLoading(getResources().getString(R.string.yoho_facebook_state_normal));
                    // The flag is raised before the task starts and lowered by each callback of
                    // orderCallback.
                    submitting = true;
                    submitOrder(orderParams);
                }

            }
        });

        addressEmptyRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the address editor for a new address; the result comes back under request
                // code 6.
                Intent intent = new Intent();
                intent.setClass(SeckillGoodsTakeOrderActivity.this, AddressEditActivity.class);
                intent.putExtra("fromSelectAddr", true);
                startActivityForResult(intent, 6);
            }
        });

        packageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the per-package breakdown using the package list and delivery cost last
                // written by a delivery-way binding or selection.
                Bundle bundle = new Bundle();
                Intent intent = new Intent(SeckillGoodsTakeOrderActivity.this, DeliveryInformationActivity.class);
                bundle.putSerializable("delivery_goods_list", (Serializable) packageGoodsList);
                bundle.putString("total_delivery_cost", deliveryCost);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        yohoCoinRuleIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stays silent until the settlement with its pay rule has loaded.
                if (orderInfo == null || orderInfo.getYoho_coin_pay_rule() == null) {
                    return;
                }
                // Builds four rule lines: the second and fourth insert the pay-rule count limit,
                // the third the max pay-rate description. The dialog is shown first and then
                // filled by bindList, which receives the first line separately as well as in the
                // full list.
                TipDialog2 tipDialog3 = new TipDialog2(SeckillGoodsTakeOrderActivity.this, R.style.TipDialog);
                tipDialog3.show();
                ContentData content1 = new ContentData();
                content1.setContetn(getString(R.string.yoho_coin_charge_rule_1));

                ContentData content2 = new ContentData();
                content2.setContetn(String.format(getResources().getString(R.string.yoho_coin_charge_rule_2), orderInfo.getYoho_coin_pay_rule().getNum_limit()));

                ContentData content3 = new ContentData();
                content3.setContetn(String.format(getResources().getString(R.string.yoho_coin_charge_rule_3), "" + orderInfo.getYoho_coin_pay_rule().getMax_pay_rate_desc()));

                ContentData content4 = new ContentData();
                content4.setContetn(String.format(getResources().getString(R.string.yoho_coin_charge_rule_4), orderInfo.getYoho_coin_pay_rule().getNum_limit()));

                ArrayList<ContentData> contentList = new ArrayList<>();
                contentList.add(content1);
                contentList.add(content2);
                contentList.add(content3);
                contentList.add(content4);
                tipDialog3.bindList(contentList.get(0), contentList);
            }
        });
    }

    /**
     * 根据支付方式ID，查询当前选中的支付方式是否支持
     *
     * @param paymentId      支付方式ID
     * @param paymentWayList 付款方式集合
     * @return 返回提示信息，空代表支持
     */
    private String findPaymentUnsupportedMessage(String paymentId, List<PaymentWay> paymentWayList) {
        // Scans for the first way whose id matches. Returns null when that way is supported, when
        // no way matches, when the list is null, or when reading a flag throws; otherwise returns
        // its message. Example: id "5" matching a way with support flag "N" returns that way's
        // message.
        try {
            if (paymentWayList != null) {
                for (int i = 0, len = paymentWayList.size(); i < len; i++) {
                    if (TextUtils.equals(paymentId, paymentWayList.get(i).getPayment_id())) {
                        if (paymentWayList.get(i).getIsSupport().equalsIgnoreCase("Y")) {
                            return null;
                        } else {
                            return paymentWayList.get(i).getIs_support_message();
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    private void showInfoDialog(String title, String msg) {
        // The dialog is shown before its window content is swapped for the custom layout, because
        // AlertDialog installs its own content when it is first shown and would replace a layout
        // set earlier.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_address_default);
        ((TextView) window.findViewById(R.id.tv_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_tip)).setText(msg);
        TextView sureTV = (TextView) window.findViewById(R.id.tv_sure);

        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // Local default invoice (type id "1", the default VAT type, self as head, default
        // content); the settlement handler replaces it when the response carries invoice defaults.
        invoiceInfo = new InvoiceInfo("1", getString(R.string.invoice_vat_default_type), getString(R.string.invoice_head_type_self_default), "", "", "1", getString(R.string.invoice_program_shoes_bag), "", "", 0);

        orderParams = new OrderSubmitParams();
        Intent intent = getIntent();
        if (intent != null) {
            productSku = intent.getStringExtra("ProductSKU");
            // The SKU is also stored in the app-wide map under sku_list.
            YohoBuyApplicationLike.mHashMap.put("sku_list", productSku);
            seckillActivityId = intent.getStringExtra("activityId");
            if (intent.hasExtra("limit_product_type")) {
                limitedProduct = intent.getBooleanExtra("limit_product_type", false);
            }
            if (intent.hasExtra("product_num")) {
                productNum = intent.getIntExtra("product_num", 1);
            }
            if (intent.hasExtra("product_instalment")) {
                productInstalment = (InstalmentPlanListResponse.InstalmentPlanItem) intent.getSerializableExtra("product_instalment");
            }
            // Without an instalment plan the stage is "0", and that same value goes out as the
            // bill term.
            if (productInstalment != null) {
                instalmentStage = productInstalment.getStage();
            } else {
                instalmentStage = "0";
            }
            orderParams.setProduct_sku(productSku);
            // The submit quantity is set to "1" and the sku type to "S"; productNum goes only to
            // the settlement request and the promo screen.
            orderParams.setBuy_number("1");
            orderParams.setSku_type("S");
            orderParams.setYoho_bill_term(instalmentStage);
            orderParams.setSeckill_activityId(seckillActivityId);
        }

        // Limited products get coupon and promo disabled with explanatory labels, and the
        // product_sku_list extra is attached to the params.
        if (limitedProduct) {
            couponRow.setEnabled(false);
            couponText.setText(R.string.coupon_code_can_not_use);
            promoRow.setEnabled(false);
            promoText.setText(R.string.promo_code_can_not_use);
            couponArrow.setVisibility(View.GONE);
            productSkuList = intent.getStringExtra("product_sku_list");
            orderParams.setLimitProductParam(productSkuList);
        }

        // The coupon row and its divider are hidden in every case, limited product or not.
        couponRow.setVisibility(View.GONE);
        couponDivider.setVisibility(View.GONE);

        headerLayout.setBackgroundResource(Utils.getChannelIconRes());
        topBackground.setBackgroundResource(Utils.getChannelIconRes());

        // Both loads run as tasks. The adapters below are created at once over the still-null
        // lists, and the settlement handler later fills them through setItems, so the adapters
        // have to exist before its result is delivered.
        loadAddressList();
        loadOrderInfo();
        deliveryTimeAdapter = new DeliveryTimeAdapter(this, deliveryTimes);
        deliveryTimeList.setAdapter(deliveryTimeAdapter);
        deliveryWayAdapter = new DeliveryWayAdapter(this, deliveryWays);
        deliveryWayList.setAdapter(deliveryWayAdapter);
        paymentWayAdapter = new PaymentWayAdapter(this, paymentWays);
        paymentWayList.setAdapter(paymentWayAdapter);
        goodsAdapter = new GoodsAdapter3(this, goodsList);
        goodsListView.setAdapter(goodsAdapter);
        priceAdapter = new PriceAdapter(this, priceDetails);
        priceDetailList.setAdapter(priceAdapter);

        // The envelope toggle starts on, which matches the settlement handler seeding the envelope
        // price into the params.
        envelopeToggle.setToggleOn();

        // Default invoice label built from the local default content and type, until server
        // defaults or the invoice screen replace it.
        invoiceText.setText(String.format(getString(R.string.which_invoice), getString(R.string.invoice_program_shoes_bag), getString(R.string.invoice_vat_default_type)));

    }


    private void loadAddressList() {

        // Fetches the user's addresses only to take the first one's mobile as the invoice express
        // phone; the displayed address comes from the settlement response instead.
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] o) {
                return requestAddressList(o);
            }

            @Override
            public void onResultFail(Object data) {
                handleAddressError((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleAddressList((ApiResult) data);
            }

            private ApiResult requestAddressList(Object... param) {
                return ApiServiceFactory.getTopicApi().getAddressList();
            }

            private void handleAddressList(ApiResult data) {
                // Stops when the screen is closing or the payload is empty. A JSON error is only
                // logged, and an empty array leaves expressPhone unchanged.
                if (isFinishing() || TextUtils.isEmpty(data.getmData())) return;

                {
                    JSONArray addressArray = null;
                    DeliveryAddress address = null;
                    try {

                        addressArray = new JSONArray(data.getmData());
                        if (addressArray.length() > 0) {
                            address = new DeliveryAddress(addressArray.optJSONObject(0));
                            expressPhone = address.getmMobile();
                            invoiceInfo.setExpressPhone(expressPhone);

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

            }

            private void handleAddressError(ApiResult data) {
                // Failure shows the server message; the exception path below shows a generic
                // request-failed toast.
                showShortToast(data.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                showShortToast(getResources().getString(R.string.request_failed));
            }
        }).build().executeOnPool();
    }

    private void loadOrderInfo() {

        // The loading view stays up until one of the result callbacks hides it.
        showLoading(getResources().getString(R.string.yoho_facebook_state_normal));
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] o) {
                return requestOrderInfo(o);
            }

            @Override
            public void onResultFail(Object data) {
                handleOrderInfoError((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleOrderInfo((ApiResult) data);
            }

            @Override
            public void onResultNoData(Object data) {
                handleOrderInfoNoData((ApiResult) data);
            }

            @Override
            public void onResultExcepiton() {
                hideLoading();
                showShortToast(getResources().getString(R.string.request_failed));
            }

            private ApiResult requestOrderInfo(Object... param) {
                // Sends the SKU, the quantity as a string, the coin mode, the instalment stage,
                // sku type "S" and the activity id.
                return ApiServiceFactory.getTopicApi().getSettlementInfo(orderParams.getProduct_sku(), "" + productNum, yohoCoinMode, instalmentStage, "S", seckillActivityId);
            }


            private void handleOrderInfo(ApiResult data) {
                try {
                    hideLoading();

                    // Any exception in this handler is caught below and reported with a toast; a
                    // partial parse leaves the screen partly filled.
                    if (isFinishing() || data == null || TextUtils.isEmpty(data.getmData())) return;
                    ResultInfo<CheckoutInfo> apiResult = new ResultInfo<CheckoutInfo>();
                    JSONObject json = null;
                    if (!TextUtils.isEmpty(data.getmData())) {
                        try {
                            json = new JSONObject(data.getmData());
                            orderInfo = new CheckoutInfo(json);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    apiResult.setInfo(orderInfo);
                    apiResult.setSuccess(true);
                    apiResult.setFailInfo(data.getMessage());

                    // Address and price data are read from the settlement. A missing address, or
                    // one with no name, prompts the user to create one; the editor answers under
                    // request code 6.
                    deliveryAddress = orderInfo.getDelivery_address();
                    computeResult = orderInfo.getmComputeResultInfo();
                    if (deliveryAddress == null || deliveryAddress.getmName() == null || "".equals(deliveryAddress.getmName())) {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(SeckillGoodsTakeOrderActivity.this).setTitle(R.string.order_tips).setMessage(R.string.address_manager).setPositiveButton(R.string.to_new, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Intent intent = new Intent();
                                    intent.setClass(SeckillGoodsTakeOrderActivity.this, AddressEditActivity.class);
                                    startActivityForResult(intent, 6);
                                }
                            }).setNegativeButton(R.string.do_cancel, null).show();
                        }

                    }
                    // The address block is redrawn in both cases; with no usable address this
                    // shows the empty-address row instead.
                    refreshAddressView();

                    com.prirator.yohobuy.publicmodel.InvoiceInfo infoTemp = null;
                    // Server invoice defaults replace the local default: type "2", the purchase
                    // label, the address mobile and id, the first address's phone as express
                    // phone, and the content and checked position sent by the server.
                    if (deliveryAddress != null && orderInfo != null) {
                        infoTemp = orderInfo.getInvoices();
                        if (infoTemp != null) {
                            if (deliveryAddress != null) {
                                invoiceInfo = new InvoiceInfo("2", getString(R.string.purchase), getString(R.string.invoice_head_type_self_default), deliveryAddress.getmMobile(), "", infoTemp.getDefContentId(), infoTemp.getDefContent(), deliveryAddress.getmAddressID(), expressPhone, infoTemp.getCheckedPosition());
                            } else {
                                invoiceInfo = new InvoiceInfo("2", getString(R.string.purchase), getString(R.string.invoice_head_type_self_default), "", "", infoTemp.getDefContentId(), infoTemp.getDefContent(), "", expressPhone, infoTemp.getCheckedPosition());
                            }
                            // A stored user_config value "sei" of "0" switches the type back to
                            // the VAT default; a missing key reads as "1" and keeps the purchase
                            // type.
                            String seiFlag = SharedPrefUtil.getInstance(activityContext, "user_config").getString("sei", "1");
                            if (TextUtils.equals("0", seiFlag)) {
                                invoiceInfo.setTypeId("1");
                                invoiceInfo.setType(getString(R.string.invoice_vat_default_type));
                            }
                        }
                    }
                    if (infoTemp != null && invoiceInfo != null) {
                        invoiceText.setText(String.format(getString(R.string.which_invoice), infoTemp.getDefContent(), invoiceInfo.getType()));
                    }

                    if (computeResult != null) {

                        String isPackage = "";
                        if (orderInfo.getmComputeResultInfo() != null) {
                            isPackage = orderInfo.getmComputeResultInfo().getIs_multi_package();
                        }
                        // The package row is shown only when the compute block flags multiple
                        // packages with "Y"; otherwise it keeps its layout visibility.
                        if (!StringUtil.isEmpty(isPackage) && "Y".equals(isPackage)) {
                            packageRow.setVisibility(View.VISIBLE);
                            packageTitleText.setText(orderInfo.getmComputeResultInfo().getPackage_title());
                            packageGoodsList = orderInfo.getmComputeResultInfo().getPackage_list();
                        }

						// Copies the used coin and envelope amounts into computeResult, and seeds
						// the envelope price into the params so it matches the envelope toggle
						// being on.
						computeResult.setUse_yoho_coin(orderInfo.getUsed_yoho_coin());
						computeResult.setEnvelopePrice(orderInfo.getUsed_envelopePrice());
						orderParams.setEnvelopePrice(orderInfo.getEnvelopePrice());
						priceDetails = computeResult.getPriceDetails();
						if (priceDetails != null) {
							priceAdapter.setItems(priceDetails);
						}

						// The total label concatenates a fixed prefix with the server's final
						// amount text.
						totalText.setText(getString(R.string.last_order_time) + computeResult.getLast_order_amount());

						yohoCoinAmount = orderInfo.getYoho_coin();
						// An unparseable total gives -1 and an unparseable limit gives 100.
						// Example: total "50" with limit "100" is below the limit, so the usage
						// text is shown and the toggle disabled; total "200" passes to the balance
						// check, where a balance of 0 or less switches the toggle off and disables
						// it, and a positive balance enables it.
						yohoCoinUsed = StringUtil.toInt(orderInfo.getTotal_yoho_coin_num(), -1);
						if (yohoCoinUsed < StringUtil.toInt(orderInfo.getYoho_coin_pay_rule().getNum_limit(), 100)) {
							yohoCoinText.setText(String.format(getResources().getString(R.string.yoho_coin_already_used), String.valueOf(yohoCoinUsed), orderInfo.getYoho_coin_pay_rule().getNum_limit()));
							yohoCoinToggle.setClickable(false);
						} else {
							int yoho_coin = orderInfo != null ? StringUtil.toInt(orderInfo.getYoho_coin(), -1) : 0;

							if (yoho_coin <= 0) {
								yohoCoinText.setText(R.string.user_no_yoho_coin);
								if (yohoCoinToggle.isToggleOn()) {
									yohoCoinToggle.setToggleOff();
								}
								yohoCoinToggle.setClickable(false);
							} else {
								yohoCoinToggle.setClickable(true);
								if (yohoCoinToggle.isToggleOn()) {
									yohoCoinText.setText(getString(R.string.surplus_yoho_coin_pay) + FormatUtil.formatPriceDisplay(orderInfo.getUsed_yoho_coin()));
								} else {
									yohoCoinText.setText(getString(R.string.surplus_have_yoho_coin) + FormatUtil.formatPriceDisplay(orderInfo.getYoho_coin()));
								}
							}
						}

                        // The earned-coin row is hidden when the value is null or exactly "0".
                        if (orderInfo.getmComputeResultInfo() != null) {
                            String gain = orderInfo.getmComputeResultInfo().getGain_yoho_coin();

                            if (gain != null && !TextUtils.equals("0", gain)) {
                                gainCoinRow.setVisibility(View.VISIBLE);
                                gainCoinText.setText(getString(R.string.gain_yohocoin, gain));
                            } else {
                                gainCoinRow.setVisibility(View.GONE);
                            }
                        } else {
                            gainCoinRow.setVisibility(View.GONE);
                        }

						// A plan with a non-zero term shows the term and per-period amount, a zero
						// term hides the line, and with no plan object the line keeps its current
						// visibility.
						if (computeResult.getInstalment() != null) {
							instalmentText.setVisibility(View.VISIBLE);

							InstalmentPlan instalmentPlan = computeResult.getInstalment();
							if (instalmentPlan != null && instalmentPlan.getTerm() != 0) {
								instalmentText.setVisibility(View.VISIBLE);
								instalmentText.setText(getString(R.string.instalment_info, instalmentPlan.getTerm()) + getString(R.string.instalment_fee_free_format_for_order, instalmentPlan.getPlan_amount_per()));
							} else {
								instalmentText.setVisibility(View.GONE);
							}
						}


						// Envelope row visibility follows the server flag first, then an advance
						// sale type or a limited product hides it regardless; the promo row is
						// shown only when the server sends "1".
						if (!orderInfo.isHasEnvelopePrice()) {
							envelopeRow.setVisibility(View.GONE);
						} else {
							envelopeRow.setVisibility(View.VISIBLE);
						}
						if ("1".equals(orderInfo.getPromo_code_enabled())) {
							promoRow.setVisibility(View.VISIBLE);
						} else {
							promoRow.setVisibility(View.GONE);
						}


						if (saleType != null && "advance".equals(saleType)) {
							envelopeRow.setVisibility(View.GONE);
						}
						if (limitedProduct) {
							envelopeRow.setVisibility(View.GONE);

						}
						envelopePriceText.setText(getString(R.string.surplus_yoho_coin_pay) + FormatUtil.formatPriceDisplay(orderInfo.getUsed_envelopePrice()));

						// All four lists are replaced and their adapters redrawn, then
						// applyDefaultSelections writes the first "Y" time, way and payment into
						// the params and summary.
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
                    showShortToast(getResources().getString(R.string.request_failed));
                }

            }

            private void handleOrderInfoError(ApiResult data) {
                // Both failure paths close the loading view; only the error path shows the server
                // message.
                hideLoading();
                showShortToast(data.getMessage());
            }

            private void handleOrderInfoNoData(ApiResult data) {
                hideLoading();
            }


        }).build().executeOnPool();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Creates and registers the shared WeChat SDK handle only when none exists yet, before the
        // base onCreate runs; an existing handle is reused.
        if (YohoBuyApplicationLike.mWXApi == null) {
            YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            YohoBuyApplicationLike.mWXApi.registerApp("YOUR_WECHAT_APP_ID");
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
        // Clears the static settlement so it does not keep this order's data after the screen is
        // gone.
        orderInfo = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Bundle extras = null;
        if (data != null) {
            extras = data.getExtras();
        }
        // Request codes: 1 coupon, 2 promo code, 6 address picked or created, 102 invoice edited.
        switch (requestCode) {
            case 1:
                if (extras != null) {
                    try {
                        couponCode = extras.getString("couponCode");
                        String couponTitle = extras.getString("couponTitle");
                        // Coupon and promo exclude each other: a non-empty coupon clears the promo
                        // code; otherwise both codes are cleared and both labels reset. Example:
                        // coupon "C1" leaves couponCode "C1" and promoCode "".
                        if (!StringUtil.isEmpty(couponCode)) {
                            orderParams.setCouponCode(couponCode);
                            couponText.setText(couponTitle);
                            couponArrow.setVisibility(View.GONE);
                            promoCode = "";
                            orderParams.setPromoCode(promoCode);
                            promoText.setText(R.string.promo_can_not_use);
                        } else if (StringUtil.isEmpty(promoCode) && StringUtil.isEmpty(couponCode)) {
                            couponText.setText(R.string.no_promo_ticket);
                            couponArrow.setVisibility(View.GONE);
                            promoText.setText(R.string.no_promo_ticket);
                            orderParams.setPromoCode("");
                            orderParams.setCouponCode("");
                        } else {
                            orderParams.setCouponCode("");
                            orderParams.setPromoCode("");
                            promoText.setText(R.string.no_promo_ticket);
                            couponText.setText(R.string.no_promo_ticket);
                            couponArrow.setVisibility(View.GONE);
                        }
                        if (yohoCoinToggle.isToggleOn() && orderInfo != null) {
                            orderParams.setUseYohoCoin("");
                        }
                        if (orderInfo != null) {
                            orderParams.setUseYohoCoin("");
                        }
                        // Coin use always ends up cleared before the recompute; the envelope price
                        // is restored only when its toggle is on. The recompute passes resetCoin
                        // false, so the coin toggle goes off whenever coins are available.
                        orderParams.setUseYohoCoin("");
                        if (envelopeToggle.isToggleOn() && orderInfo != null) {
                            orderParams.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        }
                        refreshOrderInfo(orderParams, saleType, paymentIndex, false);
                    } catch (Throwable e) {
                    }
                }
                break;
            case 2:
                try {
                    // Acts only when the promo screen returned the key; a non-empty promo code
                    // clears the coupon and shows the promo name.
                    if (extras != null && extras.containsKey("promo_code_key")) {
                        promoCode = extras.getString("promo_code_key");
                        promoName = extras.getString("promo_code_name");
                        promoCodeByUser = extras.getString("promo_code_name_by_user_enter");

                        orderParams.setPromoCode(promoCode);
                        if (!StringUtil.isEmpty(promoCode)) {
                            couponCode = "";
                            orderParams.setCouponCode(couponCode);
                            couponText.setText(R.string.coupon_can_not_use);
                            couponArrow.setVisibility(View.GONE);
                            promoText.setText(promoName);
                        } else if (StringUtil.isEmpty(promoCode) && StringUtil.isEmpty(couponCode)) {
                            couponText.setText(R.string.no_promo_ticket);
                            promoText.setText(R.string.no_promo_ticket);
                            orderParams.setPromoCode("");
                            orderParams.setCouponCode("");
                            couponArrow.setVisibility(View.GONE);
                        } else {
                            promoText.setText(R.string.no_promo_ticket);
                            couponText.setText(R.string.no_promo_ticket);
                            orderParams.setCouponCode("");
                            orderParams.setPromoCode("");
                            couponArrow.setVisibility(View.GONE);
                        }
                        if (yohoCoinToggle.isToggleOn() && orderInfo != null) {
                            orderParams.setUseYohoCoin("");
                        }
                        if (orderInfo != null) {
                            orderParams.setUseYohoCoin("");
                        }

                        // Restores the envelope price from the settlement while its toggle is on,
                        // then recomputes without keeping the coin toggle.
                        if (envelopeToggle.isToggleOn() && orderInfo != null) {
                            orderParams.setEnvelopePrice(orderInfo.getEnvelopePrice());
                        }

                        refreshOrderInfo(orderParams, saleType, paymentIndex, false);
                    }
                } catch (Throwable e) {
                }
                break;

            case 6:
                // A returned address replaces the current one, and refreshAddressView writes its
                // id into the params. Unless the invoice was edited, its mobile becomes the
                // invoice phone and the address list is reloaded, which resets the express phone
                // to the first address's mobile.
                if (extras != null && extras.containsKey("addressInfo")) {
                    DeliveryAddress address = (DeliveryAddress) extras.getSerializable("addressInfo");
                    if (address != null) {
                        deliveryAddress = address;
                        if (!invoiceChanged) {
                            invoiceInfo.setPhone(deliveryAddress.getmMobile());
                            loadAddressList();
                        }
                    }
                    refreshAddressView();
                }
                break;
            case 102:
                if (data != null) {
                    // Marks the invoice as user-edited and replaces it with the returned copy.
                    invoiceChanged = true;
                    invoiceInfo = (InvoiceInfo) data.getSerializableExtra("invoice_info");
                    invoiceText.setText(String.format(getString(R.string.which_invoice), invoiceInfo.getContent(),
                            invoiceInfo.getType()));
                }
                break;
            default:
                break;
        }
    }

    private void refreshAddressView() {
        // An address counts as present only with a non-empty name. Then the block shows area plus
        // street, the name and the mobile as formatted by Utils.identity, and its id goes into the
        // params; otherwise the block and sticky bar are hidden and the empty-address row shown.
        if (deliveryAddress != null && deliveryAddress.getmName() != null && !"".equals(deliveryAddress.getmName())) {
            addressEmptyRow.setVisibility(View.GONE);
            addressContainer.setVisibility(View.VISIBLE);
            addressText.setText(deliveryAddress.getmAreaName() + deliveryAddress.getmAddress());
            fullAddressText.setText(getResources().getString(R.string.delivery_address_full,
                    deliveryAddress.getmAreaName() + deliveryAddress.getmAddress()));
            consigneeName.setText(deliveryAddress.getmName());
            consigneeMobile.setText(Utils.identity(deliveryAddress.getmMobile()));
            orderParams.setAddressId(deliveryAddress.getmAddressID());
        } else {
            addressContainer.setVisibility(View.GONE);
            stickyBar.setVisibility(View.GONE);
            addressEmptyRow.setVisibility(View.VISIBLE);
        }

    }

    private List<DeliveryWay> applyDeliveryWaySelection(List<DeliveryWay> currentWays, List<DeliveryWay> deliveryWays) {
        // Carries the selection from the current list into a freshly computed one. After a user
        // pick, the first selected current entry is matched by id in the new list; before one, it
        // walks the current list's indices but reads the new list's isDefault at each. Example:
        // current [A, B] with B selected and new [B2, A2] with the same ids marks B2 selected and
        // writes its id, name, cost and the package list.
        if (currentWays != null && deliveryWays != null) {
            int i = 0;
            try {
                String delieryWayID = "";
                for (; i < currentWays.size(); i++) {
                    if (deliveryWaySelected) {
                        if (currentWays.get(i).isSelected()) {
                            delieryWayID = currentWays.get(i).getDelivery_way_id();
                            int matched = -1;
                            for (int j = 0; j < deliveryWays.size(); j++) {
                                if (TextUtils.equals(delieryWayID, deliveryWays.get(j).getDelivery_way_id())) {
                                    deliveryWays.get(j).setIsSelected(true);
                                    matched = j;
                                    break;
                                }
                            }
                            // Applies the entry of the new list with the same delivery way id.
                            // When the id is missing from the new list, nothing is changed.
                            if (matched < 0) {
                                return deliveryWays;
                            }
                            orderParams.setDeliveyWayID(deliveryWays.get(matched).getDelivery_way_id());
                            deliveryWayName.setText(deliveryWays.get(matched).getDelivery_way_name() + ":");
                            deliveryWayCost.setText(getString(R.string.delivery_way_cost) + deliveryWays.get(matched).getDelivery_way_cost());
                            deliveryCost = deliveryWays.get(matched).getDelivery_way_cost();
                            packageGoodsList = computeResult.getPackage_list();
                            return deliveryWays;
                        }
                    } else {
                        if ("Y".equalsIgnoreCase(deliveryWays.get(i).getIsDefault())) {
                            orderParams.setDeliveyWayID(deliveryWays.get(i).getDelivery_way_id());
                            deliveryWayName.setText(deliveryWays.get(i).getDelivery_way_name() + ":");
                            deliveryWayCost.setText(getString(R.string.delivery_way_cost) + deliveryWays.get(i).getDelivery_way_cost());
                            deliveryCost = deliveryWays.get(i).getDelivery_way_cost();
                            packageGoodsList = computeResult.getPackage_list();
                            return deliveryWays;
                        }
                    }

                }
            } catch (Throwable e) {
                // Any exception, such as an index past the end of the new list, falls back to
                // selecting the new list's first entry.
                if (deliveryWays != null) {
                    deliveryWays.get(0).setIsSelected(true);
                }
            }
        }
        return deliveryWays;
    }

    private void applyDefaultSelections(List<DeliveryTime> deliveryTimes,
                                        List<DeliveryWay> deliveryWays,
                                        List<PaymentWay> paymentWays) {
        // For each list the first entry flagged "Y" in any case is written into the params and
        // summary; a list with no such entry leaves the params unchanged.
        if (deliveryTimes != null) {
            for (int i = 0; i < deliveryTimes.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryTimes.get(i).getIsDefault())) {
                    orderParams.setDeliveryTimeID(deliveryTimes.get(i).getDelivery_time_id());
                    deliveryTimeText.setText(deliveryTimes.get(i).getDelivery_time_string());
                    break;
                }
            }
        }
        if (deliveryWays != null) {
            for (int i = 0; i < deliveryWays.size(); i++) {
                if ("Y".equalsIgnoreCase(deliveryWays.get(i).getIsDefault())) {
                    orderParams.setDeliveyWayID(deliveryWays.get(i).getDelivery_way_id());
                    deliveryWayName.setText(deliveryWays.get(i).getDelivery_way_name() + ":");
                    deliveryWayCost.setText(getString(R.string.delivery_way_cost) + deliveryWays.get(i).getDelivery_way_cost());
                    deliveryCost = deliveryWays.get(i).getDelivery_way_cost();
                    break;
                }
            }
        }
        if (paymentWays != null) {
            for (int i = 0; i < paymentWays.size(); i++) {
                if ("Y".equalsIgnoreCase(paymentWays.get(i).getIsDefault())) {
                    orderParams.setPaymentWayID(paymentWays.get(i).getPayment_id());
                    orderParams.setPaymentTypeId(paymentWays.get(i).getPayment_type());
                    paymentTypeText.setText(paymentWays.get(i).getPayment_type_name());
                    break;
                }
            }
        }

    }

    /**
     * Recomputes prices for the shared params. position is the payment index to try, and it
     * becomes paymentIndex only if the server accepts that payment way. resetCoin false switches
     * the coin toggle off when the user has coins; true leaves the toggle as it is.
     */
    private void refreshOrderInfo(final OrderSubmitParams orderParams, final String saleType, final int position, final boolean resetCoin) {
        showLoading(getResources().getString(R.string.yoho_facebook_state_normal));
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback() {

            // Each call builds a new callback, so these fields hold only this request's parsed
            // result and support message.
            private String unsupportedMessage;

            private OrderPriceInfo priceResult;

            @Override
            public Object onInBackground(Object[] o) {
                return requestPriceInfo(o);
            }

            @Override
            public void onResultFail(Object data) {
                handlePriceError((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handlePriceInfo((ApiResult) data);
            }

            @Override
            public void onResultNoData(Object data) {
                handlePriceNoData((ApiResult) data);
            }

            @Override
            public void onResultExcepiton() {
                if (SeckillGoodsTakeOrderActivity.this != null) {
                    hideLoading();
                    ToastHelper.makeText(SeckillGoodsTakeOrderActivity.this, getResources().getString(R.string.order_calculate_failed), Toast.LENGTH_SHORT).show();
                }
            }

            private ApiResult requestPriceInfo(Object... param) {
                // The same shared params object is sent with sku type "S" and the flash-sale flag.
                ApiResult simpleResponse = ApiServiceFactory.getTopicApi().computeOrder(orderParams, "S", seckillFlag);

                if (simpleResponse != null && !TextUtils.isEmpty(simpleResponse.getmData())) {

                    ResultInfo<OrderPriceInfo> apiResult = new ResultInfo<OrderPriceInfo>();
                    JSONObject json = null;
                    if (!TextUtils.isEmpty(simpleResponse.getmData())) {
                        try {
                            json = new JSONObject(simpleResponse.getmData());
                            priceResult = new OrderPriceInfo(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    apiResult.setInfo(priceResult);
                    apiResult.setSuccess(true);
                    apiResult.setFailInfo(simpleResponse.getMessage());
                    // Takes the candidate payment id from the current list, then checks it against
                    // the support flags of the newly computed payment list.
                    unsupportedMessage = findPaymentUnsupportedMessage(paymentWays.get(position).getPayment_id(), priceResult != null ? priceResult.getPayment_way_list() : null);
                }
                return simpleResponse;
            }

            private void handlePriceError(ApiResult data) {
                if (SeckillGoodsTakeOrderActivity.this != null) {
                    hideLoading();
                    ToastHelper.makeText(SeckillGoodsTakeOrderActivity.this, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            private void handlePriceNoData(ApiResult data) {
                if (SeckillGoodsTakeOrderActivity.this != null) {
                    hideLoading();
                }
            }

            private void handlePriceInfo(ApiResult data) {
                if (SeckillGoodsTakeOrderActivity.this != null) {
                    hideLoading();
                    if (data == null || TextUtils.isEmpty(data.getmData())) return;
                    // A rejected payment way stops here, before paymentIndex and the "Y" flags
                    // change. The earlier selection and computeResult stay in effect.
                    if (!TextUtils.isEmpty(unsupportedMessage)) {
                        showInfoDialog(getResources().getString(R.string.payment_not_support),
                                unsupportedMessage);
                        return;
                    }
                    if (priceResult != null) {
                        // A failed parse keeps the previous computeResult, but the payment
                        // selection below still moves to position.
                        computeResult = priceResult;
                    }
                    paymentIndex = position;
                    // Moves the single "Y" flag to the accepted payment way; redrawing the list
                    // lets the adapter write its type and ids into the params.
                    SeckillGoodsTakeOrderActivity.this.orderParams.setPaymentWayID(paymentWays.get(position).getPayment_id());
                    for (int i = 0; i < paymentWays.size(); i++) {
                        paymentWays.get(i).setIsDefault("N");
                    }
                    paymentWays.get(position).setIsDefault("Y");
                    paymentWayAdapter.setItems(paymentWays);
                    deliveryTimeAdapter.setItems(deliveryTimes);
                    if (computeResult != null) {

                        // The selection is carried from the old delivery list into the new one
                        // before the adapter switches to the new list, so the checked row survives
                        // the recompute.
                        applyDeliveryWaySelection(deliveryWays, computeResult.getDelivery_way_list());//配送方式处理
                        if (computeResult.getDelivery_way_list() != null) {
                            deliveryWayAdapter.setItems(computeResult.getDelivery_way_list());
                        }
                        priceDetails = computeResult.getPriceDetails();
                        if (priceDetails != null) {
                            priceAdapter.setItems(priceDetails);
                        }
                        totalText.setText(getString(R.string.last_order_time) + computeResult.getLast_order_amount());
                        yohoCoinAmount = computeResult.getYoho_coin();
                        yohoCoinUsed = StringUtil.toInt(computeResult.getTotal_yoho_coin_num(), -1);

                        // Same coin rules as after settlement, but read from the recompute: a
                        // count below the limit disables the toggle, and a balance of 0 or less
                        // switches it off.
                        if (yohoCoinUsed < StringUtil.toInt(computeResult.getYoho_coin_pay_rule().getNum_limit(), 100)) {
                            yohoCoinText.setText(String.format(getResources().getString(R.string.yoho_coin_already_used), String.valueOf(yohoCoinUsed), computeResult.getYoho_coin_pay_rule().getNum_limit()));
                            yohoCoinToggle.setClickable(false);
                        } else {
                            int yoho_coin = orderInfo != null ? StringUtil.toInt(computeResult.getYoho_coin(), -1) : 0;
                            if (yoho_coin <= 0) {
                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinToggle.setToggleOff();
                                }
                                yohoCoinText.setText(R.string.user_no_yoho_coin);
                                yohoCoinToggle.setClickable(false);
                            } else {
                                yohoCoinToggle.setClickable(true);
                                // With resetCoin false the toggle goes off here, so the text below
                                // shows the available balance rather than the amount used.
                                if (!resetCoin && yohoCoinToggle.isToggleOn()) {
                                    yohoCoinToggle.setToggleOff();
                                }

                                if (yohoCoinToggle.isToggleOn()) {
                                    yohoCoinText.setText(getString(R.string.surplus_yoho_coin_pay) + FormatUtil.formatPriceDisplay(computeResult.getUse_yoho_coin()));
                                } else {
                                    yohoCoinText.setText(getString(R.string.surplus_have_yoho_coin) + FormatUtil.formatPriceDisplay(computeResult.getYoho_coin()));
                                }
                            }
                        }
                        // On shows the envelope amount used in this computation; off shows the
                        // amount available from the settlement.
                        if (envelopeToggle.isToggleOn()) {
                            envelopePriceText.setText(getString(R.string.surplus_yoho_coin_pay) + FormatUtil.formatPriceDisplay(computeResult.getUsedEnvelopePrice()));
                        } else {
                            envelopePriceText.setText(getString(R.string.surplus_have_yoho_coin) + FormatUtil.formatPriceDisplay(orderInfo.getEnvelopePrice()));
                        }

                        // The earned-coin row is hidden when the recompute returns null or exactly
                        // "0".
                        String gain = computeResult.getGain_yoho_coin();

                        if (gain != null && !TextUtils.equals("0", gain)) {
                            gainCoinRow.setVisibility(View.VISIBLE);
                            gainCoinText.setText(getString(R.string.gain_yohocoin, gain));
                        } else {
                            gainCoinRow.setVisibility(View.GONE);
                        }

                        if (computeResult.getInstalment() != null) {
							InstalmentPlan instalmentPlan = computeResult.getInstalment();
							if (instalmentPlan != null && instalmentPlan.getTerm() != 0) {
								instalmentText.setVisibility(View.VISIBLE);
								instalmentText.setText(getString(R.string.instalment_info, instalmentPlan.getTerm()) + getString(R.string.instalment_fee_free_format_for_order, instalmentPlan.getPlan_amount_per()));
							} else {
								instalmentText.setVisibility(View.GONE);
							}
						}
					}
				}
			}

        }).build().executeOnPool();

    }

    private void submitOrder(final OrderSubmitParams orderParams) {
        // Runs orderCallback with the params as the single task argument, which requestOrder reads
        // as params[0].
        showLoading(getResources().getString(R.string.yoho_facebook_state_normal));
        new HttpStateTask.Builder(activityContext)//
                .setListener(orderCallback)//
                .build()//
                .execute(orderParams);
    }

    /**
     * One callback shared by all submissions, unlike the per-call ones in refreshOrderInfo. Every
     * outcome hides the loading view and clears submitting, and every outcome except an invalid
     * network closes the screen.
     */
    private AbstractTaskCallback<ApiResult> orderCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            return requestOrder(params);
        }

        @Override
        public void onResultFail(ApiResult data) {
            handleFailure(data);
        }

        @Override
        public void onResultSuccess(ApiResult data) {
            handleSuccess(data);
        }

        @Override
        public void onResultNoData(ApiResult data) {
            handleNoData(data);
        }

        @Override
        public void onInvalidNetWork() {
            // The only outcome that keeps the screen open.
            hideLoading();
            showShortToastRes(R.string.invalid_network);
            submitting = false;
        }

        @Override
        public void onResultExcepiton() {
            super.onResultExcepiton();
            hideLoading();
            // Failure paths and success alike notify the mine.info.num listeners before closing.
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToastRes(R.string.submit_order_failed);
            finish();
            submitting = false;
        }

        private ApiResult requestOrder(Object... params) {

            // Sends the params together with the current invoice info, sku type "S" and the
            // flash-sale flag.
            return ApiServiceFactory.getTopicApi().submitBuynowOrderWithSeckill((OrderSubmitParams) params[0], invoiceInfo, "S", seckillFlag);// 提交订单
        }

        private void handleSuccess(ApiResult data) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            OrderPayResponse OrderPayResponse = (OrderPayResponse) data;

            if (OrderPayResponse != null && OrderPayResponse.getData() != null) {

                Intent intent = new Intent();
                String productName = "";
                String productId = "";
                // The product name falls back to the order code when the settlement has no first
                // goods entry; only with one is its SKN stored in the app-wide map.
                if (orderInfo == null || orderInfo.getGoods_list() == null || orderInfo.getGoods_list().size() <= 0 || orderInfo.getGoods_list().get(0) == null) {
                    productName = OrderPayResponse.getData().getOrder_code();
                } else {
                    productName = orderInfo.getGoods_list().get(0).getmProductName();
                    String productSKN = orderInfo.getGoods_list().get(0).getmProductSkn();
                    productId = orderInfo.getGoods_list().get(0).getmProductId();
                    YohoBuyApplicationLike.mHashMap.put("buy_already_buy_product_skn", productSKN);
                }
                EventTracker.reportEventPairs(activityContext, "YB_SC_ORD", new Object[]{"ORD_NUM", OrderPayResponse.getData().getOrder_code(),
                        "PRD_ID", productId});
                EventTracker.reportOrderCode(activityContext, OrderPayResponse.getData().getOrder_code());
                // Payment type "2", or an order amount of "0", goes to the done screen with order
                // type 3; type "2" also adds WeChat payment labels. Type "1" goes to online
                // payment with the instalment stage; any other type just closes. Example: type "1"
                // with amount "0" takes the done screen, because the amount check comes first.
                if ("2".equals(orderParams.getPaymentTypeId()) || "0".equals(OrderPayResponse.getData().getOrder_amount())) {
                    EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", new Object[]{"ORD_NUM", OrderPayResponse.getData().getOrder_code(), "PAY_TYPE", 3});
                    intent.putExtra("order_tyle", 3);
                    intent.putExtra("order_tyle_seckill_all_coin", 4);
                    intent.putExtra("order_amount", OrderPayResponse.getData().getOrder_amount());
                    intent.putExtra("order_code", OrderPayResponse.getData().getOrder_code());
                    if ("2".equals(orderParams.getPaymentTypeId())) {
                        intent.putExtra("Payment_platform", getString(R.string.payment_way_wx));
                        intent.putExtra("Payment_type", 2);
                    }
                    intent.setClass(SeckillGoodsTakeOrderActivity.this, PaymentDoneActivity.class);
                    SeckillGoodsTakeOrderActivity.this.startActivity(intent);
                    SeckillGoodsTakeOrderActivity.this.finish();
                } else if ("1".equals(orderParams.getPaymentTypeId())) {
                    intent.putExtra("order_amount", OrderPayResponse.getData().getOrder_amount());
                    intent.putExtra("order_code", OrderPayResponse.getData().getOrder_code());
                    intent.putExtra("pay_expire", OrderPayResponse.getData().getPay_expire());
                    intent.putExtra("order_name", productName);
                    intent.putExtra("fromFlag", "INSTALMENT");
                    intent.putExtra("instalment_stage_number", instalmentStage);
                    intent.setClass(SeckillGoodsTakeOrderActivity.this, OnlinePaymentActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
            } else {
                showLongToastRes(R.string.construct_order_failed);
                finish();
            }
            submitting = false;
        }

        private void handleNoData(ApiResult data) {
            // No-data and failure both show the server message and close the screen.
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(data.getMessage());
            finish();
            submitting = false;
        }

        private void handleFailure(ApiResult data) {
            hideLoading();
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            showShortToast(data.getMessage());
            finish();
            submitting = false;
        }


    };


    /**
     * Checks the row flagged "Y"; binding that row also writes its text and id into the summary
     * and params, so each redraw keeps them in step.
     */
    public class DeliveryTimeAdapter extends BaseListAdapter2<DeliveryTime> {

        /**
         * Kept only to spot the last row, whose divider is hidden; it is assigned in setItems.
         */
        private List<DeliveryTime> items;

        public DeliveryTimeAdapter(Context context, List<DeliveryTime> items) {
            super(context, items);
        }


        @Override
        public void setItems(List<DeliveryTime> newItems) {
            super.setItems(newItems);
            items = newItems;
        }


        @Override
        protected void bindView(View convertView, DeliveryTime item, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                holder.checkIcon.setImageResource(R.drawable.check_on);
                deliveryTimeText.setText(item.getDelivery_time_string());
                orderParams.setDeliveryTimeID(item.getDelivery_time_id());
            } else {
                holder.checkIcon.setImageResource(R.drawable.check_off);
            }
            if (items != null && position == (items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(item.getDelivery_time_string());
        }


        @Override
        protected int getLayoutResId() {
            return R.layout.delivery_way_item;
        }


        @Override
        protected void initViewHolder(View rootView) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) rootView.findViewById(R.id.delivery_way_info);
            holder.costView = (TextView) rootView.findViewById(R.id.delivery_way_cost);
            holder.checkIcon = (ImageView) rootView.findViewById(R.id.check_state);
            holder.dividerView = rootView.findViewById(R.id.bottom_line);
            rootView.setTag(holder);
        }

    }

    /**
     * Checks by isSelected after a user pick, otherwise by isDefault. Binding the checked row
     * updates the header name, delivery cost, package list and the way id in the params; rows with
     * way id "2" carry an extra tip.
     */
    public class DeliveryWayAdapter extends BaseListAdapter2<DeliveryWay> {

        private List<DeliveryWay> items;

        public DeliveryWayAdapter(Context context, List<DeliveryWay> items) {
            super(context, items);
            this.items = items;
        }


        @Override
        public void setItems(List<DeliveryWay> newItems) {
            super.setItems(newItems);
            items = newItems;
        }

        @Override
        protected void bindView(View convertView, DeliveryWay item, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (deliveryWaySelected) {
                if (item.isSelected()) {
                    holder.checkIcon.setImageResource(R.drawable.check_on);
                    deliveryWayName.setText(item.getDelivery_way_name() + ":");
                    deliveryWayCost.setText(getString(R.string.delivery_way_cost) + item.getDelivery_way_cost());
                    deliveryCost = item.getDelivery_way_cost();
                    // Reads computeResult while binding, so rows are drawn only after a settlement
                    // or recompute has set it.
                    packageGoodsList = computeResult.getPackage_list();
                    orderParams.setDeliveyWayID(item.getDelivery_way_id());
                } else {
                    holder.checkIcon.setImageResource(R.drawable.check_off);
                }
            } else {
                if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                    holder.checkIcon.setImageResource(R.drawable.check_on);
                    deliveryWayName.setText(item.getDelivery_way_name() + ":");
                    deliveryWayCost.setText(getString(R.string.delivery_way_cost) + item.getDelivery_way_cost());
                    deliveryCost = item.getDelivery_way_cost();
                    packageGoodsList = computeResult.getPackage_list();
                    orderParams.setDeliveyWayID(item.getDelivery_way_id());
                } else {
                    holder.checkIcon.setImageResource(R.drawable.check_off);
                }
            }
            if (items != null && position == (items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(item.getDelivery_way_name() + ":");
            if ("2".equals(item.getDelivery_way_id())) {
                holder.tipView.setText(R.string.now_shop_ehd_msg);
            } else {
                holder.tipView.setText("");
            }
            holder.costView.setText(getString(R.string.delivery_way_cost) + item.getDelivery_way_cost());
        }


        @Override
        protected int getLayoutResId() {
            return R.layout.delivery_way_item;
        }

        @Override
        protected void initViewHolder(View rootView) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) rootView.findViewById(R.id.delivery_way_info);
            holder.costView = (TextView) rootView.findViewById(R.id.delivery_way_cost);
            holder.checkIcon = (ImageView) rootView.findViewById(R.id.check_state);
            holder.tipView = (TextView) rootView.findViewById(R.id.tip_msg);
            holder.dividerView = rootView.findViewById(R.id.bottom_line);
            rootView.setTag(holder);
        }

    }

    /**
     * The checked row pushes its type name, payment type and payment id into the summary and
     * params; the name is shown in the tip view while the title view is hidden.
     */
    public class PaymentWayAdapter extends BaseListAdapter2<PaymentWay> {

        private List<PaymentWay> items;

        public PaymentWayAdapter(Context context, List<PaymentWay> items) {
            super(context, items);
            this.items = items;
        }


        @Override
        public void setItems(List<PaymentWay> newItems) {
            super.setItems(newItems);
            items = newItems;
        }

        @Override
        protected void bindView(View convertView, PaymentWay item, int position) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if ("Y".equalsIgnoreCase(item.getIsDefault())) {
                holder.checkIcon.setImageResource(R.drawable.check_on);
                paymentTypeText.setText(item.getPayment_type_name());
                orderParams.setPaymentTypeId(item.getPayment_type());
                orderParams.setPaymentWayID(item.getPayment_id());
            } else {
                holder.checkIcon.setImageResource(R.drawable.check_off);
            }
            if (items != null && position == (items.size() - 1)) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setVisibility(View.GONE);
            holder.nameView.setText(item.getPayment_type_name());
        }


        @Override
        protected int getLayoutResId() {
            // All three adapters inflate the same row layout and use different parts of it.
            return R.layout.delivery_way_item;
        }

        @Override
        protected void initViewHolder(View rootView) {
            ViewHolder holder = new ViewHolder();
            holder.titleView = (TextView) rootView.findViewById(R.id.delivery_way_info);
            holder.nameView = (TextView) rootView.findViewById(R.id.tip_msg);
            holder.titleView = (TextView) rootView.findViewById(R.id.delivery_way_info);
            holder.costView = (TextView) rootView.findViewById(R.id.delivery_way_cost);
            holder.checkIcon = (ImageView) rootView.findViewById(R.id.check_state);
            holder.dividerView = rootView.findViewById(R.id.bottom_line);
            rootView.setTag(holder);
        }

    }

    /**
     * Shared by the three adapters; each fills only the views its rows use, and payment rows show
     * their name through nameView, which points at the tip view.
     */
    class ViewHolder {
        ImageView checkIcon;
        TextView titleView;
        TextView nameView;
        TextView costView;
        TextView tipView;
        View dividerView;
    }

}
