/*
 * Turns Alipay result messages into UI actions, branching on msg.what. Message 1 is a payment
 * result: after a signature check it either opens a done page or logs the failure and reopens an
 * online payment page. Messages 3 and 4 cut a memo and a status out of an authorisation string and
 * drive a two-step Alipay login. The static mAppUserID carries the user id found by a message 3
 * over to a message 4, in any MyHandler. Order details come from the constructor, the channel from
 * each message's data bundle, and mContext must be an Activity because most branches cast it.
 */
package com.prirator.yohobuy.order.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.globalshop.order.ui.GlobalOnlinePaymentActivity;
import com.prirator.globalshop.order.ui.GlobalPaymentDoneActivity;
import com.prirator.yohobuy.NotificationObserver;
import com.prirator.yohobuy.loginandregister.ui.LoginFragment;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.utils.zhifubao.BaseHelper;
import com.prirator.yohobuy.utils.zhifubao.Result;
import com.prirator.yohobuy.utils.zhifubao.ResultChecker;
import com.prirator.yohobuy.widget.CustomToast;

import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;
import unnamed.StringUtil;

public class MyHandler extends Handler {
    // 处理支付结果
    private Context mContext;
    /**
     * Only message 1 reads the order fields, which go into the next screen's bundle and into the
     * tracking events.
     */
    private int mOrderType;
    private String mOrderCode;
    private String mOrderAmount;
    /**
     * Public so a caller can attach the dialog it shows; messages 3 and 4 dismiss it through
     * closeProgress before parsing.
     */
    public ProgressDialog mProgress = null;
    public final static String IS_GLOBAL_CHANNEL = "isGlobalChannel"; 
    /**
     * Overwritten on every message, so the channel of an earlier message never carries over.
     */
    private boolean mIsGlobalChannel = false;// 是否为全球站通道
    /**
     * Static and shared by all handlers. Message 3 sets it and message 4 reads it, and it keeps
     * its quote-stripped value after message 4.
     */
    private static String mAppUserID = null;

    
    /**
     * Leaves the order fields null or 0, which suits messages 3 and 4 because they don't read
     * them.
     */
    public MyHandler(Context contexts) {
        mContext = contexts;
    }

    public MyHandler(Context contexts, String order_code, int order_tyle, String order_amount) {
        mContext = contexts;
        this.mOrderCode = order_code;
        this.mOrderType = order_tyle;
        this.mOrderAmount = order_amount;
    }

 

