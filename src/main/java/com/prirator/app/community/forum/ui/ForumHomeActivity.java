package com.prirator.app.community.forum.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prirator.app.community.R;

/**
 * 版块首页: the forum head (PlateForumHeadFragment) above the forum's hot posts
 * (PlateForumListFragment). Both read the forum from this screen's "forum_id" and "forum_name"
 * extras. The head fragment requires its host to be its ForumNameListener (it throws on attach
 * otherwise); the forum name it reports becomes this screen's title.
 */
public class ForumHomeActivity extends FragmentActivity implements PlateForumHeadFragment.ForumNameListener {

    @Override
    public void onForumNameReady(String forumName) {
        setTitle(forumName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout head = new FrameLayout(this);
        head.setId(android.R.id.content + 1);
        FrameLayout list = new FrameLayout(this);
        list.setId(android.R.id.content + 2);
        root.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(head.getId(), new PlateForumHeadFragment())
                    .add(list.getId(), PlateForumListFragment.newInstance(getString(R.string.plateForumHome_tab_hot)))
                    .commit();
        }
    }
}
