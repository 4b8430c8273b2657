/*
 * Shows a paged list of feedback entries in a pull-to-refresh list. The list is first filled from
 * a cached response string, then replaced by page one from the user API. The pull handlers and
 * taskCallback share pageIndex, totalCount and the adapter, so the page number must be set before
 * a request is started. Tapping a row's action sends a state for that feedback id through
 * applyState, which updates that row's views on success. The submit entry opens the opinion
 * screen, or the login screen when no user is signed in. initData uses the list view and adapter
 * built in initViews, so initViews must run first.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.utils.Utils;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import com.prirator.yohobuy.mine.model.FeedBackItemInfo;
import unnamed.HttpStateTask;
import unnamed.PopupStatusResponse;
import unnamed.ReliabilityAdapter;

public class FeedBackActivity extends BaseActivity {
    private Context context;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ReliabilityAdapter adapter;
    private View headerView;
    private TextView titleText;
    private LinearLayout rootLayout;
    private LinearLayout submitLayout;
    private TextView headerTextView;
    private ImageButton backButton;
    protected NormalStateView stateView;
    protected StateOptions loadingConfig;
    protected boolean loaded = false;
    protected boolean loading = false;
    /**
     * Items parsed from the cached response; they are only shown until a page-one result clears
     * the adapter.
     */
    private List<FeedBackItemInfo> cachedItems;
    /**
     * 1-based page number of the next or current request. fetchFeedBackList reads it when the
     * request runs, not when the task is built.
     */
    private int pageIndex = 1;
    /**
     * Sent as the page size, and compared with the size of each returned page to detect the last
     * page.
     */
    private int pageSize = 30;
    /**
     * Total item count reported by the server, compared with adapter.getCount() on pull-up. It
     * stays 0 until a non-empty page arrives.
     */
    private int totalCount;

    public FeedBackActivity() {
        super(R.layout.activity_feedback);
    }

    @Override
    protected void initViews() {
        context = this;
        titleText = (TextView) findView(R.id.actionbar_title);
        rootLayout = (LinearLayout) findView(R.id.layout_root);
        refreshListView = (PullToRefreshListView) findView(R.id.rc_gift_lv);
        stateView = (NormalStateView) findView(R.id.normal_state_view);
        submitLayout = (LinearLayout) findView(R.id.layout_submit);
        backButton = (ImageButton) findView(R.id.back_image_button);

        listView = refreshListView.getRefreshableView();
        // Only pulling from the end (loading the next page) is enabled at first. Both
        // onPullUpRefresh and handleSuccess switch the mode to DISABLED once the last page is
        // reached.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new ReliabilityAdapter(FeedBackActivity.this);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedBackActivity.this.finish();
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullDownRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullUpRefresh(refreshView);
            }
        });
        adapter.setReliableClickListener(new ReliabilityAdapter.ReliableClickListener() {
            @Override
            public void onReliableClick(String state, String feedBackId, LinearLayout loadingLayout, LinearLayout loadedLayout, ImageView successImage, TextView stateText) {
                applyState(state, feedBackId, loadingLayout, loadedLayout, successImage, stateText);
            }
        });

        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The user counts as not signed in when the login flag is off, there is no user
                // object, or the uid is "0". In that case the submit screen's intent is stored in
                // the application-wide map under "intentLogin" and the login screen is opened
                // instead.
                if(!AppConfig.isLoggedIn() || AppConfig.getLoginUser() == null || "0".equals(AppConfig.getLoginUser().getUid())){
                    YohoBuyApplicationLike.mHashMap.put("intentLogin", new Intent(FeedBackActivity.this, SubmitOpinionActivity.class));
                    intent = new Intent(context, LoginAndRegisterActivity.class);
                }
                else {
                    intent = new Intent(FeedBackActivity.this, SubmitOpinionActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The submit entry is hidden below API level 21.
        if(Build.VERSION.SDK_INT < 21){
            submitLayout.setVisibility(View.GONE);
        }else {
            submitLayout.setVisibility(View.VISIBLE);
        }

        rootLayout.setBackgroundResource(Utils.getChannelIconRes());
        titleText.setText(getResources().getString(R.string.reliable_activity));

        loadingConfig = new StateOptions.Builder().build();
        headerView = LayoutInflater.from(context).inflate(R.layout.listview_header_feedback, null);
        headerTextView = (TextView) headerView.findViewById(R.id.tv_header);
        // The img src holds the drawable's resource id as decimal text. Html.fromHtml passes that
        // text to imageGetter, which parses it back into an int to load the icon inline after
        // "hi".
        headerTextView.append(Html.fromHtml("hi  <img src=\"" + R.drawable.biz_pop_feedbunny + "\">", imageGetter, null));
        // The header is added before setAdapter, as older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        //加载缓存
        String listCache = YohoBuyApplicationLike.mCache.getAsString("getFeedBackList");
        // The cached JSON is parsed and its list is shown at once, so the screen is not empty
        // while onPageShown fetches fresh data.
        if (!TextUtils.isEmpty(listCache)) {
            PopupStatusResponse result = SafeJsonUtils.fromJsonSafe(listCache, PopupStatusResponse.class);
            cachedItems = result.getData().getList();
            adapter.addItems(cachedItems);
        }

        onPageShown();
    }

    protected void onPullDownRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes handleSuccess clear the adapter before adding the new rows.
        pageIndex = 1;
        onPageShown();
    }

    protected void onPullUpRefresh(PullToRefreshBase<ListView> refreshView) {
        // For example, with totalCount 45 and 30 rows shown, page 2 is requested; once 45 rows are
        // shown, loading stops. While totalCount is still 0, any row count passes this check.
        if (adapter.getCount() >= totalCount) {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            refreshListView.onRefreshComplete();
        } else {
            pageIndex += 1;
            onPageShown();
        }
    }

    /**
     * A new HttpStateTask is built for each request, all sharing taskCallback, the state view, the
     * loading options and the refresh view.
     */
    private void onPageShown() {
        new HttpStateTask.Builder(this)
                .setStateView(stateView)
                .setListener(taskCallback)
                .setOptions(loadingConfig)
                .setRefreshView(refreshListView)
                .build().execute();
    }

    /**
     * Every failure path (server failure, exception, no network) goes to handleFailure.
     * onAgainTask reissues the request for the current pageIndex.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] args) {
            return fetchFeedBackList(args);
        }

        public ApiResult fetchFeedBackList(Object... args) {
            // The page number and size are sent as strings, along with the device udid.
            return ApiServiceFactory.getUserApi().getFeedbackList(pageIndex + "", pageSize + "", AppUtils.getUdid(context));
        }

        @Override
        public void onResultSuccess(Object object) {
            handleSuccess((PopupStatusResponse) object);
        }

        @Override
        public void onResultFail(Object object) {
            handleFailure((ApiResult) object);
        }

        @Override
        public void onResultExcepiton() {
            handleFailure(null);
        }

        @Override
        public void onInvalidNetWork() {
            handleFailure(null);
        }

        @Override
        public void onAgainTask() {
            onPageShown();
        }

        public void handleSuccess(PopupStatusResponse result) {
            if(pageIndex == 1){
                // A first-page result replaces everything shown, including cached rows.
                adapter.clearItems();
            }
            if(result != null && result.getData().getList().size() > 0){
                adapter.addItems(result.getData().getList());
                // The server's total arrives as a string. Integer.parseInt throws
                // NumberFormatException if it is not a number.
                totalCount = Integer.parseInt(result.getData().getTotal());
            }
            // A short page marks the end. For example, 12 rows against a pageSize of 30 disables
            // further loading. A full page of 30 leaves pull-up enabled, and the next pull-up
            // compares the row count with totalCount.
            if(result != null && result.getData().getList().size() < pageSize){
                refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                refreshListView.onRefreshComplete();
            }
        }

        public void handleFailure(ApiResult response) {
            // A failed later page is requested again on the next pull-up.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
        }
    };

    /**
     * Sends one state value for one feedback id, using the current uid (or "" with no user) and
     * the device udid. On success it redraws the row through the view references the adapter
     * passed in. On failure the row is left as it was.
     */
    private void applyState(final String state, final String feedBackId, final LinearLayout loadingLayout, final LinearLayout loadedLayout, final ImageView successImage, final TextView stateText){
        new HttpStateTask.Builder(this)
                .setStateView(stateView)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] args) {
                        return requestState(args);
                    }

                    public ApiResult requestState(Object... args) {
                        String uid = "";
                        if(AppConfig.getLoginUser() != null){
                            uid = AppConfig.getLoginUser().getUid();
                        }
                        return ApiServiceFactory.getUserApi().likeFeedback(uid, AppUtils.getUdid(context), feedBackId, state);
                    }

                    @Override
                    public void onResultSuccess(Object object) {
                        handleState((ApiResult) object);
                    }

                    @Override
                    public void onResultFail(Object object) {
                        handleStateFailure((ApiResult) object);
                    }

                    public void handleState(ApiResult response) {
                        // "1" shows the success icon and text, "2" shows the failed icon and text.
                        // Any other value switches the row back to its loading layout.
                        if ("1".equals(state)) {
                            loadingLayout.setVisibility(View.GONE);
                            loadedLayout.setVisibility(View.VISIBLE);
                            successImage.setBackgroundResource(R.drawable.icon_feedback_success);
                            stateText.setText(getResources().getString(R.string.feedback_state_success));
                        } else if ("2".equals(state)) {
                            loadingLayout.setVisibility(View.GONE);
                            loadedLayout.setVisibility(View.VISIBLE);
                            successImage.setBackgroundResource(R.drawable.ic_loading_failed);
                            stateText.setText(getResources().getString(R.string.feedback_state_failed));
                        } else {
                            loadingLayout.setVisibility(View.VISIBLE);
                            loadedLayout.setVisibility(View.GONE);
                        }
                    }

                    public void handleStateFailure(ApiResult response) {}
                })
                .setOptions(loadingConfig)
                .setRefreshView(refreshListView)
                .build().execute();
    }

    /**
     * Gives Html.fromHtml a drawable for an img tag whose src is a resource id. Bounds are set to
     * the intrinsic size, because a drawable with empty bounds would draw nothing inline.
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            int id = Integer.parseInt(source);
            Drawable d = getResources().getDrawable(id);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            return d;
        }
    };

}
