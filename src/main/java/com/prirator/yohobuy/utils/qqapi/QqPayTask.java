/*
 * Requests a QQ wallet pay token for an order on a background thread and then starts the payment.
 * onPreExecute shows a cancelable progress dialog over the caller's activity. doInBackground
 * fetches the token, and onPostExecute dismisses the dialog. A response with code "200" and a
 * non-empty token goes on to startPay, while any other code shows the server's message. startPay
 * builds a PayApi from the token, nonce and signature, and if its parameter check passes it hands
 * the request to the shared mIOpenApi and finishes the activity.
 */
package com.prirator.yohobuy.utils.qqapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.ApiServiceFactory;
import cn.cyretix.util.Logger;

public class QqPayTask extends AsyncTask<String, Integer, PayDataInfo> {
	static String callbackScheme = "qwalletYOUR_QQ_APP_ID";
	/**
	 * Static, so every task in the process shares one counter: the first payment sends serial "1",
	 * the next "2", and it starts again at 1 when the process restarts.
	 */
	static int serialCounter = 1;

	private ProgressDialog progressDialog;

	private Activity activity;

	private String tag = "QqPayManagerTask";
	
	public QqPayTask(Activity acivity) {
		this.activity = acivity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = ProgressDialog
				.show(activity,
						"",
						activity.getResources().getString(
								2131296885));
		progressDialog.setCancelable(true);
	}

	@Override
	protected PayDataInfo doInBackground(String... params) {
		return fetchToken(params);
	}

	@Override
	protected void onPostExecute(PayDataInfo token) {
		onTokenReceived(token);
	}

	protected void onTokenReceived(PayDataInfo token) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A null result is only logged. A "200" response with an empty token does not start a
		// payment.
		if (token != null) {
			String payToken = token.getToken();
				if("200".equals(token.getCode())){
					 if(!TextUtils.isEmpty(payToken)){
							Logger.d("hjy", "//token received");
							 startPay(token);
					 }
				}else{
					ToastHelper.makeText(activity, token.getMsg(), Toast.LENGTH_LONG).show();
				}
		} else {
			 Logger.d(tag, "返回失败！");
		}
	}

	protected PayDataInfo fetchToken(String... params) {
		// params[0] must be present; it is logged and sent as the order argument of
		// requestPayToken.
		Logger.d("hjy", "order:" + params[0]);
		String type="26";
		String pay_way="aFP_ChoosePayWay";
		PayDataInfo payResult = ApiServiceFactory.getBrandApi().requestPayToken(params[0], type, pay_way);
	
		return payResult;
	}

	// 处理PayResult
	public void startPay(PayDataInfo token) {
		PayApi api = new PayApi();
		/** 请填写自己的APPID */
		api.appId = "YOUR_QQ_APP_ID";

		/** 流水号，按序号递增 */
		api.serialNumber = "" + serialCounter++;

		// 支付完成后回调的scheme
		api.callbackScheme = callbackScheme;

		/** 订单验证号，TokenID字符串，由支付中心返回 */
		api.tokenId = token.getToken();

		/** QQ公众号ID串，可为空 */
		api.pubAcc = "";
		/** QQ公众号账户草稿，可为空 */
		api.pubAccHint = "";

		/** nonce字符串 */
		api.nonce = token.getNonce();

		/** 当前时间戳(秒) */
		api.timeStamp = System.currentTimeMillis() / 1000;

		/** QQ钱包商户号 */
		api.bargainorId = "YOUR_BARGAINOR_ID";

		/** 签名串，由服务端返回 */
		api.sig=token.getSign();
		/** 签名类型 */
		api.sigType = "HMAC-SHA1";
		Logger.d("hjy", "checkParams:"+api.checkParams());
		// If the check fails, nothing is launched and the activity stays open with its dialog
		// already dismissed.
		if (api.checkParams()) {
			YohoBuyApplicationLike.mIOpenApi.execApi(api);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
