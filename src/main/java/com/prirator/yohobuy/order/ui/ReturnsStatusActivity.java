/*
 * Screen that shows the detail of one return (refund) or exchange request, picked by the order
 * code and type read from the launching intent. initViews finds the views; bindListeners wires the
 * clicks; initData reads the extras, starts loadReturnDetail or loadExchangeDetail and creates the
 * two list adapters. Each load runs a background request, keeps the response in detailResponse,
 * renders it through updateDataToView and hands the status and goods lists to the adapters.
 * Cancelling goes showCancelDialog, then cancelReturn, then a reload. The activity registers on
 * the EventBus in initData and unregisters in onDestroy, and reloads when an
 * "Express_Company_Name" string event arrives.
 */
package com.prirator.yohobuy.order.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.common.util.AppConstants;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.LogisticsInfoActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.AutoSplitTextView;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohoLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;
import unnamed.OrderDetailResponse;
import unnamed.OrderReturnAdapter;
import unnamed.ProgressTimelineAdapter;
import unnamed.RefundApplyInfo;
import unnamed.RefundStatus;
import de.greenrobot.event.EventBus;

public class ReturnsStatusActivity extends BaseActivity {

    /**
     * Set to this activity in initViews. It is used as the Context for dialogs, adapters, tasks
     * and intents.
     */
    private Context context;
    private ImageButton backButton;
    private TextView titleText = null;
    private TextView statusNameText = null;
    private TextView createTimeText = null;
    private TextView messageText;
    private TextView noticeTitleText = null;
    private TextView noticeSubtitleText = null;
    private TextView noticeRemarkText = null;
    private TextView expressInfoButton = null;
    private LinearLayout logisticsLayout = null;
    private LinearLayout noticeLayout = null;
    private TextView expressTitleText = null;
    private TextView expressCompanyText = null;
    private TextView expressNumberText = null;
    /**
     * Fed from detailResponse's status list through statusAdapter after each load.
     */
    private NoScrollListview statusListView = null; // 进度条ListView
    private NoScrollListview goodsListView = null; // 商品ListView
    /**
     * Created in initData after the first load is started. The load callbacks call setItems on it,
     * so it must exist by the time a result arrives.
     */
    private ProgressTimelineAdapter statusAdapter = null;
    private OrderReturnAdapter goodsAdapter = null;

    /**
     * Stays empty when the intent has no "order_code" extra, and the empty value is still sent to
     * the detail request.
     */
    private String orderCode = ""; // 订单号
    /**
     * Built in initData as a dialog-mode state option with a title shown.
     */
    public StateOptions loadingOptions;
    private YohoLoadingView loadingView = null;
    private RelativeLayout consigneeLayout = null; // 换货的收件人信息布局
    private TextView consigneeNameText = null;
    private TextView consigneeMobileText = null;
    private TextView consigneeAddressText = null;

    private TextView returnAmountText = null; // 退款金额
    private RelativeLayout returnAmountLayout = null; // 退款金额布局
    private TextView amountInfoText = null; // 退款金额规则
    private TextView amountText = null; // 退款合计
    private TextView amountBreakdownText = null; // 合计构成
    private TextView amountInfoPlaceholder = null; // 退款金额规则
    private LinearLayout amountDetailLayout = null;
    private LinearLayout orderDetailLayout = null; // 查看原订单
    private TextView returnModeNameText = null;
    private LinearLayout bankInfoLayout = null; // 退款银行信息布局
    private TextView bankNameText = null;

    private TextView bankCardText = null;
    private TextView payeeNameText = null;

    private TextView returnAssetDescText = null; // 资产描述
    private TextView returnModeLabel = null;
    private View bankDivider = null; // 银行布局底部线条
    private RelativeLayout helpLayout = null;
    private View helpDivider = null; // 帮助布局底部线条
    private ImageView helpIcon;
    private TextView serviceText = null; // 客服咨询布局
    private RelativeLayout cancelLayout = null; // 取消退换货
    private Button cancelButton = null; // 取消退货

