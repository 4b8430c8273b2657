/*
 * Runs the online payment screen for one order. The intent supplies the order code, amount, order
 * type and expiry, and initData starts two background requests: one fills a banner pager and one
 * builds pay-method rows from a server list. When that list arrives, a third request loads
 * instalment plans. A click on a pay row or fixed item writes take_order_type, and sometimes the
 * order code and amount, into the shared mHashMap, starts that method's pay task, and in most
 * cases also fires a status-check request. Instalment payment goes through a plan-picker dialog,
 * then an SMS-code dialog with a 60-second resend countdown, then a submit request; results end by
 * finishing this screen and opening a result or order page.
 */
package com.prirator.yohobuy.order.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.qqapi.QqPayTask;
import com.prirator.yohobuy.utils.vpadpay.VpadPayTask;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.TipDialog;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohoRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.BannerData;
import unnamed.BrandBannerAdapter;
import unnamed.CreditPlanResponse;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.InstallmentPlanAdapter;
import unnamed.PayMethodResponse;
import unnamed.PayParamsTask;
import unnamed.PaymentStatusResponse;
import unnamed.UnionPayTask;
import unnamed.VerifyIdResponse;
import unnamed.WeChatPayTask;
import de.greenrobot.event.EventBus;

/**
 * 在线支付页面：展示支付方式列表、横幅以及分期支付
 */
public class OnlinePaymentActivity extends BaseActivity implements OnClickListener {

    /** 最近创建的页面实例 */
    public static OnlinePaymentActivity instance = null;

    /**
     * Fixed pay rows from the layout. Each one routes to onClick by view id, and all five are made
     * visible together only by the fallback in showPayList when the pay-method list could not be
     * loaded.
     */
    protected RelativeLayout bankPayItem;
    protected RelativeLayout qqPayItem;
    protected RelativeLayout yohoPayItem;
    protected RelativeLayout wechatPayItem;
    /**
     * VPAD 支付
     */
    protected RelativeLayout vpadPayItem;
    protected TextView payHint;

    private TextView payTipsText;
    /**
     * Shows the order_pay_type_tips extra when it is non-empty; otherwise the layout's own text
     * stays.
     */
    private TextView payTypeTextView;

    /** 订单号 */
    protected String orderCode;

    /** 支付金额 */
    protected String orderAmount;
    /** 获取订单方式topic中用到 */
    protected int takeOrderType;
    /** 支付过期时间 */
    protected String payExpire;

    /**
     * Its back button opens showExitConfirmDialog instead of leaving directly; the hardware back
     * key goes through onBackPressed instead.
     */
    protected YohoBuyActionBar actionBar;

    // 分期的逻辑
    private TextView amountText;
    /**
     * These three texts live inside instalmentItemView, not the activity layout, so initViews
     * looks them up on that inflated view rather than through findView.
     */
    private TextView instalmentTitle;
    private TextView instalmentSubtitle;
    private TextView instalmentDetailText;
    /**
     * Inflated once with no parent. addPayItems attaches it under whichever list holds the
     * payment_id 35 entry, and openInstalmentDone colours it, enables or disables it, and makes it
     * visible.
     */
    protected View instalmentItemView;
    protected LinearLayout headerLayout;
    /**
     * Bound to R.id.banner_layout. The banner callback sets its height from the screen width, or
     * hides it when the server returns no banner group.
     */
    protected RelativeLayout instalmentLayout;
    // pay list region
    private LinearLayout payListLayout;
    // more pay region
    private LinearLayout morePayLayout;
    /**
     * Filled with the more_pay title from the pay-method response while the extra list is
     * collapsed.
     */
    private TextView morePayTitleText;
    /**
     * Holds rows built from more_pay. It stays hidden while the collapsed more-pay header is
     * visible, and a click on more_pay_region swaps the two.
     */
    private LinearLayout morePayListLayout;

    /**
     * The pager, its dot indicator and its adapter are filled only by the banner callback; the
     * dots are rebuilt only when there are two or more banner items.
     */
    private HeaderLoopViewPager headerViewPager;
    private RadioGroup pageIndicator;
    private BrandBannerAdapter headerAdapter;

    /**
     * Plans from the instalment-detail request, starting empty. It can become null if the server
     * omits the list. selectedIndex and defaultIndex index into this list, so they are valid only
     * for the list they were computed from.
     */
    private List<CreditPlanResponse.InstalmentPlan> instalmentDetails;

    // 加载框
    private TipDialog loadingDialog3;

    // 设计图的大小
    private final int designWidth = 640;
    /**
     * Together with designWidth 640 this keeps the banner at a 200:640 ratio. For example, a
     * screen width of 1080 gives 1080*200/640 = 337 after integer division.
     */
    private final int headerDesignHeight = 200;
    /**
     * Created for each SMS dialog by bindCountdownHandler and set to null by cancelCountdown; the
     * timer task checks it for null before posting a tick.
     */
    private Handler countdownHandler;

    /**
     * The first plan flagged is_default Y. It stays null when no plan carries that flag, and
     * openInstalmentDone then falls back to the credit-info recommend text.
     */
    private CreditPlanResponse.InstalmentPlan defaultInstalment;

    /**
     * Set only when requestVerifyCode succeeds, and sent with the typed code by
     * submitInstalmentPay. A failed request leaves the value from the previous request, or null if
     * there was none.
     */
    private String verifyId;

    /** 选择的分期期数 */
    private int selectedTerm = -1;

    /**
     * -1 means no default plan was found. showInstalmentPlanDialog copies this and defaultIndex
     * into the selection each time it opens.
     */
    private int defaultTerm = -1;

    /** 选择的分期方案位置 */
    private int selectedIndex = -1;

    /**
     * Position of the default plan in instalmentDetails, or -1 when there is none.
     */
    private int defaultIndex = -1;

    /**
     * Holds the fromFlag extra; finishPayment reads its own fromFlag from the shared map, not from
     * this field.
     */
    private String sourceFlag;

    /**
     * initData overwrites the "0" with the instalment_stage_number extra, and getStringExtra gives
     * null when that extra is absent.
     */
    private String instalmentStageNumber = "0";
    /**
     * Set to true only when the credit info's isOpen is Y and never set back to false in this
     * class. It is what makes the instalment row visible.
     */
    private boolean instalmentOpen;
    /**
     * Credit-info tips shown at the top of the plan dialog; an empty value hides that text view.
     */
    private String instalmentTips;

    /**
     * Fullscreen state options used only by the banner request, so its loading and error states
     * cover the whole stateView.
     */
    protected StateOptions requestOptions;

    protected NormalStateView stateView;

    /**
     * Filled in initViews with the five fixed rows in the order yoho, wechat, bank, qq, vpad.
     */
    private ArrayList<View> payItemViews = new ArrayList<View>();// 支付方式的view

    // 有货支付
    private OnClickListener yohoPayClickListener = new OnClickListener() {

        // Handles dynamic rows with payment_id 2 and matches the yoho_pay_item case of onClick. It
        // tracks PAY_TYPE 1, stores take_order_type, starts the status check, then runs
        // PayParamsTask with the order code, amount and expiry in that order.
        @Override
        public void onClick(View v) {
            EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE", 1);
            // The shared map only ever gets 1 or 2. For example, a missing take_order_type extra
            // gives 0 here, which is stored as 1.
            if (takeOrderType == 2) {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
            } else {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
            }
            // The status check is fire-and-forget: both of its callbacks are empty, so it never
            // changes what this click does.
            checkOrderStatus("15", orderCode);
            new PayParamsTask(OnlinePaymentActivity.this).execute(new String[] { orderCode, orderAmount, payExpire });
        }
    };

