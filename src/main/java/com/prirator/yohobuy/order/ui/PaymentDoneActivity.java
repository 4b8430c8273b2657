/*
 * Shows the post-payment result screen: initData fills it from the launching intent's extras and
 * from two one-shot entries in YohoBuyApplicationLike.mHashMap, then starts independent background
 * requests for a payment notice, success tracking, a grid of account cards, a tip text and share
 * activity info. initData chooses between the instalment and the normal layout, then applies tip
 * and notice texts in a fixed order in which later checks override earlier ones. A successful
 * share-info reply builds shareData, downloads its image and opens a red packet dialog whose click
 * opens the share channel dialog once the image is ready. The overridden finish closes the payment
 * screens still open and, unless a button picked another destination, opens the order list.
 */
package com.prirator.yohobuy.order.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prirator.AppConfig;
import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.YohoWechatPublicNumAdapter;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.publicmodel.NoticeResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.vpadpay.VpadPayActivity;
import com.prirator.yohobuy.widget.EvaluateView;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.SignInfoView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoBuyActionBar.BackListener;
import com.prirator.yohobuy.widget.YohoBuyActionBar.MoreActionListener;
import com.prirator.yohobuy.widget.ConfirmDialog4;

import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ActivityResponse;
import unnamed.ActivityResponse.ActivityInfo2;
import unnamed.OrderListResponse4;
import unnamed.ReturnOrderItem;
import unnamed.ShareEntity;
import unnamed.ShareEntity.ShareContent;
import unnamed.TemplateResponse;

/**
 * 支付成功页面
 */
public class PaymentDoneActivity extends BaseActivity {
	
	private YohoBuyActionBar actionBar;
	private LinearLayout wechatNoticeLayout;
	private TextView wechatNoticeText;
	private TextView orderCodeText;
	private TextView amountText;
	private TextView platformText;
	private TextView payTipText;
	private Button continueButton;
	private Button orderDetailButton;
	private LinearLayout contentContainer;
	private PullToRefreshScrollView scrollView;
	
	private LinearLayout normalPayLayout;
	private LinearLayout instalmentLayout;
	private LinearLayout singleStageLayout;
	private LinearLayout multiStageLayout;
	private TextView instalmentHintText;

	private TextView repayDateText;
	private TextView totalAmountText;
	private TextView stageRepayDateText;
	private TextView stageAmountText;
	private TextView stageInfoText;
	private TextView instalmentOrderCodeText;
	private EvaluateView evaluateView;//评价

	
	/**
	 * Raw amount text from the extras; null when absent, in which case the amount shows as "0" and
	 * the amount row is hidden.
	 */
	private String orderAmount = null;
	/*
	 * 订单号
	 */
	private String orderCode = null;
	/*
	 * 支付方式
	 */
	private String paymentPlatform = null;
	/*
	 * 已购买商品的SKN
	 */
	private String purchasedSkn = "";

	/**
	 * Read from the "Payment_type" extra; only the value 2 matters, and it sets isTypeTwoPayment.
	 */
	private int paymentType;
	private boolean isTypeTwoPayment;
	private TextView noticeText;
	private LinearLayout amountLayout;
	private NoScrollGridView wechatGrid;
	
	/**
	 * Set together with wechatAdapter when the list request succeeds, so grid item positions index
	 * straight into it.
	 */
	private List<ReturnOrderItem> wechatList;
	private YohoWechatPublicNumAdapter wechatAdapter;
	
	private SignInfoView commentView;
	
	/**
	 * Created lazily on first use and reused afterwards; dismissDialogs closes it together with
	 * redPacketDialog.
	 */
	private Dialog shareDialog;
	
	private Dialog redPacketDialog;
	
	/**
	 * Stays null unless the share reply carries a share URL; showShareDialog does nothing while it
	 * is null.
	 */
	private ShareEntity shareData;
	
	private RelativeLayout copyWechatLayout;
	private TextView wechatTitleText;
	private TextView wechatNumberText;
	private TextView copyWechatView;
	
	/**
	 * Set by ShareImageTask once the image is saved to sharePicturePath; the red packet click
	 * opens the share dialog only when this is true.
	 */
	private boolean shareImageReady;
	
