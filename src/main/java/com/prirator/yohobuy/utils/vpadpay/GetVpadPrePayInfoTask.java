/*
 * Asks the pay service for the data a Vpad payment page needs and opens VpadPayActivity with it.
 * execute takes the order id; onPreExecute shows a cancelable loading dialog, doInBackground
 * fetches a VpadPrePayInfo on a worker thread, and onPostExecute closes the dialog and either
 * starts the page or shows the server message. Cancelling the dialog cancels the task, so the page
 * is not opened afterwards.
 */
package com.prirator.yohobuy.utils.vpadpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.prirator.R;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.CustomToast;

import cn.cyretix.util.Logger;

public class GetVpadPrePayInfoTask extends AsyncTask<String, Object, VpadPrePayInfo>
{

    private Activity                 mActivity;                            // 父activity

    private ProgressDialog           mProgressDialog;                      // 进度条对话框

    private final String             mMode         = "00";
    
    private String mCode = "";

    public GetVpadPrePayInfoTask(Activity activity)
    {
        super();
        mActivity = activity;
    }

    @Override
    protected VpadPrePayInfo doInBackground(String... params)
    {
        // params[0] must be present; it is the only argument read, and the other two are fixed for
        // this channel.
        VpadPrePayInfo info = ServerApiProvider.getPayService()
                .preVpadPay(params[0], "47", "aFP_ChoosePayWay");
        return info;
    }

    @Override
    protected void onPostExecute(VpadPrePayInfo result)
    {
        super.onPostExecute(result);
        Logger.d("paydebug", "result:" + result);
        if (mProgressDialog != null)
        {
            mProgressDialog.cancel();
        }
        if (result != null)
        {
            // The code is compared as the string "200"; any other value, null included, falls to
            // the message toast, and a null result shows nothing.
            if ("200".equals(result.getCode()))
            {
                String requestUrl = result.getRequestUrl();
                String jsonRequestData = result.getJsonRequestData();
                
                Intent intent = new Intent();
                // The page address and its JSON request body reach VpadPayActivity under these two
                // extra keys, so the names must match what that screen reads.
                intent.putExtra("vpad_request_url", requestUrl);
                intent.putExtra("vpad_request_params", jsonRequestData);
                intent.setClass(mActivity, VpadPayActivity.class);
                mActivity.startActivity(intent);
            }
            else
            {
                CustomToast.makeText(mActivity, result.getMsg(), 0).show();
            }
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mActivity, "", mActivity.getResources()
                .getString(R.string.data_loading));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // cancel(false) lets doInBackground finish but makes AsyncTask call onCancelled
                // instead of onPostExecute, so no page opens after the user backs out.
                GetVpadPrePayInfoTask.this.cancel(false);
            }
        });
    }

}
