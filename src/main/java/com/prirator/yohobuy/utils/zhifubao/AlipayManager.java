/*
 * Starts Alipay login and payment flows from an Activity through static methods. Each method first
 * checks Constant.checkInfo and shows a dialog and stops when it fails. Order strings come from
 * Constant, a signature is fetched from the server inside an HttpTaskRequest, and the signed
 * string, built as info&sign="..."& plus the sign type, goes to the Alipay SDK: for login through
 * MobileSecurePayer, for payment through PayTask on a new thread. Payment results come back as a
 * message with what 1, whose isGlobalChannel flag in the data bundle tells the global channel from
 * the regular one.
 */
package com.prirator.yohobuy.utils.zhifubao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.alipay.sdk.app.PayTask;
import com.prirator.R;
import com.prirator.yohobuy.order.ui.MyHandler;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.GlobalSign;
import com.prirator.yohobuy.serverapi.model.YohoBuySign;
import com.prirator.yohobuy.widget.CustomToast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayManager
{

    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static AlipayManager mAlipayManager;

    private AlipayManager()
    {

    }

    public synchronized AlipayManager getInstance()
    {
        if (mAlipayManager == null)
        {
            mAlipayManager = new AlipayManager();
        }
        return mAlipayManager;
    }

    /**
     * Signs a login string built from orderInfo on the server and then starts the Alipay login;
     * mHandler is only given to the install check, while the login itself reports to a new
     * MyHandler.
     */
    public static void callAlipayLogin(final Activity mActivity, final String orderInfo, Handler mHandler)
    {
        MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(mActivity);

        // 检测是否已经安装支付宝快捷支付服务
        final int retVal = mspHelper.detectMobile_sp(mHandler);
        // Any nonzero detect result continues and is later passed to msp.login; zero ends the
        // method with nothing else done.
        if (retVal != 0)
        {
            // A failed checkInfo shows the dialog and returns, so past that branch isSign is true.
            boolean isSign = false;
            if (Constant.checkInfo())
            {
                isSign = true;
            }
            else
            {
                BaseHelper.showDialog(mActivity, "提示", "缺少partner或者seller",
                        R.drawable.infoicon);
                return;
            }

            if (isSign)
            {
                try
                {
                    // The unsigned login string is final so the listener callbacks can both send
                    // it for signing and append the signature to it.
                    final String loginSignInfo = Constant.getAlipayLoginInfo(orderInfo);
                    HttpTaskRequest request = new HttpTaskRequest.Builder(mActivity)
                            .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                                @Override
                                public RrtMsg onInBackground(Object... params)
                                {
                                    return ServerApiProvider.getPayService().yohobuySign(
                                            loginSignInfo);
                                }
                                @Override
                                public void onResultExcepiton()
                                {
                                    Toast.makeText(mActivity, "登陆异常，请稍后再试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onResultFail(RrtMsg result)
                                {
                                    Toast.makeText(mActivity, result.getMessage(),
                                            Toast.LENGTH_SHORT).show();
                                }
                                @Override
                                public void onResultSuccess(RrtMsg result)
                                {
                                    // A success result must be a YohoBuySign, or this cast throws
                                    // ClassCastException.
                                    String sign = ((YohoBuySign) result).getData().getMysign();
                                    try
                                    {
                                        // The signature is URL-encoded as UTF-8 before it is
                                        // quoted into the login string; if encoding fails the raw
                                        // signature is used.
                                        sign = URLEncoder.encode(sign, "UTF-8");
                                    }
                                    catch (UnsupportedEncodingException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // Example: loginSignInfo a="1" and encoded sign ab%2B give
                                    // a="1"&sign="ab%2B"& followed by Constant.getSignType().
                                    String signedInfo = loginSignInfo + ("&sign=" + "\"" + sign + "\"" + "&"
                                            + Constant.getSignType());
                                    MobileSecurePayer msp = new MobileSecurePayer();
                                    int iPayType = AlixId.RQF_LOGIN;
                                    // A non-empty orderInfo asks for login with data authorization
                                    // (RQF_LOGIN_DATAAUTH, 4) instead of plain login (RQF_LOGIN,
                                    // 3).
                                    if (!TextUtils.isEmpty(orderInfo))
                                    {
                                        iPayType = AlixId.RQF_LOGIN_DATAAUTH;
                                    }
                                    msp.login(signedInfo, new MyHandler(
                                            mActivity), iPayType, mActivity, retVal);
                                }
                            }).build();
                    // The surrounding catch covers only exceptions thrown while building and
                    // starting the request on this thread; failures reported to the listener show
                    // their own toasts.
                    request.execute();
                }
                catch (Exception e)
                {
                    CustomToast.makeText(mActivity, R.string.remote_call_failed, 0).show();
                }
            }
        }
    }

    /**
     * Pays an order on the global channel: the order string is signed by the server's globalSign,
     * then paid through PayTask, with the result flagged isGlobalChannel true and sent to a
     * MyHandler built from order_code, order_type and order_amount.
     */
    public static void globalCallAlipay(final Activity mActivity, String order_content,
            String order_body, final String order_code, final String order_amount, final int order_type,
            String itBPay)
    {
        // 签名
        boolean isSign = false;
        // When checkInfo fails only the dialog is shown; isSign stays false and the rest is
        // skipped.
        if (Constant.checkInfo())
        {
            isSign = true;
        }
        else
        {
            BaseHelper.showDialog(mActivity, "提示", "缺少partner或者seller", R.drawable.infoicon);
        }

        if (isSign)
        {
            try
            {
                // Empty content or body fall back to fixed default subject and body texts, so the
                // order string gets both.
                final String orderInfo = Constant.getGlobalOrderInfo(order_code, TextUtils.isEmpty(order_content)?"示例公司商品":order_content,TextUtils.isEmpty(order_body)?"详细信息": order_body,
                        order_amount,itBPay);
                HttpTaskRequest request = new HttpTaskRequest.Builder(mActivity)
                        .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                            @Override
                            public RrtMsg onInBackground(Object... params)
                            {
                                return ServerApiProvider.getPayService().globalSign(orderInfo);
                            }

                            @Override
                            public void onResultExcepiton()
                            {
                                Toast.makeText(mActivity, "支付异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResultFail(RrtMsg result)
                            {
                                Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onResultSuccess(RrtMsg result)
                            {
                                // Unlike the login flow, this signature is quoted into the pay
                                // string without URL encoding.
                                String sign = ((GlobalSign) result).getData().getSign();
                                final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\""
                                        + "&" + Constant.getSignType();
                                
                                // The handler and payInfo are final so the worker thread's
                                // Runnable can use them.
                                final MyHandler mHandler = new MyHandler(mActivity,order_code,order_type,order_amount);
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run()
                                    {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(mActivity);
                                        // 调用支付接口
                                        String result = alipay.pay(payInfo,true);
                                        
                                        // PayTask.pay is a blocking SDK call that returns the
                                        // result string once the payment screen closes, which is
                                        // why it runs on its own thread; the string goes to the
                                        // handler as msg.obj.
                                        Message msg = new Message();
                                        // Every pay path in this class sends what 1; the
                                        // isGlobalChannel flag in the bundle is what tells the
                                        // paths apart.
                                        msg.what = 1;
                                        msg.obj = result;
                                        
                                        Bundle bundle = new Bundle();
                                        bundle.putBoolean("isGlobalChannel", true);
                                        msg.setData(bundle);
                                        
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }
                        }).build();
                request.execute();

            }
            catch (Exception e)
            {
                // As in the login flow, this covers only exceptions thrown on the calling thread
                // while building the order string and request.
                CustomToast.makeText(mActivity, R.string.remote_call_failed, 0).show();
            }

        }
    }

    /**
     * Pays with a pay string the caller has already signed: no server signing happens, payInfo
     * goes straight to PayTask on a new thread and the result reaches a MyHandler for the order
     * with isGlobalChannel false.
     */
    public static void yohoBuyCallAlipay(final Activity mActivity, String order_code, String order_amount, final int order_type, final String payInfo)
    {
        // 签名
        boolean isSign = false;
        if (Constant.checkInfo())
        {
            isSign = true;
        }
        else
        {
            // A failed checkInfo shows the dialog and skips payment, even though payInfo arrives
            // already signed.
            BaseHelper.showDialog(mActivity, "提示", "缺少partner或者seller", R.drawable.infoicon);
        }

        if (isSign)
        {
            try
            {
                final MyHandler mHandler = new MyHandler(mActivity,order_code,order_type,order_amount);
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run()
                    {
                        // 构造PayTask 对象
                        PayTask alipay = new PayTask(mActivity);
                        // 调用支付接口
                        String result = alipay.pay(payInfo,true);
                        
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = result;
                        
                        Bundle bundle = new Bundle();
                        // false here lets the handler tell this result from the global channel's.
                        bundle.putBoolean("isGlobalChannel", false);
                        msg.setData(bundle);
                        
                        mHandler.sendMessage(msg);
                        
                    }
                };

                Thread payThread = new Thread(payRunnable);
                payThread.start();

            }
            catch (Exception e)
            {
                // The try block only builds a handler and starts a thread, so this catch sees only
                // exceptions from those steps.
                CustomToast.makeText(mActivity, R.string.remote_call_failed, 0).show();
            }

        }
    }


    /**
     * Pays an order of the old screens: the order string (with the quick-login extern_token when
     * there is one) is signed by yohobuySign on the server and given to the Alipay SDK on a worker
     * thread. The result goes to mHandler, or to a MyHandler for the order when it is null; arg1
     * carries fromFlag (0 from an order detail, 1 from the order form or list).
     */
    public static void callAlipay(final Activity mActivity, final String order_code, String order_content,
            String order_body, final String order_amount, String itBPay, String externToken,
            final int order_type, final int fromFlag, final Handler mHandler)
    {
        // A failed check shows the dialog and returns before any request is made.
        if (!Constant.checkInfo())
        {
            BaseHelper.showDialog(mActivity, "提示", "缺少partner或者seller", R.drawable.infoicon);
            return;
        }
        try
        {
            // Same order string builder as the global channel, with the same default subject and
            // body for empty inputs.
            String info = Constant.getGlobalOrderInfo(order_code, TextUtils.isEmpty(order_content)?"示例公司商品":order_content,
                    TextUtils.isEmpty(order_body)?"详细信息":order_body, order_amount, itBPay);
            // A non-empty token is appended quoted, for example ...&extern_token="t1", before
            // signing, so the signed string includes it.
            if (!TextUtils.isEmpty(externToken))
            {
                info += "&extern_token=\"" + externToken + "\"";
            }
            // Copied to a final variable so the anonymous listener can capture it after the
            // possible append.
            final String orderInfo = info;
            HttpTaskRequest request = new HttpTaskRequest.Builder(mActivity)
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                        @Override
                        public RrtMsg onInBackground(Object... params)
                        {
                            return ServerApiProvider.getPayService().yohobuySign(orderInfo);
                        }

                        @Override
                        public void onResultExcepiton()
                        {
                            Toast.makeText(mActivity, "支付异常，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResultFail(RrtMsg result)
                        {
                            Toast.makeText(mActivity, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResultSuccess(RrtMsg result)
                        {
                            String sign = ((YohoBuySign) result).getData().getMysign();
                            // payInfo is orderInfo&sign="<sign>"& plus the sign type; the
                            // signature is not URL-encoded here.
                            final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\""
                                    + "&" + Constant.getSignType();
                            final Handler handler = mHandler != null ? mHandler
                                    : new MyHandler(mActivity, order_code, order_type, order_amount);
                            new Thread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    PayTask alipay = new PayTask(mActivity);
                                    String result = alipay.pay(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    // arg1 carries fromFlag only in this method; the other pay
                                    // paths leave it at its default 0.
                                    msg.arg1 = fromFlag;
                                    msg.obj = result;
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("isGlobalChannel", false);
                                    msg.setData(bundle);
                                    handler.sendMessage(msg);
                                }
                            }).start();
                        }
                    }).build();
            request.execute();
        }
        catch (Exception e)
        {
            // As in the other methods, this toast covers only exceptions thrown on the calling
            // thread.
            CustomToast.makeText(mActivity, R.string.remote_call_failed, 0).show();
        }
    }
}
