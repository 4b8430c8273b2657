/*
 * Gets WeChat Pay parameters for an order from the server and hands them to the WeChat app.
 * execute takes the order id; onPreExecute shows a loading dialog, doInBackground calls the pay
 * service on a worker thread, and onPostExecute closes the dialog, builds a PayReq from the reply
 * and sends it through the application's shared WeChat API object. When the request is handed
 * over, the host activity finishes with RESULT_OK.
 */
package com.prirator.yohobuy.utils.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.PayDataInfo;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.widget.CustomToast;

import cn.cyretix.util.Logger;

public class GetWxPayInfoTask extends AsyncTask<String, Object, PayDataInfo>
{
    private Activity       mActivity;                            // 父activity

    private ProgressDialog mProgressDialog;                      // 进度条对话框

    public GetWxPayInfoTask(Activity activity)
    {
        super();
        mActivity = activity;
    }

    public GetWxPayInfoTask(Activity activity, boolean isFresainActivity)
    {
        super();
        mActivity = activity;
    }

    @Override
    protected PayDataInfo doInBackground(String... params)
    {
        // Only params[0] is read; the other two service arguments are fixed for this channel.
        Logger.d("paydebug", "order:" + params[0]);
        return ServerApiProvider.getPayService().WeiXinPay(params[0], "19", "aFP_ChoosePayWay");
    }

    @Override
    protected void onPostExecute(PayDataInfo result)
    {
        super.onPostExecute(result);
        if (mProgressDialog != null)
        {
            mProgressDialog.cancel();
        }
        if (result != null)
        {
            if ("200".equals(result.getCode()))
            {
                // Each PayReq field is copied from the matching field of the server reply, so the
                // server must supply the signed partner, prepay, nonce, timestamp and package
                // values.
                PayReq request = new PayReq();
                String partnerId = result.getPartnerid();
                String prepayId = result.getPrepayid();
                String nonceStr = result.getNoncestr();
                String time = result.getTimestamp();
                String name = result.getPackageName();
                String sign = result.getSign();
                Logger.d("paylog", "partnerId=" + partnerId + "/prepayId=" + prepayId + "/nonceStr" + nonceStr
                        + "/time=" + time + "/name=" + name + "/sign=" + sign);
                request.appId = "YOUR_WX_APP_ID";
                request.partnerId = partnerId;
                request.prepayId = prepayId;
                request.nonceStr = nonceStr;
                request.timeStamp = time;
                request.packageValue = name;
                request.sign = sign;
                // sendReq reports only whether the request was handed to WeChat, not whether
                // payment succeeded; the toast below tells the user which of the two happened.
                boolean isSendWx = YohoBuyApplicationLike.mWXApi.sendReq(request);
                if (isSendWx)
                {
                    CustomToast.makeText(
                            mActivity,
                            mActivity.getResources().getString(R.string.start_weixin),
                            Toast.LENGTH_LONG).show();
                }
                else
                {
                    CustomToast.makeText(
                            mActivity,
                            mActivity.getResources().getString(R.string.weixin_start_fail),
                            Toast.LENGTH_LONG).show();
                }
                // Finishing with RESULT_OK happens only when the send succeeded; on failure the
                // activity stays open.
                if (isSendWx)
                {
                    mActivity.setResult(Activity.RESULT_OK);
                    mActivity.finish();
                }
            }
            else
            {
                // Any code other than "200" shows the server's msg; a null result shows nothing.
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
    }
}
