/*
 * Fetches UnionPay payment data for an order and starts the UnionPay plugin with it. execute takes
 * the order id; onPreExecute shows a loading dialog, doInBackground asks the pay service on a
 * worker thread, and onPostExecute, back on the UI thread, closes the dialog and either starts
 * payment or shows the server message.
 */
package com.prirator.yohobuy.utils.unionapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.unionpay.UPPayAssistEx;
import com.prirator.R;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.CustomToast;

import cn.cyretix.util.Logger;

public class GetUnionPayInfoTask extends AsyncTask<String, Object, PayDataInfo>
{

    private Activity                 mActivity;                            // 父activity

    private ProgressDialog           mProgressDialog;                      // 进度条对话框

    private final String             mMode         = "00";

    public GetUnionPayInfoTask(Activity activity)
    {
        super();
        mActivity = activity;
    }

    @Override
    protected PayDataInfo doInBackground(String... params)
    {
        // Only params[0] is read, so execute must get at least one argument; the other two service
        // arguments are fixed for this channel.
        PayDataInfo info = ServerApiProvider.getPayService()
                .UnionPay(params[0], "14", "aFP_ChoosePayWay");
        return info;
    }

    @Override
    protected void onPostExecute(PayDataInfo result)
    {
        super.onPostExecute(result);
        if (mProgressDialog != null)
        {
            mProgressDialog.cancel();
        }
        // A null result only closes the dialog; the user sees no message.
        if (result != null)
        {
            if ("200".equals(result.getCode()))
            {
                String tn = result.getTn();
                String mode = result.getMode();
                Logger.d("paydebug", "tn:" + tn + "//mode:" + mode);
                UPPayAssistEx.startPay(mActivity, null, null, tn, mode);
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
        // Cancelling the dialog only dismisses it; the task keeps running and onPostExecute still
        // acts on the result.
        mProgressDialog.setCancelable(true);
    }

}