    /**
     * VIP level of the logged-in user, read once in initData; it stays null when nobody is logged
     * in. updateDataToView compares it with "3" to choose the express button and notice handling
     * for exchanges.
     */
    private String vipLevel;
    private NoScrollListview amountDetailListView = null;
    private LinearLayout rootLayout = null;
    /**
     * Starts as an empty list so the status adapter is built with a non-null list. Each load with
     * data replaces it with the response's list, and a later load without data leaves the previous
     * list in place.
     */
    private List<RefundStatus> statusList = new ArrayList<RefundStatus>();
    /**
     * Null until a load with data succeeds. The goods adapter is first created with this null
     * value.
     */
    private List<RefundApplyInfo> goodsList = null;
    /**
     * Last loaded detail, shared by updateDataToView and the click handlers that read the source
     * order code and the first goods SKN.
     */
    private OrderDetailResponse detailResponse = null;
    private int returnType; // 1表示退货,2表示换货
    /**
     * Width handed to OrderReturnAdapter, computed once in initViews.
     */
    private int itemWidth;

    /**
     * Hands the screen layout to BaseActivity, which inflates it, so findView in initViews can
     * find the ids below.
     */
    public ReturnsStatusActivity() {
        super(R.layout.activity_returnstatus);
    }

    @Override
    protected void initViews() {
        context = this;
        // Splits the screen width, minus a 28dp margin, into 15 integer slots. For example, with a
        // 1080 px screen and a 28dp margin that converts to 84 px, (1080 - 84) / 15 = 996 / 15 =
        // 66 px, because integer division drops the remainder.
        itemWidth = (AppConfig.screenWidth - Utils.dp2px(context, 28.0F)) / 15;
        titleText = (TextView) findView(R.id.tv_universal_title_center);
        rootLayout = (LinearLayout) findView(R.id.returnstatus_root_layout);
        backButton = (ImageButton) findView(R.id.ibtn_universal_title_back);
        statusListView = (NoScrollListview) findView(R.id.lv_returnstatus_statuslist);
        goodsListView = (NoScrollListview) findView(R.id.lv_returnstatus_goodslist);
        statusNameText = (TextView) findView(R.id.tv_returnstatus_statusname);
        createTimeText = (TextView) findView(R.id.tv_returnstatus_createtime);
        messageText = (TextView) findView(R.id.tv_returnstatus_statusmessage);

        noticeTitleText = (TextView) findView(R.id.tv_returnstatus_notice_title);

        noticeSubtitleText = (TextView) findView(R.id.tv_returnstatus_notice_subtitle);
        noticeRemarkText = (TextView) findView(R.id.tv_returnstatus_notice_remark);
        expressInfoButton = (TextView) findView(R.id.tv_returnstatus_expressinfo);
        logisticsLayout = (LinearLayout) findView(R.id.ll_logistics_info);
        noticeLayout = (LinearLayout) findView(R.id.ll_returnstatus_notice);
        expressTitleText = (TextView) findView(R.id.tv_orderdetail_deliveryinfo_title);
        expressCompanyText = (TextView) findView(R.id.tv_orderdetail_deliveryinfo_company);
        expressNumberText = (TextView) findView(R.id.tv_orderdetail_deliveryinfo_number);

        amountInfoPlaceholder = (TextView) findView(R.id.tv_returnamountinfo_placeholder);
        amountInfoText = (TextView) findView(R.id.tv_returnamountinfo);
        amountDetailLayout = (LinearLayout) findView(R.id.ll_returnstatus_detail_amountlist);
        amountText = (TextView) findView(R.id.tv_returnstatus_amount);
        amountBreakdownText = (TextView) findView(R.id.tv_returnstatus_amount_breakdown);
        returnModeLabel = (TextView) findView(R.id.tv_returnstatus_modelabel);
        returnModeNameText = (TextView) findView(R.id.tv_returnstatus_modename);
        bankInfoLayout = (LinearLayout) findView(R.id.ll_returnstatus_banklayout);
        bankNameText = (TextView) findView(R.id.tv_returnstatus_bankname);
        bankCardText = (TextView) findView(R.id.tv_returnstatus_bankcard);
        payeeNameText = (TextView) findView(R.id.tv_returnstatus_payeename);
        orderDetailLayout = (LinearLayout) findView(R.id.ll_returnstatus_orderdetail);
        bankDivider = findView(R.id.view_divide_bankcard);
        loadingView = (YohoLoadingView) findView(R.id.lv_base_loing);

        consigneeLayout = (RelativeLayout) findView(R.id.rl_exchange_consignee);
        consigneeNameText = (TextView) findView(R.id.tv_order_detail_orderinfo_consigneename);
        consigneeMobileText = (TextView) findView(R.id.tv_order_detail_orderinfo_consigneemobile);
        consigneeAddressText = (TextView) findView(R.id.tv_order_detail_orderinfo_deliveryaddress);
        serviceText = (TextView) findView(R.id.tv_returnstatus_service);
        cancelLayout = (RelativeLayout) findView(R.id.rl_returnstatus_cancel);
        cancelButton = (Button) findView(R.id.bt_returnstatus_cancel);

        helpLayout = (RelativeLayout) findView(R.id.ll_returnstatus_help);
        helpDivider = findView(R.id.view_returnstatus_helpdivider);
        helpIcon = (ImageView) findView(R.id.ibtn_universal_title_help);
        returnAssetDescText = (TextView) findView(R.id.tv_returninfo_assetdesc);
        returnAmountText = (TextView) findView(R.id.tv_returninfo_returnamount);
        returnAmountLayout = (RelativeLayout) findView(R.id.rl_returnstatus_amount_layout);

    }

