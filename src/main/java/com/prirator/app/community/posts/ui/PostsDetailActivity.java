package com.prirator.app.community.posts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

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
