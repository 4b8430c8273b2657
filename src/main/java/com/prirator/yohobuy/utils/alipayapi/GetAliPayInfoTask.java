/*
 * Fetches Alipay payment parameters for an order on a background thread while a cancelable loading
 * dialog is shown. On success it hands them to AlipayManager to start payment; otherwise it shows
 * the server's message in a toast.
 */
package com.prirator.yohobuy.utils.alipayapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.prirator.R;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.AlipayBeforehandInfo;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.widget.CustomToast;

public class GetAliPayInfoTask extends AsyncTask<String,Object,AlipayBeforehandInfo>{
	private ProgressDialog mProgressDialog;

	private Activity mActivity ;

	private String orderCode;

	private String orderAmount;

	private String payExpire;

	public GetAliPayInfoTask(Activity mVal){
		this.mActivity = mVal;
	}

	@Override
	protected AlipayBeforehandInfo doInBackground(String... arg0) {
		// Expects at least three arguments, in order: order code, amount and expire value. The
		// fields are read later in onPostExecute on the UI thread.
		orderCode = arg0[0];
		orderAmount = arg0[1];
		payExpire = arg0[2];
		return ServerApiProvider.getPayService().AliPay(orderCode, "15");
	}

	@Override
	protected void onPostExecute(AlipayBeforehandInfo mVal) {
		super.onPostExecute(mVal);
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
		}
		// A null response only dismisses the dialog; a code other than 200 shows the server's
		// message instead of starting payment.
		if (null != mVal) {
			if (200 == mVal.getCode()) {
				AlipayManager.yohoBuyCallAlipay(mActivity, orderCode, orderAmount, 1, mVal.getData().getPayParams());
			}else{
				CustomToast.makeText(mActivity, mVal.getMessage(), 0).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		mProgressDialog = ProgressDialog.show(mActivity, "", mActivity.getResources().getString(R.string.data_loading));
		mProgressDialog.setCancelable(true);
	}

}
