/*
 * Fetches WeChat prepay parameters in the background, shows a cancelable progress dialog
 * meanwhile, and then sends a payment request through the application's shared WeChat API. Only
 * when WeChat accepts the request does the activity finish with RESULT_OK. Otherwise the user
 * stays on the screen with a toast. execute must get at least one string, which is forwarded as
 * the first request value.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.widget.ToastHelper;

/**
 * 获取微信支付参数
 */
public class WeChatPayTask extends AsyncTask<String, Integer, PayDataInfo> {
	private ProgressDialog progressDialog;
	private Activity activity;

	public WeChatPayTask(Activity a) {
		this.activity = a;
	}

	@Override
	protected PayDataInfo doInBackground(String... params) {
		return requestPrepay(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", activity
				.getResources().getString(R.string.submiting));
		progressDialog.setCancelable(true);

	}

	@Override
	protected void onPostExecute(PayDataInfo result) {
		handleResult(result);
	}

	protected PayDataInfo requestPrepay(String... params) {
		Logger.d("devtwo", "order:" + params[0]);
		OrderApi3 apiService = ApiServiceFactory.getBrandApi();

		return apiService.requestWeChatPrepay(params[0], "19",
				"aFP_ChoosePayWay");
	}

	/**
	 * Runs on the UI thread and closes the dialog before anything else. A null result shows
	 * nothing, and a code other than "200" shows the server's message.
	 */
	protected void handleResult(PayDataInfo result) {
		super.onPostExecute(result);
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
		}
		if (result != null) {
			if ("200".equals(result.getCode())) {
				// Each PayReq field except appId is copied unchanged from the server response, so
				// the signature it carries must match those exact values.
				PayReq reqToPay = new PayReq();
				String partnerId = result.getPartnerid();
				String prepayId = result.getPrepayid();
				String nonceStr = result.getNoncestr();
				String timestamp = result.getTimestamp();
				String name = result.getPackageName();
				String sign = result.getSign();
				Logger.d("shopapp", "partnerId=" + partnerId
						+ "/prepayId=" + prepayId
						+ "/nonceStr" + nonceStr
						+ "/time=" + timestamp
						+ "/name=" + name
						+ "/sign=" + sign);
				reqToPay.appId = "YOUR_WECHAT_APP_ID";
				reqToPay.partnerId = partnerId;
				reqToPay.prepayId = prepayId;
				reqToPay.nonceStr = nonceStr;
				reqToPay.timeStamp = timestamp;
				reqToPay.packageValue = name;
				reqToPay.sign = sign;

				// sendReq returns false when the request could not be handed to WeChat. That case
				// shows the low-version message and keeps the activity open.
				boolean isOpen = YohoBuyApplicationLike.mWXApi
						.sendReq(reqToPay);// 检测微信支付功能模块.
				if (isOpen) {
					ToastHelper.makeText(
							activity,
							activity.getResources().getString(
									R.string.pay_prepare), Toast.LENGTH_LONG)
							.show();
				} else {
					ToastHelper.makeText(
							activity,
							activity.getResources().getString(
									R.string.wechat_low_version),
							Toast.LENGTH_LONG).show();
				}

				// Finishing with RESULT_OK on a successful send lets the calling screen react. A
				// failed send leaves the activity as it was.
				if (isOpen) {
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				}
			} else {
				ToastHelper.makeText(this.activity, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