	/**
	 * Read by finish: true opens the order list on exit; the continue and order detail buttons
	 * clear it because they start their own screens.
	 */
	private boolean returnToOrderList = true;
	
	/**
	 * Instalment values all come from extras as strings and are only shown when this flag is true.
	 */
	private boolean instalmentFlag;
	private String instalmentTotal;
	private String repayDate;
	private String stageRepayAmount;
	private String stageNumber;

	/**
	 * Taken from the shared application map rather than the intent, and removed after reading so a
	 * later screen does not see it.
	 */
	private boolean isDeposit;
	
	/**
	 * Passes the layout resource to BaseActivity, which inflates it; findView in initViews relies
	 * on this layout.
	 */
	public PaymentDoneActivity() {
		super(R.layout.activity_paymentdone);
	}

	/**
	 * Only looks up views; nothing is shown or hidden here, visibility is decided in initData.
	 */
	@Override
	protected void initViews() {
		actionBar = (YohoBuyActionBar)findView(R.id.action_bar);
		orderCodeText = (TextView)findView(R.id.tv_order_no);
		amountText = (TextView)findView(R.id.tv_order_amount);
		platformText = (TextView)findView(R.id.tv_order_Payment_platform);
		continueButton = (Button)findView(R.id.btn_submit_continue);
		orderDetailButton= (Button)findView(R.id.btn_submit_order_detail);
		contentContainer = (LinearLayout)findView(R.id.linear_content);
		scrollView = (PullToRefreshScrollView)findView(R.id.scroll_view);
		wechatGrid = (NoScrollGridView)findView(R.id.grid_view_wechat);
		noticeText = (TextView)findView(R.id.tv_notice);
		normalPayLayout = (LinearLayout) findView(R.id.layout_normal_pay);
		instalmentLayout = (LinearLayout) findView(R.id.layout_instalment);
		singleStageLayout = (LinearLayout) findView(R.id.layout_single_stage);
		multiStageLayout = (LinearLayout) findView(R.id.layout_multi_stage);
		repayDateText = (TextView) findView(R.id.tv_repay_date);
		totalAmountText = (TextView) findView(R.id.tv_total_amount);
		stageRepayDateText = (TextView) findView(R.id.tv_stage_repay_date);
		stageAmountText = (TextView) findView(R.id.tv_stage_amount);
		stageInfoText = (TextView) findView(R.id.tv_stage_info);
		instalmentOrderCodeText = (TextView) findView(R.id.tv_instalment_order_code);
		instalmentHintText = (TextView) findView(R.id.tv_instalment_hint);
		payTipText = (TextView) findView(R.id.tv_pay_tip);
		amountLayout = (LinearLayout)findView(R.id.layout_amount);
		evaluateView = (EvaluateView)findView(R.id.view_evaluate);
		wechatNoticeLayout = (LinearLayout)findView(R.id.layout_share_wechatTip);
		wechatNoticeText = (TextView)findView(R.id.wechatTip_txt);
		copyWechatLayout = (RelativeLayout)findView(R.id.layout_copy_wechat);
		wechatTitleText = (TextView)findView(R.id.txt_title);
		wechatNumberText = (TextView)findView(R.id.tv_number);
		copyWechatView = (TextView)findView(R.id.btn_copy_wechat);
	}
	
