/*
 * Fetches a UnionPay transaction number in the background and hands it to the UnionPay SDK. A
 * cancelable progress dialog is shown before the request and closed when the result arrives.
 * execute must get at least one string, because the first argument is forwarded as the request's
 * first value.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.unionpay.UPPayAssistEx;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.widget.ToastHelper;

/**
 * 获取银联支付tn
 */
public class UnionPayTask extends AsyncTask<String, Integer, PayDataInfo> {
	private ProgressDialog progressDialog;
	private Activity activity;
	private final String payMode = "00";

	public UnionPayTask(Activity a) {
		this.activity = a;
	}

	@Override
	protected PayDataInfo doInBackground(String... params) {
		return requestTn(params);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", activity
				.getResources().getString(R.string.submiting));
		// Cancelling the dialog only closes it. The request keeps running, and its result is still
		// handled.
		progressDialog.setCancelable(true);

	}

	@Override
	protected void onPostExecute(PayDataInfo result) {
		handleResult(result);
	}

	protected PayDataInfo requestTn(String... params) {
		OrderApi3 apiService = ApiServiceFactory.getBrandApi();
		// Runs on the worker thread, through doInBackground.
		return apiService.requestUnionPayTn(params[0], "14",
				"aFP_ChoosePayWay");
	}

	/**
	 * Runs on the UI thread after the request, and closes the dialog in every case. A null result
	 * shows nothing further. Code "200" starts payment with the server-supplied tn and mode. Any
	 * other code shows the server's message as a short toast.
	 */
	protected void handleResult(PayDataInfo result) {
		super.onPostExecute(result);
		if (this.progressDialog != null) {
			this.progressDialog.cancel();
		}
		if (result != null) {
			if ("200".equals(result.getCode())) {
				String tn = result.getTn();
				String mode = result.getMode();
				Logger.d("devtwo", "tn:" + tn + "//mode:" + mode);
				UPPayAssistEx.startPay(this.activity, null, null, tn, mode);
			} else {
				ToastHelper.makeText(this.activity, result.getMsg(),
						Toast.LENGTH_SHORT).show();
			}

		}
	}
}
