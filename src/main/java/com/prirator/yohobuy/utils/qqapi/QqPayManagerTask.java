/*
 * Runs a QQ wallet payment in two stages. The AsyncTask asks the pay service for signed payment
 * data for the order id in params[0] while a loading dialog is shown. onPostExecute passes a
 * result with code "200" and a non-empty token to onBtnMqqPay. That method fills a PayApi request
 * from the token, nonce and sign and sends it through the application's shared open API. It
 * finishes the activity with RESULT_OK only when checkParams passes. A non-200 result shows its
 * message as a toast, and a null result is only logged.
 */
package com.prirator.yohobuy.utils.qqapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mobileqq.openpay.data.pay.PayApi;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.CustomToast;

import cn.cyretix.util.Logger;

public class QqPayManagerTask extends AsyncTask<String, Void, PayDataInfo> {
	private String TAG = "QqPayManagerTask";
	private Activity mActivity;
	private ProgressDialog mProgressDialog;

	public QqPayManagerTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		
		mProgressDialog = ProgressDialog.show(
				mActivity,
				"",
				mActivity.getResources().getString(R.string.data_loading));
		// Cancelling the dialog only closes it; the background request keeps running.
		mProgressDialog.setCancelable(true);
	}
	@Override
	protected PayDataInfo doInBackground(String... params) {
		Logger.d("hjy", "order:"+params[0]);
		return ServerApiProvider.getPayService().QqPay(params[0],"26","aFP_ChoosePayWay");
	}

	/**
	 * Static, so all tasks in the process share it, and each payment gets the next serial: "1",
	 * then "2", and so on.
	 */
	static int paySerial =1;
	static String callbackScheme = "qwalletYOUR_QQ_APP_ID";
	public void onBtnMqqPay(PayDataInfo responseParam) {
		PayApi api = new PayApi();
		api.appId = "YOUR_QQ_APP_ID";
		api.serialNumber = "" + paySerial++;
		api.callbackScheme = callbackScheme;
		api.tokenId = responseParam.getToken();
		api.pubAcc = "";
		api.pubAccHint = "";
		api.nonce = responseParam.getNonce();
		// Seconds since the epoch, not milliseconds.
		api.timeStamp = System.currentTimeMillis() / 1000;
		api.bargainorId = "YOUR_MCH_ID";
		api.sig = responseParam.getSign();
		api.sigType = "HMAC-SHA1";
		Logger.d("hjy", "checkParams:"+api.checkParams());
		if (api.checkParams()) {

			YohoBuyApplicationLike.mIOpenApi.execApi(api);
			mActivity.setResult(Activity.RESULT_OK);
			mActivity.finish();
		}
	}
	@Override
	protected void onPostExecute(PayDataInfo result) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (result != null) {
			String token = result.getToken();
			// A "200" code with an empty token does nothing visible and leaves the activity open.
			if("200".equals(result.getCode())){
				if(!TextUtils.isEmpty(token)){
					Logger.d("hjy","//token received");
					onBtnMqqPay(result);
				}
			}else{
				android.widget.Toast ct = CustomToast.makeText(
						mActivity, result.getMsg(),
						1);
				ct.show();
			}
			
		}else{
			Logger.d(TAG, "返回失败！");
		}
	}
}
