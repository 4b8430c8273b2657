/*
 * Shows the screen after an order is placed: it reads the order type, amount, code and flags from
 * the launching intent, then sets the payment area and amount text to match. When an order code is
 * present it fetches share info for that order in the background, and if the returned flag equals
 * ApiConfig.Levels.levelOne it builds a ShareEntity, downloads the share image to a local file and
 * opens a share dialog. Tapping that dialog opens a bottom sheet of share targets, but only once
 * the image download has set shareReady. On each resume it decides whether to show a button that
 * opens or fetches a companion app.
 */
package com.prirator.yohobuy.order.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.OrderDetailActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.ActivityResponse;
import unnamed.AbstractTaskCallback;
import unnamed.AdpBridge;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ShareEntity;

public class OrderDoneActivity extends BaseActivity {

    private ImageButton closeButton = null;
    private Button detailButton = null;
    private LinearLayout paymentLayout = null;
    private TextView amountText = null;
    private View rootView;
    private TextView titleView;
    private Button continueButton = null;
    /**
     * Defaults to 3, but initData overwrites it whenever the intent has extras, even if the
     * "order_tyle" key is absent.
     */
    private int orderType = 3;
    private String amount = null;
    private String orderCode = null;
    /**
     * Read from the intent; the value 4 makes initData hide the payment layout with INVISIBLE and
     * skip setting the amount text.
     */
    private int seckillAllCoin;
    /**
     * Set to true by onPageShown when the companion package is installed; nothing in this class
     * resets it to false.
     */
    boolean hasShowApp = false;
    private ImageView showButton;
    private TextView depositHint;
    boolean isDeposit = false;//定金

