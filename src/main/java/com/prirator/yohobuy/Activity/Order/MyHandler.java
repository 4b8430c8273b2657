/*
 * Interprets Alipay result strings that arrive as Handler messages, each with the raw result text
 * in obj and, for what 1, a caller flag in arg1. For what 1 it cuts out the resultStatus value,
 * verifies the signature with ResultChecker, and then opens the order-done screen or the user's
 * order list. For what 3 it saves the Alipay user id in a static field and starts the Alipay
 * login. For what 4 it pairs that saved id with a token to log the user in through LoginFragment.
 * The context is cast to Activity throughout, so it has to be one.
 */
package com.prirator.yohobuy.Activity.Order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.Activity.LoginAndRegister.LoginFragment;
import com.prirator.yohobuy.Activity.Mine.OrderFrameActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.utils.zhifubao.BaseHelper;
import com.prirator.yohobuy.utils.zhifubao.Result;
import com.prirator.yohobuy.utils.zhifubao.ResultChecker;

public class MyHandler extends Handler {
    /**
     * Static, so the id saved by a what-3 message is still there when a later what-4 message
     * arrives, even on a different MyHandler instance.
     */
    private static String mAppUserID = null;
    /**
     * The caller sets this when it shows a progress dialog; closeProgress dismisses and clears it.
     */
    public ProgressDialog mProgress = null;
    private Context mContext;
    private String mOrderCode = null;
    private int mOrderType;

    public MyHandler(Context activity, String order_code, int order_type) {
        mContext = activity;
        mOrderCode = order_code;
        mOrderType = order_type;

    }

    /**
     * With this constructor mOrderCode stays null and mOrderType stays 0, and 0 matches none of
     * OrderDoneActivity's order-type cases.
     */
    public MyHandler(Context activity) {
        mContext = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A non-String obj throws ClassCastException here, which only the outer catch handles,
            // so such a message ends with just a stack trace.
            String strRet = (String) msg.obj;
            // arg1 decides what a what-1 result without status "9000" does: 0 only closes the
            // host, 1 also opens the order list, and any other value does nothing.
            int fromFlag = msg.arg1;
            switch (msg.what) {
                case 1: {
                    try {
                        // The search is for "resultStatus=" but the offset skips the length of
                        // "resultStatus={" (14 chars), so the brace is skipped as well. For
                        // "resultStatus={9000};memo={}..." the start is 0+14=14 and the end is 18,
                        // giving "9000". If either marker is missing, substring throws and the
                        // catch below runs.
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        // 返回码校验
                        int retVal = resultChecker.checkSign();
                        // 返回码校验失败
                        if (retVal == 1) {
                            BaseHelper.showDialog((Activity) mContext, "提示", mContext.getResources()
                                    .getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            // Only an exact "9000" status opens the order-done screen; any other
                            // status goes to the order-list branch.
                            if (tradeStatus.equals("9000")) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                intent.setClass((Activity) mContext, OrderDoneActivity.class);
                                // The key is spelled "order_tyle", matching what OrderDoneActivity
                                // reads, so both sides must change together.
                                bundle.putInt("order_tyle", mOrderType);
                                bundle.putString("order_code", mOrderCode);
                                intent.putExtras(bundle);
                                ((Activity) mContext).finish();
                                mContext.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                String uid = ConfigManager.getUser().getmUserID();
                                // With no logged-in user id nothing is started or finished, and
                                // the host stays open.
                                if (uid != null && !"".equals(uid)) {
                                    bundle.putString("user_id", uid);
                                    intent.putExtras(bundle);
                                    intent.setClass((Activity) mContext, OrderFrameActivity.class);
                                    if (fromFlag == 0) {
                                        ((Activity) mContext).finish();
                                    } else if (fromFlag == 1) {
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).setResult(Activity.RESULT_OK);
                                        ((Activity) mContext).finish();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any parse or check failure, the raw result string itself is shown in
                        // the dialog.
                        BaseHelper.showDialog((Activity) mContext, "提示", strRet, R.drawable.infoicon);
                    }
                }
                    break;
                case 3: {
                    // The progress dialog is dismissed before parsing, so it closes whatever the
                    // outcome.
                    closeProgress();
                    // failInfo starts as "memo={" so that its length gives the offset past the
                    // marker; if parsing fails before it is replaced, the toast reads "操作失败:
                    // memo={".
                    String failInfo = "memo={";
                    try {
                        int startIndex = strRet.indexOf("memo={");
                        startIndex += failInfo.length();
                        // The memo text is taken between "memo={" and "};result=", so
                        // "memo={abc};result=..." yields "abc".
                        int endIndex = strRet.indexOf("};result=");
                        failInfo = strRet.substring(startIndex, endIndex);
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        int retVal = resultChecker.checkSign();
                        if (retVal == 1) {
                            BaseHelper.showDialog((Activity) mContext, "提示", mContext.getResources()
                                    .getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            if (tradeStatus.equals("9000")) {
                                // Result.getAppUserId and getToken read fields out of the same raw
                                // string; only the id is kept, and the token is just logged.
                                String uid = Result.getAppUserId(strRet);
                                MyHandler.mAppUserID = uid; // 用于数据授权
                                String token = Result.getToken(strRet);
                                cn.cyretix.util.Logger.i("s", "alipay RQF_LOGIN:" + uid + "  token:" + token);
                                AlipayManager.callAlipayLogin((Activity) mContext, uid, null);
                            } else {
                                Toast.makeText(mContext, "操作失败: " + failInfo, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "操作失败: " + failInfo, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                case 4: {
                    closeProgress();
                    String failInfo = "memo={";
                    try {
                        int startIndex = strRet.indexOf("memo={");
                        startIndex += failInfo.length();
                        int endIndex = strRet.indexOf("};result=");
                        failInfo = strRet.substring(startIndex, endIndex);
                        String tradeStatus = "resultStatus={";
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += tradeStatus.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        tradeStatus = strRet.substring(imemoStart, imemoEnd);
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        int retVal = resultChecker.checkSign();
                        if (retVal == 1) {
                            BaseHelper.showDialog((Activity) mContext, "提示", mContext.getResources()
                                    .getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
                            if (tradeStatus.equals("9000")) {
                                // Only the token comes from this result; the user id must have
                                // been saved by an earlier what-3 message.
                                String token = Result.getToken(strRet);
                                cn.cyretix.util.Logger.i("s", "alipay RQF_LOGIN_DATAAUTH:" + mAppUserID + "  token:" + token);
                                // Both values must be non-null and non-empty, otherwise a generic
                                // failure toast is shown.
                                if (token != null && !"".equals(token) && mAppUserID != null && !"".equals(mAppUserID)) {
                                    // Double quotes are stripped, so "\"abc\"" becomes abc; this
                                    // overwrites the static field, so the id stays unquoted for
                                    // later messages.
                                    mAppUserID = mAppUserID.replaceAll("\"", "");
                                    token = token.replaceAll("\"", "");
                                    LoginFragment.getinstance().alipayLogin(mAppUserID, token);
                                } else {
                                    Toast.makeText(mContext, " 操作失败 ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "操作失败: " + failInfo, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "操作失败: " + failInfo, Toast.LENGTH_SHORT).show();
                    }
                }
                    break;
                
                default:
                    break;
            }


            super.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Calling this again does nothing, because mProgress is cleared after the dismiss.
     */
    public void closeProgress() {
        try {
            // 可能窗口已经退出了
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
