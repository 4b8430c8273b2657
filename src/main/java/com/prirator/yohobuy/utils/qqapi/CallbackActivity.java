/*
 * Receives QQ wallet payment results. Both onCreate and onNewIntent hand the incoming intent to
 * the shared mIOpenApi, which calls back onOpenResponse, and that passes the response to
 * handlePayResult. The return code picks a toast message, and a code of zero is treated as
 * success. All order state comes from the application-wide mHashMap: order_code, order_amount,
 * fromFlag, take_order_type, skn_list and sku_list are read there, and order_code, order_amount
 * and fromFlag are removed once used. On a failure the screen closes or returns to
 * OnlinePaymentActivity. On a success it finishes and opens a completion page with the order
 * details.
 */
package com.prirator.yohobuy.utils.qqapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mobileqq.openpay.api.IOpenApiListener;
import com.tencent.mobileqq.openpay.data.base.BaseResponse;
import com.tencent.mobileqq.openpay.data.pay.PayResponse;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.order.ui.PaymentDoneActivity;
import com.prirator.yohobuy.order.ui.VirtualGoodsOrderDoneActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.EventTracker;

public class CallbackActivity extends Activity implements IOpenApiListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2130968763);
		// 处理QQ钱包回调
		YohoBuyApplicationLike.mIOpenApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so later getIntent() calls see this callback and not the one the
		// activity was first created with.
		setIntent(intent);
		YohoBuyApplicationLike.mIOpenApi.handleIntent(intent, this);
	}

	@Override
	public void onOpenResponse(BaseResponse response) {
		handlePayResult(response);
	}

	/**
	 * QQ钱包支付回调
	 */
	private void handlePayResult(BaseResponse response) {
		String order_code="";
		// A null response or one that is not a PayResponse matches neither branch, so nothing
		// happens.
		if (response != null && response instanceof PayResponse) {
			PayResponse payResponse = (PayResponse) response;
			payResponse.isSuccess();
			String toastStr = "";
			// Only code 0 leaves toastStr empty, and that picks the success branch below. For
			// example, -1 maps to the cancel message and goes down the failure path, and an
			// unlisted code such as -7 gets the generic failure text.
			switch (payResponse.retCode) {
			case 0:
				toastStr = "";
				break;
			case -1:
				toastStr = "取消支付";
				break;
			case -2:
				toastStr = "登录超时";
				break;
			case -3:
				toastStr = "重复提交";
				break;
			case -4:
				toastStr = "账号错误";
				break;
			case -5:
				toastStr = "无效账号";
				break;
			case -6:
				toastStr = "密码异常";
				break;
			case -100:
				toastStr = "网络异常";
				break;
			case -101:
				toastStr = "参数错误";
				break;
			default:
				toastStr = "支付失败";
				break;
			}
			if(!TextUtils.isEmpty(toastStr)){
				if (YohoBuyApplicationLike.mHashMap.containsKey("order_code")) {
					order_code= (String) YohoBuyApplicationLike.mHashMap.get("order_code");
				}
				// Removed even when absent, so a later callback cannot pick up this order's code.
				YohoBuyApplicationLike.mHashMap.remove("order_code");
			
				ToastHelper.makeText(this, toastStr, Toast.LENGTH_LONG).show();

				// 关闭支付窗口, 视来源跳转到在线支付页面重新支付
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String uid=null;
				UserInfoResponse.UserInfo2 loginUser =AppConfig.getLoginUser();
				if (loginUser !=null) {
					uid=loginUser.getUid();
				}
				// The rest of the failure handling runs only when a logged-in user has a non-empty
				// uid.
				if (null != uid && !"".equals(uid)) {
					bundle.putString("user_id", uid);
					// 统计商品
					if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list")&&YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
						// PAY_RES 0 records a failed payment here. The success branch sends 1 and
						// adds the order amount.
						EventTracker.reportEventWithParams(getApplicationContext(),
								"YB_SC_PAY_RES", new Object[]{
							"ORD_NUM",order_code,
							"PAY_TYPE",6, 
							"PAY_RES",0, 
							"PRD_SKN",YohoBuyApplicationLike.mHashMap.get("skn_list"), 
							"PRD_SKU",YohoBuyApplicationLike.mHashMap.get("sku_list"), 
						});				
					}
					bundle.putString("order_code", order_code);
				
					intent.putExtras(bundle);
					intent.setClass(this.getApplicationContext(), OnlinePaymentActivity.class);
					// With no stored fromFlag the value stays 0 and the screen just closes. A
					// value of 1 reopens OnlinePaymentActivity with user_id and order_code, then
					// finishes with RESULT_OK.
					int fromFlag=0;
					if(YohoBuyApplicationLike.mHashMap.containsKey("fromFlag")){
						// The stored value must be an Integer; any other type makes this cast
						// throw ClassCastException.
						fromFlag=(Integer)YohoBuyApplicationLike.mHashMap
								.get("fromFlag");
						YohoBuyApplicationLike.mHashMap.remove("fromFlag");
					} 
					if (fromFlag==0) {
						finish();

					}else if (fromFlag==1) {
						startActivity(intent);
						setResult(RESULT_OK);
						finish();
					}
				}
			}
			else{
					// On success, order_code and order_amount are read and then cleared. A missing
					// key leaves the value as an empty string, and that empty string is what gets
					// passed on.
					if (YohoBuyApplicationLike.mHashMap.containsKey("order_code")) {
						order_code = (String) YohoBuyApplicationLike.mHashMap.get("order_code");
					}
					YohoBuyApplicationLike.mHashMap.remove("order_code");
					String order_amount="";
					if (YohoBuyApplicationLike.mHashMap.containsKey("order_amount")) {
						order_amount= (String) YohoBuyApplicationLike.mHashMap.get("order_amount");
					}
					YohoBuyApplicationLike.mHashMap.remove("order_amount");
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					
					// Type 2 routes to the virtual goods completion page; every other value, or
					// none, goes to the regular one.
					if(Integer.valueOf(2).equals(YohoBuyApplicationLike.mHashMap.get("take_order_type"))){
						intent.setClass(YohoBuyApplicationLike.getContext(), VirtualGoodsOrderDoneActivity.class);
					}else{
						intent.setClass(YohoBuyApplicationLike.getContext(), PaymentDoneActivity.class);
					}
					// 通知刷新个人信息
					ListenerRegistry.getInstance().notifyListeners("mine.info.num");
					// 统计商品
					if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list")&&YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
						EventTracker.reportEventWithParams(getApplicationContext(),
								"YB_SC_PAY_RES", new Object[]{
							"ORD_NUM",order_code,
							"PAY_TYPE",6, 
							"PAY_RES",1, 
							"ORDER_AMOUNT",order_amount, 
							"PRD_SKN",YohoBuyApplicationLike.mHashMap.get("skn_list"), 
							"PRD_SKU",YohoBuyApplicationLike.mHashMap.get("sku_list"), 
						});				
					}
					bundle.putString("order_code", order_code);
					bundle.putString("order_amount", order_amount);
					bundle.putString("Payment_platform", getApplicationContext().getResources().getString(2131298074));
					intent.putExtras(bundle);
					// finish() only schedules the teardown, so the completion page launched on the
					// next line still starts.
					finish();
					startActivity(intent);
			}
			
		}
	}
}
