/*
 * Lists a product's reviews thirty per page, loading only forward with pull-up from the end. Each
 * load goes through onPageShown, which runs an HttpStateTask with the shared dataCallback, and its
 * background step requests pageNumber for productId. On success page 1 clears the adapter, rows
 * are appended, pageNumber advances and the title count only grows, to the largest total seen. An
 * empty page, or an adapter already holding totalCount rows, turns pulling off.
 */
package com.prirator.yohobuy.product.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshListView;
import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.facebook.react.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.EvaluationListResponse;
import com.prirator.yohobuy.utils.Utils;

import unnamed.EvaluationAdapter;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;

/**
 * 商品评价列表页面
 */
public class EvaluationsActivity extends BaseActivity {

    private PullToRefreshListView refreshList;
    private ListView listView;
    protected NormalStateView stateView;
    private ImageButton backButton;
    private View titleBar;
    private TextView titleView;

    private EvaluationAdapter adapter;
    protected boolean isLoading = false;
    protected boolean isEmpty = false;
    private int pageNumber = 1;
    private String productId = null;
    /**
     * Taken from the first row's total on each successful page; 0 until one arrives.
     */
    private int totalCount;
    /**
     * Count shown in the title; it starts from the num extra and responses only raise it.
     */
    private int displayedCount;

    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public void onResultSuccess(ApiResult result) {
            EvaluationListResponse listData = (EvaluationListResponse) result;
            // pageNumber is still 1 on the first load and after pull-down, so the list is replaced
            // rather than appended to.
            if (pageNumber == 1) {
                adapter.clearData();
            }
            if (listData != null && listData.getData().size() > 0) {
                adapter.addData(listData.getData());
                // Advanced only on a non-empty page, so a failed load repeats the same page next
                // time.
                pageNumber++;
                // The total is carried on each row and the first row's value is used; parseInt
                // throws on a non-numeric string.
                totalCount = Integer.parseInt(listData.getData().get(0).getTotal());
                // Example: opened with 12, the server reports 15 and the title becomes 15; a
                // reported 10 leaves 12.
                if (totalCount > displayedCount) {
                    displayedCount = totalCount;
                    titleView.setText(String.format(getResources().getString(R.string.activity_title_evaluation),
                            displayedCount));
                }
            } else {
                // No rows means the end; pulling is switched off entirely, since the only mode was
                // pull-from-end.
                refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
                refreshList.onRefreshComplete();
            }
        }

        @Override
        public void onResultFail(ApiResult result) {

        }

        @Override
        public void onAgainTask() {
            // A retry reloads the current pageNumber.
            onPageShown();
        }

        @Override
        public ApiResult onInBackground(Object... params) {
            // Requests pageNumber with 30 rows per page; the last argument is a fixed string sent
            // with every call.
            return ApiServiceFactory.getUserApi().getProductEvaluations(productId, pageNumber + "", 30 + "",
                    "aFP_ProductEvaluate");
        }
    };

    public EvaluationsActivity() {
        super(R.layout.activity_evaluations);
    }

    @Override
    protected void initViews() {
        adapter = new EvaluationAdapter(this);
        titleView = findView(R.id.title);
        refreshList = findView(R.id.myList);
        stateView = findView(R.id.state_view);
        backButton = findView(R.id.back_btn);
        titleBar = findView(R.id.action_bar);
        listView = refreshList.getRefreshableView();
        // Only pull-up is offered, though the listener also handles pull-down.
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        Bundle data = getIntent().getExtras();
        if (data != null && data.containsKey("ProductID")) {
            productId = data.getString("ProductID");
        }
        if (data != null && data.containsKey("num")) {
            displayedCount = data.getInt("num");
            titleView.setText(String.format(getResources().getString(R.string.activity_title_evaluation),
                    displayedCount));
        }
        titleBar.setBackgroundResource(Utils.getChannelIconRes());

    }

    @Override
    protected void bindListeners() {
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                EvaluationsActivity.this.onPullDownToRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                EvaluationsActivity.this.onPullUpToRefresh(refreshView);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter is set on the inner ListView before the first load.
        listView.setAdapter(adapter);
        onPageShown();
    }

    protected void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to page 1 so the success callback replaces the list.
        pageNumber = 1;
        onPageShown();
    }

    protected void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with totalCount 45, 60 rows shown stops paging, while 30 rows shown loads the
        // next page.
        if (adapter.getCount() >= totalCount) {
            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
            refreshList.onRefreshComplete();
        } else {
            onPageShown();
        }
    }

    /**
     * Default options for every load.
     */
    protected StateOptions stateLoader = new StateOptions.Builder().build();

    private void onPageShown() {
        new HttpStateTask.Builder(this)
                .setStateView(stateView)
                .setListener(dataCallback)
                .setOptions(stateLoader)
                .setRefreshView(this.refreshList)
                .build().executeOnPool();
    }

}
