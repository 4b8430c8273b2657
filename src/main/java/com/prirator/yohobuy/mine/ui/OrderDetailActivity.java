/*
 * Shows one order's details and runs the actions a user can take on it. initData reads the order
 * code from the launching intent and starts three background loads: the order detail, the cancel
 * reasons and the return reasons. A successful detail load calls bindOrderDetail, which fills each
 * section from the shared orderDetail field and shows only the buttons that the order's link list
 * allows. Taps go through onClick to confirmation dialogs and reason wheels, then to HttpStateTask
 * callbacks that call the search API, hide the loading state, and then reload, post a
 * "RefreshOrder" event or finish. The activity also listens on EventBus for refresh tags and
 * reloads when they arrive.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.AppConstants;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.globalshop.order.ui.GlobalExpressInfoActivity;
import com.prirator.globalshop.order.ui.GlobalOrderGroupAdapter;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.addressmanager.OrderAddressModifyActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.ui.ApplyReturnsActivity;
import com.prirator.yohobuy.order.ui.DeliveryInformationActivity;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.DeliveryAddress;
import com.prirator.yohobuy.publicmodel.ShoppingPackage;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartActivity;
import com.prirator.yohobuy.shoppingcartOld.ui.ShoppingcartActivityOld;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ConfirmDialog3;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.TimeTextView;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;
import com.prirator.yohobuy.widget.wheel.WheelView;
import com.prirator.yohood.ui.LookQuickmarkActivity;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AppModeHelper;
import unnamed.EventTracker;
import unnamed.GoodsAdapter;
import unnamed.HttpStateTask;
import unnamed.OrderDetail;
import unnamed.OrderDetailResult;
import unnamed.OrderListResponse2;
import unnamed.ReasonData;
import unnamed.ReasonWheelAdapter;
import de.greenrobot.event.EventBus;

public class OrderDetailActivity extends BaseActivity implements OnClickListener {
	/**
	 * bindInvoice compares this against the invoice's type; any other value, including
	 * INVOICE_TYPE_COMPANY, is labelled as a company invoice.
	 */
	public static int INVOICE_TYPE_PERSONAL = 1;
	public static int INVOICE_TYPE_COMPANY = 2;
	// 收货人信息
	public TextView consigneeNameText;
	public TextView consigneeMobileText;
	public TextView addressText;
	// 订单状态
	public TextView statusText;
	private TextView yohoGiveCoinText;
	public TextView orderCodeText;
	public TextView copyOrderCodeText;
	public TextView createTimeText;
	private TextView paymentText;
	public TextView paymentTypeText;
	public TextView offlineStoreText;
	// 物流信息
	public ImageView deliveryIcon;
	public TextView deliveryStatusText;
	public TextView expressAddressText;
	public TextView expressTimeText;
	public ImageView expressArrowIcon;
	// 操作
	public Button confirmReceiptButton;
	public Button deleteOrderButton;
	public Button reAddButton;
	public Button buyNowButton;
	public Button shareButton;
	public Button expressButton;
	public Button closeOrderButton;
	public Button refundButton;
	public Button modifyAddressButton;
	public Button afterSaleButton;

	public RelativeLayout consigneeLayout;
	public RelativeLayout mobileLayout;
	public ImageButton backButton;
	public View topBackgroundView;
	public RelativeLayout expressLayout;
	public LinearLayout copyOrderLayout;
	public TextView mobileText;
	public NoScrollListview goodsListView;
	public RelativeLayout actionsLayout;

	public ImageView serviceIcon;
	public ScrollView scrollView;

	public LinearLayout infoContainer;
	/**
	 * Read from the launching intent; when it is empty, onDestroy posts "RefreshOrder" so other
	 * subscribers reload their order data.
	 */
	public String fromFlag;
	/**
	 * Created once in initData and refilled from the loaded order by showAddressEditDialog each
	 * time that sheet opens, so a return request carries the current address.
	 */
	public DeliveryAddress addressInfo;
	public NormalStateView stateView;
	public StateOptions loadingView;
	/**
	 * Comes from the intent and is used for loading, copying, sharing, the PDF file name and
	 * address updates; several other actions use orderDetail's code instead.
	 */
	public String orderCode;
	/**
	 * Set only by the non-global detail load; many click handlers check it for null because a tap
	 * can arrive before the first load has bound data.
	 */
	public OrderDetail.OrderInfo orderDetail;
	/**
	 * Filled only on the global branch of the detail load; bindGoods and the express screens read
	 * it when isGlobal is true.
	 */
	public OrderDetailResult.OrderDetail globalOrderDetail;
	/**
	 * Taken from the "order_tyle" extra and sent only as the category of the cancel tracking
	 * event.
	 */
	private String orderType;
	/**
	 * Both start true and are set to false by showAddressEditDialog when the order reports "N";
	 * the after-sale buttons read them to choose between a hint toast and opening the returns
	 * screen.
	 */
	public boolean canRefund = true;
	public boolean canExchange = true;
	/**
	 * Chooses between the global and regular data sources, adapters and destination screens
	 * throughout the activity.
	 */
	public boolean isGlobal = false;
	public LinearLayout amountContainer;
	private LinearLayout invoiceLayout;
	private TextView invoiceTypeText;
	private TextView invoiceTitleText;
	private TextView invoiceContentText;
	private TextView invoicePdfText;
	private View yohoGiveCoinLayout;
	private RelativeLayout statusContainer;
	public ImageView expressStatusIcon;
	private LinearLayout discountLayout;
	private View bottomBgView;
	private View shareDivider;
	private RelativeLayout shareEntryLayout;
	/**
	 * Filled asynchronously by loadCancelReasons and loadReturnReasons and null until those
	 * succeed; while null, the matching reason dialog returns without showing anything.
	 */
	public ReasonData cancelReasons;
	public ReasonData returnReasons;
	/**
	 * These track the row under each wheel and are reset to the first reason every time a reason
	 * dialog opens.
	 */
	private ReasonData.ReasonItem selectedCancelReason = null;
	private ReasonData.ReasonItem selectedReturnReason = null;
	/**
	 * Taken from the launching intent and only passed on to the delivery information screen.
	 */
	private String totalDeliveryCost;
	/**
	 * Kept as fields so that the confirm button inside each reason sheet can dismiss the dialog
	 * that holds it.
	 */
	private AlertDialog refundDialog;
	private AlertDialog cancelDialog;
	private View multiPackageView;
	private TextView packageTitleText;
	public TimeTextView payCountdownView;
	private LinearLayout countdownLayout;
	private View yohoCoinLayout;
	private TextView returnYohoCoinText;
	/**
	 * Set when a refresh event arrives and cleared after a successful detail bind; onResume
	 * reloads while it is still set.
	 */
	public boolean needsRefresh;
	/**
	 * Created on the activity's thread so the invoice download callbacks can report from a
	 * background thread. Message what 1 shows the open-PDF hint with the download folder, what 2
	 * shows the download failure toast, and any other value is ignored.
	 */
	public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    showHintDialog(getResources().getString(R.string.open_pdf_hint, AppConfig.downloadDir));
                    break;
                case 2:
                    showShortToastRes(R.string.open_before_download_faile);
                    break;
                default:
                    break;
            }
        }
    };

	public OrderDetailActivity() {
		super(R.layout.activity_order_detail);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle b = null;
		if (null != data) {
			b = data.getExtras();
		}
		switch (requestCode) {

			case 6:
				DeliveryAddress da;
				if (null != b && b.containsKey("addressInfo")) {
					da = (DeliveryAddress) b.getSerializable("addressInfo");
					if (null != da) {
						updateAddress(da);
					}
				}
				break;
			default:
				break;
		}

	}

	@Override
	protected void initViews() {
		consigneeNameText = (TextView) findViewById(R.id.order_consignee_name);
		consigneeMobileText = (TextView) findViewById(R.id.order_consignee_mobile);
		addressText = (TextView) findViewById(R.id.order_consignee_address);
		statusText = (TextView) findViewById(R.id.order_status_text);
		yohoGiveCoinLayout = findView(R.id.yoho_give_coin_layout);
		yohoGiveCoinText = (TextView) findView(R.id.yoho_give_coin);
		orderCodeText = (TextView) findViewById(R.id.order_code);
		copyOrderCodeText = (TextView) findViewById(R.id.copy_order_code);
		createTimeText = (TextView) findViewById(R.id.order_create_time);
		paymentText = (TextView) findViewById(R.id.payment_text);
		paymentTypeText = (TextView) findViewById(R.id.payment_type);
		offlineStoreText = (TextView) findViewById(R.id.offline_store_name);
		deliveryIcon = (ImageView) findViewById(R.id.delivery_status_icon);
		deliveryStatusText = (TextView) findViewById(R.id.delivery_status_text);
		expressAddressText = (TextView) findViewById(R.id.delivery_address);
		expressTimeText = (TextView) findViewById(R.id.delivery_time);
		expressArrowIcon = (ImageView) findViewById(R.id.delivery_arrow);
		statusContainer = (RelativeLayout) findViewById(R.id.order_status_container);
		serviceIcon = (ImageView) findViewById(R.id.btn_right_img);
		serviceIcon.setVisibility(View.VISIBLE);
		serviceIcon.setImageResource(R.drawable.service_and_feedback_senter_icon);
		confirmReceiptButton = (Button) findViewById(R.id.btn_mine_order_confirm);
		deleteOrderButton = (Button) findViewById(R.id.btn_mine_order_reject);
		expressButton = (Button) findViewById(R.id.btn_mine_order_delivery_info);
		closeOrderButton = (Button) findViewById(R.id.btn_close_order);
		refundButton = (Button) findViewById(R.id.btn_refund_apply);
		modifyAddressButton = (Button) findViewById(R.id.btn_modify_address);
		reAddButton = (Button) findViewById(R.id.btn_re_add);
		buyNowButton = (Button) findViewById(R.id.btn_go_pay);
		shareButton = (Button) findViewById(R.id.btn_mine_share_order);
		expressLayout = (RelativeLayout) findViewById(R.id.delivery_info_layout);
		goodsListView = (NoScrollListview) findViewById(R.id.order_goods_list);
		backButton = (ImageButton) findViewById(R.id.btn_left_img);
		topBackgroundView = findViewById(R.id.view_consignee_bg);
		copyOrderLayout = (LinearLayout) findViewById(R.id.order_info_layout);
		mobileLayout = (RelativeLayout) findViewById(R.id.offline_mobie_layout);
		mobileText = (TextView) findViewById(R.id.offline_mobile_text);
		afterSaleButton = (Button) findViewById(R.id.apply_after_sale);
		actionsLayout = (RelativeLayout) findViewById(R.id.layout_order_middle);
		scrollView = (ScrollView) findViewById(R.id.order_detail_scroll);
		infoContainer = (LinearLayout) findView(R.id.info_container);
		amountContainer = (LinearLayout) findView(R.id.price_container);
		stateView = (NormalStateView) findView(R.id.normal_state_view);
		multiPackageView = findView(R.id.order_multi_delivery);
		packageTitleText = (TextView) findView(R.id.order_package_title);
		expressStatusIcon = (ImageView) findViewById(R.id.show_express_status_icon);
		payCountdownView = (TimeTextView) findView(R.id.go_pay_limit_time);
		countdownLayout = (LinearLayout) findView(R.id.go_pay_limit_time_layout);
		discountLayout = (LinearLayout) findView(R.id.ll_discount);
		bottomBgView = findViewById(R.id.view_order_bg);
		invoiceLayout = (LinearLayout) findViewById(R.id.layout_previous);
		invoiceTypeText = (TextView) findViewById(R.id.tv_invoice_type);
		invoiceTitleText = (TextView) findViewById(R.id.tv_invoice_title);
		invoiceContentText = (TextView) findViewById(R.id.tv_invoice_content);
		invoicePdfText = (TextView) findViewById(R.id.tv_invoice_pdf);
		consigneeLayout = (RelativeLayout) findViewById(R.id.order_consignee_info);
		yohoCoinLayout = findViewById(R.id.rl_yoho_coin_return);
		returnYohoCoinText = (TextView) findViewById(R.id.pre_sale_return_yoho_coin);
		actionsLayout.setAnimation(null);
		actionsLayout.setVisibility(View.GONE);
		shareEntryLayout = (RelativeLayout) findView(R.id.share_entry_layout);
		shareDivider = findView(R.id.share_divider);
	}

	@Override
	protected void bindListeners() {
		if (!isGlobal) {
			goodsListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Bundle b = new Bundle();
					OrderListResponse2.OrderGoods goods = orderDetail.getOrder_goods().get(position);
					b.putString("ProductSKN", goods.getProduct_skn());
					b.putString("ProductID", goods.getProduct_id());
					Intent intent = new Intent();
					// isGlobal is read again at tap time, so the product screen follows whatever
					// the flag holds then.
					intent.setClass(OrderDetailActivity.this, isGlobal ? GlobalProductDetailActivity.class : ProductDetailActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
		}
		serviceIcon.setOnClickListener(this);
		confirmReceiptButton.setOnClickListener(this);
		deleteOrderButton.setOnClickListener(this);
		expressButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		expressLayout.setOnClickListener(this);
		afterSaleButton.setOnClickListener(this);
		multiPackageView.setOnClickListener(this);
		copyOrderLayout.setOnClickListener(this);
		copyOrderCodeText.setOnClickListener(this);
		reAddButton.setOnClickListener(this);
		buyNowButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		closeOrderButton.setOnClickListener(this);
		refundButton.setOnClickListener(this);
		modifyAddressButton.setOnClickListener(this);
		yohoCoinLayout.setOnClickListener(this);
		shareEntryLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// This one options object is shared by every task that shows the inline loading layout.
		loadingView = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.layoutInclude).build();
		if (getIntent() != null) {
			// Extras are read only when "order_code" is non-empty; otherwise orderCode, fromFlag,
			// orderType and totalDeliveryCost stay null, and the detail load below still runs with
			// a null code.
			if (!TextUtils.isEmpty(getIntent().getStringExtra("order_code"))) {
				orderCode = getIntent().getStringExtra("order_code");
				fromFlag = getIntent().getStringExtra("fromFlag");
				orderType = getIntent().getStringExtra("order_tyle");
				totalDeliveryCost = getIntent().getStringExtra("total_delivery_cost");
			}
		}
		addressInfo = new DeliveryAddress();
		TextView view = (TextView) findViewById(R.id.text_center_title);
		view.setText(R.string.title_order_detail);
		// The three loads run independently. The reason lists must arrive before the close-order
		// or return flows can show their wheels.
		loadOrderDetail();
		loadCancelReasons();
		loadReturnReasons();
		bindBackground();
		hideShareEntry();
		// Registered here and unregistered in onDestroy, so onEventMainThread receives string tags
		// only while the screen exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		if (TextUtils.isEmpty(fromFlag)) {
			EventBus.getDefault().post("RefreshOrder");
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * When the AppConstants switch is off, hides the help-page entry and its divider; when it is
	 * on, their visibility is left as the layout sets it.
	 */
	private void hideShareEntry() {
		if (!AppConstants.enabled) {
			shareEntryLayout.setVisibility(View.GONE);
			shareDivider.setVisibility(View.GONE);
		}

	}

	/**
	 * Called by the global branch of the detail load in place of bindOrderDetail.
	 */
	public void onPageShown() {
	}

	/**
	 * Fills every section from orderDetail in a fixed order and returns when no order is loaded.
	 * bindAmounts clears and rebuilds its rows, so a rebind after a reload does not duplicate
	 * price lines.
	 */
	private void bindOrderDetail() {
		if (orderDetail == null) {
			return;
		}
		bindConsignee();
		bindOrderStatus();
		bindPackageInfo();
		bindYohoGiveCoin();
		bindExpress();
		bindAmounts();
		bindGoods();
		bindOfflineContact();
		bindInvoice();
		bindActions();
		bindYohoCoinReturn();
	}

	private void bindConsignee() {

		// A null name shows as empty text; otherwise surrounding whitespace is trimmed.
		consigneeNameText.setText(orderDetail.getUser_name() == null ? "" : orderDetail.getUser_name().trim());
		consigneeMobileText.setText(Utils.identity(orderDetail.getMobile()));
		// Area and street are joined with no separator; by Java string concatenation, a null part
		// appears as the text "null".
		addressText.setText(orderDetail.getArea() + orderDetail.getAddress());
	}

	private void bindOrderStatus() {
		// Pre-sale orders replace the whole status block with an OrderHistoryView. The status,
		// code, time and payment views are then removed from the container and left unset.
		if (isPreSaleOrder()) {
			// 大促预售
			statusContainer.setPadding(0, 0, 0, 0);
			statusContainer.removeAllViews();
			OrderHistoryView ohv = new OrderHistoryView(this);
			ohv.setOrderDetailData(orderDetail);
			ohv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			statusContainer.addView(ohv);
		} else {
			statusText.setText(getResources().getString(R.string.order_status, orderDetail.getStatus_str()));
			orderCodeText.setText(getResources().getString(R.string.order_code, orderDetail.getOrder_code()));
			copyOrderCodeText.setVisibility(View.VISIBLE);
			String str = Utils.formatTimestamp(orderDetail.getCreate_time(), "yyyy-MM-dd HH:mm:ss");
			createTimeText.setText(getResources().getString(R.string.order_create_time, str));
			// Payment type "1" shows the payment name when there is one; "2" shows the fixed cash
			// text; any other type, or "1" with no name, hides the line. getPayment_type must not
			// be null here.
			if (orderDetail.getPayment_type().equals("1") && !TextUtils.isEmpty(orderDetail.getPayment_name())) {
				paymentText.setText(getString(R.string.payment_prefix_text, orderDetail.getPayment_name()));
			} else if (orderDetail.getPayment_type().equals("2")) {
				paymentText.setText(getString(R.string.payment_cash_text));
			} else {
				paymentText.setVisibility(View.GONE);
			}
			paymentTypeText.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(orderDetail.getOffline_store())) {
				offlineStoreText.setText(getResources().getString(R.string.offline_store_text, orderDetail.getOffline_store()));
			} else {
				offlineStoreText.setVisibility(View.GONE);
			}
		}

	}

	private void bindPackageInfo() {
		// Only the exact value "Y" shows the multi-package row; tapping that row opens the
		// delivery information screen.
		boolean isMultiPacakge = "Y".equals(orderDetail.getIs_multi_package());
		multiPackageView.setVisibility(isMultiPacakge ? View.VISIBLE : View.GONE);
		packageTitleText.setText(orderDetail.getPackage_title());
	}

	private void bindYohoGiveCoin() {
		// Hidden when the coin amount is empty or exactly "0"; a text such as "0.0" would still be
		// shown.
		if (TextUtils.isEmpty(orderDetail.getYoho_give_coin()) || "0".equals(orderDetail.getYoho_give_coin())) {
			yohoGiveCoinLayout.setVisibility(View.GONE);
		} else {
			yohoGiveCoinText.setText(getResources().getString(R.string.yoho_coin_give, orderDetail.getYoho_give_coin()));
			yohoGiveCoinLayout.setVisibility(View.VISIBLE);
		}
	}

	private void bindExpress() {
		// Decides the logistics row in three passes, and their order matters. The first pass uses
		// the express details or the express number, attribute "3" then forces the row hidden, and
		// an offline delivery of "Y" finally forces it visible as a store-pickup row, overriding
		// both earlier results.
		if (null != orderDetail.getExpress_detail() && orderDetail.getExpress_detail().size() > 0) {
			// 有配送物流
			expressLayout.setVisibility(View.VISIBLE);
			// Only the first express record is shown. Its address is trimmed when present, and its
			// time is set either way.
			if (orderDetail.getExpress_detail().get(0).getAccept_address() != null) {
				expressAddressText.setText(orderDetail.getExpress_detail().get(0).getAccept_address().trim());
			}
			expressTimeText.setText(orderDetail.getExpress_detail().get(0).getAcceptTime());
		} else {
			// 没有配送物流
			if (TextUtils.isEmpty(orderDetail.getExpress_number()) || "0".equals(orderDetail.getExpress_number()) || null == orderDetail.getExpress_company()
					|| isOlderThanNinetyDays()) {
				// The row stays hidden when the express number is empty or "0", when there is no
				// express company, or when the order was created more than ninety days ago.
				expressLayout.setVisibility(View.GONE);
			} else {
				expressLayout.setVisibility(View.VISIBLE);
				expressAddressText.setText(getResources().getString(R.string.delivery_company, orderDetail.getExpress_company().getCaption()));
				expressTimeText.setText(getResources().getString(R.string.delivery_number, orderDetail.getExpress_number()));
				// Only global orders show the status icon, which is chosen from the express node
				// value.
				if (isGlobal) {
					expressStatusIcon.setVisibility(View.VISIBLE);
					showExpressStatusIcon(orderDetail.getExpress_node());
				}
			}
		}
		if (TextUtils.equals("3", orderDetail.getAttribute())) {
			expressLayout.setVisibility(View.GONE);
		}
		// This check runs last, so it wins over the attribute "3" rule above;
		// getIs_delivery_offline must not be null.
		if (orderDetail.getIs_delivery_offline().equals("Y")) {
			expressLayout.setVisibility(View.VISIBLE);
			deliveryIcon.setImageResource(R.drawable.shop_location);
			deliveryStatusText.setText(getResources().getString(R.string.offline_store));
			expressAddressText.setText(getResources().getString(R.string.pick_up_yourself));
			// A pickup row has no time or detail screen, so the time and the arrow are hidden.
			// onClick also ignores taps on this row when delivery is offline.
			expressTimeText.setVisibility(View.GONE);
			expressArrowIcon.setVisibility(View.GONE);
		}
	}

	private boolean isPreSaleOrder() {
		// Attribute "9" selects the pre-sale handling of the status block, the payment stage
		// amounts and the coin-return row.
		return "9".equals(orderDetail.getAttribute());
	}

	private void bindActions() {
		// OrderActionFlags is built from the order's link list, and each flag controls one button.
		// With an empty or null link list the whole bar is hidden and the method returns before
		// any button is touched.
		List<String> orderLinks = orderDetail.getLinks();
		OrderDetail.OrderActionFlags flags = new OrderDetail.OrderActionFlags();
		flags.setAdapterOldLinks(orderLinks);
		if (null != flags && !flags.isNull()) {
			if (null != orderLinks && orderLinks.size() > 0) {
				actionsLayout.setVisibility(View.VISIBLE);
			} else {
				hideActions();
				return;
			}
			boolean canBuyNow = flags.isBuyNow();
			boolean canCancel = flags.isCloseOrder();
			boolean canConfirmReceipt = flags.isConfirm();
			boolean canGetExpress = flags.isGetExpress();
			boolean canShare = flags.isShareOrder();
			boolean canDelete = flags.isDelOrder();
			flags.isLookQrcode();
			boolean canApplyService = flags.isAfterService();
			boolean canReAdd = flags.isReadd();
			boolean canRefundApply = flags.isRefundApply(); // 申请退货
			boolean canModify = flags.isModifyAddress(); // 修改地址
			// The remaining pay time is multiplied by 1000 before formatting; for example, 1800
			// becomes 1,800,000 for toHourMinSec.
			long showTime = orderDetail.getPay_lefttime();
			// The countdown runs only when paying is allowed and time remains. Otherwise it is
			// hidden and stopped, so an earlier timer cannot fire after a reload.
			if (canBuyNow && null != orderDetail && orderDetail.getPay_lefttime() > 0) {
				countdownLayout.setVisibility(View.VISIBLE);
				payCountdownView.setTimes(DateUtils.toHourMinSec(showTime * 1000));
				payCountdownView.setOnFinishListener(new TimeTextView.OnFinishListener() {
					@Override
					public void onFinish() { // 倒计时结束则自动刷新数据
						countdownLayout.setVisibility(View.GONE);
						loadOrderDetail();
					}
				});
				// run is skipped while a timer is already counting, so a repeated bind resets the
				// time without starting a second run.
				if (!payCountdownView.isRunning()) {
					payCountdownView.run();
				}
			} else {
				countdownLayout.setVisibility(View.GONE);
				payCountdownView.stop();
			}

			buyNowButton.setVisibility(canBuyNow ? View.VISIBLE : View.GONE);
			closeOrderButton.setVisibility(canCancel ? View.VISIBLE : View.GONE);
			refundButton.setVisibility(canRefundApply ? View.VISIBLE : View.GONE);
			modifyAddressButton.setVisibility(canModify ? View.VISIBLE : View.GONE);
			confirmReceiptButton.setVisibility(canConfirmReceipt ? View.VISIBLE : View.GONE);
			expressButton.setVisibility(canGetExpress ? View.VISIBLE : View.GONE);
			shareButton.setVisibility(canShare ? View.VISIBLE : View.GONE);
			deleteOrderButton.setVisibility(canDelete ? View.VISIBLE : View.GONE);
			afterSaleButton.setVisibility(canApplyService ? View.VISIBLE : View.GONE);
			reAddButton.setVisibility(canReAdd ? View.VISIBLE : View.GONE);
		} else {
			hideActions();
		}
	}

	private void bindYohoCoinReturn() {
		// The coin-return row is shown only for pre-sale orders with a non-empty amount other than
		// "0"; in every other case this method leaves the row's visibility as it is.
		String yoho_coin_return = orderDetail.getReturn_yoho_coin_num();
		if (isPreSaleOrder() && !TextUtils.isEmpty(yoho_coin_return) && !"0".equals(yoho_coin_return)) {
			yohoCoinLayout.setVisibility(View.VISIBLE);
			returnYohoCoinText.setText(orderDetail.getReturn_yoho_coin_num());
		}
	}

	private void openYohoCoin() {
		Intent intent = new Intent(this, YohoCoinActivity.class);
		startActivity(intent);
	}

	/**
	 * Hides the whole actions bar plus three of its buttons. The other buttons keep their last
	 * visibility until bindActions sets every button again.
	 */
	private void hideActions() {
		actionsLayout.setVisibility(View.GONE);
		confirmReceiptButton.setVisibility(View.GONE);
		expressButton.setVisibility(View.GONE);
		afterSaleButton.setVisibility(View.GONE);
	}

	/**
	 * Maps node values 1 to 6 to status drawables. Any other number leaves the current image,
	 * empty input does nothing, and non-numeric text makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void showExpressStatusIcon(String type) {
		if (!TextUtils.isEmpty(type)) {
			switch (Integer.parseInt(type)) {
				case 1:
					expressStatusIcon.setImageResource(R.drawable.status_undelivered);
					break;
				case 2:
					expressStatusIcon.setImageResource(R.drawable.status_delivered);
					break;
				case 3:
					expressStatusIcon.setImageResource(R.drawable.status_service);
					break;
				case 4:
					expressStatusIcon.setImageResource(R.drawable.status_back);
					break;
				case 5:
					expressStatusIcon.setImageResource(R.drawable.status_change);
					break;
				case 6:
					expressStatusIcon.setImageResource(R.drawable.status_operation);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		String orderStatus = "";
		if (orderDetail != null) {
			orderStatus = orderDetail.getStatus();
		}

		switch (view.getId()) {
			case R.id.btn_right_img:
				// 服务中心
				openServiceAndFeedback();
				break;

			case R.id.btn_mine_order_confirm:
				// 确认收货
				onConfirmReceiptClick(orderStatus);
				break;
			case R.id.btn_mine_order_reject:
				// 删除订单
				onRefundClick();
				break;
			case R.id.btn_mine_order_delivery_info:
				// 物流信息
				onExpressClick(orderStatus);
				break;
			case R.id.btn_left_img:
				finish();
				break;
			case R.id.copy_order_code:
				copyOrderCode();
				break;
			case R.id.delivery_info_layout:
				// Offline pickup rows have no logistics screen, so taps on them are ignored.
				if (null != orderDetail && !"Y".equals(orderDetail.getIs_delivery_offline())) {
					openExpressInfoGlobal();
				}

				break;
			case R.id.order_multi_delivery:
				openDeliveryInfo();
				break;
			case R.id.apply_after_sale:
				onAddressEditClick();
				break;
			case R.id.share_entry_layout:
				// Opens the help page with the anti-fraud URL after NetHelper adds its common
				// parameters; no extra parameters are passed.
				UiUtil.openHelpInfo(activityContext, getString(R.string.tag_anti_fraud),
						NetHelper.appendCommonParams(ApiConfig.Endpoints.antiFraudUrl, (HashMap) null));
				break;
			case R.id.rl_yoho_coin_return:
				openYohoCoin();
				break;

			case R.id.btn_close_order:
				showCloseOrderDialog();
				break;
			case R.id.btn_re_add:
				addToCart();
				break;
			case R.id.btn_refund_apply:
				if (null != orderDetail) {
					// The tracking event is sent only when an order is loaded. The refund
					// confirmation opens either way, but submitting from the reason wheel needs
					// orderDetail.
					EventTracker.onEvent(activityContext, "YB_ORDER_REFUND_C",
							"AB_TYPE", ContentCodeStore.getInstance(activityContext).getUserType(),
							"ORD_NUM", orderDetail.getOrder_code());
				}
				showRefundConfirm();
				break;
			case R.id.btn_modify_address:
				if (null != orderDetail) {
					EventTracker.onEvent(activityContext, "YB_ORDER_MODIFY_ADDRESS_C",
							"AB_TYPE", ContentCodeStore.getInstance(activityContext).getUserType(),
							"ORD_NUM", orderDetail.getOrder_code());
				}
				openModifyAddress();
				break;
			case R.id.btn_go_pay:
				onBuyNowClick();
				break;

			case R.id.btn_mine_share_order:
				openShareOrder();
				break;
			default:
				break;
		}

	}

	private void openModifyAddress() {
		// Passes the order's delivery address, whether the province may change, and the order
		// code, plus whereFrom 1. With no order loaded, only whereFrom is sent. startActivity is
		// used, so this launch does not return a result to onActivityResult.
		Intent modifyIntent = new Intent(activityContext, OrderAddressModifyActivity.class);
		Bundle b = new Bundle();
		if (null != orderDetail) {
			b.putSerializable("orderAddressInfo", orderDetail.getDelivery_address());
			modifyIntent.putExtra("canModifyProvince", orderDetail.getIs_support_change_province());
			modifyIntent.putExtra("orderCode", orderDetail.getOrder_code());
		}
		modifyIntent.putExtra("whereFrom", 1);
		modifyIntent.putExtras(b);
		startActivity(modifyIntent);
	}

	private void showRefundConfirm() {
		// Uses the default texts unless the order carries its own refund tip; in that case the
		// message and both button labels change. Confirming opens the return reason wheel, and
		// back or outside taps cannot dismiss the dialog.
		String message = getResources().getString(R.string.text_return_order);
		String leftStr = getResources().getString(R.string.text_cancel);
		String rightStr = getResources().getString(R.string.text_ok);
		// 后台下发了提示文案时使用后台文案
		if (orderDetail != null && !TextUtils.isEmpty(orderDetail.getRefundApply_tips())) {
			message = orderDetail.getRefundApply_tips();
			leftStr = getResources().getString(R.string.course_cancel);
			rightStr = getResources().getString(R.string.button_ok);
		}
		final ConfirmDialog5 logoutdialog5 = new ConfirmDialog5(activityContext, null, message, leftStr, rightStr);
		logoutdialog5.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog5.dismiss();
				showReturnReasonDialog();
			}
		});
		logoutdialog5.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog5.dismiss();
			}
		});
		logoutdialog5.setCancelable(false);
		logoutdialog5.show();
		logoutdialog5.setRightTypeface(Typeface.BOLD);
		logoutdialog5.setButtonTextColors(0, getResources().getColor(R.color.yoho_black));
	}

	/**
	 * Shows the server's close-order tip; confirming passes the code on to the cancel reason
	 * wheel, and cancelling only closes the dialog.
	 */
	private void showCloseOrderConfirm(String message, final String orderCode) {
		final ConfirmDialog5 logoutdialog5 = new ConfirmDialog5(activityContext, null, message, getResources().getString(R.string.course_cancel),
				getResources().getString(R.string.button_ok));
		logoutdialog5.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog5.dismiss();
				showCancelReasonDialog(orderCode);
			}
		});
		logoutdialog5.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog5.dismiss();
			}
		});
		logoutdialog5.setCancelable(false);
		logoutdialog5.show();
		logoutdialog5.setRightTypeface(Typeface.BOLD);
		logoutdialog5.setButtonTextColors(0, getResources().getColor(R.color.yoho_black));
	}

	private void showReturnReasonDialog() {
		// Returns silently until the return reasons have loaded. The first reason is preselected
		// to match wheel position 0, so confirming without turning the wheel submits that reason;
		// an empty reason list would make get(0) throw.
		if (returnReasons == null || returnReasons.getData() == null) {
			return;
		}
		selectedReturnReason = returnReasons.getData().get(0);
		Window window = createReturnReasonWindow();
		Button confirmBtn = (Button) window.findViewById(R.id.wheel_btn);
		WheelView wheelView = (WheelView) window.findViewById(R.id.wheel_view);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refundDialog.dismiss();
				// Sends the loaded order's code, with the chosen reason's id and its text as the
				// remark. refundDialog must be the dialog built by createReturnReasonWindow just
				// before.
				submitReturn(orderDetail.getOrder_code(), selectedReturnReason.getId(), selectedReturnReason.getReason());
			}
		});
		ReasonWheelAdapter reasonWeelAdater = new ReasonWheelAdapter(activityContext, R.layout.reason_item_wheel,
				R.id.weel_item_txt);
		reasonWeelAdater.setSource(returnReasons);
		wheelView.setViewAdapter(reasonWeelAdater);
		wheelView.setCurrentItem(0);
		wheelView.setCyclic(false);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index maps straight into the same list the adapter shows, because both
				// read returnReasons.
				selectedReturnReason = returnReasons.getData().get(newValue);
			}
		});
	}

	private Window createReturnReasonWindow() {
		// Builds a bottom sheet from a plain AlertDialog. setContentView is called after show
		// because AlertDialog installs its own layout when first shown, which would otherwise
		// replace this one. The height is a third of the stored screen height (for example, 1920
		// gives 640 pixels), and the width is the full stored screen width.
		refundDialog = new AlertDialog.Builder(activityContext).create();
		Window window = refundDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		refundDialog.setCanceledOnTouchOutside(true);
		refundDialog.show();
		window.setContentView(R.layout.reason_wheel_dialog);
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.height = YohoBuyApplicationLike.SCREEN_H / 3;
		attrs.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(attrs);
		return window;
	}

	public void submitReturn(String orderCode, String reasonId, String remark) {
		// Shows the loading state, then runs submitReturnTask with the order code, reason id and
		// remark in the order the task's params indices expect.
		showLoading();
		new HttpStateTask.Builder(activityContext).setListener(submitReturnTask).build().execute(orderCode, reasonId, remark);
	}

	private void openServiceAndFeedback() {
		Intent intent = new Intent(activityContext, ServiceAndFeedbackHomeActivity.class);
		startActivity(intent);
	}

	private void onConfirmReceiptClick(String orderStatus) {
		// Leads through onCancelClick and confirmReceipt to the receipt confirmation dialog.
		if (orderDetail != null) {
			onCancelClick();
		}
	}

	private void onBuyNowClick() {
		// Global orders are handed to onOrderLoaded with the current order; all others go to the
		// payment screen.
		if (isGlobal) {
			onOrderLoaded(orderDetail);
		} else {
			goPayment();
		}
	}

	private void goPayment() {
		// Builds the payment screen's extras from the loaded order. The display name is the first
		// product's name, or the order code when the goods list is empty. Before launch, the first
		// product's SKN and the joined SKN and SKU lists are stored in the application-wide map.
		Intent paymentIntent = new Intent(this, OnlinePaymentActivity.class);
		recordSkuList(orderDetail.getOrder_goods());
		String productNameStr = "";
		if (orderDetail.getOrder_goods().size() > 0 && orderDetail.getOrder_goods().get(0) != null) {
			productNameStr = orderDetail.getOrder_goods().get(0).getProduct_name();
			String product_skn = orderDetail.getOrder_goods().get(0).getProduct_skn();
			YohoBuyApplicationLike.mHashMap.put("buy_already_buy_product_skn", product_skn);
		} else {
			productNameStr = orderDetail.getOrder_code();
		}
		orderDetail.getBuy_total();

		paymentIntent.putExtra("order_code", orderDetail.getOrder_code());
		paymentIntent.putExtra("order_name", productNameStr);
		paymentIntent.putExtra("pay_expire", orderDetail.getPay_expire());
		// Pre-sale orders pay by stage. Stage "1" sends the deposit amount with the deposit tip,
		// stage "3" sends the tail amount with the balance tip, and any other stage sends no
		// amount.
		if (isPreSaleOrder()) {
			// 大促预售相关支付方式
			String status = orderDetail.getPayment_stage();
			if ("1".equals(status)) {
				paymentIntent.putExtra("order_pay_type_tips", getString(R.string.repayment_order_pay_type_deposit));
				paymentIntent.putExtra("order_amount", orderDetail.getOrder_deposit_amount());
			} else if ("3".equals(status)) {
				paymentIntent.putExtra("order_pay_type_tips", getString(R.string.repayment_order_pay_type_balance));
				paymentIntent.putExtra("order_amount", orderDetail.getOrder_tail_pay_amount());
			}

		} else {
			// The amount text loses its first character before it is passed on, so it must be
			// non-null and at least one character long.
			paymentIntent.putExtra("order_amount", orderDetail.getAmount().substring(1));
		}

		// Attribute "3" adds take_order_type 2 for the payment screen.
		if (!TextUtils.isEmpty(orderDetail.getAttribute()) && "3".equals(orderDetail.getAttribute())) {
			paymentIntent.putExtra("take_order_type", 2);
		}
		startActivity(paymentIntent);
	}

	private void onCancelClick() {
		// Starts the receipt confirmation flow with the loaded order's code; orderDetail must not
		// be null.
		confirmReceipt(orderDetail.getOrder_code());
	}

	private void openShareOrder() {
		// Uses the code from the launching intent rather than from the loaded order, and marks the
		// request as coming from a list.
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("order_code", orderCode);
		b.putBoolean("is_from_list", true);
		intent.putExtras(b);
		intent.setClass(this, ShareOrderEvaluateListActivity.class);
		startActivity(intent);
	}

	private void onExpressClick(String orderStatus) {
		if (orderDetail != null) {
			openExpressInfo();
		}
	}

	private void addToCart() {
		// The code comes from orderDetail, so an order must already be loaded.
		addToCartFromOrder(orderDetail.getOrder_code());
	}

	private void showCloseOrderDialog() {
		// A server tip selects the ConfirmDialog5 path; otherwise a ConfirmDialog3 shows the
		// default text and can be cancelled. Both confirm paths lead to the cancel reason wheel
		// with the order code.
		if (orderDetail != null) {
			if (!TextUtils.isEmpty(orderDetail.getCloseOrder_tips())) {
				showCloseOrderConfirm(orderDetail.getCloseOrder_tips(), orderDetail.getOrder_code());
			} else {
				String message = getResources().getString(R.string.confirm_cancel_order);
				final ConfirmDialog3 logoutdialog = new ConfirmDialog3(activityContext, R.style.Dialog_Fullscreen);
				logoutdialog.setMessageText(message);
				logoutdialog.getRightButton().setText(getResources().getString(R.string.button_ok));
				logoutdialog.getLeftButton().setText(getResources().getString(R.string.course_cancel));
				logoutdialog.getRightButton().setText(getResources().getString(R.string.button_ok));
				logoutdialog.setCancelable(true);
				logoutdialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutdialog.dismiss();
					}
				});
				logoutdialog.getRightButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						logoutdialog.dismiss();
						showCancelReasonDialog(orderDetail.getOrder_code());
					}
				});
				logoutdialog.show();
			}
		}
	}

	private void openExpressInfo() {
		// Attribute "3" orders open LookQuickmarkActivity with the order code; all others open the
		// logistics screen for their kind. The SKN extra is best effort: an empty goods list
		// throws inside the try, and the screen then opens without that extra.
		if (!TextUtils.isEmpty(orderDetail.getAttribute()) && "3".equals(orderDetail.getAttribute())) {
			Bundle b = new Bundle();
			b.putString("order_code", orderDetail.getOrder_code());
			Intent intent = new Intent(this, LookQuickmarkActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderDetail.getOrder_code());
			try {
				if (isGlobal) {
					b.putString("buy_already_buy_product_skn", globalOrderDetail.getOrder_goods().get(0).get(0).getProduct_skn());
				} else {
					b.putString("buy_already_buy_product_skn", orderDetail.getOrder_goods().get(0).getProduct_skn());
				}
			} catch (Exception e) {
			}
			intent.putExtras(b);
			intent.setClass(this, isGlobal ? GlobalExpressInfoActivity.class : LogisticsInfoActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Does the same logistics launch as openExpressInfo but without the attribute "3" branch; it
	 * runs when the express row itself is tapped.
	 */
	private void openExpressInfoGlobal() {
		if (orderDetail != null) {
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString(LogisticsInfoActivity.ORDER_CODE_EXTRA, orderDetail.getOrder_code());
			try {
				if (isGlobal) {
					b.putString("buy_already_buy_product_skn", globalOrderDetail.getOrder_goods().get(0).get(0).getProduct_skn());
				} else {
					b.putString("buy_already_buy_product_skn", orderDetail.getOrder_goods().get(0).getProduct_skn());
				}
			} catch (Exception e) {
			}
			intent.putExtras(b);
			intent.setClass(this, isGlobal ? GlobalExpressInfoActivity.class : LogisticsInfoActivity.class);
			startActivity(intent);
		}
	}

	private void onRefundClick() {
		// Opens the delete-order confirmation for the loaded order; does nothing before the first
		// load.
		if (orderDetail != null) {
			showDeleteOrderDialog(orderDetail.getOrder_code());
		}
	}

	private void onAddressEditClick() {
		// Opens the after-sale sheet only once an order is loaded, because the sheet reads many
		// orderDetail fields.
		if (orderDetail != null) {
			showAddressEditDialog();
		}
	}

	private void openDeliveryInfo() {
		// Needs a non-empty package list. The list is cast to Serializable for the extra, so the
		// list object itself must be serializable; totalDeliveryCost comes from the intent.
		if (orderDetail != null && orderDetail.getPackage_list() != null) {
			List<ShoppingPackage> pkgLst = orderDetail.getPackage_list();
			if (pkgLst.size() == 0) {
				return;
			}
			Bundle b = new Bundle();
			Intent intent = new Intent(this, DeliveryInformationActivity.class);
			b.putSerializable("delivery_goods_list", (Serializable) pkgLst);
			b.putString("total_delivery_cost", totalDeliveryCost);
			intent.putExtras(b);
			startActivity(intent);
		}
	}

	private void copyOrderCode() {
		// Copies the intent's order code to the system clipboard under the label "share_data".
		ClipboardManager cmb = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("share_data", orderCode));// 设置剪贴板数据
		// 显示提示信息
		showShortToast(getString(R.string.copy_success_hint));
	}

	/**
	 * Receives the loaded order when the pay button is tapped on a global order.
	 */
	public void onOrderLoaded(OrderDetail.OrderInfo order) {
	}

	public void loadOrderDetail() {
		// Runs loadDetailTask on the pool with the inline loading options and the page's state
		// view; the task's onAgainTask calls back into this method.
		new HttpStateTask.Builder(this).setOptions(loadingView).setStateView(stateView).setListener(loadDetailTask).build().executeOnPool();
	}

	public ApiResult fetchOrderDetail(String orderCode) {
		return null;
	}

	public void confirmReceipt(String orderCode) {
		// Only shows the confirmation; the request is sent from the dialog's confirm button.
		showCancelConfirm(orderCode);
	}

	/**
	 * Confirming shows the loading hint, closes the dialog and runs confirmReceiptTask with the
	 * code. Back or outside taps cannot dismiss the dialog.
	 */
	private void showCancelConfirm(String orderCode) {
		final ConfirmDialog5 logoutdialog5 = new ConfirmDialog5(activityContext, getResources().getString(R.string.confirm_receipt_dialog_title),
				getResources().getString(R.string.confirm_receipt_dialog_content), getResources().getString(R.string.text_cancel),
				getResources().getString(R.string.text_ok));
		final String code = orderCode;
		logoutdialog5.setRightClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginStateChanged((Object) getResources().getString(R.string.loading_hint));
				logoutdialog5.dismiss();
				new HttpStateTask.Builder(OrderDetailActivity.this).setListener(confirmReceiptTask).build().execute(code);
			}
		});
		logoutdialog5.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog5.dismiss();
			}
		});
		logoutdialog5.setCancelable(false);
		logoutdialog5.show();
		logoutdialog5.setRightTypeface(Typeface.BOLD);
		logoutdialog5.setButtonTextColors(0, getResources().getColor(R.color.yoho_black));
	}

	private void showReceiptConfirmed(final String orderCode) {
		// Shown after a successful receipt confirmation; only its buttons close it. Both buttons
		// reload this order, post "RefreshOrder" and notify the "mine.info.num" listeners, and the
		// right one also opens the share screen with fromFlag "confirm".
		final ConfirmDialog3 logoutdialog = new ConfirmDialog3(activityContext, R.style.Dialog_Fullscreen);
		logoutdialog.setCanceledOnTouchOutside(false);
		logoutdialog.setCancelable(false);
		logoutdialog.setMessageText(getResources().getString(R.string.order_confirm_success));
		logoutdialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 刷新订单
				loadOrderDetail();
				EventBus.getDefault().post("RefreshOrder");
				ListenerRegistry.getInstance().notifyListeners("mine.info.num");
				logoutdialog.dismiss();
			}
		});
		logoutdialog.getRightButton().setTextColor(getResources().getColor(R.color.yoho_black));
		logoutdialog.getRightButton().setText(getResources().getString(R.string.order_share_order_text));
		logoutdialog.getLeftButton().setText(getResources().getString(R.string.button_done));
		// 晒单跳转
		logoutdialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("order_code", orderCode);
				b.putString("fromFlag", "confirm");
				b.putBoolean("is_from_list", true);
				intent.putExtras(b);
				intent.setClass(OrderDetailActivity.this, ShareOrderEvaluateListActivity.class);
				startActivity(intent);
				// 刷新订单
				loadOrderDetail();
				EventBus.getDefault().post("RefreshOrder");
				ListenerRegistry.getInstance().notifyListeners("mine.info.num");
				logoutdialog.dismiss();
			}
		});
		logoutdialog.show();
	}

	/**
	 * Callback for loadOrderDetail. onInBackground picks the data source by isGlobal, and the
	 * result methods bind the views or show the server message.
	 */
	private AbstractTaskCallback<ApiResult> loadDetailTask = new AbstractTaskCallback() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return isGlobal ? fetchOrderDetail(orderCode) : ApiServiceFactory.getSearchApi().getOrderDetail(orderCode, "aFP_MineOrderDetail");
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public void handleSuccess(ApiResult result) {
			// The bar is made visible before binding; bindActions hides it again when the order
			// has no links.
			actionsLayout.setVisibility(View.VISIBLE);
			if (isGlobal) {
				OrderDetailResult detailResult = (OrderDetailResult) result;
				if (detailResult == null) {
					showShortToast(result.getMessage());
				} else {
					globalOrderDetail = detailResult.getData();
					if (!isFinishing() && globalOrderDetail != null) {
						onPageShown();
						needsRefresh = false;
					}
				}
			} else {
				// Only the non-global branch hides the loading state here.
				hideLoading();
				OrderDetail detail = (OrderDetail) result;
				if (detail == null) {
					showShortToast(result.getMessage());
				} else {
					orderDetail = detail.getData();
					// Binding is skipped once the activity is finishing, and needsRefresh is
					// cleared only when an order was actually bound, so onResume retries in the
					// other cases.
					if (!isFinishing() && orderDetail != null) {
						bindOrderDetail();
						needsRefresh = false;
					}
				}
			}
		}

		@Override
		public void onResultFail(Object result) {
			handleFailure((ApiResult) result);
		}

		public void handleFailure(ApiResult msg) {
			// Failures hide the loading state and show the server's message; needsRefresh keeps
			// its value.
			hideLoading();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultExcepiton() {
			hideLoading();
			super.onResultExcepiton();
		}

		@Override
		public void onAgainTask() {
			loadOrderDetail();
		}

	};

	/**
	 * Keeps the code from params[0] during onInBackground so the success dialog can use it; the
	 * first param must be the order code.
	 */
	private AbstractTaskCallback<ApiResult> confirmReceiptTask = new AbstractTaskCallback() {
		private String confirmedCode;

		@Override
		public ApiResult onInBackground(Object... params) {
			confirmedCode = params[0].toString();
			return ApiServiceFactory.getSearchApi().confirmReceipt(params[0].toString(), "aFP_MineOrderDetail");
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public void handleSuccess(ApiResult mineOrderListContainer) {
			// Hides the loading hint started by the confirmation dialog before showing the success
			// dialog.
			hideLoading();
			// 弹框
			showReceiptConfirmed(confirmedCode);
		}

		@Override
		public void onResultFail(Object result) {
			handleFailure((ApiResult) result);
		}

		public void handleFailure(ApiResult msg) {
			hideLoading();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onAgainTask() {

		}

	};

	/**
	 * Expects params in the order code, reason id, reason text, as cancelOrder passes them; the
	 * code is kept for the tracking event.
	 */
	private AbstractTaskCallback<ApiResult> cancelOrderTask = new AbstractTaskCallback() {
		private String cancelledCode;

		@Override
		public ApiResult onInBackground(Object... params) {
			cancelledCode = params[0].toString();
			return isGlobal ? fetchGlobalCancel(params[0].toString()) : ApiServiceFactory.getSearchApi().closeOrder(params[0].toString(), params[1].toString(),
					params[2].toString(), "aFP_MineOrderDetail");
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public void handleSuccess(ApiResult mineOrderListContainer) {
			// On success, the count listeners and order lists are told to refresh, a tracking
			// event records the cancel, and the screen closes.
			hideLoading();
			ListenerRegistry.getInstance().notifyListeners("mine.info.num");
			EventBus.getDefault().post("RefreshOrder");
			if (isGlobal) {
				EventTracker.onEvent(activityContext, "YB_GLOBAL_ORD_CANCEL");
			} else {
				EventTracker.onEvent(activityContext, "YB_MY_ORD_CANCEL",
						"CAT_NAM", orderType,
						"ORD_NUM", cancelledCode);
			}
			finish();
		}

		@Override
		public void onResultFail(Object result) {
			handleFailure((ApiResult) result);
		}

		public void handleFailure(ApiResult msg) {
			hideLoading();
			// A failed cancel still posts "RefreshOrder", so this screen and other subscribers
			// reload the current state.
			EventBus.getDefault().post("RefreshOrder");
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultNoData(Object result) {
			handleNoData((ApiResult) result);
		}

		public void handleNoData(ApiResult result) {
			// A no-data result hides loading and shows the server message like a failure does, but
			// without the refresh post.
			super.onResultNoData(result);
			hideLoading();
			showShortToast(result.getMessage());
		}

		@Override
		public void onAgainTask() {

		}

	};

	/**
	 * Shows the loading hint, then runs cancelOrderTask; the three arguments must keep this order
	 * for the task's params.
	 */
	public void cancelOrder(String code, String reasonId, String reasonTxt) {
		onLoginStateChanged((Object) getResources().getString(R.string.loading_hint));
		new HttpStateTask.Builder(this).setListener(cancelOrderTask).build().execute(code, reasonId, reasonTxt);
	}

	public ApiResult fetchGlobalCancel(String code) {
		return null;
	}

	/**
	 * The right button's label is set twice; the later delete-confirm text is the one shown.
	 * Confirming shows the deleting hint and runs deleteOrderTask with the code.
	 */
	public void showDeleteOrderDialog(String orderCode) {
		final ConfirmDialog3 logoutdialog = new ConfirmDialog3(activityContext, R.style.Dialog_Fullscreen);
		final String code = orderCode;
		logoutdialog.setMessageText(getResources().getString(R.string.delete_order_dialog_content));
		logoutdialog.getRightButton().setText(getResources().getString(R.string.button_ok));
		logoutdialog.setCancelable(true);
		logoutdialog.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutdialog.dismiss();
			}
		});
		logoutdialog.getRightButton().setText(getResources().getString(R.string.delete_order_dialog_confirm));
		logoutdialog.getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginStateChanged((Object) getResources().getString(R.string.deleting_hint));
				logoutdialog.dismiss();
				new HttpStateTask.Builder(OrderDetailActivity.this).setListener(deleteOrderTask).build().execute(code);
			}
		});
		logoutdialog.show();
	}

	/**
	 * On success, posts "RefreshOrder" and closes the screen; on failure, the screen stays open
	 * and shows the message.
	 */
	private AbstractTaskCallback<ApiResult> deleteOrderTask = new AbstractTaskCallback() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return isGlobal ? fetchGlobalDelete(params[0].toString()) : ApiServiceFactory.getSearchApi().deleteOrder(params[0].toString(), "aFP_MineOrderDetail");
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public void handleSuccess(ApiResult mineOrderListContainer) {
			hideLoading();
			EventBus.getDefault().post("RefreshOrder");
			finish();
		}

		@Override
		public void onResultFail(Object result) {
			handleFailure((ApiResult) result);
		}

		public void handleFailure(ApiResult msg) {
			hideLoading();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onAgainTask() {

		}
	};

	/**
	 * Re-adds the order's goods to the cart. On success it opens the newer cart screen when the
	 * app mode flag is "N" and the older one otherwise; failures only show the message.
	 */
	public void addToCartFromOrder(final String orderCode) {
		new HttpStateTask.Builder(this).setOptions(loadingView).setListener(new AbstractTaskCallback() {

			@Override
			public ApiResult onInBackground(Object... params) {
				return ApiServiceFactory.getSearchApi().readdToCart(orderCode, "aFP_MineOrderDetail");
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public void handleSuccess(ApiResult ApiResult) {
				showShortToastRes(R.string.add_cart_success);
				String mode = AppModeHelper.getInstance(YohoBuyApplicationLike.getContext()).getModeFlag();
				Intent intent = mode.equals("N") ? new Intent(activityContext, ShoppingcartActivity.class) : new Intent(activityContext,
						ShoppingcartActivityOld.class);
				startActivity(intent);
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			public void handleFailure(ApiResult msg) {
				showShortToast(msg.getMessage());
			}

		}).build().execute(orderCode);
	}

	public ApiResult fetchGlobalDelete(String code) {
		return null;
	}

	/**
	 * EventBus handler for string tags, and only the two refresh tags reload. needsRefresh is set
	 * before loading, so the next onResume tries again if this load does not bind an order.
	 */
	public void onEventMainThread(String tag) {
		if ("RefreshOrderDetail".equals(tag) || "RefreshOrder".equals(tag)) {
			needsRefresh = true;
			loadOrderDetail();
		}
	}

	@Override
	protected void onResume() {
		// The flag is cleared right away, so each resume starts at most one reload even if that
		// load later fails.
		if (needsRefresh) {
			loadOrderDetail();
			needsRefresh = false;
		}
		super.onResume();
	}

	/**
	 * The top and bottom backgrounds both use the current channel's drawable from Utils.
	 */
	public void bindBackground() {
		topBackgroundView.setBackgroundResource(Utils.getChannelIconRes());
		bottomBgView.setBackgroundResource(Utils.getChannelIconRes());
	}

	/**
	 * Copies the order's address into addressInfo so the return request can carry it, then shows a
	 * bottom sheet with return, exchange, contact and cancel buttons.
	 */
	public void showAddressEditDialog() {
		addressInfo.setmAreaName(orderDetail.getArea());
		addressInfo.setmAddress(orderDetail.getAddress());
		addressInfo.setmName(orderDetail.getUser_name());
		addressInfo.setmAreaCode(orderDetail.getArea_code());
		addressInfo.setmMobile(orderDetail.getMobile());
		addressInfo.setmAddressID(orderDetail.getAddress_id());
		final Dialog dialog = new Dialog(activityContext, R.style.Dialog_Popup_Style);
		dialog.setContentView(R.layout.dialog_address_edit);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		dialog.show();
		WindowManager.LayoutParams attrs = window.getAttributes();
		// The height wraps the content and the width spans the stored screen width; these
		// attributes are applied after show.
		attrs.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		attrs.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(attrs);
		Button btnReturn = (Button) dialog.findViewById(R.id.id_return_order);
		Button btnChange = (Button) dialog.findViewById(R.id.id_change_order);
		Button btnContact = (Button) dialog.findViewById(R.id.id_contact_customer);
		Button btnCancel = (Button) dialog.findViewById(R.id.id_edit_cancel);

		// An explicit "N" greys the button and clears its flag; any other value, including empty,
		// leaves the flag as it was.
		if (!TextUtils.isEmpty(orderDetail.getIs_support_exchange()) && "N".equals(orderDetail.getIs_support_exchange())) {
			btnChange.setText(R.string.cannot_change_order);
			btnChange.setTextColor(getResources().getColor(R.color.yoho_button_default));
			canExchange = false;
		}
		if (!TextUtils.isEmpty(orderDetail.getIs_support_refund()) && "N".equals(orderDetail.getIs_support_refund())) {
			btnReturn.setText(R.string.cannot_return_order);
			btnReturn.setTextColor(getResources().getColor(R.color.yoho_button_default));
			canRefund = false;
		}
		// 布置遮罩退货点击事件
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A return passes process 1, the payment type, the code, the coin and coupon
				// amounts, and the address; an exchange below passes process 2 without the
				// address.
				if (!canRefund) {
					showShortToastRes(R.string.cannot_return_order_hint);
				} else {
					Intent intent = new Intent();
					intent.setClass(activityContext, ApplyReturnsActivity.class); // 跳转到申请退货界面
					intent.putExtra("com.prirator.yohobuy.order.processname", 1);
					intent.putExtra("pay_type", orderDetail.getPayment_type());
					// orderCode here is the intent's code, not orderDetail's.
					intent.putExtra("order_code", orderCode);
					intent.putExtra("pay_yohocoin", orderDetail.getYoho_coin_num());
					intent.putExtra("pay_coupons", orderDetail.getCoupons_amount());
					intent.putExtra("addressInfo", addressInfo);
					startActivity(intent);
					dialog.cancel();
				}
			}
		});
		// 布置遮罩换货点击事件
		btnChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!canExchange) {
					showShortToastRes(R.string.cannot_change_order_hint);
				} else {
					Intent intent = new Intent();
					intent.setClass(activityContext, ApplyReturnsActivity.class); // 跳转到申请换货界面
					intent.putExtra("com.prirator.yohobuy.order.processname", 2);
					intent.putExtra("pay_type", orderDetail.getPayment_type());
					intent.putExtra("order_code", orderCode);
					intent.putExtra("pay_yohocoin", orderDetail.getYoho_coin_num());
					intent.putExtra("pay_coupons", orderDetail.getCoupons_amount());
					startActivity(intent);
					dialog.cancel();
				}
			}
		});
		// 布置遮罩联系客服点击事件
		btnContact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activityContext, ServiceAndFeedbackHomeActivity.class);
				startActivity(intent);
				dialog.cancel();
			}
		});
		// 布置遮罩取消点击事件
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Reads the create time as Unix seconds. Ninety days is 7,776,000 seconds, so an order
	 * 7,776,001 seconds old returns true and one exactly 7,776,000 seconds old returns false. A
	 * non-numeric create time makes parseLong throw.
	 */
	private boolean isOlderThanNinetyDays() {
		// 配送超过90天不再显示
		long currentTime = System.currentTimeMillis() / 1000;
		long sinceUnixTime = currentTime - Long.parseLong(orderDetail.getCreate_time());
		long ninetydays = 90 * 24 * 60 * 60;
		if (sinceUnixTime > ninetydays) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Clears the price container, adds one row per promotion through bindPromotions, then adds a
	 * total row when an amount exists. Payment types "1" and "2" pick different total labels;
	 * other types keep the layout's default label.
	 */
	private void bindAmounts() {
		if (orderDetail != null) {
			amountContainer.removeAllViews();
			bindPromotions();
			if (orderDetail.getAmount() != null) {
				View view = LayoutInflater.from(this).inflate(R.layout.list_item_price, null);
				TextView promotion = (TextView) view.findViewById(R.id.promotion);
				TextView assets = (TextView) view.findViewById(R.id.assets);
				if (orderDetail.getPayment_type().equals("1")) {
					promotion.setText(R.string.payment_sum);
				} else if (orderDetail.getPayment_type().equals("2")) {
					promotion.setText(R.string.order_cost_sum);
				}
				assets.setText(orderDetail.getAmount());
				assets.setTextColor(getResources().getColor(R.color.yoho_black_85));
				amountContainer.addView(view);
			}
		}
	}

	private void bindGoods() {
		// Global orders use the grouped adapter over nested goods lists. Other orders use
		// GoodsAdapter, whose service tap opens ReturnChangeActivity for every position.
		if (isGlobal) {
			GlobalOrderGroupAdapter adapter = new GlobalOrderGroupAdapter(activityContext);
			adapter.setSourceFilter(globalOrderDetail.getAttribute());
			goodsListView.setAdapter(adapter);
			adapter.setGroups(globalOrderDetail.getOrder_goods());
		} else {
			GoodsAdapter adapter = new GoodsAdapter(activityContext, orderDetail.getOrder_goods(), isGlobal, isPreSaleOrder());
			adapter.setFilterType(orderDetail.getAttribute());
			goodsListView.setAdapter(adapter);
			adapter.setServiceListener(new GoodsAdapter.ServiceClickListener() {

				@Override
				public void onServiceClick(int position) {
					Intent intent = new Intent(activityContext, ReturnChangeActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	private void bindOfflineContact() {
		// Attribute "3" orders show only the contact phone row in place of the consignee block and
		// hide the bottom background.
		if (!TextUtils.isEmpty(orderDetail.getAttribute()) && "3".equals(orderDetail.getAttribute())) {
			consigneeLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.VISIBLE);
			mobileText.setText(orderDetail.getMobile());
			bottomBgView.setVisibility(View.GONE);
		}
	}

	private void bindPromotions() {
		// A null or empty list adds nothing. Rows keep the server's order and go in before the
		// total row that bindAmounts adds.
		if (orderDetail.getPromotion_formulas() == null || orderDetail.getPromotion_formulas().size() == 0) {
			return;
		}
		for (OrderDetail.PromotionFormula promotionFormula : orderDetail.getPromotion_formulas()) {
			View view = LayoutInflater.from(this).inflate(R.layout.list_item_price, null);
			TextView promotion = (TextView) view.findViewById(R.id.promotion);
			TextView assets = (TextView) view.findViewById(R.id.assets);
			promotion.setText(promotionFormula.getPromotion());
			assets.setText(promotionFormula.getPromotion_amount());
			amountContainer.addView(view);
		}
	}

	private void bindInvoice() {
		// The invoice block appears only when there is an invoice with both a title and a content
		// value; otherwise it is hidden.
		final OrderDetail.Invoice invoice = orderDetail.getInvoice();
		if (invoice == null || TextUtils.isEmpty(invoice.getTitle()) || TextUtils.isEmpty(invoice.getContentValue())) {
			invoiceLayout.setVisibility(View.GONE);
			return;
		}
		invoiceLayout.setVisibility(View.VISIBLE);
		invoiceTitleText.setText(invoice.getTitle());
		invoiceContentText.setText(invoice.getContentValue());
		// A type of 1 shows the personal label; 2 or any other value shows the company label.
		if (invoice.getType() == INVOICE_TYPE_PERSONAL) {
			invoiceTypeText.setText(getString(R.string.invoice_personal));
		} else {
			invoiceTypeText.setText(getString(R.string.invoice_company));
		}
		if (invoice.isShowInvoice()) {
			invoicePdfText.setVisibility(View.VISIBLE);
			// The PDF is cached per order at downloadDir + orderCode + ".pdf". An existing file
			// skips the download and shows the hint at once, and a failing existence check falls
			// through to a new download.
			final String pdfPath = AppConfig.downloadDir + orderCode + ".pdf";
			invoicePdfText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						if (new File(pdfPath).exists()) {
							messageHandler.sendEmptyMessage(1);
							return;
						}
					} catch (Throwable e) {} // ignore
					showLoading();
					// The download runs on the network executor. Its callbacks send handler
					// messages rather than touching views, so the hint or the failure toast is
					// shown on the handler's thread.
					AppExecutors.getInstance().getNetworkExecutor().execute(new Runnable() {

						@Override
						public void run() {
							AppUtils.downloadFile(invoice.getPdfUrl(), pdfPath, new AppUtils.DownloadCallback() {

								@Override
								public void onSuccess() {
									dismissLoading();
									messageHandler.sendEmptyMessage(1);
								}

								@Override
								public void onFailure() {
									dismissLoading();
									messageHandler.sendEmptyMessage(2);
								}
							});
						}

					});
				}

			});
		} else {
			invoicePdfText.setVisibility(View.GONE);
		}

	}

	private void showCancelReasonDialog(final String orderCode) {
		// Returns silently until the cancel reasons have loaded. The first reason is preselected
		// to match wheel position 0, and an empty list would make get(0) throw.
		if (cancelReasons == null || cancelReasons.getData() == null) {
			return;
		}
		selectedCancelReason = cancelReasons.getData().get(0);
		Window window = createCancelReasonWindow();
		Button confirmBtn = (Button) window.findViewById(R.id.wheel_btn);
		WheelView wheelView = (WheelView) window.findViewById(R.id.wheel_view);
		confirmBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelDialog.dismiss();
				// Submits the code captured when the dialog opened, with the chosen reason's id
				// and text.
				cancelOrder(orderCode, selectedCancelReason.getId(), selectedCancelReason.getReason());
			}
		});
		ReasonWheelAdapter reasonWeelAdater = new ReasonWheelAdapter(activityContext, R.layout.reason_item_wheel,
				R.id.weel_item_txt);
		reasonWeelAdater.setSource(cancelReasons);
		wheelView.setViewAdapter(reasonWeelAdater);
		wheelView.setCurrentItem(0);
		wheelView.setCyclic(false);
		wheelView.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel index maps straight into cancelReasons, the same list the adapter
				// shows.
				selectedCancelReason = cancelReasons.getData().get(newValue);
			}
		});
	}

	/**
	 * Uses the same bottom-sheet setup as createReturnReasonWindow and keeps the dialog in
	 * cancelDialog so the cancel wheel's confirm button can close it.
	 */
	private Window createCancelReasonWindow() {
		cancelDialog = new AlertDialog.Builder(activityContext).create();
		Window window = cancelDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		cancelDialog.setCanceledOnTouchOutside(true);
		cancelDialog.show();
		window.setContentView(R.layout.reason_wheel_dialog);
		WindowManager.LayoutParams attrs = window.getAttributes();
		attrs.height = YohoBuyApplicationLike.SCREEN_H / 3;
		attrs.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(attrs);
		return window;
	}

	/**
	 * 记录商品的skn和sku列表
	 */
	private void recordSkuList(List<OrderListResponse2.OrderGoods> products) {
		// Joins each product's SKN into "skn_list" and its SKU into "sku_list" with commas; for
		// example, SKNs A and B become "A,B". The trailing comma is removed only when both
		// builders hold more than one character, and an empty list stores nothing, leaving any
		// earlier values in the map.
		StringBuilder strSkuListSb = new StringBuilder();
		StringBuilder strSknListSb = new StringBuilder();
		for (OrderListResponse2.OrderGoods product : products) {
			strSkuListSb.append(product.getProduct_skn()).append(",");
			strSknListSb.append(product.getProduct_sku()).append(",");
		}
		if (strSkuListSb.length() > 1 && strSknListSb.length() > 1) {
			strSkuListSb.deleteCharAt(strSkuListSb.length() - 1);
			strSknListSb.deleteCharAt(strSknListSb.length() - 1);
			YohoBuyApplicationLike.mHashMap.put("skn_list", strSkuListSb.toString());
			YohoBuyApplicationLike.mHashMap.put("sku_list", strSknListSb.toString());
		}
	}

	/**
	 * Fetches the cancel reasons once per screen. Failures are ignored, which leaves cancelReasons
	 * null so the cancel reason wheel does not open.
	 */
	private void loadCancelReasons() {
		// 读取取消订单原因
		new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
			@Override
			public ApiResult onInBackground(Object... params) {
				return ApiServiceFactory.getSearchApi().getCancelReasonsByPage("aFP_MineOrderDetail");
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public void handleSuccess(ApiResult result) {
				cancelReasons = (ReasonData) result;
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			public void handleFailure(ApiResult msg) {
			}

		}).build().executeOnPool();
	}

	/**
	 * Fetches the return reasons with a different page tag than the other requests; failures leave
	 * returnReasons null, so the return wheel does not open.
	 */
	private void loadReturnReasons() {
		// 读取退货原因
		new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {
			@Override
			public ApiResult onInBackground(Object... params) {
				return ApiServiceFactory.getSearchApi().getRefundReasonsByPage("aFP_MineOrderContent");
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public void handleSuccess(ApiResult result) {
				returnReasons = (ReasonData) result;
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			public void handleFailure(ApiResult msg) {
			}

		}).build().executeOnPool();
	}

	/**
	 * On success, posts "RefreshOrder" and closes the screen; on failure or no data, the screen
	 * stays open and shows the server message.
	 */
	private AbstractTaskCallback<ApiResult> submitReturnTask = new AbstractTaskCallback() {

		@Override
		public ApiResult onInBackground(Object... params) {
			return ApiServiceFactory.getSearchApi().applyRefundWithReason(params[0].toString(), params[1].toString(), params[2].toString(), "aFP_MineOrderContent");
		}

		@Override
		public void onResultSuccess(Object result) {
			handleSuccess((ApiResult) result);
		}

		public void handleSuccess(ApiResult apiResult) {
			dismissLoading();
			EventBus.getDefault().post("RefreshOrder");
			finish();
		}

		@Override
		public void onResultFail(Object result) {
			handleFailure((ApiResult) result);
		}

		public void handleFailure(ApiResult msg) {
			dismissLoading();
			showShortToast(msg.getMessage());
		}

		@Override
		public void onResultNoData(Object result) {
			handleNoData((ApiResult) result);
		}

		public void handleNoData(ApiResult result) {
			super.onResultNoData(result);
			dismissLoading();
			showShortToast(result.getMessage());

		}

		@Override
		public void onAgainTask() {

		}

	};

	/**
	 * Ignores an address with a null or empty name. Otherwise it sends the address id and the
	 * intent's order code, reloads the order on success, and shows a fixed failure text when the
	 * task ends in an exception.
	 */
	private void updateAddress(DeliveryAddress da) {
		if ((null == da) || (null == da.getmName()) || ("".equals(da.getmName()))) {
			return;
		}
		new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback() {

			@Override
			public ApiResult onInBackground(Object... params) {
				return ApiServiceFactory.getSearchApi().updateOrderAddress(params[0].toString(), params[1].toString(), "aFP_MineOrderDetail");
			}

			@Override
			public void onResultSuccess(Object result) {
				handleSuccess((ApiResult) result);
			}

			public void handleSuccess(ApiResult response) {
				loadOrderDetail();
			}

			@Override
			public void onResultFail(Object result) {
				handleFailure((ApiResult) result);
			}

			public void handleFailure(ApiResult msg) {
				showShortToast(msg.getMessage());
			}

			@Override
			public void onResultExcepiton() {
				super.onResultExcepiton();
				showShortToastRes(R.string.editor_add_faile);
			}

		}).build().execute(da.getmAddressID(), orderCode);
	}

	/**
	 * Shows the PDF location message. As with the reason sheets, the content view is set after
	 * show; tapping the confirm text or outside the dialog closes it.
	 */
	private void showHintDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_hind);
        TextView titleTxt = (TextView) window.findViewById(R.id.hind_text);
        TextView contentTxt = (TextView) window.findViewById(R.id.hind_content);
        contentTxt.setText(message);
        TextView confirmTxt = (TextView) window.findViewById(R.id.hind_comfirm_text);
        confirmTxt.setTextColor(getResources().getColor(R.color.yoho_deep_blue));
        confirmTxt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
