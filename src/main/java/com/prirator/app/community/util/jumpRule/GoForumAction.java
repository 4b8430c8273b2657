/*
 * Opens ForumHomeActivity for the forum named by the action's forumid parameter, which is passed
 * as the "forum_id" extra.
 */
package com.prirator.app.community.util.jumpRule;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.forum.ui.ForumHomeActivity;

/**
 *版块帖子主页
 */
public class GoForumAction extends ABaseAction {
    private Intent intent = new Intent();
    public GoForumAction(Context context) {
        super(context);
    }

    @Override
    void setupIntent(boolean loadWithPermission) {
        // A missing forumid key still starts the activity, with a null extra.
        if(mHashMap == null) {
            return;
        }
        //to forum home activity
        intent = new Intent(mContext, ForumHomeActivity.class);
        intent.putExtra("forum_id", mHashMap.get(RuleConst.FORUM_ID));
        mContext.startActivity(intent);
    }

    @Override
    void parseParams() {

    }

}
