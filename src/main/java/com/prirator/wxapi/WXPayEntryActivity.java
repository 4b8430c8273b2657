/*
 * Handles WeChat payment results and sends the user on to the next order screen, using order data
 * read from the shared YohoBuyApplicationLike.mHashMap. Only responses of type COMMAND_PAY_BY_WX
 * are handled, and the error code becomes a toast message, with null meaning success. A failure
 * reports the result and then, depending on fromFlag, either closes or reopens
 * OnlinePaymentActivity. A success reports the payment and opens an order-done screen. order_code,
 * order_amount and fromFlag are removed from the map where they are read, while skn_list and
 * sku_list stay.
 */
package com.prirator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.order.ui.OnlinePaymentActivity;
import com.prirator.yohobuy.order.ui.PaymentDoneActivity;
import com.prirator.yohobuy.order.ui.VirtualGoodsOrderDoneActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.EventTracker;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_main);
        if(YohoBuyApplicationLike.mWXApi == null){
            YohoBuyApplicationLike.mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		}
		// handleIntent calls back onResp on this activity.
		YohoBuyApplicationLike.mWXApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        YohoBuyApplicationLike.mWXApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			int code = resp.errCode;
			// Code 0 leaves result null, which selects the success branch below; every other code
			// gets a failure message, and unknown codes share the message used for -1.
			String result = null;
			switch (code) {
				case 0:
					result = null;
					break;
				case -1:
					result = "位置错误,付款失败";
					break;
				case -2:
					result = "取消付款";
					break;
				case -3:
					result="微信启动失败";
					break;
				case -4:
					result = "验证错误,付款失败";
					break;
				default:
					result = "位置错误,付款失败";
					break;
			}

			if (result != null) {
				// 支付失败回调
				ToastHelper.makeText(this, result, Toast.LENGTH_LONG).show();

				// 支付失败，跳转页面
				Intent intentGo= new Intent();
				Bundle bd = new Bundle();
				//confirm订单回带的参数
				UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
				String user_id = null;
				if (userInfo != null){
					user_id = userInfo.getUid();
				}
				// Without a logged-in user id, the failure path shows only the toast.
				if (user_id != null && !"".equals(user_id)){
					bd.putString("user_id", user_id);
					String order_code = null;
					if (YohoBuyApplicationLike.mHashMap.containsKey("order_code")){
						order_code = (String) YohoBuyApplicationLike.mHashMap.get("order_code");
						YohoBuyApplicationLike.mHashMap.remove("order_code");
					}
					// The report is sent only when both product lists are present; PAY_RES 0 marks
					// a failure, and order_code is null when the map held none.
					if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list") && YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
						EventTracker.reportEventWithParams(getApplicationContext(),"YB_SC_PAY_RES",
								new Object[]{"ORD_NUM", order_code,
										"PAY_TYPE", 2,
										"PAY_RES", 0,
										"PRD_SKN", YohoBuyApplicationLike.mHashMap.get("skn_list"),
										"PRD_SKU", YohoBuyApplicationLike.mHashMap.get("sku_list")});
					}
					bd.putString("order_code", order_code);
					intentGo.putExtras(bd);
					intentGo.setClass(getApplicationContext(), OnlinePaymentActivity.class);

					// fromFlag defaults to 0, which only closes; 1 reopens OnlinePaymentActivity
					// with user_id and order_code and sets RESULT_OK.
					int fromFlag = 0;
					if (YohoBuyApplicationLike.mHashMap.containsKey("fromFlag")) {
						fromFlag = (Integer) YohoBuyApplicationLike.mHashMap.get("fromFlag");
						YohoBuyApplicationLike.mHashMap.remove("fromFlag");
				    }

					if (fromFlag == 0) {
						this.finish();
					} else if (fromFlag == 1){
						startActivity(intentGo);
						setResult(RESULT_OK);
						this.finish();
					}
				}
			} else {
				//支付成功，跳转页面
				Intent object= new Intent();
				Bundle bu = new Bundle();
				// A missing take_order_type selects the normal page. A value of 2 selects the virtual
				// goods page.
				if(Integer.valueOf(2).equals(YohoBuyApplicationLike.mHashMap.get("take_order_type")))
					object.setClass(YohoBuyApplicationLike.getContext(), VirtualGoodsOrderDoneActivity.class);
				else
					object.setClass(YohoBuyApplicationLike.getContext(), PaymentDoneActivity.class);
				//更新我的页面数据
				ListenerRegistry.getInstance().notifyListeners("mine.info.num");

				// order_code and order_amount are removed as they are read, so a repeated callback
				// would find both null.
				String order_code = null;
				if (YohoBuyApplicationLike.mHashMap.containsKey("order_code")){
					order_code = (String) YohoBuyApplicationLike.mHashMap.get("order_code");
					YohoBuyApplicationLike.mHashMap.remove("order_code");
				}
				String order_amount = null;
				if (YohoBuyApplicationLike.mHashMap.containsKey("order_amount")){
					order_amount = (String) YohoBuyApplicationLike.mHashMap.get("order_amount");
					YohoBuyApplicationLike.mHashMap.remove("order_amount");
				}


				// This is the same report as on the failure path, but with PAY_RES 1 and an added
				// ORDER_AMOUNT.
				if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list") && YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
					EventTracker.reportEventWithParams(getApplicationContext(),"YB_SC_PAY_RES",
							new Object[]{"ORD_NUM", order_code,
									"PAY_TYPE", 2,
									"PAY_RES", 1,
									"ORDER_AMOUNT", order_amount,
									"PRD_SKN", YohoBuyApplicationLike.mHashMap.get("skn_list"),
									"PRD_SKU", YohoBuyApplicationLike.mHashMap.get("sku_list")});
				}
				bu.putString("order_code", order_code);
				bu.putString("order_amount", order_amount);
				// The payment platform label comes from a string resource.
				bu.putString("Payment_platform", getApplicationContext().getResources().getString(R.string.payment_platform_wechatpay));
				object.putExtras(bu);
				// finish only schedules the close, so the order-done screen still starts even
				// though it is launched afterwards.
				this.finish();
				startActivity(object);
			}
		}
	}
}
