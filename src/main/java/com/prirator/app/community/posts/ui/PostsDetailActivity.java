package com.prirator.app.community.posts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.prirator.app.community.serviceapi.model.Comment;

import de.greenrobot.event.EventBus;
import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.HttpStateTask;
import unnamed.PostDetailAdapter;
import unnamed.PostDetailInfo;

/**
 * 帖子详情: hosts PostsDetailFragment. Callers pass the post under the "postId" extra and its
 * forum under "forumName" and "forumCode" (either may be null).
 */
public class PostsDetailActivity extends FragmentActivity {

    private String postId;
    private String forumName;
    private String forumCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);

        postId = getIntent().getStringExtra("postId");
        forumName = getIntent().getStringExtra("forumName");
        forumCode = getIntent().getStringExtra("forumCode");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), new PostsDetailFragment()).commit();
        }
    }

    /**
     * Registered only while resumed, so the LoadRequestEvent a detail screen opened on top of this
     * one posts does not reload this one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /**
     * The fragment's first resume asks for the load: the post, then the first page of its comments
     * (cursor "0", 10 a page, as the post's praise list starts) go to the fragment's adapter.
     */
    public void onEventMainThread(PostsDetailFragment.LoadRequestEvent event) {
        final PostDetailAdapter adapter = ((PostsDetailFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content + 1)).getAdapter();
        adapter.setForumId(forumCode);
        new HttpStateTask.Builder(this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getPostApi().getPostDetail(postId);
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                adapter.setPostDetail(((PostDetailInfo) result).getData());
                loadComments(adapter);
            }

            @Override
            public void onResultFail(ApiResult result) {
            }
        }).build().executeOnPool();
    }

    /** The first comment page, asked once the post is in the adapter: a comment row shows the post author's mark. */
    private void loadComments(final PostDetailAdapter adapter) {
        new HttpStateTask.Builder(PostsDetailActivity.this).setListener(new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getPostApi().getCommentList(postId, "0", "10");
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                adapter.setCommentPage(((Comment) result).getData());
            }

            @Override
            public void onResultFail(ApiResult result) {
            }
        }).build().executeOnPool();
    }

    public String getPostId() {
        return postId;
    }

    public String getForumName() {
        return forumName;
    }

    public String getForumCode() {
        return forumCode;
    }
}