	/**
	 * The more-action and back actions both just finish, so they reach the order list through the
	 * overridden finish.
	 */
	@Override
	protected void bindListeners() {
		
		actionBar.setActionBarMoreActionListener(new MoreActionListener(){

			@Override
			public void onMoreClick() {
				finish();
			}});
		
		actionBar.setBackListener(new BackListener(){

			@Override
			public void onBackClick() {
				finish();
			}});
		
		// 重新购物
		continueButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the flag before finish keeps finish from also opening the order list on
				// top of the new screen.
				returnToOrderList = false;
				ActionIntentUtil.getInstance().openActionWithParams(getApplicationContext(), "go.new", new HashMap<String, String>(), false);
				finish();
			}
		});
		
		// 跳转到订单详情
		orderDetailButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without an order code there is nothing to open, so the click is ignored and the
				// screen stays.
				if(orderCode == null){
					return;
				}
				returnToOrderList = false;
				
				Intent intent = new Intent();
				Bundle bundle=new Bundle();  
                bundle.putString("order_code", orderCode);  
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), OrderDetailActivity.class);
				startActivity(intent);
				
				// finish runs after startActivity; returnToOrderList is already false, so only the
				// detail screen is opened.
				finish();
			}
		});
		
		copyWechatView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//把文字添加到剪切板
				ShareUtil.copyToClipboard(activityContext, getResources().getString(R.string.yohowxstr));
				//弹出提示信息
				ToastHelper.makeText(activityContext, getResources().getString(R.string.txt_wechat_number_tip), Toast.LENGTH_SHORT).show();
				// Reports the copy with IS_FROM set to "1", which tags this copy button as the
				// source of the event.
				EventTracker.reportEventWithParams(activityContext, "YB_COPY_WECHAT_PN_C", "IS_FROM", "1");
			}
		});
		//点击显示微信号复制对话框
		wechatGrid.setOnItemClickListener(new OnItemClickListener() {
			// The deprecation warning is suppressed for the clipboard calls inside this handler.
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
				//获取剪贴板管理器
				ClipboardManager cmb = (ClipboardManager) activityContext.getSystemService(Context.CLIPBOARD_SERVICE);
				//创建ClipData对象,添加到剪切板
				ClipData clipData = ClipData.newPlainText("share_data", wechatList.get(position).getWechat_id());
				// Copies the tapped item's id text as plain text, replacing whatever the primary
				// clip held.
				cmb.setPrimaryClip(clipData);
				//弹出复制信息对话框
				showWechatCopiedDialog();
			}
		});
	}
	
	// 弹出复制信息对话框
	private void showWechatCopiedDialog() {
		// A fresh dialog is built on each tap; its only button just dismisses it.
		final ConfirmDialog4 dialog = new ConfirmDialog4(activityContext,activityContext.getResources().getString(R.string.txt_wechat_line_tip) ,activityContext.getResources().getString(R.string.str_user_know));
		dialog.setOnButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭对话框
				dialog.dismiss();
			}
		});
		dialog.show();
		// Title gravity is set after show, once the dialog content exists.
		dialog.setTitleGravity(Gravity.CENTER);
	}

	/**
	 * Each extra is read only when its key is present, so missing keys keep the field defaults:
	 * null strings, false flags and a paymentType of 0.
	 */
	@Override
	protected void initData() {
		if(getIntent().getExtras() != null){
			Bundle paymentBundle = getIntent().getExtras();
			
			if (paymentBundle.containsKey("order_amount")) {
				orderAmount = paymentBundle.getString("order_amount");
			}
			
			if (paymentBundle.containsKey("order_code")) {
				orderCode = paymentBundle.getString("order_code");
				// The share request starts as soon as the order code is known, before the rest of
				// the screen is filled; it runs in the background, so it does not block layout.
				loadShareInfo();
			}
			
			if (paymentBundle.containsKey("Payment_platform")) {
				paymentPlatform = paymentBundle.getString("Payment_platform");
			}
			
			if (paymentBundle.containsKey("Payment_type")) {
				paymentType = paymentBundle.getInt("Payment_type");
				// Any other payment type leaves isTypeTwoPayment false, which takes the
				// online-payment branch below.
				if(paymentType == 2){
					isTypeTwoPayment = true;
				}
			}
			
			//分期付款标识
			if (paymentBundle.containsKey("instalment_type_flag")) {
				instalmentFlag = paymentBundle.getBoolean("instalment_type_flag");
			}

			//分期时 分期总额
			if (paymentBundle.containsKey("instalment_total_amount")) {
				instalmentTotal = paymentBundle.getString("instalment_total_amount");
			}

			//首次还款日期
			if (paymentBundle.containsKey("instalment_repay_date")) {
				repayDate = paymentBundle.getString("instalment_repay_date");
			}

			//分期还款时 每期还款
			if (paymentBundle.containsKey("instalment_repay_amount_perstage")) {
				stageRepayAmount = paymentBundle.getString("instalment_repay_amount_perstage");
			}

			//分期付款时 总期数
			if (paymentBundle.containsKey("instalment_stage_number")) {
				stageNumber = paymentBundle.getString("instalment_stage_number");
			}
		}
		
		// Values in mHashMap are one-shot: each is read and then removed, so reopening this screen
		// without a new purchase finds nothing.
		if (YohoBuyApplicationLike.mHashMap
				.containsKey("buy_already_buy_product_skn")) {
			purchasedSkn = YohoBuyApplicationLike.mHashMap
					.get("buy_already_buy_product_skn").toString();
			YohoBuyApplicationLike.mHashMap.remove("buy_already_buy_product_skn");
		}

		if(YohoBuyApplicationLike.mHashMap.containsKey("isDeposit")){
			// The stored value is cast to Boolean; the key must map to a Boolean when present.
			isDeposit = (Boolean)YohoBuyApplicationLike.mHashMap.get("isDeposit");
			YohoBuyApplicationLike.mHashMap.remove("isDeposit");
		}

		// Instalment payments show the instalment block with the total in the notice; otherwise
		// only the normal block is made visible.
		if (instalmentFlag) {
			noticeText.setText(String.format(activityContext.getString(R.string.instalment_total_notice), FormatUtil.formatPriceDisplay(instalmentTotal)));

			instalmentLayout.setVisibility(View.VISIBLE);

			// Stage count is compared as text: exactly "1" shows the single-stage block with the
			// total, anything else, null included, shows the per-stage block.
			if ("1".equals(stageNumber)) {//一期
				singleStageLayout.setVisibility(View.VISIBLE);
				repayDateText.setText(repayDate);
				totalAmountText.setText(FormatUtil.formatPriceDisplay(instalmentTotal));
			} else {
				multiStageLayout.setVisibility(View.VISIBLE);
				stageRepayDateText.setText(repayDate);
				stageAmountText.setText(FormatUtil.formatPriceDisplay(stageRepayAmount));
				// The stage info string gets the formatted total and the stage count, for example
				// a total of 300 over "3" stages.
				stageInfoText.setText(String.format(activityContext.getString(R.string.instalment_stage_info), FormatUtil.formatPriceDisplay(instalmentTotal), String.valueOf(stageNumber)));
			}
			instalmentOrderCodeText.setText(orderCode);
			instalmentHintText.setText(activityContext.getString(R.string.instalment_hint));

		} else {
			normalPayLayout.setVisibility(View.VISIBLE);
		}

		// The comment view is created with the scroll view and order code, added to the content
		// container and then asked to load its data.
		commentView = new SignInfoView(this,scrollView,true,"100008",orderCode);
		// Uses the cached content code under this key, falling back to the given value when
		// nothing is cached; loadPayTip uses the same key and fallback.
		commentView.setContentCodeAndMode(ContentCodeStore.getCachedString("PAYCOMMENT_DONE_CODE","78d0fb6c97d691863286edcb4d8abfa9"),true);
		 // The purchased items block is requested only when the earlier map lookup left a
		 // non-blank SKN string.
		 if(!FormatUtils.isBlank(purchasedSkn)){//如果有已购买的商品则请求晒单信息
			 commentView.loadShareView(purchasedSkn, "100007");
		 }
		
		contentContainer.addView(commentView);
		
		commentView.getdata();
		
		orderCodeText.setText(orderCode);
		// A null amount is formatted as "0" so the text view never receives null.
		amountText.setText(FormatUtil.formatPriceDisplay(orderAmount == null? "0" : orderAmount));
		platformText.setText(paymentPlatform);

		// Type 2 payments get their own tip and a notice carrying the amount; all other payments
		// hide the notice unless instalment already set it, and report the success.
		if(isTypeTwoPayment){
			payTipText.setText(getString(R.string.cash_order_amont_tip));
			noticeText.setText(getString(R.string.office_cash_payment_notice_tip,FormatUtil.formatPriceDisplay(orderAmount == null? "0" : orderAmount)));
		}else{
			if (!instalmentFlag) {
				noticeText.setVisibility(View.GONE);
			}
			// Tracking is skipped for type 2 payments, since it is only called in this branch.
			trackPaySuccess();
		}
		
		// Runs after the branches above and overrides them: a null amount, or one that parses to
		// zero without instalment, for example "0.00", hides the amount row and notice and swaps
		// the tip title. A zero amount with instalment keeps them.
		if(orderAmount == null || (Double.parseDouble(orderAmount) == 0 && !instalmentFlag)){
			payTipText.setText(getString(R.string.payment_done_title_gone));
			noticeText.setVisibility(View.GONE);
			amountLayout.setVisibility(View.GONE);
		}

		// Checked last, so a deposit overrides any earlier tip title and notice, making the notice
		// visible again even if a step above hid it.
		if(isDeposit){//缴纳保证金
			payTipText.setText(getString(R.string.deposit_done_title_gone));
			noticeText.setVisibility(View.VISIBLE);
			noticeText.setText(getString(R.string.deposit_pay_paid_success_notice_tip));
		}

		// The server notice is fetched only for plain online payments with an order code; its
		// reply can make the notice visible again after it was hidden above.
		if (!instalmentFlag && !isTypeTwoPayment && !isDeposit && !TextUtils.isEmpty(orderCode)) {
			initReceivers();
		}

		loadWechatList();
		
		SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(activityContext,
				"user_config");
		// The counter counts how many times this view was shown: stored values 0 and 1 show the
		// evaluate view and store 1 and 2; from 2 on it stays hidden.
		int evaluateLevel = sharedPrefUtil.getInt("evaluate_config", 0);
		if (evaluateLevel < 2) {
			evaluateView.setVisibility(View.VISIBLE);
			sharedPrefUtil.putInt("evaluate_config", ++evaluateLevel);
		} else {
			evaluateView.setVisibility(View.GONE);
		}
		
		// The tip request is started last; its result only affects the separate tip layout.
		loadPayTip();
	}

	/**
	 * Fetches the payment notice for orderCode and, once it arrives while the screen is still
	 * open, shows its text in noticeText.
	 */
	private void initReceivers() {
		HttpStateTask notice = new HttpStateTask.Builder(activityContext)
				.setListener(new AbstractTaskCallback<ApiResult>() {

					@Override
					public ApiResult onInBackground(Object... params) {
						return ApiServiceFactory.getBrandApi().getPayNotice(orderCode);
					}

					@Override
					public void onResultSuccess(ApiResult result) {
						// A screen that is already finishing ignores the reply; an empty notice
						// leaves noticeText as initData set it.
						if (!isFinishing() && result != null) {
							NoticeResponse noticeResponse = (NoticeResponse) result;
							if (noticeResponse.getData() != null && !TextUtils.isEmpty(noticeResponse.getData().getNotice())) {
								noticeText.setVisibility(View.VISIBLE);
								noticeText.setText(noticeResponse.getData().getNotice());
							}
						}
					}

					@Override
					public void onResultNoData(ApiResult result) {
						// No-data and failure replies both show the returned message as a short
						// toast.
						ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResultFail(ApiResult result) {
						ToastHelper.makeText(activityContext, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}).build();
		notice.executeOnPool();
	}

	/**
	 * Maps the displayed payment label back to a platform code by comparing it with string
	 * resources; a label matching none of them, or a null label, gives "15", the same as the
	 * alipay_payV2 label.
	 */
	private String getPaymentPlatformCode() {
		String code = "15";
		if (activityContext.getResources().getString(R.string.weixin_payment).equals(paymentPlatform)) {
			code = "19";
		} else if (activityContext.getResources().getString(R.string.alipay_payV2).equals(
				paymentPlatform)) {
			code = "15";
		} else if (activityContext.getResources().getString(
				R.string.cash_payment).equals(paymentPlatform)) {
			code = "14";
		} else if (activityContext.getResources().getString(
				R.string.vad_payment).equals(paymentPlatform)) {
			code = "26";
		} else if (activityContext.getResources().getString(
				R.string.alipay_installment).equals(paymentPlatform)) {
			code = "47";
		}
		return code;
	}

    /**
     * Reports the payment once per screen with the order code and platform code; all callbacks are
     * empty, so the outcome never changes the screen.
     */
    private void trackPaySuccess() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(
                getApplicationContext(), "user_config");
        // Runs unless the stored "pv" value is exactly "0"; a missing value defaults to "1", so
        // reporting is on by default. An empty order code also skips it.
        if (!TextUtils.equals(
                "0",
                sharedPrefUtil.getString("pv",
                        "1")) && !TextUtils.isEmpty(orderCode)) {
            HttpStateTask task = new HttpStateTask.Builder(activityContext)
                    .setListener(new AbstractTaskCallback<ApiResult>() {

                        @Override
                        public ApiResult onInBackground(Object... params) {
                            return ApiServiceFactory.getBrandApi()
                                    .reportPaySuccess(orderCode, getPaymentPlatformCode(), "aFP_PaySuccess");
                        }

                        @Override
                        public void onResultSuccess(ApiResult result) {
                        }

                        @Override
                        public void onResultFail(ApiResult result) {
                        }

                        @Override
                        public void onResultExcepiton() {
                        }
                    }).build();
            task.executeOnPool();
        }
    }
	
	/**
	 * Loads the accounts shown in the grid under the "pay_success_wechat" key; a failure leaves
	 * the grid as the layout defines it.
	 */
	private void loadWechatList() {
		HttpStateTask getWechatNum = new HttpStateTask.Builder(activityContext)
				.setListener(new AbstractTaskCallback<ApiResult>(){

					@Override
					public ApiResult onInBackground(Object... p) {
						return ApiServiceFactory.getMessageApi().getWechatList("pay_success_wechat");
					}

					@Override
					public void onResultFail(ApiResult result) {
					}

					@Override
					public void onResultSuccess(ApiResult result) {
						// Replies that arrive after the screen starts finishing are dropped, so no
						// adapter is attached to a closing screen.
						if(!isFinishing()){
							OrderListResponse4 oListResponse = (OrderListResponse4)result;
							if (oListResponse != null && oListResponse.getData() != null) {
								wechatList = oListResponse.getData();
								wechatGrid.setVisibility(View.VISIBLE);
								wechatAdapter = new YohoWechatPublicNumAdapter(activityContext, wechatList);
								wechatGrid.setAdapter(wechatAdapter);
							}else{
								wechatGrid.setVisibility(View.GONE);
							}
						}
					}}).build();	
		
		getWechatNum.executeOnPool();
	}
	
	//拉取支付提示信息
	private void loadPayTip() {
		// Loads the tip template for the same content code as the comment view and shows its text
		// in the tip block.
		HttpStateTask getPayTip = new HttpStateTask.Builder(activityContext)
		.setListener(new AbstractTaskCallback<ApiResult>(){

			@Override
			public ApiResult onInBackground(Object... params) {
				return ApiServiceFactory.getMessageApi().getPayTip(ContentCodeStore.getCachedString("PAYCOMMENT_DONE_CODE","78d0fb6c97d691863286edcb4d8abfa9"));
			}

			@Override
			public void onResultSuccess(ApiResult result) {
				TemplateResponse templateResponse = (TemplateResponse) result;
				// Only non-empty text makes the tip block visible; empty text leaves it unchanged.
				if(!TextUtils.isEmpty(templateResponse.getText())){
					//赋值温馨提示内容，并显示
					wechatNoticeLayout.setVisibility(View.VISIBLE);
			        wechatNoticeText.setText(templateResponse.getText());
				}
			}

			@Override
			public void onResultFail(ApiResult result) {}}).build();
		
		getPayTip.executeOnPool();		
	}
	
    /**
     * @description: 消失弹出层
     */
    private void dismissDialogs(){
        // Each dialog may still be null when it was never created, so both are checked before
        // dismissing.
        if(shareDialog != null && shareDialog.isShowing()){
            shareDialog.dismiss();
        }
        if(redPacketDialog != null && redPacketDialog.isShowing()){
            redPacketDialog.dismiss();
        }
    }
    
	/**
     * 获取红包信息
     */
	private void loadShareInfo(){
        // Asks for the share activity of this order; only a reply whose flag equals
        // ApiConfig.Levels.levelOne starts the share chain.
        HttpStateTask share = new HttpStateTask.Builder(activityContext)
        .setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... p) {
                return ApiServiceFactory.getSearchApi().getShareActivity(orderCode, "aFP_PaySuccess");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
            	ActivityResponse response = (ActivityResponse) result;
            	if (response == null || activityContext == null) {
                    return;
            	}
            	
            	final ActivityInfo2 info =  response.getData();
            	
            	// Share data is prepared before the download starts, so onImageDownloaded can
            	// attach the local image path to it.
            	if (info != null && info.getFlag() == ApiConfig.Levels.levelOne) {
                    prepareShareData(info);
                    // 下载分享图片
                    new ShareImageTask(activityContext).execute(info.getShareImgUrl());                   
                    // 展示红包
                    showRedPacketDialog(info);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
            }
        }).build();
        share.executeOnPool();
    }
    
    /**
     * @param info
     * @description: 展示出红包
     */
    private void showRedPacketDialog(final ActivityInfo2 info) {
        // Showing a dialog on a finishing screen is avoided; the show event is only reported when
        // the dialog will appear.
        if (activityContext == null || isFinishing()) {
            return;
        }
        EventTracker.reportEventWithParams(activityContext, "YB_RP_SHOW", "ACY_ID", info.getId());
        // A dialog built earlier is shown again as it is; its listeners still refer to the info it
        // was first built with.
        if (redPacketDialog != null) {
            redPacketDialog.show();
        } else {
            redPacketDialog = new Dialog(activityContext,
                    R.style.dialog_menu);
            redPacketDialog.setContentView(R.layout.diaog_red_packet);
            redPacketDialog.setCanceledOnTouchOutside(false);
            Window window = redPacketDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            // The width is set to the screen width after show, on the window's current attributes.
            redPacketDialog .show();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = LayoutParams.WRAP_CONTENT;
            lp.width = YohoBuyApplicationLike.SCREEN_W;
            window.setAttributes(lp);

            RelativeLayout sharePacketLayout = (RelativeLayout) redPacketDialog
                    .findViewById(R.id.layout_red_packet);

            ImageView btnDismiss = (ImageView) redPacketDialog
                    .findViewById(R.id.btn_dismiss);

            // 分享红包点击
            sharePacketLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                	EventTracker.reportEventWithParams(activityContext, "YB_SHARE_H5", "ART_URL", info.getShareUrl(),"FROM", "ddfx"); 
                    // Clicks before the image has downloaded, or after a failed download, only
                    // report the event and open nothing.
                    if (shareImageReady) {
                        showShareDialog();
                    }
                }
            });

            //关闭红包图层
            btnDismiss.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(activityContext, "YB_RP_CLS", "ACY_ID", info.getId());
                    redPacketDialog.dismiss();
                }
            });
        }
    }
    
    /**
     * Fixed local file that every share image download writes to, so each new download overwrites
     * the previous image.
     */
    private String sharePicturePath = AppConfig.IMG_DIR + "Share.jpg";

    /**
     * @description: 分享渠道展示图层 Dialog
     */
    private void showShareDialog() {
        // Returns silently when no share data was prepared, for example when the reply had no
        // share URL.
        if(shareData == null || activityContext == null || isFinishing()){
            return ;
        }
        
            // A dialog built earlier is shown again with its existing listeners; they read
            // shareData when clicked, so they use the current share data.
            if (shareDialog != null) {
                shareDialog.show();
            } else {
                shareDialog = new Dialog(activityContext,
                        R.style.dialog_menu);
                shareDialog.setContentView(R.layout.dialog_share_amount_others);
                Window window = shareDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.MenuDialogWindowAnim);
                shareDialog.show();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.height = LayoutParams.WRAP_CONTENT;
                lp.width = YohoBuyApplicationLike.SCREEN_W;
                window.setAttributes(lp);

                RelativeLayout shareWeixinLayout = (RelativeLayout) shareDialog
                        .findViewById(R.id.layout_share_weixin);
                RelativeLayout shareQQBtn = (RelativeLayout) shareDialog
                        .findViewById(R.id.layout_share_qq_btn);
                RelativeLayout shareQzoneBtn = (RelativeLayout) shareDialog
                        .findViewById(R.id.layout_share_qzone_btn);
                RelativeLayout shareWeboBtn = (RelativeLayout) shareDialog
                        .findViewById(R.id.layout_share_weibo_btn);
                LinearLayout btnCancel = (LinearLayout) shareDialog
                        .findViewById(R.id.layout_share_cancel);

                // 微信分享监听
                shareWeixinLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every channel click shares and then closes both dialogs through
                        // dismissDialogs; only cancel closes just this one.
                        ShareUtil.shareToWechatSession(activityContext, shareData, null, null);
                        dismissDialogs();
                    }
                });

                // 分享QQ
                shareQQBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareToQQ2(activityContext, shareData, shareListener);
                        dismissDialogs();
                    }
                });

                // 分享Qzone
                shareQzoneBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareToQzone3(activityContext, shareData, shareListener);
                        dismissDialogs();
                    }
                });

                // 分享微博
                shareWeboBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtil.shareToWeiboWithImage(activityContext, shareData);
                        dismissDialogs();
                    }
                });

                // 取消分享
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
    }
    
    /**
     * @param info 红包活动信息
     * @description: 准备 分享数据
     */
    private void prepareShareData(ActivityInfo2 info) {
        // Without a share URL shareData stays as it was, which keeps the share dialog from
        // opening.
        if (info.getShareUrl() != null) {
            shareData = new ShareEntity();
            ShareContent content = new ShareContent();
            content.setTitle(TextUtils.isEmpty(info.getShareTitle()) ? getString(R.string.payment_share_title) : info.getShareTitle());
            content.setShort_title(TextUtils.isEmpty(info.getShareContent()) ? getString(R.string.payment_share_content) : info.getShareContent());
            content.setImg(info.getShareImgUrl());
            content.setUrl(info.getShareUrl());
            content.setWhre_from("ddfx");

            shareData.setData(content);
        }
    }
    
    /**
     * Downloads the share image off the main thread and records on the main thread whether it is
     * ready.
     */
    class ShareImageTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadShareImage(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onImageDownloaded(result);
        }

        /**
         * @param params
         * @description: 下载分享图片
         */
        protected Boolean downloadShareImage(String... params) {
            // Only the first URL passed to execute is used; the file is saved to sharePicturePath.
            return AppUtils.downloadFile(params[0],
                    sharePicturePath);
        }

        /**
         * @param result
         * @description: 下载完毕
         */
        protected void onImageDownloaded(Boolean result) {
            // The image counts as ready only when the download succeeded and shareData exists;
            // then the local path is set on its content.
            if (result && shareData != null) {
                shareImageReady = true;
                shareData.getData().setLocalImgUrl(sharePicturePath);
            } else {
                shareImageReady = false;
            }
        }
    }
    
    
    //QQ、QQ空间分享监听
    IUiListener shareListener = new IUiListener() {
        // QQ and Qzone share results arrive here; only completion is tracked, errors and cancels
        // are ignored.
        @Override
        public void onComplete(Object response) {
            ShareUtil.trackShareSuccess(activityContext);
        }

        @Override
        public void onError(UiError e) {
        	
        }

        @Override
        public void onCancel() {
        	
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request codes are passed to the Tencent SDK so it can deliver the share
        // result to shareListener; other results are ignored here.
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);//分享监听回调
        }
    }
    
    @Override
    public void finish() {
    	// Each finish also closes the payment screens held in the static instance fields when they
    	// are still open, so back navigation does not return to them.
    	if (VpadPayActivity.instance != null && !VpadPayActivity.instance.isFinishing()) {
    		VpadPayActivity.instance.finish();
    	}
		// 关闭线上支付页面
		if (OnlinePaymentActivity.instance != null && !OnlinePaymentActivity.instance.isFinishing()) {
			OnlinePaymentActivity.instance.finish();
		}
        
        // The order list opens with tab 1 selected by default unless a button already started
        // another screen.
        if (returnToOrderList) {
            Intent intent = new Intent(this, OrderListActivity.class);//跳转到订单列表
            intent.setClass(activityContext, OrderListActivity.class);
            // 订单列表默认选中的标签页
            intent.putExtra(OrderListActivity.selectNumExtra, 1);
            startActivity(intent);
        } else {
            // Resets the flag after a button cleared it; this finish call still skips the order
            // list.
            returnToOrderList = true;
        }
        
		// The parent finish runs last, after the other screens are closed and any new screen is
		// started.
		super.finish();
	}
    
}