    /**
     * Does nothing when no dialog is set. If dismiss throws, the exception is printed and
     * mProgress keeps its reference.
     */
    public void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            // A non-string obj throws ClassCastException here; the outer catch takes it, and
            // nothing else happens for that message.
            String result = (String) msg.obj;
            // arg1 matters only on the failed-payment path of message 1.
            int flag = msg.arg1;
            // 是否为全球站通道
        	mIsGlobalChannel = msg.getData().getBoolean(IS_GLOBAL_CHANNEL);
            // getData creates an empty bundle when none is attached, and getBoolean returns false
            // for a missing key, so a message without the flag is handled as the domestic channel.
            switch (msg.what) {
                case 1: // 支付宝支付结果
                {
                	try {
                        Result resultInfo = new Result((String) msg.obj);
                        String resultStatus = resultInfo.resultStatus;
                        ResultChecker checker = new ResultChecker(result);
                        // Only a return of 1 is treated as a signature failure; every other value
                        // goes on to the status check.
                        int checkSignResult = checker.checkPaySign();
                        if (checkSignResult == 1) {
                            // 验签失败
                            BaseHelper.showDialog((Activity) mContext, "提示",
                                    mContext.getResources().getString(R.string.check_sign_failed),
                                    android.R.drawable.ic_dialog_alert);
                        } else {
							// Only the exact string 9000 takes the success path. Every other
							// status, 6001 included, goes to the failure branch below.
							if (resultStatus.equals("9000")) {// 支付成功的
								if (mIsGlobalChannel) {// 全球站通道支付成功，通知改变状态
									EventBus.getDefault().post("changStatue");
								}
									int coupon_cash =  StringUtil.parseInt(mOrderAmount,0) * 100 ;
    							NotificationObserver.getInstance()
    									.notifyObservers("mine.info.num");
    							// 统计支付结果
    							if (YohoBuyApplicationLike.mHashMap
										.containsKey("skn_list")
										&& YohoBuyApplicationLike.mHashMap
												.containsKey("sku_list")) {
    								// Tracked only when both skn_list and sku_list are in the
    								// shared map. Without them the event is skipped, but
    								// navigation still happens.
    								Tracker.onEvent(mContext,
											mIsGlobalChannel?
											"YB_GLOBAL_SC_PAY_RES":
									    	"YB_SC_PAY_RES",
											new Object[] { "ORD_NUM",
													mOrderCode,
													"PAY_TYPE",
													1,
													"PAY_RES",
													1,
													"ORDER_AMOUNT",
													mOrderAmount,
													"PRD_SKN",
													YohoBuyApplicationLike.mHashMap
															.get("skn_list"),
													"PRD_SKU",
													YohoBuyApplicationLike.mHashMap
															.get("sku_list")});
												}
								// 支付成功的直接跳到支付成功页
								Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putInt("order_tyle", mOrderType);
                                bundle.putString("order_code", mOrderCode);
                                bundle.putString("order_amount", mOrderAmount);
                                String paymentTypeName = mContext.getResources().getString(R.string.alipay_payment_title);
                                bundle.putString("Payment_platform", paymentTypeName);
                                intent.putExtras(bundle);
								((Activity) mContext).setResult(Activity.RESULT_OK);
								((Activity) mContext).finish();		
								// finish does not stop this method, so the intent is still
								// completed and started below.
								if(mIsGlobalChannel){
									intent.setClass((Activity) mContext,
											GlobalPaymentDoneActivity.class);
									Tracker.onEvent(mContext,
										"YB_GLOBAL_PAY_SUCCES");
								}else{// 境内站
									Object type = YohoBuyApplicationLike.mHashMap.get(
											"take_order_type");
									// Only an Integer 2 stored under take_order_type leads to
									// VirtualGoodsOrderDoneActivity. A missing key, a String "2"
									// or any other value falls through to PaymentDoneActivity.
									if (Integer.valueOf(2).equals(type)) {
										intent.setClass(YohoBuyApplicationLike.getContext(),
												VirtualGoodsOrderDoneActivity.class);
									} else {
										intent.setClass((Activity) mContext,
												PaymentDoneActivity.class);
									}
								}
                                mContext.startActivity(intent);
                               
                            } else {
                            	// On the global channel, status 6001 also logs the cancel event,
                            	// in addition to the failure result logged below.
                            	if(mIsGlobalChannel&&"6001".equals(resultStatus)){
            						Tracker.onEvent(mContext,
            								"YB_GLOBAL_PAY_CANCEL");
            					}
            					// Failure is logged with PAY_RES 0. Only the global event adds SKN
            					// and SKU, and each is null when its key is absent from the map.
            					if(mIsGlobalChannel){
		        	        		Tracker.onEvent(mContext, "YB_GLOBAL_SC_PAY_RES", 
		        	        				new Object[] {"ORD_NUM",
		        	        				mOrderCode,
											"PAY_TYPE",
											1, 
											"PAY_RES", 
											0,
											"PRD_SKN",
											YohoBuyApplicationLike.mHashMap.get("skn_list"),
											"PRD_SKU",
											YohoBuyApplicationLike.mHashMap.get("sku_list")});
        	        			}else{
			        	        	Tracker.onEvent(mContext, "YB_SC_PAY_RES", 
			        				new Object[] {"ORD_NUM",
			        				mOrderCode,
									"PAY_TYPE",
									1, 
									"PAY_RES", 
									0});
        	        			}
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // Redirects only a logged-in user. With a null or empty uid
                                // nothing more happens, and the activity stays open.
                                String uid = ConfigManager.getUser().getUid();
                                if(uid!=null && !"".equals(uid)){
                                	bundle.putString("user_id", uid);
                                	bundle.putInt("order_tyle", mOrderType);
                                	bundle.putString("order_code", mOrderCode);
                                	bundle.putString("order_amount", mOrderAmount);
                                	intent.putExtras(bundle);
                                	intent.setClass((Activity) mContext,
                                         mIsGlobalChannel? GlobalOnlinePaymentActivity.class : OnlinePaymentActivity.class);
                                	// flag 0 finishes without opening anything. flag 1 opens the
                                	// payment page, reports RESULT_OK and then finishes. Any other
                                	// value does neither.
                                	if (flag == 0) {
                                		((Activity) mContext).finish();
                                	} else if (flag == 1) {
                                		mContext.startActivity(intent);
                                        ((Activity) mContext).setResult(Activity.RESULT_OK);
                                        ((Activity) mContext).finish();
                                	}
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception in the payment branch shows the raw result string in a
                        // dialog instead.
                        BaseHelper.showDialog((Activity) mContext, "提示", result,
                                R.drawable.infoicon);
                    }
                }
                    break;
                case 3://授权登陆
                {
                    closeProgress();
                    // If parsing throws before the memo is cut out, this text is what the toast
                    // shows.
                    String memo = "memo={";
                    try {

                    	// Example: for resultStatus={9000};memo={abc};result={x}, index is 20,
                    	// subFrom 26 and subTo 29, giving abc. If "};result=" is missing, subTo is
                    	// -1, substring throws, and the catch toasts the default memo.
                    	int index = result.indexOf("memo={");
                        int subFrom = index + "memo={".length();
                        int subTo = result.indexOf("};result=");
                        memo = result.substring(subFrom, subTo);
                            
                            
                        // The search finds "resultStatus=", but the offset skips the length of
                        // "resultStatus={", which also steps over the brace. In the example above
                        // that gives 14 and 18, so the status is 9000.
                        int resultStatuFrom = result.indexOf("resultStatus=");
                    		
                    	int subResultStatuFrom = resultStatuFrom + "resultStatus={".length();
                    	int subResultStatuTo = result.indexOf("};memo=");
                    		
                    		
                    	String resultStatus = result.substring(subResultStatuFrom,subResultStatuTo);
                    	ResultChecker checker = new ResultChecker(result);
                    	// Uses checkSign rather than message 1's checkPaySign; here too, only 1
                    	// counts as a failure.
                    	int checkSignResult = checker.checkSign();
                    	if (checkSignResult == 1) {
                    		// 验签失败
                    		BaseHelper.showDialog((Activity) mContext, "提示",
                    				mContext.getResources().getString(R.string.check_sign_failed),
                    				android.R.drawable.ic_dialog_alert);
                    	} else {
                    		
                    		// 验签成功后再判断交易状态码
                    		if(resultStatus.equals("9000")){
                    			// The unmodified id is logged and passed to callAlipayLogin, and
                    			// it stays in the static field for message 4.
                    			mAppUserID = Result.getAppUserId(result);
                    			Logger.log("s", "alipay" + " RQF_LOGIN:" + mAppUserID);
                    			AlipayManager.callAlipayLogin((Activity) mContext, mAppUserID, null);
                    		} else{
                    			CustomToast.makeText(mContext, memo,
                    					Toast.LENGTH_SHORT).show();
                    		}
                    	}
                    	} catch (Exception e) {
                    		e.printStackTrace();
                    		CustomToast.makeText(mContext, memo,
                    				Toast.LENGTH_SHORT).show();
                    	}
                }
                    break;
                case 4://授权 获取信息
                {
                    closeProgress();
                    String memo = "memo={";
                    try {

                    		// Same cutting as in message 3, so the same worked example applies.
                    		int index = result.indexOf("memo={");
                            int subFrom = index + "memo={".length();
                            int subTo = result.indexOf("};result=");
                            memo = result.substring(subFrom, subTo);
                            
                            
                            int resultStatuFrom = result.indexOf("resultStatus=");
                    		
                    		int subResultStatuFrom = resultStatuFrom + "resultStatus={".length();
                    		int subResultStatuTo = result.indexOf("};memo=");
                    		
                    		
                    		String resultStatus = result.substring(subResultStatuFrom,subResultStatuTo);
                    		ResultChecker checker = new ResultChecker(result);
                    		int checkSignResult = checker.checkSign();
                    		if (checkSignResult == 1) {
                    			// 验签失败
                    			BaseHelper.showDialog((Activity) mContext, "提示",
                    					mContext.getResources().getString(R.string.check_sign_failed),
                    					android.R.drawable.ic_dialog_alert);
                    		} else {
                    			
                    			// 验签成功后再判断交易状态码
                    			if(resultStatus.equals("9000")){
                        			// The login below gets the user id, an empty string, "alipay"
                        			// and LoginFragment.shoppingKey; the token only has to be
                        			// non-empty.
                        			String strRq =  Result.getToken(result);
                        			Logger.log("s", "alipay" + " RQF_LOGIN_DATAAUTH:" + mAppUserID);
                        			// Needs a user id left by an earlier message 3. Without one,
                        			// or without a token, the failure toast is shown.
                        			if(strRq != null && !"".equals(strRq) && mAppUserID != null && !"".equals(mAppUserID)){
                        			
                        				// Quotes are stripped from the static field itself, so
                        				// later messages see the stripped id.
                        				mAppUserID = mAppUserID.replaceAll("\"", "");
                        				strRq =  strRq.replaceAll("\"", "");
                        				String[] params = new String[]{mAppUserID, "", "alipay" , LoginFragment.shoppingKey};
                        				LoginFragment.getInstance().startPhoneLogin(params, mContext);
                        			}else{
                        				CustomToast.makeText(mContext, " 操作失败 ",
        										Toast.LENGTH_SHORT).show();
                        			}
                    			} else{
									CustomToast.makeText(mContext, memo,
											Toast.LENGTH_SHORT).show();
                    			}
                    		}
                    	} catch (Exception e) {
                    		e.printStackTrace();
							CustomToast.makeText(mContext, memo,
									Toast.LENGTH_SHORT).show();
							
							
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
}
