/*
 * Shows the logged-in user's share-order list and, when opened from an order list or with an order
 * code, first that order's comment list, plus counts and intro text from a config request.
 * initData reads the intent extras, binds two adapters and starts the config request plus either
 * the comment request, whose result handlers then start the share request, or the share request
 * directly. The callbacks share noMoreComments and noMoreShares to decide when the content layout
 * gives way to the empty layout. Pulling up loads further share pages, and a broadcast with the
 * finish action closes the screen.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.mine.ui.HelpInfoActivity;
import com.prirator.yohobuy.publicmodel.UserInfoResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.shareorder.model.OrderInfo;
import unnamed.ShareConfigResponse;
import unnamed.ShareListResponse;
import unnamed.ShareOrderAdapter2;
import unnamed.TagListResponse;

public class ShareOrderEvaluateListActivity extends BaseActivity {

    private YohoBuyActionBar actionBar;
    private PullToRefreshScrollView refreshView;
    private NoScrollListview commentListView;
    private NoScrollListview shareListView;
    private TextView historyTotalView;
    private TextView exceptedNumView;
    private TextView introView;
    private TextView dataHintView;
    private TextView fromListHintView;
    private ShareOrderAdapter2 commentAdapter;
    private ShareOrderAdapter2 shareAdapter;
    private NormalStateView stateView;
    private StateOptions stateConfig;
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;

    /**
     * Index 0 ("ALL") makes fetchShares request the user's whole share list; index 1 ("OTHER")
     * makes it request shares for orderCode.
     */
    private static final String[] orderTypes = {"ALL", "OTHER", "PRESENT"};
    private String currentType = "";
    private String emptyText = "";
    /**
     * Read from the "is_from_list" extra; true, or a non-empty orderCode, selects the order mode,
     * and in that mode a non-empty share page also shows fromListHintView.
     */
    private Boolean fromList = false;
    private String orderCode = "";
    /**
     * Each flag turns true once its list comes back empty or fails; in order mode the empty layout
     * appears only when both are true.
     */
    private Boolean noMoreComments = false;
    private Boolean noMoreShares = false;
    /**
     * Copied from each non-empty share response; pull-up requests a page only while the advanced
     * pageNo is at most this, so at 0 nothing further loads.
     */
    private int totalPages = 0;
    private String uid = null;
    /**
     * One-based page read by fetchShares at request time and overwritten with the page number from
     * each non-empty response; pageSize is the item count asked for per page.
     */
    private int pageNo = 1;
    private int pageSize = 9;
    private LinearLayout tipLayout;
    private SharedPrefUtil prefUtil;
    /**
     * Shown for both counts until the config response supplies real ones.
     */
    private String defaultValue = "0";

    String helpUrl = "https://m.shop.example/help/shareorder.html";

    public ShareOrderEvaluateListActivity() {
        super(R.layout.activity_share_order_evaluate_list);
    }

    @Override
    protected void initViews() {
        actionBar = (YohoBuyActionBar) findView(R.id.mine_evaluate_share_actionbar);
        contentLayout = (RelativeLayout) findView(R.id.order_comment_list_content_layout);
        emptyLayout = (RelativeLayout) findView(R.id.empty_share_data_layout);
        dataHintView = (TextView) findView(R.id.data_hint_view);
        fromListHintView = (TextView) findView(R.id.from_list_hint_view);
        refreshView = (PullToRefreshScrollView) findView(R.id.refresh_view);
        historyTotalView = (TextView) findView(R.id.history_total_view);
        exceptedNumView = (TextView) findView(R.id.excepted_num_view);
        introView = (TextView) findView(R.id.comment_intro_view);
        commentListView = (NoScrollListview) findView(R.id.order_comment_list_new);
        shareListView = (NoScrollListview) findView(R.id.order_share_list_new);
        tipLayout = (LinearLayout) findView(R.id.tip_layout);

        stateView=(NormalStateView) findView(R.id.normal_state_view);
        // One options object is reused by all three HttpStateTask requests, so each shows its
        // fullscreen default state in the same stateView.
        stateConfig = new StateOptions.Builder()
                .setFullscreen(true)
                .setShowDefault(true)
                .build();
    }

    @Override
    protected void bindListeners() {
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> base) {
                // do nothing
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> base) {
                // Example: after page 1 of 3, pageNo becomes 2 and page 2 is requested; once
                // pageNo equals totalPages the share handler disables pulling altogether.
                if (Utils.isNetworkConnected(activityContext)) {
                    pageNo = pageNo + 1;
                    if (pageNo <= totalPages) {
                        loadShareList(currentType);
                    }
                } else {
                    showShortToast("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u662f\u5426\u7545\u901a");
                    refreshView.onRefreshComplete();
                }
                // Ends the pull animation whether or not a page was requested.
                refreshView.onRefreshComplete();
            }
        });

        // The help button opens HelpInfoActivity with helpUrl and the help-center title as extras.
        actionBar.setActionBarMoreActionListener(new YohoBuyActionBar.MoreActionListener() {
            @Override
            public void onMoreClick() {
                Intent intent = new Intent();
                intent.setClass(ShareOrderEvaluateListActivity.this, HelpInfoActivity.class);
                intent.putExtra("helpUrl", helpUrl);
                intent.putExtra("helpTitle", getString(R.string.str_setting_help_center));
                startActivity(intent);
            }
        });

        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the tip for this screen only; the per-user preference written in initData
                // is what stops it from showing again.
                tipLayout.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initData() {
        showCounts(defaultValue, defaultValue);
        actionBar.setRightBg(R.drawable.btn_help);
        Intent intent = getIntent();
        if(null != intent) {
            fromList = intent.getBooleanExtra("is_from_list", false);
            orderCode = intent.getStringExtra("order_code");
        }
        // Adapters start with no items so both lists are bound before any data; comments later
        // replace the list via setItems, while share pages are appended via addItems.
        commentAdapter = new ShareOrderAdapter2(this, null);
        shareAdapter = new ShareOrderAdapter2(this, null);
        commentListView.setAdapter(commentAdapter);
        shareListView.setAdapter(shareAdapter);
        // With no logged-in user no list or config request starts and uid stays null.
        UserInfoResponse.UserInfo2 userInfo = AppConfig.getLoginUser();
        if(null != userInfo) {
            uid = userInfo.getUid();
            loadActivityInfo();
            // Order mode: the comment request goes first and every comment result path except
            // no-data calls loadShareList; in ALL mode the comment list is hidden and shares load
            // at once.
            if(fromList || !TextUtils.isEmpty(orderCode)) {
                currentType = orderTypes[1];
                initReceivers();
            } else {
                currentType = orderTypes[0];
                loadShareList(currentType);
                commentListView.setVisibility(View.GONE);
            }

            prefUtil = SharedPrefUtil.getInstance(activityContext, "yoho_sharedpreferences");
            // The tip appears only if all three flags are true (absent keys count as true); the
            // per-user flag is then written false, so it shows once per uid.
            if(prefUtil.getBoolean("is_mine_num_to_share_order_num", true) & prefUtil.getBoolean("is_mine_num_show_order_num", true) & prefUtil.getBoolean("share_order_evaluate_activtiy_" + uid, true)) {
                tipLayout.setVisibility(View.VISIBLE);
                prefUtil.putBooleanAndCommit("share_order_evaluate_activtiy_" + uid, false);
            }
        }
        // Runs whether or not a user is logged in; with no user, uid is null and string
        // concatenation makes the key end in "null".
        prefUtil = SharedPrefUtil.getInstance(activityContext, "yoho_sharedpreferences");
        if(prefUtil.getBoolean("is_mine_num_to_share_order_num", true) & prefUtil.getBoolean("is_mine_num_show_order_num", true) & prefUtil.getBoolean("share_order_evaluate_activtiy_" + uid, true)) {
            tipLayout.setVisibility(View.VISIBLE);
            prefUtil.putBooleanAndCommit("share_order_evaluate_activtiy_" + uid, false);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ShareOrderEvaluateListActivityFinish");
        // Registered here and unregistered in onDestroy; finishReceiver acts on this action.
        registerReceiver(finishReceiver, intentFilter);
    }

    /**
     * The type becomes params[0] for fetchShares, which reads pageNo and pageSize from the fields.
     */
    private void loadShareList(String type) {
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setOptions(stateConfig)
                .setListener(shareTask)
                .build()
                .execute(type);
    }

    /**
     * Starts the comment request through commentTask; its success, failure and exception handlers
     * go on to request the share list.
     */
    private void initReceivers() {
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setOptions(stateConfig)
                .setListener(commentTask)
                .build()
                .executeOnPool();
    }

    /**
     * True only when the data, its list and at least one item all exist; null at any level gives
     * false.
     */
    private boolean hasListData(ShareListResponse.ShareListData shareListData) {
        Boolean hasData = false;
        if(null != shareListData) {
            List<OrderInfo> shareList = shareListData.getList();
            if(null != shareList) {
                if(shareList.size() > 0) {
                    hasData = true;
                }
            }
        }

        return hasData;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        actionBar.unregisterBus();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(finishReceiver);
    }

    /**
     * Loads the config that fills the counts and intro texts; it runs alongside the list requests
     * and does not affect the empty-layout flags.
     */
    private void loadActivityInfo() {
        new HttpStateTask.Builder(activityContext)
                .setStateView(stateView)
                .setOptions(stateConfig)
                .setListener(activityInfoTask)
                .build()
                .executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> commentTask = new AbstractTaskCallback() {

        @Override
        public void onResultSuccess(Object obj) {
            showCommentList((ApiResult) obj);
        }

        // A non-empty list replaces the comment items and shows the data hint; an empty or null
        // list hides the comment list and marks comments done.
        public void showCommentList(ApiResult apiResult) {
            TagListResponse tagListResponse = (TagListResponse) apiResult;
            List<OrderInfo> commentList = tagListResponse.getData();
            if(null != commentList && commentList.size() > 0) {
                noMoreComments = false;
                dataHintView.setVisibility(View.VISIBLE);
                commentAdapter.setItems(commentList);
            } else {
                noMoreComments = true;
                commentListView.setVisibility(View.GONE);
                // The share request has not started yet here, so noMoreShares is normally still
                // false and the empty layout is decided later in the share callback.
                if(noMoreShares && noMoreComments) {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            loadShareList(currentType);
        }

        @Override
        public void onResultFail(Object obj) {
            showCommentError((ApiResult) obj);
        }

        // A failed comment request still goes on to load shares, then marks comments done and
        // shows the server message.
        public void showCommentError(ApiResult apiResult) {
            loadShareList(currentType);
            noMoreComments = true;
            if(noMoreShares && noMoreComments) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            showShortToast(apiResult.getMessage());
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchComments(params);
        }

        public ApiResult fetchComments(Object... params) {
            // Comments are requested for the logged-in uid and the orderCode from the intent.
            return ApiServiceFactory.getShareOrderService().getCommentList(uid, orderCode);
        }

        @Override
        public void onInvalidNetWork() {
            showLongToastRes(R.string.error_common);
        }

        @Override
        public void onAgainTask() {
            // do nothing
        }

        @Override
        public void onResultNoData(Object object) {
            showCommentEmpty((ApiResult) object);
        }

        public void showCommentEmpty(ApiResult object) {
            super.onResultNoData(object);
        }

        // An exception follows the failure path, loading shares and marking comments done, then
        // hands over to the base handling.
        @Override
        public void onResultExcepiton() {
            loadShareList(currentType);
            noMoreComments = true;
            if(noMoreShares && noMoreComments) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            super.onResultExcepiton();
        }
    };

    private AbstractTaskCallback<ApiResult> shareTask = new AbstractTaskCallback() {
        @Override
        public void onResultSuccess(Object obj) {
            showShareList((ApiResult) obj);
        }

        // Example of the last-page check: a response with totalPage 2 and pageNo 2 disables
        // pulling, while pageNo 1 of 2 leaves it on.
        public void showShareList(ApiResult apiResult) {
            ShareListResponse shareListResponse = (ShareListResponse) apiResult;
            ShareListResponse.ShareListData shareListData = shareListResponse.getData();
            if(hasListData(shareListData)) {
                totalPages = shareListData.getTotalPage();
                pageNo = shareListData.getPageNo();
                if(totalPages == pageNo) {
                    refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                List<OrderInfo> shareList = shareListData.getList();
                if(fromList) {
                    fromListHintView.setVisibility(View.VISIBLE);
                }
                shareAdapter.addItems(shareList);
            } else {
                noMoreShares = true;
                // In ALL mode no comments are loaded, so an empty share list alone shows the empty
                // layout; in order mode both lists must be empty. The tip is hidden either way.
                if(currentType.equals(orderTypes[0]) || (noMoreShares && noMoreComments)) {
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    tipLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onResultFail(Object obj) {
            showShareError((ApiResult) obj);
        }

        // Handles a failed share request like an empty one, then shows the server message.
        public void showShareError(ApiResult apiResult) {
            noMoreShares = true;
            if(currentType.equals(orderTypes[0]) || (noMoreShares && noMoreComments)) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }
            showShortToast(apiResult.getMessage());
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchShares(params);
        }

        public ApiResult fetchShares(Object... params) {
            ApiResult ret = null;
            // params[0] is the type passed to loadShareList; any value other than "ALL" or "OTHER"
            // leaves ret null.
            if(params[0].equals(orderTypes[0])) {
                ret = ApiServiceFactory.getShareOrderService().getShareList(uid, pageNo, pageSize);
            } else if(params[0].equals(orderTypes[1])) {
                ret = ApiServiceFactory.getShareOrderService().getOrderShareList(uid, orderCode, pageNo, pageSize);
            }
            return ret;
        }

        @Override
        public void onInvalidNetWork() {
            showLongToastRes(R.string.error_common);
        }

        @Override
        public void onAgainTask() {
            // do nothing
        }

        @Override
        public void onResultExcepiton() {
            noMoreShares = true;
            if(currentType.equals(orderTypes[0]) || (noMoreShares && noMoreComments)) {
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                tipLayout.setVisibility(View.GONE);
            }
            super.onResultExcepiton();
        }
    };

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen without animation when the finish action arrives.
            if("ShareOrderEvaluateListActivityFinish".equals(intent.getAction())) {
                finishNoAnim();
            }
        }
    };

    /**
     * Fills both count strings from resources with the values as format arguments; string
     * concatenation turns a null value into "null".
     */
    private void showCounts(String historyTotal, String exceptedNum) {
        historyTotalView.setText(activityContext.getResources().getString(R.string.mine_evlaute_history_total, "" + historyTotal));
        exceptedNumView.setText(activityContext.getResources().getString(R.string.mine_evaluate_excepted_num, ""+exceptedNum));
    }

    private AbstractTaskCallback<ApiResult> activityInfoTask = new AbstractTaskCallback() {
        @Override
        public void onResultSuccess(Object obj) {
            showActivityInfo((ApiResult) obj);
        }

        // A null response or null data returns early, leaving the placeholder counts; intro texts
        // are applied only when non-empty, the comment-to-share text going to both adapters.
        public void showActivityInfo(ApiResult apiResult) {
            ShareConfigResponse shareConfigResponse = (ShareConfigResponse) apiResult;
            if(null == shareConfigResponse) {
                return;
            }
            ShareConfigResponse.ShareConfigData shareConfigData = shareConfigResponse.getData();
            if(null == shareConfigData) {
                return;
            }

            String historyTotal = shareConfigData.getHistoryTotal();  //历史累计数
            String exceptedNum = shareConfigData.getExceptedNum();

            if(!TextUtils.isEmpty(shareConfigData.getCommentActivityIntro())) {
                introView.setVisibility(View.VISIBLE);
                introView.setText(shareConfigData.getCommentActivityIntro());
            }

            if(!TextUtils.isEmpty(shareConfigData.getCommentToShareIntro())) {
                commentAdapter.setMsgContent(shareConfigData.getCommentToShareIntro());
                shareAdapter.setMsgContent(shareConfigData.getCommentToShareIntro());
            }

            showCounts(historyTotal, exceptedNum);
        }

        @Override
        public void onResultFail(Object obj) {
            showActivityInfoError((ApiResult) obj);
        }

        public void showActivityInfoError(ApiResult apiResult) {
            showShortToast(apiResult.getMessage());
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchActivityInfo(params);
        }

        public ApiResult fetchActivityInfo(Object... params) {
            // Requests the config entry under two fixed keys.
            return ApiServiceFactory.getConfigService().getConfig("SHAREORDER_AUDIT_EVENT", "aFP_ShowOrderMain");
        }

        @Override
        public void onInvalidNetWork() {
            showLongToastRes(R.string.error_common);
        }

        @Override
        public void onAgainTask() {
            // do nothing
        }

        @Override
        public void onResultNoData(Object object) {
            showActivityInfoEmpty((ApiResult) object);
        }

        public void showActivityInfoEmpty(ApiResult obj) {
            super.onResultNoData(obj);
        }

        @Override
        public void onResultExcepiton() {

            super.onResultExcepiton();
        }
    };
}
