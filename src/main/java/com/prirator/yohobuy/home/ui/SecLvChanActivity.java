/*
 * Shows a channel's content floors, with the channel named by the `content_code` in the intent's
 * `params_map`. `initViews` reads those params and stores the map in `AppConfig.extraParams` under
 * `sec_lv_chann`. It also builds a `HomeFloorController` over the container and pull-to-refresh
 * view; `bindListeners` and `initData` rely on the fields it sets. `loadData` shows an empty view
 * when offline, or runs an `HttpStateTask` whose callback fetches floors and hands them to the
 * controller. Pull-down reloads from scratch, while pull-up writes paging values into the shared
 * map and asks the controller to refresh. Scrolling triggers exposure checks.
 */
package com.prirator.yohobuy.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.handmark.pulltorefresh.library.ScrollViewWithScrollListener;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.utils.Connectivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.HashMap;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.FloorBase;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

/**
 * 二级频道列表
 */

public class SecLvChanActivity extends BaseActivity {
    private YohoBuyActionBar actionBar;
    private NormalStateView stateView;
    private PullToRefreshScrollView pullToRefresh;
    private LinearLayout container;

    private LinearLayout emptyView;
    private Button retryButton;

    /**
     * The map from the `params_map` extra; `initViews` also puts it into `AppConfig.extraParams`,
     * so the pull-up handler's `page` and `limit` writes land in it while that entry still holds
     * it.
     */
    private HashMap<String, String> params;
    private HomeFloorController floorController;
    private StateOptions stateConfig;

    private String contentCode;
    private String templateId;
    /**
     * Counts pull-up loads since the last pull-down; pull-down resets it to 0, and pull-up stops
     * loading once it exceeds 4.
     */
    private int loadMoreCount;
    /**
     * Sent with every fetch in `fetchData`; no code here changes it, so each `loadData` asks for
     * page 1 with `pageSize` 25.
     */
    private int currentPage = 1;
    private final int pageSize = 25;
    private final int firstPage = 1;
    private final int lastPage = 2;
    private ScrollViewWithScrollListener scrollView;
    private int delayMillis = 1000;

    public SecLvChanActivity() {
        super(R.layout.home_second_level_channel_list);
    }

