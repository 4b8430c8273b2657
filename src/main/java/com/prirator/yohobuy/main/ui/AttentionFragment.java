/*
 * Shows the signed-in user's followed brands as a paged pull-to-refresh list. init builds the
 * views and adapter, loads the first page through dataCallback and subscribes to EventBus string
 * events. Login, logout and gender changes restart from page one. A RefreshAttention event first
 * sends a follow request for a brand id left in the application's shared map and then reloads. The
 * shared fields page and refreshing decide whether a response replaces the list or is appended,
 * and the pull mode is narrowed once the last page arrives.
 */
package com.prirator.yohobuy.main.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.model.BrandListResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.BrandItemListener;
import unnamed.BrandListItemView;
import unnamed.BrandViewProvider;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.ViewProviderHost;

public class AttentionFragment extends BaseListFragment {

    private BrandItemListener adapter;
    /**
     * Backing list for the adapter. It is replaced by each first-page response and set to null
     * after a follow request, so the next load starts over.
     */
    private List<ViewProviderHost> attentionList = new LinkedList<ViewProviderHost>();
    private TextView loginButton;
    private View loginTipView;

    public AttentionFragment() {
        super(R.layout.common_listview_layout);
    }

    @Override
    protected void init() {
        initViews();
        // Options are built before loadData because the task builder hands them to the state view
        // for the empty screen.
        options = new StateOptions.Builder().setShowTitle(false).setTipsText("没有关注信息").setTipsImageRes(R.drawable.no_concern_icon).build();
        refreshing = true;
        loadData();
        // Registration is undone in onDestroyView, so events only reach this fragment while its
        // views exist.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(String event) {
        if ("RefreshAttention".equals(event)) {
            // The brand id is read from the application-wide map; nothing happens when the key is
            // missing or its value is empty.
            if (YohoBuyApplicationLike.mHashMap.containsKey("attention") && !TextUtils.isEmpty(YohoBuyApplicationLike.mHashMap.get("attention").toString())) {
                refreshAttention(YohoBuyApplicationLike.mHashMap.get("attention").toString());
            }
        } else if ("logout".equals(event) || "login".equals(event) || "action_gender_change".equals(event)) {
            // Account or gender changes alter which brands are followed, so paging restarts and
            // pull-up is re-enabled in case the last page had disabled it.
            page = 1;
            refreshing = true;
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initViews() {
        loginTipView = findView(R.id.login_tip_view);
        loginButton = (TextView) findView(R.id.login_btn);
        container.setDivider(getResources().getDrawable(R.drawable.list_divider));
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.translate_in, R.anim.alpha_out);
            }
        });

        List<Class<?>> viewTypes = new ArrayList<Class<?>>();
        viewTypes.add(BrandListItemView.class);
        viewTypes.add(BrandViewProvider.class);

        adapter = new BrandItemListener(getActivity().getApplication(), attentionList, viewTypes);

        container.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        if (AppConfig.isLoggedIn()) {
            loginTipView.setVisibility(View.GONE);
        } else {
            loginTipView.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    public void loadData() {
        new HttpStateTask.Builder(getActivity()).setListener(dataCallback).setRefreshView(refreshView).setStateView(stateView).setOptions(options).build().executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {
            // Reads the shared page field when the task runs, so page must be set before loadData
            // is called.
            return ApiServiceFactory.getBrandApi().getAttentionList(page);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            if (result != null) {
                // The result can arrive after the user has left; stop before touching the views of
                // a finishing activity.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                BrandListResult brandListResult = (BrandListResult) result;

                HomeDataBridge.showConcern(getActivity(), brandListResult.getmList());

                if (refreshing) {
                    attentionList = brandListResult.getmList();
                    if (attentionList.size() > 0) {
                        adapter.setData(attentionList);
                    } else {
                        stateView.showNoData();
                    }
                } else {
                    adapter.addData(brandListResult.getmList());
                }

                // Paging example: with 3 total pages, a response for page 1 moves page to 2. When
                // page 3 arrives, 3 >= 3 switches the mode to PULL_FROM_START, so pull-up no
                // longer requests more.
                if (brandListResult.getmPage() >= brandListResult.getmTotalPage()) {
                    refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    page++;
                }
            }
            finishRefresh();
        }

        @Override
        public void onResultFail(ApiResult result) {
            finishRefresh();
            // When nothing has been loaded, including after a follow request set the list to null,
            // both pull directions are disabled.
            if (attentionList == null || attentionList.size() == 0) {
                refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }

        @Override
        public void onResultNoData(ApiResult result) {
            // Only an empty adapter switches to the no-data screen; otherwise the existing rows
            // stay visible.
            if (adapter.getCount() == 0) {
                adapter.clearData();
                stateView.showNoData();
            } else {
                stateView.showContent();
            }
        }

        @Override
        public void onResultExcepiton() {
            finishRefresh();
            super.onResultExcepiton();
        }

        @Override
        public void onAgainTask() {
            // Retry from the state view restores both pull directions before loading again,
            // undoing any DISABLED mode set on failure.
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            loadData();
        }
    };

    @Override
    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // Pull-up appends: with refreshing false, the next page's rows go to addData.
        refreshing = false;
        loadData();
    }

    @Override
    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Restoring BOTH lets pull-up load more again after the last page had limited the mode to
        // PULL_FROM_START.
        this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        loadData();
    }

    private void refreshAttention(final String uuid) {
        new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // Sends the follow request for the brand id taken from the shared map; the list is
                // reloaded only after the server answers.
                return ApiServiceFactory.getUserApi().updateFavorite(uuid, uuid, "brand", true, "aFP_Category");
            }

            @Override
            public void onResultFail(ApiResult result) {
                handleFavoriteFail(result);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                handleFavoriteSuccess(result);
            }

            @Override
            public void onResultExcepiton() {
                showToast(getResources().getString(R.string.on_exception));
            }

            private void handleFavoriteSuccess(ApiResult result) {
                if (activity.isFinishing() || getActivity() == null || getActivity().isFinishing()) {
                    return;
                } else {
                    showToastRes(R.string.popup_attention_success);
                    // After a successful follow the list restarts from page one so the new brand
                    // appears. The pending id is removed from the map so the next RefreshAttention
                    // does not send it again.
                    page = 1;
                    refreshing = true;
                    attentionList = null;
                    refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    loadData();
                    YohoBuyApplicationLike.mHashMap.remove("attention");
                }
            }

            private void handleFavoriteFail(ApiResult result) {
                showToast(result.getMessage());
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                } else {
                    showToast(result.getMessage());
                    // A failed request still reloads and drops the pending id, so later events do
                    // not send the same id again.
                    page = 1;
                    refreshing = true;
                    attentionList = null;
                    refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    loadData();
                    YohoBuyApplicationLike.mHashMap.remove("attention");
                }
            }
        }).build().executeOnPool();
    }

}