    // 微信支付
    private OnClickListener wechatPayClickListener = new OnClickListener() {

        // Handles rows with payment_id 19 and matches the wechat_pay_item case of onClick.
        @Override
        public void onClick(View v) {
            // The order code and amount are written into the shared map, next to take_order_type,
            // only when the WeChat app reports it is installed, and the pay task and tracking
            // event start only in that case.
            if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {
                YohoBuyApplicationLike.mHashMap.put("order_code", orderCode);
                YohoBuyApplicationLike.mHashMap.put("order_amount", orderAmount);
                if (takeOrderType == 2) {
                    YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
                } else {
                    YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
                }
                new WeChatPayTask(OnlinePaymentActivity.this).execute(new String[] { orderCode });
                EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE",
                        2);
            } else {
                showLongToastRes(R.string.wechat_not_installed);
            }
            // This runs whether or not the app is installed, so a status check is still sent after
            // the not-installed toast.
            checkOrderStatus("19", orderCode);
        }
    };

    // 银联支付
    private OnClickListener bankPayClickListener = new OnClickListener() {

        // Handles rows with payment_id 25. Unlike the WeChat and QQ handlers, it puts no order
        // code or amount into the shared map; UnionPayTask gets only the order code.
        @Override
        public void onClick(View v) {
            if (takeOrderType == 2) {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
            } else {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
            }
            new UnionPayTask(OnlinePaymentActivity.this).execute(new String[] { orderCode });
            // Here the status check starts after the pay task, which is the reverse of the yoho
            // handler's order.
            checkOrderStatus("14", orderCode);
        }
    };

    // vpad pay
    private OnClickListener vpadPayClickListener = new OnClickListener() {

        // Delegates to openVpadPay, which does its own tracking and take_order_type write and
        // sends no status check.
        @Override
        public void onClick(View v) {
            openVpadPay();
        }
    };

    // qq支付
    private OnClickListener qqPayClickListener = new OnClickListener() {

        // Handles rows with payment_id 26 and matches the qq_pay_item case of onClick.
        @Override
        public void onClick(View v) {
            if (takeOrderType == 2) {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
            } else {
                YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
            }
            // Two checks run in turn: QQ installed, then the "pay" API supported. Each failure has
            // its own toast, and only when both pass are the code and amount stored and QqPayTask
            // started.
            boolean isMobileQQInstalled = YohoBuyApplicationLike.mIOpenApi.isMobileQQInstalled();
            boolean qqPaySupportApi = YohoBuyApplicationLike.mIOpenApi.isMobileQQSupportApi("pay");
            if (isMobileQQInstalled) {
                if (qqPaySupportApi) {
                    YohoBuyApplicationLike.mHashMap.put("order_code", orderCode);
                    YohoBuyApplicationLike.mHashMap.put("order_amount", orderAmount);
                    new QqPayTask(OnlinePaymentActivity.this).execute(new String[] { orderCode });
                } else {
                    showLongToastRes(R.string.qq_not_supportted);
                }
            } else {
                showLongToastRes(R.string.qq_not_installed);
            }
            // As with WeChat, the status check runs even when one of the two checks failed.
            checkOrderStatus("26", orderCode);
        }
    };

    // 分期支付
    private OnClickListener instalmentClickListener = new OnClickListener() {

        // Attached to instalmentItemView in addPayItems. It tracks YB_SC_INST_CLICK for the order
        // and opens the plan picker.
        @Override
        public void onClick(View v) {
            EventTracker.reportEventWithParams(activityContext, "YB_SC_INST_CLICK", "ORD_NUM", orderCode);
            showInstalmentPlanDialog();
        }
    };

    /**
     * Passes the layout to BaseActivity and records this page in the static instance. onDestroy
     * clears that field only while it still points here, so an older page being destroyed does not
     * null out a newer one.
     */
    public OnlinePaymentActivity() {
        super(R.layout.activity_online_payment);
        instance = this;
    }

    @Override
    protected void initViews() {
        // Inflated with a null root so addPayItems can later add it to whichever list holds the
        // instalment entry.
        instalmentItemView = LayoutInflater.from(activityContext).inflate(R.layout.item_online_payment_instalment, null);
        bankPayItem = findView(R.id.bank_pay_item);
        qqPayItem = findView(R.id.qq_pay_item);
        headerLayout = findView(R.id.header_layout);
        yohoPayItem = findView(R.id.yoho_pay_item);
        wechatPayItem = findView(R.id.wechat_pay_item);
        vpadPayItem = findView(R.id.vpad_pay_item);
        payTypeTextView = findView(R.id.tv_pay_hint);
        amountText = findView(R.id.pay_amount);
        payTipsText = findView(R.id.pay_tips);
        payHint = findView(R.id.pay_hint);
        actionBar = findView(R.id.actionbar);
        headerViewPager = findView(R.id.header_view_pager);
        pageIndicator = findView(R.id.page_indicator);
        instalmentLayout = findView(R.id.banner_layout);
        instalmentTitle = (TextView) instalmentItemView.findViewById(R.id.online_payment_text);
        instalmentSubtitle = (TextView) instalmentItemView.findViewById(R.id.online_payment_hint);
        instalmentDetailText = (TextView) instalmentItemView.findViewById(R.id.instalment_detail_text);
        payListLayout = findView(R.id.pay_list_layout);
        morePayLayout = findView(R.id.more_pay_region);
        morePayTitleText = findView(R.id.more_pay_title_text);
        morePayListLayout = findView(R.id.more_pay_list_layout);
        // The order of these adds fixes the positions 0 to 4 of payItemViews.
        payItemViews.add(yohoPayItem);
        payItemViews.add(wechatPayItem);
        payItemViews.add(bankPayItem);
        payItemViews.add(qqPayItem);
        payItemViews.add(vpadPayItem);
        // Called after every view above is bound; the hook is empty in this class and can be
        // overridden.
        onPageShown();
    }

    @Override
    protected void bindListeners() {
        // Each fixed row routes to this activity's onClick, which picks the pay path by view id.
        yohoPayItem.setOnClickListener(this);
        wechatPayItem.setOnClickListener(this);
        bankPayItem.setOnClickListener(this);
        qqPayItem.setOnClickListener(this);
        vpadPayItem.setOnClickListener(this);
        // The action-bar back button asks for confirmation. This path ignores suppressExit, unlike
        // onBackPressed.
        actionBar.setBackListener(new YohoBuyActionBar.BackListener() {

            @Override
            public void onBackClick() {
                showExitConfirmDialog();
            }
        });
        // A click on the collapsed more-pay header reveals morePayListLayout through onClick.
        morePayLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // stateView and requestOptions must be set before initReceivers below, because the banner
        // task is built with both.
        stateView = findView(R.id.state_view);
        requestOptions = new StateOptions.Builder().setFullscreen(true).build();
        orderCode = getIntent().getStringExtra("order_code");
        orderAmount = getIntent().getStringExtra("order_amount");
        // A missing extra gives 0, which every take_order_type write treats like any non-2 value
        // and stores as 1.
        takeOrderType = getIntent().getIntExtra("take_order_type", 0);
        payExpire = getIntent().getStringExtra("pay_expire");
        sourceFlag = getIntent().getStringExtra("fromFlag");
        // This replaces the "0" default, with null when the extra is absent.
        instalmentStageNumber = getIntent().getStringExtra("instalment_stage_number");
        headerAdapter = new BrandBannerAdapter(activityContext, "Y");
        // Starts the banner request; loadPayWayList below starts a second, independent request.
        initReceivers();
        // 获取的支付方式
        String typeString = getIntent().getStringExtra("order_pay_type_tips");
        // Without a non-empty tip the hint view keeps its layout text.
        if (!TextUtils.isEmpty(typeString)) {
            payTypeTextView.setText(typeString);
        }
        // 设置金额
        amountText.setText(FormatUtil.formatPriceDisplay(orderAmount));
        // Starts empty so the plan adapter never gets null before the instalment request returns.
        instalmentDetails = new ArrayList<CreditPlanResponse.InstalmentPlan>();
        // Its success path calls showPayList, which alone starts loadInstalmentDetail, so plans
        // load only after a pay list with data has arrived.
        loadPayWayList();
        // This registers with EventBus for events. The registration is undone in onDestroy(), after
        // posting "RefreshOrderDetail".
        EventBus.getDefault().register(this);
    }

    /**
     * Empty hook run at the end of initViews.
     */
    public void onPageShown() {
    }

    // 为true时返回键不再跳转订单详情
    private boolean suppressExit = false;

    /**
     * Lets subclasses stop onBackPressed from calling closeToOrderDetail. The action-bar dialog
     * path still calls it.
     */
    protected void setSuppressExit(boolean suppressExit) {
        this.suppressExit = suppressExit;
    }

    /**
     * The left button dismisses and leaves through closeToOrderDetail; the right one only
     * dismisses, so the user stays on the payment page.
     */
    private void showExitConfirmDialog() {
        final ConfirmDialog5 confirmDialog = new ConfirmDialog5(activityContext, getResources().getString(
                R.string.give_up_shopping), getResources().getString(R.string.continue_shopping), getResources()
                .getString(R.string.give_up));
        // Touching outside does not close the dialog, so the choice comes from one of the two
        // buttons.
        confirmDialog.setCanceledOnTouchOutside(false);

        confirmDialog.setLeftClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
                closeToOrderDetail();
            }
        });

        confirmDialog.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
        confirmDialog.setContentGravity(Gravity.CENTER);
        confirmDialog.setButtonTextColors(0, getResources().getColor(R.color.black_212121));
    }

    /**
     * 验证码倒计时按钮的消息处理
     *
     * @param context
     */
    private void bindCountdownHandler(final Context context, final Button button) {
        // A Handler built with no Looper binds to the calling thread's looper, which is the UI
        // thread here because the SMS dialog opens from a click. Ticks posted by the Timer thread
        // therefore update the button on the UI thread.
        countdownHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                // Each tick shows the current count, then lowers it. Starting from 60, the tick at
                // time 0 shows 60, the tick near 59 s shows 1, and the next timer run sees 0 and
                // posts COUNT_DOWN_FINISH.
                case COUNT_DOWN_MSG:
                    button.setBackgroundResource(R.drawable.shape_rounded_rectangle_button_gray);
                    button.setText(String.format(context.getResources().getString(R.string.instalment_countdown),
                            remainingSeconds));
                    // The count is lowered only here, on the UI thread; the timer thread only
                    // reads it to choose which message to post.
                    remainingSeconds--;
                    break;
                // Undoes startCountdown: the button is enabled again with the orange background
                // and the resend text, and the timer is cancelled so no further FINISH messages
                // are posted.
                case COUNT_DOWN_FINISH:
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.shape_rounded_rectangle_buttun_orange);
                    button.setText(context.getResources().getString(R.string.resend_verify_code));
                    // The timer may already be null if cancelCountdown ran first.
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    break;
                default:
                    break;
                }

            }
        };
    }

    /** 验证码的总时间 */
    private final int COUNT_DOWN_TOTAL = 60;
    /** 每隔的时间 */
    private final int COUNT_DOWN_INTERVAL = 1 * 1000;

    /**
     * what code for a normal one-second tick.
     */
    private final int COUNT_DOWN_MSG = 0x1;

    /**
     * what code posted once the count has reached 0.
     */
    private final int COUNT_DOWN_FINISH = 0x2;

    /** 每隔一秒的定时器 */
    private Timer countdownTimer = null;

    /**
     * 倒计时的时间
     */
    private int remainingSeconds = COUNT_DOWN_TOTAL;

    /**
     * Disables the button, replaces any running timer, resets the count to 60 and schedules a task
     * at once and then every 1000 ms on a Timer thread. It runs when the SMS dialog opens and
     * again on each resend click.
     */
    private void startCountdown(final Button button) {
        // 按钮禁用
        button.setEnabled(false);
        // Cancelling the old timer first keeps two timers from posting ticks for the same shared
        // count.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        remainingSeconds = COUNT_DOWN_TOTAL;
        // A delay of 0 makes the first tick show the full 60 straight away.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The field is read once into a local, so a cancelCountdown that sets it to null
                // between the check and the post cannot cause a null dereference.
                final Handler handler = countdownHandler;
                if (handler != null) {
                    // After a FINISH is posted, the handler cancels this timer, which ends the
                    // task.
                    if (remainingSeconds == 0) {
                        handler.sendEmptyMessage(COUNT_DOWN_FINISH);
                    } else {
                        handler.sendEmptyMessage(COUNT_DOWN_MSG);
                    }
                }

            }
        }, 0, COUNT_DOWN_INTERVAL);
    }

    /**
     * 分期判断是否开起
     * 
     * @param creditInfo
     */
    @SuppressWarnings("static-access")
    private void openInstalmentDone(final CreditPlanResponse.CreditInfo creditInfo) {
        // 订购分期的描述
        instalmentSubtitle.setText("随心分期，极速支付");
        // 是否已经开通了分期
        String credOpen = creditInfo.getIsOpen();
        // Two flags are read from the credit info. isMeetCondition Y makes the row enabled, and
        // isOpen Y sets instalmentOpen, which is what makes the row visible. For example,
        // isMeetCondition N with isOpen Y gives a visible but disabled grey row.
        boolean isOpenCredit = false;
        // 是否满足分期条件
        String conditionTrue = creditInfo.getIsMeetCondition();
        isOpenCredit = "Y".equals(conditionTrue);
        if ("Y".equals(credOpen)) {
            instalmentOpen = true;
        }
        // Stored for the plan dialog, which shows it above the plan list when it is non-empty.
        instalmentTips = creditInfo.getInstalmentTips();
        // Unavailable case: the row is disabled, greyed, and given the open-instalment icon.
        if (!isOpenCredit) {
            // 不可用
            instalmentItemView.setEnabled(false);
            // Both texts get the tips colour so the disabled row reads as unavailable.
            int unAvalaibleColor = activityContext.getResources().getColor(R.color.yoho_text_tips);
            instalmentTitle.setTextColor(unAvalaibleColor);
            instalmentSubtitle.setTextColor(unAvalaibleColor);
            Drawable drawableOpenInstalment = activityContext.getResources().getDrawable(
                    R.drawable.icon_open_instalment);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // here from its minimum size.
            drawableOpenInstalment.setBounds(0, 0, drawableOpenInstalment.getMinimumWidth(),
                    drawableOpenInstalment.getMinimumHeight());
            instalmentTitle.setCompoundDrawables(drawableOpenInstalment, null, null, null);
            // Error code 1 shows no_instalment plus the formatted credit limit; code 2 shows
            // cannot_instalment. Any other code leaves the subtitle with the default line set at
            // the top and the detail text as it was.
            switch (creditInfo.getConditionErrorCode()) {
            case 1:
                instalmentSubtitle.setText(activityContext.getString(R.string.no_instalment));
                instalmentDetailText.setText(String.format(getResources().getString(R.string.open_instalment_amount),
                        FormatUtil.formatPriceDisplay(String.valueOf(creditInfo.getCreditLimitAmount()))));
                break;
            case 2:
                instalmentDetailText.setText(activityContext.getString(R.string.cannot_instalment));
                break;
            }
        } else {
            // 可用
            instalmentItemView.setEnabled(true);
            // Available case: a default plan whose term is not 1 shows its per-period name;
            // otherwise the crfText recommend text is used when present. If neither applies, the
            // default line set at the top stays.
            if (defaultInstalment != null && defaultInstalment.getTerm() != 1) {
                instalmentSubtitle.setText(defaultInstalment.getPlan_amount_per_name());
            } else if (creditInfo.getCrfText() != null) {
                instalmentSubtitle.setText(creditInfo.getCrfText().getRecommendText1());
            }
            // The credit limit is formatted as a price through the same open_instalment_amount
            // string used by error code 1.
            instalmentDetailText.setText(String.format(getResources().getString(R.string.open_instalment_amount),
                    FormatUtil.formatPriceDisplay(String.valueOf(creditInfo.getCreditLimitAmount()))));
        }

        // This method never hides the row, so when instalmentOpen is false the row keeps whatever
        // visibility its layout gave it.
        if (instalmentOpen) {
            instalmentItemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示支付列表
     *
     * @param payMethodResponse
     */
    private void showPayList(PayMethodResponse payMethodResponse) {
        // Fallback for a missing response or missing data: the five fixed rows are shown and the
        // instalment request is never started.
        if (payMethodResponse == null || payMethodResponse.getData() == null) {
            yohoPayItem.setVisibility(View.VISIBLE);
            wechatPayItem.setVisibility(View.VISIBLE);
            bankPayItem.setVisibility(View.VISIBLE);
            qqPayItem.setVisibility(View.VISIBLE);
            vpadPayItem.setVisibility(View.VISIBLE);
            return;
        }
        //分期
        loadInstalmentDetail();
        // An empty main list leaves the more-pay header hidden and both containers visible;
        // more_pay entries are still added by the block further down.
        if (payMethodResponse.getData().getPay_list() == null || payMethodResponse.getData().getPay_list().size() <= 0) {
            morePayLayout.setVisibility(View.GONE);
            payListLayout.setVisibility(View.VISIBLE);
            morePayListLayout.setVisibility(View.VISIBLE);
        } else {
            // Main-list rows go straight into payListLayout.
            addPayItems(payMethodResponse.getData().getPay_list(), payListLayout);
            // A non-empty more_pay list starts collapsed behind a titled header, and onClick
            // expands it.
            if (payMethodResponse.getData().getMore_pay() != null
                    && payMethodResponse.getData().getMore_pay().getPay_list() != null
                    && payMethodResponse.getData().getMore_pay().getPay_list().size() > 0) {
                morePayLayout.setVisibility(View.VISIBLE);
                morePayTitleText.setText(payMethodResponse.getData().getMore_pay().getTitle());
                morePayListLayout.setVisibility(View.GONE);
            } else {
                morePayLayout.setVisibility(View.GONE);
                payListLayout.setVisibility(View.VISIBLE);
                morePayListLayout.setVisibility(View.VISIBLE);

            }
            // When the main list holds exactly one entry and it is id 35, that entry's row is
            // hidden and replaced by instalmentItemView, so the more-pay section is shown expanded
            // from the start.
            if (payMethodResponse.getData().getPay_list().size() == 1
                    && payMethodResponse.getData().getPay_list().get(0) != null
                    && "35".equals(payMethodResponse.getData().getPay_list().get(0).getPayment_id())) {
                morePayLayout.setVisibility(View.GONE);
                payListLayout.setVisibility(View.VISIBLE);
                morePayListLayout.setVisibility(View.VISIBLE);
            }

        }
        // more_pay rows always go into morePayListLayout. If id 35 appears in both lists, the
        // shared instalmentItemView ends up here, because each add detaches it from its previous
        // parent.
        if (payMethodResponse.getData().getMore_pay() != null
                && payMethodResponse.getData().getMore_pay().getPay_list() != null
                && payMethodResponse.getData().getMore_pay().getPay_list().size() > 0) {
            // The same single-entry id 35 rule applies to the more list and also expands it.
            addPayItems(payMethodResponse.getData().getMore_pay().getPay_list(), morePayListLayout);
            if (payMethodResponse.getData().getMore_pay().getPay_list().size() == 1
                    && payMethodResponse.getData().getMore_pay().getPay_list().get(0) != null
                    && "35".equals(payMethodResponse.getData().getMore_pay().getPay_list().get(0).getPayment_id())) {
                morePayLayout.setVisibility(View.GONE);
                payListLayout.setVisibility(View.VISIBLE);
                morePayListLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 根据数据添加支付方式
     *
     * @param list
     */
    private void addPayItems(ArrayList<PayMethodResponse.PayMethod> list, LinearLayout parentLayout) {
        // Each entry inflates a fresh pay_list_item with its pay name. Only some ids attach that
        // row; see the chain below.
        for (final PayMethodResponse.PayMethod item : list) {
            final View view = LayoutInflater.from(activityContext).inflate(R.layout.pay_list_item, null);
            final ImageView payIcon = (ImageView) view.findViewById(R.id.pay_platform_icon);
            final TextView payName = (TextView) view.findViewById(R.id.pay_tv);
            final TextView hintText = (TextView) view.findViewById(R.id.pay_item_hint);
            final TextView averagePriceText = (TextView) view.findViewById(R.id.pay_tv_common_text);
            payName.setText(item.getPay_name());
            // Recommend texts are skipped for the instalment entry.
            if (!TextUtils.equals("35", item.getPayment_id())) {
                // 分期不显示
                hintText.setText(item.getRecommend_text1());
                // The second recommend text's view becomes visible only when that text is
                // non-empty.
                if (!TextUtils.isEmpty(item.getRecommend_text2())) {
                    averagePriceText.setVisibility(View.VISIBLE);
                    averagePriceText.setText(item.getRecommend_text2());
                }
            }
            // The id picks the icon and listener. Ids 2, 19, 25, 47 and 26 add their row; for 30
            // and 35 the row is marked GONE and never added; any other id is dropped without a
            // row.
            if (TextUtils.equals("2", item.getPayment_id())) {
                payIcon.setImageResource(R.drawable.payment_icon_yoho);
                view.setOnClickListener(yohoPayClickListener);
                parentLayout.addView(view);
            } else if (TextUtils.equals("19", item.getPayment_id())) {
                // 微信支付
                payIcon.setImageResource(R.drawable.payment_icon_weixin);
                view.setOnClickListener(wechatPayClickListener);
                parentLayout.addView(view);
            } else if (TextUtils.equals("25", item.getPayment_id())) {
                // 银联支付
                payIcon.setImageResource(R.drawable.payment_icon_unionpay);
                view.setOnClickListener(bankPayClickListener);
                parentLayout.addView(view);
            } else if (TextUtils.equals("47", item.getPayment_id())) {
                // vpad pay
                payIcon.setImageResource(R.drawable.payment_icon_vpad);
                view.setOnClickListener(vpadPayClickListener);
                parentLayout.addView(view);
            } else if (TextUtils.equals("26", item.getPayment_id())) {
                // qq支付
                payIcon.setImageResource(R.drawable.payment_icon_qq);
                view.setOnClickListener(qqPayClickListener);
                parentLayout.addView(view);
            } else if (TextUtils.equals("30", item.getPayment_id())) {
                // 货到付款
                view.setVisibility(View.GONE);
            } else if (TextUtils.equals("35", item.getPayment_id())) {
                // 分期
                view.setVisibility(View.GONE);
                // The instalment entry uses the shared instalmentItemView instead of the inflated
                // row, with instalmentClickListener as its handler.
                instalmentItemView.setOnClickListener(instalmentClickListener);
                // A View can have only one parent and addView throws when it already has one, so
                // the previous parent is emptied with removeAllViews before the view is attached
                // again.
                final ViewGroup parent = (ViewGroup) instalmentItemView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                parentLayout.addView(instalmentItemView);
            }
        }
    }

    /**
     * 事件总线回调，不做处理
     * @param event
     */
    public void onEventMainThread(String event) {
    }

    /**
     * Besides the event bus steps, this stops the countdown and drops its queued messages so no
     * tick touches the dialog button after the page is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().post("RefreshOrderDetail");
        EventBus.getDefault().unregister(this);
        cancelCountdown();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Handles the five fixed rows and the more-pay header by view id. take_order_type is written
     * first for every id, including the header, before the switch picks a path.
     */
    @Override
    public void onClick(final View v) {
        // 获取订单方式topic中用到
        if (takeOrderType == 2) {
            YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
        } else {
            YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
        }
        switch (v.getId()) {
        case R.id.instalment_item_layout:// 分期支付
            EventTracker.reportEventWithParams(activityContext, "YB_SC_INST_CLICK", "ORD_NUM", orderCode);
            showInstalmentPlanDialog();
            break;
        case R.id.yoho_pay_item:
            EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE", 1);
            checkOrderStatus("15", orderCode);
            // PayParamsTask takes the order code, amount and expiry in that order, the same as in
            // yohoPayClickListener.
            new PayParamsTask(this).execute(new String[] { orderCode, orderAmount, payExpire });
            break;
        case R.id.wechat_pay_item:
            if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {
                YohoBuyApplicationLike.mHashMap.put("order_code", orderCode);
                YohoBuyApplicationLike.mHashMap.put("order_amount", orderAmount);
                final WeChatPayTask weChatPayTask = new WeChatPayTask(this);
                weChatPayTask.execute(new String[] { orderCode });
                EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE",
                        2);
            } else {
                showLongToastRes(R.string.wechat_not_installed);
            }
            // Runs even when WeChat is not installed, after the toast.
            checkOrderStatus("19", orderCode);
            break;
        case R.id.bank_pay_item:
            final UnionPayTask payTask = new UnionPayTask(this);
            payTask.execute(new String[] { orderCode });
            // The bank case starts its task before the status check and puts no order code or
            // amount into the shared map.
            checkOrderStatus("14", orderCode);
            break;
        case R.id.vpad_pay_item:
          openVpadPay();
            break;
        case R.id.qq_pay_item:
            boolean isMobileQQInstalled = YohoBuyApplicationLike.mIOpenApi.isMobileQQInstalled();
            boolean qqPaySupportApi = YohoBuyApplicationLike.mIOpenApi.isMobileQQSupportApi("pay");
            if (isMobileQQInstalled) {
                if (qqPaySupportApi) {

                    YohoBuyApplicationLike.mHashMap.put("order_code", orderCode);
                    YohoBuyApplicationLike.mHashMap.put("order_amount", orderAmount);
                    final QqPayTask qqPayTask = new QqPayTask(this);
                    qqPayTask.execute(new String[] { orderCode });
                } else {
                    showLongToastRes(R.string.qq_not_supportted);
                }
            } else {
                showLongToastRes(R.string.qq_not_installed);
            }
            checkOrderStatus("26", orderCode);
            break;

        // Expanding is one-way here: nothing in this class collapses the more-pay list again.
        case R.id.more_pay_region:
            morePayLayout.setVisibility(View.GONE);
            morePayListLayout.setVisibility(View.VISIBLE);
            break;

        default:
            break;
        }
    }

  /**
   * Tracks PAY_TYPE 6, stores take_order_type and runs VpadPayTask with only the order code. It
   * writes no order code or amount to the shared map and sends no status check.
   */
  private void openVpadPay() {
    EventTracker
        .reportEventWithParams(activityContext, "YB_SC_PAY", "ORD_NUM", orderCode, "PAY_TYPE",
					6);
    // 获取订单方式topic中用到
    if (takeOrderType == 2) {
      YohoBuyApplicationLike.mHashMap.put("take_order_type", 2);
    } else {
      YohoBuyApplicationLike.mHashMap.put("take_order_type", 1);
    }
    final VpadPayTask payTask = new VpadPayTask(this);
    payTask.execute(new String[] {orderCode});
  }

  /**
   * Every result is passed on, whatever the request or result code; handlePayResult skips only a
   * null Intent.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handlePayResult(data);
    }

    /**
     * Every path that closes this page, including the success and failure flows, reports RESULT_OK
     * to the caller.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * 处理返回
     *
     * @param data
     */
    private void handlePayResult(final Intent data) {
        // pay_result is compared ignoring case. fail and cancel give a toast text; success, or any
        // other value, leaves result null, which finishPayment treats as a successful payment. For
        // example, "CANCEL" leads to the cancel toast, and "SUCCESS" opens the success page.
        if (data != null) {
            String result = null;
            String str = data.getExtras().getString("pay_result");
            if (!str.equalsIgnoreCase("success")) {
                if (str.equalsIgnoreCase("fail")) {
                    result = "支付失败！";
                } else if (str.equalsIgnoreCase("cancel")) {
                    result = "取消支付";
                }
            }
            finishPayment(result);
        }
    }

    /**
     * 结束支付，跳转到支付结果页
     */
    private void finishPayment(final String result) {
        // A non-empty result is the failure or cancel path; null or empty leads to the success
        // branch further down.
        if (!TextUtils.isEmpty(result)) {
            showShortToast(result);
            Intent intent;
            Bundle args;
            intent = new Intent();
            args = new Bundle();
            // user id
            String uid = null;
            // Without a logged-in user with a non-empty uid, the failure path only shows the toast
            // and the page stays open.
            final UserInfoResponse.UserInfo2 loginUser = AppConfig.getLoginUser();
            if (loginUser != null) {
                uid = loginUser.getUid();
            }
            if (uid != null && !"".equals(uid)) {
                args.putString("user_id", uid);
                // 支付失败埋点
                if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list")
                        && YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
                    // The failure is tracked with PAY_TYPE 7 and PAY_RES 0, and only when both
                    // skn_list and sku_list are in the shared map.
                    EventTracker.reportEventWithParams(getApplicationContext(), "YB_SC_PAY_RES", "ORD_NUM", orderCode,
                            "PAY_TYPE", 7, "PAY_RES", 0, "PRD_SKN", YohoBuyApplicationLike.mHashMap.get("skn_list"),
                            "PRD_SKU", YohoBuyApplicationLike.mHashMap.get("sku_list"));
                }
                // These extras are the ones initData reads back, so a page started from this
                // intent reloads the same order; user_id goes along too.
                args.putString("order_code", orderCode);
                args.putString("order_amount", orderAmount);
                args.putInt("take_order_type", takeOrderType);
                args.putString("pay_expire", payExpire);
                intent.putExtras(args);
                intent.setClass(getApplicationContext(), OnlinePaymentActivity.class);
                int flagApplication = 0;
                // fromFlag is consumed from the shared map once. With 0 (or when absent), the page
                // just finishes; with 1, the page starts itself again with the order extras and then
                // finishes. Any other value does nothing.
                if (YohoBuyApplicationLike.mHashMap.containsKey("fromFlag")) {
                    flagApplication = (Integer) YohoBuyApplicationLike.mHashMap.get("fromFlag");
                    YohoBuyApplicationLike.mHashMap.remove("fromFlag");
                }
                if (flagApplication == 0) {
                    finish();
                } else if (flagApplication == 1) {
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } else {
            // Success path: take_order_type 2 opens the virtual-goods result page, and any other
            // value opens PaymentDoneActivity.
            final Intent intent = new Intent();
            final Bundle arg = new Bundle();
            if (takeOrderType == 2) {
                // 虚拟的结果页
                intent.setClass(YohoBuyApplicationLike.getContext(), VirtualGoodsOrderDoneActivity.class);
            } else {
                // 实体的结果页
                intent.setClass(YohoBuyApplicationLike.getContext(), PaymentDoneActivity.class);
            }
            // Notifies the registered listeners under the key mine.info.num.
            ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            // 支付成功埋点
            if (YohoBuyApplicationLike.mHashMap.containsKey("skn_list")
                    && YohoBuyApplicationLike.mHashMap.containsKey("sku_list")) {
                // The success event is tracked with PAY_RES 1 and the order amount, under the same
                // skn_list and sku_list condition as the failure event.
                EventTracker.reportEventWithParams(getApplicationContext(), "YB_SC_PAY_RES", "ORD_NUM", orderCode,
                        "PAY_TYPE", 7, "PAY_RES", 1, "ORDER_AMOUNT", orderAmount, "PRD_SKN",
                        YohoBuyApplicationLike.mHashMap.get("skn_list"), "PRD_SKU",
                        YohoBuyApplicationLike.mHashMap.get("sku_list"));
            }

            arg.putString("order_code", orderCode);
            arg.putString("order_amount", orderAmount);
            // 在线支付,支付平台
            arg.putString(
                    "Payment_platform",
                    getApplicationContext().getResources().getString(
                            R.string.virtual_goods_order_done_online_pay));
            intent.putExtras(arg);
            // finish() only schedules closing the page, so startActivity on the next line still
            // runs from this activity.
            finish();
            startActivity(intent);
        }
    }

    /**
     * 检查订单状态
     *
     * @param payId
     * @param orderNo
     */

    private void checkOrderStatus(final String payId, final String orderNo) {
    // Builds a task with no state view, so nothing is shown while it runs. Its empty success and
    // failure callbacks mean the outcome never reaches the UI.
    final HttpStateTask payS = new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {

    @Override
    public ApiResult onInBackground(final Object... params) {
    return ApiServiceFactory.getLiveApi().checkOrderStatus(payId, orderNo);
      }

      @Override
      public void onResultSuccess(final ApiResult result) {

            }

            @Override
            public void onResultFail(ApiResult result) {

            }
        }).build();
        payS.executeOnPool();

    }

    //********************************获取banner

    public void initReceivers() {
      // The banner task shows its progress and errors in stateView with the fullscreen options,
      // and choosePayWayTask handles the result.
      HttpStateTask task = new HttpStateTask.Builder(activityContext)
          .setStateView(stateView)
          .setOptions(requestOptions)
          .setListener(choosePayWayTask)
          .build();
      task.executeOnPool();
    }

    /**
     * Banner callback. Its success path sizes and fills the header pager, and its failure and
     * no-network paths only show toasts.
     */
    private AbstractTaskCallback<ApiResult> choosePayWayTask =
        new AbstractTaskCallback<ApiResult>() {

          // The content code is read from the ContentCodeStore cache under PAY_CENTER_CODE, with a
          // built-in fallback string. aFP_ChoosePayWay is the same page tag sent by every request
          // in this class except the status check.
          @Override
          public ApiResult onInBackground(final Object... params) {
            // 获取banner
            ApiResult result =
                ApiServiceFactory.getLiveApi().getBannerByCode(
                    ContentCodeStore.getCachedString("PAY_CENTER_CODE",
                        "04cf5abaa7c20178325a07c4a833782c"), "aFP_ChoosePayWay");
            return result;
          }

          @Override
          public void onResultSuccess(ApiResult result) {
            // 显示banner数据
            BannerData banner = (BannerData) result;
            // Only the first banner group is used; any later groups are ignored.
            List<BannerData.BannerGroup> bannergGroupList = banner.getData();

            if (bannergGroupList != null && bannergGroupList.size() > 0) {
                List<BannerData.BannerItem> bannerItemList = bannergGroupList.get(0).getData();
                if (bannerItemList != null && bannerItemList.size() > 0) {
                    headerViewPager.setVisibility(View.VISIBLE);
                    // The container's height follows the 200:640 design ratio at full width, as
                    // worked out at headerDesignHeight.
                    instalmentLayout.setLayoutParams(
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    YohoBuyApplicationLike.SCREEN_W * headerDesignHeight / designWidth));
                    headerAdapter.setItems(bannerItemList);
                    headerViewPager.setAdapter(headerAdapter);
                    // Dots are built only for two or more items; with one item the indicator keeps
                    // its previous children.
                    if (bannerItemList.size() > 1) {
                        buildPageIndicator(pageIndicator, bannerItemList.size());
                    }
                } else {
                    // An empty first group hides the pager and dots but keeps the container at its
                    // current size.
                    headerViewPager.setVisibility(View.GONE);
                    pageIndicator.setVisibility(View.GONE);
                }
            } else {
                // With no group at all, the whole banner container is hidden.
                instalmentLayout.setVisibility(View.GONE);
            }
          }

          @Override
          public void onResultFail(ApiResult result) {
            // Shows the server's message as a short toast.
            showShortToast(result.getMessage());
          }

          @Override
          public void onInvalidNetWork() {
            showLongToastRes(R.string.network_not_avaliable);
          }

          @Override
          public void onAgainTask() {

          }
        };

    /**
     * Clears the old dots, adds one per banner item and checks the first. getChildAt(0) needs a
     * size of at least 1; the only caller passes sizes above 1.
     */
    private void buildPageIndicator(RadioGroup radioGroup, int size) {
        radioGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            final RadioButton indicator = createIndicatorDot();
            radioGroup.addView(indicator);
        }

        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    protected RadioButton createIndicatorDot() {
        final RadioButton indicator = new RadioButton(activityContext);
        indicator.setButtonDrawable(R.drawable.bg_indicator);

        final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each dot is offset by 10 px from the one before, whatever
        // the screen density.
        params.setMargins(10, 0, 0, 0);
        indicator.setLayoutParams(params);
        return indicator;
    }

    //****************************分期

    /**
     * 加载分期的信息做回显
     */
    private void loadInstalmentDetail() {
      // Called only from showPayList after a pay list with data arrives. Success stores the plans,
      // picks the default, then styles the instalment row.
      HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(
          new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(final Object... params) {

              ApiResult apiResult = ApiServiceFactory.getBrandApi().getInstalmentDetail(orderCode, "aFP_ChoosePayWay");
              return apiResult;
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {
              CreditPlanResponse result = ((CreditPlanResponse) apiResult);
              // A null response or missing data leaves plans, defaults and the row as they were.
              if (result != null && result.getData() != null) {
                // selectDefaultInstalment must run before openInstalmentDone, because the subtitle
                // choice reads defaultInstalment.
                instalmentDetails = result.getData().getInstalmentDetail();
                selectDefaultInstalment();
                openInstalmentDone(result.getData());
              }
            }

            // The no-data, failure and exception callbacks leave the previous plans and the row
            // untouched, with no toast.
            @Override
            public void onResultNoData(ApiResult apiResult) {
              super.onResultNoData(apiResult);
            }

            @Override
            public void onResultFail(ApiResult apiResult) {

            }

            @Override
            public void onResultExcepiton() {

            }
          }).build();
      task.executeOnPool();
    }

    /**
     * The first plan flagged Y wins. For example, with terms [3 N, 6 Y, 12 Y] the default term is
     * 6 at index 1. With no Y, earlier values stay, which are -1 on first load.
     */
    private void selectDefaultInstalment() {
        if (instalmentDetails != null && instalmentDetails.size() > 0) {
            for (int i = 0; i < instalmentDetails.size(); i++) {
                // The selection is set to the default together with it, so a dialog opened
                // afterwards starts on that plan.
                if ("Y".equals(instalmentDetails.get(i).getIs_default())) {
                    defaultInstalment = instalmentDetails.get(i);
                    defaultTerm = instalmentDetails.get(i).getTerm();
                    selectedTerm = defaultTerm;
                    selectedIndex = i;
                    defaultIndex = selectedIndex;
                    return;
                }
            }
        }
    }

    /**
     * 加载支付列表信息接口
     */
    private void loadPayWayList() {
      // The pay-method request runs without a state view, so the page shows no loading state for
      // it.
      HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(
          new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(final Object... params) {

              ApiResult apiResult = ApiServiceFactory.getBrandApi().getPayWayList("aFP_ChoosePayWay");
              return apiResult;
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {

              PayMethodResponse result = ((PayMethodResponse) apiResult);
              // A non-null result goes to showPayList; a null success result does nothing, and the
              // fixed rows stay as the layout had them.
              if (result != null) {
                // 显示支付方式
                showPayList(result);
              }
            }

            @Override
            public void onResultNoData(ApiResult apiResult) {
              super.onResultNoData(apiResult);
              // No data, failure and exception all fall back to showing the five fixed rows.
              showPayList(null);
            }

            @Override
            public void onResultFail(ApiResult apiResult) {
              showPayList(null);
            }

            @Override
            public void onResultExcepiton() {
              showPayList(null);
            }
          }).build();
      task.executeOnPool();
    }

    /**
     * 物理返回键处理
     */
    @Override
    public void onBackPressed() {
        // super runs first, then closeToOrderDetail unless a subclass has set suppressExit.
        super.onBackPressed();
        if(!suppressExit) {
            closeToOrderDetail();
        }
    }

    /**
     * 关闭返回订单详情页面
     */
    private void closeToOrderDetail() {
        // Only take_order_type 2 opens the order detail page with the order code; other orders
        // just close, and finish reports RESULT_OK.
        if (takeOrderType == 2) {
            final Intent intent = new Intent(OnlinePaymentActivity.this, OrderDetailActivity.class);
            intent.putExtra("order_code", orderCode);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Builds the SMS-code dialog for the chosen plan amount. isInterestRate picks between the
     * message with cost and the one without. It starts the resend countdown at once and wires
     * resend, submit and cancel.
     */
    private AlertDialog showInstalmentDialog(String orderAmount, boolean isInterestRate) {
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        View popView = ((Activity) activityContext).getLayoutInflater().inflate(R.layout.dialog_input_instalment_code, null);
        dialog.setView(popView);
        // The dialog is shown before its window width and content are set. setContentView then
        // replaces the view given to setView, so the lookups below go through the window.
        dialog.show();

        // 这行代码是将该弹出框适应手机屏幕的关键
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (YohoBuyApplicationLike.SCREEN_W);
        window.setAttributes(params);
        window.setContentView(R.layout.dialog_input_instalment_code);

        final TextView amountTextView = (TextView) window.findViewById(R.id.dialog_message);
        final EditText message = (EditText) window.findViewById(R.id.verification_code);
        final Button buttonCode = (Button) window.findViewById(R.id.reject_verification_code);
        final Button cancelButton = (Button) window.findViewById(R.id.cancel_btn);
        final Button doneButton = (Button) window.findViewById(R.id.done_btn);

        // Both messages embed the plan amount formatted as a price.
        if (isInterestRate) {
            amountTextView.setText(String.format(getResources().getString(R.string.verify_sms_message_with_cost),
                    FormatUtil.formatPriceDisplay(orderAmount)));
        } else {
            amountTextView.setText(String.format(getResources().getString(R.string.verify_sms_message_no_cost),
                    FormatUtil.formatPriceDisplay(orderAmount)));
        }

        //************验证码接口
        bindCountdownHandler(activityContext, buttonCode);
        // The handler must exist before the timer starts, or the first ticks find it null and post
        // nothing. The countdown starts at once because the plan dialog requested a code just
        // before opening this one.
        startCountdown(buttonCode);
        // The button is disabled during the countdown, so this resend path runs only after
        // COUNT_DOWN_FINISH has enabled it again.
        buttonCode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                requestVerifyCode();
                startCountdown(buttonCode);
            }
        });

        // 验证码提交按钮的设置
        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text is used only for the empty check; submitInstalmentPay receives
                // the text as typed.
                String strmessage = message.getText().toString().trim();
                if (TextUtils.isEmpty(strmessage)) {
                    ToastHelper.makeText(activityContext,
                            activityContext.getResources().getString(R.string.client_instalment_verify__token_error),
                            Toast.LENGTH_SHORT).show();
                } else {
                    showLoading2();
                    // The dialog closes and the countdown stops right after the submit starts, and
                    // the loading dialog stays up until a submit callback hides it.
                    submitInstalmentPay(message.getText().toString());
                    dismissDialog(dialog);
                    cancelCountdown();
                }
            }
        });

        // Cancel closes the dialog and stops the countdown without any request.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
                cancelCountdown();
            }
        });
        return dialog;
    }

    /**
     * 验证码的接口
     */
    private void requestVerifyCode() {
      // Its success only stores verifyId; the failure, no-data and exception callbacks show
      // nothing, so the user is not told when a code request fails.
      HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(
          new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(final Object... params) {

              // Arguments are an empty string, "2" and the page tag, passed as they stand.
              ApiResult apiResult = ApiServiceFactory.getBrandApi().sendVerifyCode("", "2", "aFP_ChoosePayWay");
              return apiResult;
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {

              if (apiResult != null) {
                VerifyIdResponse result = ((VerifyIdResponse) apiResult);
                if (result != null && result.getData() != null) {
                  // A later submitInstalmentPay sends this id with the typed code.
                  verifyId = result.getData().getVerifyId();
                }
              }
            }

            @Override
            public void onResultNoData(ApiResult apiResult) {
              super.onResultNoData(apiResult);
            }

            @Override
            public void onResultFail(ApiResult apiResult) {

            }

            @Override
            public void onResultExcepiton() {

            }

            @Override
            public void onInvalidNetWork() {
              super.onInvalidNetWork();
            }
          }).build();
      task.executeOnPool();
    }


    /**
     * 分期支付的提交接口
     */
    private void submitInstalmentPay(final String verificationCodeString) {
      // Sends the order code, the selected term, the typed code and verifyId. Success ends in the
      // done page or the timeout dialog; every other outcome tracks PAY_RES 0 with PAY_TYPE 4,
      // hides the loading dialog and informs the user.
      HttpStateTask task = new HttpStateTask.Builder(activityContext).setListener(
          new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(final Object... params) {
              ApiResult apiResult = ApiServiceFactory
                  .getBrandApi()
                  .submitInstalmentPay(orderCode, selectedTerm, verificationCodeString, verifyId,
                      "aFP_ChoosePayWay");

              return apiResult;
            }

            @Override
            public void onResultSuccess(ApiResult apiResult) {
              // Each callback hides the loading dialog opened by the submit button, so the spinner
              // never outlives the request.
              hideLoading2();
              if (apiResult != null) {
                PaymentStatusResponse result =
                    ((PaymentStatusResponse) apiResult);
                if (result != null && result.getData() != null) {
                  // isTimeout Y counts as a failed payment: the timeout dialog is shown and
                  // PAY_RES 0 is tracked instead of opening the done page.
                  if ("Y".equals(result.getData().getIsTimeout())) {// 超时时间的弹窗
                    showErrorDialog(activityContext.getResources().getString(
                        R.string.instalment_payment_timeout_message));
                    // 埋点
                    EventTracker.reportEventWithParams(
                        activityContext,
                        "YB_SC_PAY_RES",
                        "ORD_NUM",
                        orderCode,
                        "INST_STYLE",
                        toInstalmentStyle(selectedTerm),
                        "PAY_RES",
                        0,
                        "ORDER_AMOUNT",
                        orderAmount,
                        "PAY_TYPE", 4);
                  } else {
                    // 埋点
                    EventTracker.reportEventWithParams(
                        activityContext,
                        "YB_SC_PAY_RES",
                        "ORD_NUM",
                        orderCode,
                        "INST_STYLE",
                        toInstalmentStyle(selectedTerm),
                        "PAY_RES",
                        1,
                        "ORDER_AMOUNT",
                        orderAmount,
                        "PAY_TYPE", 4);
                    // 分期支付的完成页面
                    openPaymentDone(result.getData());
                  }
                }
              }
            }

            // No data and failure both show the server's message as a toast.
            @Override
            public void onResultNoData(ApiResult apiResult) {
              EventTracker.reportEventWithParams(
                  activityContext,
                  "YB_SC_PAY_RES",
                  "ORD_NUM",
                  orderCode,
                  "INST_STYLE",
                  toInstalmentStyle(selectedTerm),
                  "PAY_RES",
                  0,
                  "ORDER_AMOUNT",
                  orderAmount,
                  "PAY_TYPE", 4);
              hideLoading2();
              ToastHelper.makeText(activityContext, apiResult.getMessage(),
                  Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultFail(ApiResult apiResult) {
              EventTracker.reportEventWithParams(
                  activityContext,
                  "YB_SC_PAY_RES",
                  "ORD_NUM",
                  orderCode,
                  "INST_STYLE",
                  toInstalmentStyle(selectedTerm),
                  "PAY_RES",
                  0,
                  "ORDER_AMOUNT",
                  orderAmount,
                  "PAY_TYPE", 4);
              hideLoading2();
              ToastHelper.makeText(activityContext, apiResult.getMessage(),
                  Toast.LENGTH_SHORT).show();
            }

            // An exception shows the same timeout dialog as an isTimeout Y response, rather than a
            // toast.
            @Override
            public void onResultExcepiton() {
              EventTracker.reportEventWithParams(
                  activityContext,
                  "YB_SC_PAY_RES",
                  "ORD_NUM",
                  orderCode,
                  "INST_STYLE",
                  toInstalmentStyle(selectedTerm),
                  "PAY_RES",
                  0,
                  "ORDER_AMOUNT",
                  orderAmount,
                  "PAY_TYPE", 4);
              // The dialog is shown before hideLoading2, so the timeout dialog can appear while
              // the loading dialog is being dismissed.
              showErrorDialog(activityContext.getResources().getString(
                  R.string.instalment_payment_timeout_message));
              hideLoading2();
            }

            // Without a network, the user gets the network toast and PAY_RES 0 is tracked.
            @Override
            public void onInvalidNetWork() {
              EventTracker.reportEventWithParams(
                  activityContext,
                  "YB_SC_PAY_RES",
                  "ORD_NUM",
                  orderCode,
                  "INST_STYLE",
                  toInstalmentStyle(selectedTerm),
                  "PAY_RES",
                  0,
                  "ORDER_AMOUNT",
                  orderAmount,
                  "PAY_TYPE", 4);
              hideLoading2();
              ToastHelper.makeText(activityContext, activityContext.getResources().getString(R.string.network_not_avaliable), Toast.LENGTH_SHORT).show();
            }
          }).build();
      task.executeOnPool();
    }

    /**
     * 结果完成页面跳转
     *
     * @param resultData
     */
    private void openPaymentDone(final PaymentStatusResponse.PaymentStatus resultData) {
        // The page closes first, then PaymentDoneActivity opens with the instalment flag and the
        // server's totals, first repay date and per-stage amount.
        finish();
        final Intent intent = new Intent();
        final Bundle args = new Bundle();
        // 分期支付
        intent.setClass(activityContext, PaymentDoneActivity.class);
        // This flag marks the done page as an instalment result; the non-instalment success path
        // in finishPayment never sets it.
        args.putBoolean("instalment_type_flag", true);
        args.putString("order_code", resultData.getOrderCode());
        args.putString("instalment_total_amount", resultData.getTotalAmount());
        args.putString("instalment_repay_date", resultData.getFirstRepayDate());
        args.putString("instalment_repay_amount_perstage", resultData.getRepayAmountPerStage());
        // The stage number is sent as a string, for example 6 becomes "6".
        args.putString("instalment_stage_number", String.valueOf(resultData.getStageNumber()));
        intent.putExtras(args);
        startActivity(intent);
    }

    /**
     * 显示分期的方案弹窗
     */
    @SuppressWarnings("unused")
    private AlertDialog showInstalmentPlanDialog() {
        // The selection is reset to the default on each open, so a choice made in a closed dialog
        // does not carry over.
        selectedTerm = defaultTerm;
        selectedIndex = defaultIndex;
        final AlertDialog dialog = new AlertDialog.Builder(activityContext).create();
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown before its width is set to the full screen and its content replaced,
        // the same pattern as the SMS dialog.
        dialog.show();

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (YohoBuyApplicationLike.SCREEN_W);
        window.setAttributes(params);

        // The content replaces the dialog's default layout, so every view below is found through
        // the window.
        window.setContentView(R.layout.dialog_instalment_plan);
        final TextView amountTextView = (TextView) window.findViewById(R.id.instalment_amount);
        final ImageView cancelIcon = (ImageView) window.findViewById(R.id.cancel_icon);
        final TextView instalmentTipsTextView = (TextView) window.findViewById(R.id.instalment_tips);
        final YohoRecyclerView termList = (YohoRecyclerView) window.findViewById(R.id.instalment_plan_list);
        final ListView planList = (ListView) window.findViewById(R.id.recycler_list);
        final Button doneButton = (Button) window.findViewById(R.id.confirm_btn);
        // Credit-info tips appear only when non-empty; otherwise the view is hidden.
        if (!TextUtils.isEmpty(instalmentTips)) {
            instalmentTipsTextView.setVisibility(View.VISIBLE);
            instalmentTipsTextView.setText(instalmentTips);
        } else {
            instalmentTipsTextView.setVisibility(View.GONE);
        }
        // The adapter is built with the plans loaded earlier, which may be the empty starting list
        // if the instalment request has not answered.
        final InstallmentPlanAdapter adapter = new InstallmentPlanAdapter(activityContext, instalmentDetails);
        planList.setAdapter(adapter);
        // Choosing a plan updates the selection and the shown amount. A plan with term -1 disables
        // the confirm button and shows the order amount; any other term enables it and shows that
        // plan's amount.
        adapter.setOnPlanSelectedListener(new InstallmentPlanAdapter.OnPlanSelectedListener() {
            @Override
            public void onPlanSelected(int position) {
                if (instalmentDetails == null) {
                    return;
                }
                CreditPlanResponse.InstalmentPlan instalmentPlan = instalmentDetails.get(position);
                if (instalmentPlan == null) {
                    return;
                }
                selectedTerm = instalmentPlan.getTerm();
                selectedIndex = position;
                // Term -1 keeps the confirm button disabled, so no submit can send a -1 term from
                // this dialog.
                if (selectedTerm == -1) {
                    doneButton.setEnabled(false);
                    amountTextView.setText(FormatUtil.formatPriceDisplay(orderAmount));
                } else {
                    doneButton.setEnabled(true);
                    amountTextView.setText(FormatUtil.formatPriceDisplay(String.valueOf(instalmentPlan.getPlan_amount())));
                }
            }
        });

        // The first state copies the listener's rule for the default selection. For example, with
        // no default plan the term is -1, confirm is disabled and the order amount is shown.
        if (selectedTerm == -1) {
            doneButton.setEnabled(false);
            amountTextView.setText(FormatUtil.formatPriceDisplay(orderAmount));
        } else {
            doneButton.setEnabled(true);
            // A default term with a usable index shows that plan's amount; otherwise the order
            // amount is shown.
            if (instalmentDetails != null && selectedIndex != -1 && instalmentDetails.get(selectedIndex) != null) {
                amountTextView.setText(FormatUtil.formatPriceDisplay(String.valueOf(instalmentDetails.get(selectedIndex).getPlan_amount())));
            } else {
                amountTextView.setText(FormatUtil.formatPriceDisplay(orderAmount));
            }
        }
        cancelIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog(dialog);
            }
        });

        doneButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no plan selected, the click does nothing.
                if (instalmentDetails == null || selectedIndex == -1 || instalmentDetails.get(selectedIndex) == null) {
                    return;
                }
                // 已点击分期支付按钮埋点
                EventTracker.reportEventWithParams(activityContext, "YB_SC_PAY_INST_CLICK", "ORD_NUM", orderCode,
                        "INST_STYLE", toInstalmentStyle(selectedTerm));
                // The code is requested before the SMS dialog opens, and the interest flag is true
                // when plan_int_amount is non-zero. For example, 0.0 selects the no-cost message.
                requestVerifyCode();
                showInstalmentDialog(String.valueOf(instalmentDetails.get(selectedIndex).getPlan_amount()),
                        instalmentDetails.get(selectedIndex).getPlan_int_amount() != 0.0);
                dismissDialog(dialog);
            }
        });
        return dialog;
    }

    // 1：-1或1期 2：3期 3：6期 4：9期 5：12期，其余为0
    private int toInstalmentStyle(int term) {
        // Used as INST_STYLE in every instalment tracking event; for example, a selected term of 6
        // gives style 3, and 24 matches no case and stays 0.
        int style = 0;
        switch (term) {
        case -1:
        case 1:
            style = 1;
            break;
        case 3:
            style = 2;
            break;
        case 6:
            style = 3;
            break;
        case 9:
            style = 4;
            break;
        case 12:
            style = 5;
            break;
        }
        return style;
    }

    /**
     * 消失的弹窗
     *
     * @param dialog
     */
    private void dismissDialog(final AlertDialog dialog) {
        // Null-tolerant, so callers can pass a dialog that was never created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 进行加载的dialog显示
     */
    private void showLoading2() {
        // The loading dialog is created once and reused, and shown only when not already showing,
        // so repeated submits never stack dialogs.
        if (activityContext != null) {
            if (loadingDialog3 == null) {
                loadingDialog3 = new TipDialog(activityContext, R.style.loading_dialog);
            }
            // Cancelable, so the back key can close it while the request is still running.
            loadingDialog3.setCancelable(true);
            if (!loadingDialog3.isShowing()) {
                loadingDialog3.show();
            }
        }
    }

    /**
     * 隐藏loading弹出框
     */
    private void hideLoading2() {
        // Skipped while the page is finishing; the success path may already have called finish via
        // openPaymentDone.
        if (!isFinishing()) {
            if (loadingDialog3 != null) {
                if (loadingDialog3.isShowing()) {
                    loadingDialog3.dismiss();
                }
            }
        }
    }

    /**
     * 错误弹窗的显示
     *
     * @param errorMessage
     */
    private void showErrorDialog(final String errorMessage) {
        // The left button only dismisses. The right one opens the order detail page and closes
        // this page, but only while isNetworkAvailable() is true; otherwise the click does
        // nothing.
        final ConfirmDialog5 confirmDialog = new ConfirmDialog5(activityContext, errorMessage, null, activityContext
                .getResources().getString(R.string.verrify_code_get_loginPhone));

        confirmDialog.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.setRightClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the dialog stays open and the page does not change.
                if (isNetworkAvailable()) {
                    Intent intent = new Intent();
                    Bundle args = new Bundle();
                    args.putString("order_code", orderCode);
                    intent.putExtras(args);
                    intent.setClass(getApplicationContext(), OrderDetailActivity.class);
                    startActivity(intent);
                    confirmDialog.dismiss();
                    finish();
                }
            }
        });

        // Content colour and gravity are set after show().
        confirmDialog.show();
        confirmDialog.getContentView().setTextColor(getResources().getColor(R.color.black_757575));
        confirmDialog.setContentGravity(Gravity.CENTER);
    }

    /**
     * 取消倒计时的相关控制
     */
    private void cancelCountdown() {
        // Queued ticks are removed and the handler is set to null before the timer is cancelled,
        // so a timer run that reads the field afterwards finds null and posts nothing.
        if (countdownHandler != null) {
            countdownHandler.removeMessages(COUNT_DOWN_MSG);
            countdownHandler.removeMessages(COUNT_DOWN_FINISH);
            countdownHandler = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // Resetting to 60 means the next startCountdown, or a new dialog, counts the full minute
        // again.
        remainingSeconds = COUNT_DOWN_TOTAL;
    }

}
