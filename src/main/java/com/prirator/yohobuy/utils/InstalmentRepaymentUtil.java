/*
 * Runs the in-app instalment repayment flow as static dialogs and async requests. It starts by
 * loading the user's bound bank cards, then shows a bottom sheet with the amount and first card,
 * with the option to switch to another card. Confirming sends a prerepay request whose order codes
 * feed an SMS verification dialog with a 60-second resend countdown, and then a confirm request.
 * The chosen terms list is shared static state and is sent with both prerepay and confirm. A
 * Handler and Timer pair shares the countdown. Contexts are cast to BaseActivity, Activity and
 * InstalmentWebActivity.
 */
package com.prirator.yohobuy.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.IYohoBuyConst;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.adapter.InstalmentRepaymentTypeAdapter;
import com.prirator.yohobuy.order.model.InstalmentBankCardsInfo;
import com.prirator.yohobuy.order.model.RepaymentResultInfo;
import com.prirator.yohobuy.order.model.RepaymentTermInfo;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohoNormalDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instalment Repayment
 * Description：分期还款相关utils
 */

public class InstalmentRepaymentUtil {

    /**
     * Countdown length in seconds. The resend button shows 60 down to 1 before it is enabled
     * again.
     */
    private static final int START_COUNT_DOWN_TIME = 60;
    /**
     * Timer period in milliseconds, so each countdown step is one second.
     */
    private static final int HANDLER_DELAY_TIME = 1000;
    /**
     * Message codes posted by the timer task and handled in initializeCountDownHandler: one step
     * of the countdown, or end of countdown.
     */
    private static final int MESSAGE_COUNT_DOWN_FLAG = 1;
    private static final int MESSAGE_RESEND_FLAG = 2;
    /**
     * Replaced each time a verification dialog opens and set to null by recoveryCountDownData.
     * While it is null, timer ticks post nothing.
     */
    private static Handler mHandler;
    /**
     * Seconds left. Only the handler decrements it, and both setSendButton and
     * recoveryCountDownData reset it to 60.
     */
    private static int mTime = START_COUNT_DOWN_TIME;
    /**
     * Only the latest timer is kept. setSendButton cancels the previous one before replacing it,
     * so two countdowns never run against the same field.
     */
    private static Timer mTimer = null;
    /**
     * Repayment terms sent unchanged to both the prerepay and confirm APIs. Closing the info
     * dialog or a successful confirm sets this to null, so each new flow needs
     * setRepaymentTermList first.
     */
    private static List<RepaymentTermInfo> mRepaymentResultList = new ArrayList<>();
    private String mCrfRepayOrderNo;
    private String mRepayOrderCode;

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * what get sent.
     */
    public static void setRepaymentTermList(List<RepaymentTermInfo> list) {
        mRepaymentResultList = list;
    }

    /**
     * 获取用户已绑定银行卡信息
     * @param context context
     * @param repaymentAmount 还款金额
     */
    public static void getBankCardsInfo(final Context context, final String repaymentAmount) {
        // Callers are expected to show the load dialog first, because every callback below
        // dismisses it. Context must be a BaseActivity or the casts throw.
        HttpTaskRequest request = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getPayService().InstalmentGetBankCards("aFP_Instalment");
            }

            @Override
            public void onResultSuccess(RrtMsg rtMsg) {
                ((BaseActivity) context).dismissLoadDialog();
                if (rtMsg != null) {
                    // Opens the info dialog with the first card preselected and passes the whole
                    // list along for card switching. An empty list or a null first card just
                    // closes the load dialog and shows nothing.
                    InstalmentBankCardsInfo bankCardsResult = (InstalmentBankCardsInfo) rtMsg;
                    if (bankCardsResult != null && bankCardsResult.getData() != null &&
                            !bankCardsResult.getData().isEmpty() &&
                            bankCardsResult.getData().get(0) != null) {
                        showRepaymentInfoDialog(context, bankCardsResult.getData().get(0), repaymentAmount,
                                bankCardsResult.getData());
                    }
                }
            }

            @Override
            public void onInvalidNetWork() {
                // The superclass handling runs first, then the load dialog is closed so the screen
                // isn't left blocked.
                super.onInvalidNetWork();
                ((BaseActivity) context).dismissLoadDialog();
            }

