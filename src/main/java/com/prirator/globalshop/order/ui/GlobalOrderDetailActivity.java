/*
 * Shows the details of a global order on top of an inherited order-detail screen and drives the
 * follow-up actions from its buttons. initData marks the order as global and swaps in a custom
 * header before calling the base setup, then attaches the address and expand-toggle listeners.
 * onPageShown copies orderData into the inherited views and picks footer buttons from the status
 * and cancel flag, then calls initReceivers to fill the header, card state and promotion list.
 * onClick routes each button by view id and current status to payment, receipt, cancel, logistics,
 * review or buy-again flows. The overridden API methods send requests through the global API with
 * the current uid.
 */
package com.prirator.globalshop.order.ui;

import com.prirator.R;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohood.ui.LookQuickmarkActivity;

import java.util.List;

import unnamed.AbstractTaskCallback;
import com.prirator.globalshop.serviceapi.model.GlobalAddress;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.AppModeHelper;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.OrderDetailResult;
import unnamed.OrderListResponse2;
import unnamed.OrderStatusChecker;
import unnamed.PromotionAdapter;
import unnamed.UserUtils;

/**
 * Depends on inherited fields such as orderData, headerLayout, productLayout, scrollView and the
 * footer buttons, which the base class supplies.
 */
public class GlobalOrderDetailActivity extends GlobalBaseOrderDetailActivity{

    /**
     * Header views are assigned in createHeaderView and stay null until replaceHeaderView has run.
     */
    private TextView servicePriceText;
    private TextView buyNumberText;
    private TextView amountText;
    /**
     * Shows the masked card number, and is checked only when the order reports an uploaded ID
     * card.
     */
    private CheckBox cardUploadCheckBox;
    private ImageView arrowView;
    /**
     * Public header views, all looked up in createHeaderView from the inflated header.
     */
    public RelativeLayout expandToggle;
    public RelativeLayout expandLayout;
    public ImageView expandArrowDown;
    public ImageView expandArrowUp;
    public NoScrollListview promotionListView;
    /**
     * Starts false, so the first tap on expandToggle opens the promotion area and the next tap
     * closes it.
     */
    public boolean expanded;
    /**
     * A new adapter is created on every loadCancelReasons call, so a reload replaces the old rows.
     */
    public PromotionAdapter promotionAdapter;
    /**
     * Keeps the last inflated banner so that a refresh can remove it from productLayout.
     */
    private View bannerView;
    /**
     * Guards addBannerView so the banner is inserted at most once; onEventMainThread removes the
     * view but does not reset this flag.
     */
    private boolean bannerAdded = false;

    /**
     * Event that carries a single flag; onEventMainThread reloads the order only when it is true.
     */
    public static class RefreshEvent{
        private boolean refresh;
        public RefreshEvent(boolean refresh){
            this.refresh = refresh;
        }
    }

