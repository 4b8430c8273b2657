/*
 * Shows one order's detail screen for both overseas-purchase and regular orders, and turns its
 * buttons into follow-up actions: pay, confirm receipt, cancel with a reason, delete, buy again,
 * track logistics, and start a return or exchange. initData reads the order code from the intent
 * and starts two background requests, one for the detail and one for the cancel reasons, then
 * registers on EventBus. Click handlers read the loaded orderDetail and either open other
 * activities or show dialogs whose buttons start HttpStateTask requests. The globalOrder flag
 * picks between overridable hook methods, which return null here, and the shared search API.
 * Finished actions post "RefreshOrder", which this screen also receives, so it reloads itself.
 */
package com.prirator.globalshop.order.ui;

import android.graphics.Typeface;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.order.ui.ApplyReturnsActivity;
import com.prirator.yohobuy.order.ui.DeliveryInformationActivity;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;
import com.prirator.yohobuy.widget.wheel.WheelView;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohood.ui.LookQuickmarkActivity;

import java.io.Serializable;
import java.util.List;

import unnamed.ApiFactory;
import unnamed.OrderDetailResult;
import unnamed.OrderListResponse2;
import unnamed.OrderDetail;
import unnamed.OrderStatusChecker;
import unnamed.ReasonWheelAdapter;
import unnamed.ReasonData;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;

/**
 * 海外购-订单详情
 */
