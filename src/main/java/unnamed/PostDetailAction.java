/*
 * Action that opens PostsDetailActivity for the post id in the routed payload's params.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.prirator.app.community.posts.ui.PostsDetailActivity;

/**
 * 跳转到帖子详情页
 */
public class PostDetailAction extends BaseAction {

    //创建意图
    private Intent intent=new Intent();

    public PostDetailAction(Context context) {
        super(context);
    }

    @Override
    void onParamsReady() {

    }

    @Override
    void dispatch(boolean flag) {
        if(paramMap!=null){
            //post详情
            intent=new Intent(context, PostsDetailActivity.class);
            // Copies the "postid" param into the "postId" extra; a missing param puts null. The
            // flag is ignored.
            intent.putExtra("postId",paramMap.get("postid"));
            context.startActivity(intent);
        }
    }
}
