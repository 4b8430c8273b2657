/*
 * Builds the personal center screen in code: a vertical layout with a head container sized to its
 * content and a posts container filling the remaining height. On first creation it adds
 * PersonalCenterHeadFragment to the head and a PersonalCenterPostsFragment to the posts area.
 * After recreation the fragment manager restores both, so they are not added again.
 */
package com.prirator.app.community.personal.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 个人中心 (the signed-in user's own page): PersonalCenterHeadFragment above the user's posts
 * (PersonalCenterPostsFragment), both of the signed-in user. Callers pass the user under the "uid"
 * extra.
 */
public class PersonalCenterActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout head = new FrameLayout(this);
        // Container ids are derived from android.R.id.content so the transaction below can find
        // them; the two must differ.
        head.setId(android.R.id.content + 1);
        FrameLayout list = new FrameLayout(this);
        list.setId(android.R.id.content + 2);
        root.addView(head, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the posts container all height the head leaves.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        // On recreation the restored fragments are already attached; adding them again would stack
        // a second copy in each container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(head.getId(), new PersonalCenterHeadFragment())
                    .add(list.getId(), PersonalCenterPostsFragment.newInstance(null))
                    .commit();
        }
    }
}
