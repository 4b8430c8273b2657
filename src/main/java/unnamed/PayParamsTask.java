/*
 * Fetches payment parameters for an order on a background thread while a cancelable progress
 * dialog is shown. It then hands the parameters to the Alipay flow, or shows the server's message.
 * The arguments are the order number, the pay type and an extra value, in that order.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.widget.ToastHelper;

/**
 * 请求支付参数后跳转支付
 */
public class PayParamsTask extends AsyncTask<String, String, PayParamsResponse> {
    private ProgressDialog progressDialog;
    private Activity activity;
    private String orderSn;
    private String payType;
    private String extraParam;

    public PayParamsTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(activity, "", activity.getResources().getString(R.string.PayActivity_PAYING));
        progressDialog.setCancelable(true);
    }

    @Override
    protected PayParamsResponse doInBackground(String... params) {
        // At least three arguments are required, because fewer make this indexing throw.
        orderSn = params[0];
        payType = params[1];
        extraParam = params[2];
        return ApiManager.getInstance().fetchPayParams(orderSn, "15");
    }

    @Override
    protected void onPostExecute(PayParamsResponse result) {
        super.onPostExecute(result);
        showPayResult(result);
    }

    protected void showPayResult(PayParamsResponse result) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        // A null result only closes the dialog. A code of 200 leads to payment, and any other code
        // shows the response message as a toast.
        if (result != null) {
            if (200 != result.getCode()) {
                ToastHelper.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // orderSn and payType were set in doInBackground, and AsyncTask makes those writes
                // visible here on the main thread.
                AlipayManager.yohoBuyCallAlipay(activity, orderSn, payType, 1, result.getData().getPayParams());
            }
        }
    }
}
