/*
 * Background task behind the pay-choice step. It shows a cancelable progress dialog, then calls
 * the brand API's choosePayWay off the UI thread with the first argument. Back on the UI thread it
 * closes the dialog. On code "200" it starts VpadPayActivity with the returned request URL and
 * JSON data as extras; on any other code it toasts the server message. A null result only closes
 * the dialog.
 */
package com.prirator.yohobuy.utils.vpadpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.widget.ToastHelper;

import unnamed.ApiServiceFactory;
import cn.cyretix.util.Logger;

public class VpadPayTask extends AsyncTask<String, Void, VpadPrePayInfo> {

    private Activity context;
    private ProgressDialog progressDialog;
    /**
     * These extra keys are the contract with VpadPayActivity, which reads the same constants in
     * initData.
     */
    public static final String VPAD_REQUEST_URL = "vpad_request_url";
    public static final String VPAD_REQUEST_PARAMS = "vpad_request_params";
    private String extraInfo = "";
    private final String channelCode = "00";

    public VpadPayTask(Activity context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.vpad_pay_default_tips));
        progressDialog.setCancelable(true);
    }

    @Override
    protected VpadPrePayInfo doInBackground(String... params) {
        return requestPayChoice(params);
    }

    protected VpadPrePayInfo requestPayChoice(String... params) {
        // params[0] is required: executing with no arguments throws ArrayIndexOutOfBoundsException
        // on the background thread. The other two arguments are fixed literals passed through as
        // they stand.
        VpadPrePayInfo choosePayWay = ApiServiceFactory.getBrandApi().choosePayWay(params[0], "47", "aFP_ChoosePayWay");
        return choosePayWay;
    }

    @Override
    protected void onPostExecute(VpadPrePayInfo payResult) {
        handlePayResult(payResult);
    }

    protected void handlePayResult(VpadPrePayInfo result) {
        super.onPostExecute(result);
        Logger.d("hjy", "result:" + result);
        // The dialog is cancelled before the result is examined, so it goes away on success, on
        // error and on a null result alike.
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        if (result != null) {
            // The code is compared as the string "200". Calling equals on the literal keeps a null
            // code from throwing; a null code falls to the toast branch.
            if ("200".equals(result.getCode())) {
                String vpadRequestUrl = result.getRequestUrl();
                String vpadRequestParams = result.getJsonRequestData();
                Intent intent = new Intent();
                intent.putExtra(VPAD_REQUEST_URL, vpadRequestUrl);
                intent.putExtra(VPAD_REQUEST_PARAMS, vpadRequestParams);
                intent.setClass(context, VpadPayActivity.class);
                context.startActivity(intent);
            } else {
                String msg = result.getMsg();
                ToastHelper.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
