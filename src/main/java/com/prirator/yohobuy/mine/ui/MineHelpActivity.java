/*
 * Lists help topics. initData attaches an empty CaptionAdapter and runs a task that loads the
 * topic list into it, with stateView and dialogConfig driving the loading and failure display.
 * When the network is available, tapping a row builds a detail URL from the row's code and opens
 * HelpInfoActivity with the caption and URL. loadCallback and dialogConfig are field initializers,
 * so both exist before initData uses them.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

import java.util.List;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.CaptionAdapter;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse2;
import unnamed.ServiceItem;

/**
 * 帮助与服务列表
 */
public class MineHelpActivity extends BaseActivity {

    protected NormalStateView stateView;
    private ListView helpList;
    private CaptionAdapter adapter;
    private YohoBuyActionBar actionBar;

    public MineHelpActivity() {
        super(2130968708);
    }

    @Override
    protected void initViews() {
        stateView = (NormalStateView) findView(R.id.stateView);
        helpList = (ListView) findView(R.id.help_list);
        actionBar = (YohoBuyActionBar) findView(R.id.mine_actionBar);
    }

    @Override
    protected void bindListeners() {
        helpList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a network, the tap only shows a toast and nothing is opened.
                if (!isNetworkAvailable()) {
                    showNoNetworkToast();
                } else {
                    // The click position indexes straight into the adapter's items, so rows and
                    // items must stay in the same order.
                    ServiceItem i = adapter.getItems().get(position);

                    String caption = i.getCaption();
                    String code = i.getCode();
                    String url = ApiServiceFactory.getSearchApi().getHelpDetailHtml("code", code);
                    Bundle bundle = new Bundle();
                    bundle.putString("helpTitle", caption);
                    bundle.putString("helpUrl", url);
                    bundle.putBoolean("HELP_URL_FROMAPI", true);
                    Intent intent = new Intent(MineHelpActivity.this, HelpInfoActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The adapter starts with no items, and rows appear only once the request succeeds.
        adapter = new CaptionAdapter(activityContext, null);
        helpList.setAdapter(adapter);

        onPageShown();

    }

    /**
     * 发送网络请求
     */
    private void onPageShown() {
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(loadCallback)
                .setOptions(dialogConfig)
                .build().execute();
    }

    /**
     * HTTP回调
     */
    private AbstractTaskCallback<ApiResult> loadCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... args) {
            return fetchHelpList(args);
        }

        public ApiResult fetchHelpList(Object... args) {
            return ApiServiceFactory.getCouponApi().fetch();
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onHelpListLoaded(result);
        }

        public void onHelpListLoaded(ApiResult result) {
            List<ServiceItem> list = ((ItemListResponse2) result).getData();
            // A null or empty list leaves the adapter unchanged, so an earlier list is not wiped.
            if (list != null && list.size() > 0) {
                adapter.setItems(list);
            }
        }

        @Override
        public void onResultFail(ApiResult failResult) {
            onHelpListFailed(failResult);
        }

        public void onHelpListFailed(ApiResult failResult) {
            // A failure only shows the server message, and the list stays as it was.
            showShortToast(failResult.getMessage());
        }
    };

    /**
     * 各个状态展示配置
     */
    protected StateOptions dialogConfig = new StateOptions.Builder()
            .setHeight(2131298159)
            .setHeightValue(2131298158)
            .setDisplayMode(StateOptions.DisplayMode.dialog)
            .setHasMargin(true)
            .setShowDefault(true)
            .build();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the action bar's bus registration when the screen is destroyed.
        actionBar.unregisterBus();
    }

}