    /**
     * Every listener reads orderCode, returnType or detailResponse at click time, not when it is
     * bound. A tap therefore uses whatever the latest load stored.
     */
    @Override
    protected void bindListeners() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        logisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The refund id key carries the return or exchange order code, not a separate
                // refund number.
                bundle.putString("refund_id", orderCode);
                // Any exception while reaching the first goods item's new SKN is swallowed, for
                // example from missing data or an empty goods list. The logistics screen is then
                // still opened, just without that extra.
                try {
                    bundle.putString("buy_already_buy_product_skn", detailResponse
                            .getData().getGoods_list().get(0).getNew_product_skn());
                } catch (Exception e) {

                }

                // Only type 1 maps to "refund"; every other value, including an unset 0, is sent
                // as "change".
                bundle.putString("refund_type", returnType == 1 ? "refund"
                        : "change");
                intent.putExtras(bundle);
                intent.setClass(ReturnsStatusActivity.this, LogisticsInfoActivity.class);
                startActivity(intent);
            }
        });
        expressInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ReturnsStatusActivity.this,
                        ProductReturnExpressInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("return_or_replace", returnType);
                bundle.putString("return_or_replace_id", orderCode);
                intent.putExtras(bundle);
                // A negative request code makes the platform launch the screen without ever
                // returning a result to onActivityResult.
                startActivityForResult(intent, -1);
            }
        });

        orderDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(ReturnsStatusActivity.this, OrderDetailActivity.class);
                // Opens the original order using the source order code from the most recently
                // loaded detail.
                intent.putExtra("order_code",
                        detailResponse.getData().getSource_order_code());
                startActivity(intent);
            }
        });

        // The retry button repeats the same kind of load that initData chose, again using the
        // stored orderCode.
        loadingView.getvRefreshBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (returnType == 1) {
                    loadReturnDetail(orderCode);
                } else {
                    loadExchangeDetail(orderCode);
                }

            }
        });

        serviceText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(context, ServiceAndFeedbackHomeActivity.class));
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showCancelDialog(orderCode);
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help page for the ud_idcard title, at the anti-fraud endpoint with
                // NetHelper's common parameters appended.
                UiUtil.openHelpInfo(context, getString(R.string.ud_idcard), NetHelper
                        .appendCommonParams(ApiConfig.Endpoints.antiFraudUrl, (HashMap) null));
            }
        });

        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageShown();
            }
        });

    }

    /**
     * Despite its name, this only opens the refund-amount explanation dialog. It is reached from
     * the title bar's help icon.
     */
    private void onPageShown() {
        showInfoDialog("退款金额说明", getString(R.string.ads_returnamount));
    }

    private void showInfoDialog(String title, String info) {
        // The dialog is shown before its content is set. The window then exists, and
        // setContentView replaces the default alert layout with dialog_returnamount.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.dialog_returnamount);
        TextView titleText = (TextView) dialogWindow.findViewById(R.id.tv_dialog_info_title);
        titleText.setText(title);
        AutoSplitTextView infoText = (AutoSplitTextView) dialogWindow.findViewById(R.id.tv_dialog_info_content);
        // An empty explanation hides the content view, but the text is still set on it afterwards.
        // Showing the view again later would display that empty value.
        if (StringUtil.isEmpty(info)) {
            infoText.setVisibility(View.GONE);
        }
        infoText.setText(info);
        // A final copy is needed so the anonymous click listener below can dismiss the dialog.
        final AlertDialog confirmDialog = dialog;

        TextView confirmText = (TextView) dialogWindow.findViewById(R.id.tv_dialog_info_confirm);
        confirmText.setText("我知道了");

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
            }
        });

    }

    /**
     * Relies on the views found in initViews, such as rootLayout and titleText. The EventBus
     * registration here is paired with the unregister in onDestroy.
     */
    @Override
    protected void initData() {
        loadingOptions = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.dialog)
                .setShowTitle(true).build();
        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        EventBus.getDefault().register(this);

        if (AppConfig.getLoginUser() != null) {
            vipLevel = AppConfig.getLoginUser().getVip();
        }

        // Each extra is read only when present, so a missing one leaves the field default: an
        // empty orderCode, or a returnType of 0.
        if (this.getIntent().hasExtra("order_code")) {

            orderCode = this.getIntent().getStringExtra("order_code");
        }

        if (this.getIntent().hasExtra("order_tyle")) {

            // When the extra exists but holds no int, 1 (return) is used. When the key is absent
            // altogether, returnType stays 0, and the branch below treats it as an exchange.
            returnType = this.getIntent().getIntExtra("order_tyle", 1);
        }

        if (returnType == 1) {
            this.loadReturnDetail(orderCode);
            titleText.setText(getResources().getString(R.string.ud_return));
        } else {
            this.loadExchangeDetail(orderCode);
            titleText.setText(getResources().getString(R.string.ud_replacement));
        }

        // Adapters are attached only after the load has been started. The asynchronous result
        // later replaces their items through setItems.
        statusAdapter = new ProgressTimelineAdapter(context, statusList);
        statusListView.setAdapter(statusAdapter);
        goodsAdapter = new OrderReturnAdapter(context, goodsList, itemWidth, returnType, this);
        goodsListView.setAdapter(goodsAdapter);

        initReceivers();
    }

    /**
     * Despite its name, this registers nothing. It only hides the help row and its divider when
     * AppConstants.enabled is false.
     */
    private void initReceivers() {
        if (!AppConstants.enabled) {
            helpLayout.setVisibility(View.GONE);
            helpDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 加载换货详情
     *
     * @param orderCode
     */
    private void loadExchangeDetail(final String orderCode) {
        // Puts the loading view into its empty state and shows it, covering the page until a
        // result hides it or switches it to an error state.
        loadingView.showEmpty(0);
        loadingView.setVisibility(View.VISIBLE);

        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // Runs off the UI thread. When nobody is logged in, a null uid is sent with the
                // request.
                UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
                String uid = userInfo != null ? userInfo.getUid() : null;
                return ApiServiceFactory.getSearchApi().getExchangeDetail(orderCode, uid, "aFP_ExchangeDetail");
            }

            @Override
            public void onResultSuccess(ApiResult object) {
                // The whole success path is guarded, so a failed cast or a missing field is only
                // logged and the loading view keeps its current state.
                try {
                    detailResponse = (OrderDetailResponse) object;
                    // Views are updated before the lists are taken from the response. When data is
                    // missing, the earlier statusList and goodsList are handed to the adapters
                    // again.
                    if (detailResponse.getData() != null) {
                        updateDataToView();
                        statusList = detailResponse.getData().getStatusList();
                        goodsList = detailResponse.getData().getGoods_list();
                        loadingView.setVisibility(View.GONE);
                    } else {
                        loadingView.showLoadError(0);
                    }
                    if (statusList != null) {
                        statusAdapter.setItems(statusList);
                    }
                    if (goodsList != null) {
                        goodsAdapter.setItems(goodsList);
                    }
                } catch (Exception e) {
                    Logger.log("ReturnsStatusActivity", "onResultSuccess error");
                }

            }

            @Override
            public void onResultNoData(ApiResult object) {
                super.onResultNoData(object);

                loadingView.showLoadError(0);

                // Like the return path, the no-data result is still cast and rendered when it
                // carries data, so a partial response shows on top of the load-fail state.
                detailResponse = (OrderDetailResponse) object;
                if (detailResponse != null && detailResponse.getData() != null) {
                    updateDataToView();
                    statusList = detailResponse.getData().getStatusList();
                    goodsList = detailResponse.getData().getGoods_list();
                }
                if (statusList != null) {
                    statusAdapter.setItems(statusList);
                }
                if (goodsList != null) {
                    goodsAdapter.setItems(goodsList);
                }
            }

            @Override
            public void onResultFail(ApiResult object) {
                // A failed request only changes the loading view; any previously rendered detail
                // stays underneath.
                loadingView.showLoadError(0);
            }

            @Override
            public void onInvalidNetWork() {
                loadingView.showNetworkError(0);
            }

        }).build().executeOnPool();
    }

    /**
     * Same flow as loadExchangeDetail but with the refund-detail request. Here the success handler
     * has no try/catch of its own.
     */
    private void loadReturnDetail(final String orderCode) {
        loadingView.showEmpty(0);
        loadingView.setVisibility(View.VISIBLE);
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
                String uid = userInfo != null ? userInfo.getUid() : null;
                return ApiServiceFactory.getSearchApi().getRefundDetail(orderCode, uid, "aFP_ReturnDetail");
            }

            @Override
            public void onResultSuccess(ApiResult object) {

                // The result is cast straight to OrderDetailResponse and its data is checked
                // without a null check on the response itself.
                detailResponse = (OrderDetailResponse) object;
                if (detailResponse.getData() != null) {
                    updateDataToView();
                    statusList = detailResponse.getData().getStatusList();
                    goodsList = detailResponse.getData().getGoods_list();
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.showLoadError(0);
                }
                if (statusList != null) {
                    statusAdapter.setItems(statusList);
                }
                if (goodsList != null) {
                    goodsAdapter.setItems(goodsList);
                }
            }

            @Override
            public void onResultNoData(ApiResult object) {
                super.onResultNoData(object);
                // The load-error state is shown first, then any data in the no-data result is
                // still rendered and pushed to the adapters.
                loadingView.showLoadError(0);

                detailResponse = (OrderDetailResponse) object;
                if (detailResponse != null && detailResponse.getData() != null) {
                    updateDataToView();
                    statusList = detailResponse.getData().getStatusList();
                    goodsList = detailResponse.getData().getGoods_list();
                }
                if (statusList != null) {
                    statusAdapter.setItems(statusList);
                }
                if (goodsList != null) {
                    goodsAdapter.setItems(goodsList);
                }
            }

            @Override
            public void onResultFail(ApiResult object) {
                loadingView.showLoadError(0);
            }

            @Override
            public void onInvalidNetWork() {
                loadingView.showNetworkError(0);
            }

        }).build().executeOnPool();
    }

    /**
     * Everything runs inside one catch of Throwable. A null field or a missing notice stops the
     * remaining steps silently, and views set later in the method keep their previous state, so
     * the order of steps decides what is still shown after such an error.
     */
    private void updateDataToView() {

        try {
            if (1 == returnType) {
                // Inside this block returnType is always 1, so the ternary always makes the layout
                // visible.
                returnAmountLayout.setVisibility(returnType == 1 ? View.VISIBLE : View.GONE);
                returnAmountText
                        .setText(!TextUtils.isEmpty(detailResponse.getData().getReturn_amount())
                                ? FormatUtils.formatPrice(detailResponse.getData()
                                .getReturn_amount())
                                : "");
                // A non-empty asset description is wrapped in parentheses, for example "coins"
                // becomes "(coins)". An empty or null one clears the text.
                returnAssetDescText
                        .setText(!TextUtils.isEmpty(detailResponse.getData().getReturn_asset_desc())
                                ? "("
                                + detailResponse.getData().getReturn_asset_desc() + ")"
                                : "");
            }
            // The subtitle is hidden by default; only the status "10" notice branch below can show
            // it again.
            noticeSubtitleText.setVisibility(View.GONE);

            statusNameText.setText(detailResponse.getData().getStatus_name());
            createTimeText.setText(getResources().getString(R.string.create_time_format,
                    detailResponse.getData().getCreate_time()));
            messageText.setText(detailResponse.getMessage());

            String status = detailResponse.getData().getStatus();
            // Status "10" shows the express-info button, except for an exchange by VIP level "3"
            // with delivery type "20". Every other status hides it.
            if ("10".equals(status)) {
                if (returnType == 2 && "3".equals(vipLevel)
                        && "20".equals(detailResponse.getData().getDelivery_tpye())) {
                    expressInfoButton.setVisibility(View.GONE);
                } else {
                    expressInfoButton.setVisibility(View.VISIBLE);
                }
            } else {
                expressInfoButton.setVisibility(View.GONE);
            }

            // Branches are checked in order: the exchange, VIP "3", delivery "20" case wins
            // whatever the status is. Then status "20" swaps the notice for the logistics row, and
            // then status "10" splits the notice title.
            if (returnType == 2 && "3".equals(vipLevel)
                    && "20".equals(detailResponse.getData().getDelivery_tpye())) {
                noticeTitleText.setText(detailResponse.getData().getNotice() == null ? ""
                        : detailResponse.getData().getNotice().getTitle());
                noticeRemarkText.setText(detailResponse.getData().getNotice() == null ? ""
                        : detailResponse.getData().getNotice().getRemark());
            } else if ("20".equals(detailResponse.getData().getStatus())) {

                noticeLayout.setVisibility(View.GONE);
                logisticsLayout.setVisibility(View.VISIBLE);

                // Status "20" fills the express rows from the notice only when a notice is
                // present, so later view updates still run without one.
                if (detailResponse.getData().getNotice() != null) {
                expressTitleText.setText(detailResponse.getData().getNotice().getTitle());
                expressCompanyText.setText(getResources().getString(
                        R.string.ud_order_express_company, detailResponse.getData().getNotice()
                                .getExpress_company()));
                expressNumberText.setText(getResources().getString(
                        R.string.ud_order_express_number, detailResponse.getData().getNotice()
                                .getExpress_number()));
                }

            } else if ("10".equals(status)) {
                if (detailResponse.getData().getNotice() != null) {
                    // 标题按第一个换行拆成两行；没有换行时 substring 抛异常，整行显示
                    try {
                        noticeSubtitleText.setVisibility(View.VISIBLE);
                        String info = detailResponse.getData().getNotice().getTitle();
                        // For a title "A\nB\nC", indexOf finds the first break at index 1, so the
                        // title row gets "A" and the subtitle gets "B\nC". A null title also lands
                        // in the catch.
                        String titleInfo = info.substring(0, info.indexOf("\n"));
                        String subTitleInfo = info.substring(info.indexOf("\n") + 1, info.length());
                        noticeTitleText.setText(titleInfo);
                        noticeSubtitleText.setText(subTitleInfo);
                    } catch (Exception e) {
                        noticeTitleText.setText(detailResponse.getData().getNotice().getTitle());
                        noticeSubtitleText.setVisibility(View.GONE);
                    }

                } else {
                    noticeTitleText.setText("");
                }
                noticeRemarkText.setText(detailResponse.getData().getNotice() == null ? ""
                        : detailResponse.getData().getNotice().getRemark());
                // Only this branch sets the remark size to 14sp. Other branches leave whatever
                // size the view already has.
                noticeRemarkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            } else {
                noticeTitleText.setText(detailResponse.getData().getNotice() == null ? ""
                        : detailResponse.getData().getNotice().getTitle());
                noticeRemarkText.setText(detailResponse.getData().getNotice() == null ? ""
                        : detailResponse.getData().getNotice().getRemark());
            }

            // 仅对退货单有效
            if (returnType == 1
                    && detailResponse.getData().getReturn_amount_info() != null
                    && !detailResponse.getData().getReturn_amount_info().isEmpty()) {
                // The placeholder is hidden only here and is never shown again. The rule text
                // replaces it only for returns with non-empty rule info.
                amountInfoPlaceholder.setVisibility(View.GONE);
                amountInfoText.setVisibility(View.VISIBLE);
                amountInfoText.setText(detailResponse.getData().getReturn_amount_info());
            }

            // The breakdown is rebuilt for returns whose status is neither "0" nor "91". For those
            // two statuses, amountText and the breakdown keep their earlier content.
            if (returnType == 1
                    && !("0".equals(detailResponse.getData().getStatus()) || ("91"
                    .equals(detailResponse.getData().getStatus())))) {
                amountDetailLayout.setVisibility(View.GONE);
                // The label string is joined directly to the raw return amount, without the price
                // formatting used for returnAmountText above.
                amountText.setText(getResources().getString(R.string.amont_text_info) + detailResponse.getData().getReturn_amount());
                String totalString = formatAmount(FormatUtil.formatGoodsPrice(
                        detailResponse.getData().getReturn_amount_total()));
                String coinsString = formatAmount(FormatUtil.formatGoodsPrice(
                        detailResponse.getData().getReturn_yoho_coin()));
                String couponString = formatAmount(FormatUtil.formatGoodsPrice(
                        detailResponse.getData().getReturn_coupon_amount()));

                // Builds "(total - coins - coupon)", leaving out coins or coupon when formatAmount
                // returned "" for them. Case 0 always appends something, a formatted total or
                // "￥0.00", so the later parts are always prefixed with " - ". For example, with
                // coins at "0" and a coupon of 10, the result is "(<total text> - <coupon text>)".
                // The closing parenthesis is added in case 2 whether or not a coupon is present.
                String amountInfo = "(";
                for (int i = 0; i < 3; i++) {
                    switch (i) {
                        case 0: // 合计金额
                            if (!"".equals(totalString)) {
                                amountInfo += getResources().getString(R.string.ad_autototal,
                                        totalString);
                            } else {
                                amountInfo += getResources().getString(R.string.ad_autototal,
                                        "￥0.00");
                            }
                            break;
                        case 1: // 优购币
                            if (!"".equals(coinsString)) {
                                if ("(".equals(amountInfo)) {
                                    amountInfo += getResources().getString(R.string.order_coins_info,
                                            coinsString);
                                } else {
                                    amountInfo += " - " + getResources().getString(
                                            R.string.order_coins_info, coinsString);
                                }
                            }
                            break;
                        case 2: // 优惠券金额
                            if (!"".equals(couponString)) {
                                if ("(".equals(amountInfo)) {
                                    amountInfo += getResources().getString(R.string.order_coupon_info,
                                            couponString);
                                } else {
                                    amountInfo += " - "
                                            + getResources().getString(R.string.order_coupon_info,
                                            couponString);
                                }
                            }
                            amountInfo += ")";
                            break;
                        default:
                            break;
                    }
                }
                amountBreakdownText.setText(amountInfo);
            }

            // 更新换货的收件人信息
            if (returnType == 2) {
                consigneeLayout.setVisibility(View.VISIBLE);
                consigneeNameText.setText(detailResponse.getData().getConsignee_name());
                // The mobile number goes through Utils.identity before display; the area and
                // address below are joined with no separator.
                consigneeMobileText.setText(Utils.identity(detailResponse.getData().getMobile()));
                consigneeAddressText.setText(detailResponse.getData().getDelivery_area()
                        + detailResponse.getData().getAddress());
            }

            returnModeLabel.setText(returnType == 1 ? getResources().getString(
                    R.string.ud_return_mode_info) : getResources().getString(
                    R.string.ud_replace_mode_info));
            returnModeNameText.setText(returnType == 1 ? detailResponse.getData()
                    .getReturn_amount_mode_name() : detailResponse.getData().getDelivery_tpye_name());

            // Mode "2" fills the bank name, card and payee rows from the mode info. A null mode
            // info makes the getter throw, and the outer catch ends the update.
            if (detailResponse.getData().getReturn_amount_mode() != null
                    && "2".equals(detailResponse.getData().getReturn_amount_mode())) {
                bankInfoLayout.setVisibility(View.VISIBLE);

                bankNameText.setText(getResources().getString(R.string.bankname_info) + " "
                        + detailResponse.getData().getReturn_amount_mode_info().getBank_name());
                bankCardText.setText(getResources().getString(R.string.bankcard_info) + " "
                        + detailResponse.getData().getReturn_amount_mode_info().getBank_card());
                payeeNameText.setText(getResources().getString(R.string.payeename_info) + " "
                        + detailResponse.getData().getReturn_amount_mode_info().getPayee_name());
            }

            // Mode "3" reuses the bank-name row for the Alipay account and the payee row for the
            // Alipay name, and hides the card row and its divider. Neither branch hides
            // bankInfoLayout for other modes.
            if (detailResponse.getData().getReturn_amount_mode() != null
                    && "3".equals(detailResponse.getData().getReturn_amount_mode())) {
                bankInfoLayout.setVisibility(View.VISIBLE);
                bankCardText.setVisibility(View.GONE);
                bankDivider.setVisibility(View.GONE);

                bankNameText.setText(getResources().getString(R.string.alipay_info) + " "
                        + detailResponse.getData().getReturn_amount_mode_info().getAlipay_account());
                payeeNameText.setText(getResources().getString(R.string.payeename_info) + " "
                        + detailResponse.getData().getReturn_amount_mode_info().getAlipay_name());
            }

            // Only the exact value "Y" shows the cancel row; null or any other value hides it.
            if ("Y".equals(detailResponse.getData().getCanCancel())) {
                cancelLayout.setVisibility(View.VISIBLE);
            } else {
                cancelLayout.setVisibility(View.GONE);
            }
        } catch (Throwable e) {
            Logger.log("ReturnsStatusActivity", "updataDataToView error");
        }
    }

    /**
     * Turns null, "0" and "0.00" into "", which the breakdown above reads as "leave this part
     * out". Any other string is passed to FormatUtil.formatPriceDisplay.
     */
    private String formatAmount(String amountInfo) {
        return amountInfo != null && !"0".equals(amountInfo) && !"0.00".equals(amountInfo) ? FormatUtil.formatPriceDisplay(amountInfo)
                : "";
    }


    /**
     * The left button only closes the dialog. The right button closes it and then sends the cancel
     * request. Because the dialog is cancelable, back or an outside tap also closes it without
     * cancelling.
     */
    private void showCancelDialog(final String orderCode) {
        final ConfirmDialog3 dialog = new ConfirmDialog3(context, R.style.simple_dialog_style);
        dialog.setTitleText(getResources().getString(R.string.ud_return_cancel_dialog_content));
        dialog.setMessageText(getResources().getString(R.string.ud_return_cancel_dialog_info_return));
        dialog.setCancelable(true);
        dialog.getRightButton().setText(getResources().getString(R.string.ud_return_cancel_dialog_sure));
        dialog.getLeftButton().setText(getResources().getString(R.string.ud_return_cancel_dialog_again));
        dialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        dialog.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                cancelReturn(orderCode);
            }
        });
        dialog.show();
    }

    /**
     * The request carries returnType, so the same call cancels either a return or an exchange.
     */
    private void cancelReturn(final String orderCode) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiServiceFactory.getSearchApi().cancelRefundOrExchange(orderCode, returnType,
                        "aFP_ReturnDetail");
            }

            @Override
            public void onResultSuccess(ApiResult object) {
                // dismissLoading comes from BaseActivity and is called in every result path shown
                // here. The toast shows the server message on success and on failure only.
                dismissLoading();
                showShortToast(object.getMessage());
                // The "RefreshOrder" event also reaches this activity's own onEventMainThread,
                // which ignores it because only "Express_Company_Name" triggers work there.
                EventBus.getDefault().post("RefreshOrder");
                if (returnType == 1) {
                    // Reloads with the field orderCode. That is the same value the parameter got,
                    // since showCancelDialog is called with the field.
                    ReturnsStatusActivity.this.loadReturnDetail(ReturnsStatusActivity.this.orderCode);
                } else {
                    ReturnsStatusActivity.this.loadExchangeDetail(ReturnsStatusActivity.this.orderCode);
                }

            }

            @Override
            public void onResultFail(ApiResult object) {
                dismissLoading();
                showShortToast(object.getMessage());
            }

            @Override
            public void onResultNoData(ApiResult object) {
                // The no-data and exception paths close the loading state without any toast.
                super.onResultNoData(object);
                dismissLoading();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }

        }).build().executeOnPool();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the EventBus library in use, a handler named onEventMainThread receives posted events
     * on the main thread. Declaring the parameter as Object makes it receive every event posted,
     * so anything that is not a String is returned from at once.
     */
    public void onEventMainThread(Object arg0) {
        if (arg0 == null || !(arg0 instanceof String)) {
            return;
        }

        // An "Express_Company_Name" event reloads the detail of the current type and then posts
        // "RefreshOrder". That event comes back here and is ignored, so it does not loop.
        if (arg0.equals("Express_Company_Name")) {
            if (returnType == 1) {
                this.loadReturnDetail(orderCode);
            } else {
                this.loadExchangeDetail(orderCode);
            }
            EventBus.getDefault().post("RefreshOrder");
        }
    }

}