    /**
     * Stays null until the server returns a share url; showShareSheet returns early while it is
     * null.
     */
    private ShareEntity shareData;
    /**
     * Both dialogs are created on their first show and then reused, so their click listeners keep
     * what they captured on that first show.
     */
    private Dialog shareDialog, shareSheetDialog;
    /**
     * Written by ShareImageTask after the download; until it is true, tapping the share dialog
     * only records an event.
     */
    private boolean shareReady;
    /**
     * One fixed file, so each download overwrites the image from the previous one.
     */
    private String shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
    /**
     * Passed to the QQ share calls and to Tencent.onActivityResultData; only a completed share is
     * acted on, by recording a share success, while errors and cancels are ignored.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onComplete(Object response) {
            ShareUtil.trackShareSuccess(activityContext);
        }

        @Override
        public void onCancel() {
        }
    };

    public OrderDoneActivity() {
        // Hands the layout resource to BaseActivity instead of calling setContentView here.
        super(R.layout.activity_order_done);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageButton)findViewById(R.id.cancle_button);
        detailButton = (Button)findViewById(R.id.detail_button);
        paymentLayout = (LinearLayout)findViewById(R.id.payment_layout);
        amountText = (TextView)findViewById(R.id.amount_text);
        showButton = (ImageView)findViewById(R.id.showButton);
        continueButton = (Button)findViewById(R.id.continue_button);
        rootView = findViewById(R.id.title_layout);
        titleView = (TextView)findViewById(R.id.title_text);
        depositHint = (TextView)findViewById(R.id.deposit_hint);
    }

    /**
     * Uses the views assigned in initViews, so it must run after them.
     */
    @Override
    protected void initData() {
        // The title background resource comes from Utils.getChannelIconRes().
        rootView.setBackgroundResource(Utils.getChannelIconRes());
        // Without extras every field keeps its default, so orderType stays 3 and the amount text
        // is set to empty.
        if(getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Bundle.getInt returns 0 for a missing key, and 0 matches no case of the switch
            // below, leaving the layout's own visibility.
            orderType = bundle.getInt("order_tyle");
            if(bundle.containsKey("order_amount")) {
                amount = bundle.getString("order_amount");
            }
            if(bundle.containsKey("order_code")){
                orderCode = bundle.getString("order_code");
                // Starts the asynchronous share-info request as soon as orderCode is known;
                // requestOrder reads the field later on a background thread.
                loadOrderData();
            }
            if(bundle.containsKey("order_tyle_seckill_all_coin")) {
                seckillAllCoin = bundle.getInt("order_tyle_seckill_all_coin");
            }
            if(bundle.containsKey("isDeposit")) {
                isDeposit = bundle.getBoolean("isDeposit");

            }
        }

        // Types 1 and 2 hide the payment area and send a finish event; only type 3 shows an
        // amount.
        switch (orderType) {
            case 1:
                paymentLayout.setVisibility(View.GONE);
                AdpBridge.instance.sendEvent(this,"OrderFinished");
                break;
            case 2:
                paymentLayout.setVisibility(View.GONE);
                AdpBridge.instance.sendEvent(this,"VirtualOrderFinished");
                break;
            case 3:
                if (4 == seckillAllCoin){
                    // INVISIBLE keeps the layout's space, unlike GONE in the other branches.
                    paymentLayout.setVisibility(View.INVISIBLE);
                }else {
                    // A deposit order hides the payment area and replaces the hint text, but still
                    // formats the amount below.
                    if(isDeposit){
                        paymentLayout.setVisibility(View.GONE);
                        depositHint.setText(getResources().getString(R.string.actiivty_order_done_deposit_title));
                    } else {
                        paymentLayout.setVisibility(View.VISIBLE);
                    }
                    // Adds the currency sign once: "99" becomes "￥99", while "￥99" is left as is.
                    if(amount!=null && !amount.startsWith("￥")){
                        amount="￥"+amount;
                    }
                    // A null amount is shown as empty text instead of passing null to setText.
                    amountText.setText(amount != null ? amount : "");
                }
                break;
        }
    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                OrderDoneActivity.this.finish();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the "go.new" action with no parameters, then closes this screen so it does
                // not stay in the back stack.
                ActionIntentUtil.getInstance().openActionWithParams(getApplicationContext(), "go.new", new HashMap<String , String>(), false);
                OrderDoneActivity.this.finish();
            }
        });

        detailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // With no order code the tap does nothing.
                if(orderCode != null) {
                    Intent intent= new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("order_code", orderCode);
                    intent.putExtras(bundle);
                    // Only type 3 sets a target class. For any other type, the intent has no
                    // component and is not started.
                    switch (orderType) {
                        case 3:
                            intent.setClass(getApplicationContext(), OrderDetailActivity.class);
                            break;
                        default:
                            break;
                    }
                    if (intent.getComponent() != null) {
                        startActivity(intent);
                        OrderDoneActivity.this.finish();
                    }
                }
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = null;
                    // Uses the value found by the last onPageShown: an installed app is launched,
                    // otherwise a store page is opened.
                    if(hasShowApp) {
                        intent = getPackageManager().getLaunchIntentForPackage("cn.prirator.show");
                    }else{
                        intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=cn.prirator.show"));
                    }
                    // A null launch intent or an intent with no handler throws here, which the
                    // catch turns into a toast.
                    OrderDoneActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToastRes(R.string.order_show_toast);
                }
            }
        });
    }

    /**
     * Runs on every resume, so the button reflects the current install state; when initReceivers
     * is false the button is hidden and no packages are scanned.
     */
    private void onPageShown() {
        if(initReceivers()) {
            PackageManager pm = getPackageManager();
            List<PackageInfo> pak = pm.getInstalledPackages(0);
            // Linear scan of all installed packages; it stops at the first match.
            for (int i = 0; i < pak.size(); i++) {
                String pn = pak.get(i).applicationInfo.packageName;
                if (pn.equals("cn.prirator.show")) {
                    hasShowApp = true;
                    break;
                }
            }
            showButton.setVisibility(View.VISIBLE);
            // The icon tells the user whether tapping will open the app or lead to its download.
            if(hasShowApp) {
                showButton.setImageResource(R.drawable.image_miao_ic);
            }else {
                showButton.setImageResource(R.drawable.ic_show_app_download);
            }
        }else {
            showButton.setVisibility(View.GONE);
        }
    }

    /**
     * Formats today's date as yyyy-MM-dd in the default time zone and returns true only when it
     * equals one of two fixed date strings; on any other day it returns false.
     */
    private boolean initReceivers() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if(format.format(new Date()).equals("2014-09-20") || format.format(new Date()).equals("2014-09-21")) {
            return true;
        }else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the button on each return to this screen, not only at creation.
        onPageShown();
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    private void loadOrderData(){
        // onInBackground runs requestOrder off the main thread; its ApiResult is handed to
        // handleOrderResult on success or handleFailure on failure.
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... varArgs) {
                        return requestOrder(varArgs);
                    }

                    @Override
                    public void onResultSuccess(Object apiResponse) {
                        handleOrderResult((ApiResult) apiResponse);
                    }

                    @Override
                    public void onResultFail(Object resp) {
                        handleFailure((ApiResult) resp);
                    }
                }).build().executeOnPool();
    }

    protected ApiResult requestOrder(Object... params) {
        // Asks for the share info of the current orderCode, with a fixed second argument.
        return ApiServiceFactory.getSearchApi().getOrderShareInfo(orderCode, "aFP_PostContent");
    }

    protected void handleOrderResult(ApiResult result) {
        // A null response or a cleared activityContext skips all share handling.
        ActivityResponse response = (ActivityResponse) result;
        if (null != response && null != activityContext) {
            final ActivityResponse.ActivityInfo2 data = response.getData();
            // Any flag other than levelOne leaves the screen without a share dialog.
            if (data.getFlag() == ApiConfig.Levels.levelOne) {
                buildShareData(data);
                // The download and the dialog start together, so the dialog can appear before
                // shareReady is true.
                new ShareImageTask(activityContext).execute(data.getShareImgUrl());
                showShareDialog(data);
            }
        }
    }

    /**
     * Failures are ignored; the screen simply shows no share dialog.
     */
    protected void handleFailure(ApiResult result) {
    }

    private void showShareDialog(final ActivityResponse.ActivityInfo2 info) {
        // Guards against showing a dialog on a closing or detached activity, which the window
        // manager would reject.
        if(activityContext == null || isFinishing()) {
            return;
        }
        EventTracker.reportEventWithParams(activityContext, "YB_RP_SHOW",
                new Object[]{"ACY_ID", info.getId()});

        // A reused dialog keeps listeners bound to the info from its first show, so later calls
        // only change the event sent above.
        if (shareDialog != null) {
            shareDialog.show();
        } else {
            shareDialog = new Dialog(activityContext, R.style.dialog);
            shareDialog.setContentView(R.layout.custom_share_dialog);
            shareDialog.setCanceledOnTouchOutside(false);

            Window diaWindow = shareDialog.getWindow();
            diaWindow.setGravity(Gravity.CENTER);
            shareDialog.show();
            // The width is set to the stored screen width after show, with height wrapping the
            // content.
            WindowManager.LayoutParams lp = diaWindow.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = YohoBuyApplicationLike.SCREEN_W;
            diaWindow.setAttributes(lp);

            RelativeLayout shareLayout = (RelativeLayout) shareDialog.findViewById(R.id.shareLayout);
            ImageView mClose = (ImageView) shareDialog.findViewById(R.id.pop_close);

            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(activityContext, "YB_SHARE_H5",
                            new Object[]{"ART_URL", info.getShareUrl(),
                                    "FROM", "ddfx"});
                    // Before the image is downloaded the tap records the event but opens nothing.
                    if (shareReady) {
                        showShareSheet();
                    }
                }
            });
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(activityContext, "YB_RP_CLS",
                            new Object[]{"ACY_ID", info.getId()});

                    shareDialog.dismiss();
                }
            });
        }
    }

    private void showShareSheet() {
        // Returns early when buildShareData found no share url, so no targets are shown without
        // content.
        if (shareData == null || activityContext == null || isFinishing()) {
            return;
        }

        if (shareSheetDialog != null) {
            shareSheetDialog.show();
        } else {
            shareSheetDialog = new Dialog(activityContext, R.style.dialog);
            shareSheetDialog.setContentView(R.layout.fragment_choose);

            Window window = shareSheetDialog.getWindow();
            // Anchored to the bottom with its own animation, unlike the centered share dialog.
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialog_bottom_animation);
            shareSheetDialog.show();

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = YohoBuyApplicationLike.SCREEN_W;
            window.setAttributes(lp);

            RelativeLayout wechatLayout = (RelativeLayout) shareSheetDialog.findViewById(R.id.wechatLayout);
            RelativeLayout wechatMomentsLayout = (RelativeLayout) shareSheetDialog.findViewById(R.id.wechatMomentsLayout);
            RelativeLayout mQzone = (RelativeLayout) shareSheetDialog.findViewById(R.id.qzone_share);
            RelativeLayout mWeibo = (RelativeLayout) shareSheetDialog.findViewById(R.id.weibo_share);
            LinearLayout mBtCancel = (LinearLayout) shareSheetDialog.findViewById(R.id.dialog_bt_cancel);

            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each target shares the same shareData and then closes both dialogs.
                    ShareUtil.shareToWechatSession(activityContext, shareData, null, null);
                    dismissDialogs();
                }
            });
            wechatMomentsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The QQ-based targets pass qqListener so a completed share is recorded.
                    ShareUtil.shareToQQ2(activityContext, shareData, qqListener);
                    dismissDialogs();
                }
            });
            mQzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareToQzone3(activityContext, shareData, qqListener);
                    dismissDialogs();
                }
            });
            mWeibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareUtil.shareToWeiboWithImage(activityContext, shareData);
                    dismissDialogs();
                }
            });
            mBtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes only the sheet and leaves the share dialog open.
                    shareSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds share content only when the server gave a share url; otherwise shareData is left as
     * it was.
     */
    private void buildShareData(ActivityResponse.ActivityInfo2 info) {
        if (info.getShareUrl() == null) {
            return;
        }
        shareData = new ShareEntity();
        ShareEntity.ShareContent content = new ShareEntity.ShareContent();
        // Empty or null server text falls back to string resources for the title and short title.
        content.setTitle(TextUtils.isEmpty(info.getShareTitle()) ? getString(R.string.share_title) : info.getShareTitle());
        content.setShort_title(TextUtils.isEmpty(info.getShareContent()) ? getString(R.string.share_short_title) : info.getShareContent());
        content.setImg(info.getShareImgUrl());
        content.setUrl(info.getShareUrl());
        // The "ddfx" source tag matches the FROM value sent when the share dialog is tapped.
        content.setWhre_from("ddfx");

        shareData.setData(content);
    }

    /**
     * Both dialogs are non-null here, because the sheet can only be opened from the share dialog's
     * click.
     */
    private void dismissDialogs() {
        if (shareSheetDialog.isShowing()) {
            shareSheetDialog.dismiss();
        }
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * Downloads the share image to shareImagePath and then sets shareReady from the outcome.
     */
    class ShareImageTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // params[0] is the share image url passed to execute.
            return AppUtils.downloadFile(params[0], shareImagePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onImageDownloaded(result);
        }

        protected void onImageDownloaded(Boolean result) {
            // shareData stays null when the activity has no share url
            if (result && shareData != null) {
                shareReady = true;
                shareData.getData().setLocalImgUrl(shareImagePath);
            } else {
                // A failed download keeps the share dialog unable to open the sheet.
                shareReady = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // Only these two request codes are forwarded to the Tencent SDK, which reports the outcome
        // to qqListener; other results are dropped and super is not called.
        if (requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

}
