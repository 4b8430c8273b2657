/*
 * Opens PostsDetailActivity for the post given by the action's postid parameter, which is passed
 * under the "postId" extra.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

/**
 * 帖子详情页
 */
public class GoPostDetailAction extends ABaseAction {
    private Intent intent = new Intent();

    public GoPostDetailAction(Context context) {
        super(context);
    }

    @Override
    void setupIntent(boolean loadWithPermission) {
        if (mHashMap == null) {
            return;
        }
        //to post detail activity
        intent = new Intent(mContext, PostsDetailActivity.class);
        // The extra key differs in case from the parameter key. A missing postid still starts the
        // activity, with a null extra.
        intent.putExtra("postId", mHashMap.get(RuleConst.POST_ID));
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }
}