public class GlobalBaseOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initData and shared by the detail load and buyAgain tasks. It stays null until
     * initData runs, so those tasks need initData to have run first.
     */
    public StateOptions stateConfig;
    /**
     * Set in applyBackground to the same channel resource as bottomBackgroundView.
     */
    public View topBackgroundView;
    private View bottomBackgroundView;

    /**
     * Only the detail load task is given this view. The action requests started from dialogs show
     * no state on it.
     */
    public NormalStateView stateView; // 加载状态
    public TimeTextView countdownView;
    public RelativeLayout detailLayout, footerLayout;
    public ScrollView scrollView;
    public LinearLayout productLayout, timelineLayout, headerLayout;

    public TextView orderStatusText, orderCreateTimeText, receiverNameText, addressText,
                    orderCodeText, orderAmountText, payTypeText, deliveryFeeText,
                    totalText, discountText, couponText, yohoCoinText, paidText;
    /**
     * Item clicks open a product page only if the listener was bound, which requires globalOrder
     * to be false when bindListeners ran.
     */
    public NoScrollListview goodsList;
    public ImageButton backButton;
    /**
     * payButton holds the view with id more_action_button and moreActionButton holds
     * return_button. Because onClick dispatches by id, payButton drives the pay / receive /
     * evaluate branch and moreActionButton opens the after-sale dialog.
     */
    public Button cancelButton, receiveButton, payButton, moreActionButton;
    /**
     * serviceIcon is the search_quickmark_layout view. initViews makes it visible and gives it an
     * icon, and a tap opens the service and feedback home screen.
     */
    public ImageView serviceIcon,statusIcon;
    public RelativeLayout logisticsLayout/**查看物流*/;

    /**
     * orderCode and fromFlag come from intent extras and stay null when "order_code" is missing or
     * empty. orderCode is used for the detail request, the clipboard copy, the evaluate screen and
     * the return forms, not the code returned in the loaded detail.
     */
    public String orderCode, fromFlag;
    /**
     * Read from the "order_tyle" extra and used only as the CAT_NAM value when a non-global cancel
     * succeeds.
     */
    private String orderType;// 订单类型
    /**
     * Set to true by refresh events, and cleared after a successful load or after onResume
     * reloads, so a resume reloads only when an event arrived since the last load.
     */
    public boolean needRefresh;

    /**
     * Opens the delivery information screen, but only when the loaded order has at least one
     * package.
     */
    private View deliveryInfoLayout;

    /** 售后相关 */
    public boolean refundAllowed = true, exchangeAllowed = true;

    /**
     * Taken from the intent and passed unchanged to the delivery information screen together with
     * the package list.
     */
    private String totalDeliveryCost;

    /**
     * Created empty in initData and refilled from orderDetail each time the after-sale dialog
     * opens, so the return and exchange screens get the current address.
     */
    public DeliveryAddress addressInfo;

    /** 是否是海外购 订单 ？ */
    public boolean globalOrder = false;

    public LinearLayout bottomLayout;
    public TextView timeText, paymentTipText;
    public View emptyView;
    private View placeholderView;
    private TextView placeholderText;


    /** 详情 */
    public OrderDetail.OrderInfo orderDetail;
    /** 海外购订单详情 */
    public OrderDetailResult.OrderDetail orderData;
    /** 取消原因选择Dialog */
    private AlertDialog reasonDialog;
    /** 取消原因 */
    public ReasonData cancelReasons;
    /** 编号 */
    public TextView orderNumberText;
    /** 当前选择的理由 */
    private ReasonData.ReasonItem selectedReason = null;
    /** 商品 sku */
    public StringBuilder productSkus = new StringBuilder();

    /**
     * Passes this screen's layout resource to BaseActivity. Every id looked up in initViews is
     * searched in that layout.
     */
    public GlobalBaseOrderDetailActivity() {
        super(R.layout.global_order_system_detail_layout);
    }

    @Override
    protected void initViews() {
        // Views are looked up partly through raw numeric ids and partly through R.id constants. A
        // raw id that does not match the built resources gives null, and any view that is used
        // later then fails at that use.
        orderStatusText = (TextView) findViewById(2131755612);
        orderCreateTimeText = (TextView) findViewById(2131755613);
        receiverNameText = (TextView) findViewById(2131755615);
        addressText = (TextView) findViewById(2131755625);
        placeholderView = findView(2131755651);
        placeholderText = (TextView) findView(2131755652);
        orderNumberText = (TextView) findViewById(2131755623);
        orderCodeText = (TextView) findViewById(R.id.order_number_copy);
        orderAmountText = (TextView) findViewById(2131755626);
        payTypeText = (TextView) findViewById(2131755631);
        deliveryFeeText = (TextView) findViewById(2131755632);
        totalText = (TextView) findViewById(2131755645);
        discountText = (TextView) findViewById(2131755646);
        couponText = (TextView) findViewById(2131755647);
        paidText = (TextView) findViewById(2131755649);
        timeText = (TextView) findViewById(2131755650);
        serviceIcon = (ImageView) findViewById(R.id.search_quickmark_layout);
        // serviceIcon is used right after lookup, so it must exist in the layout for initViews to
        // finish.
        serviceIcon.setVisibility(View.VISIBLE);
        serviceIcon.setImageResource(2130837917);
        payButton = (Button) findViewById(R.id.more_action_button);
        cancelButton = (Button) findViewById(R.id.cancel_order_id);
        receiveButton = (Button) findViewById(R.id.receive_order_id);
        logisticsLayout = (RelativeLayout) findViewById(R.id.view_logistics_id);
        goodsList = (NoScrollListview) findViewById(2131755636);
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        topBackgroundView = findViewById(2131755604);
        yohoCoinText = (TextView) findViewById(2131755648);
        timelineLayout = (LinearLayout) findViewById(2131755610);
        detailLayout = (RelativeLayout) findViewById(2131755617);
        paymentTipText = (TextView) findViewById(2131755618);
        moreActionButton = (Button) findViewById(R.id.return_button);
        footerLayout = (RelativeLayout) findViewById(2131755653);
        scrollView = (ScrollView) findViewById(2131755608);
        headerLayout = (LinearLayout) findView(2131755609);
        productLayout = (LinearLayout) findView(2131755637);
        emptyView = findView(2131755638);
        stateView = (NormalStateView) findView(2131758617);
        deliveryInfoLayout = findView(R.id.delivery_title_info);
        statusIcon = (ImageView) findViewById(2131755633);
        countdownView = (TimeTextView) findView(2131755654);
        bottomLayout = (LinearLayout) findView(2131755619);
        bottomBackgroundView = findViewById(2131755621);
    }

    @Override
    protected void bindListeners() {
        // 非海外购下才有效
        if (!globalOrder) {
            // Position is used directly as an index into orderDetail's goods list, so the list
            // rows must follow that list's order.
            goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Bundle bundle = new Bundle();
                    OrderListResponse2.OrderGoods orderGood = orderDetail.getOrder_goods().get(
                                    position);
                    bundle.putString("ProductSKN", orderGood.getProduct_skn());
                    bundle.putString("ProductID", orderGood.getProduct_id());
                    Intent intent = new Intent();

                    // The target class is picked from globalOrder at click time. Because the
                    // listener exists only when globalOrder was false at binding, a later change
                    // of the flag is the only way this reaches GlobalProductDetailActivity.
                    Class clz = globalOrder ? GlobalProductDetailActivity.class : ProductDetailActivity.class;
                    intent.setClass(GlobalBaseOrderDetailActivity.this, clz);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        // Every button and layout below routes into onClick, which tells them apart by view id.
        serviceIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        receiveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        logisticsLayout.setOnClickListener(this);
        moreActionButton.setOnClickListener(this);
        deliveryInfoLayout.setOnClickListener(this);

        timelineLayout.setOnClickListener(this);
        orderCodeText.setOnClickListener(this);
    }




    @Override
    protected void initData() {
        // Must come before loadOrderDetail, which hands this config to its task.
        stateConfig = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.layoutInclude).build();

        // The extras are read only when order_code is present and non-empty. Otherwise orderCode,
        // fromFlag, orderType and totalDeliveryCost all stay null.
        if (null != getIntent() && !TextUtils.isEmpty(getIntent().getStringExtra("order_code"))) {
            orderCode = getIntent().getStringExtra("order_code");
            fromFlag = getIntent().getStringExtra("fromFlag");
            orderType = getIntent().getStringExtra("order_tyle");
            totalDeliveryCost = getIntent().getStringExtra("total_delivery_cost");
        }
        addressInfo = new DeliveryAddress();

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.order_detail);

        // The detail and the cancel reasons load in parallel and finish in either order. The
        // cancel dialog checks for missing reasons for that reason.
        loadOrderDetail();

        loadCancelReasons();

        applyBackground();

        // Registration is what lets onEventMainThread receive the "RefreshOrder" posts made by
        // this screen and by others. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // When no fromFlag was passed, closing the screen posts "RefreshOrder" so other
        // subscribers reload their order data.
        if (TextUtils.isEmpty(fromFlag)) {
            EventBus.getDefault().post("RefreshOrder");
        }
        // Matches the register call in initData, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 页面数据加载完成
     */
    public void onPageShown() {

    }

    public void initReceivers() {
    }

    /**
     * Parses the status into an int and maps codes 1 to 6 to their drawables; for example "3"
     * selects the sent image. Other numbers leave the icon unchanged, null or empty input skips
     * parsing, and non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    public void setStatusIcon(String orderstatus) {
        if (!TextUtils.isEmpty(orderstatus)) {
            int status = Integer.parseInt(orderstatus);
            switch (status) {
                case 1:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_wait_pay);
                    break;
                case 2:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_dealing);
                    break;
                case 3:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_send);
                    break;
                case 4:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_error);
                    break;
                case 5:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_received);
                    break;
                case 6:
                    statusIcon.setImageResource(R.drawable.global_order_detail_status_wait_received);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Falls back to an empty string before any detail has loaded, and that value is what the
        // OrderStatusChecker tests receive.
        String status = "";
        if (null != orderDetail) {
            status = orderDetail.getStatus();
        }

        switch (v.getId()) {
            case R.id.title_back_btn: {
                finish();
                break;
            }
            case R.id.search_quickmark_layout: {
                startActivity(new Intent(activityContext, ServiceAndFeedbackHomeActivity.class));
                break;
            }
            case R.id.order_number_copy: {
                // Copies the intent's order code, not the loaded detail's, as plain text with the
                // label "share_data", then confirms with a toast.
                ClipboardManager cmb = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                /** 将订单编号复制到剪切板 */
                cmb.setPrimaryClip(ClipData.newPlainText("share_data", orderCode));
                showShortToast(getString(R.string.payment_order_number_copy));
                break;
            }
            case R.id.view_logistics_id: {
                // Adds the order code and the first product's SKN. The try block swallows a
                // missing or empty goods list, so the logistics screen still opens, just without
                // the SKN extra.
                if (null != orderDetail) {
                    Intent intent = new Intent();
                    Bundle bl = new Bundle();
                    bl.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderDetail.getOrder_code());
                    try {
                        if (globalOrder) {
                            bl.putString("buy_already_buy_product_skn",
                                            orderData.getOrder_goods().get(0).get(0).getProduct_skn());
                        } else {
                            bl.putString("buy_already_buy_product_skn",
                                            orderDetail.getOrder_goods().get(0).getProduct_skn());
                        }
                    } catch (Exception e) {
                        // 保护
                    }
                    intent.putExtras(bl);
                    // Global orders open GlobalExpressInfoActivity; every other order opens
                    // LogisticsInfoActivity with the same extras.
                    Class clz = globalOrder ? GlobalExpressInfoActivity.class : LogisticsInfoActivity.class;
                    intent.setClass(GlobalBaseOrderDetailActivity.this, clz);
                    startActivity(intent);
                }
                break;
            }
            case R.id.delivery_title_info: {
                // The return here leaves onClick early, which is the same as break because nothing
                // follows the switch.
                if (null == orderDetail || null == orderDetail.getPackage_list()) {
                    return;
                }
                List<ShoppingPackage> list = orderDetail.getPackage_list();
                if (0 == list.size())
                    return;

                Bundle b = new Bundle();
                Intent itn = new Intent(this, DeliveryInformationActivity.class);
                // The package list is cast to Serializable for the bundle, so the List object the
                // detail returns must implement Serializable, or the cast throws
                // ClassCastException.
                b.putSerializable("delivery_goods_list", (Serializable) list);
                b.putString("total_delivery_cost", totalDeliveryCost);
                itn.putExtras(b);
                startActivity(itn);
                break;
            }
            case R.id.cancel_order_id: {
                if (null != orderDetail) {
                    confirmCancelOrder(orderDetail.getOrder_code());
                }
                break;
            }
            case R.id.receive_order_id: {
                if(null != orderDetail){
                    // For an order whose is_cancel is "Y", this button re-adds the goods to the
                    // cart instead of acting on the order status.
                    if(orderDetail.getIs_cancel().equals("Y")){
                        buyAgain(orderDetail.getOrder_code());
                        break;
                    }

                    // For an order that passes isDFK, this button asks for confirmation first.
                    // Choosing continue opens the cancel-reason wheel, and the cancel request is
                    // sent only after a reason is picked there.
                    if(OrderStatusChecker.isDFK(status)){
                        final ConfirmDialog3 confirmDialog = new ConfirmDialog3(activityContext,R.style.next_center_dialog);
                        confirmDialog.setMessageText(getResources().getString(2131296667));
                        confirmDialog.getRightButton().setText(getResources().getString(R.string.delete_order_msg_continue));
                        confirmDialog.getLeftButton().setText(getResources().getString(2131297802));
                        confirmDialog.getRightButton().setText(getResources().getString(R.string.delete_order_msg_continue));
                        confirmDialog.setCancelable(true);
                        confirmDialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                                                                       @Override
                                                                       public void onClick(View v) {
                                                                           confirmDialog.dismiss();
                                                                       }
                                                                   });
                        confirmDialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                                // 取消订单
                                showCancelReasonDialog(orderDetail.getOrder_code());
                            }
                        });
                        confirmDialog.show();
                    } else if (OrderStatusChecker.isDSH(status) || "6".equals(orderDetail.getStatus())){// 已发货/待收货状态
                        if (!TextUtils.isEmpty(orderDetail.getAttribute()) && "3".equals(orderDetail.getAttribute())) {
                            Bundle bl = new Bundle();
                            bl.putString("order_code", orderDetail.getOrder_code());
                            Intent intent = new Intent(this, LookQuickmarkActivity.class);
                            intent.putExtras(bl);
                            startActivity(intent);
                            return;
                        }

                        Intent intent = new Intent();
                        Bundle bl = new Bundle();
                        bl.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderDetail.getOrder_code());
                        try {
                            if (globalOrder) {
                                bl.putString("buy_already_buy_product_skn",
                                        orderData.getOrder_goods().get(0).get(0).getProduct_skn());
                            } else {
                                bl.putString("buy_already_buy_product_skn",
                                        orderDetail.getOrder_goods().get(0).getProduct_skn());
                            }
                        } catch (Exception e) {
                            // 保护
                        }
                        intent.putExtras(bl);
                        Class clz = globalOrder ? GlobalExpressInfoActivity.class : LogisticsInfoActivity.class;
                        intent.setClass(GlobalBaseOrderDetailActivity.this, clz);
                        startActivity(intent);
                    }
                }
                break;
            }
            // Reached through payButton, whose view has this id. The branch taken depends on the
            // order status.
            case R.id.more_action_button: {
                if (null != orderDetail) {
                    // A pending-payment global order is handed to the onOrderLoaded hook, which is
                    // empty here, and none of the OnlinePaymentActivity setup runs.
                    if (OrderStatusChecker.isDFK(status)) { // 待付款状态
                        if (globalOrder) {
                            onOrderLoaded(orderDetail);
                            return;
                        }
                        Intent intent = new Intent(this, OnlinePaymentActivity.class);
                        String orderName = "";
                        // When a first product exists, its name becomes the payment title and its
                        // SKN is stored in the application-wide map. Otherwise the order code
                        // stands in as the name.
                        if (orderDetail.getOrder_goods().size() > 0
                                        && orderDetail.getOrder_goods().get(0) != null) {
                            orderName = orderDetail.getOrder_goods().get(0).getProduct_name();
                            String product_skn = orderDetail.getOrder_goods().get(0)
                                            .getProduct_skn();
                            YohoBuyApplicationLike.mHashMap.put(
                                            "buy_already_buy_product_skn", product_skn);
                        } else {
                            orderName = orderDetail.getOrder_code();
                        }
                        // substring(1) drops the first character of the amount string, so
                        // "¥128.00" becomes "128.00". An empty amount would throw
                        // StringIndexOutOfBoundsException.
                        String orderamount = orderDetail.getAmount().substring(1);
                        orderDetail.getBuy_total();

                        intent.putExtra("order_amount", orderamount);// 订单支付的金额
                        intent.putExtra("order_code", orderDetail.getOrder_code());// 订单编码
                        intent.putExtra("order_name", orderName);// 订单中商品名称
                        intent.putExtra("pay_expire", orderDetail.getPay_expire());// 支付有效时间
                        // Orders with attribute "3" get take_order_type 2 on the payment intent;
                        // all others send no such extra.
                        if (!TextUtils.isEmpty(orderDetail.getAttribute())
                                        && "3".equals(orderDetail.getAttribute())) {
                            intent.putExtra("take_order_type", 2);
                        }
                        startActivity(intent);

                    } else if (OrderStatusChecker.isDSH(status)) {
                        // For orders that pass isDSH, this button confirms receipt through a
                        // dialog before any request is sent.
                        confirmReceipt(orderDetail.getOrder_code());
                    } else if (OrderStatusChecker.isOK(status)) {// 已完成
                        // Finished orders open the share-and-evaluate list for the intent's order
                        // code, with is_from_list set to true.
                        Intent intent = new Intent();
                        Bundle bl = new Bundle();
                        bl.putString("order_code", orderCode);
                        bl.putBoolean("is_from_list", true);
                        intent.putExtras(bl);
                        intent.setClass(GlobalBaseOrderDetailActivity.this, ShareOrderEvaluateListActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            }
            case R.id.return_button: {
                if (null != orderDetail) {
                    // Opens the bottom after-sale sheet. The return and exchange flows start from
                    // that sheet's buttons.
                    showReturnDialog();
                }
                break;
            }
        }
    }

    /**
     * 海外购订单待付款时的处理
     */
    public void onOrderLoaded(OrderDetail.OrderInfo orderInfo) {}


    /**
     * 加载订单详情
     */
    public void loadOrderDetail() {
        // Uses stateConfig and stateView so the loading and error states appear on this screen,
        // and runs on the pool executor. onAgainTask calls this same method, so a retry repeats
        // the identical request.
        new HttpStateTask.Builder(this).setOptions(stateConfig).setStateView(stateView).setListener(loadListener).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> loadListener = new AbstractTaskCallback<ApiResult>() {

                                       @Override
                                       public ApiResult onInBackground(Object... params) {
                                           // Global orders go through the fetchOrderDetail hook;
                                           // other orders use the search API with a null second
                                           // argument.
                                           if (globalOrder) {
                                               return fetchOrderDetail(orderCode);
                                           }

                                           return ApiServiceFactory.getSearchApi().getOrderDetail(orderCode, null);

                                       }

                                       @Override
                                       public void onResultFail(ApiResult result) {
                                           dismissLoading();
                                           showShortToast(result.getMessage());
                                       }

                                       @Override
                                       public void onResultExcepiton() {
                                           dismissLoading();
                                           super.onResultExcepiton();
                                       }

                                       @Override
                                       public void onAgainTask() {
                                           loadOrderDetail();
                                       }


                                       @Override
                                       public void onResultSuccess(ApiResult cacheResult) {
                                           OrderDetailResult result = ((OrderDetailResult) cacheResult);
                                           if (null == result) {
                                               showShortToast(cacheResult.getMessage());
                                               return;
                                           }

                                           // onPageShown runs only while the activity is not
                                           // finishing and the data is present. Clearing
                                           // needRefresh afterwards keeps onResume from loading
                                           // the same detail twice.
                                           orderData = result.getData();
                                           if (!isFinishing() && null != orderData) {
                                               onPageShown();
                                               needRefresh = false;
                                           }
                                       }

                                   };


    /**
     * 加载订单详情, 海外购调用
     */
    public ApiResult fetchOrderDetail(String orderNumber) {
        // The base version returns null, which is what the detail task receives for global orders
        // unless a subclass overrides this.
        return null;
    }

    /**
     * 确认收货
     */
    public void confirmReceipt(final String orderCode) {
        // Sends nothing by itself. The request starts only from the dialog's right button.
        showConfirmReceiptDialog(orderCode);
    }

    private void showConfirmReceiptDialog(final String orderCode) {
        // Built with a title, a message, a cancel label on the left and a confirm label from a raw
        // string resource on the right.
        final ConfirmDialog5 dialog = new ConfirmDialog5(activityContext, getResources().getString(R.string.order_details_sureget_title_msg), getResources().getString(R.string.order_details_sureget_msg),
                getResources().getString(R.string.btn_cancel),getResources().getString(2131296903));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs before the request starts; the receive callbacks call dismissLoading when
                // the request ends.
                onLoginStateChanged(getResources().getString(2131296885));
                dialog.dismiss();
                // The tracking call reads orderData's status, so this relies on a successful
                // detail load having set orderData.
                EventTracker.trackEventWithParams(activityContext, "YB_GLOBAL_MY_ORDER_CONFIRM",
                        new Object[] { "ORD_NUM", orderCode, "PRD_SKU", productSkus.toString(),
                                "order_status", orderData.getStatus() });
                // The order code goes in as the first task parameter, which the receive callback
                // reads in the background.
                new HttpStateTask.Builder(GlobalBaseOrderDetailActivity.this).setListener(receiveListener).build()
                        .execute(orderCode);
            }
        });
        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // Back and outside taps are ignored, so only the two buttons close the dialog.
        dialog.setCancelable(false);
        dialog.show();
        // The button typeface and text colour are applied after show.
        dialog.setRightTypeface(Typeface.BOLD);
        dialog.setButtonTextColors(0, getResources().getColor(R.color.wheel_val));

    }


    /**
     * Sends the confirm-receipt request. Its result callbacks do not refresh this screen directly;
     * they rely on the EventBus post.
     */
    private AbstractTaskCallback<ApiResult> receiveListener = new AbstractTaskCallback<ApiResult>() {

                                private String orderCode;

                                @Override
                                public ApiResult onInBackground(Object... params) {
                                    // Stores the code in a field of this callback that hides the
                                    // activity's orderCode field.
                                    orderCode = params[0].toString();
                                    // On success the server message is shown and a refresh event
                                    // reloads the detail and the order lists.
                                    return ApiFactory.getGlobalApi().updateItem(orderCode, "aFP_GlobalOrderDetail");
                                }

                                // A failed confirmation shows the server message and posts no
                                // refresh, so the screen keeps its old status.
                                @Override
                                public void onResultFail(ApiResult result) {
                                    dismissLoading();
                                    showShortToast(result.getMessage());
                                }

                                @Override
                                public void onResultSuccess(ApiResult cacheResult) {
                                    dismissLoading();
                                    showShortToast(cacheResult.getMessage());
                                    EventBus.getDefault().post("RefreshOrder");
                                }

                                // Left empty, so a retry from the task triggers no new request.
                                @Override
                                public void onAgainTask() {
                                }
                            };

    /**
     * 取消订单
     */
    public void cancelOrder(String orderCode, String reasonId, String reason) {
        // The three values become task parameters in this order: code, reason id, reason text. The
        // cancel callback reads them by those positions.
        onLoginStateChanged(getResources().getString(2131296885));
        new HttpStateTask.Builder(this).setListener(cancelOrderListener).build()
                        .execute(orderCode, reasonId, reason);
    }

    /**
     * 取消海外购订单
     */
    public ApiResult cancelGlobalOrder(String orderNumber, String cancelReasonId) {
        // The base version returns null. The cancel callback calls it with the code and the reason
        // id only, for global orders.
        return null;
    }

    private AbstractTaskCallback<ApiResult> cancelOrderListener = new AbstractTaskCallback<ApiResult>() {
                                     private String orderCode;

                                     @Override
                                     public ApiResult onInBackground(Object... params) {
                                         orderCode = params[0].toString();
                                         if (globalOrder) {
                                             // The global path drops the reason text. The search
                                             // API path sends all three values plus a null
                                             // fromType.
                                             return cancelGlobalOrder(params[0].toString(), params[1].toString());
                                         }
                                         String fromType = null;
                                         return ApiServiceFactory.getSearchApi().closeOrder(params[0].toString(), params[1].toString(), params[2].toString(), fromType);
                                     }

                                     @Override
                                     public void onResultFail(ApiResult result) {
                                         // Posts a refresh even after a failure, so any open lists
                                         // and this detail reload the order's current state.
                                         dismissLoading();
                                         EventBus.getDefault().post("RefreshOrder");
                                         showShortToast(result.getMessage());
                                     }

                                     @Override
                                     public void onResultSuccess(ApiResult cacheResult) {
                                         dismissLoading();
                                         // After a successful cancel, listeners of "mine.info.num"
                                         // are notified and the order lists are told to refresh.
                                         // The detail screen then closes, so the user does not
                                         // stay on a cancelled order.
                                         ListenerRegistry.getInstance().notifyListeners(
                                                         "mine.info.num");
                                         EventBus.getDefault().post("RefreshOrder");
                                         if (globalOrder) {
                                             EventTracker.trackEvent(activityContext,
                                                             "YB_GLOBAL_ORD_CANCEL");
                                         } else {
                                             EventTracker.trackEventWithParams(activityContext, "YB_MY_ORD_CANCEL",
                                                             new Object[] { "CAT_NAM", orderType,
                                                                             "ORD_NUM", orderCode });
                                         }
                                         finish();
                                     }

                                     @Override
                                     public void onAgainTask() {

                                     }
                                 };


    /**
     * 删除订单
     */
    public void confirmCancelOrder(final String orderCode) {
        // Despite its name, confirming here sends a delete request through deleteOrderListener,
        // not a cancel.
        final ConfirmDialog3 confirmDialog = new ConfirmDialog3(activityContext, R.style.next_center_dialog);
        confirmDialog.setMessageText(getResources().getString(R.string.order_info_dialog_title_msg));
        confirmDialog.getRightButton().setText(getResources().getString(R.string.delete_order_msg_continue));
        confirmDialog.setCancelable(true);
        confirmDialog.getLeftButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
        // This second setText on the right button replaces the earlier one, so the button shows
        // payment_finish.
        confirmDialog.getRightButton().setText(getResources().getString(R.string.payment_finish));
        confirmDialog.getRightButton().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onLoginStateChanged(getResources().getString(R.string.order_list_delete_msg_optimize));
                                confirmDialog.dismiss();
                                // Starts the delete task with the order code as its only
                                // parameter.
                                new HttpStateTask.Builder(GlobalBaseOrderDetailActivity.this).setListener(deleteOrderListener).build().execute(orderCode);
                            }
                        });
        confirmDialog.show();
    }

    /**
     * 查看详情面重新购买
     *
     * @param orderCode 订单号
     */
    public void buyAgain(final String orderCode) {
        // Re-adds the order's goods to the cart. On success it opens the cart screen, and the mode
        // flag picks which one: "N" selects ShoppingcartActivity, any other value selects
        // ShoppingcartActivityOld.
        new HttpStateTask.Builder(this).setOptions(stateConfig).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getSearchApi().readdToCart(orderCode, "aFP_GlobalOrderDetail");
            }

            @Override
            public void onResultSuccess(ApiResult cacheResult) {
                showShortToastRes(R.string.order_list_re_buy);

                Intent itt;
                if (AppModeHelper.getInstance(
                        YohoBuyApplicationLike.getContext()).getModeFlag()
                        .equals("N")) {
                    itt = new Intent(activityContext, ShoppingcartActivity.class);
                } else {
                    itt = new Intent(activityContext, ShoppingcartActivityOld.class);
                }
                startActivity(itt);
            }

            @Override
            public void onResultFail(ApiResult result) {
                showShortToast(result.getMessage());
            }
        }).build().execute(orderCode);
    }


    /**
     * 删除订单
     */
    public ApiResult deleteOrder(String orderCode) {
        // The base version returns null. The delete callback calls it for global orders.
        return null;
    }

    /** 删除订单监听 */
    private AbstractTaskCallback<ApiResult> deleteOrderListener = new AbstractTaskCallback<ApiResult>() {

                                         // Global orders use the deleteOrder hook; other orders
                                         // use the search API's delete with a null second
                                         // argument.
                                         @Override
                                         public ApiResult onInBackground(Object... params) {
                                             if (globalOrder) {
                                                 return deleteOrder(params[0].toString());
                                             }
                                             return ApiServiceFactory.getSearchApi().deleteOrder(params[0].toString(), null);
                                         }

                                         @Override
                                         public void onResultFail(ApiResult result) {
                                             dismissLoading();
                                             showShortToast(result.getMessage());
                                         }

                                         @Override
                                         public void onResultSuccess(ApiResult cacheResult) {
                                             // A successful delete refreshes the lists and closes
                                             // the screen, since the order no longer exists.
                                             dismissLoading();
                                             EventBus.getDefault().post("RefreshOrder");
                                             finish();
                                         }

                                         @Override
                                         public void onAgainTask() {

                                         }
                                     };
    /**
     * Eventbus 事件进行页面刷新
     */
    public void onEventMainThread(String event) {
        // Both event names reload the detail right away. needRefresh stays true until that load
        // succeeds, so a resume in between starts a second load.
        if ("RefreshOrderDetail".equals(event) || "RefreshOrder".equals(event)) {
            needRefresh = true;
            loadOrderDetail();
        }
    }

    @Override
    protected void onResume() {
        // Reloads on return to the screen only when a refresh event arrived since the last
        // successful load.
        if (needRefresh) {
            loadOrderDetail();
            needRefresh = false;
        }
        super.onResume();
    }



    /**
     * 设置背景颜色
     */
    public void applyBackground() {
        // Both views get the same resource from Utils.getChannelIconRes, so the top and bottom
        // always match.
        topBackgroundView.setBackgroundResource(Utils.getChannelIconRes());
        bottomBackgroundView.setBackgroundResource(Utils.getChannelIconRes());
    }


    /** 订单详情 售后*/
    public void showReturnDialog() {

        // Copies the area, address, name, area code, mobile and address id into addressInfo, which
        // is what both after-sale forms receive.
        addressInfo.setmAreaName(orderDetail.getArea());
        addressInfo.setmAddress(orderDetail.getAddress());
        addressInfo.setmName(orderDetail.getUser_name());
        addressInfo.setmAreaCode(orderDetail.getArea_code());
        addressInfo.setmMobile(orderDetail.getMobile());
        addressInfo.setmAddressID(orderDetail.getAddress_id());

        // The sheet sits at the bottom. Its window size is set after show, with the width equal to
        // the stored screen width and the height wrapping its content.
        final Dialog dialog = new Dialog(activityContext, R.style.LittleBallDialogStyle);
        dialog.setContentView(R.layout.layout_order_refund);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimationDialogStyle);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(lp);

        final Button refund_button = (Button) dialog.findViewById(R.id.refund_button);
        final Button exchange_button = (Button) dialog.findViewById(R.id.exchange_button);
        Button check_more_button = (Button) dialog.findViewById(R.id.check_more_button);
        Button normal_shopping_buy_cancel = (Button) dialog.findViewById(R.id.normal_shopping_buy_cancel);

        // 不支持换货的处理
        if (!TextUtils.isEmpty(orderDetail.getIs_support_exchange()) && "N".equals(orderDetail.getIs_support_exchange())) {
            exchange_button.setText(R.string.order_refund_not_support_exchange);
            exchange_button.setTextColor(getResources().getColor(R.color.third_dark_gray_color));
            exchangeAllowed = false;
        }

        // 不支持退货的处理
        if (!TextUtils.isEmpty(orderDetail.getIs_support_refund()) && "N".equals(orderDetail.getIs_support_refund())) {
            refund_button.setText(R.string.order_refund_not_support_refund);
            refund_button.setTextColor(getResources().getColor(R.color.third_dark_gray_color));
            refundAllowed = false;
        }

        refund_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is checked when the button is pressed. A blocked action shows a toast
                // and the sheet stays open.
                if (!refundAllowed) {
                    showShortToastRes(R.string.return_button_illegal_tip);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activityContext, ApplyReturnsActivity.class);
                    // The process name extra is 1 for a refund and 2 for an exchange; the other
                    // extras are the same for both.
                    intent.putExtra("com.prirator.yohobuy.order.processname", 1);
                    intent.putExtra("pay_type", orderDetail.getPayment_type());
                    intent.putExtra("order_code", orderCode);
                    intent.putExtra("pay_yohocoin", orderDetail.getYoho_coin_num());
                    intent.putExtra("pay_coupons", orderDetail.getCoupons_amount());
                    intent.putExtra("addressInfo", addressInfo);
                    startActivity(intent);
                    dialog.cancel();
                }
            }
        });

        exchange_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!exchangeAllowed) {
                    showShortToastRes(R.string.exchange_button_illegal_tip);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activityContext, ApplyReturnsActivity.class);
                    intent.putExtra("com.prirator.yohobuy.order.processname", 2);
                    intent.putExtra("pay_type", orderDetail.getPayment_type());
                    intent.putExtra("order_code", orderCode);
                    intent.putExtra("pay_yohocoin", orderDetail.getYoho_coin_num());
                    intent.putExtra("pay_coupons", orderDetail.getCoupons_amount());
                    intent.putExtra("addressInfo", addressInfo);
                    startActivity(intent);
                    dialog.cancel();
                }
            }
        });

        // Opens the service and feedback home screen and closes the sheet.
        check_more_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(activityContext, ServiceAndFeedbackHomeActivity.class));
                dialog.cancel();
            }
        });

        normal_shopping_buy_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * 选择取消原因
     */
    public void showCancelReasonDialog(final String orderCode) {
        // The reasons load asynchronously from initData. Until they arrive, or if that request
        // failed (its message was shown then), the cancel flow stops here and no dialog opens.
        if (cancelReasons == null || cancelReasons.getData() == null) {
            return;
        }
        // The first reason is preselected to match the wheel's starting position. A reason list
        // that is present but empty would make get(0) throw.
        selectedReason = cancelReasons.getData().get(0);

        // The dialog is shown and its content set first, because the finish button and the wheel
        // are looked up in that content.
        Window window = createReasonDialog();
        Button button = (Button) window.findViewById(R.id.btn_finish);
        WheelView wheelView = (WheelView) window.findViewById(R.id.reason_wheel);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the reason selected when finish is tapped, starting with the first reason
                // if the wheel never moved.
                reasonDialog.dismiss();
                // 发送取消申请
                cancelOrder(orderCode, selectedReason.getId(), selectedReason.getReason());
            }
        });
        // The adapter shows the same ReasonData list that selectedReason indexes, so wheel
        // positions map directly to list entries.
        ReasonWheelAdapter adapter = new ReasonWheelAdapter(activityContext, R.layout.text_item, R.id.reason_text);
        adapter.setSource(cancelReasons);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.setCyclic(false);
        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue,
                            int newValue) {
                // The new wheel position indexes the reason list; for example, moving to position
                // 2 selects the third reason.
                selectedReason = cancelReasons.getData().get(newValue);
            }
        });
    }

    /**
     * 显示原因选择 dialog
     */
    private Window createReasonDialog() {

        // A new AlertDialog is made on every call. An outside tap cancels it without sending
        // anything.
        reasonDialog = new AlertDialog.Builder(activityContext).create();
        Window window = reasonDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomAnimationDialogStyle);
        reasonDialog.setCanceledOnTouchOutside(true);
        reasonDialog.show();
        // The content view is set after show because AlertDialog installs its own layout when it
        // is first shown, which would replace content set earlier.
        window.setContentView(R.layout.reason_dialog_layout);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The height is a third of the stored screen height, for example 1920 / 3 = 640 pixels,
        // and the width is the full screen width.
        lp.height = YohoBuyApplicationLike.SCREEN_H / 3;
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(lp);
        return window;
    }



    /**
     * 取消原因
     */
    private void loadCancelReasons() {
        // The result is cast to ReasonData when the request succeeds. On failure the server
        // message is shown and cancelReasons stays null.
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
                    @Override
                    public ApiResult onInBackground(Object[] params) {
                        return ApiFactory.getGlobalApi().deleteItem("aFP_GlobalOrderDetail");
                    }

                    @Override
                    public void onResultFail(ApiResult result) {
                        showShortToast(result.getMessage());
                    }

                    @Override
                    public void onResultSuccess(ApiResult result) {
                        cancelReasons = (ReasonData) result;
                    }
                }).build().executeOnPool();
    }

    /**
     * 按包裹发起请求，成功后重新加载订单详情
     */
    public void urgeDelivery(final String packageId) {
        // A null package id returns without sending a request.
        if (packageId == null) {
            return;
        }
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object[] params) {
                // The id picked on the address screen becomes the delivery address of the current
                // order. A success reloads the whole detail to show the new state.
                return ApiFactory.getGlobalApi().updateCount(orderCode, packageId);
            }

            // A failure shows the server message and leaves the current detail in place.
            @Override
            public void onResultFail(ApiResult result) {
                showShortToast(result.getMessage());
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                // 重新请求订单详情接口
                loadOrderDetail();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
            }
        }).build().executeOnPool();
    }

}
