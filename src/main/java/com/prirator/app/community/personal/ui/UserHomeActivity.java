/*
 * Shows another user's home page: a header with their profile and a pull-to-refresh list of their
 * posts, fetched ten at a time for the uid in the "uid" intent extra. On open and on pull-down,
 * both loadUserInfo for the header and loadPostPage for the posts are started, and each one closes
 * the loading dialog and the refresh indicator on its own. Paging state is shared between the
 * refresh callbacks and loadPostPage: lastTime is the server cursor, and page is passed to the
 * adapter when appending. Scrolling fades in the title bar, and a "login" event on EventBus sends
 * a praise the adapter holds as pending.
 */
package com.prirator.app.community.personal.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.AutoLoadRecyclerView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.app.community.util.CommunityViewUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import com.prirator.app.community.model.PostList;
import unnamed.PostsListAdapter3;
import com.prirator.app.community.model.UserInfo;

public class UserHomeActivity extends BaseActivity {

    private View topBar;

    private TextView noPostsView;
    private ImageView backButton;
    private PullToRefreshRecyclerView recyclerView;
    private View bottomLine;
    private PostsListAdapter3 adapter;
    private String uid;
    /**
     * Paging cursor from the last response; "0" requests the first page.
     */
    private String lastTime = "0";
    /**
     * Passed to adapter.appendPosts with each response and advanced only when a response has at
     * least one post; pull-down resets it to 1.
     */
    private int page = 1;
    /**
     * Tracks which back icon is showing so updateTopBarAlpha swaps the drawable only when it
     * changes.
     */
    private boolean backIconDark = false;
    /**
     * Sum of every vertical scroll delta, used as the distance from the top of the list.
     */
    private int scrollOffset;

    public UserHomeActivity() {
        super(R.layout.activity_user_home);
    }

    @Override
    protected void findViews() {
        // Registered here and released in onDestroy so onEventMainThread receives login events.
        EventBus.getDefault().register(this);
        topBar = findView(R.id.community_user_home_bar);
        noPostsView = (TextView) findView(R.id.community_user_home_none_posts);
        backButton = (ImageView) findView(R.id.community_user_home_back);
        recyclerView = (PullToRefreshRecyclerView) findView(R.id.user_home_recycler);
        bottomLine = findView(R.id.community_user_home_actionbar_bottomline);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // BOTH enables pull-down refresh and pull-up loading; loadPostPage narrows it to
        // PULL_FROM_START when no more posts remain.
        recyclerView.setMode(PullToRefreshBase.Mode.BOTH);

        adapter = new PostsListAdapter3(this, null, null);
        recyclerView.setAdapter(adapter);

        // titlebar
        CommunityViewUtil.applyTitleBarTheme(topBar, backButton, null, null);

        updateBackIcon();
        CommunityViewUtil.applyBackButtonMargin(backButton);
        // Starts with a fully transparent bar, matching an unscrolled list.
        updateTopBarAlpha(0);

        showLoadDialog();
    }

    /**
     * Receives every object posted to EventBus and acts only on the string "login". When a praise
     * is pending, it is sent now that a session exists, and the adapter's posts are refreshed.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof String && TextUtils.equals((String) obj, "login")) {
            if (adapter == null || TextUtils.isEmpty(adapter.getPendingPraiseId())) {
                recyclerView.g();
            } else {
                syncLoginData(adapter.getPendingPraiseId(), adapter.getPendingPraiseForumCode());
                if (adapter != null) {
                    adapter.refreshPosts();
                }
            }
        }
    }

    private void updateBackIcon() {
        // When isYohoNowMode() is false, the bar starts transparent, so the white back icon is
        // used until updateTopBarAlpha switches it.
        if (!UserSession.isYohoNowMode()) {
            backButton.setImageResource(R.drawable.community_titlebar_back_w);
        }
    }

    private void syncLoginData(final String praise_id, final String forumCode) {
        // Uses the application context, and its success and failure handlers do nothing, so the
        // praise request is not tied to this activity.
        HttpStateTask task = new HttpStateTask.Builder(CommunityApplication.getContext()).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getHomeApi().addPostPraise(praise_id, forumCode, "aFP_CmtMineCommunity");
            }

            @Override
            public void onResultSuccess(ApiResult result) {

            };

            @Override
            public void onResultFail(ApiResult result) {

            };

        }).build();
        task.execute();
    }

    @Override
    protected void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHomeActivity.this.finish();
            }
        });

        recyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down, so the sum tracks the distance from the top.
                scrollOffset += dy;
                updateTopBarAlpha(scrollOffset);
            }
        });

        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoLoadRecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<AutoLoadRecyclerView> refreshView) {
                // Pull-down starts over: posts are cleared, page goes back to 1 and pull-up is
                // re-enabled, then the header and the first page (cursor "0") are reloaded.
                // lastTime itself is kept until the new response replaces it.
                if (adapter != null) {
                    adapter.clearPosts();
                    adapter.setHasMore(false);
                }
                page = 1;
                recyclerView.setMode(PullToRefreshBase.Mode.BOTH);
                loadUserInfo(uid);
                loadPostPage(uid, "0", "10");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<AutoLoadRecyclerView> arg0) {
                // Continues from the cursor saved by the last successful page.
                loadPostPage(uid, lastTime, "10");
            };
        });

    }

    @Override
    protected void init() {
        // uid must be read before either request, since both send it.
        readUidFromIntent();
        loadPostPage(uid, lastTime, "10");
        loadUserInfo(uid);
        if (!UserSession.isYohoNowMode()) {
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    private void readUidFromIntent() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
    }

    /**
     * Fades the bar in over the first 200 pixels of scroll: an offset of 50 gives alpha 50/200 =
     * 0.25. The back icon turns dark once alpha reaches 0.2 (offset 40) and goes back to white
     * only when the offset is 0 again, so it does not flicker in between.
     */
    private void updateTopBarAlpha(int dy) {
        int offset = Math.min(dy, 200);
        float alpha = (float)offset / 200;
        topBar.setAlpha(alpha);
        if (!UserSession.isYohoNowMode()) {
            bottomLine.setAlpha(alpha);
            //for icon
            if ((float)offset / 200 >= 0.2 && !backIconDark) {
                backButton.setImageResource(R.drawable.community_titlebar_back);
                backIconDark = true;
            }
            if ((float)offset / 200 == 0 && backIconDark) {
                backButton.setImageResource(R.drawable.community_titlebar_back_w);
                backIconDark = false;
            }
        }
    }

