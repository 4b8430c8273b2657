/*
 * Shows the users who praised one post as a paged list. init reads the post id from the intent
 * extras and fetches the first page. Pull-down clears the list and fetches again from the start,
 * and pull-up fetches the next page. Each fetch runs on a pooled HttpStateTask. On success, the
 * first response creates the adapter and later ones append to it, the title shows the total, and
 * the lastTime cursor moves forward. Once the adapter holds at least the total, pull-up is
 * switched off.
 */
package com.prirator.app.community.praise.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;
import com.prirator.app.community.widget.CommunityActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.CommunityPraiseAdapter;
import unnamed.HttpStateTask;
import unnamed.LaudUserListResponse;

public class CommunityPraiseAtivity extends BaseActivity {
    private PullToRefreshRecyclerView recyclerView;
    private CommunityActionBar titleBar;
    private String postId;
    private CommunityPraiseAdapter praiseAdapter;
    private TextView tipView;
    /**
     * Paging cursor sent with each request. It is reset to "0" on pull-down to fetch from the
     * first page, and it is replaced by the server's value only when that value parses to a
     * positive number.
     */
    private String lastTime = "0";

    public CommunityPraiseAtivity(){
        super(R.layout.activity_praise_list);
    }

    @Override
    protected void findViews() {
        recyclerView = (PullToRefreshRecyclerView) findView(R.id.community_praise_recyleview);
        titleBar = (CommunityActionBar) findView(R.id.community_praise_list_title);
        titleBar.applyPlatformLayout();
        tipView = (TextView) findViewById(R.id.community_praise_tip);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // BOTH allows pull-down refresh and pull-up load-more; it is narrowed to PULL_FROM_START
        // once every praise is loaded.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    protected void setListeners() {
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // The adapter is only created by the first successful response, so it can still be
                // null if that has not arrived.
                if (praiseAdapter != null) {
                    praiseAdapter.clearItems();
                    praiseAdapter.setFooterVisible(false);
                }
                // Turns pull-up back on, since it may have been switched off after the last page.
                recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                lastTime = "0";
                loadPraises(postId, lastTime, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Uses the cursor left by the previous successful page, so pages follow each
                // other; the page size is fixed at 10.
                loadPraises(postId, lastTime, 10);
            }
        });
    }

    @Override
    protected void init() {
        // postId stays null when there are no extras, and the request is still sent with it.
        if ((this.getIntent() != null) && (this.getIntent().getExtras() != null)) {
            postId = this.getIntent().getExtras().getString("postId");
        }
        showLoadDialog();
        loadPraises(postId, lastTime, 10);
    }


    /**
     * The arguments are final because the anonymous callback reads them later, when the task runs.
     */
    public void loadPraises(final String postId, final String lastTime, final int pageSize) {
        HttpStateTask getPraisesTask = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... param) {
                return fetchPraises(param);
            }

            @Override
            public void onResultFail(ApiResult resultData) {
                handleFailure(resultData);
            }

            @Override
            public void onResultSuccess(ApiResult resultData) {
                handleSuccess(resultData);
            }

            public ApiResult fetchPraises(Object... param) {
                // Arguments come from the enclosing loadPraises call, not from param.
                return ApiProvider.getPraiseListApi().getPostPraiseList(postId, lastTime, pageSize);
            }

            public void handleSuccess(ApiResult result) {
                // The loading dialog is dismissed on both success and failure.
                dismissLoadDialog();
                if (result != null) {
                    LaudUserListResponse response = (LaudUserListResponse) result;
                    // The first page creates the adapter from the whole response. Later pages
                    // append to the existing adapter, including pages loaded after a pull-down
                    // clear.
                    if (praiseAdapter == null) {
                        praiseAdapter = new CommunityPraiseAdapter(CommunityPraiseAtivity.this, response);
                        recyclerView.setAdapter(praiseAdapter);
                    } else {
                        praiseAdapter.appendData(response);
                    }
                    if (response != null) {
                        LaudUserListResponse.LaudUserData laudUserData = response.getData();
                        if (laudUserData != null) {
                            // A total of 0 or less hides the list and shows the tip view; the
                            // title format then gets "0" in place of the count.
                            if (Integer.parseInt(response.getData().getTotal()) <= 0) {
                                titleBar.setTitle(String.format(
                                        getResources().getString(R.string.postDetail_praise_title), "0"));
                                recyclerView.setVisibility(View.GONE);
                                tipView.setVisibility(View.VISIBLE);
                            } else {
                                titleBar.setTitle(String.format(
                                        getResources().getString(R.string.postDetail_praise_title),
                                        response.getData().getTotal()));
                            }

                            try {
                                // This local shadows the field and only tests whether the server
                                // value parses to a positive number. For example, "25" parses to
                                // 25 and replaces the cursor, while "abc" leaves it at 0 and the
                                // old cursor is kept.
                                long lastTime = 0;
                                try {
                                    lastTime = Long.parseLong(laudUserData.getLastedTime());
                                } catch (Throwable e) {
                                }
                                if (lastTime > 0) {
                                    // Stores the server's original string, not the parsed number.
                                    CommunityPraiseAtivity.this.lastTime = laudUserData.getLastedTime();
                                }
                            } catch (Exception e) {
                                cn.cyretix.util.Logger.error(TAG, "executePraiseList lastTimeException");
                            }

                            // The check runs after appending, so the count includes the page just
                            // received. With a total of 25, pages of 10, 10 and 5 bring the size
                            // to 25, and the check passes on the third page.
                            try {
                                // Everything loaded: hide load-more and allow only pull-down refresh
                                if (praiseAdapter.getDataSize() >= Integer.parseInt(laudUserData.getTotal())) {
                                    praiseAdapter.setFooterVisible(true);
                                    // Stays this way until a pull-down refresh restores BOTH.
                                    recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            } catch (Exception e) {
                                cn.cyretix.util.Logger.error(TAG, "executePraiseList mAdapterException");
                            }
                        }
                    }
                }

            }

            // Only logs and closes the dialog; the list and the cursor are left as they were, so
            // the next pull asks for the same page again.
            public void handleFailure(ApiResult result) {
                cn.cyretix.util.Logger.error(TAG, "executePraiseList onResultFail");
                dismissLoadDialog();
            }
        }).setRefreshView(recyclerView).build();
        // Starts the task on a pool; the callback methods above run as it proceeds and completes.
        getPraisesTask.executeOnPool();
    }

}
