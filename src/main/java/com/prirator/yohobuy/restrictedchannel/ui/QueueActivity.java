/*
 * Shows one queue-and-draw campaign: the user joins a queue, browses the paged list of queued
 * participants, and after the draw learns whether they won. initData reads the campaign id and
 * product details from the launching Intent, then starts loadActivityInfo and loadList side by
 * side. Each non-exception outcome of the activity-info request triggers loadDrawStatus, whose
 * result feeds updateQueueStatus. That method sets currentState, which decides what a tap on the
 * state image does: join the queue, scroll to the user's own row, or open the prize page. The
 * paging fields are shared between the tap handlers, the pull-to-refresh listener and loadList's
 * callback, while joining offers a share dialog that downloads the product image once before
 * opening the share sheet.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.AnalyticsUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.XWalkUtil;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.ConfirmDialog5;

import java.util.List;

import unnamed.ShareEntity;
import unnamed.WinnerAvatarAdapter;
import unnamed.ProductPrize;
import unnamed.ActivityResponse2;
import com.prirator.yohobuy.restrictedchannel.model.QueueInfo;
import unnamed.UserActivityInfo;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class QueueActivity extends BaseActivity {

    /**
     * Intent extra key a launcher must fill with the campaign id; without it initData shows a
     * toast and loads nothing.
     */
    public static String activityIdKey = "activity_id";
    /**
     * Key under which the campaign id is handed on to WinningListActivity.
     */
    private static String limitActivityIdKey = "limit_activity_id";

    private String activityId;
    /**
     * Compared with the activity's isEnd value; a match marks the campaign as ended.
     */
    private static String activityEndedFlag = "1";
    /**
     * Compared with isDrawEnd; a match means the draw is finished and results can be shown.
     */
    private static String drawEndedFlag = "1";
    /**
     * Compared with the user's isDrawline value; a match means the user already holds a place in
     * the queue.
     */
    private static String drawLineFlag = "1";
    private ActivityResponse2 activityData;
    private UserActivityInfo drawResult;

    /**
     * Stays null when nobody is logged in. It is appended to the preference keys for the once-only
     * dialogs, so each user gets their own flags.
     */
    private String userId;
    /**
     * Paging cursor: a queue position held as a decimal string. It is null on the very first
     * request, becomes the sort of the last item after each page, drops by one on pull-up, and is
     * set to "0" on pull-down or to the user's own sort before a scroll-to-self reload.
     */
    private String pageSort;
    /**
     * Number of rows requested per page. It shrinks when the cursor falls below 50 and stays
     * shrunk until a pull-down or a scroll tap resets it to 50.
     */
    private int pageSize = 50;
    /**
     * True while a reload was started by a tap that wants the list scrolled to the user's row
     * afterwards. It also blocks repeat taps, and it is cleared by the delayed scroll, an empty
     * page or any failed load.
     */
    private boolean scrollPending;
    /**
     * Tells the next non-empty page to replace the adapter's rows instead of appending to them.
     */
    private boolean isRefreshing;

    /**
     * Prize-type codes checked in openPrizePage to choose which page to open.
     */
    private static String prizeTypeRestrictionCode = "3";
    private static String prizeTypeCoin = "1";
    private static String prizeTypeCoupon = "2";

    private View helpView;

    /**
     * Values of currentState: not yet queued (tap joins), queued and waiting for the draw (tap
     * scrolls to self), and drawn as a winner (tap opens the prize).
     */
    private static String stateAd = "1";
    private static String stateShare = "2";
    private static String statePrize = "3";

    private String productImage;
    private String productImageUrl;
    private String productName;
    private String productSkn;
    private String queueNumber;
    /**
     * Null until the first successful draw-status result. None of the state comparisons match
     * null, so a tap on the state image does nothing before then.
     */
    private String currentState;
    /**
     * Once true, later share taps skip the download and reuse the file at localShareImagePath.
     */
    private boolean shareImageReady;
    /**
     * Written by ShareImageTask on its background thread and read in onPostExecute on the main
     * thread.
     */
    private String localShareImagePath = null;
    private ShareEntity shareInfo;

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private WinnerAvatarAdapter adapter;
    private YohobuyImageView stateImage;
    private TextView resultText;
    private Button prizeButton;
    private YohoBuyActionBar actionBar;

    public QueueActivity() {
        super(R.layout.activity_queue);
    }

    @Override
    protected void initViews() {
        // The header is inflated with no parent because ListView.addHeaderView attaches it below.
        headerView = LayoutInflater.from(activityContext).inflate(
                R.layout.header_view_queue, null);
        topBannerImage = (YohobuyImageView) headerView
                .findViewById(R.id.queue_top_banner);
        topBannerImage.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        helpView = (TextView) headerView.findViewById(R.id.help_info);
        prizeButton = (Button) headerView.findViewById(R.id.prize);
        // Stays disabled until bindActivity sees that the draw has ended.
        prizeButton.setEnabled(false);

        // The spacer fills the screen width and is 48% as tall, truncated to an int. For example,
        // 1080 px wide gives 518 px of height (518.4 truncated).
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                YohoBuyApplicationLike.SCREEN_W, (int) (YohoBuyApplicationLike.SCREEN_W * 0.48));
        View space = headerView.findViewById(R.id.space);
        space.setLayoutParams(lp);

        resultText = (TextView) this.findView(R.id.queue_result_num);
        refreshListView = (PullToRefreshListView) this
                .findView(R.id.refresh_listview);
        listView = refreshListView.getRefreshableView();
        stateImage = (YohobuyImageView) this.findView(R.id.queue_state);
        stateImage.init();
        actionBar = (YohoBuyActionBar) this.findView(R.id.action_bar);

        // The header is added here, before initData calls setAdapter; older platform versions
        // reject addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);

    }

    @Override
    protected void bindListeners() {
        stateImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are refused until the activity has begun. Taps before the activity info has
                // loaded are ignored.
                if (activityData == null || activityData.getData() == null) {
                    return;
                }
                // Any isBegin value other than "0" lets the tap through to the state checks below.
                if (activityData.getData().getIsBegin().equals("0")) {
                    showShortToastRes(R.string.tips_activity_no_begin);
                    return;
                }

                // The user is not yet in the queue, so the tap reports an event and sends the join
                // request.
                if (stateAd.equals(currentState)) {
                    EventTracker.reportEventWithParams(activityContext, "YB_QUEUE_AD", "ACT_ID", activityId);
                    joinQueue();

                } else if (stateShare.equals(currentState)) {

                    // Ignores the tap while an earlier scroll reload is still pending. If the
                    // user's row is already in the adapter, it scrolls there on a message posted
                    // 50 ms later. Otherwise it reloads the list starting at the user's own sort,
                    // replacing the old rows, and scrollToPending scrolls once that page arrives.
                    if (scrollPending == false) {
                        if (adapter.containsCurrentUser()) {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    listView.setSelection(adapter
                                            .findCurrentUserPosition());
                                    scrollPending = false;
                                }
                            }, 50);
                        } else {
                            // Without a draw-status result there is no sort to start from, so the
                            // tap does nothing.
                            if (drawResult != null && drawResult.getData() != null)
                            {
                                pageSort = drawResult.getData().getSort();
                                pageSize = 50;
                                isRefreshing = true;
                                scrollPending = true;
                                loadList();
                            }
                        }
                    }
                } else if (statePrize.equals(currentState)
                        && drawResult != null && drawResult.getData() != null) {
                    openPrizePage(drawResult.getData().getPrizeType());
                }
            }
        });

        // Same scroll-to-self logic as the share branch above, but with no currentState check, so
        // it works in any state once the draw status has loaded.
        resultText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scrollPending == false) {
                    if (adapter.containsCurrentUser()) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                listView.setSelection(adapter
                                        .findCurrentUserPosition());
                                scrollPending = false;
                            }
                        }, 50);
                    } else {
                        if (drawResult != null && drawResult.getData() != null)
                        {
                            pageSort = drawResult.getData().getSort();
                            pageSize = 50;
                            isRefreshing = true;
                            scrollPending = true;
                            loadList();
                        }
                    }
                }
            }
        });

        prizeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the condition under which bindActivity enabled the button. The event
                // below is reported on every tap, whether or not the list opens.
                if (drawEndedFlag.equals(activityData.getData().getIsDrawEnd())) {
                    Intent intent = new Intent(QueueActivity.this,
                            WinningListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(limitActivityIdKey, activityId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                EventTracker.reportEventWithParams(activityContext, "YB_QUEUE_RL", "ACT_ID", activityId);
            }
        });

        helpView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity description is passed as the help page URL. The event is reported
                // even when there is no description and nothing opens.
                if (activityData != null && activityData.getData() != null && !TextUtils.isEmpty(activityData.getData().getActivityDesc()))
                {
                    String helpTitle = getResources().getString(R.string.restricted_channel_rules);
                    Bundle bundle = new Bundle();
                    bundle.putString("helpTitle", helpTitle);
                    bundle.putString("helpUrl", activityData.getData().getActivityDesc());
                    Intent intent = new Intent(QueueActivity.this,
                            HelpInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                EventTracker.reportEventWithParams(activityContext, "YB_QUEUE_DT", "ACT_ID", activityId);
            }

        });

        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from cursor "0" with a full 50-row page and replaces
                        // the list.
                        pageSort = "0";
                        pageSize = 50;
                        isRefreshing = true;
                        loadList();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-up moves the cursor one below the last loaded position and appends
                        // that page. For example, "37" becomes "36". At "1" or below nothing
                        // loads, and a non-numeric cursor is swallowed by the catch.
                        if (pageSort != null) {
                            try {
                                if (Integer.parseInt(pageSort) > 1) {
                                    pageSort = ""
                                            + (Integer.parseInt(pageSort) - 1);
                                    loadList();
                                }
                            } catch (Exception e) {

                            }
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        // userId is filled only for a logged-in user; otherwise it stays null.
        if (AppConfig.isLoggedIn()) {
            userId = AppConfig.getLoginUser().getUid();
        }

        Intent intent = getIntent();
        if (getIntent() != null) {
            activityId = intent.getStringExtra(activityIdKey);
        }

        // This method relies on listView from initViews, so it must run after that. With an empty
        // id no adapter is created and no request is sent.
        if (TextUtils.isEmpty(activityId)) {
            showShortToastRes(R.string.activity_id_empty_tip);
        } else {

            // These extras feed the share: img is the image downloaded for sharing, img_url the
            // share link, productName the short title, and productSKN the product in the QR
            // action.
            productImage = intent.getStringExtra("img");
            productImageUrl = intent.getStringExtra("img_url");
            productName = intent.getStringExtra("productName");
            productSkn = intent.getStringExtra("productSKN");

            adapter = new WinnerAvatarAdapter(this);
            listView.setAdapter(adapter);
            // Both requests run at once, and either may finish first. The draw status waits on the
            // activity-info callback, because updateQueueStatus needs activityData.
            loadActivityInfo();
            loadList();
        }
    }

    private void loadList() {
        // Requests one page of the queue using the current activityId, pageSort and pageSize
        // fields, so callers set those fields before calling this method.
        new HttpStateTask.Builder(this)
                .setListener(
                        new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] params) {
                                return requestQueueList(params);
                            }

                            private ApiResult requestQueueList(Object[] params) {
                                return ApiServiceFactory
                                        .getInstance()
                                        .getQueueList(activityId,
                                                pageSort,
                                                pageSize,
                                                "aFP_Queue");
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handleQueueListFailure((ApiResult) result);
                            }

                            private void handleQueueListFailure(
                                    ApiResult apiResult) {
                                // Clearing the flag here lets a later tap retry the scroll.
                                scrollPending = false;
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handleQueueList((ApiResult) result);
                            }

                            private void handleQueueList(ApiResult apiResult) {

                                if (isFinishing()) {
                                    return;
                                }

                                // Loading is dismissed before the empty check, so an empty page
                                // also hides it.
                                dismissLoading();

                                QueueInfo queueListResult = (QueueInfo) apiResult;

                                List<QueueInfo.QueueItem> list = queueListResult.getData();
                                // An empty page leaves the list, cursor and pull mode as they
                                // were, and any pending scroll is dropped.
                                if (list == null || list.size() == 0) {
                                    scrollPending = false;
                                    return;
                                }

                                // Old rows are cleared only when a non-empty page arrives. A
                                // refresh that fails or returns nothing keeps the old list, and
                                // isRefreshing stays true until then.
                                if (isRefreshing) {
                                    adapter.clearItems();
                                    isRefreshing = false;
                                }
                                adapter.addItems(queueListResult.getData());

                                // The cursor moves to the sort of the last row in this page, which
                                // is where the next pull-up continues from.
                                pageSort = queueListResult.getData()
                                        .get(queueListResult.getData().size() - 1)
                                        .getSort();

                                // Near the bottom of the queue the page size shrinks to sort − 1,
                                // and pull-up is turned off at position 1. For example, a last
                                // sort of "20" gives pageSize 19 and mode BOTH, while a last sort
                                // of "1" leaves only pull-down.
                                if (Integer.parseInt(pageSort) < 50) {
                                    pageSize = Integer.parseInt(pageSort) - 1;
                                }
                                refreshListView
                                        .setMode(Integer.parseInt(pageSort) > 1 ? PullToRefreshBase.Mode.BOTH
                                                : PullToRefreshBase.Mode.PULL_FROM_START);

                                // Does anything only when a tap set scrollPending before this
                                // load.
                                scrollToPending();
                            }

                            @Override
                            public void onInvalidNetWork() {
                                super.onInvalidNetWork();
                                scrollPending = false;
                                dismissLoading();
                            }

                            @Override
                            public void onResultExcepiton() {
                                super.onResultExcepiton();
                                scrollPending = false;
                                dismissLoading();
                            }

                            @Override
                            public void onAgainTask() {
                                // A retry reloads both the activity info and the list; the draw
                                // status follows from the activity-info callback.
                                super.onAgainTask();
                                showLoading();
                                loadActivityInfo();
                                loadList();
                            }

                        }).setRefreshView(refreshListView).build()
                .executeOnPool();

    }

    /**
     * Scrolls to the user's row on a message posted 50 ms later, after the new rows have been
     * added, and then clears the flag so taps work again.
     */
    private void scrollToPending() {
        if (scrollPending) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    listView.setSelection(adapter.findCurrentUserPosition());
                    scrollPending = false;
                }
            }, 50);
        }
    }

    /**
     * Success, failure and no-data all go on to loadDrawStatus, so the draw status is fetched even
     * when the activity info is missing. Only an exception stops the chain, with a no-network
     * toast instead.
     */
    private void loadActivityInfo() {
        new HttpStateTask.Builder(this)
                .setListener(
                        new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] params) {
                                return requestActivityInfo(params);
                            }

                            private ApiResult requestActivityInfo(
                                    Object[] params) {
                                return ApiServiceFactory
                                        .getInstance()
                                        .getActivityInfo(activityId,
                                                "aFP_Queue");
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handleActivityInfo((ApiResult) result);
                            }

                            private void handleActivityInfo(
                                    ApiResult apiResult) {
                                if (isFinishing()) {
                                    return;
                                }

                                // Stored before loadDrawStatus runs, because updateQueueStatus
                                // returns early while activityData or its data is null. On the
                                // failure and no-data paths activityData keeps its earlier value,
                                // which is null on a first load.
                                activityData = (ActivityResponse2) apiResult;

                                bindActivity(activityData);
                                loadDrawStatus();

                                if (activityData.getData() != null && activityData.getData().getBgStyles() != null)
                                {
                                    // Background styles go to the adapter only when present;
                                    // otherwise the adapter keeps what it had.
                                    adapter.setImageUrls(activityData.getData().getBgStyles());
                                }
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handleActivityInfoFailure((ApiResult) result);
                            }

                            private void handleActivityInfoFailure(
                                    ApiResult apiResult) {
                                if (isFinishing()) {
                                    return;
                                }
                                loadDrawStatus();
                            }

                            @Override
                            public void onResultNoData(Object result) {
                                handleActivityInfoEmpty((ApiResult) result);
                            }

                            private void handleActivityInfoEmpty(
                                    ApiResult apiResult) {
                                if (isFinishing()) {
                                    return;
                                }

                                loadDrawStatus();
                            }

                            @Override
                            public void onResultExcepiton() {
                                if (isFinishing()) {
                                    return;
                                }
                                showNoNetworkToast();
                            }

                        }).build().executeOnPool();
    }

    private void bindActivity(ActivityResponse2 activityData) {
        // Without data nothing is bound, so the title, banner and prize button keep their initial
        // state.
        if (activityData.getData() == null) {
            return;
        }

        if (TextUtils.equals(activityEndedFlag, activityData.getData()
                .getIsEnd())) {
            this.stateImage
                    .setImageRes(R.drawable.queue_state_finished);
        }

        // The banner is requested at screen width by one third of screen height. For example, a
        // 1080×1920 screen gives 1080×640.
        topBannerImage.setImageUrl(ImageUrlUtil.getImageUrl(
                this.activityData.getData().getTopBanner(),
                YohoBuyApplicationLike.SCREEN_W,
                YohoBuyApplicationLike.SCREEN_H / 3));

        // The prize button reflects the draw state: enabled as the winners list once the draw has
        // ended, otherwise disabled as still drawing.
        updateDrawButton(drawEndedFlag.equals(activityData.getData()
                .getIsDrawEnd()));


        if (!TextUtils.isEmpty(activityData.getData().getActivityName()))
        {
            actionBar.setTitle(activityData.getData().getActivityName());
        }
    }

    private void updateDrawButton(boolean isEnded) {
        if (isEnded) {
            prizeButton.setEnabled(true);
            prizeButton
                    .setBackgroundResource(R.drawable.login_custom_dialog_btn_right_selector);
            prizeButton.setText(getResources().getString(R.string.lucky_list));
        } else {
            prizeButton.setEnabled(false);
            prizeButton
                    .setBackgroundResource(R.drawable.login_custom_dialog_btn_left_selector);
            prizeButton.setText(getResources().getString(R.string.still_drawing));
        }
    }

    private void joinQueue() {
        // On success the list is reloaded around the user's new position, the draw status is
        // refetched so currentState moves on from stateAd, and the share dialog is shown with the
        // queue number.
        new HttpStateTask.Builder(this)
                .setListener(
                        new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] params) {
                                return requestJoinQueue(params);
                            }

                            private ApiResult requestJoinQueue(Object[] params) {
                                return ApiServiceFactory
                                        .getInstance()
                                        .joinQueue(activityId,
                                                "aFP_Queue");
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handleJoinQueueFailure((ApiResult) result);
                            }

                            private void handleJoinQueueFailure(
                                    ApiResult apiResult) {

                                // This result code leads to the login prompt. This check runs
                                // before the isFinishing check, so it applies even while the
                                // screen is closing.
                                if (900001009 == apiResult.getCode())
                                {
                                    showLoginPrompt();
                                }
                                else if (!isFinishing())
                                {
                                    // An ended campaign is detected by matching the server message
                                    // against a local string resource. It then gets the once-only
                                    // ended dialog and the finished image. Any other failure
                                    // toasts the server message, or a default text when the
                                    // message is empty.
                                    if (getResources().getString(R.string.activity_is_end).equals(apiResult.getMessage()))
                                    {
                                        showActivityEnded();
                                        stateImage
                                                .setImageRes(R.drawable.queue_state_finished);
                                    }
                                    else {
                                        ToastHelper.makeText(getApplicationContext(),  TextUtils.isEmpty(apiResult.getMessage()) ?getResources().getString(R.string.join_failed_tip) : apiResult.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handleJoinQueue((ApiResult) result);
                            }

                            private void handleJoinQueue(ApiResult apiResult) {
                                if (isFinishing()) {
                                    return;
                                }

                                ProductPrize productPrizeResult = (ProductPrize) apiResult;

                                // The cursor is set to the user's own sort and the refresh
                                // replaces the list. scrollPending is not set, so no automatic
                                // scroll follows.
                                pageSort = productPrizeResult.getData().getSort();
                                isRefreshing = true;
                                queueNumber = productPrizeResult.getData()
                                        .getSort();
                                loadList();
                                loadDrawStatus();
                                showShareDialog();
                            }
                        }).build().executeOnPool();
    }

    private void showShareDialog() {
        // The message body mixes resource text with HTML markup that shows the queue number in
        // red.
        final ConfirmDialog5 dialog = new ConfirmDialog5(
                this,
                getString(R.string.join_activity_success),
                getString(R.string.tips_after_join_activity)
                        + "<html><body><font color=\"#FF0000\">" + queueNumber
                        + "</font></body></html></p>"
                        + "<html><body><br>"
                        + getString(R.string.tips_after_join_activity2)
                        + "</body></html></p>",
                getResources().getString(R.string.cancel) ,
                getResources().getString(R.string.share_go) );
        // Only the right button gets a listener here. It builds the share data, starts sharing,
        // closes the dialog and reports the event.
        dialog.setRightClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                buildShareInfo();
                share();
                dialog.dismiss();
                EventTracker.reportEventWithParams(activityContext, "YB_QUEUE_SH", "ACT_ID", activityId);
            }
        });
        dialog.show();
        dialog.setContentColor(getResources().getColor(
                R.color.custom_dialog_content_color));
        dialog.setContentGravity(Gravity.CENTER);
    }

    private void buildShareInfo() {
        // A new ShareEntity is built on every call, so its data always matches the current
        // queueNumber and product extras.
        shareInfo = new ShareEntity();
        ShareEntity.ShareContent shareData = new ShareEntity.ShareContent();

        // The share title is the format string join_queue_share_title filled with the user's queue
        // number.
        String title = String.format(getResources().getString(R.string.join_queue_share_title),  queueNumber);

        shareData.setType(AppConfig.ShareType.ALL);
        shareData.setTitle(title);
        shareData.setImg(productImage);
        shareData.setUrl(productImageUrl);
        shareData.setShort_title(productName);

        // The QR payload carries a go.productDetail action with the product SKN as its parameter.
        QrCodeAction qrcodeaction = new QrCodeAction();
        QrCodeAction.QrCodeParams params = new QrCodeAction.QrCodeParams();
        qrcodeaction.setAction("go.productDetail");
        params.setProduct_skn(productSkn + "");
        qrcodeaction.setParams(params);

        shareData.setInfo(qrcodeaction);

        shareInfo.setIsLimitDetail(true);
        shareInfo.setData(shareData);
    }

    private void share()
    {
        // The first share downloads the product image, and ShareImageTask opens the share dialog
        // itself when the download succeeds. Later shares open the dialog straight away. An empty
        // image value only shows an invalid-data toast.
        if (!shareImageReady)
        {
            if (!TextUtils.isEmpty(productImage)) {
                ShareImageTask dt = new ShareImageTask(activityContext);
                dt.execute(productImage);
            } else {
                showShortToastRes(R.string.invalid_data);
            }
        }
        else
        {
            Logger.d("share", "Product shareInfo.getShareImagUrl:"
                    + shareInfo.getData().getLocalImgUrl());
            ShareUtil.showShareDialogWithCallback(activityContext, shareInfo, null, qqLoginListener);
        }
    }

    /**
     * A non-static inner task, so it reads and writes the outer shareInfo, shareImageReady and
     * localShareImagePath fields.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {

        private Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            onLoginStateChanged(activityContext.getResources().getString(
                    R.string.tips_loading_share));
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The file name is fixed, so every download overwrites the same Share.jpg under
            // imgNoMediaDir.
            localShareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
            return AppUtils.downloadFile(params[0], localShareImagePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onShareImageDownloaded(result);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            onDownloadProgress(values);
        }

        protected void onDownloadProgress(Integer... values) {
        }

        protected void onShareImageDownloaded(Boolean result) {
            hideLoading();
            // The image is marked ready and the dialog is shown only when the download succeeded.
            if (!Boolean.TRUE.equals(result)) {
                showShortToastRes(R.string.share_image_failed);
                return;
            }
            shareImageReady = true;

            // Attaches the local file path to the share data built just before this task started.
            shareInfo.getData().setLocalImgUrl(localShareImagePath);
            ShareUtil.showShareDialogWithCallback(activityContext, shareInfo, null, qqLoginListener);
        }
    }

    private void showLoginPrompt() {
        // The left button (log in now) is wired below. The right one gets no listener in this
        // method.
        final ConfirmDialog5 dialog = new ConfirmDialog5(
                this,
                getResources().getString(R.string.join_activity_failed),
                getResources().getString(R.string.login_prompt_tips_join_error),
                getResources().getString(R.string.login_now),
                getResources().getString(R.string.login_cancel));
        dialog.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentColor(getResources().getColor(
                R.color.custom_dialog_content_color));
        dialog.setContentGravity(Gravity.CENTER);
    }

    private void goToLogin() {
        // Login is started only when XWalkUtil reports itself available; otherwise a browser-error
        // toast is shown. Any Throwable is swallowed, leaving the user on this screen.
        try {
            if(XWalkUtil.getInstance(getApplication()).isAvailable()) {
                AnalyticsUtil.startLogin(this);
            }else{
                UiUtil.showToast(R.string.start_browser_error);
            }
        }catch(Throwable t){

        }
    }

    /**
     * Assigned in initViews, where the header and its banner are inflated.
     */
    private View headerView;
    private YohobuyImageView topBannerImage;

    private void loadDrawStatus() {
        // Only a successful result updates the screen. Failures and exceptions are ignored, so
        // drawResult and currentState keep their earlier values, which are null before the first
        // success.
        new HttpStateTask.Builder(this)
                .setListener(
                        new AbstractTaskCallback() {

                            @Override
                            public Object onInBackground(Object[] params) {
                                return requestDrawStatus(params);
                            }

                            private ApiResult requestDrawStatus(Object[] params) {
                                return ApiServiceFactory
                                        .getInstance()
                                        .getDrawStatus(activityId,
                                                "aFP_Queue");
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handleDrawStatusFailure((ApiResult) result);
                            }

                            private void handleDrawStatusFailure(
                                    ApiResult apiResult) {
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handleDrawStatus((ApiResult) result);
                            }

                            private void handleDrawStatus(ApiResult apiResult) {
                                if (isFinishing()) {
                                    return;
                                }
                                // Kept for the tap handlers, which read the user's sort and prize
                                // type from it.
                                drawResult = (UserActivityInfo) apiResult;
                                updateQueueStatus(drawResult);

                            }

                            @Override
                            public void onResultExcepiton() {

                            }
                        }).build().executeOnPool();
    }

    private void updateQueueStatus(UserActivityInfo userActivityInfo) {

        // Picks the screen state from two flags. In line with the draw ended and the user lucky
        // gives the prize state. In line with the draw ended and not lucky gives the no-prize
        // look. In line before the draw gives the share state with the flip. Not in line with the
        // campaign ended gives the ended dialog. Not in line otherwise gives the join (ad) state.
        if (userActivityInfo == null || userActivityInfo.getData() == null
                || activityData == null || activityData.getData() == null) {
            return;
        }

        if (drawLineFlag.equals(userActivityInfo.getData().getIsDrawline())) {
            if (!TextUtils.isEmpty(userActivityInfo.getData().getSort()))
            {
                // Shows the user's queue position, but only when the server sent one.
                resultText.setText(userActivityInfo.getData().getSort());
            }

            if (drawEndedFlag.equals(activityData.getData()
                    .getIsDrawEnd())) {

                if ("1".equals(userActivityInfo.getData().getIsLucky())) {
                    stateImage
                            .setImageRes(R.drawable.queue_state_prize);
                    resultText.setTextColor(getResources().getColor(R.color.color_333));
                    resultText.setBackgroundResource(R.drawable.queue_state_number_bg_win);
                    currentState = statePrize;

                    // the prize prompt is shown only once per activity and user
                    if (userActivityInfo.getData().getPrompt() != null && !YohoBuyApplicationLike.mSharePre.getBoolean("winYes" + activityId + userId, false)) {
                        YohoBuyApplicationLike.mSharePre.putBooleanAndCommit("winYes" + activityId + userId, true);

                        final ConfirmDialog5 dialog = new ConfirmDialog5(
                                this,
                                TextUtils.isEmpty(userActivityInfo.getData().getPrompt().getTitle()) ? getResources().getString(R.string.congratulation)
                                        : userActivityInfo.getData().getPrompt().getTitle() ,
                                TextUtils.isEmpty(userActivityInfo.getData().getPrompt().getContent()) ? getResources().getString(R.string.win_prompt)
                                        : userActivityInfo.getData().getPrompt().getContent(),
                                getResources().getString(R.string.cancel),
                                getResources().getString(R.string.check));
                        // Left is cancel; right (check) opens the prize page for the stored prize
                        // type.
                        dialog.setLeftClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.setRightClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (drawResult != null && drawResult.getData() != null)
                                {
                                    openPrizePage(drawResult.getData().getPrizeType());
                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setContentColor(getResources().getColor(
                                R.color.custom_dialog_content_color));
                        dialog.setContentGravity(Gravity.CENTER);
                    }
                } else {
                    // A once-only failure notice, keyed by a "winNo" prefix, the campaign id and
                    // the user id. currentState is not changed in this branch, so a tap on the
                    // state image keeps its earlier behaviour.
                    if (!YohoBuyApplicationLike.mSharePre.getBoolean("winNo" + activityId + userId, false)) {
                        YohoBuyApplicationLike.mSharePre.putBooleanAndCommit("winNo" + activityId + userId, true);
                        final ConfirmDialog5 dialog = new ConfirmDialog5(
                                this,
                                getResources().getString(R.string.failure),
                                getResources().getString(R.string.fail_prompt),
                                null, getResources().getString(R.string.cancel));
                        dialog.setLeftClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        dialog.setContentColor(getResources().getColor(
                                R.color.custom_dialog_content_color));
                        dialog.setContentGravity(Gravity.CENTER);
                    }
                    stateImage
                            .setImageRes(R.drawable.queue_state_unprize);
                    resultText
                            .setBackgroundResource(R.drawable.queue_state_number_bg_noprize);
                }

            } else {
                // The flip plays every time this branch runs, which means on every successful
                // draw-status load while the user waits for the draw.
                playFlipAnimation();
                resultText
                        .setBackgroundResource(R.drawable.queue_state_number_bg_couldshare);
                currentState = stateShare;
            }
        } else {
            // Returns before the join state is set, so an ended campaign never enables joining
            // from the state image.
            if (activityEndedFlag.equals(activityData.getData().getIsEnd())) {
                showActivityEnded();
                return;
            }

            // Not queued and not ended: a tap on the state image will now send the join request.
            stateImage.setImageRes(R.drawable.queue_state_notdrawed);
            currentState = stateAd;
        }
    }

    private void openPrizePage(String prizeType)
    {
        try {
            // Type "3" opens the restriction-code page, "1" the coin total and "2" the coupons;
            // any other value opens nothing. Exceptions thrown while starting a page are
            // swallowed.
            if (prizeTypeRestrictionCode.equals(prizeType))
            {
                Intent intent = new Intent(this, MineRestrictionCodeActivity.class);
                startActivity(intent);
            } else if (prizeTypeCoin.equals(drawResult.getData().getPrizeType()))
            {
                Intent intent = new Intent(this, TotalYohoCoinActivity.class);
                startActivity(intent);
            } else if (prizeTypeCoupon.equals(drawResult.getData().getPrizeType()))
            {
                Intent intent = new Intent(this, CouponActivity.class);
                startActivity(intent);

            }
        } catch (Exception e) {

        }

    }
    private void showActivityEnded()
    {
        // Shown at most once per campaign and user, through the "activityIsEnded" preference key.
        // It is reached from both the join failure and updateQueueStatus.
        if (!YohoBuyApplicationLike.mSharePre.getBoolean("activityIsEnded" + activityId + userId, false)) {
            YohoBuyApplicationLike.mSharePre.putBooleanAndCommit("activityIsEnded" + activityId + userId, true);
            final ConfirmDialog5 dialog = new ConfirmDialog5(
                    this,
                    getResources().getString(R.string.failure),
                    getResources().getString(R.string.activity_ended_tip),
                    null, getResources().getString(R.string.cancel));
            dialog.setLeftClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContentColor(getResources().getColor(
                    R.color.custom_dialog_content_color));
            dialog.setContentGravity(Gravity.CENTER);
        }

    }

    // flips the state image halfway, swaps in the user's avatar, then finishes the turn
    private void playFlipAnimation() {
        // The first turn runs from 0° to 270° over 1000 ms, ending edge-on. The image is swapped
        // at that point, and a second 1000 ms turn runs from 270° to 360°, so the whole flip takes
        // 2 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(stateImage,
                "rotationY", 0f, 270f).setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // The head-icon placeholder is set in every case, so a logged-out user or one
                // without an avatar sees the default icon.
                stateImage.setPlaceHolderImage(
                        R.drawable.icon_head);

                if (AppConfig.isLoggedIn() && AppConfig.getUserInfo() != null
                        && AppConfig.getUserInfo().getData() != null
                        && !TextUtils.isEmpty(AppConfig.getUserInfo().getData().getHead_ico()))
                {
                    // The avatar is requested at 100×100 pixels.
                    stateImage.setImageUrl(
                            ImageUrlUtil.getImageUrl(AppConfig.getUserInfo().getData()
                                    .getHead_ico(), 100, 100));
                }

                ObjectAnimator animator2 = ObjectAnimator.ofFloat(stateImage,
                        "rotationY", 270f, 360f).setDuration(1000);
                animator2.start();
            }
        });
        animator.start();
    }

}