    /**
     * Loads the profile shown in the list header; every outcome closes the loading dialog and
     * calls recyclerView.onRefreshComplete() after a pull.
     */
    private void loadUserInfo(final String szSsoid) {
        HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getUserPostApi().getUserInfo(szSsoid);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                dismissLoadDialog();
                recyclerView.onRefreshComplete();
                // Resets the bar to transparent after a reload, without changing scrollOffset.
                updateTopBarAlpha(0);
                // The header is set only for a UserInfo result; any other type just ends the
                // loading state.
                if (result != null && result instanceof UserInfo) {
                    UserInfo response = (UserInfo) result;
                    adapter.setHeaderInfo(response);
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                dismissLoadDialog();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoadDialog();
                recyclerView.onRefreshComplete();
            }
        }).build();
        task.execute();
    }

    private void loadPostPage(final String szSsoid, final String szlastTime, final String szCount) {

        HttpStateTask task = new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {

                return ApiProvider.getUserPostApi().getUserPostList(szSsoid, szlastTime, szCount, "aFP_CmtPersonal");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                try {
                    dismissLoadDialog();
                    recyclerView.onRefreshComplete();

                    if (result != null && result instanceof PostList) {
                        PostList response = (PostList) result;
                        if (response == null)
                            return;
                        // page is passed before it is advanced, so the first response after a
                        // pull-down goes in as page 1.
                        adapter.appendPosts(response, page);
                        if (response == null)
                            return;

                        PostList.PostListData data = response.getData();

                        // Empty pages leave page unchanged, so the next response is appended with
                        // the same page number.
                        if (data != null && data.getList() != null && data.getList().size() > 0) {
                            page++;
                        }

                        if (data == null) {
                            return;
                        }

                        try{
                            // A total of zero or less shows the empty-posts view and disables
                            // pull-up; an unparsable total is ignored here.
                            if (Integer.parseInt(data.getTotal()) <= 0) {
                                noPostsView.setVisibility(View.VISIBLE);
                                recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                        }catch(Throwable t) {

                        }

                        long ltime = 0;
                        try {
                            ltime = Long.parseLong(data.getLastedTime());
                        } catch (Throwable t) {
                        }

                        // The cursor moves only to a positive numeric lastedTime. A missing or "0"
                        // value keeps the previous cursor, so the next pull-up does not restart
                        // from the top.
                        if (ltime > 0) {
                            lastTime = data.getLastedTime();
                        }

                        // Ends paging when the adapter holds at least total posts or the page came
                        // back empty. For example, a total of "23" ends after pages of 10, 10 and
                        // 3. An unparsable total throws here and is swallowed by the outer catch,
                        // leaving pull-up enabled.
                        if (adapter.getPostCount() >= Integer.parseInt(data.getTotal()) || data.getList() != null
                                && data.getList().size() <= 0) {
                            adapter.setHasMore(true);
                            recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                } catch (Throwable e) {
                }
            }

            @Override
            public void onResultFail(ApiResult result) {
                cn.cyretix.util.Logger.log(TAG, "executeSectionList onResultFail");
                // Failures keep the posts already shown and only end the loading state.
                dismissLoadDialog();
                recyclerView.onRefreshComplete();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoadDialog();
                recyclerView.onRefreshComplete();
            }
        }).build();
        task.execute();
    }

    @Override
    public void onDestroy() {
        // Unregisters the subscriber added in findViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
