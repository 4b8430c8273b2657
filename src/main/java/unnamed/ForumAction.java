/*
 * Action that opens ForumHomeActivity for the forum id in the routed payload's params.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.forum.ui.ForumHomeActivity;

/**
 * 社区分类详情
 */
public class ForumAction extends BaseAction {

    //创建意图
    private Intent intent = new Intent();

    public ForumAction(Context context) {
        super(context);
    }

    @Override
    void onParamsReady() {

    }

    @Override
    void dispatch(boolean flag) {
        if(paramMap!=null){
            intent = new Intent(context, ForumHomeActivity.class);
            // Copies the "forumid" param into the "forum_id" extra; a missing param puts null. The
            // flag is ignored.
            intent.putExtra("forum_id",paramMap.get("forumid"));
            context.startActivity(intent);


        }
    }
}