    /**
     * Request code 6 comes from the timeline click that opens GlobalAddressSelectActivity. A
     * returned non-null addressId is passed to urgeDelivery; results with no intent, no extras or
     * no addressId key are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null when no result intent comes back, for example when the user leaves the picker
        // without choosing.
        Bundle extras = null;
        if (data!=null){
            extras = data.getExtras();
        }
        switch (requestCode) {
            case 6:{ //修改地址
                if (extras!= null && extras.containsKey("addressId")){
                    String addresId = extras.getString("addressId");
                    if (addresId != null){
                        urgeDelivery(addresId);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The order matters: replaceHeaderView must run before the expandToggle listener is set below,
     * because expandToggle is only assigned while the header is built. The address arrow is hidden
     * and the card checkbox is shown for global orders.
     */
    @Override
    protected void initData() {
        globalOrder = true;
        cardUploadCheckBox = findView(R.id.card_upload_checkbox);
        arrowView = findView(R.id.order_list_address_arrow);
        arrowView.setVisibility(View.GONE);
        cardUploadCheckBox.setVisibility(View.VISIBLE);
        replaceHeaderView();
        super.initData();

        // When the address can still be changed, the select screen opens for a result with request
        // code 6, which onActivityResult handles. Otherwise the edit screen opens with no result
        // expected. Both screens receive the order's address data, order code and status.
        timelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { // 修改地址
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("global_address_info", createReasonDialog());
                data.putBoolean("isOrderDetail", true);
                data.putString("orderCode", orderData.getOrder_code());
                data.putString("orderStatus", orderData.getStatus());
                intent.putExtras(data);
                if ("Y".equals(orderData.getCan_update_delivery_address())) {
                    data.putString("addressId", orderData.getAddress_id());
                    intent.setClass(GlobalOrderDetailActivity.this, GlobalAddressSelectActivity.class);
                    startActivityForResult(intent, 6);
                } else {
                    intent.setClass(GlobalOrderDetailActivity.this, GlobalAddressEditActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Each tap toggles expanded, swaps the down and up arrows, and shows or hides
        // expandLayout.
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expanded){
                    expanded = true;
                    expandArrowDown.setVisibility(View.GONE);
                    expandArrowUp.setVisibility(View.VISIBLE);
                    expandLayout.setVisibility(View.VISIBLE);
                    // The scroll is posted so that it runs after the newly visible expandLayout
                    // has been laid out; scrolling at once would stop at the old bottom.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else{
                    expanded = false;
                    expandArrowDown.setVisibility(View.VISIBLE);
                    expandArrowUp.setVisibility(View.GONE);
                    expandLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies the order's consignee, area, delivery flags and ID card fields into an GlobalAddress
     * for the address screens. Despite the name, it builds no dialog. Exchange support maps to
     * is_delivery and refund support maps to is_support, as written.
     */
    private GlobalAddress createReasonDialog() {
        GlobalAddress addressInfo = new GlobalAddress();
        addressInfo.setConsignee(orderData.getUser_name());
        addressInfo.setAddress(orderData.getAddress());
        addressInfo.setMobile(orderData.getMobile());
        addressInfo.setPhone(orderData.getPhone());
        addressInfo.setAddress_id(orderData.getAddress_id());
        addressInfo.setArea_code(orderData.getArea_code());
        addressInfo.setArea(orderData.getArea());
        addressInfo.setIs_card_upload(orderData.getIs_card_upload());
        addressInfo.setIs_delivery(orderData.getIs_support_exchange());
        addressInfo.setIs_support(orderData.getIs_support_refund());
        addressInfo.setCard_number(orderData.getCard_number());
        addressInfo.setCard_positive(orderData.getCard_positive());
        addressInfo.setCard_positive_url(orderData.getCard_positive_url());
        addressInfo.setCard_negative(orderData.getCard_negative());
        addressInfo.setCard_negative_url(orderData.getCard_negative_url());
        return addressInfo;
    }

    /**
     * Opens a bottom dialog and keeps it open. Only relative_btn_1 reacts: it stores the SKN and
     * SKU lists and then opens GlobalOnlinePaymentActivity with the order code, amount and pay
     * expiry. Taps on any other view do nothing.
     */
    public void showPayDialog(final OrderDetailResult.OrderDetail data) {
        UiUtil.setKeepDialogOpen(true);
        UiUtil.showBottomDialogWithColor(this, 2131689493, 2131297127, 2131296465,
                new UiUtil.ViewClickCallback() {
                    @Override
                    public void onViewClick(View view) {
                        switch (view.getId()) {
                            case R.id.relative_btn_1:
                                saveProductLists(data.getOrder_goods());
                                Intent intent = new Intent(GlobalOrderDetailActivity.this, GlobalOnlinePaymentActivity.class);
                                intent.putExtra("order_code", data.getOrder_code());
                                intent.putExtra("order_amount", data.getAmount());
                                intent.putExtra("pay_expire", data.getPay_expire());
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Joins the SKN and SKU values of every item across all groups with commas and drops the
     * trailing comma. For example, items with SKN 11 and 22 give "11,22". Even one item qualifies:
     * "5," has length 2, which passes the check and becomes "5". With no items, nothing is
     * written, so earlier values in mHashMap stay as they were.
     */
    private void saveProductLists(
            List<List<OrderListResponse2.OrderGoods>> resultList) {
        StringBuilder sbuilder1 = new StringBuilder();
        StringBuilder sbuilder2 = new StringBuilder();
        for (List<OrderListResponse2.OrderGoods> orderGoodses : resultList) {
            for (OrderListResponse2.OrderGoods goods : orderGoodses) {
                sbuilder1.append(goods.getProduct_skn()).append(",");
                sbuilder2.append(goods.getProduct_sku()).append(",");
            }
        }
        if (sbuilder1.length() > 1 && sbuilder2.length() > 1) {
            sbuilder1.deleteCharAt(sbuilder1.length() - 1);
            sbuilder2.deleteCharAt(sbuilder2.length() - 1);
            YohoBuyApplicationLike.mHashMap.put("skn_list", sbuilder1.toString());
            YohoBuyApplicationLike.mHashMap.put("sku_list", sbuilder2.toString());
        }
    }

    /**
     * Loads the global order detail for the current user and the given order code.
     */
    @Override
    public ApiResult fetchOrderDetail(String orderCode) {
        return ApiFactory.getGlobalApi().getDetail(UserUtils.currentUid(), orderCode);
    }

    /**
     * Sends postOrder through the global API with the current uid, the order code and the same
     * fixed source tag that the other calls in this class use.
     */
    @Override
    public ApiResult deleteOrder(String orderCode) {
        return ApiFactory.getGlobalApi().postOrder(UserUtils.currentUid(), orderCode,"aFP_GlobalOrderDetail");
    }

    /**
     * Sends postAddress through the global API with the uid, the order code, the cancel reason and
     * the fixed source tag.
     */
    @Override
    public ApiResult cancelGlobalOrder(String orderCode,String reason) {
        return ApiFactory.getGlobalApi().postAddress(UserUtils.currentUid(), orderCode, reason,"aFP_GlobalOrderDetail");
    }

    /**
     * Runs at the end of onPageShown, after the base views are filled. A missing card upload adds
     * the banner (only while the status is below 600) and unchecks the box. The method then sets
     * the buy count, the amount and the struck-through service price, shows bottomLayout only when
     * the address can still be changed, and reloads the promotion list.
     */
    @Override
    public void initReceivers() {
        super.initReceivers();
        boolean hasCardNumber = orderData.is_card_upload();
        cardUploadCheckBox.setText(Utils.maskMiddle(orderData.getCard_number()));
        if (!hasCardNumber){
            addBannerView();
            cardUploadCheckBox.setChecked(false);
        } else{
            cardUploadCheckBox.setChecked(true);
        }
        // Only the first item of the first group supplies the buy count. An empty first group is
        // skipped.
        if (orderData.getOrder_goods() != null && orderData.getOrder_goods().size() >= 1
                && !orderData.getOrder_goods().get(0).isEmpty()){
            int buyCount = orderData.getOrder_goods().get(0).get(0).getBuy_number();
            // The count is passed to the format resource as a string argument.
            String buyNumberTip = String.format(getString(2131297818), "" + buyCount);
            buyNumberText.setText(buyNumberTip);
        }
        String amount =  orderData.getAmount();
        String servicePrice = orderData.getServie_price();
        amountText.setText("￥" + amount);
        servicePriceText.setText("￥" + servicePrice);
        // OR-ing keeps the existing paint flags and adds strike-through; running this on every
        // reload changes nothing further.
        servicePriceText.getPaint().setFlags(servicePriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        if ("Y".equals(orderData.getCan_update_delivery_address())){
            bottomLayout.setVisibility(View.VISIBLE);
        }else{
            bottomLayout.setVisibility(View.GONE);
        }
        loadCancelReasons();
    }

    /**
     * When orderData is null, status stays an empty string, so the status checks below run against
     * "".
     */
    @Override
    public void onClick(View view) {
        String status = "";
        if (orderData != null) {
            status = orderData.getStatus();
        }
        switch (view.getId()) {
            case R.id.title_back_btn: {
                finish();
                break;
            }
            case R.id.search_quickmark_layout: {
                // ACTION_CALL places the call directly to the fixed number, rather than only
                // opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            }
            case R.id.order_number_copy: {
                // Copies the inherited orderCode field under the label "share_data" and then
                // confirms with a toast.
                ClipboardManager cmb2 = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData data = ClipData.newPlainText("share_data", orderCode);
                cmb2.setPrimaryClip(data);
                showShortToast(getString(2131297738));
                break;
            }
            // globalOrder is set true in initData, so this branch reports the event and opens
            // GlobalExpressInfoActivity.
            case 2131755627: { // 查看物流信息
                if (orderData != null) {
                    if (globalOrder) {
                        EventTracker.reportEvent(activityContext, "YB_GLOBAL_ORD_LOGIST");
                    }
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    data.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderData.getOrder_code());
                    // Catches a null or empty goods structure, so the intent simply goes out
                    // without the SKN extra.
                    try {
                        String skn = orderData.getOrder_goods().get(0).get(0).getProduct_skn();
                        data.putString("buy_already_buy_product_skn", skn);
                    }catch (Exception ignored){}
                    intent.putExtras(data);
                    intent.setClass(this, globalOrder ? GlobalExpressInfoActivity .class : LogisticsInfoActivity.class);
                    startActivity(intent);
                }
                break;
            }
            // Pending payment opens the pay dialog, awaiting receipt confirms receipt, and a
            // finished order opens the review list. Any other status does nothing.
            case R.id.more_action_button: {
                if (orderData != null) {
                            if (OrderStatusChecker.isDFK(status)) {
                                EventTracker.reportEvent(activityContext, "YB_GLOBAL_ORD_PAY");
                                showPayDialog(orderData);
                            } else if (OrderStatusChecker.isDSH(status)) {
                                confirmReceipt(orderData.getOrder_code());
                            }else if (OrderStatusChecker.isOK(status)) {
                                Intent intent = new Intent();
                                Bundle orderInfo = new Bundle();
                                orderInfo.putString("order_code", orderCode);
                                orderInfo.putBoolean("is_from_list", true);
                                intent.putExtras(orderInfo);
                                intent.setClass(this , ShareOrderEvaluateListActivity.class);
                                startActivity(intent);
                        }
                    }

                break;
            }
            case R.id.cancel_order_id: { // 取消订单, 删除订单
                if (orderData != null) {
                    EventTracker.reportEvent(activityContext, "YB_GLOBAL_ORD_DEL");
                    confirmCancelOrder(orderData.getOrder_code());
                }
                break;
            }
            // The action matches the label that onPageShown gave this button for the current
            // status. Pending payment asks to cancel and then shows the reason picker. Awaiting
            // receipt or status "6" opens the presale code screen or the logistics screen.
            // Cancelled orders, or status code 900, buy the items again.
            case R.id.receive_order_id: {
                if (orderData != null) {
                    if (OrderStatusChecker.isDFK(status)) { // 取消订单
                        final ConfirmDialog3 dialog = new ConfirmDialog3(
                                activityContext, 2131427762);
                        dialog.setTitleText(getResources().getString(2131296666));
                        dialog.setMessageText(getResources().getString(2131297729));
                        dialog.setCancelable(true);
                        // The left button only closes the dialog and leaves the order as it is.
                        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                dialog.dismiss();
                            }
                        });
                        dialog.getRightButton().setText(getResources().getString(2131296851));
                        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The confirm dialog closes first, and then the inherited reason
                                // dialog performs the actual cancel.
                                showCancelReasonDialog(orderData.getOrder_code());
                            }
                        });
                        dialog.show();
                    } else if (OrderStatusChecker.isDSH(status) || "6".equals(orderData.getStatus())) {
                        if(!TextUtils.isEmpty(orderData.getAttribute()) && "3".equals(orderData.getAttribute())) { // 预售二维码
                            Bundle bundle = new Bundle();
                            bundle.putString("order_code", orderData.getOrder_code());
                            Intent intent = new Intent(this, LookQuickmarkActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }else{
                            if (globalOrder) {
                                EventTracker.reportEvent(activityContext, "YB_GLOBAL_ORD_LOGIST");
                            }
                            Intent intent = new Intent();
                            Bundle data = new Bundle();
                            data.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderData.getOrder_code());
                            // Same guard as in the logistics case: missing goods leave out the SKN
                            // extra instead of failing.
                            try {
                                String skn = orderData.getOrder_goods().get(0).get(0).getProduct_skn();
                                data.putString("buy_already_buy_product_skn", skn);
                            }catch (Exception ignored){}
                            intent.putExtras(data);
                            intent.setClass(this, globalOrder ? GlobalExpressInfoActivity .class : LogisticsInfoActivity.class);
                            startActivity(intent);
                        }
                    } else if (("Y").equals(orderData.getIs_cancel()) || UserUtils.StatusCodeChecker.isCode900(status)) { // 再次购买
                        // productSkus is the comma-joined SKU list that onPageShown builds.
                        EventTracker.reportEventWithParams(activityContext,
                                "YB_GLOBAL_MY_ORDER_BUYAGAIN", new Object[]{
                                        "ORD_NUM", orderCode, "PRD_SKU",
                                        productSkus.toString()});
                        buyAgain(orderData.getOrder_code());
                    }
                }

                break;
            }
            case R.id.return_button: {
                if (orderData != null) {
                    showReturnDialog();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Runs updateStatus in the background through HttpStateTask using stateConfig. On success it
     * shows a toast and opens the shopping cart, picking the new cart when the mode flag is "N"
     * and the old cart otherwise, with the from-flag set to 2. On failure it shows the message
     * from the server.
     */
    @Override
    public void buyAgain(final String orderCode) {
        new HttpStateTask.Builder(activityContext).setOptions(stateConfig).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestBuyAgain(params);
            }

            @Override
            public void onResultFail(Object result) {
                showBuyAgainError((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                onBuyAgainSuccess((ApiResult) result);
            }

            // The task params are ignored; the request uses the orderCode captured from the method
            // argument.
            private ApiResult requestBuyAgain(Object... params) {
                return ApiFactory.getGlobalApi().updateStatus(orderCode,"aFP_GlobalOrderDetail");
            }

            private void onBuyAgainSuccess(ApiResult result) {
                showShortToastRes(2131296442);
                Intent intent = null;
                if(AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag()
                        .equals("N")){
                    intent = new Intent(activityContext, ShoppingcartActivity.class);
                    intent.putExtra(ShoppingcartActivity.formFlagKey, 2);
                }else{
                    intent = new Intent(activityContext, ShoppingcartActivityOld.class);
                    intent.putExtra(ShoppingcartActivityOld.formFlagKey, 2);
                }
                startActivity(intent);
            }

            private void showBuyAgainError(ApiResult result) {
                showShortToast(result.getMessage());
            }
        }).build().execute(orderCode);
    }

    /**
     * Despite its name, it binds the order's promotion formula list to a fresh PromotionAdapter in
     * the expandable header area.
     */
    private void loadCancelReasons() {
        promotionAdapter = new PromotionAdapter(activityContext);
        promotionListView.setAdapter(promotionAdapter);
        promotionAdapter.setItems(orderData.getPromotion_formula_list());
    }

    /**
     * Parses the status as an integer and inserts the banner at index 0 of productLayout, above
     * the products, only when the status is below 600 and no banner has been added yet. For
     * example, "300" adds the banner and "600" does not.
     */
    private void addBannerView(){
        if (Integer.parseInt(orderData.getStatus()) < 600 && !bannerAdded){
            View bannerView = createBannerView();
            productLayout.addView(bannerView, 0);
            bannerAdded = true;
        }
    }

    /**
     * Replaces the first child of headerLayout with the custom header at the same position and
     * hides emptyView. Calling it a second time would remove that custom header and inflate
     * another one.
     */
    private void replaceHeaderView(){
        headerLayout.removeViewAt(0);
        emptyView.setVisibility(View.GONE);
        View headerView = createHeaderView();
        headerLayout.addView(headerView, 0);
    }

    private View createBannerView(){
        // Each call inflates a new banner and overwrites bannerView, which is the view that
        // onEventMainThread removes.
        bannerView = LayoutInflater.from(this).inflate(2130969487, null);
        return bannerView;
    }

    /**
     * Inflates with a null parent, so the root layout parameters in the XML do not apply. It binds
     * every header field and clears headerLayout's padding.
     */
    private View createHeaderView(){
        View headerView = LayoutInflater.from(this).inflate(2130969492, null);
        servicePriceText = (TextView)headerView.findViewById(R.id.service_price_text);
        buyNumberText = (TextView)headerView.findViewById(R.id.buy_number_text);
        amountText = (TextView)headerView.findViewById(R.id.amout_text);
        expandToggle = (RelativeLayout)headerView.findViewById(R.id.expand_toggle);
        expandLayout = (RelativeLayout)headerView.findViewById(R.id.expand_layout);
        expandArrowDown = (ImageView)headerView.findViewById(R.id.order_detail_header_toggle_arrow);
        expandArrowUp = (ImageView)headerView.findViewById(R.id.order_detail_header_toggle_arrow_up);
        promotionListView = (NoScrollListview)headerView.findViewById(R.id.promotion_list);
        headerLayout.setPadding(0, 0, 0, 0);
        return headerView;
    }

    /**
     * Removes the current banner and reloads the order detail when the flag is set; bannerAdded
     * stays true, so addBannerView does not insert the banner again.
     */
    public void onEventMainThread(RefreshEvent event){
        if (event.refresh){
            productLayout.removeView(bannerView);
            loadOrderDetail();
        }
    }

    /**
     * Fills the page from orderData. Several of the base fields are reused for other content here.
     * For example, orderStatusText shows the name, orderNumberText shows the mobile, and
     * addressText shows the order code.
     */
    @Override
    public void onPageShown() {
        // A null name shows as an empty string; otherwise surrounding whitespace is trimmed.
        orderStatusText.setText(orderData.getUser_name() == null ? "" : orderData.getUser_name().trim());
        orderNumberText.setText(orderData.getMobile());
        // Area and address are joined directly, with no separator between them.
        orderCreateTimeText.setText(orderData.getArea() + orderData.getAddress());
        receiverNameText.setText(getResources().getString(2131297805, orderData.getStatus_str()));
        addressText.setText(getResources().getString(2131297767, orderData.getOrder_code()));
        orderCodeText.setVisibility(View.VISIBLE);
        orderAmountText.setText(getResources().getString(2131297740, Utils.formatTimestamp(orderData.getCreate_time(), "yyyy-MM-dd HH:mm:ss")));

        // The logistics block appears only when the express number is non-empty and not "0" and
        // the company is present. Only global orders also show the status icon for the express
        // node.
        if (!TextUtils.isEmpty(orderData.getExpress_number()) && !"0".equals(orderData.getExpress_number()) && orderData.getExpress_company() != null) {
            logisticsLayout.setVisibility(View.VISIBLE);
            payTypeText.setText(getResources().getString(2131297472, orderData.getExpress_company().getCaption()));
            couponText.setText(getResources().getString(2131297476, orderData.getExpress_number()));
            if (globalOrder) {
                statusIcon.setVisibility(View.VISIBLE);
                setStatusIcon(orderData.getExpress_node());
            }
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }

        totalText.setText(orderData.getGoods_total_amount());
        discountText.setText(orderData.getPromotion_amount());
        deliveryFeeText.setText(orderData.getShipping_cost());
        yohoCoinText.setText(orderData.getYoho_coin_num());
        paidText.setText(orderData.getAmount());
        paymentTipText.setText(orderData.getCoupons_amount());
        GlobalOrderGroupAdapter groupAdapter = new GlobalOrderGroupAdapter(activityContext);
        groupAdapter.setClickable(true);
        groupAdapter.setSourceFilter(orderData.getAttribute());
        goodsList.setAdapter(groupAdapter);
        groupAdapter.setGroups(orderData.getOrder_goods());

        // Clears productSkus first, so each reload rebuilds the SKU list.
        productSkus.setLength(0);
        // Every item in every group contributes its SKU followed by a comma; the check below
        // removes the trailing comma, so "A" and "B" become "A,B".
        if (orderData.getOrder_goods() != null && orderData.getOrder_goods().size() > 0) {
            for (List<OrderListResponse2.OrderGoods> orderGoodsList : orderData.getOrder_goods()) {
                for (OrderListResponse2.OrderGoods orderGoods : orderGoodsList) {
                    productSkus.append(orderGoods.getProduct_sku()).append(",");
                }
            }
        }
        if (productSkus.length() > 1) {
            productSkus.deleteCharAt(productSkus.length() - 1);
        }
        // Presale orders (attribute "3") hide the address timeline and show detailLayout with the
        // mobile number instead.
        if(!TextUtils.isEmpty(orderData.getAttribute()) && "3".equals(orderData.getAttribute())){
            timelineLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            timeText.setText(orderData.getMobile());
        }
        String status = orderData.getStatus();
        // moreActionButton is hidden for every status on this page.
        moreActionButton.setVisibility(View.GONE);
        // Orders that are not cancelled and are not code 900 hide the cancel button and then
        // branch on status. Awaiting shipment hides the whole footer. Awaiting receipt offers
        // confirm (when allowed) and logistics. Pending payment shows a countdown with pay and
        // cancel. A finished order offers the presale code or nothing. Code 800 hides the footer.
        if("N".equals(orderData.getIs_cancel()) && !UserUtils.StatusCodeChecker.isCode900(status)){
            cancelButton.setVisibility(View.GONE);
            if (OrderStatusChecker.isDFH(status)) {
                payButton.setVisibility(View.GONE);
                receiveButton.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
            } else if (OrderStatusChecker.isDSH(status)) {
                // The confirm-receipt button appears only when the server sets is_confirm_show to
                // "Y".
                if("Y".equals(orderData.getIs_confirm_show())) {
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(getResources().getString(2131297736));
                    payButton.setTextColor(getResources().getColor(2131689883));
                    payButton.setBackgroundResource(2130840977);
                }else{
                    payButton.setVisibility(View.GONE);
                }
                // 查看物流信息
                receiveButton.setVisibility(View.VISIBLE);
                receiveButton.setText(getResources().getString(2131297764));
                receiveButton.setTextColor(getResources().getColor(2131689787));
                receiveButton.setBackgroundResource(2130837686);
            } else if (OrderStatusChecker.isDFK(status)) {
                // pay_lefttime is multiplied by 1000 before toHourMinSec, so 90 becomes 90000.
                // When the countdown ends, the order is reloaded so the page picks up the new
                // status.
                if(orderData != null && "Y".equals(orderData.getCounter_flag()) && orderData.getPay_lefttime() > 0){
                    countdownView.setTimes(DateUtils.toHourMinSec(orderData.getPay_lefttime() * 1000));
                    countdownView.setFinishListener(new TimeTextView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            loadOrderDetail();
                        }
                    });
                    countdownView.run();
                }else{
                    countdownView.setVisibility(View.GONE);
                }
                // An unpaid order gets the pay button plus a cancel label on receiveButton. Any
                // other payment status hides the footer buttons.
                if ("N".equals(orderData.getPayment_status())) {
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText(getResources().getString(2131297807));
                    payButton.setTextColor(getResources().getColor(2131689883));
                    payButton.setBackgroundResource(2130840977);
                    // 取消订单
                    receiveButton.setVisibility(View.VISIBLE);
                    receiveButton.setText(2131297729);
                    receiveButton.setBackgroundResource(2130837686);
                    receiveButton.setTextColor(getResources().getColor(2131689787));
                } else {
                    payButton.setVisibility(View.GONE);
                    receiveButton.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                }
            } else if (OrderStatusChecker.isOK(status)) {
                payButton.setVisibility(View.GONE);
                // Only presale orders keep receiveButton, with the label for the code screen; the
                // cancel button becomes visible in both cases.
                if(!TextUtils.isEmpty(orderData.getAttribute()) && "3".equals(orderData.getAttribute())) { // 预售二维码
                    receiveButton.setVisibility(View.VISIBLE);
                    receiveButton.setText(2131296733);
                    receiveButton.setBackgroundResource(2130837686);
                    receiveButton.setTextColor(getResources().getColor(2131689787));
                }else{
                    receiveButton.setVisibility(View.GONE);
                }
                cancelButton.setVisibility(View.VISIBLE);
            } else if (UserUtils.StatusCodeChecker.isCode800(status)) {
                footerLayout.setVisibility(View.GONE);
            }
        } else{ // 取消订单
            // Cancelled or code-900 orders show both cancelButton and receiveButton with the
            // buy-again label, which onClick handles in its buy-again branch.
            payButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            receiveButton.setVisibility(View.VISIBLE);
            receiveButton.setText(2131297728);
            receiveButton.setBackgroundResource(2130837686);
            receiveButton.setTextColor(getResources().getColor(2131689787));
        }
        // Runs last so the header, card state and promotions are filled after all base views have
        // been set.
        initReceivers();
    }
}