            @Override
            public void onResultFail(RrtMsg rtMsg) {
                ((BaseActivity) context).dismissLoadDialog();
                // Server failures surface their message as a toast. The flow stops here with no
                // dialog opened.
                CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                ((BaseActivity) context).dismissLoadDialog();
            }

            @Override
            public void onResultNoData(RrtMsg rtMsg) {
                super.onResultNoData(rtMsg);
                ((BaseActivity) context).dismissLoadDialog();
                CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build();
        // Starts the request. Nothing is returned to the caller; results arrive through the
        // listener above.
        request.execute();
    }

    /**
     * 分期还款信息显示
     * @param context context
     * @param repaymentAmount 还款金额
     */
    public static AlertDialog showRepaymentInfoDialog(final Context context,
                                                      final InstalmentBankCardsInfo.InstalmentBankCards
                                                              instalmentBankCards,
                                                      final String repaymentAmount,
                                                      final List<InstalmentBankCardsInfo.InstalmentBankCards>
                                                              instalmentBankCardsList) {
        // Each call builds a fresh dialog, so switching cards yields a new instance rather than
        // updating this one.
        final AlertDialog repaymentInfoDialog = new AlertDialog.Builder(context).create();
        Window window = repaymentInfoDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        // Outside taps are ignored, so the close icon is the exit, and only that path also clears
        // the terms list.
        repaymentInfoDialog.setCanceledOnTouchOutside(false);
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown; setting the content afterwards replaces it. The width is then widened to
        // the full screen width.
        repaymentInfoDialog.show();
        window.setContentView(R.layout.window_instalment_bank_security_payment);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(attributes);
        ImageView closeIconView = (ImageView) window.findViewById(R.id.instalment_close_icon);
        TextView repaymentAmountView = (TextView) window.findViewById(R.id.repayment_amount);
        TextView repaymentLimitTipsView = (TextView) window.findViewById(R.id.repayment_limit_tips);
        RelativeLayout selectRepaymentTypeLayout = (RelativeLayout) window.findViewById(R.id.select_repayment_type_view);
        TextView payTypeView = (TextView) window.findViewById(R.id.pay_type);
        TextView cardholderView = (TextView) window.findViewById(R.id.cardholder);
        Button confirmButton = (Button) window.findViewById(R.id.instalment_confirm);
        repaymentAmountView.setText(FormatUtil.formatPriceDisplay(repaymentAmount));
        repaymentLimitTipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLimitTipsDialog(context);
            }
        });
        // The format string is filled with the bank name and only the digits taken from the card
        // number by Utils.getNumbersFromStringData.
        payTypeView.setText(String.format(context.getResources
                        ().getString(R.string.instalment_repayment_pay_type_value), instalmentBankCards.getBankName(),
                Utils.getNumbersFromStringData(instalmentBankCards.getCardNo())));
        cardholderView.setText(instalmentBankCards.getUserName());
        closeIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(repaymentInfoDialog);
                // Clears the shared terms, so reopening the flow without setRepaymentTermList
                // sends null terms.
                recoveryRepaymentListData();
            }
        });
        selectRepaymentTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed before the card list opens. Picking a card there opens a
                // new info dialog for that card with the original list.
                dismissDialog(repaymentInfoDialog);
                showRepaymentTypeDialog(context, instalmentBankCardsList, repaymentAmount);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showLoadDialog();
                executeInstalmentRepaymentPrerepay(context, instalmentBankCards, repaymentAmount, repaymentInfoDialog);
            }
        });
        return repaymentInfoDialog;
    }

    /**
     * 还款信息中展示限额提示弹窗
     * @param context context
     */
    private static void showLimitTipsDialog(Context context) {
        // Tips dialog that closes on outside tap or its button and shares no state with the
        // repayment flow.
        final YohoNormalDialog repaymentLimitTipsDialog = new YohoNormalDialog(context, context.getString(R.string
                .instalment_repayment_limit_tips_content), context.getString(R.string
                .instalment_repayment_limit_tips_bottom_text), null);
        repaymentLimitTipsDialog.setCanceledOnTouchOutside(true);
        repaymentLimitTipsDialog.setCancelBtnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repaymentLimitTipsDialog.dismiss();
            }
        });
        repaymentLimitTipsDialog.show();
        repaymentLimitTipsDialog.setContentGravity(Gravity.CENTER);
        repaymentLimitTipsDialog.setContentTextsize(12);
        repaymentLimitTipsDialog.setBtnColor(context.getResources().getColor(R.color.takeorder_text_red),
                Color.TRANSPARENT);
    }

    /**
     * 执行分期还款预还款
     * @param context context
     * @param instalmentBankCards 已绑定卡信息
     * @param repaymentAmount 还款金额
     */
    private static void executeInstalmentRepaymentPrerepay(final Context context,
                                                           final InstalmentBankCardsInfo.InstalmentBankCards
                                                                   instalmentBankCards, final String repaymentAmount, final
                                                           AlertDialog repaymentInfoDialog) {
        // Background call passes the card id, the fixed channel "mobile", an empty string, the
        // amount, the shared terms and the source tag. The amount is parsed as a double, so
        // "1234.50" becomes 1234.5 and an empty string becomes 0.
        HttpTaskRequest request = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... params) {
                return ServerApiProvider.getPayService()
                        .InstalmentRepaymentPrerepay(instalmentBankCards.getCardIdNo(), "mobile", "",
                                TextUtils.isEmpty(repaymentAmount) ? 0 : Double.valueOf(repaymentAmount),
                                mRepaymentResultList,
                                "aFP_Instalment");
            }

            @Override
            public void onResultSuccess(RrtMsg rtMsg) {
                ((BaseActivity) context).dismissLoadDialog();
                if (rtMsg != null) {
                    RepaymentResultInfo repaymentResult = (RepaymentResultInfo) rtMsg;
                    if (repaymentResult != null && repaymentResult.getData() != null) {
                        // The server's repay order code and order number go into the verification
                        // dialog together with the mobile number bound to the chosen card. From
                        // there they feed both SMS resend and confirm.
                        showRepaymentCheckPhoneNumDialog(context, repaymentInfoDialog, instalmentBankCards.getMobile(),
                                repaymentAmount, repaymentResult.getData().getRepayOrderCode(),
                                repaymentResult.getData().getCrfRepayOrderNo());
                    }
                }
            }

            @Override
            public void onInvalidNetWork() {
                super.onInvalidNetWork();
                ((BaseActivity) context).dismissLoadDialog();
            }

            @Override
            public void onResultFail(RrtMsg rtMsg) {
                ((BaseActivity) context).dismissLoadDialog();
                CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                ((BaseActivity) context).dismissLoadDialog();
            }

            @Override
            public void onResultNoData(RrtMsg rtMsg) {
                super.onResultNoData(rtMsg);
                ((BaseActivity) context).dismissLoadDialog();
                CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build();
        request.execute();
    }

    /**
     * 显示手机验证码弹窗
     * @param context context
     * @param repaymentInfoDialog 主弹窗
     * @param phoneNum 手机号
     * @param repaymentAmount 还款金额
     * @param repayOrderCode 还款单号
     * @param crfRepayOrderNo crf还款单号
     */
    private static AlertDialog showRepaymentCheckPhoneNumDialog(final Context context,
                                                                       final AlertDialog repaymentInfoDialog,
                                                                       final String phoneNum,
                                                                       String repaymentAmount,
                                                                       final String repayOrderCode,
                                                                       final String crfRepayOrderNo) {
        // Centered dialog that does not close on outside taps, so Cancel or a successful confirm
        // are the ways out.
        final AlertDialog repaymentCheckPhoneNumDialog = new AlertDialog.Builder(context).create();
        Window window = repaymentCheckPhoneNumDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        repaymentCheckPhoneNumDialog.setCanceledOnTouchOutside(false);
        repaymentCheckPhoneNumDialog.setView(((Activity) context).getLayoutInflater().inflate(
                R.layout.window_instalment_repayment_phone_check, null));
        repaymentCheckPhoneNumDialog.show();
        // As with the info dialog, the content is set again after show(), so the views looked up
        // below come from this call.
        window.setContentView(R.layout.window_instalment_repayment_phone_check);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(attributes);
        TextView repaymentAmountView = (TextView) window.findViewById(R.id.repayment_amount);
        TextView phoneNumTipsView = (TextView) window.findViewById(R.id.phone_num_tips);
        final EditText snsCheckCodeView = (EditText) window.findViewById(R.id.input_verify_value_view);
        final Button verifyBtn = (Button) window.findViewById(R.id.verify_btn);
        Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
        Button confirmButton = (Button) window.findViewById(R.id.btn_confirm);
        // The handler has to exist before setSendButton starts the timer, since ticks are dropped
        // while mHandler is null. It also binds this dialog's button, so the countdown always
        // draws on the newest dialog.
        initializeCountDownHandler(context, verifyBtn);
        // The countdown starts as soon as the dialog opens, so the resend button is disabled for
        // the first 60 seconds.
        setSendButton(verifyBtn);
        repaymentAmountView.setText(String.format(context
                .getResources().getString(R.string.instalment_repayment_phone_check_title),
                FormatUtil
                .formatPriceDisplay
                        (repaymentAmount)));
        // The phone number is masked by Utils.maskSensitive before it is shown.
        phoneNumTipsView.setText(String.format(context.getResources()
                        .getString(R.string.instalment_repayment_phone_check_tips),
                Utils.maskSensitive(phoneNum)));
        verifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each resend asks for a new code for the same order codes and restarts the
                // countdown at once, without waiting for the request result.
                getInstalmentSnsCheckCode(context, repayOrderCode, crfRepayOrderNo);
                // The earlier Timer is cancelled before a new one replaces mTimer.
                setSendButton(verifyBtn);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this dialog closes; the info dialog behind it stays open with its terms
                // kept, so confirming again starts a new prerepay.
                dismissDialog(repaymentCheckPhoneNumDialog);
                // Stops the countdown and drops the handler so late timer ticks reach nothing.
                recoveryCountDownData();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input only shows a toast, and no request is sent.
                if (TextUtils.isEmpty(snsCheckCodeView.getText().toString().trim())) {
                    CustomToast.makeText(context, context.getResources().getString(R.string.null_verifycode),
                            Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) context).showLoadDialog();
                    // Both dialogs are passed so a successful confirm can close the whole flow at
                    // once.
                    executeInstalmentRepaymentConfirmrepay(context, repaymentInfoDialog, repaymentCheckPhoneNumDialog,
                            phoneNum,
                            repayOrderCode, crfRepayOrderNo, snsCheckCodeView.getText().toString());
                }
            }
        });
        return repaymentCheckPhoneNumDialog;
    }

    /**
     * 短信验证还款
     * @param context context
     * @param repaymentInfoDialog 主弹窗
     * @param repaymentCheckPhoneNumDialog 手机验证码弹窗
     * @param phoneNum 手机号
     * @param repayOrderCode 还款单号
     * @param crfRepayOrderNo crf还款单号
     * @param smsCode 验证码
     */
    private static void executeInstalmentRepaymentConfirmrepay(final Context context,
                                                               final AlertDialog repaymentInfoDialog,
                                                               final AlertDialog repaymentCheckPhoneNumDialog,
                                                               final String phoneNum,
                                                               final String repayOrderCode,
                                                               final String crfRepayOrderNo, final String smsCode) {
        // Confirms the repayment with the prerepay order codes, the phone number, the typed SMS
        // code and the shared terms list.
        HttpTaskRequest request = new HttpTaskRequest.Builder(context)
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        return ServerApiProvider
                                .getPayService().InstalmentRepaymentConfirmrepay(repayOrderCode, crfRepayOrderNo,
                                        phoneNum, smsCode, mRepaymentResultList,
                                        "aFP_Instalment");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg rtMsg) {
                        ((BaseActivity) context).dismissLoadDialog();
                        if (rtMsg != null) {
                            // On success every piece of shared state is reset: both dialogs
                            // closed, terms set to null and the countdown stopped. The returned
                            // repay order code then goes to the hosting InstalmentWebActivity; any
                            // other context type fails the cast.
                            dismissDialog(repaymentInfoDialog);
                            dismissDialog(repaymentCheckPhoneNumDialog);
                            recoveryRepaymentListData();
                            recoveryCountDownData();
                            RepaymentResultInfo repaymentSuccessInfo = (RepaymentResultInfo) rtMsg;
                            if (repaymentSuccessInfo != null && repaymentSuccessInfo.getData() != null) {
                                ((InstalmentWebActivity)context).parseJumpInfo(repaymentSuccessInfo.getData().getRepayOrderCode());
                            }
                        }
                    }

                    @Override
                    public void onInvalidNetWork() {
                        super.onInvalidNetWork();
                        ((BaseActivity) context).dismissLoadDialog();
                    }

                    @Override
                    public void onResultFail(RrtMsg rtMsg) {
                        ((BaseActivity) context).dismissLoadDialog();
                        // On failure both dialogs stay open so the user can correct the code or
                        // resend it.
                        CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResultExcepiton() {
                        ((BaseActivity) context).dismissLoadDialog();
                    }

                    @Override
                    public void onResultNoData(RrtMsg rtMsg) {
                        super.onResultNoData(rtMsg);
                        ((BaseActivity) context).dismissLoadDialog();
                        CustomToast.makeText(context, rtMsg.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).build();
        request.execute();
    }

    /**
     * 获取短信验证码
     * @param context context
     * @param repayOrderCode 还款单号
     * @param crfRepayOrderNo crf还款单号
     */
    private static void getInstalmentSnsCheckCode(final Context context, final String repayOrderCode,
                                                  final String crfRepayOrderNo) {
        // This request shows no load dialog, so no callback here has one to close.
        HttpTaskRequest request = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {
            @Override
            public RrtMsg onInBackground(Object... objects) {
                return ServerApiProvider.getPayService().getInstalmentRepaymentSnsCode(repayOrderCode, crfRepayOrderNo,
                        "aFP_Instalment");
            }

            // Nothing to do on success, because the countdown was already restarted when the
            // button was clicked.
            @Override
            public void onResultSuccess(RrtMsg rrtMsg) {
            }

            @Override
            public void onResultFail(RrtMsg rrtMsg) {
                // Failures are only reported as a toast; the countdown keeps running regardless.
                CustomToast.makeText(context, rrtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {

            }

            @Override
            public void onResultNoData(RrtMsg rrtMsg) {
                super.onResultNoData(rrtMsg);
                CustomToast.makeText(context, rrtMsg.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).build();
        request.execute();
    }

    /**
     * 显示还款方式弹窗
     * @param context context
     * @param instalmentBankCardsList 已绑定银行卡信息
     * @param repaymentAmount 还款金额
     */
    public static AlertDialog showRepaymentTypeDialog(final Context context, final List<InstalmentBankCardsInfo
            .InstalmentBankCards> instalmentBankCardsList, final String repaymentAmount) {
        // Works on a copy so appending the new-card entry leaves the caller's list unchanged. The
        // original list is what goes back to showRepaymentInfoDialog, so entries don't pile up on
        // repeated switching.
        final List<InstalmentBankCardsInfo.InstalmentBankCards> currentBankCardsList = new ArrayList<>();
        currentBankCardsList.addAll(instalmentBankCardsList);
        final AlertDialog repaymentCardsListDialog = new AlertDialog.Builder(context).create();
        Window window = repaymentCardsListDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        // Unlike the info dialog, an outside tap closes this one. The info dialog is already gone
        // by then, so the flow ends with the terms still set.
        repaymentCardsListDialog.setCanceledOnTouchOutside(true);
        repaymentCardsListDialog.show();
        window.setContentView(R.layout.window_instalment_choice_payment_type);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(attributes);
        ListView cardsListView = (ListView) window.findViewById(R.id.instalment_pay_type_list);
        // Placeholder row with only a bank name set, appended last. For two bound cards the list
        // holds three rows and position 2 opens the add-card page.
        InstalmentBankCardsInfo.InstalmentBankCards instalmentBankCards = new InstalmentBankCardsInfo
                .InstalmentBankCards();
        instalmentBankCards.setBankName(context.getResources().getString(R.string.instalment_repayment_use_new_card));
        currentBankCardsList.add(instalmentBankCards);
        InstalmentRepaymentTypeAdapter mInstalmentRepaymentTypeAdapter = new
                InstalmentRepaymentTypeAdapter(context,
                currentBankCardsList);
        cardsListView.setAdapter(mInstalmentRepaymentTypeAdapter);
        mInstalmentRepaymentTypeAdapter.setOnItemClickListener(new InstalmentRepaymentTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // the last entry is the "use new card" item
                if (position == currentBankCardsList.size() - 1) {
                    Intent intent = new Intent(context, StrollLabelActivity.class);
                    HashMap<String, String> map = new HashMap<>();
                    try {
                        // The add-card URL is the fixed prefix plus the URL-decoded user name of
                        // the first row. UTF-8 is always supported, so the catch is not reached in
                        // practice.
                        map.put("url", IYohoBuyConst
                                .IRequestConst.INSTALMENT_ENTER_ADD_CARD_URL + URLDecoder.decode(currentBankCardsList
                                .get(0).getUserName(), "utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    // StrollLabelActivity receives the URL map as a Serializable extra under
                    // "banner_map".
                    bundle.putSerializable("banner_map", map);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // Reopens the info dialog for the tapped bound card, passing the original list
                    // without the placeholder.
                    showRepaymentInfoDialog(context, currentBankCardsList.get(position), repaymentAmount,
                            instalmentBankCardsList);
                }
                // This dialog closes after either branch.
                dismissDialog(repaymentCardsListDialog);
            }
        });
        return repaymentCardsListDialog;
    }

    /**
     * Resets and restarts the countdown. Trace: the tick at 0 s shows 60 and mTime becomes 59; at
     * 59 s the button shows 1 and mTime becomes 0; the tick at 60 s posts resend, which enables
     * the button and cancels this timer.
     */
    private static void setSendButton(final Button verifyBtn) {
        verifyBtn.setEnabled(false);
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTime = START_COUNT_DOWN_TIME;
        // Ticks every 1000 ms starting at once. Values 60 to 1 each send a countdown message, and
        // a tick at 0 or below sends resend. mTime only changes on the main thread, so ticks
        // queued faster than they are handled can repeat a value.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The handler is read into a local once, so recoveryCountDownData nulling the
                // field from the main thread cannot null it between the check and the send.
                Handler handler = mHandler;
                if (handler != null) {
                    if (mTime <= 0) {
                        handler.sendEmptyMessage(MESSAGE_RESEND_FLAG);
                    } else {
                        handler.sendEmptyMessage(MESSAGE_COUNT_DOWN_FLAG);
                    }
                }
            }
        }, 0, HANDLER_DELAY_TIME);
    }

    /**
     * The no-argument Handler uses the looper of the calling thread, so it must be built on the
     * main thread to touch the button. The text and background changes below rely on that.
     */
    private static void initializeCountDownHandler(final Context context, final Button verifyBtn) {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_COUNT_DOWN_FLAG:
                        verifyBtn.setBackgroundResource(R.drawable.instalment_phone_check_bg_gray_round);
                        // The current value is shown before it is decremented, which is why the
                        // first tick shows 60, not 59.
                        verifyBtn.setText(String.format(context.getResources()
                                .getString(R.string.instalment_repayment_send_code_left_time), mTime));
                        mTime--;
                        break;
                    case MESSAGE_RESEND_FLAG:
                        verifyBtn.setEnabled(true);
                        verifyBtn.setBackgroundResource(R.drawable.instalment_phone_check_bg_round);
                        verifyBtn.setText(context.getResources().getString(R.string
                                .instalment_repayment_phone_check_send_code));
                        // The timer is cancelled but not nulled; a later setSendButton cancels it
                        // again, which has no effect.
                        if (mTimer != null) {
                            mTimer.cancel();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Null-safe dismiss used by every close path.
     */
    private static void dismissDialog(AlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void recoveryRepaymentListData() {
        // Sets the field to null rather than emptying it, so a later prerepay or confirm without
        // setRepaymentTermList sends null terms.
        mRepaymentResultList = null;
    }

    /**
     * Pending messages are removed so queued ticks don't redraw a closed dialog's button. The
     * handler is then nulled so remaining ticks are dropped, and the timer is cancelled and the
     * count reset to 60.
     */
    private static void recoveryCountDownData() {
        if (mHandler != null) {
            mHandler.removeMessages(MESSAGE_COUNT_DOWN_FLAG);
            mHandler.removeMessages(MESSAGE_RESEND_FLAG);
            mHandler = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTime = START_COUNT_DOWN_TIME;
    }
}