    @Override
    protected void initViews() {
        // Options handed to every `HttpStateTask` built in `loadData`.
        stateConfig = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.nothing).setShowDefault(true).build();
        actionBar = (YohoBuyActionBar) findView(R.id.actionbar);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Precondition: the extras must carry `params_map`. `params` is dereferenced here, at
            // the `setTitleInfo` call and in `initData`, so a missing map throws.
            params = (HashMap) bundle.get("params_map");
            if (params.containsKey("title")) {
                setTitle(params.get("title"));
            }
            contentCode = params.get("content_code");
            templateId = params.get("template_id");
            AppConfig.extraParams.put("sec_lv_chann", params);
        }
        // Inflated without a parent; it is only attached to the container by `showNoNetworkView`,
        // and its button retries `loadData`.
        emptyView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_empty_view, null);
        retryButton = (Button) emptyView.findViewById(R.id.btn);

        stateView = (NormalStateView) findView(R.id.state_view);
        stateView.setVisibility(View.GONE);
        pullToRefresh = (PullToRefreshScrollView) findView(R.id.pull_to_refresh);
        // `BOTH` enables pull-down reload and pull-up loading; the failure handlers restore this
        // mode after `showNoNetworkView` disables it.
        pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefresh.setPullToRefreshOverScrollEnabled(false);
        container = (LinearLayout) findView(R.id.ll_container);
        scrollView = (ScrollViewWithScrollListener) pullToRefresh.getRefreshableView();
        floorController = new HomeFloorController(this, container, pullToRefresh, true);
        floorController.setSourceName("seclvChan");
        floorController.setWhereFrom(3);
        floorController.setTitleInfo(contentCode, params.get("title"),templateId);
    }

    @Override
    protected void bindListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With a network, the pull-up counter is reset so paging starts over before
                // reloading. Without one, `onRefreshComplete` stops the spinner so the gesture
                // does not hang.
                if (Utils.isNetworkConnected(SecLvChanActivity.this)) {
                    pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
                    loadMoreCount = 0;
                    loadData();
                } else {
                    showShortToast("请检查您的网络是否畅通");
                    pullToRefresh.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (Utils.isNetworkConnected(SecLvChanActivity.this)) {
                    // Both are nulled in `onDestroy`, so a late gesture after teardown returns
                    // here.
                    if (floorController == null || pullToRefresh == null) {
                        return;
                    }
                    // Counts 0 to 4 pass and are incremented, writing pages 1 through 5. On the
                    // sixth pull-up the count is 5, 5 > 4, so only the spinner is stopped.
                    if (loadMoreCount > 4) {
                        pullToRefresh.onRefreshComplete();
                    } else {
                        loadMoreCount++;
                        // Paging values are written into whichever `HashMap` sits under
                        // `sec_lv_chann`. For example, the first pull-up writes page "1" with
                        // limit "40" before `refreshFloors` is called.
                        if (AppConfig.extraParams != null && AppConfig.extraParams.get("sec_lv_chann") != null) {
                            if (AppConfig.extraParams.get("sec_lv_chann") instanceof HashMap) {
                                HashMap hashMap = (HashMap) AppConfig.extraParams.get("sec_lv_chann");
                                hashMap.put("page", loadMoreCount + "");
                                hashMap.put("limit", "40");
                            }
                        }
                        floorController.refreshFloors(pullToRefresh, false);
                    }
                } else {
                    showShortToast("请检查您的网络是否畅通");
                    pullToRefresh.onRefreshComplete();
                }
            }
        });

        // Every scroll step rechecks floor exposure and then has `ExposureManager` expose views,
        // so visibility tracking follows the scroll position.
        scrollView.setOnScrollListener(new ScrollViewWithScrollListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                floorController.checkExposure();
                ExposureManager.exposeView();
            }
        });
        scrollView.setOnScrollEndListener(new ScrollViewWithScrollListener.OnScrollEndListener() {
            @Override
            public void onScrollEnd() {

            }
        });
    }

    @Override
    protected void initData() {
        // This flag is set here and in `onResume`, and cleared in `onDestroy`.
        AppConfig.loaded = true;
        EventTracker.trackEvent(this, "YB_SECOND_CHANNEL_HOME_L", new Object[]{
                "TITLE_CODE", contentCode,
                "TITLE_NAME", params.get("title")
        });
        loadData();
    }

    @Override
    public void onDestroy() {
        // Teardown runs inside a try block catching `Throwable`, so any failure only logs. Nulling
        // `pullToRefresh` makes late task callbacks skip their UI work through their null checks.
        super.onDestroy();
        try {
            AppConfig.loaded = false;
            if (null != floorController) {
                floorController.destroy();
            }
            container.removeAllViews();
            container = null;
            floorController = null;
            pullToRefresh = null;
            ListenerRegistry.getInstance().clearListeners();
        } catch (Throwable e) {
            Logger.error("SecLvChanActivity", "onDestroy error");
        }
    }

    private void loadData() {
        // Offline loads never start a task; the empty view is shown instead.
        if (!Connectivity.getInstance().isAvailable(this)) {
            showNoNetworkView();
        } else {
            (new HttpStateTask.Builder(this))
                    .setListener(taskCallback)
                    .setAutoLoad(false)
                    .setOptions(stateConfig)
                    .setRefreshView(pullToRefresh)
                    .build().executeOnPool();
        }
    }

    private void showNoNetworkView() {
        hideLoading();
        // The empty view is added only when no floors are shown, so already loaded content stays
        // visible offline. It and the pull view are sized to the full screen, and pulling is
        // disabled until a failure handler restores `BOTH`.
        if (null != container && container.getChildCount() == 0) {
            pullToRefresh.setLayoutParams(new RelativeLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H));
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H));
            if (null != container) {
                container.addView(emptyView);
            }
            if (null != pullToRefresh) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }


    public void setTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * Built when the activity is constructed. `onInBackground` performs the request, and each
     * result kind is routed to one handler below; `onAgainTask` starts a fresh `loadData`.
     */
    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... data) {
            return fetchData(data);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            handleSuccess(result);
        }

        @Override
        public void onResultFail(ApiResult result) {
            handleFail(result);
        }

        @Override
        public void onResultNoData(ApiResult result) {
            handleNoData(result);
        }

        @Override
        public void onResultExcepiton() {
            // Like the fail and no-data paths, this restores `BOTH`, so an earlier offline
            // `DISABLED` mode is lifted and the user can pull to retry.
            hideLoading();
            if (null != pullToRefresh) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        @Override
        public void onAgainTask() {
            loadData();
        }

        private ApiResult fetchData(Object... data) {
            ApiResult result = null;
            // Requests floors for `contentCode` with limit 25, page `currentPage` and the fixed
            // string `aFP_SubChannel`.
            result = ApiServiceFactory.getHomeApi().getChannelFloors(SecLvChanActivity.this, contentCode, pageSize, currentPage, "aFP_SubChannel");
            return result;
        }

        private void handleSuccess(ApiResult result) {
            if (null != pullToRefresh) {
                // A success result is cast to `CartUpdateEvent` to read its floor list, which is
                // then passed to the controller.
                List<FloorBase> models = ((CartUpdateEvent) result).getList();
                hideLoading();
                floorController.showFloors(models, true);
            }
        }

        private void handleFail(ApiResult result) {
            hideLoading();
            if (null != pullToRefresh) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

        private void handleNoData(ApiResult result) {
            hideLoading();
            if (null != pullToRefresh) {
                pullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // `pageType` is a static field, so it is set again on every return to the foreground,
        // together with the `loaded` flag.
        ABaseHomeWidgetView.pageType = ABaseHomeWidgetView.PageType.SecLvChan;
        AppConfig.loaded = true;
    }
}
